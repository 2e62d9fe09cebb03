/*
 * Rx subscriber that turns each HTTP emission into one of two callbacks: onRequestSuccess when the
 * BaseInfo status code is 0, onRequestError with that code and message otherwise.
 */
package com.ralrito.hitv.digitalalbum.network.base;

import rx.Subscriber;

/**
 * 抽象的Http请求响应，所有 Rx Http 请求均需通过该抽象响应回调
 */
public abstract class DigitalalbumNetworkResponder<T> extends Subscriber<T> {

    /**
     * 通信异常的回调
     */
    @Override
    public void onError(Throwable e) {

        // The Throwable is dropped; every transport failure reaches subclasses as code -1.
        onRequestError(-1, "网络不可用");
    }

    /**
     * 通信结束的回调
     */
    @Override
    public void onCompleted() {

    }

    /**
     * 收到响应的回调
     */
    @Override
    public void onNext(T t) {

        if (t instanceof BaseInfo) {

            RequestStatus status = ((BaseInfo) t).status;
            if (status.code != 0) {

                onRequestError(status.code, status.message);
            }
            else {

                onRequestSuccess(t);
            }
        }
        else {

            // Responses not extending BaseInfo throw here instead of reaching either callback.
            throw new RuntimeException("未知的HTTP响应");
        }
    }

    /**
     * 请求成功的回调
     */
    public abstract void onRequestSuccess(T data);

    /**
     * 请求失败的回调
     */
    public abstract void onRequestError(int code, String message);
}
