package com.dalnorix.gxtv.library.dlna;

import com.dalnorix.gxtv.library.dlna.util.ParameterConfig;

import dlna.device.DispatchCallback;

class ChannelNameCallback implements DispatchCallback {
    final KeyGestureFragment controller;
    final ChannelInfo channel;

    ChannelNameCallback(KeyGestureFragment controller, ChannelInfo channel) {
        this.controller = controller;
        this.channel = channel;
    }

    @Override
    public void onDispatchError(Exception ex) {

    }

    @Override
    public void onDispatchSuccess(String response) {
        controller.channelText.setText(channel.channelName);
        // With dragState at 3, PlayStateHandler skips relabelling on the next three matching
        // play-state updates, counting down each time, so they do not overwrite this name.
        controller.dragState = 3;
        ParameterConfig.getInstance(controller.getActivity()).putValue("channel_name", channel.channelName);
    }
}
