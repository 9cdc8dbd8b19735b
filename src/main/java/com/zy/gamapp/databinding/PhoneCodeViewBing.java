/*
 * Holds the views of the phone-login layout by id: the welcome text, the login and code buttons,
 * the verification-code row with its countdown text, and the get-code button.
 */
package com.zy.gamapp.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zy.gamapp.R;

/** Binding of activity_phone_login (no variables): its views by id. */
public class PhoneCodeViewBing extends ViewOnlyBinding {
    @NonNull
    public final TextView welcomeTv;
    @NonNull
    public final Button btnLogin;
    @NonNull
    public final View btnCode;
    @NonNull
    public final ViewGroup verifyCodeLl;
    @NonNull
    public final TextView countdownTv;
    @NonNull
    public final TextView btnGetCode;

    public PhoneCodeViewBing(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        welcomeTv = root.findViewById(R.id.welcome_tv);
        btnLogin = root.findViewById(R.id.btn_login);
        btnCode = root.findViewById(R.id.btn_code);
        verifyCodeLl = root.findViewById(R.id.verify_code_ll);
        countdownTv = root.findViewById(R.id.countdown_tv);
        btnGetCode = root.findViewById(R.id.btn_get_code);
    }
}
