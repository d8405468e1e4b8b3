/*
 * Help screen with a back icon and two entries: common questions opens an article page at the
 * server host URL plus the path v1/question/index, and feedback opens FeedBackActivityYh. Each
 * entry logs an analytics event before it navigates.
 */
package com.galtenor.kxqp.yhsuper.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrinor.da.nui.R;
import com.galtenor.kxqp.util.CommonData;
import com.torsarix.nui.yhsuper.ui.activity.ArticleActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Describe:问题与反馈界面
 */

public class QuestionAndFeedBackActivity extends BaseActivity implements View.OnClickListener {

    private TextView commonQuestionText;
    private TextView feedbackText;
    private TextView toolbarTitle;
    private ImageView backButton;

    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.activity_question_and_feedback, null);
    }

    @Override
    protected void initViews() {
        commonQuestionText = (TextView) findViewById(R.id.tv_comm_question);
        feedbackText = (TextView) findViewById(R.id.tv_feedback);
        toolbarTitle = (TextView) findViewById(R.id.tv_toolbar);
        backButton = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    protected void initListeners() {

        // The shared toolbar's back icon is made visible here; the same click listener handles it
        // along with both text entries.
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        commonQuestionText.setOnClickListener(this);
        feedbackText.setOnClickListener(this);

        toolbarTitle.setText("问题与反馈");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_comm_question:
                // The event id differs per entry, so the two choices can be counted separately.
                MobclickAgent.onEvent(context, "questionfeedback_question");
                //常见问题
                ArticleActivity.start(context, CommonData.multiOpenServerHostUrlSsl + "v1/question/index");
                break;

            case R.id.tv_feedback:
                MobclickAgent.onEvent(context, "questionfeedback_feedback");
                // Unlike the back case, this starts the feedback screen without calling finish, so
                // pressing back returns here.
                openFeedback();
                break;
        }
    }

    private void openFeedback() {
        startActivity(new Intent(context, FeedBackActivityYh.class));
    }
}
