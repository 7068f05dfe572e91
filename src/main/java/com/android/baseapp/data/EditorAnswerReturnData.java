package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;

/** 编辑答案 - 提交返回 */
public class EditorAnswerReturnData implements JsonInterface,Serializable {
	/** id 相关参数*/
	public QuestionAnswerData UserAnswer;
	/** 1视频2图文 */
	public String Type;
}
