package com.zy.gamapp.model.responseBean;

/** One banner of a place in the app: its picture, title and where a tap leads. */
public class BannerBean {
    private String title;
    private String imageUrl;
    private String redirectUrl;
    /** A local picture in place of imageUrl (0: none). */
    private int imageRes;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
