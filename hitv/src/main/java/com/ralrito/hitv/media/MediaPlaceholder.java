/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralrito.hitv.media;

public class MediaPlaceholder {
}
