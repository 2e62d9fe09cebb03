/*
 * Holds one row of the date column: the weekday label, the items index of that day's header used
 * as its scroll target, and a selected flag that the list view toggles to choose colours.
 */
package com.ralrito.hitv.media.live.view;

public class PlaybillDateItem {
    /**
     * Zero-based order of the day in the date column.
     */
    private int dayIndex;
    private int position;
    private String weekText;
    private boolean selected;

    public PlaybillDateItem(int dayIndex, int position, String weekText, Boolean selected) {
        this.dayIndex = dayIndex;
        this.position = position;
        this.weekText = weekText;
        this.selected = selected;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getWeekText() {
        return weekText;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setWeekText(String weekText) {
        this.weekText = weekText;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
