package com.ralrito.hitv.data;

/**
 * A sent verify code; register and password_reset send verify_id back with the code.
 */
public class VerifyObject {
    public String verify_id;
}
