package com.zy.gamapp.model.responseBean;

import java.util.List;

/** GIF search results (hot ones when no keyword). */
public class GifEmojiResponse {
    public List<Gif> list;

    public static class Gif {
        public String md5;
        public String url;
    }
}
