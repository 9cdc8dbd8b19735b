package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The UI kit's view of the logged-in user's IM conversations. */
public class ConversationManagerKit {

    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    /**
     * The conversations of the given kind, to [block] on the main thread (empty when the IM
     * refuses). The IM keeps one kind only (one-to-one), so every kind lists all of them.
     */
    public void getRoomConversationList(int type, Function1<List<ConversationInfo>, Unit> block) {
        V2TIMManager.getConversationManager().getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> conversations) {
                List<ConversationInfo> list = new ArrayList<>();
                for (V2TIMConversation c : conversations) {
                    list.add(new ConversationInfo(c.getUnreadCount()));
                }
                block.invoke(list);
            }

            @Override
            public void onError(int code, String desc) {
                block.invoke(Collections.emptyList());
            }
        });
    }
}
