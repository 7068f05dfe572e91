/*
 * Decides from the server's update data whether the installed version must or may be upgraded. If
 * it must or may, it shows an update dialog that downloads the APK, reports progress in a
 * notification and opens the system installer. checkUpdate drives this: it parses the stored
 * update JSON, compares versions with hasUpdate, and calls update with forceUpdate set when the
 * minimum version is newer than the current one. The download writes to a timestamped temp file,
 * which is renamed to an MD5-of-URL name only when complete, so a file at the final path can be
 * installed directly next time. Progress reaches the notification through sendMsg, handler and the
 * shared loadNum field.
 */
package com.android.baseapp.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.baseapp.JiaHeApp;
import com.android.baseapp.R;
import com.android.baseapp.activity.MainActivity;
import com.android.baseapp.config.AppConfig;
import com.android.baseapp.data.InitData;
import com.zalvonix.commons.tools.Logger;
import com.zalvonix.commons.util.JsonUtil;

import java.io.File;
import java.util.Timer;

/**
 * 版本更新：比较版本号，必要时提示用户下载并安装新版本
 */
public class UpdateManager {
	/**
	 * The Activity given to the constructor; notificationInit uses it for the PendingIntent and
	 * the system service lookup.
	 */
	private Activity context;
	private NotificationManager mNotificationManager = null;
	private Notification mNotification;
	private Timer timer;
	/**
	 * The last progress percentage that triggered a notification update; the download callbacks
	 * write it and handler reads it.
	 */
	private int loadNum;

	public UpdateManager(Activity context) {
		this.context = context;
	}

	public static boolean hasUpdate(String newVersion) {
		boolean isUpdate = false;

		String oldVersion;
		oldVersion=AppConfig.appVersion;
		if (oldVersion == null || newVersion == null) {
			isUpdate = false;
			Logger.logChunked("version is "+oldVersion);
		} else {
			// Appending ".0.0" guarantees at least three parts, so "2" reads as 2.0.0 and indexes
			// 0 to 2 always exist. Lowercasing lets a leading "V" be stripped like "v"; only the
			// major part has "v" removed, and parts after the third are ignored.
			String[] oldVersionArr = (oldVersion + ".0.0").toLowerCase().split("\\.");
			String[] newVersionArr = (newVersion + ".0.0").toLowerCase().split("\\.");
			if (StrUtil
					.str2Int(oldVersionArr[0].replace("v", "")) < StrUtil
					.str2Int(newVersionArr[0].replace("v", ""))
					|| (StrUtil.str2Int(oldVersionArr[0].replace("v", "")) == StrUtil
							.str2Int(newVersionArr[0].replace("v", "")) && StrUtil
							.str2Int(oldVersionArr[1]) < StrUtil
							.str2Int(newVersionArr[1]))
					|| (StrUtil.str2Int(oldVersionArr[0].replace("v", "")) == StrUtil
							.str2Int(newVersionArr[0].replace("v", "")) && StrUtil
							.str2Int(oldVersionArr[1]) == StrUtil
							.str2Int(newVersionArr[1]) && StrUtil
							.str2Int(oldVersionArr[2]) < StrUtil
							.str2Int(newVersionArr[2]))) {
				isUpdate = true;
			} else {
				isUpdate = false;
			}
		}
		return isUpdate;
	}


	/**
	 * Handler() binds to the Looper of the thread that constructs UpdateManager, so the
	 * notification updates below run on that thread, whatever thread sendMsg is called from.
	 */
	private final Handler handler = new Handler() {      
		
		public void handleMessage(Message msg) {      
			super.handleMessage(msg);      
			switch (msg.what) {      
			case 1:      
				// loadNum is read when the message is handled, not when it was sent; once it is
				// above zero, the ticker replaces the text set in notificationInit.
				if(loadNum>0){
					mNotification.tickerText = "正在下载";
				}      
				// Rewrites the percentage text and the progress bar (max 100) in the custom view,
				// then re-posts under id 10, the same id that notificationInit uses and onDone
				// cancels.
				mNotification.contentView.setTextViewText(R.id.content_view_text1, "下载进度 " + loadNum+"%");      
				mNotification.contentView.setProgressBar(R.id.content_view_progress, 100, loadNum, false);      
				mNotificationManager.notify(10, mNotification);      
				break;      
			}      
		}      
	};
	
