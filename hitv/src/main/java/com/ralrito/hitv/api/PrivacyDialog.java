/*
 * Shows one modal dialog with a text body, two clickable phrases and confirm and cancel buttons. A
 * single shared instance holds the texts and the listener set through chained setters, and show
 * builds a fresh Dialog from them each time. Texts persist between shows, but show takes the
 * listener and clears the field, so setListener must be called again before each show that needs
 * callbacks. Each of the four callbacks is reached only through its own click.
 */
package com.ralrito.hitv.api;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrito.hitv.R;

/**
 * 首次启动的用户协议与隐私政策弹窗。不可取消：只能同意或退出。
 * 正文中的《用户协议》《隐私政策》两处可点击，各自回调监听。
 */
public class PrivacyDialog {

    public interface PrivacyDialogListener {
        void onConfirm();

        void onCancel();

        void onUserAgreementClick();

        void onPrivacyPolicyClick();
    }

    /**
     * Eagerly created single instance; settings made on it are shared by all callers.
     */
    private static final PrivacyDialog instance = new PrivacyDialog();

    private String content;
    private String confirmText;
    private String cancelText;
    private PrivacyDialogListener listener;

    public static PrivacyDialog getInstance() {
        return instance;
    }

    private PrivacyDialog() {
    }

    /**
     * 正文，空字符串时用默认正文
     */
    public PrivacyDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public PrivacyDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public PrivacyDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public PrivacyDialog setListener(PrivacyDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public Dialog show(final Activity activity) {
        // Capturing the listener in a local lets the click handlers keep it after the field is
        // cleared, and a later setListener cannot redirect this dialog's clicks.
        final PrivacyDialogListener dialogListener = listener;
        listener = null;
        final Dialog dialog = new Dialog(activity, R.style.custom_window_dialog);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_privacy, null);

        String agreement = activity.getString(R.string.link_privacy_user_agreement);
        String policy = activity.getString(R.string.link_privacy_policy);
        // TextUtils.isEmpty covers both null and "". The default body is formatted with the two
        // link strings, so both phrases are present for addLink to find.
        String text = TextUtils.isEmpty(content)
                ? activity.getString(R.string.info_privacy_dialog_content, agreement, policy)
                : content;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        final int linkColor = ContextCompat.getColor(activity, R.color.colorPrimary);
        // In custom content that lacks the phrase, addLink adds nothing and the phrase stays plain
        // text.
        addLink(builder, text, agreement, linkColor, new Runnable() {
            @Override
            public void run() {
                if (dialogListener != null) {
                    dialogListener.onUserAgreementClick();
                }
            }
        });
        addLink(builder, text, policy, linkColor, new Runnable() {
            @Override
            public void run() {
                if (dialogListener != null) {
                    dialogListener.onPrivacyPolicyClick();
                }
            }
        });
        TextView contentView = (TextView) view.findViewById(R.id.text_privacy_content);
        contentView.setText(builder);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        TextView confirmView = (TextView) view.findViewById(R.id.btn_privacy_confirm);
        TextView cancelView = (TextView) view.findViewById(R.id.btn_privacy_cancel);
        // Button texts are whatever the setters left; if never set they are null and the buttons
        // show no text.
        confirmView.setText(confirmText);
        cancelView.setText(cancelText);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so a callback that finishes the activity or opens
                // another screen finds this dialog already closed.
                dialog.dismiss();
                if (dialogListener != null) {
                    dialogListener.onConfirm();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (dialogListener != null) {
                    dialogListener.onCancel();
                }
            }
        });

        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Back and outside taps are both disabled, leaving the two buttons as the only way to
        // close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    private static void addLink(SpannableStringBuilder builder, String text, String link, final int color, final Runnable onClick) {
        // indexOf finds only the first occurrence, and it searches the same string the builder
        // holds, so the offsets line up: a phrase at index 12 with 6 characters spans 12 to 18.
        int start = text.indexOf(link);
        if (start < 0) {
            return;
        }
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link colour is fixed to the given colour and the default underline is
                // removed.
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
