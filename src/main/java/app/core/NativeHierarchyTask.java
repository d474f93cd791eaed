/*
 * Publishes a native view hierarchy to ad sessions in two steps. doInBackground records the JSON
 * in the dispatcher and returns its text, unless it has the same content as the dispatcher's
 * current hierarchy. onPostExecute then pushes that text to matching sessions and starts the
 * queue's next task.
 */
package app.core;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

import roomruntime.Dispatcher;

public final class NativeHierarchyTask extends HierarchyPublishTask {
    public NativeHierarchyTask(Dispatcher dispatcher, HashSet<String> availableViews, JSONObject hierarchy, long timestamp) {
        super(dispatcher, availableViews, hierarchy, timestamp);
    }

    @Override
    public final void onPostExecute(String result) {
        if (!TextUtils.isEmpty(result)) {
            AdSessionRegistry omidSession = AdSessionRegistry.instance;
            if (omidSession != null) {
                for (AdSession adSession : omidSession.getSessions()) {
                    if (availableViews.contains(adSession.adSessionId)) {
                        SessionState internalAdSession = adSession.sessionState;
                        // Sessions updated after this task's timestamp are skipped. For example,
                        // timestamp 100 against lastUpdateTime 150 sends nothing.
                        if (timestamp >= internalAdSession.lastUpdateTime) {
                            internalAdSession.state = 2;
                            JsBridge.invoke(internalAdSession.getTarget(), "setNativeViewHierarchy", result);
                        }
                    }
                }
            }
        }
        // Runs even when nothing was published, including on a null result, so the queue keeps
        // advancing.
        if (queue != null) {
            queue.currentTask = null;
            queue.runNext();
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        if (JsonUtils.sameContent(hierarchy, dispatcher.getHierarchy())) {
            return null;
        }

        dispatcher.first = hierarchy;
        return hierarchy.toString();
    }
}
