/*
 * Four photo upload modes; constants only, their handling lives elsewhere.
 */
package com.ralrito.hitv.digitalalbum.enums;

public enum PhotoUploadTypeEnums {
    NO_SECTION, SHARED_UPLOAD, SHARED_SETTINGS, SCREEN_UPLOAD
}
