package com.zy.gamapp.model.responseBean;

import com.tencent.qcloud.tuicore.model.TUIGiftModel;
import com.zy.gamapp.network.model.responseBean.BaseResponse;

import java.util.List;

/** The gift catalogue. */
public class GiftResourceResponse extends BaseResponse<GiftResourceResponse> {
    private List<TUIGiftModel> giftList;

    public List<TUIGiftModel> getGiftList() {
        return giftList;
    }
}
