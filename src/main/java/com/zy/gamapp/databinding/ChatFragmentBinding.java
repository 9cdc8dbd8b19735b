/*
 * Holds the views of the chat layout, each looked up once by id in the constructor. The chat
 * screen then reaches its title, card and tip slots, emoticon strip, message list, input and
 * buttons without repeated findViewById calls.
 */
package com.zy.gamapp.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;


import com.zy.gamapp.R;

/** The views of chat_fragment (the one-to-one chat); it binds no variables. */
public class ChatFragmentBinding extends ViewOnlyBinding {
    public final FrameLayout titleContainer;
    public final FrameLayout cardContainer;
    public final FrameLayout tipContainer;
    public final LinearLayout emoticonStrip;
    public final ListView messageList;
    public final EditText input;
    public final View sendBtn;
    public final View redPacketBtn;

    public ChatFragmentBinding(View root) {
        // No binding component is passed, and ViewOnlyBinding reports no variables and no pending
        // work. Any id absent from root leaves its field null.
        super(null, root);
        titleContainer = root.findViewById(R.id.chat_title_container);
        cardContainer = root.findViewById(R.id.chat_card_container);
        tipContainer = root.findViewById(R.id.chat_tip_container);
        emoticonStrip = root.findViewById(R.id.chat_emoticon_strip);
        messageList = root.findViewById(R.id.chat_message_list);
        input = root.findViewById(R.id.chat_input);
        sendBtn = root.findViewById(R.id.chat_send);
        redPacketBtn = root.findViewById(R.id.chat_red_packet);
    }
}
