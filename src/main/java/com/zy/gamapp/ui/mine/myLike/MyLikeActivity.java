package com.zy.gamapp.ui.mine.myLike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** 我喜欢的: the screen the mine page opens (its content is not part of this app's code yet). */
public class MyLikeActivity extends AppCompatActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, MyLikeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我喜欢的");
    }
}
