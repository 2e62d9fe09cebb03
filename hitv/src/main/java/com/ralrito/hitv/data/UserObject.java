/*
 * Plain fields for the logged-in user's id, account, nickname and avatar.
 */
package com.ralrito.hitv.data;

/**
 * The logged-in user.
 */
public class UserObject {
    public String hitv_id;
    public String account;
    public String nickname;
    public String avatar;
}
