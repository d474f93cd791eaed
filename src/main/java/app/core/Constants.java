package app.core;

/**
 * Holds the single shared EmptyHolder2 instance.
 */
public final class Constants {
    public static final EmptyHolder2 INSTANCE = new EmptyHolder2();
}
