/*
 * Holds six array resource IDs, numbered one after another from 2130968576 to 2130968581, as
 * static fields that are not final.
 */
package app.res;

/**
 * <p>资源ID常量</p>
 */
public final class ResArray {

    public static int ARRAY_A = 2130968576;

    public static int ARRAY_B = 2130968577;

    public static int ARRAY_C = 2130968578;

    public static int ARRAY_D = 2130968579;

    public static int ARRAY_E = 2130968580;

    public static int ARRAY_F = 2130968581;

}
