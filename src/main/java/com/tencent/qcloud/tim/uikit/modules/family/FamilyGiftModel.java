package com.tencent.qcloud.tim.uikit.modules.family;

/** A family gift: its animation file's address and the file's MD5. */
public class FamilyGiftModel {
    private String animationUrl;
    private String md5Key;

    public String getAnimationUrl() {
        return animationUrl;
    }

    public String getMd5Key() {
        return md5Key;
    }
}
