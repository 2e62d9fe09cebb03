/*
 * Dispatch callback for input sent from KeyGestureFragment: a failure prints its stack trace, and
 * a success only writes a debug log line under the tag "Test".
 */
package com.dalnorix.gxtv.library.dlna;

import com.dalnorix.gxtv.library.dlna.util.DebugLog;

import dlna.device.DispatchCallback;

class InputSendCallback implements DispatchCallback
{
    final KeyGestureFragment owner;

    InputSendCallback(KeyGestureFragment keygesturefragment)
    {
        owner = keygesturefragment;
    }

    @Override
    public void onDispatchError(Exception exception)
    {
        exception.printStackTrace();
    }

    @Override
    public void onDispatchSuccess(String s)
    {
        DebugLog.log("Test", "发送输入成功");
    }
}
