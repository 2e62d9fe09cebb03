/*
 * Holds the app key, secret, version and two API base addresses as a chainable builder, plus one
 * process-wide flag saying whether the public network is in use.
 */
package com.ralrito.hitv.network;

public class HiTVNetworkConfig {
  /**
   * Static, so one value is shared by all instances; it starts true and changes only through
   * switchNetworkToPublic.
   */
  private static boolean publicNetwork = true;

  private String appKey;
  private String appSecret;
  private String appVersion;
  private String privateAPIAddress;
  private String publicAPIAddress;


  public static boolean isPublicNetwork() {
    return publicNetwork;
  }

  public static void switchNetworkToPublic(boolean publicNetwork) {
    HiTVNetworkConfig.publicNetwork = publicNetwork;
  }

  public String getAppKey() {
    return appKey;
  }

  public String getAppSecret() {
    return appSecret;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public String getPrivateAPIAddress() {
    return privateAPIAddress;
  }

  public String getPublicAPIAddress() {
    return publicAPIAddress;
  }

  /**
   * Each setter returns this, so setup can be chained, for example new
   * HiTVNetworkConfig().setAppKey(k).setAppVersion(v).
   */
  public HiTVNetworkConfig setAppKey(String appKey) {
    this.appKey = appKey;
    return this;
  }

  public HiTVNetworkConfig setAppSecret(String appSecret) {
    this.appSecret = appSecret;
    return this;
  }

  public HiTVNetworkConfig setAppVersion(String appVersion) {
    this.appVersion = appVersion;
    return this;
  }

  public HiTVNetworkConfig setPrivateAPIAddress(String privateAPIAddress) {
    this.privateAPIAddress = privateAPIAddress;
    return this;
  }

  public HiTVNetworkConfig setPublicAPIAddress(String publicAPIAddress) {
    this.publicAPIAddress = publicAPIAddress;
    return this;
  }
}
