/*
 * Forwards the tip dialog's result to NearbyPresenter.requestLocationPermission, together with the
 * dialog and activity captured at construction.
 */
package com.zy.gamapp.ui.home.homefragment;

import androidx.appcompat.app.AppCompatActivity;

import com.zy.gamapp.dialogs.PermissionTipDialog;

import oj.DialogCallback;

public final class PermissionTipCallback implements DialogCallback {

    public final NearbyPresenter presenter;
    public final PermissionTipDialog dialog;
    public final AppCompatActivity activity;

    public PermissionTipCallback(NearbyPresenter presenter, PermissionTipDialog dialog, AppCompatActivity activity) {
        this.presenter = presenter;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj) {
        // The result is passed on as a String; a null result passes the cast unchanged.
        presenter.requestLocationPermission(dialog, activity, (String) obj);
    }
}
