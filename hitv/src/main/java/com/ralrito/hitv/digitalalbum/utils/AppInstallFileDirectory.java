package com.ralrito.hitv.digitalalbum.utils;

import android.content.Context;

import java.io.File;

public class AppInstallFileDirectory {

    public static final String FILE_DIRECTORY = "file_directory";

    /**
     * 获取文件目录
     *
     * @param context 上下文
     * @return file directory
     */
    public static String getFileDirectory(Context context) {
        // The path is built under the app's data folder. mkdir creates only the last level, and
        // its result is not checked.
        String path = context.getApplicationInfo().dataDir + "/" + FILE_DIRECTORY + "/";
        File destDir = new File(path);
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        //修改目录权限：本应用可读可写，其他应用只读
        RunCommand.runCommand("chmod 755 " + path);
        return path;
    }

    /**
     * 获取文件目录
     *
     * @param context 上下文
     * @param tempPath 目录名
     * @return file directory
     */
    public static String getFileDirectory(Context context, String tempPath) {
        // tempPath is used as given. A nested name fails unless its parent already exists.
        String path = context.getApplicationInfo().dataDir + "/" + tempPath + "/";
        File destDir = new File(path);
        if (!destDir.exists()) {
            destDir.mkdir();
            //修改目录权限：本应用可读可写，其他应用只读
            RunCommand.runCommand("chmod 755 " + path);
        }
        return path;
    }
}
