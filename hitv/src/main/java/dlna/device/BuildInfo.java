/*
 * Compile-time build constants; DEBUG seeds DlnaManager.debugEnabled, which turns on request URL
 * logging in HttpGetTask.
 */
package dlna.device;

public final class BuildInfo {
    public static final String PACKAGE_NAME = "com.dalnorix.library.dlna";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 27;
    public static final String VERSION_NAME = "3.0.2";
}
