/*
 * Login response whose nested user_info carries the efamily_id string.
 */
package com.ralrito.hitv.digitalalbum.object;

import com.ralrito.hitv.digitalalbum.network.base.BaseInfo;

// 登录 Response
public class NetworkLoginInfo extends BaseInfo {

    public LoginInfo user_info;

    public NetworkLoginInfo() {

    }

    public class LoginInfo {

        public String efamily_id;

        public LoginInfo() {

        }
    }
}
