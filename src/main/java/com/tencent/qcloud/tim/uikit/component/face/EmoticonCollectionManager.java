package com.tencent.qcloud.tim.uikit.component.face;

import java.util.ArrayList;
import java.util.List;

/** The favourite stickers once loaded (the preload fills it), so later lookups need no request. */
public final class EmoticonCollectionManager {
    private static List<Emoticon> origin;

    private EmoticonCollectionManager() {
    }

    public static synchronized boolean isLoaded() {
        return origin != null;
    }

    public static synchronized List<Emoticon> origin() {
        return origin == null ? new ArrayList<>() : new ArrayList<>(origin);
    }

    public static synchronized void load(EmoticonPackget packget) {
        origin = packget == null || packget.list == null ? new ArrayList<>() : new ArrayList<>(packget.list);
    }

    /** A new favourite goes last; like remove and moveToFront, nothing changes before the preload. */
    public static synchronized void add(Emoticon emoticon) {
        if (origin != null && emoticon != null) origin.add(emoticon);
    }

    public static synchronized void remove(int id) {
        if (origin != null) origin.removeIf(e -> e.id == id);
    }

    public static synchronized void moveToFront(int id) {
        for (Emoticon e : origin()) {
            if (e.id == id) {
                origin.remove(e);
                origin.add(0, e);
            }
        }
    }
}
