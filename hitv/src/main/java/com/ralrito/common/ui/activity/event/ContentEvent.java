package com.ralrito.common.ui.activity.event;

import android.support.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

/**
 * 文本内容事件，空文本视为null
 */
public class ContentEvent {

    /**
     * Sticky, so a subscriber that registers after the post (a splash fragment whose view is
     * created after the activity's onCreate) still gets the latest text.
     */
    public static void post(@Nullable String text) {
        ContentEvent event = new ContentEvent();
        event.text = text;
        EventBus.getDefault().postSticky(event);
    }

    private ContentEvent() {}

    @Nullable
    public String getText() {
        // Both null and "" come back as null, so callers need only a null check. Whitespace-only
        // text is returned unchanged.
        if (text == null) {
            return null;
        }
        if (text.equals("")) {
            return null;
        }
        return text;
    }

    private String text;
}
