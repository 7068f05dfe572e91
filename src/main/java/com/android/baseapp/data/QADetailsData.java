/*
 * Pairs one QuestionListData question with one QuestionAnswerData answer. Each stays null until
 * its setter runs, and both field types also implement Serializable.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;

public class QADetailsData implements JsonInterface,Serializable {
	/** 问题内容 */
	private QuestionListData Question;
    /** 问题 - 答案 */
    private QuestionAnswerData Answer;
	public QuestionAnswerData getAnswer() {
		return Answer;
	}
	public QuestionListData getQuestion() {
		return Question;
	}
	public void setAnswer(QuestionAnswerData answer) {
		Answer = answer;
	}
	public void setQuestion(QuestionListData question) {
		Question = question;
	}
	
	
}
