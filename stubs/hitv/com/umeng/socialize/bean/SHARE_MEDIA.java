/*
 * Stand-in for the Umeng share SDK's SHARE_MEDIA (the SDK is not served): the platform a share
 * went to. The stand-in's ShareAction hands every share to the system share sheet, the SDK's
 * MORE platform.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    MORE
}
