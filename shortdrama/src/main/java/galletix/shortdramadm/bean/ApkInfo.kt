/*
 * Holds an upgrade package's version string and download link.
 */
package galletix.shortdramadm.bean

data class ApkInfo(val apkVersion:String,val link:String) {

    override fun toString(): String {
        return "ApkInfo(apkVersion='$apkVersion', link='$link')"
    }
}
