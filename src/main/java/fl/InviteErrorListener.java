package fl;

import com.zy.gamapp.dialogs.BaseXpopup;
import com.zy.gamapp.ui.login.PerfectPersonDataActivity;

/** The "邀请码异常" popup's buttons: "进入大厅" goes on without the code; cancel lets the user fix it. */
public class InviteErrorListener implements BaseXpopup.OnBtnClickListener {

    private final PerfectPersonDataActivity activity;

    public InviteErrorListener(PerfectPersonDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.reset();
    }
}
