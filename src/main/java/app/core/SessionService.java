/*
 * Binder interface exposing a string token and an integer version.
 */
package app.core;

import android.os.IInterface;

public interface SessionService extends IInterface {
    String getToken();

    int getVersion();
}
