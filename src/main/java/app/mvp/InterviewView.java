package app.mvp;

import com.zy.gamapp.base.BaseView;
import com.zy.gamapp.model.responseBean.InterviewBean;

import java.util.List;

/**
 * 面试视图契约：面试题列表与单条面试提交结果回调（MVP View）。
 */
public interface InterviewView extends BaseView {

    /**
     * 展示服务端返回的面试题列表。
     *
     * @param interviews 面试题列表
     */
    void showInterviews(List<InterviewBean.Interview> interviews);

    /**
     * 单条面试提交成功后的回调。
     *
     * @param interview 提交成功的那一条面试记录
     */
    void onInterviewSaved(InterviewBean.Interview interview);
}
