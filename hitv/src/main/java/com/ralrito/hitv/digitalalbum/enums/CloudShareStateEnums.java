/*
 * Three cloud share view states: SHOW, SECTION, CANCEL_SECTION; values only.
 */
package com.ralrito.hitv.digitalalbum.enums;

public enum CloudShareStateEnums {
    SHOW, SECTION, CANCEL_SECTION
}
