/*
 * Empty package-private class with no fields, constructors or methods of its own.
 */
package com.dalnorix.gxtv.library.dlna.util;

class DlnaPlaceholder {
}
