/*
 * Loads interview questions and saves single answers through LiveRequestHelper, routing each
 * result to InterviewView. saveInterview carries the submitted item through to onInterviewSaved,
 * so the view knows which entry succeeded.
 */
package app.mvp;

import android.util.ArrayMap;

import androidx.lifecycle.LifecycleOwner;

import com.zy.gamapp.base.BasePresenter;
import com.zy.gamapp.model.responseBean.InterviewBean;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;
import com.zy.gamapp.network.model.responseBean.BaseResponse;

/**
 * 面试的 Presenter：加载面试题列表，并提交单条面试记录。
 */
public class InterviewPresenter extends BasePresenter<InterviewView> {

    @Override
    public void handleApiError(Exception e) {
    }

    /**
     * 加载面试题列表（命令 70）。
     *
     * @param lifecycleOwner 生命周期持有者
     */
    public void loadInterviews(LifecycleOwner lifecycleOwner) {
        // Command 70 takes no parameters. Only the question list inside the response bean reaches
        // the view, and failures are shown as a message.
        LiveRequestHelper.query(lifecycleOwner, 70, InterviewBean.class,
                new ResultCallback<InterviewBean>() {
                    @Override
                    public void onSuccess(InterviewBean interviewBean) {
                        mvpView.showInterviews(interviewBean.getResponseBean().getInterviewQuestions());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        mvpView.showMessage(errorMessage);
                    }
                });
    }

    /**
     * 提交单条面试记录（命令 71，userInterview）。
     * @param lifecycleOwner 生命周期持有者
     * @param stringArrayMap 请求参数
     * @param interview      所提交的面试题信息
     */
    public void saveInterview(LifecycleOwner lifecycleOwner, ArrayMap<String, Object> stringArrayMap, InterviewBean.Interview interview) {
        // Command 71 on userInterview sends only the caller's map. The interview argument is not
        // sent; it is captured by the callback and returned to the view on success, while failure
        // goes to onError.
        LiveRequestHelper.submit(lifecycleOwner, 71, "userInterview", stringArrayMap, BaseResponse.class, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                mvpView.onInterviewSaved(interview);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mvpView.onError(errorMessage);
            }
        });
    }
}
