/*
 * A dialog that renders the HTML passed in its arguments in a WebView, with a close button and a
 * "do not show" button that records the choice in AppPrefs before dismissing. When the auto-hide
 * duration is positive, a main-thread Handler dismisses the dialog after that many seconds, and
 * onDestroyView removes the pending callback.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import app.databinding.SplashPopupBinding;
import app.lists.AppPrefs;

// The voucher splash page (HTML in "SplashData"); it closes itself after "web_view_auto_hide_duration"
// seconds when that is above 0. "Do not show" stops the fallback splash from coming back.
public class SplashDialogFragment extends DialogFragment {

    private SplashPopupBinding binding;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is kept so the same object can be both posted and removed;
     * dismissAllowingStateLoss avoids an exception if the timer fires after state is saved.
     */
    private final Runnable autoHide = this::dismissAllowingStateLoss;

    private void onCloseClicked(View v) {
        dismiss();
    }

    private void onDoNotShowClicked(View v) {
        AppPrefs.setDoNotShowCustomVoucherSplash(true);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SplashPopupBinding.inflate(inflater, container, false);
        String splashData = "";
        // Without arguments the page is empty and there is no auto-hide.
        int autoHideDuration = 0;
        Bundle arguments = getArguments();
        if (arguments != null) {
            splashData = arguments.getString("SplashData", "");
            autoHideDuration = arguments.getInt("web_view_auto_hide_duration", 0);
        }
        binding.bodyWebView.loadDataWithBaseURL(null, splashData, "text/html", "utf-8", null);
        binding.closeButton.setOnClickListener(this::onCloseClicked);
        binding.doNotShowTextView.setOnClickListener(this::onDoNotShowClicked);
        if (autoHideDuration > 0) {
            // Seconds times 1000L gives milliseconds in long arithmetic, so 5 becomes 5000 ms.
            handler.postDelayed(autoHide, autoHideDuration * 1000L);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Removing the callback stops the timer from dismissing a dialog whose view is already
        // gone.
        handler.removeCallbacks(autoHide);
        super.onDestroyView();
        binding = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the window gets its content, which is why it is called
        // here while the dialog is being made.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
