/*
 * Empty marker event; subscribers react to its type alone.
 */
package com.ralrito.hitv.digitalalbum.object;

// Activity 结束
public class FinishEventBus {

    public FinishEventBus() {
    }

}
