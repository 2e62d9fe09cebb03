/*
 * Builds and immediately shows an AlertDialog while the object is being constructed. Each button's
 * click is routed to the abstract onClickAlertButton together with an enum value naming the
 * button. A subclass supplies only the callback, since creating an instance is what displays the
 * dialog. Both constructors go through initBuilder and differ only in whether a neutral button
 * text is passed.
 */
package com.ralrito.common.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;

/**
 * 自定义样式 AlertDialog
 */

public abstract class StyleableAlertDialog {

    /**
     * Tells onClickAlertButton which button was pressed: positive, negative or neutral.
     */
    public enum StyleableDialogButtonType {
        TYPE_CONFIRM,
        TYPE_CANCEL,
        TYPE_OTHER;
    }

    /**
     * 构造方法 ，不含第三个按钮
     * 注意：如果当前第三个文案为 null，则无论调用哪个构造方法，都不会初始化第三个按钮
     *
     * @param context           上下文
     * @param title             标题
     * @param msg               消息
     * @param confirmText       默认右侧
     * @param cancelText        默认左侧
     * @param cancelable        是否可通过点击外面区域或物理"返回键"取消
     * @param styleResourceId   指定用那个styles
     */
    public StyleableAlertDialog(Context context, String title, String msg, String confirmText, String cancelText, boolean cancelable, @StyleRes int styleResourceId) {
        // 不初始化第三个按钮
        initBuilder(context, title, msg, confirmText, cancelText, null, cancelable, styleResourceId);
    }

    /**
     * 构造方法 ，含第三个按钮
     * 注意：如果当前第三个文案为 null，则无论调用哪个构造方法，都不会初始化第三个按钮
     *
     * @param context          上下文
     * @param title            标题
     * @param msg              消息
     * @param confirmText      默认右侧
     * @param cancelText       默认左侧
     * @param otherText        默认位于"默认左侧"左侧
     * @param cancelable       是否可通过点击外面区域或物理"返回键"取消
     * @param styleResourceId  指定用那个styles
     */
    public StyleableAlertDialog(Context context, String title, String msg, String confirmText, String cancelText, String otherText, boolean cancelable, @StyleRes int styleResourceId) {
        initBuilder(context, title, msg, confirmText, cancelText, otherText, cancelable, styleResourceId);
    }

    /**
     * 点击事件
     *
     * @param type 哪个按钮被点击
     */
    public abstract void onClickAlertButton(StyleableDialogButtonType type);

    /**
     * The dialog returned by show() is not stored, so this class gives no handle to it. It closes
     * through its buttons or, when cancelable is true, by an outside touch or the back key.
     */
    private void initBuilder(Context context, String title, String msg, String confirmText, String cancelText, @Nullable String otherText, boolean cancelable, @StyleRes int styleResourceId) {
        AlertDialog.Builder builder;
        // -1 selects the builder's default theme; any other value is passed as the theme resource.
        if (styleResourceId != -1) {
            builder = new AlertDialog.Builder(context, styleResourceId);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onClickAlertButton(StyleableDialogButtonType.TYPE_CONFIRM);
            }
        });
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onClickAlertButton(StyleableDialogButtonType.TYPE_CANCEL);
            }
        });
        // 是否设置中间文案
        if (otherText != null) {
            // The neutral button exists only for non-null otherText, so TYPE_OTHER can be reported
            // only in that case.
            builder.setNeutralButton(otherText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onClickAlertButton(StyleableDialogButtonType.TYPE_OTHER);
                }
            });
        }
        builder.setCancelable(cancelable);
        // Showing happens inside the constructor. The callback fires later, on a click, when the
        // subclass instance is already fully built.
        builder.show();
    }
}
