/*
 * Performs one of thirty tasks as a single Runnable type. Each constructor fixes a kind code from
 * its argument's type, so handing a TaskRunner to an executor or handler runs the matching action
 * on the stored target. run switches on kind; most branches cast target back to the constructor's
 * parameter type and call into it, and the longer tasks are in private helpers. kind and target
 * are set together and never change, so each branch's cast always matches its constructor.
 */
package app.core;

import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.ads.internal.util.f_2;
import com.google.android.gms.internal.ads.a2_2;
import com.google.android.gms.internal.ads.a5;
import com.google.android.gms.internal.ads.d_2;
import com.google.android.gms.internal.ads.h1_2;
import com.google.android.gms.internal.ads.h2_2;
import com.google.android.gms.internal.ads.i0_2;
import com.google.android.gms.internal.ads.j2_2;
import com.google.android.gms.internal.ads.j4;
import com.google.android.gms.internal.ads.m0_2;
import com.google.android.gms.internal.ads.m2_2;
import com.google.android.gms.internal.ads.m4;
import com.google.android.gms.internal.ads.n2_2;
import com.google.android.gms.internal.ads.o4;
import com.google.android.gms.internal.ads.p4;

import logging.AdLog;
import overlay.AdOverlay;
import overlay.DeferredTask;
import runtime.AdRuntime;

public final class TaskRunner implements Runnable {
	
	// Selects the task that run() performs on target.
	public final int kind;
	/**
	 * Typed as Object; its runtime class is the parameter type of whichever constructor set kind.
	 */
	public final Object target;
	
	/**
	 * Kind 29 has no case of its own and reaches run's default branch, which calls initAdShield.
	 */
	public TaskRunner(AdShieldLoader ar) {
        kind = 29;
        target = ar;
	}

    /**
     * run does nothing for kind 1; the target is stored but never used.
     */
    public TaskRunner(IdleTarget bk) {
        kind = 1;
        target = bk;
    }

    public TaskRunner(ReadyNotifier notifier) {
        kind = 2;
        target = notifier;
    }
    public TaskRunner(StatusReporter task) {
        kind = 3;
        target = task;
    }

    public TaskRunner(AdLoadNotifier notifier) {
        kind = 4;
        target = notifier;
    }

    public TaskRunner(CompletionNotifier task) {
        kind = 5;
        target = task;
    }

    public TaskRunner(i0_2 reporter) {
        kind = 6;
        target = reporter;
    }

    public TaskRunner(RefreshTask task) {
        kind = 7;
        target = task;
    }

    public TaskRunner(ScheduledJob task) {
        kind = 8;
        target = task;
    }
    public TaskRunner(a2_2 surface) {
        kind = 9;
        target = surface;
    }

    public TaskRunner(h2_2 holder) {
        kind = 10;
        target = holder;
    }

    public TaskRunner(j2_2 j2) {
        kind = 11;
        target = j2;
    }

    public TaskRunner(m2_2 request) {
        kind = 12;
        target = request;
    }

    public TaskRunner(n2_2 task) {
        kind = 13;
        target = task;
    }

    /**
     * Kind 14 runs the Runnable held in the reference at most once, however many runners share
     * that reference.
     */
    public TaskRunner(AtomicReference ref) {
        kind = 14;
        target = ref;
    }

    public TaskRunner(d_2 task) {
        kind = 0;
        target = task;
    }

    public TaskRunner(ShowTimeoutHandler handler) {
        kind = 15;
        target = handler;
    }

    public TaskRunner(QueuedAction action) {
        kind = 16;
        target = action;
    }

    public TaskRunner(ParamsDelivery delivery) {
        kind = 17;
        target = delivery;
    }

    public TaskRunner(InitializationTracker tracker) {
        kind = 18;
        target = tracker;
    }

    public TaskRunner(AdInspector inspector) {
        kind = 19;
        target = inspector;
    }

    public TaskRunner(SignalCollector collector) {
        kind = 20;
        target = collector;
    }

    public TaskRunner(ConfigLoader loader) {
        kind = 21;
        target = loader;
    }

    public TaskRunner(j4 task) {
        kind = 22;
        target = task;
    }

    public TaskRunner(h1_2 task) {
        kind = 23;
        target = task;
    }

