/*
 * Upload outcome values: SUCCESS, FAIL, or WAIT_FOR a pending result.
 */
package com.ralrito.hitv.digitalalbum.enums;

public enum UploadSuccessOrFailEnums {
    SUCCESS, FAIL, WAIT_FOR
}
