package com.ralrito.hitv.digitalalbum.object;

/**
 * Shows (true) or hides (false) the tab bars while the photos are being chosen.
 */
public class MainTabActivityRadioGroupShowAndHideEventBus {

    private boolean show;

    public MainTabActivityRadioGroupShowAndHideEventBus(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
