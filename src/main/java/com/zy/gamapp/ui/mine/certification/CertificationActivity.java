package com.zy.gamapp.ui.mine.certification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** 真人认证: the screen the mine page opens (its content is not part of this app's code yet). */
public class CertificationActivity extends AppCompatActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, CertificationActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("真人认证");
    }
}
