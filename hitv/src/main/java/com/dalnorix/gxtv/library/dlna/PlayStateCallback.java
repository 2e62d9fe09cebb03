/*
 * Dispatch callback that hands the result of a play-state request to KeyGestureFragment's
 * messageHandler, so the reply is processed through that handler instead of inside the callback.
 */
package com.dalnorix.gxtv.library.dlna;

import android.os.Bundle;
import android.os.Message;

import dlna.device.DispatchCallback;

class PlayStateCallback implements DispatchCallback
{
    final KeyGestureFragment owner;

    PlayStateCallback(KeyGestureFragment keygesturefragment)
    {
        owner = keygesturefragment;
    }

    @Override
    public void onDispatchError(Exception exception)
    {
        exception.printStackTrace();
        // A failure is signalled by an empty message with what 838.
        owner.messageHandler.sendEmptyMessage(838);
    }

    @Override
    public void onDispatchSuccess(String playState)
    {
        Message message;
        Bundle bundle;
        message = new Message();
        // A success posts what 837 with the state string under the Bundle key "playState".
        message.what = 837;
        bundle = new Bundle();
        bundle.putString("playState", playState);

        message.setData(bundle);
        owner.messageHandler.sendMessage(message);
    }
}
