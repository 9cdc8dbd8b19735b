package com.zy.gamapp.network;

public abstract class ResultCallback<T> {

    /**
     * 正确返回结果
     */
    public abstract void onSuccess(T result);

    /**
     * 错误返回结果
     */
    public abstract void onFailure(int responseCode, String msg);

    /**
     * A failure whose answer carries data. Forwards to the two-argument onFailure unless
     * overridden, so no server error is lost.
     */
    public void onFailure(int responseCode, String msg, String data) {
        onFailure(responseCode, msg);
    }

    public void onServerFailure(int errorCode, String errorMsg) {
    }

    public void onCacheSuccess(T result) {

    }
}
