/*
 * An in-app browser: onCreate reads the URL and flags from the intent extras, sets up the WebView
 * with JavaScript, DOM storage and file access, and wires the buttons. The WebViewClient shows the
 * progress bar while a page loads and, once it finishes, enables back and forward only where
 * history allows. Back steps through page history before leaving, and finish sets an OK result
 * when the page was opened for deleting the account.
 */
package com.telbeza.lonestar.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.databinding.WebBinding;

// An in-app browser for the page in "web_view_url". "is_close_enable" shows the close button,
// "is_bottom_toolbar_enable" the back/forward/reload toolbar. Opened for the delete-account page
// ("is_opened_for_delete_account") it returns a result, so the caller checks the account again.
public class WebViewActivity extends BaseActivity {

    private WebBinding binding;
    /**
     * Kept as a field because finish, not onCreate, reads it when the activity closes.
     */
    private boolean isOpenedForDeleteAccount;

    /**
     * Its signature matches View.OnClickListener, so both close buttons share it as a method
     * reference.
     */
    private void closePage(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        String url = intent.getStringExtra("web_view_url");
        boolean isCloseEnable = intent.getBooleanExtra("is_close_enable", false);
        boolean isBottomToolbarEnable = intent.getBooleanExtra("is_bottom_toolbar_enable", false);
        isOpenedForDeleteAccount = intent.getBooleanExtra("is_opened_for_delete_account", false);

        binding.btnClose.setVisibility(isCloseEnable ? View.VISIBLE : View.GONE);
        binding.webviewFooterToolbar.setVisibility(isBottomToolbarEnable ? View.VISIBLE : View.GONE);

        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                binding.progressBar.setVisibility(View.GONE);
                // Back and forward states are refreshed only when a page finishes, so after each
                // load they reflect the new history.
                binding.navigationBack.setEnabled(view.canGoBack());
                binding.navigationForward.setEnabled(view.canGoForward());
            }
        });

        binding.btnClose.setOnClickListener(this::closePage);
        binding.toolbarBtnClose.setOnClickListener(this::closePage);
        binding.navigationBack.setOnClickListener(v -> binding.webView.goBack());
        binding.navigationForward.setOnClickListener(v -> binding.webView.goForward());
        binding.reload.setOnClickListener(v -> binding.webView.reload());

        // With no URL the WebView stays blank, but the buttons still work.
        if (url != null) {
            binding.webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page first; only when there is no history does it close the
        // activity.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Because finish is overridden, the close buttons, which call it, also set the result each
        // time the delete-account page is closed.
        if (isOpenedForDeleteAccount) {
            Intent data = new Intent();
            data.putExtra("is_opened_for_delete_account", true);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
