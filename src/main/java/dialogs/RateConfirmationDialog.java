package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import app.databinding.AlreadyRatedAppBinding;

// Shown when the user says the app is already rated: stop asking, or update the rating. Every answer closes it.
public abstract class RateConfirmationDialog extends Dialog {

    public RateConfirmationDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AlreadyRatedAppBinding binding = AlreadyRatedAppBinding.inflate(activity.getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btnDontAskAgain.setOnClickListener(v -> {
            dismiss();
            onDontAskAgainClicked();
        });
        // Updating is handled like rating afresh, through onRateClicked.
        binding.btnUpdate.setOnClickListener(v -> {
            dismiss();
            onRateClicked();
        });
        // The close icon is the only way out that reports a cancel.
        binding.imageClose.setOnClickListener(v -> {
            dismiss();
            onCancelClicked();
        });
    }

    protected abstract void onCancelClicked();

    protected abstract void onDontAskAgainClicked();

    protected abstract void onRateClicked();
}
