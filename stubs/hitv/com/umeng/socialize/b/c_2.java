/*
 * Stand-in for the Umeng share SDK's SHARE_MEDIA (bean package; the SDK is not served), named as
 * its callers import it: the platform a share went to. The stand-in's ShareAction hands every
 * share to the system share sheet, the SDK's MORE platform.
 */
package com.umeng.socialize.b;

public enum c_2 {
    MORE
}
