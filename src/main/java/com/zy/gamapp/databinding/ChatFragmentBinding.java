package com.zy.gamapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;


import com.zy.gamapp.R;

/** The views of chat_fragment (the one-to-one chat); it binds no variables. */
public class ChatFragmentBinding extends ViewOnlyBinding {
    public final FrameLayout titleContainer;
    public final FrameLayout cardContainer;
    public final FrameLayout tipContainer;
    public final LinearLayout emoticonStrip;

    public ChatFragmentBinding(View root) {
        super(null, root);
        titleContainer = root.findViewById(R.id.chat_title_container);
        cardContainer = root.findViewById(R.id.chat_card_container);
        tipContainer = root.findViewById(R.id.chat_tip_container);
        emoticonStrip = root.findViewById(R.id.chat_emoticon_strip);
    }
}
