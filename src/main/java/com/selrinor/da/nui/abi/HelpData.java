package com.selrinor.da.nui.abi;

import android.content.Context;

import com.android.app.resource.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The help centre's questions and answers, from the string arrays help_questions and
 * help_answers (same order). Each item's title is the question and its message the answer; its
 * cancelable flag is the expanded state, folded at first.
 */
public class HelpData {
    private static final HelpData instance = new HelpData();

    public final List<DialogParams> helpItems = new ArrayList<>();

    public static HelpData getInstance() {
        return instance;
    }

    /** Fills helpItems once; later calls keep the list (and the items' expanded states). */
    public synchronized void load(Context context) {
        if (!helpItems.isEmpty()) {
            return;
        }
        String[] questions = context.getResources().getStringArray(R.array.help_questions);
        String[] answers = context.getResources().getStringArray(R.array.help_answers);
        for (int i = 0; i < questions.length && i < answers.length; i++) {
            DialogParams item = new DialogParams();
            item.setTitle(questions[i]);
            item.setMessage(answers[i]);
            helpItems.add(item);
        }
    }
}
