/*
 * One class stands in for many small callbacks and tasks: each constructor fixes kind and puts
 * what that kind needs into first and second, and the interface methods switch on kind to decide
 * what to cast those two fields to and what to call. Failure and success callbacks either report
 * to a listener, send URLs, run an adapter chain or update a queue. Kind 18 forwards every
 * viewability call to one of two trackers picked by a flag. Kinds 23 and 24 back tokenizing and
 * list-building helpers. A method should only be used on an instance whose kind stores the types
 * it casts, since a mismatch can end in ClassCastException.
 */
package roomruntime;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import adapters.AdapterListener;

import adevents.AdEventCallback;

import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.internal.ads.d3_2;
import com.google.android.gms.internal.ads.e7;
import com.google.android.gms.internal.ads.f1_2;
import com.google.android.gms.internal.ads.g1_2;
import com.google.android.gms.internal.ads.g2_2;
import com.google.android.gms.internal.ads.h0_2;
import com.google.android.gms.internal.ads.j1_2;
import com.google.android.gms.internal.ads.l5;
import com.google.android.gms.internal.ads.n0_2;
import com.google.android.gms.internal.ads.n2_2;
import com.google.android.gms.internal.ads.s8;
import com.google.android.gms.internal.ads.t1_2;
import com.google.android.gms.internal.ads.v0_2;

import errors.LoadFailure;

import futures.CallbackListener;
import futures.EmptyResultTask;

import loading.LoadResultCallback;

import logging.Logger;

import signals.ErrorRecovery;
import signals.NextStepFunction;
import signals.QueryInfo;
import signals.RequestCache;
import signals.SignalGenerator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.ActionHandler;
import app.core.AdLoadListener;
import app.core.AdapterChain;
import app.core.ChainCompletion;
import app.core.CharFilter;
import app.core.DatabaseHelper;
import app.core.DatabaseTask;
import app.core.DispatchTask;
import app.core.EngineReference;
import app.core.FixedList;
import app.core.Flag;
import app.core.FlagKeys;
import app.core.Flags;
import app.core.InjectionProvider;
import app.core.JsBridge;
import app.core.KeyValueSink;
import app.core.ListPair;
import app.core.LoadError;
import app.core.LoaderHolder;
import app.core.MediationAdapterWrapper;
import app.core.MediationCallback;
import app.core.MediationListener;
import app.core.MediationLoadListener;
import app.core.NativeAdEventListener;
import app.core.NativeAdInteraction;
import app.core.NativeAdViewController;
import app.core.NativeCallback;
import app.core.PendingLoads;
import app.core.PendingRequest;
import app.core.PendingResult;
import app.core.QueryInfoCallback;
import app.core.ResultCallback;
import app.core.ResultSink;
import app.core.SeparatorStrategy;
import app.core.ServiceInfo;
import app.core.SessionDelegate;
import app.core.SplitIterable;
import app.core.SplitIterator;
import app.core.Task;
import app.core.TaskQueue;
import app.core.TokenSource;
import app.core.UrlLoadListener;
import app.core.ValueConsumer;
import app.core.ViewabilityTracker;

import runtime.Services;
import runtime.Session;

import text.CharPredicate;

import values.ValueSupplier;

import wrapping.WrappedObject;

/**
 * Implements twelve interfaces at once; which of them an instance really serves depends on its
 * kind.
 */
public class Dispatcher implements UrlLoadListener, AdEventCallback, ResultCallback, TokenSource, MediationLoadListener, com.google.android.gms.ads.mediation.b_2, NativeAdInteraction, NativeAdEventListener, ActionHandler, ValueConsumer, ViewabilityTracker, DatabaseTask {

	/**
	 * Builds a kind-23 tokenizer: second gets a SeparatorStrategy over the given predicate and
	 * first gets CharFilter.DEFAULT.
	 */
	public static Dispatcher create(CharPredicate separator) {
		return new Dispatcher(new SeparatorStrategy(separator), null);
	}

	// Selects which behaviour the shared callback methods run and how first/second are typed.
	public final int kind;
	/**
	 * Main operand of the current kind, such as the callback for kinds 3 and 12, the URL for kinds
	 * 1 and 25, or a list for kind 24.
	 */
	public Object first;
	/**
	 * Partner object, such as the SignalGenerator for kind 3 or the AdapterChain for kind 12; for
	 * kind 4 it caches the frozen map and starts null.
	 */
	public Object second;
	
