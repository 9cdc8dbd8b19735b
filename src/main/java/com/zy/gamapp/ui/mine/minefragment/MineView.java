package com.zy.gamapp.ui.mine.minefragment;

import com.zy.gamapp.base.BaseView;
import com.zy.gamapp.model.responseBean.MineResponse;
import com.zy.gamapp.model.responseBean.SignInResponse;
import com.zy.gamapp.model.responseBean.TaskResponse;
import com.zy.gamapp.model.responseBean.VipTaskResponse;

/** What the mine page shows of {@link MinePresenter}'s answers. */
public interface MineView extends BaseView {

    void onTaskLoaded(TaskResponse taskResponse);

    void onAvatarUploaded(String imageUrl);

    void onRequestFailed(int requestCode, String errorMsg);

    void onMineInfoLoaded(MineResponse mineResponse);

    void onSignInResponse(SignInResponse signInResponse);

    /** The member's daily reward, or null when the user is no member. */
    void onVipTaskResponse(VipTaskResponse vipTaskResponse);

    void onVipRewardClaimed();

    void onSignInSuccess(SignInResponse signInResponse);
}
