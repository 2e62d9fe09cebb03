/*
 * Callback taking a direction code and x and y offsets for game pad movement.
 */
package com.dalnorix.gxtv.library.dlna.view;

public interface GameMoveListener {
    public void onMove(int direction, int x, int y);
}
