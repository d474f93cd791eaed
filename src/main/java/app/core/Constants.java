/*
 * Holds one shared EmptyHolder, created once when the class loads.
 */
package app.core;

public final class Constants {
    public static final EmptyHolder INSTANCE = new EmptyHolder();
}
