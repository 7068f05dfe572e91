/*
 * Offers an app update. onInit reads the feature text and download url from the intent,
 * onFindViews shows the text and finds the button and progress bar, and onBindListener attaches
 * the download handler. Tapping the button runs an ApkDownloadTask. On success, an alert lets the
 * user open the downloaded package with the system installer; on failure, a network error alert is
 * shown.
 */
package com.android.baseapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvonix.commons.util.DialogUtil;

import java.io.File;

public class UpdateActivity
    extends BaseActivity2
{

    private String feature;
    private String url;
    private ApkDownloadTask updateTask;
    private Button updateButton;
    private ProgressBar updateProgressBar;

    /**
     * Disables the button and shows the progress bar for the run, then re-enables the button when
     * the task finishes either way, so a new download cannot be started while one is running. The
     * task receives the progress bar and url as its parameters and is kept in updateTask so
     * onDestroy can cancel it.
     */
    private android.view.View.OnClickListener downloadClickListener = new android.view.View.OnClickListener() {

        public void onClick(View v)
        {
            final Button button = (Button)v;
            button.setEnabled(false);
            updateProgressBar.setVisibility(View.VISIBLE);
            updateTask = new ApkDownloadTask() {

                @Override
                protected void onPostExecute(Boolean success) {
                    button.setEnabled(true);
                    if (success.booleanValue())
                    {
                        showDownloadSuccess();
                    }
                    else
                    {
                        showNetworkError();
                    }
                }

            };

            updateTask.execute(new Object[] {
                updateProgressBar, url
            });
        }

    };

    private void showNetworkError() {
        DialogUtil.showAlert(this, R.string.sorry, getString(R.string.network_error));
    }

    private void showDownloadSuccess()
    {

        // On OK, builds an ACTION_VIEW intent with the package-archive MIME type for the file
        // recipe_tmp.apk in the app's cache directory.
        android.content.DialogInterface.OnClickListener localOnClickListener = new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                intent = new Intent(Intent.ACTION_VIEW);
                File apk = new File(JiaHeApp.instance2.getCacheDir(), "recipe_tmp.apk");
                // Android 7 and later open another app's file only through the app's FileProvider.
                if (Build.VERSION.SDK_INT >= 24) {
                    // The authority is the package name plus ".fileprovider" and must match a
                    // FileProvider declared by the app. The read grant lets the installer open the
                    // content URI.
                    intent.setDataAndType(FileProvider.getUriForFile(UpdateActivity.this, getPackageName() + ".fileprovider", apk), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                }

                startActivity(intent);
            }

        };

        DialogUtil.showAlert(this, R.string.tip, getString(R.string.download_app_success),
            getString(R.string.ok), localOnClickListener);
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();

        // Relies on onFindViews having run first, since updateButton is only assigned there.
        updateButton.setOnClickListener(downloadClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops an unfinished task when the screen is destroyed; cancel(true) also asks to
        // interrupt the worker thread. A task that is already cancelled is left alone.
        if (updateTask!= null&& !updateTask.isCancelled()) {
            updateTask.cancel(true);
        }

    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        TextView updateTextView=(TextView) findViewById(R.id.update_tv);
        updateButton =(Button) findViewById(R.id.update_btn);
        updateProgressBar=(ProgressBar) findViewById(R.id.update_pb);
        // feature is set in onInit, so onInit must run before onFindViews for the text to appear.
        updateTextView.setText(feature);
    }

    @Override
    protected void onInit() {
        super.onInit();
        Bundle bundle=getIntent().getExtras();
        // The keys are "feture" and "url"; the caller must use these exact spellings.
        feature=bundle.getString("feture");
        url=bundle.getString("url");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
