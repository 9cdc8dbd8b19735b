package com.zy.gamapp.model.responseBean;

import java.util.List;

/** System notices; each names the pages it pops up on ("3" messages, "4" mine, comma-separated). */
public class AnnouncementResponse {
    private List<Announcement> systemNotices;

    public List<Announcement> getSystemNotices() {
        return systemNotices;
    }

    public static class Announcement {
        private String title;
        private String content;
        private String popupPositions;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPopupPositions() {
            return popupPositions == null ? "" : popupPositions;
        }
    }
}
