package com.zy.gamapp.ui.mine.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** 邀请绑定申请: the screen the mine page opens (its content is not part of this app's code yet). */
public class BindInviteCodeApplyActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, BindInviteCodeApplyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("邀请绑定申请");
    }
}