	/**
	 * Kind 4 starts with an empty HashMap in first and null in second, which getMergedMap later
	 * fills.
	 */
	public Dispatcher() {
		this.kind = 4;
		this.first = new HashMap<>();
	}

	/**
	 * Kind 3 reports and passes on the failure, kind 11 still sends URLs, kind 12 forwards it and
	 * finishes the chain, kind 16 ignores it, kind 20 clears d, and any other kind goes to the
	 * session listener.
	 */
	@Override
	public void onFailure(Throwable throwable) {
		switch(kind) {
			case 3: {
				String message = throwable.getMessage();
				t1_2 reporting = Services.INSTANCE.errorReporting;
				j1_2.d(reporting.e, reporting.f).a(throwable, "SignalGeneratorImpl.generateSignals");
				SignalGenerator.report((SignalGenerator)second, "sgf", "sgf_reason", message);

				// A null message becomes the text "null", so the callback receives "Internal
				// error. null"; the capacity is only a size hint.
				try {
					((QueryInfoCallback)first).onError((new StringBuilder(36 + String.valueOf(message).length())).append("Internal error. ").append(message).toString());
				} catch (RemoteException e) {
					// An unreachable callback is only logged; the failure is not rethrown.
					Logger.error("", e);
				}

				return;
			}
			// Even on failure the built URLs are sent, with null where onSuccess passes its
			// result.
			case 11:
				((n2_2)second).l.send(((n2_2)second).k.buildUrls(((n2_2)second).i_3, ((n2_2)second).j, false, (String)first, (String)null, ((n2_2)second).j.urls));
				return;
			// The callback hears the failure before the chain is finished.
			case 12:
				((ResultCallback)first).onFailure(throwable);
				AdapterChain.finish((AdapterChain)second);
				return;
			case 16:
				return;
			case 20:
				// Takes the same lock as the kind-20 branch of onSuccess, so clearing d cannot
				// interleave with that requeue.
				synchronized((l5)second) {
					((l5)second).d = null;
					return;
				}
			// Used by kind 21, built from a Session and a Task, whose delegate listener is told
			// which task failed.
			default:
				((SessionDelegate)((Session)second).delegate).listener.onTaskFailed((Task)first, throwable);
		}
	}

	/**
	 * Used by kind 1: logs the URL and error, then completes the callback with a null result.
	 * Capacity 21 covers "Failed to load URL: " (20 characters) plus the newline.
	 */
	@Override
	public void onLoadFailed(LoadError error) {
		String url = (String)first;
		String description = error.toString();
		Logger.warn((new StringBuilder(21 + String.valueOf(url).length() + String.valueOf(description).length())).append("Failed to load URL: ").append(url).append("\n").append(description).toString());
		((LoadResultCallback)second).onResult(null);
	}

	/**
	 * Used by kind 15: posts an htmlLoaded message over the bridge, carrying the id taken from the
	 * request map.
	 */
	@Override
	public void onPageLoaded(boolean loaded) {
		JsBridge bridge = (JsBridge)first;
		Map request = (Map)second;
		HashMap map = new HashMap<>();
		map.put("messageType", "htmlLoaded");
		map.put("id", (String)request.get("id"));
		bridge.channel.sendMessage("sendMessageToNativeJs", map);
	}

	/**
	 * Kind 14 builds asset JSON from the controller on each call; any other kind returns first as
	 * stored, so first must already be a JSONObject.
	 */
	@Override
	public JSONObject toJson() {
		switch(kind) {
			case 14:
				return ((NativeAdViewController)first).getAssetJson();
			default:
				return (JSONObject)first;
		}
	}

