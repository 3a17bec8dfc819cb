/*
 * Parses WebVTT text from a UTF-8 stream through the Kotlin companion's parse method. It checks
 * cue timing, text and the overlap rule, plus case-insensitive match counting within one cue.
 */
package com.ralrovex.saleshoodlib.utils.webvtt;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.List;
import org.junit.Test;

/** The caption and transcript rules the video module's transcript tab rests on. */
public class WebvttParserTest {

    private static List<WebvttCue> parse(String vtt) throws Exception {
        return WebvttParser.Companion.parse(new ByteArrayInputStream(vtt.getBytes("UTF-8")));
    }

    @Test
    public void readsTimesAndFirstTextLineAndDropsCuesStartingBeforeTheLastKeptOneEnds() throws Exception {
        // The cue at 3 s starts before the first cue's 5 s end and is dropped. The next cue starts
        // exactly at 5 s and is kept, so an equal start and end counts as no overlap.
        List<WebvttCue> cues = parse("WEBVTT\r\n\r\n"
                + "00:00:00.000 --> 00:00:05.000\r\nHello there\r\nsecond line\r\n\r\n"
                + "00:00:03.000 --> 00:00:06.000\r\nOverlapping\r\n\r\n"
                + "00:00:05.000 --> 00:00:07.000\r\nKept\r\n\r\n"
                + "01:02:03.456 --> 01:02:04.000\r\nLate\r\n");
        assertEquals(3, cues.size());
        assertEquals("Hello there", cues.get(0).getText());
        assertEquals(5000, cues.get(0).getEndTimeMs());
        assertEquals("Kept", cues.get(1).getText());
        // 1 h 2 min 3.456 s is 3600000 + 120000 + 3000 + 456 = 3723456 ms.
        assertEquals(3723456, cues.get(2).getStartTimeMs());
        assertEquals("01:02:03", cues.get(2).getStartTimeInString());
        // Without hours, the string holds only minutes and seconds.
        assertEquals("00:05", cues.get(1).getStartTimeInString());
    }

    @Test
    public void searchCountsCaseInsensitiveNonOverlappingMatchesAndIgnoresBlank() {
        WebvttCue cue = new WebvttCue(0, 1000, "Deal AAAA deal");
        // "AAAA" holds "aa" twice without overlap; counting overlapping matches would give 3.
        assertEquals(2, cue.getMatchCount("aa"));
        assertEquals(2, cue.getMatchCount("DEAL"));
        assertEquals(0, cue.getMatchCount(" "));
    }
}
