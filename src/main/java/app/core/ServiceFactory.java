/*
 * Builds one of two object graphs from twelve injected providers, with kind deciding which: kind 0
 * builds an n2_2 and every other kind builds an AdLoader. The constructor stores the providers
 * identically for every kind, so kind only changes behaviour in get(). The default branch reads
 * the same slots as provider types other than their declared generic types, so each argument's
 * slot must match that branch's casts. Each get() call constructs a new result object from values
 * fetched from the providers at that moment.
 */
package app.core;

import android.content.Context;
import android.view.View;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class ServiceFactory implements Provider {

  /**
   * Field names and generic types describe the kind 0 roles; for other kinds get() reads these
   * slots as other types, for example context as an AppStateProvider and modeConfigProvider as a
   * RequestTrackerProvider.
   */
  public final InjectionProvider<Context> context;
  public final InjectionProvider<Executor> executor;
  public final InjectionProvider<Executor> backgroundExecutor;
  public final InjectionProvider<ScheduledExecutorService> scheduler;
  public final InjectionProvider<RequestParams> requestParamsProvider;
  public final InjectionProvider<ResponseParams> responseParamsProvider;
  public final InjectionProvider<SignalCollector> signalCollectorProvider;
  public final InjectionProvider<SignalSource> signalSourceProvider;
  public final InjectionProvider<View> viewProvider;
  public final InjectionProvider<TaskRunner> taskRunnerProvider;
  public final InjectionProvider<ModeConfig> modeConfigProvider;
  public final InjectionProvider<ModeSet> modeSetProvider;
  /**
   * 0 selects the n2_2 branch of get(); 1 and any other value select the AdLoader branch.
   */
  public final int kind;

  public ServiceFactory(
      InjectionProvider<Context> context,
      InjectionProvider<Executor> executor,
      InjectionProvider<Executor> backgroundExecutor,
      InjectionProvider<ScheduledExecutorService> scheduler,
      InjectionProvider<RequestParams> requestParamsProvider,
      InjectionProvider<ResponseParams> responseParamsProvider,
      InjectionProvider<SignalCollector> signalCollectorProvider,
      InjectionProvider<SignalSource> signalSourceProvider,
      InjectionProvider<View> viewProvider,
      InjectionProvider<TaskRunner> taskRunnerProvider,
      InjectionProvider<ModeConfig> modeConfigProvider,
      InjectionProvider<ModeSet> modeSetProvider,
      int kind) {
    this.kind = kind;
    // All three branches assign identical values, so any int is accepted and no kind is rejected
    // at construction.
    switch (this.kind) {
      case 0 -> {
        this.context = context;
        this.executor = executor;
        this.backgroundExecutor = backgroundExecutor;
        this.scheduler = scheduler;
        this.requestParamsProvider = requestParamsProvider;
        this.responseParamsProvider = responseParamsProvider;
        this.signalCollectorProvider = signalCollectorProvider;
        this.signalSourceProvider = signalSourceProvider;
        this.viewProvider = viewProvider;
        this.taskRunnerProvider = taskRunnerProvider;
        this.modeConfigProvider = modeConfigProvider;
        this.modeSetProvider = modeSetProvider;
      }
      case 1 -> {
        this.context = context;
        this.executor = executor;
        this.backgroundExecutor = backgroundExecutor;
        this.scheduler = scheduler;
        this.requestParamsProvider = requestParamsProvider;
        this.responseParamsProvider = responseParamsProvider;
        this.signalCollectorProvider = signalCollectorProvider;
        this.signalSourceProvider = signalSourceProvider;
        this.viewProvider = viewProvider;
        this.taskRunnerProvider = taskRunnerProvider;
        this.modeConfigProvider = modeConfigProvider;
        this.modeSetProvider = modeSetProvider;
      }
      default -> {
        this.context = context;
        this.executor = executor;
        this.backgroundExecutor = backgroundExecutor;
        this.scheduler = scheduler;
        this.requestParamsProvider = requestParamsProvider;
        this.responseParamsProvider = responseParamsProvider;
        this.signalCollectorProvider = signalCollectorProvider;
        this.signalSourceProvider = signalSourceProvider;
        this.viewProvider = viewProvider;
        this.taskRunnerProvider = taskRunnerProvider;
        this.modeConfigProvider = modeConfigProvider;
        this.modeSetProvider = modeSetProvider;
      }
    }
  }

  @Override
  public final Object get(){
    switch (this.kind) {
      case 0 -> {
        // context is cast to ContextProviderFactory and asked for its Context through getContext
        // rather than get().
        Context appContext = ((ContextProviderFactory)context).getContext();
        // The executor passed on is TaskExecutors.BACKGROUND; the local name shadows the executor
        // field, which this branch never reads.
        TaskExecutor executor = TaskExecutors.BACKGROUND;
        com.google.android.gms.internal.ads.s8.c(executor);
        // modeSetProvider is not read here: a fresh ModeSet(0) and null fill the last two
        // arguments.
        return new com.google.android.gms.internal.ads.n2_2(appContext, executor, backgroundExecutor.get(), scheduler.get(),
                ((RequestParamsProvider)requestParamsProvider).provide(), ((ResponseParamsProvider)responseParamsProvider).provide(),
                signalCollectorProvider.get(), signalSourceProvider.get(),
                viewProvider.get(), taskRunnerProvider.get(), modeConfigProvider.get(), new ModeSet(0), null);
      }
      default -> {
        // The cast through Object skips the compile-time check between InjectionProvider<Context>
        // and AppStateProvider, so a wrongly typed argument only surfaces as ClassCastException
        // when get() runs.
        AppStateProvider appStateProvider = (AppStateProvider)(Object)context;
        AppState appState = appStateProvider.get();
        LoaderConfigProvider loaderConfigProvider = (LoaderConfigProvider)(Object)executor;
        LoaderConfig loaderConfig = loaderConfigProvider.provide();
        // Here the value returned by backgroundExecutor, not the provider itself, is cast to
        // SignalLoader; responseParamsProvider and signalCollectorProvider are unwrapped the same
        // way below.
        SignalLoader signalLoader = (SignalLoader)backgroundExecutor.get();
        PreferencesProvider preferencesProvider = (PreferencesProvider)(Object)scheduler;
        Preferences preferences = preferencesProvider.get();
        CacheManagerProvider cacheManagerProvider = (CacheManagerProvider)requestParamsProvider;
        CacheManager cacheManager = cacheManagerProvider.get();
        EventBus eventBus = (EventBus)responseParamsProvider.get();
        RequestParams requestParams = (RequestParams)signalCollectorProvider.get();
        LoadMonitorProvider loadMonitorProvider = (LoadMonitorProvider)(Object)signalSourceProvider;
        LoadMonitor loadMonitor = loadMonitorProvider.get();
        LoaderFactoryProvider loaderFactoryProvider = (LoaderFactoryProvider)(Object)viewProvider;
        LoaderFactory loaderFactory = loaderFactoryProvider.get();
        // As in the kind 0 branch, the shared BACKGROUND executor is used rather than an injected
        // one.
        TaskExecutor executor2 = TaskExecutors.BACKGROUND;
        com.google.android.gms.internal.ads.s8.c(executor2);
        RequestTrackerProvider requestTrackerProvider = (RequestTrackerProvider)(Object)modeConfigProvider;
        RequestTracker requestTracker = requestTrackerProvider.get();
        // taskRunnerProvider is not read in this branch, and modeSetProvider's value is cast to
        // ResultReporter for the final argument.
        return new AdLoader<>(appState, loaderConfig, signalLoader, preferences, cacheManager, eventBus, requestParams,
                loadMonitor, loaderFactory, executor2, requestTracker, (ResultReporter)modeSetProvider.get());
      }
    }
  }
}
