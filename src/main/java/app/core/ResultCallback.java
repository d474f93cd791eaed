/*
 * Generic callback that receives a single result of type T.
 */
package app.core;

public interface ResultCallback<T> {

  void onResult(T result);
}
