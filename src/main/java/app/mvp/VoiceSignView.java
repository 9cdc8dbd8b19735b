package app.mvp;

import com.zy.gamapp.base.BaseView;
import com.zy.gamapp.model.responseBean.VoiceSignSimpleResponse;

import java.util.Map;

/**
 * 语音签名视图契约：发布语音签名结果与语音签名信息的回调（MVP View）。
 */
public interface VoiceSignView extends BaseView {

    /**
     * 语音签名发布成功后的回调，返回提交时的参数。
     *
     * @param params 语音签名请求参数
     */
    void onVoiceSignSuccess(Map<String, Object> params);

    /**
     * 展示拉取到的语音签名信息。
     *
     * @param voiceSignSimpleResponse 语音签名简要响应
     */
    void showVoiceSign(VoiceSignSimpleResponse voiceSignSimpleResponse);
}
