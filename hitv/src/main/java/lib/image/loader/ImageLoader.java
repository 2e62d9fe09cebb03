/*
 * A small builder over Glide. with takes a RequestManager for the context, and load and
 * placeholder only record the URL and resource id. Nothing is requested until into builds the
 * options and starts the load on the view.
 */
package lib.image.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading used by the channel lists and banners: with(context).load(url).placeholder(res)
 * .into(view), handed on to Glide.
 */
public class ImageLoader {

    private final RequestManager requestManager;
    private String url;
    private int placeholderResId;

    private ImageLoader(Context context) {
        this.requestManager = Glide.with(context);
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    public void into(ImageView imageView) {
        RequestOptions options = new RequestOptions();
        // A placeholder id of 0, the field's default, leaves the options empty, so no placeholder
        // is shown.
        if (placeholderResId != 0) {
            options = options.placeholder(placeholderResId);
        }
        requestManager.load(url).apply(options).into(imageView);
    }
}
