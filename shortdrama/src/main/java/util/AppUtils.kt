/*
 * Small device helpers: the application context taken reflectively from
 * ActivityThread.currentApplication, dp-to-pixel conversion, and the device's IPv4 address either
 * from Wi-Fi or from the first suitable network interface.
 */
package util

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import java.net.Inet4Address
import java.net.NetworkInterface

object AppUtils {
    /** The running application, as the framework holds it. */
    @SuppressLint("PrivateApi")
    fun getAppContext(): Context = Class.forName("android.app.ActivityThread")
        .getMethod("currentApplication").invoke(null) as Application

    /**
     * Adds 0.5 and truncates: 10 dp at density 2.625 is 26.25, plus 0.5 is 26.75, which gives 26.
     */
    fun dp2px(dp: Float): Int = (dp * getAppContext().resources.displayMetrics.density + 0.5f).toInt()

    @Suppress("DEPRECATION")
    fun getWifiIp(): String {
        val wifi = getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val ip = wifi.connectionInfo.ipAddress
        // The lowest byte holds the first octet: 0x0101A8C0 reads as 192.168.1.1.
        return "${ip and 0xFF}.${ip shr 8 and 0xFF}.${ip shr 16 and 0xFF}.${ip shr 24 and 0xFF}"
    }

    fun getMobileIp(): String {
        for (networkInterface in NetworkInterface.getNetworkInterfaces()) {
            for (address in networkInterface.inetAddresses) {
                if (!address.isLoopbackAddress && address is Inet4Address) return address.hostAddress ?: continue
            }
        }
        return "0.0.0.0"
    }
}
