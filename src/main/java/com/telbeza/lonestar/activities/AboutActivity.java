/*
 * Shows an About page in a WebView: the current title's about.html from the app's files directory
 * when it exists, otherwise a small HTML page built from the app name and version. The footer
 * toolbar and progress bar are hidden, and the close button ends the activity.
 */
package com.telbeza.lonestar.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import app.databinding.WebBinding;

import com.telbeza.Lonestar.cardiacicd.R;

import java.io.File;

// The title's About page (the sample edition's about.html, as the index shows it); without it, the
// app's name and version.
public class AboutActivity extends BaseActivity {

    private WebBinding binding;

    /**
     * Builds files/sample/<product_key_name>.<sample>/content/HTML/about/about.html; it reads
     * currentTitle, so onCreate checks that for null before calling it.
     */
    private String aboutPagePath() {
        String productKey = getResources().getString(R.string.product_key_name) + "." + currentTitle.getSample();
        return getFilesDir().toString() + File.separator + "sample" + File.separator + productKey
                + File.separator + "content" + File.separator + "HTML" + File.separator + "about"
                + File.separator + "about.html";
    }

    private String versionPage() {
        String version = "";
        try {
            // If the package lookup fails, the version stays empty and the page shows the label
            // with no number after it.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "<html><body style=\"text-align:center\"><h2>" + getResources().getString(R.string.app_name)
                + "</h2><p>" + getResources().getString(R.string.about_version) + " " + version + "</p></body></html>";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.webviewFooterToolbar.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
        binding.btnClose.setOnClickListener(v -> finish());

        if (currentTitle != null && new File(aboutPagePath()).exists()) {
            binding.webView.getSettings().setAllowFileAccess(true);
            binding.webView.loadUrl("file://" + aboutPagePath());
        } else {
            binding.webView.loadDataWithBaseURL(null, versionPage(), "text/html", "utf-8", null);
        }
    }
}
