/*
 * Stand-in for Crosswalk's XWalkView (org.xwalk.core), a web renderer that can't be had here: a
 * plain android.webkit.WebView with the members the project calls. load(url, null) loads the
 * address; load(url, content) shows the content under that address; "javascript:" addresses run
 * the script in the page.
 */
package org.xwalk.core;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;

public class XWalkView extends WebView {

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void load(String url, String content) {
        if (url != null && url.startsWith("javascript:")) {
            evaluateJavascript(url.substring("javascript:".length()), null);
        } else if (content != null) {
            loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
        } else {
            loadUrl(url);
        }
    }

    public void onShow() {
        onResume();
    }

    public void onHide() {
        onPause();
    }

    public void onDestroy() {
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
