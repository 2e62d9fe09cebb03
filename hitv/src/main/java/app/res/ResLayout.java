/*
 * Holds thirteen layout resource IDs, LAYOUT_A to LAYOUT_M, numbered one after another from
 * 2131034112 to 2131034124, so LAYOUT_M is LAYOUT_A plus 12.
 */
package app.res;

/**
 * <p>资源ID常量</p>
 */
public final class ResLayout {
    public static int LAYOUT_A = 2131034112;

    public static int LAYOUT_B = 2131034113;

    public static int LAYOUT_C = 2131034114;

    public static int LAYOUT_D = 2131034115;

    public static int LAYOUT_E = 2131034116;

    public static int LAYOUT_F = 2131034117;
    public static int LAYOUT_G = 2131034118;
    public static int LAYOUT_H = 2131034119;
    public static int LAYOUT_I = 2131034120;
    public static int LAYOUT_J = 2131034121;
    public static int LAYOUT_K = 2131034122;
    public static int LAYOUT_L = 2131034123;
    public static int LAYOUT_M = 2131034124;

}
