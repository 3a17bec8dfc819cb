/*
 * Attaches Mentions to an EditText or an AztecText, with listeners that record each query and each
 * time suggestions are shown or hidden, and types at the caret one key at a time. A query opens
 * only at an @ that starts a word and ends with a line break. Choosing a user replaces the
 * "@query" with the name, which goes into the HTML as a span that RichTextView shows as one
 * clickable mention reporting the user's id. Deleting one character of a mention removes all of
 * it.
 */
package com.ralrovex.saleshoodlib.mention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.ralrovex.shcomponents.views.rte.IRichTextViewListener;
import com.ralrovex.shcomponents.views.rte.RichTextView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.wordpress.aztec.AztecText;

import java.util.ArrayList;
import java.util.List;

/** The "@" mention rules every comment box rests on. */
@RunWith(RobolectricTestRunner.class)
public class MentionsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Both lists grow with every key typed, and the tests read the last entry or compare sizes.
     */
    private final List<String> queries = new ArrayList<>();
    private final List<Boolean> shown = new ArrayList<>();

    /**
     * Each test attaches its own Mentions to its own editor.
     */
    private Mentions attach(EditText editText) {
        return new Mentions.Builder(context, editText)
                .queryListener(queries::add)
                .suggestionsListener(shown::add)
                .build();
    }

    /** Types at the caret, one key at a time. */
    private static void type(EditText editText, String keys) {
        // Each character is a separate insert at the caret, so the watcher sees every keystroke as
        // its own edit, as with a keyboard.
        for (char c : keys.toCharArray()) {
            editText.getText().insert(editText.getSelectionStart(), String.valueOf(c));
        }
    }

    /**
     * A mention of type "user" with the given id and name.
     */
    private static Mention user(int id, String name) {
        Mention mention = new Mention();
        mention.setMentionId(id);
        mention.setType("user");
        mention.setMentionName(name);
        return mention;
    }

    @Test
    public void queryStartsAtAnAtOpeningAWordAndEndsWithTheLine() {
        EditText editText = new EditText(context);
        attach(editText);

        // The @ here follows a letter, so no query is made and no suggestions are shown.
        type(editText, "mail ana@northwind");
        assertTrue("an @ inside a word (an e-mail) is no mention", queries.isEmpty());
        assertTrue(shown.isEmpty());

        // A space before the @ opens a query: after "@an" the last query is "an" and the
        // suggestions are showing.
        type(editText, " @an");
        assertEquals("an", queries.get(queries.size() - 1));
        assertEquals(Boolean.TRUE, shown.get(shown.size() - 1));

        // The line break makes no new query and hides the suggestions.
        int asked = queries.size();
        type(editText, "\n");
        assertEquals(asked, queries.size());
        assertEquals(Boolean.FALSE, shown.get(shown.size() - 1));
    }

    @Test
    public void chosenUserReplacesTheQueryAndGoesIntoTheHtmlAsAMentionTheViewReadsBack() {
        AztecText editor = new AztecText(context);
        Mentions mentions = attach(editor);
        type(editor, "Hi @an");

        // The caret sits right after "@an", the query being replaced.
        mentions.insertMention(user(42, "Ana Rivera"));

        // "@an" becomes "@Ana Rivera" with a space after it, and the caret is at the end, after
        // all 15 characters.
        assertEquals("Hi @Ana Rivera ", editor.getText().toString());
        assertEquals(editor.length(), editor.getSelectionStart());
        assertEquals(Boolean.FALSE, shown.get(shown.size() - 1));

        String html = editor.toFormattedHtml();
        // Jsoup finds spans that carry the mention id attribute, wherever the editor put them in
        // its HTML.
        Elements spans = Jsoup.parseBodyFragment(html).select("span[data-mention-id]");
        // The HTML is the failure message, so a mismatch shows what the editor wrote.
        assertEquals(html, 1, spans.size());
        Element span = spans.first();
        assertEquals("42", span.attr(RichTextView.MENTION_ID_ATTRIBUTE));
        assertEquals("user", span.attr(RichTextView.MENTION_TYPE_ATTRIBUTE));
        assertEquals("@Ana Rivera", span.text());

        // The comment as shown: the mention is active and names the user's id.
        RichTextView view = new RichTextView(context);
        // An array so that the listener can set it; -1 means no click was heard.
        final int[] clicked = {-1};
        view.setListener(new IRichTextViewListener() {
            @Override public void onTimeStampClicked(int seconds) { }
            @Override public void onMentionedUserClicked(int userId) { clicked[0] = userId; }
            @Override public void onLinkClicked(String url) { }
        });
        view.fromHtml(html);
        Spanned shownText = (Spanned) view.getText();
        // Exactly one active span, covering "@Ana Rivera" and not the space after it.
        ClickableSpan[] active = shownText.getSpans(0, shownText.length(), ClickableSpan.class);
        assertEquals(1, active.length);
        assertEquals("@Ana Rivera", shownText.subSequence(shownText.getSpanStart(active[0]), shownText.getSpanEnd(active[0])).toString());
        // A click on it calls onMentionedUserClicked with id 42.
        active[0].onClick(view);
        assertEquals(42, clicked[0]);
    }

    @Test
    public void deletingOneCharacterOfAMentionRemovesTheWholeMention() {
        AztecText editor = new AztecText(context);
        Mentions mentions = attach(editor);
        type(editor, "Hi @an");
        mentions.insertMention(user(42, "Ana Rivera"));

        // Backspace on the last letter of the name.
        editor.getText().delete(13, 14);

        // In "Hi @Ana Rivera " index 13 is the last "a"; the whole mention from index 3 to 14
        // goes, leaving "Hi " and the trailing space, which are two spaces.
        assertEquals("Hi  ", editor.getText().toString());
        // The HTML is also the message here; no mention id attribute is left in it.
        assertFalse(editor.toFormattedHtml(), editor.toFormattedHtml().contains("data-mention-id"));
    }
}
