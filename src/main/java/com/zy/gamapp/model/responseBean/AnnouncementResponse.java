/*
 * Carries system notices as plain value objects filled through constructors; readers take the
 * list, then each notice's title, text and pop-up pages.
 */
package com.zy.gamapp.model.responseBean;

import java.util.List;

/** System notices; popupPositions lists (comma-separated) the pages where each pops up. */
public class AnnouncementResponse {
    private List<Announcement> systemNotices;

    public AnnouncementResponse(List<Announcement> systemNotices) {
        this.systemNotices = systemNotices;
    }

    public List<Announcement> getSystemNotices() {
        // Returns the list as it was given, which may be null.
        return systemNotices;
    }

    public static class Announcement {
        private String title;
        private String content;
        private String popupPositions;

        public Announcement(String title, String content, String popupPositions) {
            this.title = title;
            this.content = content;
            this.popupPositions = popupPositions;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * A null value becomes an empty string, so callers can split or search it without a null
         * check.
         */
        public String getPopupPositions() {
            return popupPositions == null ? "" : popupPositions;
        }
    }
}
