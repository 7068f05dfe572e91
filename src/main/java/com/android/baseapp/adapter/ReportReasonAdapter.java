/*
 * Shows report reasons as check boxes and remembers which are ticked by reason id, so a recycled
 * cell shows its own reason's state. Each tick change first updates checkedIds, then passes the id
 * as text and the new state to the listener.
 */
package com.android.baseapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.baseapp.R;
import com.android.baseapp.data.CateData;
import com.android.baseapp.listener.ReasonSelectListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 投诉原因表格：每个原因一个可勾选的格子，勾选变化交给ReasonSelectListener
 */
public class ReportReasonAdapter extends BaseAdapter {

    private List<CateData> reasons;
    private Context context;
    private ReasonSelectListener listener;
    /**
     * Ids of the ticked reasons, kept apart from the views because cells are reused while
     * scrolling. Reasons that share an id also share one ticked state.
     */
    private Set<Integer> checkedIds = new HashSet<>();

    public ReportReasonAdapter(List<CateData> reasons, Context context, ReasonSelectListener listener) {
        this.reasons = reasons;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report_reason, parent, false);
        }
        final CateData reason = reasons.get(position);
        CheckBox box = (CheckBox) convertView.findViewById(R.id.item_report_reason_cb);
        // The old listener goes first, so that showing a recycled cell's state reports nothing.
        box.setOnCheckedChangeListener(null);
        box.setText(reason.getName());
        // The box shows the stored state, so a reason ticked earlier stays ticked after its cell
        // scrolls away and comes back.
        box.setChecked(checkedIds.contains(reason.getId()));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedIds.add(reason.getId());
                } else {
                    checkedIds.remove(reason.getId());
                }
                // Example: ticking the reason with id 3 adds 3 to the set and reports ("3", true);
                // unticking it removes 3 and reports ("3", false). The listener must be non-null.
                listener.onReasonSelected(String.valueOf(reason.getId()), isChecked);
            }
        });
        return convertView;
    }
}
