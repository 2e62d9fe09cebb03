/*
 * Abstract contract for an action: subclasses supply an integer type and its string data.
 */
package com.ralrito.hitv.common.appconfig.action;

public abstract class ActionBase {

    public abstract int getActionType();

    public abstract String getActionData();

}
