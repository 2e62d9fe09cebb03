/*
 * Reads every StatisticsRecord row through StatisticsDao, turns them into one JSON string with a
 * column-based Gson naming, and posts it with HiTVNetwork.postStatistics. The row ids are
 * collected before posting and deleted only in the success callback; error and session-expiry
 * replies just log. submitAll is static and keeps no state between calls.
 */
package com.ralrito.hitv.statistics.query;

import android.content.Context;
import android.util.Log;

import com.ab.db.orm.annotation.Column;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.GsonBuilder;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.base.BaseInfo;
import com.ralrito.hitv.network.base.HiTVNetworkResult;
import com.ralrito.hitv.statistics.database.StatisticsDao;
import com.ralrito.hitv.statistics.database.entity.StatisticsRecord;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Uploads the recorded statistics rows as one JSON array (keys are the column names) and deletes
 * the uploaded rows once the server has taken them. Failed uploads keep the rows for the next run.
 */
public class StatisticsSubmitUtils {
    private static final String TAG = "StatisticsSubmitUtils";

    private static final FieldNamingStrategy COLUMN_NAMES = new FieldNamingStrategy() {
        @Override
        public String translateName(Field f) {
            Column column = f.getAnnotation(Column.class);
            return column != null ? column.name() : f.getName();
        }
    };

    public static void submitAll(Context context) {
        final StatisticsDao<StatisticsRecord> dao = new StatisticsDao<>(context, StatisticsRecord.class);
        List<StatisticsRecord> records = dao.queryAll();
        // With no rows, no request is sent.
        if (records.isEmpty()) {
            return;
        }
        // Ids are fixed before the request, so rows recorded while it is in flight are not deleted
        // on success and wait for the next submitAll.
        final Integer[] ids = new Integer[records.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = records.get(i).recordId;
        }
        String data = new GsonBuilder().setFieldNamingStrategy(COLUMN_NAMES).create().toJson(records);
        HiTVNetwork.getDefault().postStatistics(data, new HiTVNetworkResult<BaseInfo>() {
            @Override
            public void onRequestSuccess(BaseInfo result) {
                // Deletes exactly the rows serialized into this upload.
                dao.deleteByIds(ids);
            }

            @Override
            public void onRequestError(int errorCode, String errMsg) {
                Log.w(TAG, "submit failed: " + errorCode + " " + errMsg);
            }

            @Override
            public void onSessionExpired() {
                Log.w(TAG, "submit failed: session expired");
            }
        });
    }
}
