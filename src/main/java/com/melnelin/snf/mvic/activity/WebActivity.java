/*
 * Shows a single web page inside the activity, with the app's name as the title. initView builds
 * an AgentWeb inside lnWeb and loads a fixed address. Two client objects move the layout's own
 * progress bar: the chrome client sets its value, and the page client shows it when a page starts
 * and hides it when the page finishes. Resume, pause and destroy are passed on to AgentWeb's web
 * lifecycle, which depends on initView having already assigned agentWeb.
 */
package com.melnelin.snf.mvic.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.base.BaseActivity;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

public class WebActivity extends BaseActivity {

    /**
     * Assigned only in initView, so the lifecycle overrides below need initView to have run first.
     */
    private AgentWeb agentWeb;
    @BindView(R.id.lnWeb)
    LinearLayout lnWeb;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvTitle)
    TextView tvPageTitle;

    @Override
    protected int getLayout() {
        return R.layout.activity_web_new;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The title is the app name, not the loaded page's title.
        tvPageTitle.setText(AppUtils.getAppName());
        // The web view fills lnWeb.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(lnWeb,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .createAgentWeb()
                .ready()
                .go("https://game.hdbaichuan.cn/show.htm?app_key=YOUR_APP_KEY");

    }

    @OnClick(R.id.ivPageBack)
   protected void onClick(){
      finish();
   }


    /**
     * Progress values from the web view go straight to the bar; the null check skips them once the
     * binding's unbind has cleared the field.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.i("webViewActivity", "onProgressChanged: " + newProgress);
            if (null != progressBar)
                progressBar.setProgress(newProgress);
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning the parent's decision leaves link handling to AgentWeb's default
            // behaviour.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("webViewActivity", "onPageStarted: ");
            if (null != progressBar)
                progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i("webViewActivity", "onPageFinished: ");
            // The parent runs before the bar is hidden, so AgentWeb's own finish handling takes
            // place first.
            super.onPageFinished(view, url);
            if (null != progressBar)
                progressBar.setVisibility(View.GONE);
        }
    };



    @Override
    protected void onResume() {
        super.onResume();
        agentWeb.getWebLifeCycle().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        agentWeb.getWebLifeCycle().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calling this after super.onDestroy lets AgentWeb release the web view when the activity
        // is being torn down.
        agentWeb.getWebLifeCycle().onDestroy();
    }
}
