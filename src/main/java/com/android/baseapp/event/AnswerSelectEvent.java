package com.android.baseapp.event;

import com.android.baseapp.data.EditorAnswerReturnData;

/**
 * An answer was published: the page that opened the editor ("1" an answer, "2" a question) and the
 * answer. The receivers read the page as getPage or getType.
 */
public class AnswerSelectEvent {
    private String currentPage;
    private EditorAnswerReturnData answer;

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getPage() {
        return currentPage;
    }

    public String getType() {
        return currentPage;
    }

    public void setAnswer(EditorAnswerReturnData answer) {
        this.answer = answer;
    }

    public EditorAnswerReturnData getAnswer() {
        return answer;
    }

    public EditorAnswerReturnData getData() {
        return answer;
    }
}
