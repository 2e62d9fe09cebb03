/*
 * Inflates xjwebview_layout against the parent without attaching it, so the parent still supplies
 * layout params from the XML, and adds it afterwards only when attachToParent is true; the root
 * must be a WebView for the cast.
 */
package cn.galletix.shortdramadm.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewbinding.ViewBinding;

import cn.galletix.shortdramadm.R;

/** View binding of res/layout/xjwebview_layout.xml, whose root is the web view. */
public final class XjwebviewLayoutBinding implements ViewBinding {
    public final WebView wvWeb;

    private XjwebviewLayoutBinding(WebView wvWeb) {
        this.wvWeb = wvWeb;
    }

    @Override
    public WebView getRoot() {
        return wvWeb;
    }

    public static XjwebviewLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        WebView root = (WebView) inflater.inflate(R.layout.xjwebview_layout, parent, false);
        if (attachToParent) {
            // With attachToParent true the parent must be non-null, or addView throws.
            parent.addView(root);
        }
        return new XjwebviewLayoutBinding(root);
    }
}
