/*
 * Collects a typed reason and sends it as one report request, code 1718, together with the four
 * values the opening intent carried. createIntent puts targetId, type, sceneId and source into the
 * intent. On submit, the activity copies exactly those keys into the request map and adds the
 * trimmed reason. On success it toasts and finishes. On failure it toasts the server message and
 * stays open, so the user can submit again.
 */
package com.zy.gamapp.ui.mine.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zy.gamapp.R;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;
import com.zy.gamapp.network.model.Empty;

import java.util.HashMap;
import java.util.Map;

/** Reports a user or a room: the reason typed in, sent with where it was made (scene, source); closes once recorded. */
public class ReportActivity extends AppCompatActivity {
    /** A report made from a room module. */
    public static final int REPORT_TYPE = 3;
    /**
     * This must list the same keys that createIntent puts; a key absent from the intent is sent as
     * null.
     */
    private static final String[] EXTRAS = {"targetId", "type", "sceneId", "source"};

    public static Intent createIntent(Context context, String targetId, int type, String sceneId, String source) {
        return new Intent(context, ReportActivity.class).putExtra("targetId", targetId).putExtra("type", type)
                .putExtra("sceneId", sceneId).putExtra("source", source);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        EditText reason = findViewById(R.id.etReportReason);
        findViewById(R.id.btnReportSubmit).setOnClickListener(v -> {
            Map<String, Object> report = new HashMap<>();
            for (String key : EXTRAS) {
                report.put(key, getIntent().getExtras().get(key));
            }
            // Trimmed, so a reason of only spaces is sent as an empty string.
            report.put("reason", reason.getText().toString().trim());
            LiveRequestHelper.request(this, 1718, "report", report, Empty.class, new ResultCallback<Empty>() {
                @Override
                public void onSuccess(Empty result) {
                    ToastUtil.toastShortMessage("举报成功");
                    finish();
                }

                @Override
                public void onFailure(int responseCode, String msg) {
                    ToastUtil.toastShortMessage(msg);
                }
            });
        });
    }
}
