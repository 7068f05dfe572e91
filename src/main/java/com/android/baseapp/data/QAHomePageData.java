/*
 * Holds Q&A home data: a question block (QuestionBean, a count string plus a list of
 * QuestionListData) and a list of channels (ChannelBean, an id and a name). The nested classes are
 * static, so they can be created without an outer instance. All fields are null until set, and the
 * setters keep the given lists as they are.
 */
package com.android.baseapp.data;

import com.zalvonix.commons.util.JsonInterface;

import java.io.Serializable;
import java.util.List;

/**
 * 问答首页数据
 */
public class QAHomePageData implements JsonInterface {
    /**
     * The outer class is not Serializable, though QuestionBean is, so only the question block can
     * be serialized on its own.
     */
    private QuestionBean Question;
    private List<ChannelBean> Channel;

    public QuestionBean getQuestion() {
        return Question;
    }

    public void setQuestion(QuestionBean Question) {
        this.Question = Question;
    }

    public List<ChannelBean> getChannel() {
        return Channel;
    }

    public void setChannel(List<ChannelBean> Channel) {
        this.Channel = Channel;
    }

    public static class QuestionBean implements JsonInterface,Serializable {
        private String Count;
        private List<QuestionListData> List;

        public String getCount() {
            return Count;
        }

        public void setCount(String Count) {
            this.Count = Count;
        }

        public List<QuestionListData> getList() {
            return List;
        }

        public void setList(List<QuestionListData> List) {
            this.List = List;
        }

    }

    public static class ChannelBean implements JsonInterface {
        private String Id;
        private String Name;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }

}
