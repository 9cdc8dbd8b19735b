package oj;

import com.tencent.qcloud.tim.uikit.modules.family.FamilyGiftModel;

/** Told when a family gift's animation file has been downloaded into the cache. */
public interface FamilyGiftCallback {
    void onDownloaded(FamilyGiftModel giftModel, String fileName);
}
