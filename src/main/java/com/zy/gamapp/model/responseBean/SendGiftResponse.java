package com.zy.gamapp.model.responseBean;

/** What sending a gift leaves: the sender's diamonds and, for a prop, how many remain. */
public class SendGiftResponse {
    private int diamond;
    private int propCount;

    public int getDiamond() {
        return diamond;
    }

    public int getPropCount() {
        return propCount;
    }
}
