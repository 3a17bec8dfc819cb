/*
 * Feeds raw reply strings to DataParser and records, in order, every result and every error
 * message its listener hears, so several parse calls in a row can be checked with one list
 * comparison.
 */
package com.ralrovex.saleshoodlib.managers.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.reflect.TypeToken;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;
import com.ralrovex.saleshoodlib.mention.Mention;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** How a reply becomes the result a request's listener gets, or the error it is told. */
@RunWith(RobolectricTestRunner.class)
public class DataParserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Collects every result and every error message instead of keeping only the last one, so the
     * order of calls can be checked.
     */
    private static class Recorder<T> implements DataResponseListener<T> {
        final List<T> results = new ArrayList<>();
        final List<String> errors = new ArrayList<>();

        @Override
        public void onResponse(T dataObj) {
            results.add(dataObj);
        }

        @Override
        public void onError(NetworkResponseError error, boolean isCancelled) {
            errors.add(error.getErrorMessage());
        }
    }

    @Test
    public void malformedEmptyOrNullRepliesForAModelAreReportedAsErrorsAndGiveNoResult() {
        Recorder<List<Mention>> listener = new Recorder<>();
        // Both Mention.class and the type token for List<Mention> are given; the list result
        // further down shows which of them the parser uses.
        DataParser<List<Mention>> parser = new DataParser<>(listener, Mention.class,
                new TypeToken<List<Mention>>() { }.getType());

        // A truncated array is malformed JSON and is reported as incorrect data.
        parser.parse("[{\"id\":3,\"name\":\"Ana\"");
        // A single object where a list is expected is also incorrect data.
        parser.parse("{\"id\":3}");
        // An empty body and the literal "null" both mean no data found, not incorrect data.
        parser.parse("");
        parser.parse("null");

        assertTrue(listener.results.isEmpty());
        String incorrect = context.getString(R.string.text_incorrect_data);
        String noData = context.getString(R.string.text_no_data_found);
        // The errors come in the order the four parse calls were made.
        assertEquals(List.of(incorrect, incorrect, noData, noData), listener.errors);

        // The generic type wins over the class.
        parser.parse("[{\"id\":3,\"type\":\"user\",\"name\":\"Ana\"}]");
        // One result: a list whose first element has id 3 and name "Ana".
        assertEquals(1, listener.results.size());
        assertEquals(3, listener.results.get(0).get(0).getMentionId());
        assertEquals("Ana", listener.results.get(0).get(0).getMentionName());
    }

    @Test
    public void repliesForBooleanAndStringTargetsAreNotParsed() {
        Recorder<Boolean> done = new Recorder<>();
        // A Boolean target with no type token turns even an empty reply into TRUE.
        new DataParser<>(done, Boolean.class, null).parse("");
        Recorder<String> raw = new Recorder<>();
        // A String target gets the body as it is, even when it is not valid JSON.
        new DataParser<>(raw, String.class, null).parse("{not json");

        assertEquals(List.of(Boolean.TRUE), done.results);
        assertEquals(List.of("{not json"), raw.results);
        assertTrue(done.errors.isEmpty() && raw.errors.isEmpty());
    }
}
