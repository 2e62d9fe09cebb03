package com.ralrito.hitv.data;

/**
 * Tokens of a web app (UserV3/get_business_token, refresh_business_token).
 */
public class BusinessTokenObject {
    public String access_token;
    public String refresh_token;
}
