package constant;

/** The name under which the room modules ask the app to pick an image. */
public final class T_ImageSelect {
    public static final String VALUE = "image_select";

    private T_ImageSelect() {
    }
}
