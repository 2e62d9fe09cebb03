/*
 * Stand-in for AllenVersionChecker's entry point (the library is not served): starts the
 * parameters' service, which requests the version information.
 */
package com.allenliu.versionchecklib.core;

import android.content.Context;
import android.content.Intent;

public class AllenChecker {
    public static void startVersionCheck(Context context, VersionParams params) {
        Intent intent = new Intent(context, params.service);
        intent.putExtra(AVersionService.PARAMS_KEY, params);
        context.startService(intent);
    }
}
