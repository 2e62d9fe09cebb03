/*
 * Cancel-upload scope values: ALL or SCREEN_PROJECTION; no behavior attached.
 */
package com.ralrito.hitv.digitalalbum.enums;

public enum CancelUploadEnums {
    ALL, SCREEN_PROJECTION
}
