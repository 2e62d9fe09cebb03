/*
 * Static helpers: a serialization-based deep copy used for the current device, and an online check
 * against DlnaManager's device list.
 */
package dlna.device;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public final class DeviceUtils {
  private DeviceUtils() { }

  /**
   * Round-trips the object through Java serialization in memory, so it and everything it
   * references must be Serializable; any I/O or class failure returns null instead of throwing.
   */
  protected static <T> T deepCopy(T object) {
    try {
      ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
      ObjectOutputStream objOutputStream = new ObjectOutputStream(byteOutputStream);
      objOutputStream.writeObject(object);
      ByteArrayInputStream byteInputStream = new ByteArrayInputStream(byteOutputStream.toByteArray());
      ObjectInputStream objInputStream = new ObjectInputStream(byteInputStream);
      return (T) objInputStream.readObject();
    } catch (IOException | ClassNotFoundException e) {
      return null;
    }
  }

  /**
   * Matches ids case-insensitively against getDevices, which includes the fallback box when
   * nothing is discovered; returns false for null inputs or an empty id.
   */
  public static boolean isDeviceOnline(Context context, DeviceInfo2 deviceInfo) {
    if (context != null && deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getDeviceId())) {
      DlnaManager provider = DlnaManager.getInstance(context);
      List<DeviceInfo2> list = provider.getDevices();
      if (list != null && list.size() != 0) {
        String deviceId = deviceInfo.getDeviceId();
        for (DeviceInfo2 deviceInfo2 : list) {
          if (deviceId.equalsIgnoreCase(deviceInfo2.getDeviceId())) { return true; }
        }
      }
    }

    return false;
  }

}