	/**
	 * Must run before any progress message is handled, because handleMessage uses mNotification
	 * and mNotificationManager; both download paths call it just before FileUtil.download.
	 */
	private void notificationInit() {
		Intent notificationIntent = new Intent(context, MainActivity.class);

		// Tapping the notification opens MainActivity; FLAG_UPDATE_CURRENT lets a repeated call
		// reuse request code 1 with the newest intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 1,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotificationManager = (NotificationManager) context.getSystemService(
				Context.NOTIFICATION_SERVICE);
		mNotification = new Notification();
		mNotification.icon = R.mipmap.ic_launcher;
		mNotification.tickerText = "开始下载";

		// Falls back to a fixed package name when getPackageName returns null; the view is built
		// from the upload layout.
		mNotification.contentView = new RemoteViews(
				context.getPackageName() == null ? "cn.galnenia.faster" : context.getPackageName(),
				R.layout.upload);

		mNotification.contentIntent = contentIntent;
		mNotificationManager.notify(10, mNotification);
	}

	private void openFile(Activity activity, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Uri data = null;
		// From API 24 a file URI may not be handed to another app, so a FileProvider content URI
		// with a read grant is used instead; the authority must match a provider declared for this
		// app.
		if (Build.VERSION.SDK_INT >= 24) {
			// The ternary spans the whole expression: a null package name gives the fixed string
			// without ".fileprovider", otherwise the result is the package name plus
			// ".fileprovider".
			String authority = activity.getPackageName() == null ? "cn.galnenia.faster" : activity.getPackageName() + ".fileprovider";

			 data = FileProvider.getUriForFile(activity, authority, file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(data, "application/vnd.android.package-archive");
		}else {
			data = Uri.fromFile(file);
			intent.setDataAndType(data , "application/vnd.android.package-archive");
		}
		activity.startActivity(intent);
	}

	/**
	 * Wraps the code in a Message and queues it on handler, so notification work runs on the
	 * handler's thread rather than in the download callback.
	 */
	private void sendMsg(int hasNotification) {      
		Message msg = new Message();      
		msg.what = hasNotification;      
		handler.sendMessage(msg);      
	}

	/**
	 * Shows the update dialog; the download button either installs a cached APK or downloads a new
	 * one, and the dialog is dismissed either way. msg becomes the dialog body, and version
	 * appears only in the title.
	 */
	private void update(final Activity context, final String url, String msg, final String version, final boolean forceUpdate) {
		String file = "";
		try {
			// Naming the file after the URL's MD5 maps the same URL to the same cached APK, which
			// is how a finished earlier download is found again.
			file = MD5.getMD5(url) + ".apk";
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
 		final String path = JiaHeApp.instance2.getExternalFilesDir("").getAbsolutePath() + AppConfig.PathConstants.apkDir + file;
		// The temp name uses the current time and a different extension, so a partial file never
		// sits at the final path that f.exists() checks.
		final String path_temp = JiaHeApp.instance2.getExternalFilesDir("").getAbsolutePath() + AppConfig.PathConstants.apkDir + System.currentTimeMillis()+".download";

		final File f = new File(path);
		if(!f.getParentFile().exists()){
			f.getParentFile().mkdirs();
		}
		String title = "发现新版本 "+version;

		final DialogUtil.RecipeDialog dialog;
		// A forced update offers only the update action, with no way to skip it from this dialog.
		if (forceUpdate) {
			dialog = DialogUtil.createForceUpdateDialog(context, title, msg, "现在更新");
			dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A cached file is installed only if FileUtil.isUninatllApkInfo also accepts
                    // it; otherwise it is downloaded again.
                    if (f.exists() && FileUtil.isUninatllApkInfo(v.getContext(), f.getPath())) {
                        openFile(context, f);
                    } else {
                        notificationInit();
                        final long start = System.currentTimeMillis();

						final File tempFile = new File(path_temp);
						FileUtil.download(url, tempFile, new FileDownloadCallback() {
                            @Override
                            public void onDone() {
                                super.onDone();
                                Logger.logChunked("update onDone");

                                mNotificationManager.cancel(10);

								// The rename moves the finished download onto the final path. On
								// success the delete after it finds nothing left to remove; on
								// failure the temp file is removed and the user is asked to retry.
								if(tempFile.renameTo(f)){
									tempFile.delete();
                                    openFile(context, f);
								}else {
									tempFile.delete();
									Toast.makeText(context,"下载失败,请重试",Toast.LENGTH_SHORT).show();
								}
                            }

                            @Override
                            public void onFailure() {
                                super.onFailure();
								Logger.logChunked("update onFailure");
								// Removes any partial temp file, so a failed attempt leaves
								// nothing in the APK directory.
								if(tempFile.exists()) {
									tempFile.delete();
								}
                                Toast.makeText(context,"下载失败,请重试",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onProgress(int progress, long current) {
                                super.onProgress(progress, current);
                                // Updates the notification only when progress has grown by more
                                // than 20 points since the last update: starting from 0, reaching
                                // 25 posts and sets loadNum to 25, and the next post needs more
                                // than 45.
                                if (progress-loadNum > 20) {
                                    sendMsg(1);
                                    Logger.logChunked("update onProgress " + progress);
                                    loadNum = progress;
                                }
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                Logger.logChunked("update onStart");
                            }
                        });
                    }
                    dialog.dismiss();
				}
			});
		} else {
			// For an optional update the OK button only closes the dialog, and the other button
			// starts the same install-or-download flow as the forced dialog.
			dialog = DialogUtil.createUpdateDialog(context, title, msg, "稍后再说", "立即更新");
			dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.getOtherButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (f.exists() && FileUtil.isUninatllApkInfo(v.getContext(), f.getPath())) {
                        openFile(context, f);
                    } else {
                        notificationInit();
                        final long start = System.currentTimeMillis();

                        final File tempFile = new File(path_temp);

                        FileUtil.download(url, tempFile, new FileDownloadCallback() {
                            @Override
                            public void onDone() {
                                super.onDone();
                                Logger.logChunked("update onDone");

                                mNotificationManager.cancel(10);

                                if(tempFile.renameTo(f)){
                                    tempFile.delete();
                                    openFile(context, f);
                                }else {
                                    tempFile.delete();
                                    Toast.makeText(context,"下载失败,请重试",Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure() {
                                super.onFailure();
                                Logger.logChunked("update onFailure");
                                if(tempFile.exists()) {
                                    tempFile.delete();
                                }
                                Toast.makeText(context,"下载失败,请重试",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onProgress(int progress, long current) {
                                super.onProgress(progress, current);
                                // Same 20-point throttle as the forced path, sharing the same
                                // loadNum field.
                                if (progress-loadNum > 20) {
                                    sendMsg(1);
                                    Logger.logChunked("update onProgress " + progress);
                                    loadNum = progress;
                                }
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                Logger.logChunked("update onStart");
                            }
                        });
                    }
                    dialog.dismiss();					
				}
			});    		
		}
		
		// Only an optional update can be dismissed by touching outside the dialog.
		if(forceUpdate){
			dialog.setCanceledOnTouchOutside(false);
		}else{
			dialog.setCanceledOnTouchOutside(true);
		}
		
		dialog.show();
	}

	/**
	 * Returns true only when a forced update was offered, so callers can tell it apart from an
	 * optional update or none.
	 */
	public boolean checkUpdate() {
		String data = JiaHeApp.appManager.getUpdateData();
		InitData.Update entity = JsonUtil.jsonStringToObject(data, InitData.Update.class);
		// A null entity means no update is offered.
		if (entity == null) {
			return false;
		} else {
			// LowVerCode is checked first; if the current version is below it, the forced dialog
			// is shown with LowMsg. Example: with current 1.0.0, LowVerCode 1.1.0 and Version
			// 1.2.0, the forced dialog offers 1.2.0 from entity.Url.
			if (hasUpdate(entity.LowVerCode)) {
				update(context, entity.Url, entity.LowMsg, entity.Version, true);
				return true;
			} else if (hasUpdate(entity.Version)) {
				update(context, entity.Url, entity.Feature, entity.Version, false);
				return false;
			} else {

				return false;
			}

		}
	}
}
