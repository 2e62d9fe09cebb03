/*
 * Stand-in for AllenVersionChecker's request method (the library is not served).
 */
package com.allenliu.versionchecklib.core.http;

public enum HttpRequestMethod {
    GET, POST
}
