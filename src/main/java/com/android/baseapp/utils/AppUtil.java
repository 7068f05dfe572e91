/*
 * Static helpers for screen sizes, temporary tap lockout, call throttling, generic type lookup and
 * showing the soft keyboard. The size lookups use reflection and return 0 on any failure.
 * addNoResponse disables a view for a given time. checkIfIsExecutable shares the static
 * previousExecuteTime across all callers and rejects calls that come within one second of the last
 * accepted one.
 */
package com.android.baseapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvonix.commons.tools.Logger;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

public class AppUtil {


	public static int getStatusBarHeight(Context context) {
		int height = 0;
		try {
			// Reads the internal status_bar_height resource id by reflection, then converts it to
			// pixels. Any failure leaves height at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object object = c.newInstance();

			int status_height = Integer.parseInt(c.getField("status_bar_height")
					.get(object).toString());
			height = context.getResources().getDimensionPixelSize(status_height);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.logChunked("getStatusBarHeight height = " + height);

		return height;
	}



	private static long MIN_EXECUTION_INTERVEL = 1000;

	private static long previousExecuteTime = 0;

	/**
	 * sec is a delay in milliseconds passed to Timer.schedule. The view is disabled at once and
	 * re-enabled after the delay, with its text restored when replaceTxt is true.
	 */
	public static void addNoResponse(final Context context, final View v, final boolean replaceTxt, long sec) {
		if (v!= null) {
			String originalText = "";
			if (v instanceof TextView){
				v.setEnabled(false);
				if (replaceTxt) {
					// Saves the original text before the placeholder is shown, so the timer can
					// put it back.
					originalText = new String(((TextView)v).getText().toString());
					((TextView)v).setText("请等待...");
				}
			} else if (v instanceof Button) {
				v.setEnabled(false);
				if (replaceTxt) {
					originalText = new String(((Button)v).getText().toString());
					((Button)v).setText("请等待...");
				}
			} else {
				v.setEnabled(false);
			}
			final String txt_ = originalText;
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (v != null && context != null) {
						if (v instanceof TextView) {
							// Timer runs its task on its own thread, so the view changes are
							// posted to the main looper.
							new Handler(context.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									v.setEnabled(true);
									if (replaceTxt) {
										((TextView)v).setText(txt_);
									}
								}
							});
						} else if (v instanceof Button) {
							new Handler(context.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									v.setEnabled(true);
									if (replaceTxt) {
										((Button)v).setText(txt_);
									}
								}
							});
						} else {
							new Handler(context.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									v.setEnabled(true);
								}
							});
						}
					}
				}
			}, sec);
		}
	}

	/**
	 * 距上次执行不足MIN_EXECUTION_INTERVEL毫秒时返回false
	 */
	public static boolean checkIfIsExecutable() {
		// Example: if previous is 5000, a call at 5600 returns false and leaves previous at 5000,
		// while a call at 6000 returns true and sets previous to 6000. If the clock has moved
		// backwards, the call returns true without updating previous.
		boolean executable = true;
		long currentExecutionTime = System.currentTimeMillis();
		if (currentExecutionTime - previousExecuteTime >= 0) {
			if (currentExecutionTime - previousExecuteTime < MIN_EXECUTION_INTERVEL) {
				executable = false;
			} else {
				previousExecuteTime = currentExecutionTime;
			}
		}
		return executable;
	}

	/**
	 * Reads the type argument at index from clazz's direct generic superclass; for example, A
	 * extends Base<User> gives User.class at index 0. A non-generic superclass, or an argument
	 * that is itself generic or a type variable, gives Object.class. An index outside the argument
	 * list throws.
	 */
	private static Type getGenericType(int index, Class<?> clazz) {
		Type genType = clazz.getGenericSuperclass();
		if (!(genType instanceof ParameterizedType)) {
			return Object.class;
		}
		Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
		if (index >= params.length || index < 0) {
			throw new RuntimeException("Index outof bounds");
		}
		if (!(params[index] instanceof Class)) {
			return Object.class;
		}
		return params[index];
	}

	public static Type getModelClazz(Class<?> clazz) {
		return getGenericType(0, clazz);
	}

	/**
	 * 获取设备完整高度（包括虚拟按键）
	 */
	public static int getRootWindowsHeight(Context context) {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();

			int heightPixels;

			try {
				Class<?> c = Class.forName("android.view.Display");
				// getRealMetrics is called by reflection. If it cannot be found or invoked, the
				// method returns 0.
				Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
				method.invoke(display, dm);

				heightPixels = dm.heightPixels;

			} catch (Exception e) {
				e.printStackTrace();
				heightPixels = 0;
			}
			return heightPixels;
	}

	public static void outKeyboard(final Context context , final EditText editText) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The request runs on a new thread 200 ms later, so the caller is not blocked
				// while it waits.
				SystemClock.sleep(200);
				InputMethodManager inputManager = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 1);
			}
		}).start();
	}
}
