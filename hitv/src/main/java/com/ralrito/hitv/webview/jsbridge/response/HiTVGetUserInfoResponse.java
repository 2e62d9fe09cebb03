/*
 * Reply body for user-info requests, sending nickname and phone under data, with a code and
 * message for a cancelled login.
 */
package com.ralrito.hitv.webview.jsbridge.response;

import com.ralrito.hitv.webview.jsbridge.HiTVJavaScriptResponse;

public class HiTVGetUserInfoResponse  extends HiTVJavaScriptResponse {
    public UserInfo data;

    public HiTVGetUserInfoResponse(String name, String phonenumber) {
        data = new UserInfo(name,phonenumber);
    }

    /**
     * Leaves data null, which Gson omits by default, so the reply then carries only status.
     */
    public HiTVGetUserInfoResponse() {

    }

    public class  UserInfo {
        public String user_nickname;
        public String user_phone;
        public UserInfo(String user_nickname,String user_phone) {
            this.user_nickname = user_nickname;
            this.user_phone = user_phone;
        }
    }


    public static final int RESULT_CODE_USER_CANCEL = 100;
    public static final String RESULT_MESSAGE_USER_CANCEL = "用户取消了登录";
}
