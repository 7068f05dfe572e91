/*
 * Holds a question id, title and content as public string fields with no accessors.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

public class EditorAnswerData implements JsonInterface {
	/** 提交中的id */
	public String QuestionId;
	/** 问题标题 */
	public String Title;
	/** 问题内容 */
	public String Content;
}
