/*
 * Holds fourteen color resource IDs, COLOR_A to COLOR_N, numbered one after another from
 * 2131230720 to 2131230733.
 */
package app.res;

/**
 * <p>资源ID常量</p>
 */
public final class ResColor {

    public static int COLOR_A = 2131230720;

    public static int COLOR_B = 2131230721;

    public static int COLOR_C = 2131230722;

    public static int COLOR_D = 2131230723;

    public static int COLOR_E = 2131230724;

    public static int COLOR_F = 2131230725;

    public static int COLOR_G = 2131230726;

    public static int COLOR_H = 2131230727;

    /**
     * The step of one holds to the end, so COLOR_N is COLOR_A plus 13, which is 2131230733.
     */
    public static int COLOR_I= 2131230728;

    public static int COLOR_J= 2131230729;

    public static int COLOR_K= 2131230730;

    public static int COLOR_L= 2131230731;

    public static int COLOR_M= 2131230732;

    public static int COLOR_N= 2131230733;

}
