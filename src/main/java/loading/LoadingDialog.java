package loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zy.gamapp.R;

/**
 * The app's loading indicator: a spinner and a short message in a small dark box. A tap outside
 * does not close it; the back key does.
 */
public class LoadingDialog extends Dialog {

    private String message;
    private TextView tvMessage;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setDimAmount(0f);
        }
        tvMessage = findViewById(R.id.tv_loading_message);
        applyMessage();
    }

    /** Text under the spinner; empty keeps the default "加载中…". */
    public void setMessage(String message) {
        this.message = message;
        applyMessage();
    }

    public String getMessage() {
        return message;
    }

    private void applyMessage() {
        if (tvMessage != null && !TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }
    }
}
