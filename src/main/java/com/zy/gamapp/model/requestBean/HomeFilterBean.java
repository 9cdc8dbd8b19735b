package com.zy.gamapp.model.requestBean;

import java.util.List;

/** The home list's filter: recommend mode, or the chosen area, job, height and age range. */
public class HomeFilterBean {
    private boolean recommend;
    private String homeAddress;
    private String job;
    private String startHighly;
    private String endHighly;
    /** [from, to] years, or null for any age. */
    private List<Integer> ageRange;

    public HomeFilterBean(boolean recommend, String homeAddress, String job, String startHighly, String endHighly, List<Integer> ageRange) {
        this.recommend = recommend;
        this.homeAddress = homeAddress;
        this.job = job;
        this.startHighly = startHighly;
        this.endHighly = endHighly;
        this.ageRange = ageRange;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getJob() {
        return job;
    }

    public String getStartHighly() {
        return startHighly;
    }

    public String getEndHighly() {
        return endHighly;
    }

    public List<Integer> getAgeRange() {
        return ageRange;
    }
}
