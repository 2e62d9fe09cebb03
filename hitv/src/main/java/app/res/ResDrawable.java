/*
 * Holds fifteen drawable resource IDs, DRAWABLE_A to DRAWABLE_O, numbered one after another from
 * 2130837504 to 2130837518.
 */
package app.res;

/**
 * <p>资源ID常量</p>
 */
public final class ResDrawable {

    public static int DRAWABLE_A = 2130837504;

    public static int DRAWABLE_B = 2130837505;

    public static int DRAWABLE_C = 2130837506;

    public static int DRAWABLE_D = 2130837507;

    public static int DRAWABLE_E = 2130837508;

    public static int DRAWABLE_F = 2130837509;

    public static int DRAWABLE_G = 2130837510;

    public static int DRAWABLE_H = 2130837511;

    public static int DRAWABLE_I = 2130837512;

    /**
     * The step of one holds through the last field, so DRAWABLE_O is 2130837504 plus 14, which is
     * 2130837518.
     */
    public static int DRAWABLE_J = 2130837513;
    public static int DRAWABLE_K = 2130837514;
    public static int DRAWABLE_L = 2130837515;
    public static int DRAWABLE_M = 2130837516;
    public static int DRAWABLE_N = 2130837517;
    public static int DRAWABLE_O = 2130837518;

}
