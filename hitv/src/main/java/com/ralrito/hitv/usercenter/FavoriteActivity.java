/*
 * Shows UserFavorFragment inside a toolbar screen.
 */
package com.ralrito.hitv.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrito.hitv.common.ui.activity.ToolbarSubActivity;
import com.ralrito.hitv.live.favor.UserFavorFragment;

/**
 * 我的收藏: hosts the favourite channel list of the live tab.
 */
public class FavoriteActivity extends ToolbarSubActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FavoriteActivity.class));
    }

    @Override
    protected String getActivityDefaultTitle() {
        return getString(R.string.title_user_center_favorite);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_usercenter_activity_favorite);
        // After recreation the fragment manager restores the earlier fragment itself; adding only
        // when there is no saved state keeps one copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_favorite_container, new UserFavorFragment())
                    .commit();
        }
    }
}
