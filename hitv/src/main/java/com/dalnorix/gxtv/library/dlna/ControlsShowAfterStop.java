package com.dalnorix.gxtv.library.dlna;

/**
 * Posted 1000 ms after a stop message; it reloads channel info.
 */
class ControlsShowAfterStop implements Runnable {
    final PlayStateHandler handler;

    ControlsShowAfterStop(PlayStateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.controller.loadChannelInfo();
    }
}
