/*
 * Checks the rich-text HTML handling. AztecText must write back the exact HTML it read, and
 * RichTextView must turn tapped anchors into timestamp, mention or link events.
 */
package com.ralrovex.shcomponents.views.rte;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.wordpress.aztec.AztecText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The HTML rules of the comment editor and of the views that show comments. */
@RunWith(RobolectricTestRunner.class)
public class RichTextHtmlTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void editorWritesBackTheHtmlItRead() {
        // The escaped ampersand in the query string, the escaped less-than sign, a line break and
        // a list all have to survive the round trip.
        String html = "<b>Bold</b> and <i>it</i> <a href=\"https://x.test/a?b=1&amp;c=2\">link</a>"
                + "<br>5 &lt; 6"
                + "<ul><li>one</li><li>two</li></ul>";
        AztecText editor = new AztecText(context);
        editor.fromHtml(html);

        // The line break and each list item become newlines in the plain text.
        assertEquals("Bold and it link\n5 < 6\none\ntwo", editor.getText().toString());
        assertEquals(html, editor.toFormattedHtml());
    }

    @Test
    public void tappedLinksReportTimestampsAsMillisecondsAndOtherLinksAsUrls() {
        List<String> events = new ArrayList<>();
        RichTextView view = new RichTextView(context);
        view.setListener(new IRichTextViewListener() {
            @Override public void onTimeStampClicked(int timeStampMs) { events.add("t" + timeStampMs); }
            @Override public void onMentionedUserClicked(int userId) { events.add("u" + userId); }
            @Override public void onLinkClicked(String url) { events.add(url); }
        });
        // "#t=75" gives 75 s, reported as 75000 ms. A bare "#" takes its time from the link text,
        // so 1:02:03 = 3723 s = 3723000 ms. The outside link keeps its URL.
        view.fromHtml("<p><a href=\"#t=75\">see</a> <a href=\"#\">1:02:03</a> "
                + "<a href=\"https://x.test/doc\">2:00</a></p>");

        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Sorted by start offset, so the clicks, and thus the recorded events, follow text order.
        Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        for (ClickableSpan span : spans) {
            span.onClick(view);
        }
        // A time-like text on an outside link stays a link.
        assertEquals(Arrays.asList("t75000", "t3723000", "https://x.test/doc"), events);
    }

    @Test
    public void aTimeLinkPastIntRangeStillShows() {
        RichTextView view = new RichTextView(context);
        // 99999999999 s is already past int range before any conversion to milliseconds; the
        // anchor text must still be shown.
        view.fromHtml("<p><a href=\"#t=99999999999\">1:02</a></p>");
        assertEquals("1:02", view.getText().toString());
    }
}
