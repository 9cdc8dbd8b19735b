package oj;

/**
 * The answer of a dialog or of an asynchronous step (a choice, a token), handed on as one value.
 */
public interface DialogCallback<T> {
    void onResult(T result);
}
