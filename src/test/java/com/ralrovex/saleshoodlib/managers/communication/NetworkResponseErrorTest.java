/*
 * Wraps a UTF-8 body and a status in a NetworkResponse and a VolleyError, then reads the message
 * NetworkResponseError gives the user. A JSON object with a message key, or a bare JSON string,
 * gives that text; JSON without that key, or a body that is not JSON, gives the
 * cannot-reach-server text. A 500 gives the maintenance text even when the body holds a message.
 */
package com.ralrovex.saleshoodlib.managers.communication;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.android.cbvolley.NetworkResponse;
import com.android.cbvolley.VolleyError;
import com.ralrovex.saleshoodlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** The text a user is shown for a failed request's error body. */
@RunWith(RobolectricTestRunner.class)
public class NetworkResponseErrorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static String messageFor(int status, String body) {
        // No headers, notModified false and a network time of zero; only the status and the body
        // matter here.
        NetworkResponse response = new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8),
                Collections.emptyMap(), false, 0);
        // The second constructor argument is passed as null.
        return new NetworkResponseError(new VolleyError(response), null).getErrorMessage();
    }

    @Test
    public void errorBodyGivesItsMessageElseTheCannotReachServerText() {
        String fallback = context.getString(R.string.general_cannot_reach_server_message);

        assertEquals("Comment must not be blank", messageFor(422, "{\"message\":\"Comment must not be blank\"}"));
        assertEquals("Plain reason", messageFor(400, "\"Plain reason\""));
        assertEquals(fallback, messageFor(400, "{\"error\":\"no message key\"}"));
        // A body that is not JSON at all falls back the same way as JSON that lacks the key.
        assertEquals(fallback, messageFor(400, "<html>bad gateway</html"));
        // Status 500 decides the text before the body is read, so "x" is not shown.
        assertEquals(context.getString(R.string.general_server_maintenance_message), messageFor(500, "{\"message\":\"x\"}"));
    }
}
