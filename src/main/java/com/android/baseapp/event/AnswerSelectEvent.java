/*
 * Carries the page code and the published answer from the editor to whoever receives it. Both
 * fields stay null until their setters run, so a sender must set both before handing the event on.
 */
package com.android.baseapp.event;

import com.android.baseapp.data.EditorAnswerReturnData;

/**
 * An answer was published: the page that opened the editor ("1" an answer, "2" a question) and the
 * answer, whose Type says whether it is new ("1") or an edit of the user's earlier one ("0").
 */
public class AnswerSelectEvent {
    private String page;
    private EditorAnswerReturnData answer;

    public void setPage(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }

    public void setAnswer(EditorAnswerReturnData answer) {
        this.answer = answer;
    }

    public EditorAnswerReturnData getAnswer() {
        return answer;
    }
}
