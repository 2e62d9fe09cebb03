package com.ralrito.hitv.data.config;

/**
 * The newest app version of the global config.
 */
public class NewVersionObject {
    public int version_code;
    public String version_name;
    public String update_url;
    public String update_info;
}
