/*
 * Shows the suggested users by nickname in an AlertDialog and, on its positive button, sends each
 * of them the fixed GREETING as an IM text message. setUsers must be called before the dialog is
 * created, because onCreateDialog builds the names and the title from the stored users and
 * freeCount.
 */
package com.zy.gamapp.ui.chat.greet;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tencent.imsdk.v2.V2TIMManager;
import com.zy.gamapp.model.responseBean.FlirtResponse;

import java.util.ArrayList;
import java.util.List;

/** "缘分搭讪" for men: the suggested users, the free greetings left, and 一键搭讪 (greets them all over IM). */
public class GreetManDialog extends DialogFragment {
    static final String GREETING = "你好呀，很高兴认识你~";
    protected final List<FlirtResponse.UserFates> users = new ArrayList<>();
    /**
     * -1 means no count is shown; any value from 0 up appears in the title, so 3 gives 缘分搭讪（免费3次）.
     */
    protected int freeCount = -1;

    public void setUsers(List<FlirtResponse.UserFates> users, int freeCount) {
        this.users.clear();
        // Copies the entries, so later changes to the caller's list do not reach the dialog.
        this.users.addAll(users);
        this.freeCount = freeCount;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String[] names = new String[users.size()];
        for (int i = 0; i < names.length; i++) names[i] = users.get(i).getNickName();
        return new AlertDialog.Builder(requireContext())
                .setTitle(freeCount >= 0 ? "缘分搭讪（免费" + freeCount + "次）" : "缘分搭讪")
                .setItems(names, null)
                .setPositiveButton("一键搭讪", (d, w) -> greetAll())
                .create();
    }

    private void greetAll() {
        for (FlirtResponse.UserFates u : users) {
            // Each user gets a new message object and is addressed by the string form of the
            // numeric id. The null callback leaves failures unreported.
            V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage(GREETING), String.valueOf(u.getUserId()), null);
        }
    }
}
