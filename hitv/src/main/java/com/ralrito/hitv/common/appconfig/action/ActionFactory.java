/*
 * create never returns null. It wraps the given string, null included, in a descriptor of type 1,
 * the only type handleActionDescriptor opens.
 */
package com.ralrito.hitv.common.appconfig.action;

import android.support.annotation.Nullable;

public class ActionFactory {

    @Nullable
    public static ActionDescriptor create(@Nullable final String data) {
        return new ActionDescriptor() {
            @Override
            public int getType() {
                return 1;
            }

            @Override
            public String getData() {
                return data;
            }
        };
    }
}
