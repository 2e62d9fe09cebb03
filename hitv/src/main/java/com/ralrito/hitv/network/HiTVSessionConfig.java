/*
 * Keeps the user's access token, id and refresh token, with setters that return this for chaining;
 * the fields are package-visible, so classes in this package can also read or assign them
 * directly.
 */
package com.ralrito.hitv.network;

public class HiTVSessionConfig {
  String access_token;
  String hitv_id;
  String refresh_token;

  public String getAccessToken() {
    return access_token;
  }

  public String getHiTVId() {
    return hitv_id;
  }

  public String getRefreshToken() {
    return refresh_token;
  }

  public HiTVSessionConfig setAccessToken(String access_token) {
    this.access_token = access_token;
    return this;
  }

  public HiTVSessionConfig setHiTVId(String hitv_id) {
    this.hitv_id = hitv_id;
    return this;
  }

  public HiTVSessionConfig setRefreshToken(String refresh_token) {
    this.refresh_token = refresh_token;
    return this;
  }
}
