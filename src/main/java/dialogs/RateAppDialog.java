package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import app.databinding.RateAppBinding;

// Asks the user to rate the app; the caller says what each answer does. Every answer closes it.
public abstract class RateAppDialog extends Dialog {

    public RateAppDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RateAppBinding binding = RateAppBinding.inflate(activity.getLayoutInflater());
        setContentView(binding.getRoot());
        // dismiss runs before the callback, so a dialog the callback shows, such as
        // RateConfirmationDialog, opens after this one has closed.
        binding.btnRateNow.setOnClickListener(v -> {
            dismiss();
            onRateClicked();
        });
        binding.btnAlreadyRated.setOnClickListener(v -> {
            dismiss();
            onAlreadyRatedClicked();
        });
        binding.btnShareFeedback.setOnClickListener(v -> {
            dismiss();
            onFeedbackClicked();
        });
        // Closing with the icon is reported as "later", not as a refusal.
        binding.imageClose.setOnClickListener(v -> {
            dismiss();
            onLaterClicked();
        });
    }

    protected abstract void onAlreadyRatedClicked();

    protected abstract void onLaterClicked();

    protected abstract void onRateClicked();

    protected abstract void onFeedbackClicked();
}
