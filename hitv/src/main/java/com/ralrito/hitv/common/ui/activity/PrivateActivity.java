/*
 * Shows a fixed layout with a title taken from resources and logs a statistics event when created.
 * start launches the screen from any context.
 */
package com.ralrito.hitv.common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrito.hitv.common.R;
import com.ralrito.hitv.common.StatisticsUtils;
import com.ralrito.hitv.statistics.StatisticsEventCodes;

public class PrivateActivity extends ToolbarSubActivity {
    private void initViews() {
    }

    @Override
    protected String getActivityDefaultTitle() {
        // The toolbar title comes from a string resource.
        return getString(R.string.title_activity_private);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_common_activity_private);
        initViews();
        // Logs a statistics event with empty extra data each time the screen is created.
        StatisticsUtils.getInstance().insert(this, StatisticsEventCodes.EVENT_CODE_10, "");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PrivateActivity.class);
        context.startActivity(intent);
    }
}
