package com.zy.gamapp.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A row of the mine page's entry list (its title is the text). */
public class MineItemView extends AppCompatTextView {

    public MineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
