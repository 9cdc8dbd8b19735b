package com.tencent.qcloud.tim.uikit.component.face;

/** A sticker shown in the chat: its id (numeric for favourites), md5 and image. */
public class Emoji {
    private String id;
    private String md5;
    private String imageUrl;

    public Emoji(String id, String md5, String imageUrl) {
        this.id = id;
        this.md5 = md5;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
