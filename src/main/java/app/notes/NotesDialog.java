package app.notes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.databinding.NotesPopupBinding;
import app.lists.DialogHelper;

import storage.FileUtils;
import storage.StorageUtils;

import com.telbeza.Lonestar.cardiacicd.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

// The text note of a topic, kept as <notes folder of the product>/<topic title>.txt
public class NotesDialog extends DialogFragment {

    private final String tag = getClass().getSimpleName();
    private NotesPopupBinding binding;
    private Context appContext;
    private String notesTitle;
    private String filePath;
    private boolean isFullscreen = false;

    private void loadNote() {
        // Runs from onCreateView, so the activity is attached here.
        final String productUUID = getActivity().getResources().getString(R.string.productUUID);
        String storageDirectory = StorageUtils.getStorageDirectory(appContext, productUUID);
        // Created when missing, so a first save has a folder to write into.
        if (!new File(storageDirectory).exists()) {
            StorageUtils.createStorageDirectory(appContext, productUUID);
        }
        // Title "Heart" gives "<folder>/Heart.txt". With no arguments notesTitle stays null and
        // the name is "null.txt".
        filePath = storageDirectory + File.separator + notesTitle + ".txt";
        // With no file yet, the text box keeps what the layout gives it.
        if (FileUtils.exists(filePath)) {
            try {
                binding.dateEditText.setText(FileUtils.readFile(appContext, filePath));
            } catch (IOException e) {
                Log.e(tag, e.toString());
            }
        }
    }

    // Tells the fragment that opened the note, if it asked for a result, that the note has gone
    private void sendDeletedResult() {
        Fragment target = getTargetFragment();
        if (target != null) {
            Intent data = new Intent();
            data.putExtra("notes_action", "action_deleted");
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
    }

    private void onSaveClicked(View v) {
        // FileWriter replaces the whole file with the box's text, in the platform default charset.
        try (FileWriter out = new FileWriter(filePath)) {
            out.write(binding.dateEditText.getText().toString());
            out.flush();
        } catch (IOException e) {
            Log.e(tag, e.toString());
            return; // not saved: the dialog stays open with the note's text
        }
        dismiss();
    }

    private void onDeleteDialogConfirmed(DialogInterface dialogInterface, int i) {
        // The file is deleted before the target is told, so the target already sees it gone.
        FileUtils.deleteFile(filePath);
        sendDeletedResult();
        dismiss();
    }

    private void onDeleteClicked(View v) {
        // Deletion happens only on "Yes". "No" just closes the confirmation.
        DialogHelper.createTwoButtonDialog(getActivity(), getActivity().getResources().getString(R.string.app_name), String.format(getActivity().getResources().getString(R.string.delete_notes_description), notesTitle), "Yes", (dialog, which) -> onDeleteDialogConfirmed(dialog, which), "No", (dialog, which) -> dialog.dismiss()).show();
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    private void onFullscreenClicked(View v) {
        // Width always fills the screen. Only the height switches between full and fitted.
        isFullscreen = !isFullscreen;
        int size = isFullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, size);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = NotesPopupBinding.inflate(inflater, container, false);
        appContext = getActivity().getApplicationContext();
        Bundle arguments = getArguments();
        if (arguments != null) {
            notesTitle = arguments.getString("notes_title");
        }
        binding.headingTextView.setText(notesTitle);
        loadNote();
        binding.saveButton.setOnClickListener(this::onSaveClicked);
        binding.deleteButton.setOnClickListener(this::onDeleteClicked);
        binding.closeButton.setOnClickListener(this::onCloseClicked);
        binding.fullscreenButton.setOnClickListener(this::onFullscreenClicked);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding holds the views. Dropping it lets them be freed while the fragment itself
        // lives on.
        binding = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog gets its content, so it is called here rather
        // than in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
