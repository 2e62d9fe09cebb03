/*
 * Runs on the dispatcher's executor and probes each control address in order, stopping at the
 * first one that answers. That address is cached on the shared device, and the event is then
 * fetched from it. If no address answers, an error is posted to the callback.
 */
package dlna.device;

import app.remote.event.EventRequest;

class AddressProbeTask implements Runnable {
  final HttpDispatcher dispatcher;
  final String[] addresses;
  final DeviceInfo2 device;
  final EventRequest urlBuilder;
  final DispatchCallback callback;

  AddressProbeTask(HttpDispatcher dispatcher, String[] addresses, DeviceInfo2 device,
      EventRequest urlBuilder, DispatchCallback callback) {
    this.dispatcher = dispatcher;
    this.addresses = addresses;
    this.device = device;
    this.urlBuilder = urlBuilder;
    this.callback = callback;
  }

  @Override
  public void run() {
    for (String host : addresses) {
      if (dispatcher.isReachable(dispatcher.toHttpUrl(host))) {
        device.setHostAddress(host);
        dispatcher.fetchAsync(urlBuilder.buildUrl(host, device), callback);
        return;
      }
    }
    dispatcher.postError(callback,
        new IllegalStateException("DeviceInfo have no available ip address."));
  }
}
