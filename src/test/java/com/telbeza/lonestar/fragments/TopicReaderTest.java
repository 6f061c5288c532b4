package com.telbeza.lonestar.fragments;

import static com.telbeza.lonestar.fragments.IndexBrowserTest.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import app.lists.AppActions;
import app.lists.AppPrefs;

import com.telbeza.lonestar.component.StandaloneTextView;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.activities.PurchaseActivity;
import com.telbeza.lonestar.activities.SplitScreenActivity;
import com.telbeza.lonestar.repository.models.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Map;

import storage.StorageUtils;


@RunWith(RobolectricTestRunner.class)
public class TopicReaderTest {

    /** Overview opened from the table of contents, its page loaded. */
    static TopicFragment openOverview() throws Exception {
        // The sample edition must be in place before the index is read.
        IndexBrowserTest.sampleEdition();
        SplitScreenActivity activity = IndexBrowserTest.openIndex("Table of Contents", "toc.json", "hierarchical");
        ExpandableListView list = IndexBrowserTest.waitForList(activity);
        list.expandGroup(0);
        // After group 0 is expanded, flat position 1 is its first child: the group itself is at 0.
        list.performItemClick(null, 1, 0);
        TopicFragment topic = IndexBrowserTest.shownTopic(activity);
        WebView page = webView(topic);
        // Robolectric's WebView loads no page, so the page-finished handling runs only because it
        // is sent here.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        return topic;
    }

    static WebView webView(TopicFragment topic) {
        return topic.getView().findViewById(R.id.webView);
    }

