/*
 * Holds one shared Marker instance built with the value 1.
 */
package app.core;

public final class ConstantsHolder {
    public static final Marker defaultInstance = new Marker(1);
}
