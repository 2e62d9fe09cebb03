/*
 * Read-only pair of an action type and its data string, consumed by handleActionDescriptor.
 */
package com.ralrito.hitv.common.appconfig.action;

public interface ActionDescriptor {

    int getType();

    String getData();
}