    @Test
    public void topicIsShownRecordedAndFollowsItsLinks() throws Exception {
        TopicFragment topic = openOverview();
        WebView page = webView(topic);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://") && url.endsWith("/sample/cardiacicd.ed20sample/content/HTML/overview.html"));
        assertEquals("Overview", AppActions.loadHistoryItems()[0].getTopicTitle());

        WebViewClient links = shadowOf(page).getWebViewClient();
        // The HTML folder with its trailing slash, so the names below form sibling page URLs.
        String html = url.substring(0, url.lastIndexOf('/') + 1);
        // False means the fragment leaves the load to the WebView.
        assertFalse("a local page the WebView loads itself", links.shouldOverrideUrlLoading(page, html + "indications.html"));
        // "popup:../icd.html" opens html + "icd.html" in a popup. The "../" lands in the HTML
        // folder itself, not in its parent.
        assertTrue(links.shouldOverrideUrlLoading(page, "popup:../icd.html"));
        WebView popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.webview_popup);
        assertEquals(html + "icd.html", shadowOf(popup).getLastLoadedUrl());
        // An outside link becomes an ACTION_VIEW intent, started only after the looper runs.
        links.shouldOverrideUrlLoading(page, "https://example.org/guidelines");
        shadowOf(Looper.getMainLooper()).idle();
        Intent external = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("https://example.org/guidelines", external.getDataString());
        // This sibling page opens the purchase screen instead of loading.
        links.shouldOverrideUrlLoading(page, html + "device-programming.html");
        assertEquals(PurchaseActivity.class.getName(), nextScreen());
    }

    @Test
    public void favouriteIsAddedAndRemoved() throws Exception {
        TopicFragment topic = openOverview();
        // The first toggle adds the favourite and the second removes it, so the order of the
        // expected values matters.
        for (boolean expected : new boolean[] {true, false}) {
            toggleFavourite(topic);
            assertEquals(expected, AppActions.isFavourite("Overview"));
        }
    }

    static void toggleFavourite(TopicFragment topic) {
        ((Toolbar) topic.getView().findViewById(R.id.toolbar_layout)).getMenu().performIdentifierAction(R.id.action_favourites, 0);
        // The menu item shows a popup list, which needs the looper to run before it can be read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(items).performItemClick(0); // Add To / Remove From Favorites
    }

    @Test
    public void favouritesNotesIndexListsWhatWasSavedAndOpensIt() throws Exception {
        TopicFragment topic = openOverview();
        toggleFavourite(topic);
        topic.getView().findViewById(R.id.notesMenuIcon).performClick();
        // The note is saved as it opened, with no text typed, and it is still listed under Notes.
        dialogView(topic).findViewById(R.id.btn_save).performClick();
        SplitScreenActivity activity = IndexBrowserTest.openIndex("Favorites & Notes", "", "hierarchical");
        ExpandableListView list = IndexBrowserTest.waitForList(activity);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount()); // Favorites, Notes, Recent Topics History
        assertEquals("Overview", ((Item) list.getExpandableListAdapter().getChild(1, 0)).Name);
        list.expandGroup(1);
        // Group 0 is collapsed and group 1 is expanded: Favorites is at 0, Notes at 1 and its
        // first child at 2.
        list.performItemClick(null, 2, 0); // Notes > Overview
        Bundle opened = IndexBrowserTest.shownTopic(activity).getArguments();
        assertEquals("Overview", opened.getString("topic_displayName"));
        assertTrue("opened with its note", opened.getBoolean("Notes"));
    }

    static View dialogView(TopicFragment topic) {
        // The dialog is added through a fragment transaction, so it can be found by the tag
        // "dialog" only after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) topic.getParentFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
    }

    @Test
    public void textNoteIsSavedEditedAndDeleted() throws Exception {
        TopicFragment topic = openOverview();
        File note = new File(StorageUtils.getStorageDirectory(topic.getContext(), topic.getString(R.string.productUUID)), "Overview.txt");
        // The first pass opens with no file and an empty editor. The second finds "check leads"
        // and replaces it.
        for (String text : new String[] {"check leads", "check leads yearly"}) {
            topic.getView().findViewById(R.id.notesMenuIcon).performClick();
            View dialog = dialogView(topic);
            EditText editor = dialog.findViewById(R.id.tv_notes_date);
            assertEquals(note.exists() ? "check leads" : "", editor.getText().toString());
            editor.setText(text);
            dialog.findViewById(R.id.btn_save).performClick();
            // The file holds exactly the last text, so a save overwrites the note and does not
            // append to it.
            assertEquals(text, new String(Files.readAllBytes(note.toPath())));
        }
        topic.getView().findViewById(R.id.notesMenuIcon).performClick();
        dialogView(topic).findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion runs after the confirmation's positive button, once the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(note.exists());
    }

    @Test
    public void fontSizeGoesUpAndDownAndIsKept() throws Exception {
        TopicFragment topic = openOverview();
        int size = webView(topic).getSettings().getDefaultFontSize();
        topic.getView().findViewById(R.id.fontPlusMenuIcon).performClick();
        topic.getView().findViewById(R.id.fontPlusMenuIcon).performClick();
        topic.getView().findViewById(R.id.fontMinusMenuIcon).performClick();
        // Each step is 2 points: two ups and one down leave the size 2 above where it started.
        assertEquals(size + 2, webView(topic).getSettings().getDefaultFontSize());
        // A newly opened topic shows the changed size, so the size is stored beyond this fragment.
        TopicFragment next = openOverview();
        assertEquals(size + 2, webView(next).getSettings().getDefaultFontSize());
    }

    @Test
    public void findInPageKeepsItsHistory() throws Exception {
        TopicFragment topic = openOverview();
        topic.getView().findViewById(R.id.searchMenuIcon).performClick();
        AutoCompleteTextView query = topic.getView().findViewById(R.id.txt_search_query);
        query.setText("rhythm");
        topic.getView().findViewById(R.id.submit_search).performClick();
        assertEquals(View.VISIBLE, webView(topic).getVisibility());
        TopicFragment next = openOverview();
        AutoCompleteTextView again = next.getView().findViewById(R.id.txt_search_query);
        // The query made earlier comes back as the first suggestion on the next topic.
        assertEquals("rhythm", again.getAdapter().getItem(0));
    }

    @Test
    public void swipeOpensTheNextAndPreviousTopic() throws Exception {
        TopicFragment topic = openOverview();
        SplitScreenActivity activity = (SplitScreenActivity) topic.getActivity();
        for (String expected : new String[] {"Indications", "Overview"}) {
            WebView page = webView(IndexBrowserTest.shownTopic(activity));
            // A swipe from 900 to 100 moves to the next topic and one from 100 to 900 back again.
            float from = expected.equals("Indications") ? 900 : 100, to = 1000 - from;
            for (int i = 0; i <= 4; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                // x goes 900, 700, 500, 300, 100 at 0 to 40 ms, with y held at 500, so the gesture
                // is purely horizontal.
                page.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, from + (to - from) * i / 4, 500, 0));
            }
            assertEquals(expected, IndexBrowserTest.shownTopic(activity).getArguments().getString("topic_displayName"));
        }
    }

    @Test
    public void audioNoteIsRecordedPlayedAndDeleted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // Every source reports 3000 ms, so the shadow player can prepare whatever file it is
        // given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        TopicFragment topic = openOverview();
        File note = new File(StorageUtils.getStorageDirectory(topic.getContext(), topic.getString(R.string.productUUID)), "Overview.m4a");
        topic.getView().findViewById(R.id.voiceNotesMenuIcon).performClick();
        View dialog = dialogView(topic);
        // The first click starts the recording and the second stops it.
        dialog.findViewById(R.id.record_button).performClick();
        Files.write(note.toPath(), new byte[] {0}); // what the host's recorder writes
        dialog.findViewById(R.id.record_button).performClick();
        assertEquals(topic.getString(R.string.stop_audio_record), ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.play_button).performClick();
        assertEquals(topic.getString(R.string.play_audio_record), ShadowToast.getTextOfLatestToast());
        // The play button toggles: a second click pauses.
        dialog.findViewById(R.id.play_button).performClick();
        assertEquals(topic.getString(R.string.pause_audio_record), ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.delete_button).performClick();
        assertFalse(note.exists());
    }

    @Test
    public void textNoteThatCannotBeWrittenStaysInItsDialog() throws Exception {
        TopicFragment topic = openOverview();
        File note = new File(StorageUtils.getStorageDirectory(topic.getContext(), topic.getString(R.string.productUUID)), "Overview.txt");
        assertTrue(note.mkdirs()); // a folder where the note goes: writing it fails
        topic.getView().findViewById(R.id.notesMenuIcon).performClick();
        View dialog = dialogView(topic);
        ((EditText) dialog.findViewById(R.id.tv_notes_date)).setText("check leads");
        dialog.findViewById(R.id.btn_save).performClick();
        // When the write fails, the dialog stays open with the text still in it.
        assertTrue(((DialogFragment) topic.getParentFragmentManager().findFragmentByTag("dialog")).getDialog().isShowing());
        assertEquals("check leads", ((EditText) dialogView(topic).findViewById(R.id.tv_notes_date)).getText().toString());
    }

    @Test
    public void audioNoteStopsItsTimerAndPlaysTheNewRecordingReleasingEachPlayer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        TopicFragment topic = openOverview();
        File note = new File(StorageUtils.getStorageDirectory(topic.getContext(), topic.getString(R.string.productUUID)), "Overview.m4a");
        // The storage folder may not exist before the first note.
        note.getParentFile().mkdirs();
        Files.write(note.toPath(), new byte[] {0}); // an earlier recording
        topic.getView().findViewById(R.id.voiceNotesMenuIcon).performClick();
        View dialog = dialogView(topic);
        Object audio = topic.getParentFragmentManager().findFragmentByTag("dialog");
        dialog.findViewById(R.id.play_button).performClick();
        // The player is read from the dialog itself so that it can be compared with the one made
        // after recording.
        MediaPlayer earlier = (MediaPlayer) ReflectionHelpers.getField(audio, "mediaPlayer");
        dialog.findViewById(R.id.play_button).performClick(); // pause
        dialog.findViewById(R.id.delete_button).performClick();
        dialog.findViewById(R.id.record_button).performClick();
        Timer recording = (Timer) ReflectionHelpers.getField(audio, "timer");
        Files.write(note.toPath(), new byte[] {1}); // what the host's recorder writes
        dialog.findViewById(R.id.record_button).performClick();
        // java.util.Timer throws IllegalStateException on schedule once it has been cancelled,
        // which shows the recording timer was stopped.
        assertThrows("stopped", IllegalStateException.class, () -> recording.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
        dialog.findViewById(R.id.play_button).performClick();
        MediaPlayer recorded = (MediaPlayer) ReflectionHelpers.getField(audio, "mediaPlayer");
        assertNotSame(earlier, recorded);
        // Playing the new recording uses a new player, and the earlier one has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(earlier).getState());
        dialog.findViewById(R.id.close_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the dialog releases the current player, which happens once the looper has run.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(recorded).getState());
    }

    @Test
    public void notesLinkOpensTheNoteThatATouchOutsideKeeps() throws Exception {
        TopicFragment topic = openOverview();
        WebView page = webView(topic);
        // A notes: link is handled by the fragment and opens the note dialog.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "notes:Overview"));
        View note = dialogView(topic);
        assertTrue(note.findViewById(R.id.btn_save).isShown());
        DialogFragment dialog = (DialogFragment) topic.getParentFragmentManager().findFragmentByTag("dialog");
        // A touch outside the dialog does not close it, so an unsaved note is kept.
        assertFalse(shadowOf(dialog.getDialog()).isCancelableOnTouchOutside());
    }

    /** The custom text view shows the font its title ships (Roboto-Regular.ttf, as FontLoader gives it). */
    @Test
    @SuppressWarnings("unchecked")
    public void standaloneTextViewShowsTheTitleFont() throws Exception {
        ((Map<String, Typeface>) ReflectionHelpers.getStaticField(fonts.FontLoader.class, "typefaces")).put("Roboto-Regular.ttf", Typeface.MONOSPACE);
        // The FontLoader cache is seeded under the title's font name, so the view can only show
        // MONOSPACE if it takes its font from that cache.
        assertEquals(Typeface.MONOSPACE, new StandaloneTextView(RuntimeEnvironment.getApplication(), null).getTypeface());
    }
}
