/*
 * Turns each statistics event into a StatisticsRecord and inserts it into the local statistics
 * database through a StatisticsDao. The record combines the stored user id, the app version code
 * and name, the time in seconds, the device's ANDROID_ID, the event text and type, and a fixed
 * source tag.
 */
package com.ralrito.hitv.api;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.ralrito.common.utils.AppInfoUtils;
import com.ralrito.hitv.common.StatisticsUtils;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.hitv.statistics.database.StatisticsDao;
import com.ralrito.hitv.statistics.database.entity.StatisticsRecord;

/**
 * The statistics recorder installed by the application: each event becomes a row of the local
 * statistics database, which StatisticsSubmitUtils uploads later.
 */
public class ErrorStatisticsReporter extends StatisticsUtils {

    /**
     * Source tag written into every record.
     */
    private static final String SOURCE = "android";

    @Override
    public void insert(@NonNull Context context, @NonNull int dtype, @NonNull String statstr) {
        // Every lookup and the DAO get the application context, not whatever context the caller
        // passed.
        Context app = context.getApplicationContext();
        // The timestamp is whole seconds: 1700000000123 ms becomes "1700000000". dtype is stored
        // as text as well.
        StatisticsRecord record = new StatisticsRecord(UserSessionStore.getUserHitvId(app),
                String.valueOf(AppInfoUtils.getVersionCode(app)),
                AppInfoUtils.getVersionName(app),
                String.valueOf(System.currentTimeMillis() / 1000),
                Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID),
                "",
                statstr,
                SOURCE,
                String.valueOf(dtype));
        // A new DAO is created for each insert.
        new StatisticsDao<>(app, StatisticsRecord.class).insertEntity(record);
    }
}
