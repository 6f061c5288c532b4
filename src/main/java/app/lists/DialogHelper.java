/*
 * Builds AlertDialogs on the given context for messages, confirmations and choices, and keeps one
 * shared progress dialog. showMessageDialog and showChoiceDialog display what they build;
 * showConfirmDialog and the create methods return the dialog unshown for the caller to show.
 * showConfirmDialog and showChoiceDialog both go through createTwoButtonDialog, mapping
 * ActionListener callbacks onto its positive and negative buttons. The progress dialog is static
 * state shared across calls: it is created on the first show and released on hide.
 */
package app.lists;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.telbeza.Lonestar.cardiacicd.R;

import app.notes.ActionListener;

/** The app's dialogs: a message alert, one- and two-button dialogs, a choice of two actions, a progress indicator. */
public final class DialogHelper {

    /**
     * At most one exists at a time: showProgress sets it on the first show and sets it back to
     * null on hide.
     */
    private static ProgressDialog progressDialog;

    private DialogHelper() {
    }

    /** Shows a title and a message with an OK button. */
    public static AlertDialog showMessageDialog(Context context, String title, String message) {
        // A null listener on OK still closes the dialog, because AlertDialog buttons dismiss it
        // after any click handler runs.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
        return dialog;
    }

    public static Dialog createOneButtonDialog(Context context, String title, String message,
                                               String button, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .create();
    }

    public static Dialog createTwoButtonDialog(Context context, String title, String message,
                                               String positiveButton, DialogInterface.OnClickListener positiveListener,
                                               String negativeButton, DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButton, positiveListener)
                .setNegativeButton(negativeButton, negativeListener)
                .create();
    }

    /** A confirmation with Skip for the first action and the given button for the second. */
    public static Dialog showConfirmDialog(Context context, String title, String message, String button,
                                           ActionListener onConfirm, ActionListener onCancel) {
        // Skip is the positive button and runs onConfirm; the given label is the negative button
        // and runs onCancel.
        return createTwoButtonDialog(context, title, message,
                context.getString(R.string.label_skip), (dialog, which) -> onConfirm.onAction(),
                button, (dialog, which) -> onCancel.onAction());
    }

    /** Shows a choice of two buttons, each running its own action. */
    public static void showChoiceDialog(Context context, String title, String message, String firstButton,
                                        String secondButton, ActionListener firstAction, ActionListener secondAction,
                                        boolean cancelable) {
        // The second button takes the positive slot and the first takes the negative slot; each
        // still runs the action paired with its own label.
        Dialog dialog = createTwoButtonDialog(context, title, message,
                secondButton, (d, which) -> secondAction.onAction(),
                firstButton, (d, which) -> firstAction.onAction());
        // With cancelable false, the back key cannot close the dialog, so one of the two actions
        // has to be chosen.
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /** Shows the progress indicator with the message, or hides it. */
    public static void showProgress(Activity activity, String message, boolean show) {
        if (show) {
            // A dialog created earlier is reused while it is still shown, with only its message
            // replaced, so repeated calls do not stack dialogs; it stays tied to the activity it
            // was first created with.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setCancelable(false);
            }
            progressDialog.setMessage(message);
            progressDialog.show();
        } else if (progressDialog != null) {
            // Hiding when nothing is shown does nothing; after dismissal the field is cleared, so
            // the next show builds a new dialog for that call's activity.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
