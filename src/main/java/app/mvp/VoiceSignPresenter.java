/*
 * Publishes and fetches the user's voice signature for VoiceSignView. Publishing sends the
 * caller's parameter map as command 65 through submitParams and hands that same map back on
 * success, so the view works from what it sent rather than from the response. Fetching is a
 * parameterless command 66 query.
 */
package app.mvp;

import androidx.lifecycle.LifecycleOwner;

import com.zy.gamapp.base.BasePresenter;
import com.zy.gamapp.model.responseBean.VoiceSignSimpleResponse;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;
import com.zy.gamapp.network.model.responseBean.BaseResponse;

import java.util.Map;

/**
 * 语音签名的 Presenter：提交语音签名，并拉取已发布的语音签名信息。
 */
public class VoiceSignPresenter extends BasePresenter<VoiceSignView> {

    @Override
    public void handleApiError(Exception e) {
    }

    /**
     * 提交语音签名（命令 65）。
     *
     * @param lifecycleOwner 生命周期持有者
     * @param params         语音签名请求参数
     */
    public void submitVoiceSign(LifecycleOwner lifecycleOwner, final Map<String, Object> params) {
        // submitParams takes no interface name or response class, unlike the submit calls in the
        // other presenters; the callback is typed for BaseResponse.
        LiveRequestHelper.submitParams(lifecycleOwner, 65, params, new ResultCallback<BaseResponse>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // The server message is prefixed with a fixed failure text. Loading is hidden only
                // on this path; the success path below does not call hideLoading.
                mvpView.showMessage("语音签名发布失败 " + errorMessage);
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // params is the caller's own map object, captured by the callback, not data from
                // the response.
                mvpView.onVoiceSignSuccess(params);
            }
        });
    }

    /**
     * 获取语音签名信息（命令 66）。
     *
     * @param lifecycleOwner 生命周期持有者
     */
    public void loadVoiceSign(LifecycleOwner lifecycleOwner) {
        LiveRequestHelper.query(lifecycleOwner, 66, VoiceSignSimpleResponse.class,
                new ResultCallback<VoiceSignSimpleResponse>() {
                    @Override
                    public void onSuccess(VoiceSignSimpleResponse voiceSignDetailResponse) {
                        // Command 66; the response bean of VoiceSignSimpleResponse goes to
                        // showVoiceSign and failures go to onError.
                        mvpView.showVoiceSign(voiceSignDetailResponse.getResponseBean());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        mvpView.onError(errorMessage);
                    }
                });
    }
}
