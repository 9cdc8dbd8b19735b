package com.zy.gamapp.ui.chat.greet;

import com.zy.gamapp.model.responseBean.FlirtResponse;

import java.util.List;

/** "缘分搭讪" for women: the same list with no free-greeting count. */
public class GreetWomenDialog extends GreetManDialog {

    public void setUsers(List<FlirtResponse.UserFates> users) {
        setUsers(users, -1);
    }
}
