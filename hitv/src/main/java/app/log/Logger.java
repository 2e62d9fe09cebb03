package app.log;

import android.content.Context;
import android.util.Log;

import java.util.Calendar;

/**
 * 统一日志输出工具类
 * 
 * <p>提供调试、错误、信息日志的统一管理，支持调试日志开关控制和性能计时功能。</p>
 * 
 * <h3>功能特性：</h3>
 * <ul>
 *   <li>支持debug/info/error三级日志</li>
 *   <li>可通过setDebugEnabled(boolean)控制调试日志开关</li>
 *   <li>支持Context和Class自动获取Tag</li>
 *   <li>提供计时功能，用于性能分析</li>
 * </ul>
 * 
 * <h3>使用示例：</h3>
 * <pre>
 * // 基本日志输出
 * Logger.debug(this, "初始化完成");
 * Logger.error(TAG, "发生错误: " + e.getMessage());
 * 
 * // 计时功能
 * Logger.startTimer(this);
 * // ... 执行操作 ...
 * Logger.logElapsed(this, "操作完成", false);
 * </pre>
 */
public class Logger {
    /** 调试日志开关，默认开启 */
    public static boolean debugEnabled = true;
    
    /** 错误日志开关，默认开启 */
    public static boolean errorEnabled = true;
    
    /** 信息日志开关，默认开启 */
    public static boolean infoEnabled = true;

    /**
     * One start time is shared by every tag and caller. Each startTimer call overwrites it, so
     * logElapsed always measures from the most recent start anywhere.
     */
    public static long  startTimeMillis;
    

    /**
     * 输出调试日志
     * @param tag 日志标签
     * @param msg 日志内容
     */
    public static void debug(String tag, String msg) {
        // This method checks its switch. setDebugEnabled(false) and disableAll silence it and
        // every debug overload that delegates here.
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    /**
     * 输出错误日志
     * @param tag 日志标签
     * @param msg 日志内容
     */
    public static void error(String tag, String msg) {
        if (errorEnabled) {
            Log.e(tag, msg);
        }
    }

    /**
     * 输出信息日志
     * @param tag 日志标签
     * @param msg 日志内容
     */
    public static void info(String tag, String msg) {
        if (infoEnabled) {
            Log.i(tag, msg);
        }
    }

    /**
     * 输出调试日志
     * @param context 上下文对象（用于获取类名作为标签）
     * @param msg 日志内容
     */
    public static void debug(Context context,String msg){
        // A null context throws NullPointerException before anything is logged.
        debug(context.getClass().getSimpleName(),msg);
    }

    /**
     * 输出错误日志
     * @param context 上下文对象（用于获取类名作为标签）
     * @param msg 日志内容
     */
    public static void error(Context context,String msg){
        error(context.getClass().getSimpleName(),msg);
    }

    /**
     * 输出信息日志
     * @param context 上下文对象（用于获取类名作为标签）
     * @param msg 日志内容
     */
    public static void info(Context context,String msg){
        info(context.getClass().getSimpleName(),msg);
    }

    /**
     * 输出调试日志
     * @param cl 类对象（用于获取类名作为标签）
     * @param msg 日志内容
     */
    public static void debug(Class<?> cl,String msg){
        debug(cl.getSimpleName(),msg);
    }

    /**
     * 输出错误日志
     * @param cl 类对象（用于获取类名作为标签）
     * @param msg 日志内容
     */
    public static void error(Class<?> cl,String msg){
        error(cl.getSimpleName(),msg);
    }

    /**
     * 输出信息日志
     * @param cl 类对象（用于获取类名作为标签）
     * @param msg 日志内容
     */
    public static void info(Class<?> cl,String msg){
        info(cl.getSimpleName(),msg);
    }


    /**
     * 启动计时器（用于性能分析）
     * @param tag 计时器标签
     */
    public static void startTimer(String tag){
        // This is wall-clock time from Calendar, so a system clock change between start and
        // logElapsed shifts the reported duration.
        startTimeMillis = Calendar.getInstance().getTimeInMillis();
        // This goes straight to Log.d, so the start message appears even when debugEnabled is
        // false.
        Log.d(tag, "日志计时开始：" + startTimeMillis);
    }

    /**
     * 设置信息日志开关
     * @param enabled 是否启用信息日志
     */
    public static void setInfoEnabled(boolean enabled) {
        infoEnabled = enabled;
    }

    /**
     * 设置错误日志开关
     * @param enabled 是否启用错误日志
     */
    public static void setErrorEnabled(boolean enabled) {
        errorEnabled = enabled;
    }

    /**
     * 启用所有类型的日志
     */
    public static void enableAll(){
        debugEnabled = errorEnabled = infoEnabled = true;
    }

    /**
     * 启动计时器（用于性能分析）
     * @param context 上下文对象（用于获取类名作为标签）
     */
    public static void startTimer(Context context) {
        startTimer(context.getClass().getSimpleName());
    }

    /**
     * 启动计时器（用于性能分析）
     * @param cl 类对象（用于获取类名作为标签）
     */
    public static void startTimer(Class<?> cl) {
        startTimer(cl.getSimpleName());
    }

    /**
     * 记录从计时开始到现在的耗时
     * @param tag 日志标签
     * @param msg 日志内容
     * @param reset 未使用
     */
    public static void logElapsed(String tag,String msg,boolean reset){
        long second = Calendar.getInstance().getTimeInMillis();
        // For example, a start at 1000 ms and a call at 1250 ms logs "msg:250ms". This also
        // bypasses debugEnabled.
        Log.d(tag,msg + ":" + (second - startTimeMillis) + "ms");
    }

    /**
     * 记录从计时开始到现在的耗时
     * @param context 上下文对象（用于获取类名作为标签）
     * @param msg 日志内容
     * @param reset 未使用
     */
    public static void logElapsed(Context context,String msg,boolean reset){
        logElapsed(context.getClass().getSimpleName(),msg,reset);
    }

    /**
     * 记录从计时开始到现在的耗时
     * @param cl 类对象（用于获取类名作为标签）
     * @param msg 日志内容
     * @param reset 未使用
     */
    public static void logElapsed(Class<?> cl,String msg,boolean reset){
        logElapsed(cl.getSimpleName(),msg,reset);
    }

    /**
     * 设置调试日志开关
     * @param enabled 是否启用调试日志
     */
    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * 设置所有日志开关
     * @param debugEnabled 是否启用调试日志
     * @param errorEnabled 是否启用错误日志
     * @param infoEnabled 是否启用信息日志
     */
    public static void setAllEnabled(boolean debugEnabled,boolean errorEnabled,boolean infoEnabled) {
       // The Logger prefix is required because the parameters shadow the static fields; without it
       // only the parameters would be assigned.
       Logger.debugEnabled = debugEnabled;
       Logger.errorEnabled = errorEnabled;
       Logger.infoEnabled = infoEnabled;
    }

    /**
     * 禁用所有类型的日志
     */
    public static void disableAll(){
        debugEnabled = errorEnabled = infoEnabled = false;
    }
}
