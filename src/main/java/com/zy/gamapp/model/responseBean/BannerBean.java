package com.zy.gamapp.model.responseBean;

/** One banner. */
public class BannerBean {
    private int id;
    private int type;
    private String title;
    private String imageUrl;
    private String redirectUrl;
    private int sort;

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
}
