/*
 * View contract for the video moment detail screen, driven by DynamicLikePresenter: details,
 * greeting success, low balance, blacklist removal and like outcomes.
 */
package app.dynamic;

import com.zy.gamapp.base.BaseView;
import com.zy.gamapp.model.responseBean.VideoDetailsResponse;

public interface VideoDetailsView extends BaseView {

    void showVideoDetails(VideoDetailsResponse videoDetailsResponse);

    void onAddLikeSuccess(String message);

    void onSayHiSuccess();

    void moneyNotEnough();

    void onBlacklistRemoved();

    void likeDynamicSuccess();

    void unLikeDynamicSuccess();

    void onLikeFailure(int code);
}
