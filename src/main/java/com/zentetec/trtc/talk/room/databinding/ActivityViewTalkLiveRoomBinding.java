/*
 * Inflates activity_view_talk_live_room without a parent and keeps its FrameLayout root and the
 * container child it finds by id. Callers set getRoot as the content view and place the room
 * screen inside container.
 */
package com.zentetec.trtc.talk.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zy.gamapp.R;

/** Binding of activity_view_talk_live_room: the host of the room fragment. */
public final class ActivityViewTalkLiveRoomBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout container;

    private ActivityViewTalkLiveRoomBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityViewTalkLiveRoomBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent passed, the root's layout params in the XML are not applied until the
        // caller attaches the root somewhere.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.activity_view_talk_live_room, null, false);
        return new ActivityViewTalkLiveRoomBinding(root, root.findViewById(R.id.container));
    }
}
