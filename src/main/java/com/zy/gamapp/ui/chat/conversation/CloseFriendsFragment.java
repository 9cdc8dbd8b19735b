/*
 * Shows the signed-in user's IM friends in a plain list and opens a one-to-one chat when one is
 * tapped. onStart fetches the friend list again each time the fragment starts. friends and the
 * adapter are refilled together in the same order, so one list position indexes both.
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

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.zy.gamapp.ui.chat.chat.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/** The friends page: the IM friend list, each by remark or id. */
public class CloseFriendsFragment extends Fragment {
    private ArrayAdapter<String> adapter;
    /**
     * Parallel to the adapter's labels; the item click reads the user id from here by position.
     */
    private final List<V2TIMFriendInfo> friends = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(requireContext());
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                ChatActivity.startChat(requireContext(), 1, friends.get(position).getUserID(), adapter.getItem(position)));
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> result) {
                // Both lists are cleared before refilling, so each start shows every friend once.
                friends.clear();
                friends.addAll(result);
                adapter.clear();
                for (V2TIMFriendInfo f : result) {
                    // A null or empty remark falls back to the user id.
                    adapter.add(f.getFriendRemark() == null || f.getFriendRemark().isEmpty() ? f.getUserID() : f.getFriendRemark());
                }
            }

            // On error both lists keep their previous contents.
            @Override
            public void onError(int code, String desc) {
            }
        });
    }
}
