/*
 * Dispatches EventRequests over plain HTTP, choosing the target host in three steps: a cached host
 * address first, then a single control address used without probing, then a background probe over
 * several addresses.
 */
package dlna.device;

import android.text.TextUtils;

import app.remote.event.EventRequest;

import com.dalnorix.library.dlna.multicast.MulticastConfig;

import java.net.HttpURLConnection;
import java.net.URL;

class HttpDispatcher extends AsyncDispatcher {

  protected final String toHttpUrl(String hostport) {
    if (TextUtils.isEmpty(hostport)) { return "http://"; }
    if (hostport.startsWith("http")) { return hostport; }
    return "http://" + hostport;
  }

  @Override
  public void dispatch(DeviceInfo2 device, EventRequest request, DispatchCallback callback) {
    Exception error = null;
    if (device == null || request == null) {
      error = new IllegalStateException("MultiscreenEvent or deviceInfo error.");
    } else {
      String host = device.getHostAddress();
      if (!TextUtils.isEmpty(host)) {
        fetchAsync(request.buildUrl(host, device), callback);
        return;
      }
      String[] addresses = device.getCtrlAddresses();
      if (addresses == null || addresses.length == 0) {
        error = new IllegalStateException("DeviceInfo have no available ip address.");
      } else if (addresses.length == 1) {
        // A lone address is used directly and is not cached as the host address, so every dispatch
        // to this device takes this branch again.
        host = addresses[0];
        fetchAsync(request.buildUrl(host, device), callback);
        return;
      } else {
        submitTask(new AddressProbeTask(this, addresses, device, request, callback));
        return;
      }
    }
    postError(callback, error);
  }

  /**
   * Any HTTP response counts as reachable, whatever its status; only an exception such as a
   * timeout or refused connection gives false. getResponseCode is the call that waits for the
   * server to answer.
   */
  protected final boolean isReachable(String url) {
    HttpURLConnection connection = null;
    boolean isReached = false;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setConnectTimeout(MulticastConfig.START_DELAY);
      connection.setReadTimeout(MulticastConfig.RETRY_INTERVAL);
      connection.setRequestMethod("GET");
      connection.connect();
      connection.getResponseCode(); // Must be call this method!
      isReached = true;
    } catch (Exception e) {
      isReached = false;
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
    return isReached;
  }

}
