/*
 * Empty class with no fields or methods.
 */
package com.ralrito.common.pay;

public class Test {
}
