/*
 * Packs many unrelated callback roles into one class. Each constructor stores one object in value
 * and fixes a numeric tag, and each interface method casts value to the type that tag implies,
 * switching on tag where one method serves several roles. Some roles combine several media loaders
 * (seek, advance, earliest-time queries). Others forward results, errors or reports to or from the
 * stored object, attach or detach controllers and sessions while holding the stored object's lock,
 * read a boolean flag from shared preferences, or start an init thread at most once. A caller must
 * only invoke the methods that match the wrapper's tag.
 */
package app.compat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import tasks.InitTask;

import com.google.android.gms.internal.ads.d0_2;
import com.google.android.gms.internal.ads.d5;
import com.google.android.gms.internal.ads.g0_2;
import com.google.android.gms.internal.ads.g2_2;
import com.google.android.gms.internal.ads.i4;
import com.google.android.gms.internal.ads.m1_2;
import com.google.android.gms.internal.ads.n5;
import com.google.android.gms.internal.ads.o4;
import com.google.android.gms.internal.ads.s8;
import com.google.android.gms.internal.ads.u2_2;
import com.google.android.gms.internal.ads.v0_2;
import com.google.android.gms.internal.ads.x1_2;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import contexts.ContextResolver;
import delegates.AdDelegate;
import logging.AdLogger;
import views.ViewBinder;
import wrappers.ValueWrapper;

import core.ActionTrigger;
import core.AdComponent;
import core.AdController;
import core.AdPresenter;
import core.AdSession;
import core.AdTask;
import core.AdapterException;
import core.AdapterHolder;
import core.AdapterInfo;
import core.AdapterWrapper;
import core.ArrayByteSource;
import core.ByteSource;
import core.ByteSourceFactory;
import core.ComponentSet;
import core.ControllerListener;
import core.DefaultActions;
import core.ErrorListener;
import core.Event;
import core.EventReceiver;
import core.ExecutorProvider;
import core.FailureHandler;
import core.FlushHandler;
import core.FutureSource;
import core.ImageLoadTask;
import core.InfoProvider;
import core.JsEngineLoader;
import core.ListenerEntry;
import core.LoadError;
import core.LoadOperation;
import core.LoadOptions;
import core.LoadResult;
import core.LoadScheduler;
import core.MediaLoader;
import core.OutcomeCallback;
import core.PendingResult;
import core.PluginLog;
import core.PresentationException;
import core.ReferenceHolder;
import core.Report;
import core.ReportSink;
import core.RequestExecutor;
import core.RequestFunction;
import core.ResponseConsumer;
import app.core.ResultCallback;
import core.ResultHandler;
import core.ShowOptions;
import core.SignalData;
import core.SignalReceiver;
import core.StateListener;
import core.Status;
import core.StatusTracker;
import core.StreamReader;
import core.ValueHolder;
import core.WebViewLoadListener;

/**
 * Multi-purpose callback: {@link #tag} selects what {@link #value} holds and how each callback
 * behaves.
 */
