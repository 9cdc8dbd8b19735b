/*
 * Shows and edits a photo album: the save button sends the typed album title, and the action
 * button picks an image to add. A picked image is uploaded through CosUploader with an UploadToUi
 * callback, and the URL that comes back is registered with the presenter. The registration ends in
 * onResourceUpdated and the title save ends in onAlbumUpdated, and both call loadPhotoAlbum, which
 * redraws the title and the list through showPhotoAlbum. The presenter is attached before any
 * request and detached in onDestroy.
 */
package com.zy.gamapp.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.gamapp.R;
import com.zy.gamapp.model.responseBean.PhotoAlbumResponse;
import com.zy.gamapp.ui.dynamic.ViewActivity;

import java.io.File;
import java.util.List;

import app.mvp.PhotoAlbumPresenter;
import app.mvp.PhotoAlbumView;
import upload.CosUploader;

/** The photo album: its title, its pictures, and a picture to add (uploaded, then registered). */
public class PhotoAlbumActivity extends ViewActivity implements PhotoAlbumView {
    /**
     * Request code for the image picker; onActivityResult acts only on results that carry it.
     */
    static final int PICK_PHOTO = 2;
    public final PhotoAlbumPresenter presenter = new PhotoAlbumPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_form);
        presenter.onAttach(this);
        onClick(R.id.form_save, v -> {
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("albumTitle", ((EditText) findViewById(R.id.form_input)).getText().toString());
            presenter.updateBase(this, map);
        });
        text(R.id.form_action, getString(R.string.profile_add_photo)).setVisibility(View.VISIBLE);
        onClick(R.id.form_action, v -> pick("image/*", PICK_PHOTO));
        presenter.loadPhotoAlbum(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = pickedFile(data);
        // Results of other requests, a cancelled pick, or a pick that yields no file all stop here
        // without an upload.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || file == null) return;
        showLoading(getString(R.string.profile_uploading));
        // UploadToUi hides the loading shown above and runs this lambda on the main thread, so the
        // presenter call happens there.
        CosUploader.getInstance().uploadFile(file, new UploadToUi(this, url -> {
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("resourceUrl", url);
            map.put("resourceType", 1);
            presenter.uploadResource(this, map);
        }));
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void onResourceUpdated() {
        presenter.loadPhotoAlbum(this);
    }

    @Override
    public void onAlbumUpdated() {
        showMessage(getString(R.string.profile_saved));
        presenter.loadPhotoAlbum(this);
    }

    @Override
    public void showPhotoAlbum(PhotoAlbumResponse albumResponseResponse) {
        text(R.id.form_title, albumResponseResponse.getAlbumTitle());
        LinearLayout list = findViewById(R.id.form_list);
        list.removeAllViews();
        List<String> photos = albumResponseResponse.getPhotoList();
        // A null photo list leaves the title set and the list empty.
        if (photos == null) return;
        for (String url : photos) {
            TextView view = new TextView(this);
            view.setText(url);
            list.addView(view);
        }
    }
}
