/*
 * Reacts to preference changes by notifying the manager's dispatcher. It acts only when the
 * changed key is in keysByName and the given interest is in that key's set. It then submits code
 * -1 with a freshly supplied value to the dispatcher's result sink.
 */
package app.core;

import android.content.SharedPreferences;
import app.dispatch.Dispatcher;
import app.util.ValueSupplier;

import java.util.Map;
import java.util.Set;

public final class PreferenceChangeListener implements PreferenceListener {
    public final PreferenceManager2 manager;
    public final Map keysByName;

    @Override
    public final void onPreferenceChanged(SharedPreferences preferences, String key, String interest) {
        PreferenceManager2 manager = this.manager;
        Map keysByName = this.keysByName;
        // The call throws NullPointerException early if manager is null.
        manager.getClass();

        if (keysByName.containsKey(key)) {
            Set interestSet = (Set) keysByName.get(key);
            if (interestSet.contains(interest)) {
                Dispatcher dispatcher = manager.dispatcher;

                // The value is fetched from valueSupplier at each matching change, not cached.
                int code = -1;
                ((ResultSink) dispatcher.resultSink).submit(code, ((ValueSupplier) dispatcher.valueSupplier).get());
            }
        }
    }

    public PreferenceChangeListener(PreferenceManager2 manager, Map preferenceMap) {
        this.manager = manager;
        this.keysByName = preferenceMap;
    }
}
