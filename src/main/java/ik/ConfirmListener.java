/*
 * Forwards the delete-all dialog's confirm button to ConversationFragment's static
 * confirmDeleteAll, using the fragment given at construction; cancel does nothing.
 */
package ik;

import com.zy.gamapp.dialogs.BaseXpopup;
import com.zy.gamapp.ui.chat.conversationfragment.ConversationFragment;

/** The "delete all call records" confirmation: confirm deletes them. */
public final class ConfirmListener implements BaseXpopup.OnBtnClickListener {
    private final ConversationFragment fragment;

    public ConfirmListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        ConversationFragment.confirmDeleteAll(fragment);
    }

    @Override
    public void cancel() {
    }
}
