/*
 * A Runnable that performs one of two deferred actions chosen by its constructor. Kind 0 builds a
 * precacheComplete event map and passes it to d2_2.o. Kind 1 calls d on an h2_2 with a view and a
 * callback.
 */
package app.core;

import android.view.View;

import java.util.HashMap;

public final class ViewTask implements Runnable {
    
    public final int kind;
    public final Object target;
    public final Object source;
    public final Object sourceView;
        
    public ViewTask(com.google.android.gms.internal.ads.d2_2 target, String source, String sourceView, int count) {
        this.kind = 0;
        this.target = target;
        this.source = source;
        this.sourceView = sourceView;
        this.count = count;
    }
    
    public ViewTask(com.google.android.gms.internal.ads.h2_2 source, View sourceView, ViewCallback target, int count) {
        this.kind = 1;
        this.source = source;
        this.sourceView = sourceView;
        this.target = target;
        this.count = count;
    }
    
    public final int count;
    
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // All map values are strings; totalBytes is count in decimal, so 2048 becomes
                // "2048".
                HashMap m = new HashMap();
                m.put("event", "precacheComplete");
                m.put("src", (String) source);
                m.put("cachedSrc", (String) sourceView);
                m.put("totalBytes", Integer.toString(count));
                com.google.android.gms.internal.ads.d2_2.o((com.google.android.gms.internal.ads.d2_2) target, m);
                break;
            default:
                ((com.google.android.gms.internal.ads.h2_2) source).d((View) sourceView, (ViewCallback) target, count - 1);
                break;
        }
    }
}