	/**
	 * Kind 8 logs, then notifies the listener three times in order: error object, code with
	 * message, code alone. Other kinds (kind 9) forward the converted error to the
	 * MediationCallback. A RemoteException stops the remaining notifications and is only logged.
	 */
	@Override
	public void onAdFailedToLoad(LoadFailure failure) {
		switch(kind) {
			case 8:
				try {
					String adapterName = ((MediationAdapterWrapper)second).adapter.getClass().getCanonicalName();
					int code = failure.code;
					String message = failure.message;
					String domain = failure.domain;
					// Capacity 85 is the 74 characters of fixed text plus room for an int code of
					// up to 11 characters, such as -2147483648.
					Logger.debug((new StringBuilder(85 + String.valueOf(adapterName).length() + String.valueOf(message).length() + String.valueOf(domain).length())).append(adapterName).append("failed to load mediation ad: ErrorCode = ").append(code).append(". ErrorMessage = ").append(message).append(". ErrorDomain = ").append(domain).toString());
					((MediationListener)first).onFailedWithError(failure.toInternal());
					((MediationListener)first).onFailedWithCode(failure.code, failure.message);
					((MediationListener)first).onFailed(failure.code);
				} catch (RemoteException e) {
					Logger.error("", e);
				}

				return;
			default:
				try {
					((MediationCallback)first).onLoadFailure(failure.toInternal());
				} catch (RemoteException e) {
					Logger.error("", e);
				}

		}
	}

	/**
	 * Reads PREFER_FIRST_TRACKER on every call, so a flag change affects the next forwarded call:
	 * true picks first, false picks second.
	 */
	public ViewabilityTracker delegate() {
		Flag flag = FlagKeys.PREFER_FIRST_TRACKER;
		return (ViewabilityTracker)(((Boolean)Flags.instance.store.get(flag)).booleanValue() ? first : second);
	}

	/**
	 * Kind 3 validates the QueryInfo, kind 12 links the pending loads into one chain, and kind 20
	 * requeues its request.
	 */
	@Override
	public void onSuccess(Object result) {
		switch(kind) {
			case 3: {
				QueryInfo queryInfo = (QueryInfo)result;
				// With QUERY_INFO_ENABLED off, the result is dropped and the callback gets an
				// error instead.
				if (!((Boolean)Flags.instance.store.get(FlagKeys.QUERY_INFO_ENABLED)).booleanValue()) {
					try {
						((QueryInfoCallback)first).onError("QueryInfo generation has been disabled.");
					} catch (RemoteException e) {
						String description = String.valueOf(e);
						// The 39 in the capacity is the length of the fixed text placed before the
						// exception.
						Logger.info((new StringBuilder(39 + String.valueOf(description).length())).append("QueryInfo generation has been disabled.").append(description).toString());
					}
				} else {
					try {
						SignalGenerator generator;
						String action;
						String key;
						String value;
						// Each failing branch sets generator, action, key and value, then breaks
						// out of this block to the single report call below.
						report: {
							// A null QueryInfo still counts as success: the callback gets three
							// nulls and the report uses rid -1.
							if (queryInfo == null) {
								((QueryInfoCallback)first).onSuccess((String)null, (String)null, (String)null);
								generator = (SignalGenerator)second;
								action = "sgs";
								key = "rid";
								value = "-1";
							} else {
								JSONObject request;
								try {
									request = new JSONObject(queryInfo.request);
								} catch (JSONException e) {
									Logger.warn("Failed to create JSON object from the request string.");
									((QueryInfoCallback)first).onError((new StringBuilder(33 + String.valueOf(e).length())).append("Internal error for request JSON: ").append(e).toString());
									generator = (SignalGenerator)second;
									action = "sgf";
									key = "sgf_reason";
									value = "request_invalid";
									break report;
								}

								// optString yields "" for a missing key, so a missing or empty
								// request_id both take the rid_missing branch.
								String requestId = request.optString("request_id", "");
								if (TextUtils.isEmpty(requestId)) {
									Logger.warn("The request ID is empty in request JSON.");
									((QueryInfoCallback)first).onError("Internal error: request ID is empty in request JSON.");
									generator = (SignalGenerator)second;
									action = "sgf";
									key = "sgf_reason";
									value = "rid_missing";
									break report;
								}

								// When STORE_REQUEST_IDS is on, the request JSON is stored under
								// its id with the current clock time. prune runs inside the same
								// lock, so insertion and pruning happen as one step.
								if (((Boolean)Flags.instance.store.get(FlagKeys.STORE_REQUEST_IDS)).booleanValue()) {
									RequestCache cache = ((SignalGenerator)second).requestCache;
									String requestJson = queryInfo.request;
									synchronized (cache) {
										cache.entries.put(requestId, new Pair<>(Services.INSTANCE.clock.now(), requestJson));
										cache.prune();
									}
								}

								((QueryInfoCallback)first).onSuccess(queryInfo.query, queryInfo.request, queryInfo.extras);
								SignalGenerator.report((SignalGenerator)second, "sgs", "rid", requestId);
								// Returning here skips the shared report after the block, which
								// only the branches above feed.
								return;
							}
						}

						SignalGenerator.report(generator, action, key, value);
					} catch (RemoteException e) {
						Logger.error("", e);
					}
				}

				return;
			}
			// The result string goes into the URL build where onFailure passes null.
			case 11:
				((n2_2)second).l.send(((n2_2)second).k.buildUrls(((n2_2)second).i_3, ((n2_2)second).j, false, (String)first, (String)result, ((n2_2)second).j.urls));
				return;
			case 12: {
				PendingLoads loads = (PendingLoads)result;
				AdapterChain chain = (AdapterChain)second;
				List futures = loads.futures;
				ResultCallback callback = (ResultCallback)first;
				// A null or empty list skips chaining and runs EmptyResultTask on the chain's
				// executor.
				if (futures != null && !futures.isEmpty()) {
					PendingResult chained = s8.a(null);

					// Each future, in list order, is folded into chained with an ErrorRecovery for
					// Throwable and a NextStepFunction holding that future, both on
					// chain.executor.
					for (PendingResult future : (List<PendingResult>)futures) {
						chained = s8.m(s8.k(chained, Throwable.class, new ErrorRecovery(callback), chain.executor), new NextStepFunction(chain, callback, future), chain.executor);
					}

					ChainCompletion completion = new ChainCompletion(chain, callback);
					Executor executor = chain.executor;
					// ChainCompletion is attached to the final value of chained and runs on the
					// same executor.
					chained.addListener(new CallbackListener(chained, completion), executor);
					return;
				}

				chain.executor.execute(new EmptyResultTask(callback));
				return;
			}
			case 16:
				((g2_2)result).m0((String)first, (NativeCallback)second);
				return;
			case 20:
				// Under the queue's lock, d is cleared and the request goes back to the front of
				// c; a() is called only when e equals 1.
				synchronized((l5)second) {
					((l5)second).d = null;
					((l5)second).c.addFirst((PendingRequest)first);
					if (((l5)second).e == 1) {
						((l5)second).a();
					}

					return;
				}
			// Kind 21 tells the session's listener that the task completed.
			default:
				((SessionDelegate)((Session)second).delegate).listener.onTaskCompleted((Task)first);
		}
	}

