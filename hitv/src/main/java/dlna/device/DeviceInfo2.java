/*
 * Serializable description of one discovered or saved device, compared and hashed by device id
 * alone. ctrlAddress may hold several host:port entries joined by MulticastConfig.SEPARATOR.
 * hostAddress caches the entry that answered and is cleared when the control address changes.
 * Setters are synchronized, getters are not.
 */
package dlna.device;

import android.text.TextUtils;

import com.dalnorix.library.dlna.multicast.MulticastConfig;

import java.io.Serializable;

/**
 * 设备信息实体
 */
public class DeviceInfo2 implements Serializable {
  /**
   * Explicit version id for the in-memory serialization round trip in DeviceUtils.deepCopy.
   */
  private static final long serialVersionUID = 1L;

  private String deviceId = null; // 设备ID
  private String deviceName = null; // 设备名称
  private String ctrlAddress = null; // 设备接收MultiscreenEvent请求的服务IP地址和端口
  private String deviceType = null; // 设备类型
  private String version = null; // 版本号

  private String userId = null; // 用户ID
  private String mac = null; // mac地址
  private String extra = null; // 附加参数

  public DeviceInfo2() { }

  /**
   * Set by AddressProbeTask after a successful probe; HttpDispatcher uses it first and skips
   * probing while it is non-empty.
   */
  private String hostAddress = null;  // 具体的传输地址

  @Deprecated
  public String getCtrlAddress() {
    return ctrlAddress;
  }

  public synchronized void setCtrlAddress(String ctrlAddress) {
    // Only a change from an existing, different value drops the cached host; the first assignment,
    // or setting the same value again, keeps it.
    if (this.ctrlAddress != null && !this.ctrlAddress.equals(ctrlAddress)) {
      setHostAddress(null);
    }
    this.ctrlAddress = ctrlAddress;
  }

  public synchronized void setHostAddress(String hostAddress) {
    this.hostAddress = hostAddress;
  }

  public synchronized void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  /**
   * Never returns null: an empty or null value gives an empty array, a value without the separator
   * gives a one-element array, and otherwise there is one entry per separated part.
   */
  public String[] getCtrlAddresses() {
    if (TextUtils.isEmpty(ctrlAddress)) { return new String[0]; }
    if (!ctrlAddress.contains(MulticastConfig.SEPARATOR)) { return new String[]{ctrlAddress}; }
    return ctrlAddress.split(MulticastConfig.SEPARATOR);
  }

  public String getHostAddress() {
    return hostAddress;
  }

  public synchronized void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public synchronized void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;

    // With no device id an object equals only itself, which is consistent with hashCode returning
    // 0 in that case.
    if (deviceId == null)
      return false;

    if (obj == null)
      return false;

    Class<? extends Object> oclass = obj.getClass();
    // Exact class check, so a subclass instance never equals a DeviceInfo2.
    if (DeviceInfo2.class == oclass) {
      return deviceId.equals(((DeviceInfo2) obj).deviceId);
    }

    return false;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public synchronized void setExtra(String extra) {
    this.extra = extra;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public synchronized void setMac(String mac) {
    this.mac = mac;
  }

  public String getExtra() {
    return extra;
  }
  public synchronized void setUserId(String userId) {
    this.userId = userId;
  }

  public String getMac() {
    return mac;
  }
  public synchronized void setVersion(String version) {
    this.version = version;
  }

  public String getUserId() {
    return userId;
  }

  public String getVersion() {
    return version;
  }

  @Override
  public int hashCode() {
    return deviceId == null ? 0 : deviceId.hashCode();
  }

  @Override
  public String toString() {
    return "DeviceInfo [deviceId=" + deviceId + ", deviceName=" + deviceName
        + ", ctrlAddress=" + ctrlAddress + ", deviceType=" + deviceType + ", version="
        + version + "]";
  }

}
