package com.dalnorix.gxtv.library.dlna;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.library.dlna.R;

/**
 * Top navigation menu. Showing it sets the retract icon, and every dismiss restores the open icon.
 */
class TopMenuPopup extends PopupWindow implements View.OnClickListener {
    final MultiScreenKeyBoardActivity activity;

    TopMenuPopup(MultiScreenKeyBoardActivity activity) {
        this.activity = activity;
    }

	public void createContent() {
		View contentView = LayoutInflater.from(activity).inflate(
                R.layout.mult_key_top_popup, null);
		contentView.findViewById(R.id.mult_key_top_navi_number)
				.setOnClickListener(this);
		contentView.findViewById(R.id.mult_key_top_navi_game)
				.setOnClickListener(this);
		contentView.findViewById(R.id.mult_key_top_navi_gesture)
				.setOnClickListener(this);
		contentView.findViewById(R.id.mult_key_top_navi_fun)
				.setOnClickListener(this);

		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background lets outside touches and back dismiss the popup on older platform
		// versions.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setTouchable(true);
	}

	public void showAt() {
        showAsDropDown(activity.findViewById(R.id.mult_actionbar));
        activity.titleIcon.setImageResource(R.drawable.mult_retract);
	}

	public void hideMenu() {
		dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
        activity.titleIcon.setImageResource(R.drawable.mult_open);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// mode 2 is the game page, which is not part of the view pager
		if (id == R.id.mult_key_top_navi_number) {
			// When leaving game mode, only counter changes here; the pager page is left as it was
			// before the rotation to portrait.
			if (activity.counter != 2) {
				activity.viewPager.setCurrentItem(1);
			}
            activity.counter = 1;
		} else if (id == R.id.mult_key_top_navi_game) {
			// Choosing game while already in game mode does nothing and leaves the menu open.
			if (activity.counter == 2) {
				return;
			}
            activity.counter = 2;
            activity.popup.hideMenu();
			// Game returns early so that landscape is requested instead of portrait.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			return;
		} else if (id == R.id.mult_key_top_navi_gesture) {
			if (activity.counter != 2) {
				activity.viewPager.setCurrentItem(0);
			}
            activity.counter = 0;
		} else if (id == R.id.mult_key_top_navi_fun) {
			if (activity.counter != 2) {
				activity.viewPager.setCurrentItem(3);
			}
            activity.counter = 3;
		} else {
			return;
		}
        activity.popup.hideMenu();
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

}
