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
}
