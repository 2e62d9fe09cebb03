/*
 * Sends an EventRequest to a device and reports the result through a callback.
 */
package dlna.device;

import app.remote.event.EventRequest;

public interface Dispatcher {
  void dispatch(DeviceInfo2 device, EventRequest request, DispatchCallback callback);
  void release();
}
