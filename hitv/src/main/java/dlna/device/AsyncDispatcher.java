/*
 * Base for dispatchers that run network work on a cached thread pool and deliver results on the
 * main thread. Subclasses start work through fetchAsync or submitTask, and results come back
 * through postSuccess and postError. After release the executor reference is null, so fetchAsync
 * reports an error and submitTask silently drops the task.
 */
package dlna.device;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class AsyncDispatcher implements Dispatcher {
  private ExecutorService executor = null;

  public AsyncDispatcher() {
    executor = Executors.newCachedThreadPool();
  }

  protected final void postError(DispatchCallback callback, Exception error) {
    if (callback == null) { return; }
    // Posting to the main looper makes every callback run on the UI thread, whichever worker
    // thread produced the result; a null callback means nothing is delivered.
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new ErrorTask(this, callback, error));
  }

  protected final void postSuccess(DispatchCallback callback, String data) {
    if (callback == null) { return; }
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new SuccessTask(this, callback, data));
  }

  protected final void submitTask(Runnable task) {
    ExecutorService executor = this.executor;
    if (executor == null) { return; }
    executor.submit(task);
  }

  protected final void fetchAsync(String url, DispatchCallback callback) {
    if (TextUtils.isEmpty(url)) {
      postError(callback, new IllegalStateException("Connection url is empty."));
      return;
    }
    ExecutorService executor = this.executor;
    if (executor == null) {
      postError(callback, new IllegalStateException("HttpDispatcher need init first."));
      return;
    }
    executor.submit(new HttpGetTask(this, url, callback));
  }

  @Override
  public void release() {
    ExecutorService executor = this.executor;
    if (executor != null) { executor.shutdown(); }
    this.executor = null;
  }
}
