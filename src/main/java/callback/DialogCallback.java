package callback;

/**
 * What a dialog tells its caller: the cancel button, the confirm button (with the dialog's
 * value, if any) and the dialog going away. Only confirm must be implemented.
 */
public interface DialogCallback<T> {

    default void cancel() {
    }

    void onConfirm(T value);

    default void onDismiss() {
    }
}