public class CompatWrapper implements
        MediaLoader, ViewBinder, ResultCallback, WebViewLoadListener, RequestFunction, ByteSourceFactory,
        AdPresenter, ActionTrigger, ReferenceHolder, OutcomeCallback, FlushHandler, InfoProvider, AdDelegate,
        FutureSource, AdComponent,
        AdTask {

    public static CompatWrapper instance;

    /**
     * Its runtime type is fixed by the constructor that ran (tag 2 starts null and is filled by
     * set2). Methods cast it without checking, so calling a method meant for another tag fails
     * with a ClassCastException or NullPointerException.
     */
    public Object value;
    public final int tag;

    @Override
    public void onViewAttached(View view) {
    }

    public CompatWrapper(int tag) {
        this.tag = tag;
        // Tag 2 leaves value null until set2 stores a reference, tag 4 holds the listener list
        // used by onEvent, and tag 8 holds the once-only flag used by startThread. Every other int
        // tag gets an empty ArrayDeque.
        switch (tag) {
        case 2:
            break;
        case 4:
            this.value = new CopyOnWriteArrayList<>();
            break;
        case 8:
            this.value = new AtomicBoolean(false);
            break;
        default:
            this.value = new ArrayDeque<>();
        }
    }

    public CompatWrapper(byte[] arrayOfByte) {
        this.tag = 11;
        this.value = arrayOfByte;
    }

    public CompatWrapper(PluginLog pluginLoadLog) {
        this.tag = 9;
        this.value = pluginLoadLog;
    }

    public CompatWrapper(MediaLoader[] mediaSources) {
        this.tag = 3;
        this.value = mediaSources;
    }

    public CompatWrapper(g0_2 appCompatCallback) {
        this.tag = 5;
        this.value = appCompatCallback;
    }

    public CompatWrapper(v0_2 appCompatCallback) {
        this.tag = 6;
        this.value = appCompatCallback;
    }

    public CompatWrapper(d0_2 appCompatCallback) {
        this.tag = 14;
        this.value = appCompatCallback;
    }

    public CompatWrapper(u2_2 callback) {
        this.tag = 15;
        this.value = callback;
    }

    public CompatWrapper(x1_2 typedResultCallback) {
        this.tag = 18;
        this.value = typedResultCallback;
    }

    public CompatWrapper(g2_2 controllableCallback) {
        this.tag = 12;
        this.value = controllableCallback;
    }

    public CompatWrapper(Report appReporter) {
        this.tag = 16;
        this.value = appReporter;
    }

    public CompatWrapper(SignalData surveySignalCallback) {
        this.tag = 26;
        this.value = surveySignalCallback;
    }

    public CompatWrapper(LoadOperation listenerHandler) {
        this.tag = 19;
        this.value = listenerHandler;
    }

    public CompatWrapper(PresentationException tracker) {
        this.tag = 13;
        this.value = tracker;
    }

    public CompatWrapper(ComponentSet appManager) {
        this.tag = 23;
        this.value = appManager;
    }

    public CompatWrapper(AdapterHolder remoteConfigManager) {
        this.tag = 22;
        this.value = remoteConfigManager;
    }

    public CompatWrapper(i4 service) {
        this.tag = 24;
        this.value = service;
    }

    public CompatWrapper(JsEngineLoader engineLoader) {
        this.tag = 7;
        this.value = engineLoader;
    }

    public CompatWrapper(StreamReader oggReader) {
        this.tag = 25;
        this.value = oggReader;
    }

    public CompatWrapper(StatusTracker mediaRtspClient) {
        this.tag = 10;
        this.value = mediaRtspClient;
    }

    public CompatWrapper(ImageLoadTask appCompatWebView) {
        this.tag = 17;
        this.value = appCompatWebView;
    }

    public CompatWrapper(LoadScheduler alarmScheduler) {
        this.tag = 20;
        this.value = alarmScheduler;
    }

    public CompatWrapper(AdapterWrapper rtpUdpClient) {
        this.tag = 21;
        this.value = rtpUdpClient;
    }

    public CompatWrapper(Event appLovinEvent) {
        this.tag = 29;
        this.value = appLovinEvent;
    }

    public CompatWrapper(d5 appLovinObject) {
        this.tag = 28;
        this.value = appLovinObject;
    }

    public CompatWrapper(o4 appLovinObject) {
        this.tag = 27;
        this.value = appLovinObject;
    }

    public CompatWrapper(Context context) {
        this.tag = 1;
        // A failure while resolving the context or opening preferences is only logged, leaving
        // value null so getBoolFlag answers false.
        try {
            Context resolved = ContextResolver.resolve(context);
            this.value = resolved == null ? null : resolved.getSharedPreferences("google_ads_flags", 0);
        } catch (Throwable t) {
            Log.w("GmscoreFlag", "Error while getting SharedPreferences ", t);
            this.value = null;
        }
    }

    /**
     * Answers false whenever the preferences could not be opened, the key is absent, or the read
     * throws, so a flag is true only when it is stored as true.
     */
    public boolean getBoolFlag(String varname) {
        try {
            SharedPreferences sharedPreferences = (SharedPreferences) this.value;
            if (sharedPreferences == null) {
                return false;
            }
            return sharedPreferences.getBoolean(varname, false);
        } catch (Throwable t) {
            Log.w("GmscoreFlag", "Error while reading from SharedPreferences ", t);
        }
        return false;
    }

    public Thread startThread(Context context, String sharedPref) {
        AtomicBoolean atomicBoolean = (AtomicBoolean) this.value;
        // compareAndSet flips the flag from false to true for exactly one caller. That caller
        // starts the InitTask thread, and every later call returns null without starting anything.
        if (!atomicBoolean.compareAndSet(false, true)) {
            return null;
        }
        InitTask task = new InitTask(this, context, sharedPref);
        Thread thread = new Thread(task);
        thread.start();
        return thread;
    }

    @Override
    public PendingResult loadAd(m1_2 adRequestData) {
        LoadScheduler scheduler = (LoadScheduler) this.value;
        // Tag 20 only: fetches an executor from the scheduler's provider on each call and runs it
        // on the request's n field.
        return ((RequestExecutor) ((ExecutorProvider) scheduler.executorProvider).get()).execute(adRequestData.n);
    }

    @Override
    public void seekTo(long timeUs) {
        // Tag 3 only: the same seek position is passed to every combined loader in array order.
        for (MediaLoader mediaSource : (MediaLoader[]) this.value) {
            mediaSource.seekTo(timeUs);
        }
    }

    /**
     * Repeats rounds until a round advances no loader. In each round, a loader is advanced when
     * its start equals the combined earliest start or is a real start at or before timeUs.
     * Example: starts 100 and 300 with timeUs 200 advance only the first loader. The loop then
     * re-reads the earliest start, and stops when nothing is pending (Long.MIN_VALUE) or no
     * advance call returned true.
     */
    @Override
    public boolean advanceTo(long timeUs) {
        boolean advancedAny = false;
        while (true) {
            long earliestStartTimeUs = getEarliestStart();
            if (earliestStartTimeUs == Long.MIN_VALUE) {
                break;
            }
            boolean advancedAll = false;
            for (MediaLoader mediaSource : (MediaLoader[]) this.value) {
                long mediaSourceStartTimeUs = mediaSource.getEarliestStart();
                boolean mediaSourceAdvanced = mediaSourceStartTimeUs == earliestStartTimeUs
                        || (mediaSourceStartTimeUs != Long.MIN_VALUE && mediaSourceStartTimeUs <= timeUs);
                if (mediaSourceAdvanced) {
                    advancedAll |= mediaSource.advanceTo(timeUs);
                }
            }
            // The result reports whether any round advanced something, even though the final
            // round, which ends the loop, advanced nothing.
            advancedAny |= advancedAll;
            if (!advancedAll) {
                break;
            }
        }
        return advancedAny;
    }

    @Override
    public long getEarliestStart() {
        // Long.MIN_VALUE from a loader means it has no start and is skipped. Example: starts 500,
        // MIN_VALUE and 200 give 200. If every loader reports MIN_VALUE (or the array is empty),
        // MAX_VALUE is still set and MIN_VALUE is returned.
        long startTimeUs = Long.MAX_VALUE;
        for (MediaLoader mediaSource : (MediaLoader[]) this.value) {
            long mediaSourceStartTimeUs = mediaSource.getEarliestStart();
            if (mediaSourceStartTimeUs != Long.MIN_VALUE) {
                startTimeUs = Math.min(startTimeUs, mediaSourceStartTimeUs);
            }
        }
        return startTimeUs == Long.MAX_VALUE ? Long.MIN_VALUE : startTimeUs;
    }

    @Override
    public long getEarliestTime() {
        // Same rule as getEarliestStart, applied to each loader's earliest time.
        long trackTimeUs = Long.MAX_VALUE;
        for (MediaLoader mediaSource : (MediaLoader[]) this.value) {
            long mediaSourceTrackTimeUs = mediaSource.getEarliestTime();
            if (mediaSourceTrackTimeUs != Long.MIN_VALUE) {
                trackTimeUs = Math.min(trackTimeUs, mediaSourceTrackTimeUs);
            }
        }
        return trackTimeUs == Long.MAX_VALUE ? Long.MIN_VALUE : trackTimeUs;
    }

    @Override
    public boolean hasPending() {
        // True as soon as one loader has pending work; the remaining loaders are not queried.
        for (MediaLoader mediaSource : (MediaLoader[]) this.value) {
            if (mediaSource.hasPending()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ByteSource asDataSource() {
        // Tag 11: wraps the byte array given to the constructor.
        return new ArrayByteSource((byte[]) this.value);
    }

    @Override
    public PendingResult createNullFuture() {
        return s8.a(null);
    }

    public CompatWrapper setOptions(LoadOptions options) {
        ((u2_2) this.value).f = options;
        // Returns this so the call can be chained.
        return this;
    }

    @Override
    public void set2(Object reference) {
        switch (tag) {
        case 2:
            this.value = reference;
            break;
        // Tag 10 marks the tracker's status as 1 on result. onError sets the same counter to -1.
        case 10:
            ((AtomicInteger) ((StatusTracker) this.value).status).set(1);
            break;
        case 19:
            LoadResult result = (LoadResult) reference;
            ((ResultHandler) ((LoadOperation) this.value).resultHandler).handleResult(result);
            break;
        case 24:

            // The write to c and the activate call happen under the same lock that release takes
            // for this tag.
            synchronized ((i4) this.value) {
                ((i4) this.value).c = ((ValueHolder) reference).value;
                ((ValueHolder) reference).activate();
            }

            break;
        case 27:
            // Tag 27: the old controller is cleaned up before the new one replaces it, so two
            // controllers are never both attached. The custom callback is notified, a relay
            // listener is registered, and only then is the new controller started, all inside the
            // lock.
            AdController reference2 = (AdController) reference;

            synchronized ((o4) this.value) {

                // Cleanup any existing ad controller first
                AdController previousAdController = ((o4) this.value).m;
                if (previousAdController != null) {
                    previousAdController.cleanup();
                }

                // Assign controller
                ((o4) this.value).m = reference2;

                g2_2 customControllableCallback = reference2.callback;
                if (customControllableCallback != null) {
                    customControllableCallback.Q0((o4) this.value);
                }

                // Assign listener to relay events to publisher listener
                ((o4) this.value).j.b(new ControllerListener(reference2, (o4) this.value, ((o4) this.value).j));

                // Start the new controller
                reference2.start();
            }

            break;
        // Reached for tag 28: the session is stored and started while holding the stored object's
        // lock, which release also takes before clearing it.
        default:
            AdSession session = (AdSession) reference;

            synchronized ((d5) this.value) {
                ((d5) this.value).h = session;
                ((d5) this.value).h.start();
            }

            break;
        }
    }

    @Override
    public void release() {
        switch (tag) {
        case 7:
            // Tag 7: the engine loader is told to reject the reference.
            AdLogger.debug("Rejecting reference for JS Engine.");
            ((JsEngineLoader) value).reject();
            break;
        case 24:

            // Only takes the lock; nothing is cleared here
            synchronized ((i4) this.value) {
            }

            break;
        case 27:

            // Clears the controller reference without cleaning it up; set2 performs cleanup only
            // when a new controller replaces an old one.
            synchronized ((o4) this.value) {
                ((o4) this.value).m = null;
            }

            break;
        default:

            synchronized ((d5) this.value) {
                ((d5) this.value).h = null;
            }

            break;
        }
    }

    @Override
    public void onLoaded(boolean success) {
        switch (tag) {
        // Tag 17 completes the image task with its own stored result, or fails it with error code
        // 1. Other tags (18) report success with a null value or an exception to the stored
        // callback.
        case 17:
            ImageLoadTask imageTask = (ImageLoadTask) this.value;
            if (success) {
                imageTask.complete(imageTask.result);
            } else {
                imageTask.fail(new LoadError(1, "Image Web View failed to load."));
            }
            break;
        default:
            x1_2 webViewCallback = (x1_2) this.value;
            if (success) {
                webViewCallback.a(null);
            } else {
                webViewCallback.c(new Exception("Ad Web View failed to load."));
            }
            break;
        }
    }

    @Override
    public void onError(Throwable throwable) {
        switch (tag) {
        case 10:
            ((AtomicInteger) ((StatusTracker) this.value).status).set(-1);
            break;
        // Every tag other than 10 expects value to be a LoadOperation and only flips its failure
        // flag; the throwable is not kept.
        default:
            ((FailureHandler) ((LoadOperation) this.value).failureHandler).setFailed(true);
        }
    }

    @Override
    public void show(boolean enabled, Context context, ShowOptions options) throws PresentationException {
        AdapterHolder holder = (AdapterHolder) this.value;
        try {
            ((AdapterWrapper) holder.wrapper).setEnabled(enabled);
            AdapterWrapper wrapper = (AdapterWrapper) holder.wrapper;
            try {
                wrapper.adapter.V2(new ValueWrapper<>(context));
            } catch (Throwable t) {
                throw new AdapterException(t);
            }
        } catch (AdapterException ex) {
            throw new PresentationException(ex.getCause());
        }
    }

    @Override
    public AdapterInfo fetchInfo() throws AdapterException {
        // Tag 21: any throwable from the adapter is rethrown wrapped in an AdapterException.
        AdapterWrapper wrapper = (AdapterWrapper) this.value;
        try {
            return wrapper.adapter.L();
        } catch (Throwable t) {
            throw new AdapterException(t);
        }
    }

    /**
     * Tag 4: every entry whose listener is the same instance is marked removed and dropped from
     * the list. CopyOnWriteArrayList iterates over a snapshot, so removing inside the loop neither
     * throws nor skips entries.
     */
    public void onEvent(StateListener callback) {
        CopyOnWriteArrayList<ListenerEntry> actionFifo = (CopyOnWriteArrayList<ListenerEntry>) value;
        for (ListenerEntry action : actionFifo) {
            if (action.listener == callback) {
                action.removed = true;
                actionFifo.remove(action);
            }
        }
    }

    @Override
    public void onResult(final Object reference) {

        switch (tag) {
        case 6:
            v0_2 callback = (v0_2) this.value;
            Status status = (Status) reference;
            // Tag 6 sets g to 1 only on success; a failed status leaves g unchanged.
            if (status.isSuccess()) {
                callback.g = 1;
            }

            break;
        case 13:
            ((ErrorListener) reference).onException((PresentationException) this.value);
            break;
        case 14:
            ((ResponseConsumer) reference).consume((d0_2) this.value);
            break;
        case 16:
            ((ReportSink) reference).submit((Report) this.value);
            break;
        case 26:
            ((SignalReceiver) reference).receive((SignalData) this.value);
            break;
        // Reached for tag 29: the stored event's payload and name are dispatched to the receiver.
        default:
            Event event = (Event) this.value;
            EventReceiver receiver = (EventReceiver) reference;
            receiver.dispatch((n5) event.payload, event.name);
            break;
        }

    }

    @Override
    public void run() {
        ((ComponentSet) this.value).primary().V(DefaultActions::handle);
    }

    @Override
    public void flush() {
        ((ComponentSet) this.value).secondary().zza();
        ((ComponentSet) this.value).tertiary().zza();

    }

}
