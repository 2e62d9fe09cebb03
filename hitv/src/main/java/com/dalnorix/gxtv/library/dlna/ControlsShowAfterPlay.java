package com.dalnorix.gxtv.library.dlna;

/**
 * Posted 1000 ms after a play-state update; it reloads channel info.
 */
class ControlsShowAfterPlay implements Runnable {
    final PlayStateHandler handler;

    ControlsShowAfterPlay(PlayStateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.controller.loadChannelInfo();
    }
}
