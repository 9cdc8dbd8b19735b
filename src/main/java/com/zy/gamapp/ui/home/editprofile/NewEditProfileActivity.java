/*
 * Opens a screen titled 编辑资料 whose only content is a TextView with the same words. Two newIntent
 * overloads build the launch Intent, and one of them adds a "from" extra that onCreate does not
 * read.
 */
package com.zy.gamapp.ui.home.editprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The "编辑资料" screen (its content is not part of this app's tree yet). */
public class NewEditProfileActivity extends AppCompatActivity {
    public static Intent newIntent(Context context) {
        return new Intent(context, NewEditProfileActivity.class);
    }

    public static Intent newIntent(Context context, String from) {
        // Builds the same Intent as the one-argument form, with the caller's origin added under
        // "from".
        return newIntent(context).putExtra("from", from);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("编辑资料");
        TextView title = new TextView(this);
        title.setText("编辑资料");
        setContentView(title);
    }
}
