package com.ralrito.hitv.digitalalbum.remote;

import rx.Subscriber;

/**
 * Reply of a set-top box request: the parsed reply, or the error that stopped it.
 */
public abstract class RemoteResponder<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        onRequestError(e);
    }

    @Override
    public void onNext(T t) {
        onRequestSuccess(t);
    }

    public abstract void onRequestSuccess(T data);

    public abstract void onRequestError(Throwable e);
}
