package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

import java.util.List;

/** The reader's photo album (command 74): its title and registered pictures. */
public class PhotoAlbumResponse extends BaseResponse<PhotoAlbumResponse> {
    private String albumTitle;
    private List<String> photoList;

    public String getAlbumTitle() {
        return albumTitle;
    }

    public List<String> getPhotoList() {
        return photoList;
    }
}
