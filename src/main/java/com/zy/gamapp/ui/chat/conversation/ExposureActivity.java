package com.zy.gamapp.ui.chat.conversation;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The "曝光" screen (its content is not part of this app's tree yet). */
public class ExposureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("曝光");
        TextView title = new TextView(this);
        title.setText("曝光");
        setContentView(title);
    }
}