    public TaskRunner(m4 management) {
        kind = 24;
        target = management;
    }

    public TaskRunner(o4 management) {
        kind = 25;
        target = management;
    }

    public TaskRunner(p4 task) {
        kind = 26;
        target = task;
    }

    public TaskRunner(AdHolder holder) {
        kind = 27;
        target = holder;
    }

    public TaskRunner(PendingQueue queue) {
        kind = 28;
        target = queue;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((d_2) target).l();
                break;
            case 14:
                // getAndSet(null) takes the pending Runnable and clears the reference in one
                // atomic step, so only the first runner to get here runs it and later ones see
                // null.
                Runnable andSet = (Runnable) ((AtomicReference) target).getAndSet(null);
                if (andSet != null) {
                    andSet.run();
                }
                break;
            case 15:
                ShowTimeoutHandler handler = (ShowTimeoutHandler) target;
                // Holding the handler's lock makes the fail call and the timedOut update a single
                // step for any other code that synchronizes on the handler.
                synchronized (handler) {
	                AdLog.info("Timeout waiting for show call succeed to be called.");
	                handler.fail(new ShowError("Timeout for show call succeed."));
	                handler.timedOut = true;
                }
                break;
            case 13:
                n2_2 deferred = (n2_2) target;
                deferred.f.execute(new DeferredTask(deferred));
                break;
            case 12:
                m2_2 request = (m2_2) target;
                AdRuntime services = AdRuntime.instance;
                f_2 prefs = (f_2) services.appState.getPrefs();
                prefs.d();
                boolean linked;
                synchronized (prefs.a) {
                    linked = prefs.w;
                }
                // The verify call and the write-back below run only when the flag read under the
                // lock is true.
                if (linked) {
                    f_2 linkPrefs = (f_2) services.appState.getPrefs();
                    linkPrefs.d();
                    String linkValue;
                    synchronized (linkPrefs.a) {
                        linkValue = linkPrefs.x;
                    }
                    // If verify fails, false and an empty string are written back through the same
                    // preferences object.
                    if (!services.linkVerifier.verify(request.e, linkValue, request.f.e)) {
                        ((f_2) services.appState.getPrefs()).b(false);
                        ((f_2) services.appState.getPrefs()).c("");
                    }
                }
                break;
            case 11:
                j2_2.f0((j2_2) target);
                break;
            case 10:
            	h2_2 holder = (h2_2) target;
            	holder.e.U0();
            	AdOverlay adOverlay = holder.e.E();
            	// When no overlay is returned, the view removal and the close are both skipped.
            	if (adOverlay != null) {
            		adOverlay.container.removeView(adOverlay.contentView);
            		adOverlay.close(true);
            	}
                break;
            case 9:
                a2_2 surface = (a2_2) target;
                String[] args = new String[0];
                int flags = a2_2.w;
                surface.c("surfaceDestroyed", args);
                break;
            case 8:
                ScheduledJob job = (ScheduledJob) target;
                job.runJob();
                break;
            case 7:
            	RefreshTask app = (RefreshTask) target;
                app.refresh();
                break;
            case 6:
                i0_2 csiReporter = (i0_2) target;
                // The loop has no break, so it ends only through a return or an exception. The one
                // handled exit is an InterruptedException from take(), which is logged before
                // returning, so this task occupies its thread until that thread is interrupted.
                while (true) {
                    try {
                        m0_2 take = csiReporter.a.take();
                        Map<String, String> params;
                        CsiParams entry = take.b();
                        // Entries with an empty report URL are dropped without being reported.
                        if (!TextUtils.isEmpty(entry.reportUrl)) {
                            LinkedHashMap<String, String> linkedHashMap = csiReporter.b;
                            // The parameters are read while holding the lock on the taken item.
                            // The merge and send call that follows runs outside that lock.
                            synchronized (take.c) {
                                AdRuntime.instance.appState.ensureLoaded();
                                params = take.b;
                            }
                            csiReporter.b(csiReporter.a(linkedHashMap, params), entry);
                        }
                    } catch (InterruptedException e) {
                        AdLog.error("CsiReporter:reporter interrupted", e);
                        return;
                    }
                }
            // Case 6 needs no break, since its loop can only be left by a return or an exception.
            case 5:
                CompletionNotifier completionNotifier = (CompletionNotifier) target;
                CompletionListener listener = completionNotifier.listener;
                if (listener != null) {
                    try {
                        // The listener receives an empty list. A RemoteException is logged and not
                        // rethrown, so the task still completes normally.
                        listener.onComplete(Collections.emptyList());
                    } catch (RemoteException ex) {
                        AdLog.error("Could not notify onComplete event.", ex);
                    }
                }
                break;
            case 4:
                AdLoadNotifier notifier = (AdLoadNotifier) target;
                if (notifier.listener != null) {
                    try {
                        // A listener that is not null is told the load failed with code 1. A
                        // RemoteException is logged and not rethrown.
                        notifier.listener.onAdFailedToLoad(1);
                    } catch (RemoteException ex) {
                        AdLog.error("Could not notify onAdFailedToLoad event.", ex);
                    }
                }
                break;
            case 3:
            	StatusReporter statusReporter = (StatusReporter) target;
                statusReporter.report(3);
                break;
            case 2:
            	ReadyNotifier readyNotifier = (ReadyNotifier) target;
                // A cancelled notifier drops the ready callback entirely.
                if (!readyNotifier.cancelled) {
                    readyNotifier.listener.onReady(readyNotifier);
                }
                break;
            case 1:
                break;
            // Cases 16 to 23 return instead of break. The effect is the same, because nothing
            // follows the switch.
            case 16:
                ((QueuedAction) target).perform();
                return;
            case 17:
            	ParamsDelivery delivery = (ParamsDelivery) target;
                ((ParamsReceiver) delivery.receiver).sink.accept((Map) delivery.params);
                return;
            case 18:
                expireTimeout();
                return;
            case 19:
            	reportInspectorInfo();
                return;
            case 20:
                ((SignalCollector) target).collect();
                return;
            case 21:
                ((ConfigLoader) target).load();
                return;
            case 22:
                ((AdEventDispatcher) ((j4) target).d.h).dispatch(androidx.savedstate.d_2.l(4, null, null));
                return;
            case 23:
                ((AdListenerProxy) ((j4) ((h1_2) target).h).d.g).onEvent();
                return;
            case 24:
                m4 management = (m4) target;
                ThreadUtil util = ClientSingletons.instance.threadUtil;
                // On the main thread the management object is called directly. On any other thread
                // a LoadTask for it is handed to the executor obtained from it.
                if (ThreadUtil.isMainThread()) {
                	management.O3(5);
                    break;
                }
                management.e_4.f().execute(new LoadTask(management));
                break;
            case 25:
            	o4 manager = (o4) target;
                manager.e.f().execute(new LoadTask(manager));
                break;                
            case 26:
                ((p4) target).d.v(androidx.savedstate.d_2.l(6, null, null));
            	break;
            case 27:
                ((a5) ((AdHolder) target).ad).d.L();
            	break;
            case 28:
            	PendingQueue queue = (PendingQueue) target;
                // Removes items one at a time and passes each to the consumer until the collection
                // is empty. Items the consumer adds during the drain are consumed in this same
                // run.
                while (!queue.items.isEmpty()) {
                	queue.consumer.accept(queue.items.remove());
                }
            	break;
            default:
                initAdShield();
                break;
            }
        }
	
	/**
	 * Decides once whether the shield client is enabled, using double-checked locking. The
	 * unlocked read skips the lock once a decision exists. The second read under the lock on
	 * AdShieldLoader.ready stops two threads from both creating a client.
	 */
	private final void initAdShield() {
		
        if (((AdShieldLoader) target).enabled != null) {
        	return;
        }
        synchronized (AdShieldLoader.ready) {
            if (((AdShieldLoader) target).enabled != null) {
                return;
            }
            boolean enabled = false;

            try {
            	// If reading the flag throws IllegalStateException, enabled stays false.
            	enabled = (Boolean) Flags.ADSHIELD_ENABLED.get();
            } catch (IllegalStateException unused) {}

            if (enabled) {
                try {
                	// Any Throwable while creating the client turns enabled to false instead of
                	// propagating, so a failed creation counts as disabled.
                	AdShieldLoader.client = new AdShieldClient(((AdShieldLoader) target).config.context, "ADSHIELD", null);
                } catch (Throwable unused) {
                	enabled = false;
                }
            }
            ((AdShieldLoader) target).enabled = enabled;
            // enabled is assigned before ready is opened, so code released by the open always sees
            // a decided value.
            AdShieldLoader.ready.open();
            return;
        }
    }
	
	/**
	 * Marks initialization as timed out unless it has already completed. Under the tracker's lock,
	 * it records a failed status with the elapsed time and the message "Timeout." for the
	 * MobileAds entry, then fails the tracker's future.
	 */
	private final void expireTimeout() {
		
		InitializationTracker tracker = (InitializationTracker) target;
		
		synchronized (tracker) {
			if (tracker.completed) return;
			// The elapsed time is the clock's elapsedRealtime minus startTime, cast to int. For
			// example, startTime 1000 and a current reading of 31000 record 30000.
			int i = (int) (AdRuntime.instance.clock.elapsedRealtime() - tracker.startTime);
			tracker.adapterStatuses.put("com.google.android.gms.ads.MobileAds", new AdapterStatus("com.google.android.gms.ads.MobileAds", false, i, "Timeout."));
			// The future fails with a plain Exception, so waiters see that initialization failed
			// but get no detail in the exception itself.
			tracker.future.setException(new Exception());
		}
	}

    /**
     * Builds the inspector JSON while holding the lock on info, then hands it to the web view
     * after releasing the lock. A JSONException is reported and logged, and the partly filled
     * object is still sent, holding only the keys added before the failure.
     */
    private final void reportInspectorInfo() {
        
    	AdInspector inspector = (AdInspector) target;
        InspectorWebView webView = inspector.webView;
        InspectorInfo info = inspector.info;
        JSONObject object;
        synchronized (info) {
            object = new JSONObject();
            try {
                object.put("platform", "ANDROID");
                object.put("internalSdkVersion", info.internalSdkVersion);
                object.put("adapters", info.adapters.toJson());
                AdRuntime services = AdRuntime.instance;
                // networkExtrasExpiry is compared in seconds, with currentTimeMillis divided by
                // 1000. At 5,000,000 ms the current value is 5000, so an expiry of 4999 resets
                // networkExtras to "{}". The reset is written into info, so it lasts beyond this
                // call.
                if (info.networkExtrasExpiry < services.clock.currentTimeMillis() / 1000L) {
                    info.networkExtras = "{}";
                }
                object.put("networkExtras", info.networkExtras);
                object.put("adSlots", info.adSlotsJson());
                object.put("appInfo", info.appInfo.toJson());
                String str = ((f_2) services.appState.getPrefs()).n().e;
                // The cld entry is added only when the stored string is not empty. If that string
                // is not valid JSON, the JSONObject constructor throws into the catch, and every
                // key after it is skipped.
                if (!TextUtils.isEmpty(str)) {
                    object.put("cld", new JSONObject(str));
                }
                Flag<Boolean> policyFlag = Flags.INSPECTOR_POLICY_VIOLATIONS;
                FlagStore store = FlagStore.instance;
                // policyViolations is added only when its flag is on and the stored text is not
                // empty; the text is also logged at debug level.
                if (store.reader.get(policyFlag).booleanValue() && !TextUtils.isEmpty(info.policyViolations)) {
                    String string = String.valueOf(info.policyViolations);
                    AdLog.debug(string.length() != 0 ? "Policy violation data: ".concat(string) : new String("Policy violation data: "));
                    object.put("policyViolations", new JSONObject(info.policyViolations));
                }
                Flag<Boolean> gestureFlag = Flags.INSPECTOR_GESTURES;
                // openAction and gesture are added only when the gestures flag is on.
                if (store.reader.get(gestureFlag).booleanValue()) {
                    object.put("openAction", info.openAction);
                    object.put("gesture", info.gesture);
                }
            } catch (JSONException e) {
                AdRuntime.instance.appState.reportException(e, "Inspector.toJson");
                AdLog.error("Ad inspector encountered an error", e);
            }
        }
        // setGlobal runs outside the lock on info, so the web-view call never holds that lock.
        webView.setGlobal("window.inspectorInfo", object.toString());
    }
}
