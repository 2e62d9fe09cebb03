package com.ralrito.hitv.data;

/**
 * A device-binding session (HiTVDevice/get_session_info); codes in SessionInfo.
 */
public class SessionObject {
    public int session_code;
    public String session_message;
}
