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

    public void onPauseHook() {
    }

    public void onResumeHook() {
    }

    public void onStopHook() {
    }

    public void onEmptyHook() {
    }

    public void onHideHook() {
    }

    public void onShowHook() {
    }

    public void onAttachHook() {
    }

    public void onDetachHook() {
    }

    public void onResultHook(int resultCode) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void dismissFragment() {
    }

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

    public void openAbout(){
        Intent i = new Intent(getActivity(), AboutActivity.class);
        getActivity().startActivity(i);
    }
}
