/*
 * Shows the interview questions as a list in which each question has its own answer field and its
 * own save button. onCreate attaches the presenter before asking it for the questions, and
 * onDestroy detaches it. showInterviews rebuilds the list, and a row's save sends that row's
 * question id and its current answer. When the presenter reports a save, onInterviewSaved finds
 * the row again by its tag and relabels that row's button.
 */
package com.zy.gamapp.ui.profile;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.gamapp.R;
import com.zy.gamapp.model.responseBean.InterviewBean;
import com.zy.gamapp.ui.dynamic.ViewActivity;

import java.util.List;

import app.mvp.InterviewPresenter;
import app.mvp.InterviewView;

/** The interview questions, each answered and saved on its own. */
public class InterviewActivity extends ViewActivity implements InterviewView {
    public final InterviewPresenter presenter = new InterviewPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_form);
        presenter.onAttach(this);
        text(R.id.form_title, getString(R.string.profile_interview));
        // The screen-level input and save are hidden because each row carries its own copies of
        // them.
        findViewById(R.id.form_input).setVisibility(View.GONE);
        findViewById(R.id.form_save).setVisibility(View.GONE);
        presenter.loadInterviews(this);
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void showInterviews(List<InterviewBean.Interview> interviews) {
        LinearLayout list = findViewById(R.id.form_list);
        list.removeAllViews();
        for (InterviewBean.Interview interview : interviews) {
            // Each row is another copy of the same form layout, so form_title, form_input and
            // form_save are looked up inside the row, not on the screen. The tag set next is the
            // question id, which onInterviewSaved later passes to findViewWithTag.
            View row = getLayoutInflater().inflate(R.layout.activity_profile_form, list, false);
            row.setTag(interview.getQuestionId());
            ((TextView) row.findViewById(R.id.form_title)).setText(interview.getQuestion());
            EditText answer = row.findViewById(R.id.form_input);
            answer.setText(interview.getAnswer());
            row.findViewById(R.id.form_save).setOnClickListener(v -> {
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("questionId", interview.getQuestionId());
                map.put("answer", answer.getText().toString());
                presenter.saveInterview(this, map, interview);
            });
            list.addView(row);
        }
    }

    @Override
    public void onInterviewSaved(InterviewBean.Interview interview) {
        View row = findViewById(R.id.form_list).findViewWithTag(interview.getQuestionId());
        ((TextView) row.findViewById(R.id.form_save)).setText(R.string.profile_saved);
    }
}
