/*
 * Records a single audio note for a notes title into an .m4a file in the per-product storage
 * directory, and lets the user play it back, delete it, and save or discard it from a dialog.
 * onCreateView reads the title argument and disables the controls. It then loads any existing file
 * into a MediaPlayer and wires up the buttons. Recording and playback share one Timer field and
 * the isRecording, isPlaying and isPaused flags. Each start replaces the timer, and each stop,
 * pause or completion cancels it. While the timer runs, a task posts the elapsed time or the
 * current position to the UI thread once a second.
 */
package app.notes;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.databinding.FragmentAudioBinding;
import app.lists.DialogHelper;
import storage.FileUtils;
import storage.StorageUtils;

import com.telbeza.Lonestar.cardiacicd.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * setCancelable(false) in onCreate means back presses and outside touches do not close this
 * dialog. It closes only through the close and save buttons, a choice in a follow-up prompt, or a
 * refused microphone permission.
 */
public class AudioNoteFragment extends DialogFragment {

    private final String tag = getClass().getSimpleName();
    /**
     * Created on each record start; stopRecording stops it, releases it and clears it.
     */
    private MediaRecorder recorder;
    private FragmentAudioBinding binding;
    private Context appContext;
    private String notesTitle;
    /**
     * Set by loadRecording to the storage directory plus the title plus ".m4a". The recorder
     * writes to this path, and the play and delete actions read it.
     */
    private String filePath;
    /**
     * Created in loadRecording before the file is opened, so it exists even when no recording
     * does; onDestroyView releases it.
     */
    private MediaPlayer mediaPlayer;
    private boolean isRecording = false;
    private boolean isPlaying = false;
    /**
     * True only after a pause. It tells the play handler to resume the prepared player instead of
     * reloading the file.
     */
    private boolean isPaused = false;
    /**
     * Shared by the record and playback tasks. A cancelled Timer cannot schedule again, so a new
     * one is made on each record or play start.
     */
    private Timer timer;
    /**
     * Wall-clock time at which the current recording started, used by RecordTimerTask to compute
     * the elapsed seconds.
     */
    private long startTimeMillis;

