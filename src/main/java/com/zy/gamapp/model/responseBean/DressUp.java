package com.zy.gamapp.model.responseBean;

/** A worn decoration; type 2 is an avatar frame (an SVGA file). */
public class DressUp {
    private int type;
    private String name;
    private String sourceUrl;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }
}
