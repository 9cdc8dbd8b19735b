package com.zy.gamapp.ui.chat.chat;

import com.zy.gamapp.base.BasePresenter;
import com.zy.gamapp.network.HttpManager;

/** The chat screen's presenter: its requests go through ChatViewModel; it reports errors. */
public class ChatPresenter extends BasePresenter<ChatView> {
    @Override
    public void handleApiError(Exception e) {
        if (isViewAttached()) mvpView.onError(HttpManager.Companion.handleException(e));
    }
}
