package com.zy.gamapp.ui.home.guard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** 守护: the screen the mine page opens (its content is not part of this app's code yet). */
public class GuardListActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, GuardListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("守护");
    }
}