    /**
     * Request code 8 is matched in onRequestPermissionsResult, which dismisses the dialog if the
     * user refuses.
     */
    private void ensureRecordPermission() {
        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, 8);
        }
    }

    // Builds the recording path and, if a recording exists, prepares it and shows its length
    private void loadRecording() {
        try {
            final String productUUID = getActivity().getResources().getString(R.string.productUUID);
            String storageDirectory = StorageUtils.getStorageDirectory(appContext, productUUID);

            // Creates the per-product storage directory on first use so the recorder has somewhere
            // to write.
            if (!new File(storageDirectory).exists()) {
                StorageUtils.createStorageDirectory(appContext, productUUID);
            }
            filePath = storageDirectory + File.separator + notesTitle + ".m4a";

            // An existing file means a note is already stored. The record button is hidden so it
            // cannot be overwritten until deleted, and play and delete are enabled.
            if (new File(filePath).exists()) {
                binding.playButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_play_arrow_24px));
                binding.recordButton.setVisibility(View.GONE);
                isPlaying = false;
                enablePlayControls();
                enableRecordControls();
            }
            mediaPlayer = new MediaPlayer();
            // When no file exists, opening it throws FileNotFoundException, an IOException. The
            // catch logs it, the player stays unprepared and the timer text is left as it was.
            FileInputStream is = new FileInputStream(filePath);
            mediaPlayer.setDataSource(is.getFD());
            is.close();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            if(getActivity() != null) {
                if (!isPlaying) {
                    // getDuration is in milliseconds; e.g. 125000 ms gives 125 s, which splits
                    // into 2 minutes and 5 seconds and shows as 02:05.
                    int duration = mediaPlayer.getDuration() / 1000;
                    int durationMinutes = duration / 60;
                    int durationSeconds = duration % 60;
                    binding.timerText.setText(String.format(Locale.getDefault(), "%02d:%02d", durationMinutes, durationSeconds));
                }
            }
        } catch (IOException e) {
            Log.e(tag, e.toString());
        }
    }

    private void deleteRecordingFile() {
        FileUtils.deleteFile(filePath);
    }

    /**
     * Used before any file exists and while recording, so the file being written cannot be played
     * or deleted.
     */
    private void disablePlayControls() {
        binding.playButton.setEnabled(false);
        binding.playButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_play_arrow_24px));
        binding.playButton.setColorFilter(getActivity().getResources().getColor(R.color.product_detail_description_bg));
        binding.deleteButton.setEnabled(false);
        binding.deleteButton.setColorFilter(getActivity().getResources().getColor(R.color.product_detail_description_bg));
    }

    /**
     * Counterpart of disablePlayControls for the microphone, used while playback runs.
     */
    private void disableRecordControls() {
        binding.recordButton.setEnabled(false);
        binding.recordButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_mic_off_24px));
        binding.recordButton.setColorFilter(getActivity().getResources().getColor(R.color.product_detail_description_bg));
        binding.deleteButton.setEnabled(false);
        binding.deleteButton.setColorFilter(getActivity().getResources().getColor(R.color.product_detail_description_bg));
    }

    /**
     * Both enable methods also re-enable delete and show the save button, so a finished take or
     * stopped playback leaves the note ready to save.
     */
    private void enablePlayControls() {
        binding.playButton.setEnabled(true);
        binding.playButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_play_arrow_24px));
        binding.playButton.setColorFilter(getActivity().getResources().getColor(R.color.Gray50));
        binding.deleteButton.setEnabled(true);
        binding.deleteButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_delete_24px));
        binding.deleteButton.setColorFilter(getActivity().getResources().getColor(R.color.Gray50));
        binding.saveButton.setVisibility(View.VISIBLE);
    }

    private void enableRecordControls() {
        binding.recordButton.setEnabled(true);
        binding.recordButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_mic_24px));
        binding.recordButton.setColorFilter(getActivity().getResources().getColor(R.color.Gray50));
        binding.deleteButton.setEnabled(true);
        binding.deleteButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_delete_24px));
        binding.deleteButton.setColorFilter(getActivity().getResources().getColor(R.color.Gray50));
        binding.saveButton.setVisibility(View.VISIBLE);
    }

    /**
     * "Yes" in the close-while-recording prompt deletes the take just made and closes the
     * fragment.
     */
    private void onDeleteDialogConfirmed(DialogInterface dialogInterface, int i) {
        deleteRecordingFile();
        dismiss();
    }

    /**
     * "No" closes only the prompt; the fragment stays open and the stopped recording stays on
     * disk.
     */
    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Keeps the file on disk and closes the fragment.
     */
    private void onSaveDialogConfirmed(DialogInterface dialogInterface, int i) {
        dismiss();
    }

    private void onSaveDialogDiscarded(DialogInterface dialogInterface, int i) {
        deleteRecordingFile();
        dismiss();
    }

    /**
     * The dialog stays open: the timer resets to 00:00 and the record button reappears so a new
     * take can be made.
     */
    private void onDeleteClicked(View v) {
        deleteRecordingFile();
        disablePlayControls();
        binding.timerText.setText(String.format(Locale.getDefault(), "%02d:%02d", 0, 0));
        Toast.makeText(appContext, getActivity().getResources().getString(R.string.delete_audio_record), Toast.LENGTH_SHORT).show();
        binding.recordButton.setVisibility(View.VISIBLE);
    }

    /**
     * Playback is stopped first so its timer is cancelled. An unfinished recording is stopped and
     * the user is asked whether to delete it; otherwise the dialog just closes and any existing
     * file stays.
     */
    private void onCloseClicked(View v) {
        if (isPlaying) {
            stopPlayback();
        }
        if (isRecording) {
            stopRecording();
            showDeleteDialog();
        } else {
            dismiss();
        }
    }

    /**
     * Same order as onCloseClicked, but a recording in progress leads to the save/discard prompt
     * instead.
     */
    private void onSaveClicked(View v) {
        if (isPlaying) {
            stopPlayback();
        }
        if (isRecording) {
            stopRecording();
            showSaveDialog();
        } else {
            dismiss();
        }
    }

    private void showDeleteDialog() {
        DialogHelper.createTwoButtonDialog(getActivity(), getActivity().getResources().getString(R.string.app_name), String.format(getActivity().getResources().getString(R.string.delete_notes_description), notesTitle), "Yes", (dialog, which) -> onDeleteDialogConfirmed(dialog, which), "No", (dialog, which) -> dismissDialog(dialog, which)).show();
    }

    private void showSaveDialog() {
        DialogHelper.createTwoButtonDialog(getActivity(), getActivity().getResources().getString(R.string.app_name), getActivity().getResources().getString(R.string.save_notes_description), "Save", (dialog, which) -> onSaveDialogConfirmed(dialog, which), "Discard", (dialog, which) -> onSaveDialogDiscarded(dialog, which)).show();
    }

    private void setupListeners() {
        binding.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission is checked again on every click because it may have been refused
                // at onCreate; without it the click only asks again.
                if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    if (!isRecording) {
                        // Source, format, encoder and output file are set in the order
                        // MediaRecorder requires before prepare.
                        recorder = new MediaRecorder();
                        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        recorder.setOutputFile(filePath);
                        try {
                            recorder.prepare();
                            recorder.start();
                        } catch (IllegalStateException | IOException e) {
                            Log.e(tag, e.toString());
                            recorder.release();
                            return;
                        }
                        disablePlayControls();
                        binding.recordButton.setColorFilter(getActivity().getResources().getColor(R.color.Red));
                        isRecording = true;
                        isPaused = false;
                        startTimeMillis = System.currentTimeMillis();
                        timer = new Timer();
                        // A delay of 0 shows 00:00 at once, and then the text updates every 1000
                        // ms.
                        timer.schedule(new RecordTimerTask(), 0, 1000);
                        Toast.makeText(appContext, getActivity().getResources().getString(R.string.start_audio_record), Toast.LENGTH_SHORT).show();
                    } else {
                        stopRecording();
                        // After a take the record button is hidden, the same state loadRecording
                        // sets for an existing file; only delete brings it back.
                        binding.recordButton.setVisibility(View.GONE);
                        Toast.makeText(appContext, getActivity().getResources().getString(R.string.stop_audio_record), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ensureRecordPermission();
                }
            }

            // Shows the elapsed recording time once a second
            class RecordTimerTask extends TimerTask {
                private void updateRecordTime() {
                    if (isRecording) {
                        // e.g. 75400 ms elapsed gives 75 s, which shows as 01:15.
                        int seconds = (int) ((System.currentTimeMillis() - startTimeMillis) / 1000);
                        int minutes = seconds / 60;
                        seconds = seconds % 60;
                        binding.timerText.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
                    }
                }

                @Override
                public void run() {
                    // Timer tasks run on the timer's own thread, so the text update is posted to
                    // the UI thread. Once the fragment is detached, getActivity() is null and the
                    // tick is skipped.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> updateRecordTime());
                    }
                }
            }
        });

        binding.deleteButton.setOnClickListener(this::onDeleteClicked);

        binding.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlaying) {
                    timer = new Timer();
                    // A fresh start reloads the file so that a take recorded after loadRecording
                    // is picked up, and so a player stopped by stopPlayback is prepared again. A
                    // resume continues the paused player from its position.
                    if (!isPaused) {
                        mediaPlayer.release();
                        mediaPlayer = new MediaPlayer();
                        try {
                            FileInputStream is = new FileInputStream(filePath);
                            mediaPlayer.setDataSource(is.getFD());
                            is.close();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            Log.e(tag, e.toString());
                        }
                    }
                    isPlaying = true;
                    binding.playButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_pause_24px));
                    mediaPlayer.start();
                    // The microphone stays locked while playback runs.
                    disableRecordControls();
                    timer.schedule(new PlaybackTimerTask(), 0, 1000);
                    isPaused = false;
                    Toast.makeText(appContext, getActivity().getResources().getString(R.string.play_audio_record), Toast.LENGTH_SHORT).show();
                } else {
                    // Pausing keeps the player prepared and sets isPaused, so the next click
                    // resumes. Cancelling the timer freezes the text at the paused position.
                    binding.playButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_play_arrow_24px));
                    mediaPlayer.pause();
                    isPlaying = false;
                    isPaused = true;
                    enableRecordControls();
                    timer.cancel();
                    timer.purge();
                    Toast.makeText(appContext, getActivity().getResources().getString(R.string.pause_audio_record), Toast.LENGTH_SHORT).show();
                }

                // The listener is set again on every click, so it is attached to whichever player
                // is current after a reload.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (getActivity() != null) {
                            binding.playButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_play_arrow_24px));
                            // isPaused stays false here, so the next play click reloads the file
                            // and starts from the beginning; the text keeps the last position
                            // shown.
                            isPlaying = false;
                            enableRecordControls();
                            timer.cancel();
                            timer.purge();
                        }
                    }
                });
            }

            // Shows the current playback position once a second
            class PlaybackTimerTask extends TimerTask {
                private void updatePlaybackTime() {
                    if (isPlaying) {
                        // getCurrentPosition is in milliseconds; e.g. 61900 gives 61 s, which
                        // shows as 01:01.
                        int position = mediaPlayer.getCurrentPosition() / 1000;
                        int minutes = position / 60;
                        int seconds = position % 60;
                        binding.timerText.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
                    }
                }

                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> updatePlaybackTime());
                    }
                }
            }
        });

        binding.closeButton.setOnClickListener(this::onCloseClicked);
        binding.saveButton.setOnClickListener(this::onSaveClicked);
    }

    private void stopRecording() {
        try {
            // If stop throws, the partial file is deleted. The controls, flag and timer are reset
            // either way; callers reach this only while isRecording is true, after the record
            // handler has set recorder and timer.
            recorder.stop();
            recorder.release();
            recorder = null;
        } catch (Exception e) {
            deleteRecordingFile();
            Log.e(tag, e.toString());
        }
        enablePlayControls();
        binding.recordButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_mic_24px));
        binding.recordButton.setColorFilter(getActivity().getResources().getColor(R.color.Gray50));
        isRecording = false;
        timer.cancel();
        timer.purge();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permission is requested as soon as the dialog is created, before any record click.
        ensureRecordPermission();
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAudioBinding.inflate(inflater, container, false);
        appContext = getActivity().getApplicationContext();
        Bundle arguments = getArguments();
        if (arguments != null) {
            notesTitle = arguments.getString("notes_title");
        }
        binding.titleText.setText(notesTitle);
        // Controls start disabled, and loadRecording enables them only when a file exists.
        // loadRecording sets filePath, which the listeners wired next depend on.
        disablePlayControls();
        loadRecording();
        setupListeners();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player created in loadRecording and drops the binding along with the view.
        mediaPlayer.release();
        binding = null;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Stops playback whenever the dialog goes away, including the dismissals made by the
        // dialog callbacks.
        if (mediaPlayer.isPlaying()) {
            stopPlayback();
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen stops playback instead of pausing it, so playing again starts over
        // from the beginning.
        if (mediaPlayer.isPlaying()) {
            stopPlayback();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a refusal of request 8 closes the dialog; an empty result, as from an interrupted
        // request, leaves it open.
        if (requestCode == 8 && (grantResults.length > 0) && (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must come before the dialog's content is added, which happens after this
        // method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Unlike a pause, stop leaves the player needing a new prepare. isPaused is not set here, so
     * the next play click reloads the file; the text is reset to 00:00.
     */
    public void stopPlayback() {
        binding.playButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_play_arrow_24px));
        mediaPlayer.stop();
        isPlaying = false;
        enableRecordControls();
        timer.cancel();
        timer.purge();
        binding.timerText.setText("00:00");
    }
}
