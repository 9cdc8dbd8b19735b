package pj;

import android.util.Log;

/** Payment attribution: here it only logs what it would report. */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    private boolean userReport;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /** Whether the server asks for this user's payments to be reported. */
    public void setUserReport(boolean userReport) {
        this.userReport = userReport;
    }

    public void reportPayment(String outTradeNo, String channel, String currency, float amount) {
        Log.i("ReportManager", "payment " + outTradeNo + " " + channel + " " + amount + " " + currency + (userReport ? "" : " (not reported)"));
    }
}
