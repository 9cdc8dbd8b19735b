package com.zy.gamapp.ui.mine.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** 开通会员: the screen the mine page opens (its content is not part of this app's code yet). */
public class BuyVipActivity extends AppCompatActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, BuyVipActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("开通会员");
    }
}
