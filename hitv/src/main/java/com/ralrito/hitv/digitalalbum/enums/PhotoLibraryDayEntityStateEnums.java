/*
 * Three day-entity states: SHOW, SECTION, CANCEL_SECTION; values only, no behavior.
 */
package com.ralrito.hitv.digitalalbum.enums;

public enum PhotoLibraryDayEntityStateEnums {
    SHOW, SECTION, CANCEL_SECTION
}
