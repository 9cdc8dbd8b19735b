// Stand-in for TUICore's SPUtils: reads the chat kit's SharedPreferences file.
package com.tencent.qcloud.tuicore.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

public final class SPUtils {
    /** The preferences file this stand-in reads. */
    public static final String FILE_NAME = "tuicore";
    private static SPUtils instance;

    private final SharedPreferences preferences;

    private SPUtils(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils(Utils.getApp().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
        }
        return instance;
    }

    /** -1 when the key is absent. */
    public int getInt(String key) {
        return preferences.getInt(key, -1);
    }
}
