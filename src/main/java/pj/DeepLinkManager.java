package pj;

import android.net.Uri;

/**
 * The parameters the app was opened with by a link (e.g. an invite: "...?inviteCode=AB12"). The
 * launcher hands the link over; the screen that wants it sets a listener, which gets the last
 * link at once and later ones as they come.
 */
public final class DeepLinkManager {

    public interface ParamsListener {
        void onParams(String path, String query);
    }

    private static final DeepLinkManager INSTANCE = new DeepLinkManager();

    private ParamsListener listener;
    private Uri lastLink;

    private DeepLinkManager() {
    }

    public static DeepLinkManager getInstance() {
        return INSTANCE;
    }

    public void setParamsListener(ParamsListener listener) {
        this.listener = listener;
        if (listener != null && lastLink != null) {
            listener.onParams(lastLink.getPath(), lastLink.getQuery());
        }
    }

    /** A link the app was opened with (null: none). */
    public void onLink(Uri link) {
        if (link == null) {
            return;
        }
        lastLink = link;
        if (listener != null) {
            listener.onParams(link.getPath(), link.getQuery());
        }
    }
}
