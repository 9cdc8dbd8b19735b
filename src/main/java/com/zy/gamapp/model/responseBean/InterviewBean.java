/*
 * Extends BaseResponse, so HttpManager.parseResponse reads the data object into it and uses the
 * same object as the envelope holding resultCode and resultInfo; each Interview pairs a question
 * with its answer.
 */
package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

import java.util.List;

/** The interview questionnaire of the profile (command 70). */
public class InterviewBean extends BaseResponse<InterviewBean> {
    /**
     * Null when data has no such key or is not an object.
     */
    private List<Interview> interviewQuestions;

    public List<Interview> getInterviewQuestions() {
        return interviewQuestions;
    }

    public static class Interview {
        private String questionId;
        private String question;
        private String answer;

        public String getQuestionId() {
            return questionId;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