	/**
	 * Kind 10 hands the supplier's value to the sink with -1 as the first argument; other kinds
	 * (kind 22) put a DispatchTask wrapping this instance on the queue.
	 */
	public void execute() {
		switch(kind) {
			case 10:
				((ResultSink)second).deliver(-1, ((ValueSupplier)first).get());
				return;
			default:
				((TaskQueue)second).enqueue(new DispatchTask(this));
		}
	}

	@Override
	public String toString() {
		// Kind 5 returns the description fetched in its constructor, which is null if that fetch
		// threw; other kinds use Object's toString.
		switch(kind) {
			case 5:
				return (String)first;
			default:
				return super.toString();
		}
	}

	@Override
	public Object compute() {
		// No kind check is made: the Flag in second is read from the e field of the h0_2 in first.
		h0_2 source = (h0_2)this.first;
		return ((Flag)this.second).readFrom(source.e);
	}

	@Override
	public void invoke() {
		switch(kind) {
			case 7:
				// Kind 7: under the engine's lock, g is set to 1 and the EngineReference in first
				// is released.
				synchronized(((v0_2)this.second).a) {
					((v0_2)second).g = 1;
					Logger.verbose("Failed loading new engine. Marking new engine destroyable.");
					((EngineReference)this.first).release();
				}

				return;
			case 14: {
				NativeAdViewController controller = (NativeAdViewController)this.first;
				// Kind 14 calls onClick once, with the ViewGroup from second, if any asset name in
				// d3_2.r has a registered view; with no views map or no match, nothing happens.
				e7<String> assetNames = d3_2.r;
				Map<String, WeakReference<View>> views = controller.getAssetViews();
				if (views != null) {
					// The name list is read as a FixedList, by index up to its count.
					FixedList names = (FixedList)assetNames;
					int count = names.count;
					for (int index = 0; index < count; index++) {
						if (views.get((String)names.get(index)) != null) {
							((NativeAdViewController)this.first).onClick((ViewGroup)this.second);
							return;
						}
					}
				}
				return;
			}
			// Kind 19 hands the n0_2 value in second to the holder's listener.
			default:
				((AdLoadListener)((LoaderHolder)this.first).listener).deliver((n0_2)this.second);
		}
	}

