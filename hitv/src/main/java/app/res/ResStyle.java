/*
 * Holds four style resource IDs, numbered one after another from 2130903040 to 2130903043.
 */
package app.res;

/**
 * <p>资源ID常量</p>
 */
public final class ResStyle {
    public static int STYLE_A = 2130903040;
    public static int STYLE_B = 2130903041;
    public static int STYLE_C = 2130903042;
    public static int STYLE_D = 2130903043;

}
