/*
 * Provides an Android Context by reading it from the injected provider. The provider is cast to
 * ContextSource on each call, so get() and getContext() both return the Context it currently
 * reports.
 */
package app.core;

import android.content.Context;

public final class ContextProviderFactory implements Provider {
    public final InjectionProvider<Context> contextProvider;

    public ContextProviderFactory(Module module, InjectionProvider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // The cast throws ClassCastException if the injected provider does not also implement
        // ContextSource.
        return ((ContextSource) this.contextProvider).getContext();
    }

    public final Context getContext() {
        return ((ContextSource) this.contextProvider).getContext();
    }
}
