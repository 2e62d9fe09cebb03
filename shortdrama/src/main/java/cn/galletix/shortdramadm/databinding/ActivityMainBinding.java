/*
 * Holds the XJWebView inflated from activity_main, which is both the binding's only field and its
 * root. Inflating with a null parent leaves the root's layout_ attributes unapplied, and the cast
 * fails unless the layout's root is an XJWebView.
 */
package cn.galletix.shortdramadm.databinding;

import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import cn.galletix.shortdramadm.R;
import galletix.shortdramadm.js.XJWebView;

/** View binding of res/layout/activity_main.xml, whose root is the web view. */
public final class ActivityMainBinding implements ViewBinding {
    public final XJWebView wvWeb;

    private ActivityMainBinding(XJWebView wvWeb) {
        this.wvWeb = wvWeb;
    }

    @Override
    public XJWebView getRoot() {
        return wvWeb;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding((XJWebView) inflater.inflate(R.layout.activity_main, null, false));
    }
}
