/*
 * Base for fragments that get empty hook methods for download, extraction, purchase and
 * title-service events, which subclasses override as needed. It also provides shared actions: an
 * account sign-in or sign-out prompt and opening the About screen.
 */
package app.notes;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.lists.AppActions;
import app.lists.AppPrefs;
import app.lists.DialogHelper;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.activities.AboutActivity;
import com.telbeza.lonestar.activities.RegistrationWebActivity;
import com.telbeza.lonestar.activities.SkyscapeAccountLinkActivity;

public abstract class BaseFragment extends Fragment {

    public void onExtractionProgress() {
    }

    public void onTitleServiceDisconnected() {
    }

    public void loadCoverImage() {
    }

    public void onPurchaseSelected() {
    }

    public void onDownloadPaused() {
    }

    public void onDownloadFailed() {
    }

    public void onDownloadResumed() {
    }

    public void onTitleServiceConnected() {
    }

    public void onDownloadProgress(int progress) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onDownloadComplete() {
    }

    /**
     * During a download only a toast is shown. A customer ID that is neither null nor "anonymous"
     * counts as signed in: that user is asked to sign out, and YES opens the account-link activity
     * with request code 1. Anyone else goes to the registration activity with request code 7,
     * carrying the voucher flag as an extra. The host activity starts both, so it receives their
     * results.
     */
    public void promptSignInOrRegister(boolean isVoucherRedeemAttempted) {
        if(AppActions.isDownloadInProgress()) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
        }
        else {
            String customerID = AppPrefs.getAccountCustomerId();
            if (customerID != null && !customerID.equals("anonymous")) {
                DialogHelper.createTwoButtonDialog(getActivity(), getResources().getString(R.string.app_name), "Do you want to Sign Out?", "YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent signOutIntent = new Intent(getActivity(), SkyscapeAccountLinkActivity.class);
                        getActivity().startActivityForResult(signOutIntent, 1);
                    }
                }, "NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
            }
            else {
                Intent signInOrRegisterIntent = new Intent(getActivity(), RegistrationWebActivity.class);
                signInOrRegisterIntent.putExtra("isVoucherRedeemAttempted", isVoucherRedeemAttempted);
                getActivity().startActivityForResult(signInOrRegisterIntent, 7);
            }
        }
    }

    // The fragment's tag (TopicFragment overrides it)
    public String getClassName() {
        // Returns the runtime subclass's simple name, not "BaseFragment".
        return getClass().getSimpleName();
    }

    public void openAbout(){
        // Started from the host activity without a request code, so no result comes back.
        Intent i = new Intent(getActivity(), AboutActivity.class);
        getActivity().startActivity(i);
    }
}
