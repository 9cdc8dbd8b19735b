package com.zy.gamapp.model.responseBean;

/** A banner: its picture (a URL, or a local drawable for placeholders), title and where a tap leads. */
public class BannerBean {
    private int id;
    private int type;
    private String title;
    private String imageUrl;
    private String redirectUrl;
    private int sort;
    private int imageRes;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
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

    public int getSort() {
        return sort;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
