package com.android.baseapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.android.baseapp.R;
import com.android.baseapp.data.QADetailsData;
import com.android.baseapp.widget.QaDetailsItmeView;

import java.util.List;

/**
 * One answer with its question (QaDetailsItmeView, the answer's whole text). Once a first answer
 * has been shown (hasLoaded), the next one that page 1 brings slides in from below; page 0 (no
 * further answer) shows the same answer again without moving.
 */
public class AnswerAdapter extends BaseAdapter {

    private boolean hasLoaded;
    private int page;
    private List<QADetailsData> list;
    private Context context;

    public AnswerAdapter(boolean hasLoaded, int page, List<QADetailsData> list, Context context) {
        this.context = context;
        setData(list, hasLoaded, page);
    }

    public void setData(List<QADetailsData> list, boolean hasLoaded, int page) {
        this.list = list;
        this.hasLoaded = hasLoaded;
        this.page = page;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public QADetailsData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QaDetailsItmeView itemView = (QaDetailsItmeView) convertView;
        if (itemView == null) {
            itemView = (QaDetailsItmeView) LayoutInflater.from(context).inflate(R.layout.adapter_qa_details, parent, false);
        }
        itemView.bind(getItem(position), 3);
        if (hasLoaded && page == 1) {
            itemView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_bottom_in));
        }
        return itemView;
    }
}
