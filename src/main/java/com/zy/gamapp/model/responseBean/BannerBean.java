package com.zy.gamapp.model.responseBean;

/** One banner: its picture (a URL, or a local drawable for the fillers) and where a tap goes. */
public class BannerBean {
    private int id;
    private String title;
    private String imageUrl;
    private String redirectUrl;
    private transient int imageRes;

    public int getId() {
        return id;
    }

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
