/*
 * Bridges the Android service binding to DlnaManager. On connect it unwraps the binder into the
 * manager's multiCastService field, and on disconnect it clears that field, so getDevices falls
 * back to the default device.
 */
package dlna.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalnorix.library.dlna.multicast.ServiceBinder;

class MultiCastConnection implements ServiceConnection {
  final DlnaManager manager;

  MultiCastConnection(DlnaManager manager) {
    this.manager = manager;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    manager.multiCastService = ((ServiceBinder) service).getService();
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    manager.multiCastService = null;
  }
}
