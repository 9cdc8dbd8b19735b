package ik;

import com.tencent.qcloud.tim.uikit.utils.TimerDispatchHelper;
import com.zy.gamapp.ui.chat.conversationfragment.ConversationFragment;

/** The sort-reset timer of the messages tab: its end resets the sort. */
public final class ConversationTimerTask implements TimerDispatchHelper.OnTimerDispatchListener {
    private final ConversationFragment fragment;

    public ConversationTimerTask(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeEnd(String id) {
        ConversationFragment.dispatchSortTimeout(fragment, id);
    }
}
