package com.zy.gamapp.ui.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** 我的动态: the screen the mine page opens (its content is not part of this app's code yet). */
public class NewMyDynamicActivity extends AppCompatActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, NewMyDynamicActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的动态");
    }
}
