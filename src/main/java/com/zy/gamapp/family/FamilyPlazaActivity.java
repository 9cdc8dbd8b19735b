package com.zy.gamapp.family;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** 家族广场: the screen the mine page opens (its content is not part of this app's code yet). */
public class FamilyPlazaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("家族广场");
    }
}
