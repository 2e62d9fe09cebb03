/*
 * Performs one HTTP GET on an executor thread and reports through the dispatcher's main-thread
 * posts: the body on status 200, otherwise the exception.
 */
package dlna.device;

import android.util.Log;

import com.dalnorix.library.dlna.multicast.MulticastConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpGetTask implements Runnable {
  final AsyncDispatcher dispatcher;
  final String url;
  final DispatchCallback callback;

  HttpGetTask(AsyncDispatcher dispatcher, String url, DispatchCallback callback) {
    this.dispatcher = dispatcher;
    this.url = url;
    this.callback = callback;
  }

  @Override
  public void run() {
    HttpURLConnection connection = null;
    try {
      if (DlnaManager.debugEnabled) { Log.d(DlnaManager.TAG, url); }
      connection = (HttpURLConnection) new URL(url).openConnection();
      // Connecting and reading each wait at most PING_INTERVAL milliseconds.
      connection.setConnectTimeout(MulticastConfig.PING_INTERVAL);
      connection.setReadTimeout(MulticastConfig.PING_INTERVAL);
      connection.setRequestMethod("GET");
      connection.connect();
      int responseCode = connection.getResponseCode();
      // Any status other than 200, even another 2xx code, becomes an error carrying the server's
      // status message.
      if (responseCode != HttpURLConnection.HTTP_OK) {
        throw new IllegalStateException(connection.getResponseMessage());
      }
      BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
      StringBuilder builder = new StringBuilder();
      String line;
      // readLine strips line breaks, so a multi-line body arrives as one string with no
      // separators.
      while ((line = reader.readLine()) != null) { builder.append(line); }
      reader.close();
      dispatcher.postSuccess(callback, builder.toString());
    } catch (Exception e) {
      dispatcher.postError(callback, e);
    } finally {
      // Disconnect runs on success and failure alike, after the callback has been posted.
      if (connection != null) { connection.disconnect(); }
    }
  }
}
