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
     * Empty by default and does not forward to the two-argument onFailure; override it to receive
     * these calls.
     */
    public void onFailure(int responseCode, String msg, String service) {
    }

    public void onServerFailure(int errorCode, String errorMsg) {
    }

    public void onCacheSuccess(T result) {

    }
}
