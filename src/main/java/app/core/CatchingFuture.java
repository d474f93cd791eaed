/*
 * Extends u7 with a source future, a Throwable class and a ResultFunction; t applies the given
 * function, cast to ResultFunction, to a throwable, and s passes a value to k.
 */
package app.core;

public final class CatchingFuture<V, X extends Throwable> extends com.google.android.gms.internal.ads.u7 {

  public CatchingFuture(
      PendingFuture<? extends V> future,
      Class<X> cls,
      ResultFunction<? super X, ? extends V> fallback) {
      super(future, cls, fallback);
  }

  @Override
  public final void s(Object value) {
    k(value);
  }

  @Override
  public final Object t(Object function, Throwable throwable) {
    return ((ResultFunction) function).apply(throwable);
  }
}
