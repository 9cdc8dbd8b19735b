/*
 * As a BaseResponse subclass it is both payload and envelope after parseResponse; storyList stays
 * null when data lacks the key or is not an object.
 */
package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

import java.util.List;

/** CP love stories (command 123). */
public class LoveStoryResponse extends BaseResponse<LoveStoryResponse> {
    private List<Story> storyList;

    public List<Story> getStoryList() {
        return storyList;
    }

    public static class Story {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
