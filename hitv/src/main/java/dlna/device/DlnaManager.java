/*
 * Process-wide holder of the selected target device, the dispatcher used to reach it, and the
 * binding to the multicast discovery service. The selection is saved to private shared preferences
 * whenever it is set and reloaded when the singleton is built. Discovered devices come from the
 * bound DeviceProvider, and a fallback set-top box is added when none are found. destroy tears
 * everything down, so the next getInstance starts fresh.
 */
package dlna.device;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalnorix.library.dlna.multicast.DeviceProvider;
import com.dalnorix.library.dlna.multicast.MultiCastService;

import java.util.ArrayList;
import java.util.List;

public final class DlnaManager {
  public static final String TAG = "d";
  /**
   * Mutable at runtime; when true, HttpGetTask logs each request URL under TAG.
   */
  public static boolean debugEnabled = BuildInfo.DEBUG;
  private static DlnaManager instance;

  private final static String PREFS_NAME = "dlna_config";
  private final static String KEY_DEVICE_ID = "deviceId";
  private final static String KEY_DEVICE_NAME = "deviceName";
  private final static String KEY_CTRL_ADDRESS = "ctrlAddress";
  private final static String KEY_DEVICE_TYPE = "deviceType";
  private final static String KEY_VERSION = "version";
  private final static String KEY_USER_ID = "userId";
  private final static String KEY_MAC = "mac";
  private final static String KEY_EXTRA = "extra";

  private Context context;
  private Dispatcher dispatcher;

  DeviceProvider multiCastService;
  private DeviceInfo2 currentDevice;
  /**
   * On connect, this writes the discovered provider into multiCastService.
   */
  private ServiceConnection serviceConnection = new MultiCastConnection(this);
  /**
   * True as soon as a bind is requested, before onServiceConnected runs; destroy uses it to decide
   * whether to unbind.
   */
  private boolean serviceBound;

  private DlnaManager(Context context) {
    this.context = context;
    dispatcher = new HttpDispatcher(); // 默认（局域网）
    currentDevice = loadDevice();
  }

  /**
   * The context from the first call is kept for the manager's lifetime, and later arguments are
   * ignored until destroy clears the instance.
   */
  public synchronized static DlnaManager getInstance(Context context) {
    if (instance == null) { instance = new DlnaManager(context); }
    return instance;
  }

  private void saveDevice(DeviceInfo2 device) {
    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    // Clearing writes empty strings instead of removing keys; loadDevice treats an empty device id
    // as no saved device.
    if (device == null) {
      editor.putString(KEY_DEVICE_ID, "");
      editor.putString(KEY_CTRL_ADDRESS, "");
      editor.putString(KEY_DEVICE_NAME, "");
      editor.putString(KEY_DEVICE_TYPE, "");
      editor.putString(KEY_VERSION, "");
      editor.putString(KEY_USER_ID, "");
      editor.putString(KEY_MAC, "");
      editor.putString(KEY_EXTRA, "");
    } else {
      editor.putString(KEY_DEVICE_ID, device.getDeviceId());
      editor.putString(KEY_CTRL_ADDRESS, device.getCtrlAddress());
      editor.putString(KEY_DEVICE_NAME, device.getDeviceName());
      editor.putString(KEY_DEVICE_TYPE, device.getDeviceType());
      editor.putString(KEY_VERSION, device.getVersion());
      editor.putString(KEY_USER_ID, device.getUserId());
      editor.putString(KEY_MAC, device.getMac());
      editor.putString(KEY_EXTRA, device.getExtra());
    }
    editor.apply();
  }

  private DeviceInfo2 createDefaultDevice() {
    // The setting "hitv.stb.host" points the fallback at another box.
    String host = System.getProperty("hitv.stb.host", "192.168.200.2");
    DeviceInfo2 device = new DeviceInfo2();
    // Control port 7799 is appended to the host, and the host also serves as id and name, so every
    // fallback instance compares equal by device id.
    device.setCtrlAddress(host + ":7799");
    device.setDeviceName(host);
    device.setDeviceType("stb");
    device.setDeviceId(host);
    return device;
  }

