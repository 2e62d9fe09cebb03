/*
 * Process-wide helpers: finishing every listed activity and then killing the process, reading this
 * app's version code, and checking whether a package is installed. showUpgrade compares an offered
 * version with getVersionCode and asks the user. On acceptance it downloads through DlTool and
 * hands the file to the package installer through a FileProvider URI.
 */
package tool

import android.app.Activity
import android.content.Intent
import android.os.Process
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.content.pm.PackageInfoCompat
import cn.galletix.shortdramadm.R
import download.DlTool
import galletix.shortdramadm.bean.ApkInfo
import util.AppUtils
import java.io.File

object AppTool {
    /** The open activities, oldest first. */
    val activityList = mutableListOf<Activity>()

    fun exitApp() {
        // Iterates over a copy, so the list can change while the activities finish.
        activityList.toList().forEach { it.finish() }
        activityList.clear()
        Process.killProcess(Process.myPid())
    }

    fun getVersionCode(): Long {
        val context = AppUtils.getAppContext()
        return PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
    }

    /**
     * getPackageInfo throws for a package that is not installed; any exception counts as not
     * installed.
     */
    fun isAppInstalled(packageName: String): Boolean = try {
        AppUtils.getAppContext().packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: Exception) {
        false
    }

    /**
     * Offers the version when it is newer than this one; accepting downloads it into the app's
     * files and opens the installer.
     */
    fun showUpgrade(activity: Activity, apkInfo: ApkInfo) {
        // A version that is not a whole number, such as "2.1", gives null and no dialog.
        val offered = apkInfo.apkVersion.toLongOrNull() ?: return
        // Offered 2 against installed 1 shows the dialog. Offered 1 against installed 1 shows
        // nothing, and neither does a finishing activity.
        if (offered <= getVersionCode() || activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(R.string.upgrade_title)
            .setMessage(activity.getString(R.string.upgrade_message, apkInfo.apkVersion))
            .setNegativeButton(R.string.upgrade_cancel, null)
            .setPositiveButton(R.string.upgrade_confirm) { _, _ ->
                val file = File(activity.filesDir, "upgrade_${apkInfo.apkVersion}.apk")
                // When DlTool.isEnable is false, accepting downloads nothing and the installer
                // never opens.
                DlTool.download(apkInfo.link, file) { apk ->
                    Log.i("AppTool", "upgrade apk at ${apk.path}")
                    // The authority is the package name plus ".fileprovider", so it must match a
                    // provider declared for the app.
                    val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", apk)
                    // The read grant lets the installer open the file through the content URI.
                    activity.startActivity(Intent(Intent.ACTION_VIEW)
                        .setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
                }
            }
            .show()
    }
}
