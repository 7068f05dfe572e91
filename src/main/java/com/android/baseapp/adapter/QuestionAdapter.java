/*
 * Feeds question rows to a list, one QuestionItmeView per row, which binds itself from the
 * question, its numbered position and the tap mode. The adapter holds the caller's list by
 * reference, so callers change that list and call notifyDataSetChanged, as ChannelFragment does.
 */
package com.android.baseapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.baseapp.R;
import com.android.baseapp.data.QuestionListData;
import com.android.baseapp.widget.QuestionItmeView;

import java.util.List;

/**
 * Questions, one QuestionItmeView a row. A row's position counts from firstPosition, so a list
 * that starts at 1 has no row in the first row's style; isQuestion makes a tap open the question,
 * else the user's answer to it.
 */
public class QuestionAdapter extends BaseAdapter {

    private List<QuestionListData> questions;
    private Activity activity;
    private int firstPosition;
    private boolean isQuestion;

    public QuestionAdapter(List<QuestionListData> questions, Activity activity, int firstPosition, boolean isQuestion) {
        this.questions = questions;
        this.activity = activity;
        this.firstPosition = firstPosition;
        this.isQuestion = isQuestion;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows, so getView is never asked for a row in that state.
        return questions == null ? 0 : questions.size();
    }

    @Override
    public QuestionListData getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs the root of view_question_itme to be a QuestionItmeView; a recycled row
        // is rebound rather than rebuilt.
        QuestionItmeView itemView = (QuestionItmeView) convertView;
        if (itemView == null) {
            itemView = (QuestionItmeView) LayoutInflater.from(activity).inflate(R.layout.view_question_itme, parent, false);
        }
        // The number passed is firstPosition plus the index: with firstPosition 1, row 0 is bound
        // as 1.
        itemView.bind(activity, getItem(position), firstPosition + position, isQuestion);
        return itemView;
    }
}
