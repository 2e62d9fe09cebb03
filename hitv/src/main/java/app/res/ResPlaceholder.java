package app.res;

/**
 * <p>资源ID常量</p>
 */
public final class ResPlaceholder {
}
