/*
 * Shared keys and values: an intent key and a thread name as fixed constants, plus three server
 * status strings and a family id as mutable statics.
 */
package com.ralrito.hitv.digitalalbum.utils;

/**
 * Constants
 */
public class Constants {

    /**
     * 序列化的键名称
     */
    public static final String INTENT_KEY_SERIALIZABLE = "INTENT_KEY_SERIALIZABLE";

    /**
     * 图片上传线程名
     */
    public static final String PHOTO_UPLOAD_THREAD_NAME = "com.ralrito.hitv.digitalalbum.photo_upload_thread_name";

    public static String SERVER_SHARE = "2";

    public static String SERVER_CACHE = "1";

    public static String SERVER_NON = "-1";

    /**
     * Starts null; because it is static and not final, any assignment is seen app-wide.
     */
    public static String efamily_id;
}
