package com.telbeza.lonestar.fragments;

import static com.telbeza.lonestar.fragments.TopicReaderTest.openOverview;
import static com.telbeza.lonestar.fragments.TopicReaderTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telbeza.Lonestar.cardiacicd.R;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A forms title (the InteractiveForm setting on): the form notes of a topic saved, shown again and sent to print.
 * The printed copy itself is not reached here: TopicFragment builds its file path from the topic URL less a character
 * and reads it relative to the working folder (a device's is "/"), which finds no file under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InteractiveFormTest.FormsTitle.class)
public class InteractiveFormTest {

    /** The resources of a title that ships with InteractiveForm on (this title's bools.xml has it off). */
    @Implements(Resources.class)
    public static class FormsTitle extends ShadowResources {
        /**
         * The shadowed Resources instance, needed so every other bool can still be read through
         * the framework's own method.
         */
        @RealObject Resources real;

        @Implementation
        protected boolean getBoolean(int id) {
            // Only InteractiveForm is forced on. Any other id goes to the real getBoolean, so the
            // title's remaining settings keep their bools.xml values.
            return id == R.bool.InteractiveForm || reflector(ResourcesReflector.class, real).getBoolean(id);
        }

        @ForType(Resources.class)
        interface ResourcesReflector {
            @Direct
            boolean getBoolean(int id);
        }
    }

    /** The page's part, done by the WebView's JavaScript on a device: its HTML, the form filled in, URI-encoded. */
    private static void pageAnswers(WebView page, String note) {
        // The h1 and the textarea id are what the saved form is checked against below: "Overview"
        // as subTopicName and note1 as the key of the note.
        String html = "<html><body><h1>Overview</h1><textarea id=\"note1\" value=\"" + note + "\"></textarea></body></html>";
        // This answers only the latest evaluateJavascript callback, so it must follow the step
        // that asked the page for its HTML.
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(Uri.encode(html));
    }

    @Test
    public void formNotesAreSavedShownAgainAndSentToPrint() throws Exception {
        TopicFragment topic = openOverview();
        WebView page = webView(topic);
        WebViewClient links = shadowOf(page).getWebViewClient();

        // Every save first asks the page for its HTML. A note that comes back empty is refused
        // with a toast, and only the second answer is saved.
        links.shouldOverrideUrlLoading(page, "savenotes://");
        pageAnswers(page, "");
        assertEquals("Notes is empty", ShadowToast.getTextOfLatestToast());
        links.shouldOverrideUrlLoading(page, "savenotes://");
        pageAnswers(page, "Shock at 200 bpm");
        assertEquals("Note Saved", ShadowToast.getTextOfLatestToast());
        // The form notes go to one file under the app's files folder, whatever the topic.
        File saved = new File(topic.requireContext().getFilesDir(), "Notes/latest_common.json");
        JSONObject form = new JSONObject(new String(Files.readAllBytes(saved.toPath()))).getJSONArray("subTopics").getJSONObject(0);
        assertEquals("Overview", form.getString("subTopicName"));
        assertEquals("Shock at 200 bpm", form.getString("note1"));

        // Opened again, the topic is shown from a copy of its page with the saved notes in the form.
        String shown = shadowOf(webView(openOverview())).getLastLoadedUrl();
        // The copy is written to a fixed name, so each form topic opened overwrites the last copy.
        assertTrue(shown, shown.endsWith("/content/output/tempHTML.html"));
        assertTrue(new String(Files.readAllBytes(new File(Uri.parse(shown).getPath()).toPath())).contains("Shock at 200 bpm"));

        // Print: the notes saved, then the page asked for its source, which it hands back as a source:// link.
        links.shouldOverrideUrlLoading(page, "generatetopdf://overview");
        // Print saves first: this answers that save, and the new text replaces the 200 bpm note,
        // as checked below.
        pageAnswers(page, "Shock at 220 bpm");
        String asked = shadowOf(page).getLastLoadedUrl();
        assertTrue(asked, asked.startsWith("javascript:") && asked.contains("'source://'"));
        form = new JSONObject(new String(Files.readAllBytes(saved.toPath()))).getJSONArray("subTopics").getJSONObject(0);
        assertEquals("Shock at 220 bpm", form.getString("note1"));
    }

    /** Back on a form topic with no page history: the notes saved, then the topic closed. */
    @Test
    public void backSavesTheFormThenClosesTheTopic() throws Exception {
        TopicFragment topic = openOverview();
        WebView page = webView(topic);
        // With no page history, back has nothing to go back to in the WebView, so it goes on to
        // the save and the close.
        page.clearHistory();
        topic.handleBack();
        pageAnswers(page, "Shock at 200 bpm");
        // The topic is removed through a posted transaction, so the looper must run before isAdded
        // is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Note Saved", ShadowToast.getTextOfLatestToast());
        assertFalse(topic.isAdded());
        assertTrue(topic.isNotPopAfterSave());
    }
}
