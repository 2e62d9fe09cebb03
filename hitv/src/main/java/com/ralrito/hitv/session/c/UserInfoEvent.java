/*
 * Sends one user's id, name, avatar, token and account as a single sticky EventBus event. post
 * builds the instance, and receivers read it through the getters. Because the event is sticky,
 * subscribers that register later still get the most recent one.
 */
package com.ralrito.hitv.session.c;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

public class UserInfoEvent {
    private String userId;
    private String name;
    private String avatar;
    private String token;
    private String account;



    /**
     * Private, so instances come only from post, which fills every field at once. Fields have
     * getters only, so receivers cannot change them.
     */
    private UserInfoEvent(){
    }

    public static void post(Context context, String userId, String name, String avatar, String token, String account){
        UserInfoEvent userInfoEvent = new UserInfoEvent();
        userInfoEvent.userId = userId;
        userInfoEvent.name = name;
        userInfoEvent.avatar = avatar;
        userInfoEvent.token = token;
        userInfoEvent.account = account;
        // EventBus keeps only the last sticky event of each type, so each call replaces the user
        // data held from the previous post.
        EventBus.getDefault().postSticky( userInfoEvent);
    }

    public String getUserId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }






    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }


    public String getToken() {
        return token;
    }


}
