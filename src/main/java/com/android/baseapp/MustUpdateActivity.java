/*
 * Shows a mandatory-update screen. onCreate sets the layout and keeps the "url" extra in
 * updateUrl. onFindViews attaches a listener to the update button that disables the tapped button
 * and shows the progress bar.
 */
package com.android.baseapp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

public class MustUpdateActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_must_update);

        // Reads the "url" string from the intent's extras Bundle.
        updateUrl = getIntent().getExtras().getString("url");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private ProgressBar progressBar;

    /**
     * The listener casts the tapped view to Button; it is attached only to update_now. Disabling
     * the button stops further taps after the first.
     */
    private View.OnClickListener updateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((Button) view).setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
        }
    };
    private String updateUrl;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        Button updateButton = (Button) findViewById(R.id.update_now);
        updateButton.setOnClickListener(updateClickListener);
        progressBar = (ProgressBar) findViewById(R.id.update_pb);
    }
}
