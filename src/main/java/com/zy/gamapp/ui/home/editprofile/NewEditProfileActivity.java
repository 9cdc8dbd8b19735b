package com.zy.gamapp.ui.home.editprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** 编辑资料: the screen the mine page opens (its content is not part of this app's code yet). */
public class NewEditProfileActivity extends AppCompatActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, NewEditProfileActivity.class);
    }

    /** [from]: the screen that opened the editor. */
    public static Intent newIntent(Context context, String from) {
        return newIntent(context).putExtra("from", from);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("编辑资料");
    }
}
