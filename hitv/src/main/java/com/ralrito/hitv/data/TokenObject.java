package com.ralrito.hitv.data;

/**
 * The user's tokens after login, register or refresh.
 */
public class TokenObject {
    public String access_token;
    public String refresh_token;
}
