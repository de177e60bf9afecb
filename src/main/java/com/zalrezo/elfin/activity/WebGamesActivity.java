/*
 * Activity that shows a game page: it takes its title from the EXTRA_NAME extra and loads the
 * EXTRA_PATH URL into a WebView built in code, with no layout file.
 */
package com.zalrezo.elfin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.zalrezo.elfin.util.IntentUtils;

public class WebGamesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(IntentUtils.EXTRA_NAME));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(IntentUtils.EXTRA_PATH));
    }
}