	/**
	 * Kind 24 collects two lists for build. A side given capacity 0 gets the immutable
	 * Collections.emptyList, so adding to that side throws UnsupportedOperationException.
	 */
	public Dispatcher(int firstCapacity, int secondCapacity) {
		this.kind = 24;
		this.first = firstCapacity == 0 ? Collections.emptyList() : new ArrayList<>(firstCapacity);
		this.second = secondCapacity == 0 ? Collections.emptyList() : new ArrayList<>(secondCapacity);
	}

	public Dispatcher(n2_2 owner, String value) {
		this.kind = 11;
		this.second = owner;
		this.first = value;
	}

	/**
	 * The adapter goes into second and the listener into first, the reverse of the parameter
	 * order.
	 */
	public Dispatcher(MediationAdapterWrapper adapter, MediationListener listener) {
		this.kind = 8;
		this.second = adapter;
		this.first = listener;
	}

	public Dispatcher(MediationCallback callback, MediationListener listener) {
		this.kind = 9;
		this.first = callback;
		this.second = listener;
	}

	public Dispatcher(Session session, Task task) {
		this.kind = 21;
		this.second = session;
		this.first = task;
	}

	/**
	 * Kind 22 leaves first null; execute only uses second.
	 */
	public Dispatcher(TaskQueue queue) {
		this.kind = 22;
		this.second = queue;
	}

	public Dispatcher(ValueSupplier supplier, ResultSink sink) {
		this.kind = 10;
		this.first = supplier;
		this.second = sink;
	}

	public Dispatcher(String url, LoadResultCallback callback) {
		this.kind = 1;
		this.first = url;
		this.second = callback;
	}

	public Dispatcher(String url, LoadError error) {
		this.kind = 25;
		this.first = url;
		this.second = error;
	}

	public Dispatcher(l5 queue, PendingRequest request) {
		this.kind = 20;
		this.second = queue;
		this.first = request;
	}

	public Dispatcher(JsBridge bridge, Map request) {
		this.kind = 15;
		this.first = bridge;
		this.second = request;
	}

	public Dispatcher(CustomEventAdapter adapter, AdapterListener listener) {
		this.kind = 2;
		this.first = adapter;
		this.second = listener;
	}

	public Dispatcher(DatabaseHelper helper, String value) {
		this.kind = 17;
		this.first = helper;
		this.second = value;
	}

	public Dispatcher(String value, NativeCallback callback) {
		this.kind = 16;
		this.first = value;
		this.second = callback;
	}

	/**
	 * Both trackers are kept, and delegate chooses between them on each call.
	 */
	public Dispatcher(ViewabilityTracker primary, ViewabilityTracker fallback) {
		this.kind = 18;
		this.first = primary;
		this.second = fallback;
	}

	public Dispatcher(v0_2 engine, EngineReference reference) {
		this.kind = 7;
		this.second = engine;
		this.first = reference;
	}

	/**
	 * second keeps the separator strategy for tokenIterator, and first starts as
	 * CharFilter.DEFAULT.
	 */
	public Dispatcher(SeparatorStrategy strategy, byte[] unused) {
		this.kind = 23;
		CharFilter filter = CharFilter.DEFAULT;
		this.second = strategy;
		this.first = filter;
	}

	public Dispatcher(LoaderHolder holder, n0_2 value) {
		this.kind = 19;
		this.first = holder;
		this.second = value;
	}

	public Dispatcher(SignalGenerator generator, QueryInfoCallback callback) {
		this.kind = 3;
		this.second = generator;
		this.first = callback;
	}

	/**
	 * The description is fetched once here; a RemoteException is logged and leaves first null,
	 * which toString then returns.
	 */
	public Dispatcher(ServiceInfo info) {
		this.kind = 5;
		this.second = info;

		String description;
		try {
			description = info.getDescription();
		} catch (RemoteException e) {
			Logger.error("", e);
			description = null;
		}

		this.first = description;
	}

	/**
	 * The chain in second supplies the executor that the kind-12 branch of onSuccess runs
	 * everything on.
	 */
	public Dispatcher(AdapterChain chain, ResultCallback callback) {
		this.kind = 12;
		this.second = chain;
		this.first = callback;
	}

