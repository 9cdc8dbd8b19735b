package oj;

import com.tencent.qcloud.tuicore.model.TUIGiftModel;

/** Told when a gift's animation file has been downloaded into the cache. */
public interface TUIGiftCallback {
    void onDownloaded(TUIGiftModel giftModel, String fileName);

    void onFailed();
}
