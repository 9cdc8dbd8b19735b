package com.zy.gamapp.network.model.responseBean;

/**
 * The server's answer as the presenters read it. A response class X extends BaseResponse&lt;X&gt;:
 * its own fields are read from {@code data}, and {@link #getResponseBean()} hands back that X.
 * The envelope fields are transient, so they never clash with a field of the payload.
 */
public class BaseResponse<T> {
    private transient int resultCode = -1;
    private transient String resultInfo = "";
    /** The payload as JSON text ("" when the server sent none). */
    private transient String data = "";
    private transient T responseBean;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo == null ? "" : resultInfo;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data == null ? "" : data;
    }

    public T getResponseBean() {
        return responseBean;
    }

    public void setResponseBean(T responseBean) {
        this.responseBean = responseBean;
    }
}
