/*
 * Lists the IM conversations as text rows and opens a chat on tap. Every load fetches the whole
 * list from the SDK again, applies the current sortType, and refills conversations and the adapter
 * in the same order. load runs on start, on each incoming message, and after a sort or read-all
 * event. The EventBus subscription and the message listener are added in onStart and removed in
 * onStop, so events and reloads only happen while the fragment is started.
 */
package com.zy.gamapp.ui.chat.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.modules.message.RedPacketMsgBody;
import com.zy.gamapp.ui.chat.chat.ChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list (IM): newest first, or unread first for sort 2. Event 90 changes the
 * sort, 45 marks everything read; a new message reloads it.
 */
public class NewConversationFragment extends Fragment {
    /**
     * Same order as the adapter rows, so a click position indexes the conversation.
     */
    final List<V2TIMConversation> conversations = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * 1 keeps the SDK's order and 2 sorts by unread count; the value is set by event 90.
     */
    private int sortType = 1;
    private final V2TIMAdvancedMsgListener newMessages = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // Any new message, from any conversation, triggers a full reload.
            load();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(requireContext());
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                ChatActivity.startChat(requireContext(), 1, conversations.get(position).getUserID(), ""));
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(newMessages);
        load();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(newMessages);
        super.onStop();
    }

    private void load() {
        V2TIMManager.getConversationManager().getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> result) {
                conversations.clear();
                conversations.addAll(result);
                // Sort type 2 puts higher unread counts first, so counts 0, 5, 2 become 5, 2, 0.
                // List.sort is stable, so equal counts keep the SDK's order.
                if (sortType == 2) conversations.sort((a, b) -> Integer.compare(b.getUnreadCount(), a.getUnreadCount()));
                // Without a view the data is still updated, but no rows are built.
                if (adapter == null) return;
                adapter.clear();
                for (V2TIMConversation c : conversations) {
                    String last = c.getLastMessage() == null ? "" : RedPacketMsgBody.listText(c.getLastMessage());
                    // A row is the id, the last message's text and the unread count in brackets,
                    // as in "u1  hi  (3)"; the bracket part is left out at zero.
                    adapter.add(c.getUserID() + "  " + last + (c.getUnreadCount() > 0 ? "  (" + c.getUnreadCount() + ")" : ""));
                }
            }

            // On error the previous rows stay.
            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * Delivered on the main thread, since the handler ends up changing the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getType() == 90) {
            sortType = event.getIntValue();
            load();
        } else if (event.getType() == 45) {
            // Loops over a copy, so a reload that clears and refills conversations cannot disturb
            // the loop.
            for (V2TIMConversation c : new ArrayList<>(conversations)) {
                V2TIMManager.getConversationManager().markC2CMessageAsRead(c.getUserID(), null);
            }
            load();
        }
    }
}
