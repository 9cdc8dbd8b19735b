package com.zy.gamapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.zy.gamapp.R;

/** The views of chat_fragment (the one-to-one chat); it binds no variables. */
public class ChatFragmentBinding extends ViewDataBinding {
    public final FrameLayout titleContainer;
    public final FrameLayout cardContainer;
    public final FrameLayout tipContainer;
    public final LinearLayout emoticonStrip;

    public ChatFragmentBinding(View root) {
        super(null, root, 0);
        titleContainer = root.findViewById(R.id.chat_title_container);
        cardContainer = root.findViewById(R.id.chat_card_container);
        tipContainer = root.findViewById(R.id.chat_tip_container);
        emoticonStrip = root.findViewById(R.id.chat_emoticon_strip);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
