/*
 * Holds a count string and a list of QuestionAnswerData entries as public fields, both null by
 * default.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;
import java.util.List;

public class QuestionAnswerListData implements JsonInterface,Serializable {
    /** count */
    public String Count;
    /** 列表 */
    public List<QuestionAnswerData> List;
}