  private DeviceInfo2 loadDevice() {
    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    String deviceId = prefs.getString(KEY_DEVICE_ID, "");
    DeviceInfo2 device = null;
    // hostAddress is not saved, so a restored device starts unresolved and the dispatcher picks
    // its address again from the control addresses.
    if (!TextUtils.isEmpty(deviceId)) {
      device = new DeviceInfo2();
      device.setDeviceId(deviceId);
      device.setCtrlAddress(prefs.getString(KEY_CTRL_ADDRESS, ""));
      device.setDeviceName(prefs.getString(KEY_DEVICE_NAME, ""));
      device.setDeviceType(prefs.getString(KEY_DEVICE_TYPE, ""));
      device.setVersion(prefs.getString(KEY_VERSION, ""));
      device.setUserId(prefs.getString(KEY_USER_ID, ""));
      device.setMac(prefs.getString(KEY_MAC, ""));
      device.setExtra(prefs.getString(KEY_EXTRA, ""));
    }

    return device;
  }

  public DeviceInfo2 getCurrentDevice() {
    return currentDevice;
  }

  /**
   * Stores the caller's object itself, so changes the caller makes later show up here;
   * setCurrentDeviceCopy avoids this sharing.
   */
  public synchronized void setCurrentDevice(DeviceInfo2 currentDevice) {
    this.currentDevice = currentDevice;
    saveDevice(this.currentDevice);
  }

  public void setDispatcher(Dispatcher dispatcher) {
    // A null dispatcher is ignored, and the previous one is kept.
    if (dispatcher == null) { return; }
    this.dispatcher = dispatcher;
  }

  /**
   * Returns the discovered instance whose id matches the selection case-insensitively, not the
   * saved object. A saved id equal to the fallback host still matches, because getDevices adds the
   * fallback box.
   */
  public DeviceInfo2 findCurrentDevice() {
    DeviceInfo2 currentDevice = getCurrentDevice();
    if (currentDevice == null) { return null; }
    DlnaManager provider = DlnaManager.getInstance(context);
    List<DeviceInfo2> list = provider.getDevices();
    if (list != null && list.size() > 0) {
      String deviceId = currentDevice.getDeviceId();
      for (DeviceInfo2 deviceInfo : list) {
        if (deviceId.equalsIgnoreCase(deviceInfo.getDeviceId()))
          return deviceInfo;
      }
    }
    return null;
  }

  //使用深拷贝 防止其他逻辑修改对象
  public synchronized void setCurrentDeviceCopy(
      DeviceInfo2 currentDevice) {
    // If serialization fails, deepCopy returns null, which clears the selection and the stored
    // preferences just as passing null does.
    if (currentDevice != null) {
      this.currentDevice = DeviceUtils.deepCopy(currentDevice);
    } else {
      this.currentDevice = null;
    }
    saveDevice(this.currentDevice);
  }

  public Dispatcher getDispatcher() {
    return dispatcher;
  }

  /**
   * Reads multiCastService into a local snapshot, because the service connection can reset the
   * field at any time.
   */
  public List<DeviceInfo2> getDevices() {
    List<DeviceInfo2> devices = new ArrayList<DeviceInfo2>();
    DeviceProvider service = multiCastService;
    if (service != null) {
      devices.addAll(service.getDevices());
    }
    // The fallback is added both when no service is bound and when the service reports nothing, so
    // the list always has at least one entry.
    if (devices.size() == 0) {
      devices.add(createDefaultDevice());
    }
    return devices;
  }


  /**
   * With no service bound, this returns an empty list rather than the fallback; when a service is
   * bound but reports nothing, the fallback (type stb) passes the filter.
   */
  public List<DeviceInfo2> getStbDevices() {
    List<DeviceInfo2> devices = null;
    if (multiCastService != null) {
      devices = new ArrayList<DeviceInfo2>();
      List<DeviceInfo2> mDevices = getDevices();
      for (DeviceInfo2 device : mDevices) {
        if (device != null && "stb".equalsIgnoreCase(device.getDeviceType())) {
          devices.add(device);
        }
      }
    } else {
      devices = new ArrayList<DeviceInfo2>(0);
    }
    return devices;
  }

  public boolean hasNoCurrentDevice() {
    return currentDevice == null;
  }

  public synchronized void bindMultiCastService() {
    Intent service = new Intent(context, MultiCastService.class);
    context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
    // Set before the connection is established; multiCastService stays null until
    // onServiceConnected delivers the provider.
    serviceBound = true;
  }

  /**
   * Unbinds if a bind was requested. Clearing instance makes the next getInstance build
   * a new manager that reloads the saved device.
   */
  public synchronized void destroy() {
    if (serviceBound) {
      context.unbindService(serviceConnection);
      serviceBound = false;
      multiCastService = null;
    }
    if (dispatcher != null) {
      dispatcher.release();
      dispatcher = null;
    }
    serviceConnection = null;
    currentDevice = null;
    context = null;
    instance = null;
  }
}
