package app.build;

public final class BuildConfig {

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = 511;

    public static final String VERSION_NAME = "5.1.1";

    // Fields from build type: release
    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME= "com.umeng";

}