	public Dispatcher(NativeAdViewController controller, ViewGroup group) {
		this.kind = 14;
		this.first = controller;
		this.second = group;
	}

	@Override
	public void startSession(WrappedObject session) {
		this.delegate().startSession(session);
	}

	/**
	 * Used by kind 17: runs DatabaseHelper.handle on the given database with the string in second,
	 * and always returns null.
	 */
	@Override
	public Object apply(Object database) {
		String value = (String)this.second;
		DatabaseHelper.handle((SQLiteDatabase)database, value);
		return null;
	}

	/**
	 * Writes first as the key and second as the value into the sink; both must be strings.
	 */
	@Override
	public void accept(Object sink) {
		String key = (String)this.first;
		String value = (String)this.second;
		((KeyValueSink)sink).put(key, value);
	}

	@Override
	public JSONObject clickJson() {
		return ((NativeAdViewController)this.first).getClickJson();
	}

	@Override
	public void finishSession(WrappedObject session) {
		this.delegate().finishSession(session);
	}

	/**
	 * The first call copies the map in first into an unmodifiable map cached in second. Later
	 * calls return that same snapshot, so entries added to first afterwards don't show.
	 * synchronized keeps two threads from building separate snapshots.
	 */
	public synchronized Map<String, String> getMergedMap() {
		if ((Map)this.second == null) {
			this.second = Collections.unmodifiableMap(new HashMap<>((Map)this.first));
		}

		return (Map)this.second;
	}

	@Override
	public void registerAdView(WrappedObject session, View view) {
		this.delegate().registerAdView(session, view);
	}

	@Override
	public WrappedObject createTypedSessionWithExtra(String version, WebView webView, String vendor, String framework, String owner, String extra, g1_2 creativeType, f1_2 eventOwner, String customReference) {
		// The vendor and framework arguments are replaced by "" and "javascript" before
		// forwarding, here and in the other createSession variants.
		return this.delegate().createTypedSessionWithExtra(version, webView, "", "javascript", owner, extra, creativeType, eventOwner, customReference);
	}

	@Override
	public WrappedObject createSessionWithExtra(String version, WebView webView, String vendor, String framework, String owner, String extra) {
		return this.delegate().createSessionWithExtra(version, webView, "", "javascript", owner, extra);
	}

	/**
	 * For kind 24; returns this so calls can be chained before build.
	 */
	public Dispatcher addToFirst(InjectionProvider provider) {
		((List)this.first).add(provider);
		return this;
	}

	@Override
	public WrappedObject createTypedSession(String version, WebView webView, String vendor, String framework, String owner, g1_2 creativeType, f1_2 eventOwner, String customReference) {
		return this.delegate().createTypedSession(version, webView, "", "javascript", owner, creativeType, eventOwner, customReference);
	}

	/**
	 * Forwards the touch to the controller with no view.
	 */
	@Override
	public void handleTouch(MotionEvent event) {
		((NativeAdViewController)this.first).onTouch((View)null, event);
	}

	@Override
	public boolean initialize(Context context) {
		return this.delegate().initialize(context);
	}

	@Override
	public void addObstruction(WrappedObject session, View view) {
		this.delegate().addObstruction(session, view);
	}

	public Iterable<String> tokens(CharSequence sequence) {
		// Fails fast with NullPointerException on a null sequence, before the lazy iterable is
		// built.
		sequence.getClass();
		return new SplitIterable(this, sequence);
	}

	@Override
	public WrappedObject createSession(String version, WebView webView, String vendor, String framework, String owner) {
		return this.delegate().createSession(version, webView, "", "javascript", owner);
	}

	@Override
	public String getVersion(Context context) {
		return this.delegate().getVersion(context);
	}

	public Dispatcher addToSecond(InjectionProvider provider) {
		((List)this.second).add(provider);
		return this;
	}

	/**
	 * Wraps the two lists as they are, so a side that was created with capacity 0 stays an
	 * immutable empty list.
	 */
	public ListPair build() {
		return new ListPair<>((List)this.first, (List)this.second);
	}

	/**
	 * Kind 23: the iterator splits the sequence using the strategy in second and this instance.
	 */
	public Iterator<String> tokenIterator(CharSequence charSequence) {
		SeparatorStrategy strategy = (SeparatorStrategy)this.second;
		return new SplitIterator(strategy, this, charSequence);
	}
}
