/*
 * Combines a SeekBar with a row of clickable text labels placed under its steps. setIntervals adds
 * the labels and sets the bar's range. On the first changed layout, onLayout computes left
 * paddings from the measured widths, then measures and lays out the label row again. Tapping one
 * of the four known labels moves the bar to that label's step. The other public methods forward to
 * the inner SeekBar.
 */
package com.android.baseapp.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.baseapp.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SeekbarWithIntervals extends LinearLayout {
	/**
	 * Shared by every instance; it supplies label ids below API 17.
	 */
	private static final AtomicInteger idCounter = new AtomicInteger(1);

	private LinearLayout intervalsLayout = null;
	private SeekBar seekbar = null;
	/**
	 * Becomes true after alignment has run, so the labels are padded only once per instance.
	 */
	private boolean laidOut;
	/**
	 * The last specs passed to onMeasure, kept so onLayout can measure the label row again with
	 * the same constraints.
	 */
	private int measureWidthSpec = 0;
	private int measureHeightSpec = 0;
	private   Context context;
	public SeekbarWithIntervals(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.seekbar_with_intervals, this);
	}

	public static float dpToPx(Context context, float valueInDp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
	}

	/**
	 * Returns the next view id from the counter, wrapping back to 1
	 * once it would exceed 0x00FFFFFF.
	 *
	 * @return a generated ID value
	 */
	public static int nextId() {
		for (;;) {
			final int result = idCounter.get();
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
			// If another thread changed the counter between get and compareAndSet, the loop
			// retries with the fresh value.
			if (idCounter.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}

	private TextView createLabel(final String interval) {
		View labelRelativeLayout = LayoutInflater.from(getContext())
				.inflate(R.layout.seekbar_with_intervals_labels, null);
		final TextView label = (TextView) labelRelativeLayout
				.findViewById(R.id.textViewInterval);
		// From API 17 the label itself gets a framework-generated id; below that the id goes to
		// the inflated root, not to the returned label.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			label.setId(View.generateViewId());
		}
		else {
			labelRelativeLayout.setId(nextId());
		}
		label.setText(interval);
		label.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each of the four fixed label texts maps to step 0–3 in order; any other text
				// leaves the progress unchanged.
				if (label.getText().toString().equals("小")){
					getSeekbar().setProgress(0);
				}else if (label.getText().toString().equals("中")){
					getSeekbar().setProgress(1);
				}else if (label.getText().toString().equals("大")){
					getSeekbar().setProgress(2);
				}else if (label.getText().toString().equals("特大")){
					getSeekbar().setProgress(3);
				}

			}
		});

		return label;
	}

	private void setFirstLabelPadding(int halfSeekbarThumbWidth) {
		int padding = halfSeekbarThumbWidth;
		((TextView) getRelativeLayout().getChildAt(0)).setPadding(padding, 0, 0, 0);
	}

	private void setLastLabelPadding(int halfSeekbarThumbWidth, int intervalSize) {
		int rightPadding = halfSeekbarThumbWidth;
		int lastChildIndex = getRelativeLayout().getChildCount() - 1;
		TextView lastChild = (TextView) getRelativeLayout().getChildAt(lastChildIndex);
		// Left padding is intervalSize minus the label's width and half the thumb, plus 15dp. For
		// example, 172 - 40 - 22 + 30 = 140px at density 2.
		lastChild
				.setPadding(
				Math.round(intervalSize) - lastChild.getWidth() - rightPadding +(int)dpToPx(context,15), 0, 0, 0);
	}

	private void addLabels(List<String> intervals) {
		// Labels are added only while the row is empty, so a second call keeps the first set of
		// labels.
		if (getRelativeLayout().getChildCount() == 0) {
			for (String interval : intervals) {
				TextView label = createLabel(interval);
				int id = label.getId();
				getRelativeLayout().addView(label);
			}
		}
	}

	private void alignLabels() {
		if (getSeekbar() != null) {
			int seekbarThumbWidth = getSeekbarThumbWidth();
			int halfSeekbarThumbWidth = seekbarThumbWidth / 2;
			// Gap per step is the track width left after the first label and the thumb, divided by
			// the step count. For example, (600 - 40 - 44) / 3 = 172. Integer division drops the
			// remainder, and at least one label must already exist.
			int intervalSize = (getSeekbar().getWidth()
					- getRelativeLayout().getChildAt(0).getWidth() - seekbarThumbWidth)
					/ getSeekbar().getMax();
			setFirstLabelPadding(halfSeekbarThumbWidth);
			setMiddleLabelPadding(intervalSize);
			setLastLabelPadding(halfSeekbarThumbWidth, intervalSize);

			laidOut = true;
		}
	}

	private void setMiddleLabelPadding(int intervalSize) {
		for (int i = 1; i < getRelativeLayout().getChildCount() - 1; i++) {
			TextView lastChild = (TextView) getRelativeLayout().getChildAt(i);
			int padding = lastChild.getWidth();
			// the third label is shifted by a smaller offset than the others
			int offsetDp = 15;
			if (i == 2) {
				offsetDp = 12;
			}
			// For example, 172 - 30 = 142px of left padding at density 2 (126 for the third
			// label). The value from getWidth above is not used.
			padding = Math.round(intervalSize) - (int) dpToPx(context, offsetDp);
			getRelativeLayout().getChildAt(i).setPadding(padding, 0, 0, 0);
		}
	}

	private Activity getActivity() {
		return (Activity) this.getContext();
	}

	private LinearLayout getRelativeLayout() {
		if (intervalsLayout == null) {
			intervalsLayout = (LinearLayout) findViewById(R.id.intervals);
		}

		return intervalsLayout;
	}

	private SeekBar getSeekbar() {
		if (seekbar == null) {
			seekbar = (SeekBar) findViewById(R.id.seekbar);
		}

		return seekbar;
	}

	private int getSeekbarThumbWidth() {
		// The thumb width is a fixed dimension resource, not measured from the thumb drawable.
		return getResources().getDimensionPixelOffset(R.dimen.dip_22);
	}

	/**
	 * 设置数据
	 * @param initPos
	 * @param intervals
	 * @param context
	 */
	public void setIntervals(int initPos,List<String> intervals,Context context) {
		addLabels(intervals);
		// With n labels the range is 0..n-1, so four labels give steps 0–3, matching the click
		// mapping.
		getSeekbar().setMax(intervals.size() - 1);
		getSeekbar().setProgress(initPos);
		// dpToPx uses this context later, during alignment in onLayout.
		this.context=context;

	}

	public int getProgress(){
		return getSeekbar().getProgress();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (changed) {
			if (!laidOut) {
				alignLabels();
				// The paddings are set after the children were laid out, so the row is measured
				// and laid out again within its current bounds to apply them.
				intervalsLayout.measure(measureWidthSpec, measureHeightSpec);
				intervalsLayout.layout(intervalsLayout.getLeft(), intervalsLayout.getTop(),
						intervalsLayout.getRight(), intervalsLayout.getBottom());
			}
		}
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureWidthSpec = widthMeasureSpec;
		measureHeightSpec = heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnSeekBarChangeListener(final SeekBar.OnSeekBarChangeListener listener) {
		SeekBar.OnSeekBarChangeListener onSeekBarChangeListener=new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				listener.onProgressChanged(seekBar, progress, fromUser);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				listener.onStartTrackingTouch(seekBar);
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				listener.onStopTrackingTouch(seekBar);
			}
		};
		// Each callback is forwarded unchanged; this replaces any listener set earlier on the
		// inner bar.
		getSeekbar().setOnSeekBarChangeListener(onSeekBarChangeListener);
	}

	public void setProgress(int progress){
		getSeekbar().setProgress(progress);
	}

}
