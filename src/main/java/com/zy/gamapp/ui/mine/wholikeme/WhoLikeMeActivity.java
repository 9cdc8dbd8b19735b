package com.zy.gamapp.ui.mine.wholikeme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** 喜欢我的: the screen the mine page opens (its content is not part of this app's code yet). */
public class WhoLikeMeActivity extends AppCompatActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, WhoLikeMeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("喜欢我的");
    }
}
