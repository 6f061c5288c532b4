/*
 * Shows the agreement page in a WebView inside a non-cancelable dialog with no title, with a
 * progress view visible until the page finishes loading. The view binding lives from onCreateView
 * to onDestroyView. The page callback checks the binding for null because loading can finish after
 * the view is gone. Either button dismisses the dialog and finishes the host activity; only
 * accepting also records the choice and starts the home screen first.
 */
package app.notes;

import android.app.Dialog;
import app.api.ServerSetting;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;

import app.databinding.EndUserLicenseBinding;
import app.lists.AppPrefs;

import com.telbeza.lonestar.activities.HomeActivity;

// The end-user licence agreement shown on first start: accepting records it and goes on to the home
// screen, declining leaves the app.
public class ConfirmDialogFragment extends DialogFragment {

    // The same agreement that DownloadLicenseService saves for the purchase screens
    private static final String LICENSE_URL = ServerSetting.url("https://cdn.appservice.example/images/LoneStar/license_agreement/lonestar_licenseagreement.htm");

    private EndUserLicenseBinding binding;

    private void onAcceptClicked(View v) {
        AppPrefs.setEulaShown(true);
        startActivity(new Intent(getActivity(), HomeActivity.class));
        dismiss();
        // startActivity runs before the host finishes, so the home screen is launched from a live
        // activity; finishing the host removes it, so back from the home screen does not return to
        // it.
        getActivity().finish();
    }

    private void onDeclineClicked(View v) {
        dismiss();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Blocks dismissal by the back key or by tapping outside, so the dialog closes only
        // through its two buttons.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = EndUserLicenseBinding.inflate(inflater, container, false);
        binding.loadingProgress.setVisibility(View.VISIBLE);
        binding.licenseBody.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (binding != null) {
                    binding.loadingProgress.setVisibility(View.GONE);
                }
            }
        });
        binding.licenseBody.loadUrl(LICENSE_URL);
        binding.acceptButton.setOnClickListener(this::onAcceptClicked);
        binding.declineButton.setOnClickListener(this::onDeclineClicked);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested here, before the dialog's content is set, because a window feature cannot be
        // requested after that.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
