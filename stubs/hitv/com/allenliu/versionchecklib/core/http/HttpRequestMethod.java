package com.allenliu.versionchecklib.core.http;

/**
 * Stand-in for AllenVersionChecker's request method (the library is not served).
 */
public enum HttpRequestMethod {
    GET, POST
}
