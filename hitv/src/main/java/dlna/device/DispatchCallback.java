/*
 * Receives the outcome of one dispatch, delivered on the main thread.
 */
package dlna.device;

public interface DispatchCallback {
  void onDispatchSuccess(String data);
  void onDispatchError(Exception error);
}
