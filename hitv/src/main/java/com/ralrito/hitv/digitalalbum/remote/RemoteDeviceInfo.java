/*
 * Turns an announcement's XML text into objects: org.json converts the XML to JSON, and Gson maps
 * that JSON onto the nested m, b and d classes. Each getter then walks m.b.d and returns null as
 * soon as a level is missing, so callers get null rather than an exception.
 */
package com.ralrito.hitv.digitalalbum.remote;

import android.support.annotation.Nullable;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.XML;

public class RemoteDeviceInfo {

    /**
     * meta：h头信息，b设备信息
     */
    public RemoteDeviceInfoMeta m;

    /**
     * 生成实体类对象
     *
     * @param info xml
     * @return object
     */
    public static RemoteDeviceInfo create(String info) {
        try {
            // Element names become JSON keys, so field m is filled only when the root element is
            // m; any other root leaves every getter returning null.
            org.json.JSONObject jsonObject = XML.toJSONObject(info);
            String artistInfoJSON = jsonObject.toString();
            Gson gson = new Gson();
            return gson.fromJson(artistInfoJSON, RemoteDeviceInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public String getDeviceId() {

        if (m != null && m.b != null && m.b.d != null) {
            return m.b.d.id;
        }
        return null;
    }

    @Nullable
    public String getDeviceIpAddress() {

        if (m != null && m.b != null && m.b.d != null) {
            if (m.b.d.ctrl_ips == null) {
                return null;
            }
            String[] split = m.b.d.ctrl_ips.split(",");
            if (split.length > 0) {
                return split[0];
            }
        }
        return null;
    }

    @Nullable
    public String getDeviceMACAddress() {

        if (m != null && m.b != null && m.b.d != null) {
            return m.b.d.mac;
        }
        return null;
    }

    @Nullable
    public String getDeviceName() {

        if (m != null && m.b != null && m.b.d != null) {
            return m.b.d.name;
        }
        return null;
    }

    public class RemoteDeviceInfoMeta {

        /**
         * 头信息
         */
        public RemoteDeviceInfoHeader h;
        /**
         * body
         */
        public RemoteDeviceInfoBody b;
    }

    public class RemoteDeviceInfoHeader {

        public String s;
        public String c;
        public String f;
        public String t;
    }

    public class RemoteDeviceInfoBody {

        /**
         * device
         */
        public RemoteDeviceInfoDevice d;
    }

    public class RemoteDeviceInfoDevice {

        /**
         * MAC地址
         */
        public String mac;
        /**
         * name
         */
        public String name;
        /**
         * id
         */
        public String id;
        /**
         * ctrl
         */
        public String ctrl;
        /**
         * type
         */
        public String type;
        /**
         * user_id
         */
        public String user_id;
        /**
         * ctrl_ips
         */
        public String ctrl_ips;
        /**
         * version
         */
        public String version;
    }

}
