/*
 * Adapts a FutureSupplier to BackgroundTask: runTask calls collectFutures and returns the
 * PendingFuture it produces, onSuccess hands that result to the wrapped future's m, and onFailure
 * hands any throwable to its l. isFinished reads the wrapped future's isDone.
 */
package app.core;

import java.util.Objects;

public final class AsyncCallableTask extends BackgroundTask {
  public final com.google.android.gms.internal.ads.y8 future;
  public final FutureSupplier callable;

  public AsyncCallableTask(
      com.google.android.gms.internal.ads.y8 future,
      FutureSupplier callable) {
    this.future = future;
    // Fails fast with NullPointerException before the callable is stored.
    Objects.requireNonNull(callable);
    this.callable = callable;
  }

  @Override
  public final Object runTask() {
    PendingFuture result = callable.collectFutures();
    com.google.android.gms.internal.ads.w5.d(
        result,
        "AsyncCallable.call returned null instead of a Future. Did you mean to return immediateFuture(null)? %s",
        callable);
    return result;
  }

  @Override
  public final boolean isFinished() {
    return future.isDone();
  }

  @Override
  public final void onSuccess(Object future) {
    PendingFuture result = (PendingFuture) future;
    this.future.m(result);
  }

  @Override
  public final void onFailure(Throwable throwable) {
    this.future.l(throwable);
  }

  @Override
  public final String describe() {
    return callable.toString();
  }
}
