/*
 * Shows the user's task list as rows of title and description, recycling rows through a ViewHolder
 * stored in each row's tag.
 */
package com.android.baseapp.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.baseapp.R;
import com.android.baseapp.activity.MyUCoinActivity;
import com.android.baseapp.data.MyWealthData;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {

	private MyUCoinActivity activity;
	private List<MyWealthData.TaskBean> tasks;

	public TaskListAdapter(MyUCoinActivity activity,List<MyWealthData.TaskBean> tasks) {
		this.activity = activity;
		this.tasks = tasks;
		// Logs the list size at construction, so tasks must be non-null or the constructor throws
		// NullPointerException.
		Log.e("bean.getTitle()", ""+this.tasks.size());
	}
	
	
	@Override
	public int getCount() { return tasks.size();}

	@Override
	public Object getItem(int position) { return tasks.get(position); }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the cached
        // holder and only have their text replaced.
        if(convertView == null){
        	holder = new ViewHolder();
        	convertView = LayoutInflater.from(activity).inflate(R.layout.adpter_my_ucin, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_1);
            holder.descView = (TextView) convertView.findViewById(R.id.content_1);
            convertView.setTag(holder);
        }else{
        	holder = (ViewHolder) convertView.getTag();
       }
        MyWealthData.TaskBean bean = tasks.get(position);
        holder.titleView.setText(bean.getTitle());
        holder.descView.setText(bean.getDesc());
        return convertView;
    }
	
	class ViewHolder {
		private TextView titleView;
		private TextView descView;
    }

}
