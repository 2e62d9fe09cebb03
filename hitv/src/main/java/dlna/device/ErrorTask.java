/*
 * Delivers a stored exception to the callback's onDispatchError when run; postError drops null
 * callbacks before posting it to the main looper.
 */
package dlna.device;

class ErrorTask implements Runnable {
  final AsyncDispatcher dispatcher;
  final DispatchCallback callback;
  final Exception error;

  ErrorTask(AsyncDispatcher dispatcher, DispatchCallback callback, Exception error) {
    this.dispatcher = dispatcher;
    this.callback = callback;
    this.error = error;
  }

  @Override
  public void run() {
    callback.onDispatchError(error);
  }
}
