package app.lists;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void twoButtonDialogRunsTheActionOfThePressedButton() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> ran = new ArrayList<>();
        Dialog dialog = DialogHelper.createTwoButtonDialog(activity, "Sign out", "Do you want to Sign Out?",
                "YES", (d, which) -> ran.add("yes"), "NO", (d, which) -> ran.add("no"));
        dialog.show();

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button click is delivered through the main looper, so it must be drained before
        // checking.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        // Only the pressed button's action may have run.
        assertEquals(List.of("no"), ran);
    }
}
