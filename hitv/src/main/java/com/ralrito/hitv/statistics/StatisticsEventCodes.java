/*
 * Holds the integer event codes passed to StatisticsUtils.insert, each constant equal to the
 * number in its name, plus a few aliases for codes that callers refer to by name.
 */
package com.ralrito.hitv.statistics;

/**
 * 统计事件码
 */
public class StatisticsEventCodes {

    /**
     * The fields are public, static and not final, so any class can reassign them. The numbers are
     * not contiguous, and a number that is skipped has no constant.
     */
    public static int EVENT_CODE_36 = 36;
    public static int EVENT_CODE_37 = 37;
    public static int EVENT_CODE_38 = 38;
    public static int EVENT_CODE_39 = 39;
    public static int EVENT_CODE_41 = 41;
    public static int EVENT_CODE_42 = 42;
    public static int EVENT_CODE_43 = 43;
    public static int EVENT_CODE_44 = 44;
    public static int EVENT_CODE_45 = 45;
    public static int EVENT_CODE_46 = 46;
    public static int EVENT_CODE_47 = 47;
    public static int EVENT_CODE_48 = 48;
    public static int EVENT_CODE_62 = 62;
    public static int EVENT_CODE_63 = 63;
    public static int EVENT_CODE_64 = 64;

    public static int EVENT_CODE_69 = 69;
    public static int EVENT_CODE_70 = 70;
    public static int EVENT_CODE_71 = 71;

    public static int EVENT_CODE_76 = 76;
    public static int EVENT_CODE_77 = 77;
    public static int EVENT_CODE_78 = 78;
    public static int EVENT_CODE_79 = 79;
    public static int EVENT_CODE_80 = 80;
    public static int EVENT_CODE_81 = 81;
    public static int EVENT_CODE_82 = 82;
    public static int EVENT_CODE_83 = 83;

    /**
     * APP_START copies this value during class initialization, so reassigning EVENT_CODE_1 later
     * leaves APP_START at 1; the same holds for the other aliases below.
     */
    public static int EVENT_CODE_1 = 1;

    public static int EVENT_CODE_121 = 121;


    public static int EVENT_CODE_2 = 2;
    public static int EVENT_CODE_3 = 3;
    public static int EVENT_CODE_4 = 4;
    public static int EVENT_CODE_5 = 5;
    public static int EVENT_CODE_6 = 6;
    public static int EVENT_CODE_7 = 7;
    //闪屏关闭后执行闪屏动作
    public static int EVENT_CODE_8 = 8;
    public static int EVENT_CODE_9 = 9;
    public static int EVENT_CODE_10 = 10;

    public static int EVENT_CODE_11 = 11;

    public static int EVENT_CODE_12 = 12;
    public static int EVENT_CODE_13 = 13;
    public static int EVENT_CODE_14 = 14;
    public static int EVENT_CODE_15 = 15;

    public static int EVENT_CODE_18 = 18;
    public static int EVENT_CODE_19 = 19;
    public static int EVENT_CODE_20 = 20;

    public static int EVENT_CODE_21 = 21;
    public static int EVENT_CODE_22 = 22;
    public static int EVENT_CODE_23 = 23;
    public static int EVENT_CODE_31 = 31;
    public static int EVENT_CODE_32 = 32;
    public static int EVENT_CODE_33 = 33;
    public static int EVENT_CODE_34 = 34;
    public static int EVENT_CODE_35 = 35;

    // Named codes of callers: app start, home and discover page shows, share.
    public static int APP_START = EVENT_CODE_1;
    /**
     * The aliases are declared after their sources, so each one takes the source's initial value:
     * 11, 12 and 22 here.
     */
    public static int HOME_PAGE_SHOW = EVENT_CODE_11;
    public static int DISCOVER_PAGE_SHOW = EVENT_CODE_12;
    public static int EVENT_SHARE = EVENT_CODE_22;

}
