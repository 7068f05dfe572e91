package com.android.baseapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.baseapp.R;
import com.android.baseapp.data.QuestionAnswerData;
import com.android.baseapp.widget.QuestionDetailstItmeView;

import java.util.List;

/**
 * The answers of a question, one QuestionDetailstItmeView a row: the answer's title, and a tap
 * opens the answer. The list is the caller's own, so an answer it adds shows after
 * notifyDataSetChanged.
 */
public class AnswerListAdapter extends BaseAdapter {

    private List<QuestionAnswerData> answers;
    private Context context;

    public AnswerListAdapter(List<QuestionAnswerData> answers, Context context) {
        this.answers = answers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return answers == null ? 0 : answers.size();
    }

    @Override
    public QuestionAnswerData getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionDetailstItmeView itemView = (QuestionDetailstItmeView) convertView;
        if (itemView == null) {
            itemView = (QuestionDetailstItmeView) LayoutInflater.from(context).inflate(R.layout.activity_question_itme, parent, false);
        }
        itemView.bind(getItem(position), 1);
        return itemView;
    }
}
