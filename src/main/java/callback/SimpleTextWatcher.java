/*
 * Lets a single-method AfterChanged, such as a lambda, serve as a TextWatcher. The before-change
 * and on-change hooks are left empty.
 */
package callback;

import android.text.Editable;
import android.text.TextWatcher;

/** A TextWatcher that runs one action with the text after every change. */
public class SimpleTextWatcher implements TextWatcher {

    public interface AfterChanged {
        void afterTextChanged(Editable editable);
    }

    private final AfterChanged action;

    public SimpleTextWatcher(AfterChanged action) {
        this.action = action;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable is passed on as it is, so the action may edit it. Any such edit calls
        // afterTextChanged again.
        action.afterTextChanged(s);
    }
}
