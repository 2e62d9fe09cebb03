/*
 * Stand-in for AllenVersionChecker's check parameters (the library is not served): the request
 * address and method, the service that reads the reply and the activity that shows the dialog.
 */
package com.allenliu.versionchecklib.core;

import com.allenliu.versionchecklib.core.http.HttpRequestMethod;

import java.io.Serializable;

public class VersionParams implements Serializable {
    String requestUrl;
    HttpRequestMethod requestMethod = HttpRequestMethod.GET;
    Class<? extends AVersionService> service;
    Class<? extends VersionDialogActivity> dialogActivity = VersionDialogActivity.class;

    public static class Builder {
        private final VersionParams params = new VersionParams();

        public Builder setRequestUrl(String url) {
            params.requestUrl = url;
            return this;
        }

        public Builder setRequestMethod(HttpRequestMethod method) {
            params.requestMethod = method;
            return this;
        }

        public Builder setService(Class<? extends AVersionService> service) {
            params.service = service;
            return this;
        }

        public Builder setCustomDownloadActivityClass(Class<? extends VersionDialogActivity> activity) {
            params.dialogActivity = activity;
            return this;
        }

        public VersionParams build() {
            return params;
        }
    }
}
