/*
 * Shows a splash image whose location arrives as the text of a sticky ContentEvent on EventBus.
 * The fragment registers in onCreateView, re-registers on each later onStart, and unregisters in
 * onStop. The handler runs on the main thread and has Picasso load the event text into the image
 * view.
 */
package com.ralrito.hitv.splash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import com.ralrito.common.LXBaseApplication;
import com.ralrito.common.ui.activity.event.ContentEvent;
import com.ralrito.hitv.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HiTVSplashFragment extends Fragment {

    ImageView splashImageView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here is undone in onStop, so thumb events posted after the fragment stops
        // are not received.
        View view = inflater.inflate(R.layout.fragment_splash_screen, null);
        splashImageView = (ImageView) view.findViewById(R.id.image_splash_screen);
        // Registers only after splashImageView is assigned, because a sticky event can be
        // delivered during register and the handler dereferences that view.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Being sticky, the latest ContentEvent posted before registration is delivered on register,
     * so the image also appears again after each restart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSplashInfoUpdate(ContentEvent r) {
        // A null thumb changes nothing; only a non-null one makes the image view visible and loads
        // it.
        if(r.getText() != null) {
            splashImageView.setVisibility(View.VISIBLE);
            Picasso.with(LXBaseApplication.getInstance()).load(r.getText()).into(splashImageView);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // On the first start onCreateView has already registered, so this check avoids registering
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
