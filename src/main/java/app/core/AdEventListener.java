/*
 * Four callbacks that report start, stop, pause and error for an n5 ad, each with a message;
 * errors also carry a Throwable.
 */
package app.core;

public interface AdEventListener {
    void onStart(com.google.android.gms.internal.ads.n5 ad, String message);
    void onStop(com.google.android.gms.internal.ads.n5 ad, String message);
    void onPause(com.google.android.gms.internal.ads.n5 ad, String message);
    void onError(com.google.android.gms.internal.ads.n5 ad, String message, Throwable t);
}
