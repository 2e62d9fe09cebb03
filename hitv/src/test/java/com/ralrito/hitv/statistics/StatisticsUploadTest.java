/*
 * Checks the recording and upload of statistics with HiTVApplication as the Robolectric
 * application. Rows are read back through a StatisticsDao over StatisticsRecord. Uploads are seen
 * through DispatchTestSupport.printed, which returns what was printed while its block ran,
 * including the server's lines for what it receives.
 */
package com.ralrito.hitv.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralrito.hitv.DispatchTestSupport;
import com.ralrito.hitv.common.ui.activity.AboutActivity;
import com.ralrito.hitv.common.ui.activity.PrivateActivity;
import com.ralrito.hitv.maintab.HiTVApplication;
import com.ralrito.hitv.statistics.database.StatisticsDao;
import com.ralrito.hitv.statistics.database.entity.StatisticsRecord;
import com.ralrito.hitv.statistics.query.StatisticsSubmitUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import launcher.HiTVLauncher;

/**
 * The app start and each opened screen leave a row in the statistics database; the upload hands
 * the rows to the HiTV API stand-in and removes them once it has them; the statistics service,
 * created at the start, uploads the start's row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HiTVApplication.class)
public class StatisticsUploadTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HiTVLauncher.startServers();
    }

    @Test
    public void openedScreensAreRecordedAndUploaded() {
        Context app = RuntimeEnvironment.getApplication();
        // Each screen is taken to resumed, About before Private, which fixes the order of their
        // rows after the start row.
        Robolectric.buildActivity(AboutActivity.class).setup();
        Robolectric.buildActivity(PrivateActivity.class).setup();
        StatisticsDao<StatisticsRecord> dao = new StatisticsDao<>(app, StatisticsRecord.class);
        List<String> codes = new ArrayList<>();
        for (StatisticsRecord r : dao.queryAll()) {
            codes.add(r.getStatusCode());
        }
        // Status codes are stored as strings, hence the "" + concatenation; comparing lists checks
        // order as well as content.
        assertEquals(List.of("" + StatisticsEventCodes.APP_START, "" + StatisticsEventCodes.EVENT_CODE_9,
                "" + StatisticsEventCodes.EVENT_CODE_10), codes);

        String kept = DispatchTestSupport.printed(() -> {
            StatisticsSubmitUtils.submitAll(app);
            // The wait on an empty table ends only once the rows are removed after the server has
            // them.
            DispatchTestSupport.waitFor(() -> dao.queryAll().isEmpty());
        });
        assertTrue(kept, kept.contains("[statistics "));
        // Both screens' codes must appear as JSON status_code fields in the printed upload.
        assertTrue(kept, kept.contains("\"status_code\":\"9\"") && kept.contains("\"status_code\":\"10\""));
    }

    @Test
    public void theStartsRecordReachesTheServerThroughTheStatisticsService() {
        StatisticsDao<StatisticsRecord> dao = new StatisticsDao<>(RuntimeEnvironment.getApplication(), StatisticsRecord.class);
        String kept = DispatchTestSupport.printed(() -> {
            HiTVLauncher.launch();
            // The result of runUntil is not asserted, so the printed start code alone decides this
            // test.
            HiTVLauncher.runUntil(() -> dao.queryAll().isEmpty(), 10000);
        });
        assertTrue(kept, kept.contains("\"status_code\":\"" + StatisticsEventCodes.APP_START + "\""));
    }
}
