package com.dalnorix.gxtv.library.dlna;

/**
 * Posted when a message is dropped because the channel dropdown is open; it reloads channel info.
 */
class DelayedControlsShow implements Runnable {
    final PlayStateHandler handler;

    DelayedControlsShow(PlayStateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.controller.loadChannelInfo();
    }
}
