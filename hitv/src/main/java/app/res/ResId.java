/*
 * Holds 28 view ID values: two upper-case names and ID_A to ID_Z. Together they fill 2131296256 to
 * 2131296283 with no gap or repeat, but the order of the letters does not follow the order of the
 * values.
 */
package app.res;

/**
 * <p>资源ID常量</p>
 */
public final class ResId {
    //大写
    public static int ID_UPPER_A = 2131296256;
    /**
     * ID_UPPER_B is 2131296259, so its value falls between ID_C and ID_A.
     */
    public static int ID_UPPER_B = 2131296259;

    //小写
    public static int ID_A = 2131296260;
    /**
     * The lower-case IDs are out of order: ID_B, at 2131296257, sits below ID_A, at 2131296260,
     * and ID_W and ID_X come after ID_Z.
     */
    public static int ID_B = 2131296257;
    public static int ID_C = 2131296258;
    public static int ID_D = 2131296264;
    public static int ID_E = 2131296266;
    public static int ID_F = 2131296267;
    public static int ID_G = 2131296268;
    public static int ID_H = 2131296263;
    public static int ID_I = 2131296273;
    public static int ID_J = 2131296269;
    public static int ID_K = 2131296265;
    public static int ID_L = 2131296270;
    public static int ID_M = 2131296272;
    public static int ID_N = 2131296271;
    public static int ID_O = 2131296261;
    public static int ID_P = 2131296262;
    public static int ID_Q = 2131296274;
    public static int ID_R = 2131296275;
    public static int ID_S = 2131296276;
    public static int ID_T = 2131296277;
    public static int ID_U = 2131296278;
    public static int ID_V = 2131296279;
    public static int ID_W = 2131296282;
    public static int ID_X = 2131296283;
    public static int ID_Y = 2131296280;
    public static int ID_Z = 2131296281;

}
