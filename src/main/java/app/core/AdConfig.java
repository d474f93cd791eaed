/*
 * Copies the values gathered in an AdConfigBuilder into public final fields, keeping most as they
 * are and deriving a few. The request info is rebuilt so manual impressions are on when the
 * builder asked for them. The video options fall back to those of the native options. A native
 * options object exists only when keywords were set. getShouldDelayBannerRenderingListener turns
 * the binder held by one of the two view-option objects into a listener, either in-process or
 * proxied.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

import java.util.ArrayList;

import adsize.AdSizeList;
import formats.AdViewOptions;
import formats.NativeAdOptions;
import formats.PublisherViewOptions;

public final class AdConfig {

    public final AdSizeInfo config;
    public final String adUnitId;
    public final AdRequestInfo requestInfo;
    public final ArrayList<String> keywords;
    public final ArrayList<String> testDeviceIds;
    public final NativeOptions loader;
    public final AdMetadata metadata;
    public final PublisherViewOptions onAdListener;
    public final AdViewOptions appEventListener;
    public final int timeoutMs;
    public final AdSizeList adSizes;
    public final AdExtras extras;
    public final VideoOptions adListener;
    public final ClickConfig clickListener;
    public final com.google.android.gms.internal.ads.t0_2 videoListener;
    public final boolean enabled;
    public final ContentInfo contentInfo;

    public AdConfig(AdConfigBuilder builder) {
        this.config = builder.config;
        this.adUnitId = builder.adUnitId;
        this.extras = builder.extras;
        // Rebuilt field by field so that manual impressions end up enabled when either the
        // incoming request info or the builder flag says so. Every other field passes through
        // unchanged except httpTimeout, which goes through g_2.v.
        this.requestInfo =
                new AdRequestInfo(
                        builder.requestInfo.versionCode,
                        builder.requestInfo.timestampMs,
                        builder.requestInfo.extras,
                        builder.requestInfo.genderCode,
                        builder.requestInfo.keywords,
                        builder.requestInfo.testDevice,
                        builder.requestInfo.childDirectedTreatment,
                        builder.requestInfo.manualImpressionsEnabled || builder.manualImpressionsRequested,
                        builder.requestInfo.publisherId,
                        builder.requestInfo.searchParams,
                        builder.requestInfo.location,
                        builder.requestInfo.contentUrl,
                        builder.requestInfo.networkExtras,
                        builder.requestInfo.customTargeting,
                        builder.requestInfo.categoryExclusions,
                        builder.requestInfo.requestAgent,
                        builder.requestInfo.requestPackage,
                        builder.requestInfo.designedForFamilies,
                        builder.requestInfo.adInfo,
                        builder.requestInfo.underAgeOfConsent,
                        builder.requestInfo.maxContentRating,
                        builder.requestInfo.neighboringUrls,
                        com.google.android.gms.ads.internal.util.g_2.v(builder.requestInfo.httpTimeout),
                        builder.requestInfo.adString);
        // An explicit builder value wins. Otherwise the native options' video options are used,
        // and with neither set the field is null.
        this.adListener = builder.adListener != null
                ? builder.adListener
                : (builder.nativeOptions != null ? builder.nativeOptions.videoOptions : null);
        this.keywords = builder.keywords;
        this.testDeviceIds = builder.testDeviceIds;
        // Non-null only when keywords were supplied. It then holds the builder's native options,
        // or a default built from a fresh NativeAdOptions.Builder when none were given.
        this.loader =
                this.keywords != null
                        ? (builder.nativeOptions != null
                        ? builder.nativeOptions
                        : new NativeOptions(new NativeAdOptions(new NativeAdOptions.Builder())))
                        : null;
        this.metadata = builder.metadata;
        this.timeoutMs = builder.timeoutMs;
        this.appEventListener = builder.appEventListener;
        this.onAdListener = builder.onAdListener;
        this.clickListener = builder.clickListener;
        this.videoListener = builder.videoListener;
        // Stored as a new AdSizeList built from the builder's sizes.
        this.adSizes = new AdSizeList(builder.adSizes);
        this.enabled = builder.enabled;
        this.contentInfo = builder.contentInfo;
    }

    public final DelayRenderingListener getShouldDelayBannerRenderingListener() {
        if (this.onAdListener == null && this.appEventListener == null) {
            return null;
        }
        // onAdListener takes precedence. If it is set but its binder is null, the method returns
        // null without trying appEventListener's binder.
        IBinder binder =
                this.onAdListener != null
                        ? this.onAdListener.delayRenderingBinder
                        : this.appEventListener.delayRenderingBinder;
        if (binder == null) {
            return null;
        }
        // Reads a static field of the stub, which loads the stub class.
        int descriptorId = DelayRenderingListenerStub.DESCRIPTOR_ID;
        // Standard Binder lookup: an in-process binder returns its own implementation for this
        // descriptor, which is used directly. Otherwise the binder is wrapped in a proxy that
        // forwards calls across processes.
        IInterface local = binder.queryLocalInterface(
                "com.google.android.gms.ads.internal.formats.client.IShouldDelayBannerRenderingListener");
        if (local instanceof DelayRenderingListener) {
            return (DelayRenderingListener) local;
        }
        return new DelayRenderingListenerProxy(binder);
    }
}
