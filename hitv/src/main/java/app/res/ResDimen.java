/*
 * Holds dimension resource IDs in four groups: upper and lower letters A to Z, upper letters A to
 * F with a _0 suffix, and lower letters A to Z with a _0 suffix. Together the 84 values fill
 * 2131165184 to 2131165267 with no gap or repeat, in this order: lower letters, upper letters,
 * lower _0 and then upper _0. The fields are static but not final, so they are not compile-time
 * constants: they can't be used as switch labels, and each read sees the current value.
 */
package app.res;

/**
 * <p>资源ID常量</p>
 */
public final class ResDimen {

    //大写
    public static int DIMEN_UPPER_A = 2131165210;
    /**
     * Upper letters go up by one per letter from 2131165210, so DIMEN_UPPER_B is 2131165211 and
     * DIMEN_UPPER_Z is 2131165235; the group starts right after DIMEN_SMALL_Z.
     */
    public static int DIMEN_UPPER_B = 2131165211;
    public static int DIMEN_UPPER_C = 2131165212;
    public static int DIMEN_UPPER_D = 2131165213;
    public static int DIMEN_UPPER_E = 2131165214;
    public static int DIMEN_UPPER_F = 2131165215;
    public static int DIMEN_UPPER_G = 2131165216;
    public static int DIMEN_UPPER_H = 2131165217;
    public static int DIMEN_UPPER_I = 2131165218;
    public static int DIMEN_UPPER_J = 2131165219;
    public static int DIMEN_UPPER_K = 2131165220;
    public static int DIMEN_UPPER_L = 2131165221;
    public static int DIMEN_UPPER_M = 2131165222;
    public static int DIMEN_UPPER_N = 2131165223;
    public static int DIMEN_UPPER_O = 2131165224;
    public static int DIMEN_UPPER_P = 2131165225;
    public static int DIMEN_UPPER_Q = 2131165226;
    public static int DIMEN_UPPER_R = 2131165227;
    public static int DIMEN_UPPER_S = 2131165228;
    public static int DIMEN_UPPER_T = 2131165229;
    public static int DIMEN_UPPER_U = 2131165230;
    public static int DIMEN_UPPER_V = 2131165231;
    public static int DIMEN_UPPER_W = 2131165232;
    public static int DIMEN_UPPER_X = 2131165233;
    public static int DIMEN_UPPER_Y = 2131165234;
    public static int DIMEN_UPPER_Z = 2131165235;

    /**
     * The upper _0 group has only six entries, A to F, at 2131165262 to 2131165267; each is 52
     * above its plain letter, so DIMEN_UPPER_A_0 is 2131165210 plus 52.
     */
    public static int DIMEN_UPPER_A_0 = 2131165262;
    public static int DIMEN_UPPER_B_0 = 2131165263;
    public static int DIMEN_UPPER_C_0 = 2131165264;
    public static int DIMEN_UPPER_D_0 = 2131165265;
    public static int DIMEN_UPPER_E_0 = 2131165266;
    public static int DIMEN_UPPER_F_0 = 2131165267;



    //小写
    public static int DIMEN_SMALL_A = 2131165184;
    /**
     * Lower letters hold the lowest values, starting at 2131165184 for DIMEN_SMALL_A, so
     * DIMEN_SMALL_B is 2131165185 and each later letter adds one, up to 2131165209 for Z.
     */
    public static int DIMEN_SMALL_B = 2131165185;
    public static int DIMEN_SMALL_C = 2131165186;
    public static int DIMEN_SMALL_D = 2131165187;
    public static int DIMEN_SMALL_E = 2131165188;
    public static int DIMEN_SMALL_F = 2131165189;
    public static int DIMEN_SMALL_G = 2131165190;
    public static int DIMEN_SMALL_H = 2131165191;
    public static int DIMEN_SMALL_I = 2131165192;
    public static int DIMEN_SMALL_J = 2131165193;
    public static int DIMEN_SMALL_K = 2131165194;
    public static int DIMEN_SMALL_L = 2131165195;
    public static int DIMEN_SMALL_M = 2131165196;
    public static int DIMEN_SMALL_N = 2131165197;
    public static int DIMEN_SMALL_O = 2131165198;
    public static int DIMEN_SMALL_P = 2131165199;
    public static int DIMEN_SMALL_Q = 2131165200;
    public static int DIMEN_SMALL_R = 2131165201;
    public static int DIMEN_SMALL_S = 2131165202;
    public static int DIMEN_SMALL_T = 2131165203;
    public static int DIMEN_SMALL_U = 2131165204;
    public static int DIMEN_SMALL_V = 2131165205;
    public static int DIMEN_SMALL_W = 2131165206;
    public static int DIMEN_SMALL_X = 2131165207;
    public static int DIMEN_SMALL_Y = 2131165208;
    public static int DIMEN_SMALL_Z = 2131165209;

    /**
     * The lower _0 group covers all 26 letters, from 2131165236 to 2131165261, each 52 above its
     * plain letter; DIMEN_SMALL_C_0 is 2131165238, while DIMEN_SMALL_C is 2131165186.
     */
    public static int DIMEN_SMALL_A_0 = 2131165236;
    public static int DIMEN_SMALL_B_0 = 2131165237;
    public static int DIMEN_SMALL_C_0 = 2131165238;
    public static int DIMEN_SMALL_D_0 = 2131165239;
    public static int DIMEN_SMALL_E_0 = 2131165240;
    public static int DIMEN_SMALL_F_0 = 2131165241;
    public static int DIMEN_SMALL_G_0 = 2131165242;
    public static int DIMEN_SMALL_H_0 = 2131165243;
    public static int DIMEN_SMALL_I_0 = 2131165244;
    public static int DIMEN_SMALL_J_0 = 2131165245;
    public static int DIMEN_SMALL_K_0 = 2131165246;
    public static int DIMEN_SMALL_L_0 = 2131165247;
    public static int DIMEN_SMALL_M_0 = 2131165248;
    public static int DIMEN_SMALL_N_0 = 2131165249;
    public static int DIMEN_SMALL_O_0 = 2131165250;
    public static int DIMEN_SMALL_P_0 = 2131165251;
    public static int DIMEN_SMALL_Q_0 = 2131165252;
    public static int DIMEN_SMALL_R_0 = 2131165253;
    public static int DIMEN_SMALL_S_0 = 2131165254;
    public static int DIMEN_SMALL_T_0 = 2131165255;
    public static int DIMEN_SMALL_U_0 = 2131165256;
    public static int DIMEN_SMALL_V_0 = 2131165257;
    public static int DIMEN_SMALL_W_0 = 2131165258;
    public static int DIMEN_SMALL_X_0 = 2131165259;
    public static int DIMEN_SMALL_Y_0 = 2131165260;
    /**
     * DIMEN_SMALL_Z_0 is 2131165261, one below DIMEN_UPPER_A_0.
     */
    public static int DIMEN_SMALL_Z_0 = 2131165261;


}
