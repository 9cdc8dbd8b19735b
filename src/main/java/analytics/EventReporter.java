package analytics;

import android.content.Context;
import android.util.Log;

/**
 * The analytics reporter the screens call (event names from YouMengtEventProvider). No analytics
 * service can be reached from this build, so each event is only written to the log (tag
 * "EventReporter") and remembered as the last event; nothing is sent. It also answers the build
 * flavour's switches (invite codes, male-only registration, optional avatar), all off here.
 */
public final class EventReporter {

    private static final String TAG = "EventReporter";
    private static final EventReporter INSTANCE = new EventReporter();

    private volatile String lastEvent = "";

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    /** The last event recorded, as "id|value|value…". */
    public String getLastEvent() {
        return lastEvent;
    }

    private void record(String eventId, String... values) {
        StringBuilder sb = new StringBuilder(String.valueOf(eventId));
        for (String value : values) {
            sb.append('|').append(value == null ? "" : value);
        }
        lastEvent = sb.toString();
        Log.i(TAG, lastEvent);
    }

    public void onEvent(Context context, String eventId) {
        record(eventId);
    }

    public void onEventWithDetail(Context context, String eventId, String detail) {
        record(eventId, detail);
    }

    /** An action on a page: page (event id), the other user, action and its result. */
    public void onEvent(Context context, String eventId, String toUserId, String action, String result) {
        record(eventId, toUserId, action, result);
    }

    public void reportEvent(Context context, String eventId) {
        record(eventId);
    }

    /** A user's action on a page (event id). */
    public void reportUserEvent(Context context, String eventId, String userId, String action) {
        record(eventId, userId, action);
    }

    /** An action between two users, with its result and the id of the item it was on. */
    public void reportEvent(Context context, String eventId, String userId, String toUserId, String action,
                            String result, String itemId) {
        record(eventId, userId, toUserId, action, result, itemId);
    }

    /** Whether this build's channel asks new users for an invite code. */
    public static boolean isInviteCodeChannel() {
        return false;
    }

    /** Whether this build flavour asks new users for an invite code. */
    public static boolean isInviteCodeFlavor() {
        return false;
    }

    /** Whether this build registers men only. */
    public static boolean isMaleOnly() {
        return false;
    }

    /** Whether registration may skip the avatar. */
    public static boolean isAvatarOptional() {
        return false;
    }
}
