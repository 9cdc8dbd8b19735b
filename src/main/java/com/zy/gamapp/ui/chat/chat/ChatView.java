package com.zy.gamapp.ui.chat.chat;

import com.zy.gamapp.base.BaseView;

/** The one-to-one chat screen. */
public interface ChatView extends BaseView {
}
