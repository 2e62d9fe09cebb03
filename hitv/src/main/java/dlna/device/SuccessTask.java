/*
 * Delivers a response body to the callback's onDispatchSuccess when run; postSuccess drops null
 * callbacks before posting it to the main looper.
 */
package dlna.device;

class SuccessTask implements Runnable {
  final AsyncDispatcher dispatcher;
  final DispatchCallback callback;
  final String message;

  SuccessTask(AsyncDispatcher dispatcher, DispatchCallback callback, String message) {
    this.dispatcher = dispatcher;
    this.callback = callback;
    this.message = message;
  }

  @Override
  public void run() {
    callback.onDispatchSuccess(message);
  }
}
