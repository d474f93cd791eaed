/*
 * Serves as one adapter for many callback interfaces, with behaviour picked by kind, which each
 * constructor fixes along with the target it stores. Most interface methods cast target to the
 * type they expect, so they work only on an instance built with the matching constructor and a
 * mismatch fails at the cast. The Handler constructor wraps its argument in a HandlerExecutor,
 * which postResponse and postError use to post ResponseDeliveryRunnable objects to that handler.
 * pause and resume share a RefreshSession's timer fields under the timer's lock, and
 * collectFutures merges adapter start-up futures for a SignalRequest into one future.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.WindowManager;

import app.common.ErrorInfo;
import app.common.ResponseDeliveryRunnable;
import app.compat.CompatWrapper;
import app.config.ComponentBuilder;
import app.config.ComponentCallback;
import app.util.AdUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class TaskAdapter
    implements LifecycleListener,
        EventListener,
        ResultCallback,
        FlagListener,
        com.google.android.gms.ads.mediation.rtb.a_2,
        DisplayListener,
        TimeConverter,
        HostListener,
        ComponentCallback,
        SinkListener,
        CompletionCallback,
        EngineCallback,
        FutureSupplier,
        EntitySupplier,
        ValueSupplier {
  // 0 = RefreshController
  // 1 = WindowManager
  // 2 = ViewTracker
  // 3 = no target
  // 4 = TimeSource
  // 5 = EngineHolder
  // 6 = x1_2
  // 7 = GestureHandler
  // 8 = String
  // 9 = StateNotifier
  // 10 = Context
  // 11 = m1_2
  // 12 = FormatInfo
  // 13 = RefreshSession
  // 15 = RequestTracker
  // 16 = ClientCallback
  // 17 = EntityLoader
  // 18 = ListenerSet
  // 19 = SignalRequest
  // 20 = c5
  // 21 = l5
  // 22 = AppState
  // 23 = Handler
  public final int kind;

  /**
   * Holds the constructor argument, except for kind 23 where it holds a HandlerExecutor, and stays
   * null for kind 3. It is public and mutable; getValue reads it as a ValueHolder, a type no
   * constructor here takes.
   */
  public Object target;

  public TaskAdapter() {
    kind = 3;
  }

  public TaskAdapter(RefreshController target) {
    kind = 0;
    this.target = target;
  }

  public TaskAdapter(WindowManager target) {
    kind = 1;
    this.target = target;
  }

  public TaskAdapter(ViewTracker target) {
    kind = 2;
    this.target = target;
  }

  public TaskAdapter(TimeSource target) {
    kind = 4;
    this.target = target;
  }

  public TaskAdapter(EngineHolder target) {
    kind = 5;
    this.target = target;
  }

  public TaskAdapter(com.google.android.gms.internal.ads.x1_2 target) {
    kind = 6;
    this.target = target;
  }

  public TaskAdapter(GestureHandler target) {
    kind = 7;
    this.target = target;
  }

  public TaskAdapter(String target) {
    kind = 8;
    this.target = target;
  }

  public TaskAdapter(StateNotifier target) {
    kind = 9;
    this.target = target;
  }

  public TaskAdapter(Context target) {
    kind = 10;
    this.target = target;
  }

  public TaskAdapter(com.google.android.gms.internal.ads.m1_2 target) {
    kind = 11;
    this.target = target;
  }

  public TaskAdapter(FormatInfo target) {
    kind = 12;
    this.target = target;
  }

  public TaskAdapter(RefreshSession target) {
    kind = 13;
    this.target = target;
  }

  public TaskAdapter(RequestTracker target) {
    kind = 15;
    this.target = target;
  }

  public TaskAdapter(ClientCallback target) {
    kind = 16;
    this.target = target;
  }

  public TaskAdapter(EntityLoader target) {
    kind = 17;
    this.target = target;
  }

  public TaskAdapter(ListenerSet target) {
    kind = 18;
    this.target = target;
  }

  public TaskAdapter(SignalRequest target) {
    kind = 19;
    this.target = target;
  }

  public TaskAdapter(com.google.android.gms.internal.ads.c5 target) {
    kind = 20;
    this.target = target;
  }

  public TaskAdapter(com.google.android.gms.internal.ads.l5 target) {
    kind = 21;
    this.target = target;
  }

  public TaskAdapter(AppState target) {
    kind = 22;
    this.target = target;
  }

  /**
   * Wrapping the Handler lets postResponse and postError cast target to Executor and then reach
   * the handler through HandlerExecutor.handler.
   */
  public TaskAdapter(Handler target) {
    kind = 23;
    this.target = new HandlerExecutor(target);
  }

  /**
   * Static and independent of kind; each call creates new instances of every component it passes
   * in.
   */
  public static final ComponentBuilder createDefaultBuilder() {
    return new ComponentBuilder(
        new DefaultHandler(),
        new DefaultListener(),
        new CompatWrapper(new OptionSet(3)),
        new SettingSet(2),
        new PolicySet(1),
        new ModeSet(0));
  }

  @Override
  public void onDone() {}

  /**
   * Valid only for kind 1, where target is a WindowManager; passes its default display to the
   * given target.
   */
  @Override
  public void applyDisplay(DisplayTarget display) {
    display.setDisplay(((WindowManager)this.target).getDefaultDisplay());
  }

  @Override
  public Object getValue() {
    return ((ValueHolder) target).value;
  }

  /**
   * Used with kind 17; a RemoteException from load is wrapped in EntityException so callers handle
   * only the declared checked type.
   */
  @Override
  public EntityInfo getEntity() throws EntityException {
    try {
      return (EntityInfo)((EntitySource)((EntityLoader)target).source).load();
    } catch (RemoteException e) {
      throw new EntityException(e);
    }
  }

  @Override
  public long adjustTime(long time) {
    return ((TimeSource)target).convert(time);
  }

  @Override
  public void attachTo(ClientHost host) {
    host.attach(((ClientListener)target));
  }

  @Override
  public void writeString(StringSink sink) {
    sink.write(((String)target));
  }

  /**
   * Requires kind 23. The delivered flag is set while holding request.lock, so code synchronizing
   * on that lock sees it; the marker is then added and the response, with the optional runnable,
   * is posted to the handler's thread, so delivery happens later, not inside this call.
   */
  public void postResponse(NetworkRequest<?> request, NetworkResponse response, Runnable runnable) {
    synchronized (request.lock) {
      request.responseDelivered = true;
    }

    request.addMarker("post-response");
    Executor executor = (Executor) this.target;
    HandlerExecutor handlerExecutor = (HandlerExecutor) executor;
    ResponseDeliveryRunnable runnable2 = new ResponseDeliveryRunnable(request, response, runnable);
    handlerExecutor.handler.post(runnable2);
  }

  /**
   * Unlike postResponse, this leaves responseDelivered untouched and wraps the error in a
   * NetworkResponse posted with no follow-up runnable.
   */
  public void postError(NetworkRequest<?> request, NetworkError error) {
    request.addMarker("post-error");
    NetworkResponse response = new NetworkResponse(error);
    Executor executor = (Executor) this.target;
    HandlerExecutor handlerExecutor = (HandlerExecutor) executor;
    ResponseDeliveryRunnable runnable2 = new ResponseDeliveryRunnable(request, response, null);
    handlerExecutor.handler.post(runnable2);
  }

  @Override
  public void cleanup() {
    // Kind 20 clears the holder's j under its lock, the lock onEvent takes when storing and
    // activating an engine; kind 6 hands a new EngineException to the target's c; every other
    // kind, including 21, is treated as an l5 whose e is set to 1 before a() runs, both under its
    // lock.
    switch (this.kind) {
      case 20:
        com.google.android.gms.internal.ads.c5 holder = (com.google.android.gms.internal.ads.c5) this.target;
        synchronized (holder) {
          holder.j = null;
          return;
        }
      case 6:
        com.google.android.gms.internal.ads.x1_2 engineFuture = (com.google.android.gms.internal.ads.x1_2) this.target;
        engineFuture.c(new EngineException("Cannot get Javascript Engine"));
        break;
      default:
        com.google.android.gms.internal.ads.l5 state = (com.google.android.gms.internal.ads.l5) this.target;
        synchronized (state) {
          state.e = 1;
          state.a();
        }
    }
  }

  @Override
  public void onEvent(Object event) {
    // Case order does not affect matching: kinds 15 and 16 take their own cases and every other
    // kind takes default, which expects a c5 target as built for kind 20.
    switch (kind) {
      default:
        EngineHandle engine = (EngineHandle) event;

        // Storing the engine and calling activate under one lock keeps cleanup, which nulls j
        // under the same lock, from running between the two steps.
        synchronized ((com.google.android.gms.internal.ads.c5) this.target) {
          ((com.google.android.gms.internal.ads.c5) this.target).j = engine;
          ((EngineHandle)((com.google.android.gms.internal.ads.c5) this.target).j).activate();
        }

        return;
      case 15:
        RequestParams params = (RequestParams) event;
        RequestTracker tracker = (RequestTracker) target;
        tracker.listener.onParams(params);
        return;
      case 16:
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) event;
        try {
          ((ClientCallback) this.target).onDescriptor(parcelFileDescriptor);
          return;
        } catch (RemoteException ex) {
          AdUtils.logWarning("Service can't call client", ex);
          return;
        }
    }
  }

  @Override
  public void onResult(Object result) {
    // Kind 5 ignores the result value and only releases the held engine; kinds 10 and 11 hand
    // target to the result consumer; any other kind expects kind 12's FormatInfo target.
    switch (kind) {
      case 5:
        JsEngine v = (JsEngine) result;

        AdUtils.logInfo("Releasing engine reference.");
        ((EngineHolder) target).engine.release();
        return;
      case 10:
        ContextConsumer consumer = (ContextConsumer) result;
        Context context = (Context) target;
        consumer.setContext(context);
        return;
      case 11:
        CallbackConsumer callbackConsumer = (CallbackConsumer) result;
        com.google.android.gms.internal.ads.m1_2 callbackTarget = (com.google.android.gms.internal.ads.m1_2) target;
        callbackConsumer.accept(callbackTarget);
        return;
      default:
        FormatConsumer formatConsumer = (FormatConsumer) result;
        FormatInfo formatInfo = (FormatInfo) target;
        formatConsumer.accept(formatInfo);
    }
  }

  @Override
  public void onError(Throwable throwable) {
    // Kind 15 drops errors; any other kind expects a ClientCallback target as built for kind 16.
    switch (kind) {
      case 15:
        return;
      default:
        try {
          ClientCallback client = (ClientCallback) target;

          ErrorDetails exception = androidx.savedstate.d_2.b(throwable);
          String s = throwable.getMessage();
          // The throwable's own message wins: "timeout" yields ErrorInfo("timeout", code), while a
          // null or empty message falls back to the derived ErrorDetails message.
          if (s == null || s.isEmpty()) {
            s = exception.message;
          }

          ErrorInfo remoteException = new ErrorInfo(s, exception.code);
          client.onFailure(remoteException);
        } catch (RemoteException e) {
          AdUtils.logWarning("Service can't call client", e);
        }
    }
  }

  /**
   * Kind 13. Acts only after pause has set j; X gets the saved i only if i is positive and k is
   * cancelled. Short-circuit evaluation skips reading k when pause stored -1, which covers a null
   * k. j is cleared either way.
   */
  @Override
  public void resume() {
    RefreshSession session = (RefreshSession) target;

    com.google.android.gms.internal.ads.t2_2 timer = session.timer;
    synchronized (timer) {
      if (timer.j) {
        if (timer.i > 0L && timer.k.isCancelled()) {
          timer.X(timer.i);
        }

        timer.j = false;
      }
    }
  }

  /**
   * The query argument is ignored; the notifier's current state is sent to notifyState again.
   */
  @Override
  public void onFlag(boolean query) {
    StateNotifier notifier = (StateNotifier) target;

    notifier.notifyState(notifier.state);
  }

  /**
   * Returns at once when j is already set, so a second pause cannot overwrite the saved i. A live
   * k is cancelled with interruption and i becomes h minus g.b(): h = 5000 and g.b() = 2000 give i
   * = 3000, which resume later passes to X. Otherwise i is -1, which resume skips.
   */
  @Override
  public void pause() {
    RefreshSession session = (RefreshSession) target;

    com.google.android.gms.internal.ads.t2_2 timer = session.timer;
    synchronized (timer) {
      if (timer.j) {
        return;
      }

      ScheduledFuture scheduledFuture = timer.k;
      if (scheduledFuture != null && !scheduledFuture.isCancelled()) {
        timer.k.cancel(true);
        timer.i = timer.h - timer.g.b();
      } else {
        timer.i = -1L;
      }

      timer.j = true;
    }
  }

  /**
   * Kind 19. Under the registry lock, configs are found by ad unit and then format name, with
   * adapterKey's name as a second try; both ids must be non-empty, and any miss yields q7.k. The
   * lock is released before any adapter futures are created.
   */
  @Override
  public PendingFuture collectFutures() {
    SignalRequest request = (SignalRequest) target;
    AdapterRegistry registry = request.registry;
    String adunitId = request.adUnitId;
    String s = request.params.formatName;
    com.google.android.gms.internal.ads.f7 adapterConfigs;

    synchronized (registry) {
      if (!TextUtils.isEmpty(adunitId) && !TextUtils.isEmpty(s)) {
        Map map = (Map) registry.configsByAdUnit.get(adunitId);
        if (map != null) {
          List list = (List) map.get(s);
          if (list == null) {
            String baseAdapterClassName = AdUtils.adapterKey(registry.nameMapping, s, adunitId);
            list = (List) map.get(baseAdapterClassName);
          }

          if (list != null) {
            HashMap hashMap = new HashMap();
            Iterator iterator = list.iterator();

            // Groups settings by class name in list order: configs A:s1, B:s2, A:s3 give A -> [s1,
            // s3] and B -> [s2].
            while (iterator.hasNext()) {
              AdapterConfig config = (AdapterConfig) iterator.next();
              String s1 = config.className;
              if (!hashMap.containsKey(s1)) {
                ArrayList arrayList = new ArrayList();
                hashMap.put(s1, arrayList);
              }

              ((List) hashMap.get(s1)).add(config.settings);
            }

            adapterConfigs = com.google.android.gms.internal.ads.f7.a(hashMap);
          } else {
            adapterConfigs = com.google.android.gms.internal.ads.q7.k;
          }
        } else {
          adapterConfigs = com.google.android.gms.internal.ads.q7.k;
        }
      } else {
        adapterConfigs = com.google.android.gms.internal.ads.q7.k;
      }
    }

    // Each class name gets one future: an AdapterInitializer run on request.executor with that
    // class's extras bundle (null without extras or entry), passed to s8.l with the
    // ADAPTER_TIMEOUT_MS flag in milliseconds and the scheduler, then to s8.j with Throwable.class
    // and an ErrorFallback.
    ArrayList arrayList = new ArrayList();
    Iterator iterator1 = adapterConfigs.entrySet().iterator();

    while (iterator1.hasNext()) {
      Map.Entry entry = (Map.Entry) iterator1.next();
      String adapterClassName = (String) entry.getKey();
      List list1 = (List) entry.getValue();
      Bundle nds = request.params.adRequest.networkExtras;
      Bundle tempBundle = nds != null ? nds.getBundle(adapterClassName) : null;
      ChainableFuture adapterListenerAfterInitialization =
          ChainableFuture.from(
              com.google.android.gms.internal.ads.s8.i(
                  new AdapterInitializer<>(request, adapterClassName, list1, tempBundle), request.executor));

      ChainableFuture promise =
          (ChainableFuture)
              com.google.android.gms.internal.ads.s8.l(
                  adapterListenerAfterInitialization,
                  ((Long) FlagStore.INSTANCE.flags.get(Flags.ADAPTER_TIMEOUT_MS)).longValue(),
                  TimeUnit.MILLISECONDS,
                  request.scheduler);

      ErrorFallback callback = new ErrorFallback(adapterClassName, 1);
      Executor executor = request.executor;

      arrayList.add(com.google.android.gms.internal.ads.s8.j(promise, Throwable.class, callback, executor));
    }

    AdapterRegistry networkRegistry = request.registry;

    // networkConfigs goes through f7.a while the registry is locked, and the result is iterated
    // after release.
    synchronized (networkRegistry) {
      adapterConfigs = com.google.android.gms.internal.ads.f7.a(networkRegistry.networkConfigs);
    }

    iterator1 = adapterConfigs.entrySet().iterator();

    while (iterator1.hasNext()) {
      // Each NetworkConfig follows the same chain as above, with the config object in place of a
      // settings list and a NetworkErrorFallback.
      NetworkConfig adapterListenerAfterInitialization = (NetworkConfig) ((Map.Entry) iterator1.next()).getValue();
      String s1 = adapterListenerAfterInitialization.className;
      Bundle nds = request.params.adRequest.networkExtras;
      ChainableFuture initializationFuture =
          ChainableFuture.from(
              com.google.android.gms.internal.ads.s8.i(
                  new AdapterInitializer<>(
                      request,
                      s1,
                      adapterListenerAfterInitialization,
                      nds != null ? nds.getBundle(s1) : null),
                  request.executor));

      ChainableFuture adapterInstantiationFuture =
          (ChainableFuture)
              com.google.android.gms.internal.ads.s8.l(
                  initializationFuture,
                  ((Long) FlagStore.INSTANCE.flags.get(Flags.ADAPTER_TIMEOUT_MS)).longValue(),
                  TimeUnit.MILLISECONDS,
                  request.scheduler);

      arrayList.add(
          com.google.android.gms.internal.ads.s8.j(
              adapterInstantiationFuture,
              Throwable.class,
              new NetworkErrorFallback(s1, 2),
              request.executor));
    }

    // Both groups share one list, passed to s8.p and to a ResultCombiner over that same list, run
    // on request.executor.
    return com.google.android.gms.internal.ads.s8.p(arrayList).c(new ResultCombiner(arrayList), request.executor);
  }
}
