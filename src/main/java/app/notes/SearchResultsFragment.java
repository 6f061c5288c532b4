/*
 * Shows a web page in a WebView, loading the URL given to newInstance when the view is created,
 * with JavaScript and DOM storage turned on. The binding exists only between onCreateView and
 * onDestroyView.
 */
package app.notes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import app.databinding.QueriousBinding;

// The Querious AI web page, opened by the host (TitleCallback.onTitleChanged) with the page's URL
public class SearchResultsFragment extends BaseFragment {

    /**
     * Bundle key that newInstance writes the URL under and onCreateView reads it back from.
     */
    private static final String ARG_URL = "querious_url";

    private QueriousBinding binding;

    public static SearchResultsFragment newInstance(String url) {
        SearchResultsFragment fragment = new SearchResultsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = QueriousBinding.inflate(inflater, container, false);
        WebSettings settings = binding.querousWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing each
        // link to another app.
        binding.querousWebview.setWebViewClient(new WebViewClient());
        if (getArguments() != null) {
            binding.querousWebview.loadUrl(getArguments().getString(ARG_URL));
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment keeps no views once they are destroyed; the binding must not be
        // touched outside the view's lifetime.
        binding = null;
    }
}
