// Stand-in for TUICore's TUIGiftModel: a gift's effect animation address and its MD5.
package com.tencent.qcloud.tuicore.model;

public class TUIGiftModel {
    public String effectImgUrl;
    public String md5Key;
}
