/*
 * Holds three menu resource IDs, numbered one after another from 2131099648 to 2131099650.
 */
package app.res;

/**
 * <p>资源ID常量</p>
 */
public final class ResMenu {

    public static int MENU_A = 2131099648;

    public static int MENU_B = 2131099649;

    public static int MENU_C = 2131099650;

}
