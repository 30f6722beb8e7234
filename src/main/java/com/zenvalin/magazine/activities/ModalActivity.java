/*
 * Popup that loads the MODAL_URL extra in a web view and closes on its close button. It requests
 * the orientation passed in the ORIENTATION extra, or unspecified when the extra is absent. It
 * records itself in the ActivityManager singleton before setting up its layout.
 */
package com.zenvalin.magazine.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.ActivityManager;

/**
 * Popup that shows the url it is given (MODAL_URL) in a web view, in the orientation of the
 * screen that opened it.
 */
public class ModalActivity extends BasePopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityManager.getInstance().setModalActivityInstance(this);

        setContentView(R.layout.activity_modal);
        ButterKnife.bind(this);

        // The UNSPECIFIED default lets the popup rotate freely when the opener passed no
        // orientation.
        setRequestedOrientation(getIntent().getIntExtra("com.zenvalin.magazine.ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));

        findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl(getIntent().getStringExtra("com.zenvalin.magazine.MODAL_URL"));
    }
}
