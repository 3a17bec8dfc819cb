// Stand-in for firebase-perf's FirebasePerfUrlConnection (firebase-perf is not served by the
// reachable registries): no performance tracing here, the connection or stream is used as is.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    /** Returns the connection it is given. */
    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }

    /** Opens the URL's stream, as URL.openStream() does. */
    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
