package com.zy.gamapp.model.responseBean;

/** What a woman has earned in subsidy from chatting with one user. */
public class UserSubsidyRecord {
    public long toUserId;
    public int diamond;
}
