package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

import java.util.List;

/** The gift catalogue. */
public class GiftResourceResponse extends BaseResponse<GiftResourceResponse> {
    private List<Gift> giftList;

    public List<Gift> getGiftList() {
        return giftList;
    }

    /** One gift; type 1 is bought with diamonds, type 2 a prop from the user's bag. */
    public static class Gift {
        private int giftId;
        private String giftName;
        private int price;
        private int type;
        private int count;

        public int getGiftId() {
            return giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public int getPrice() {
            return price;
        }

        public int getType() {
            return type;
        }

        /** How many the user holds (props). */
        public int getCount() {
            return count;
        }
    }
}
