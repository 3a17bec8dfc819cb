// Stand-in for the unpublished Volley fork com.android.cbvolley (not served by any registry):
// an in-memory, size-bounded response cache used by RequestQueue for requests that should cache.
package com.android.cbvolley;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Cache {

    /** A cached body with the freshness data read from its headers (HttpHeaderParser). */
    public static class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long lastModified;
        /** Hard expiry (ms since epoch): past it the entry must not be used. */
        public long ttl;
        /** Soft expiry: past it the entry is revalidated with the server. */
        public long softTtl;
        public Map<String, String> responseHeaders = Collections.emptyMap();

        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }

        public boolean refreshNeeded() {
            return softTtl < System.currentTimeMillis();
        }
    }

    private final int maxBytes;
    private int totalBytes;
    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>(16, 0.75f, true);

    public Cache(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    public synchronized Entry get(String key) {
        return entries.get(key);
    }

    public synchronized void put(String key, Entry entry) {
        remove(key);
        if (entry.data.length > maxBytes) {
            return;
        }
        entries.put(key, entry);
        totalBytes += entry.data.length;
        // evict least recently used entries until the total fits
        java.util.Iterator<Map.Entry<String, Entry>> it = entries.entrySet().iterator();
        while (totalBytes > maxBytes && it.hasNext()) {
            totalBytes -= it.next().getValue().data.length;
            it.remove();
        }
    }

    public synchronized void remove(String key) {
        Entry old = entries.remove(key);
        if (old != null) {
            totalBytes -= old.data.length;
        }
    }

    public synchronized void clear() {
        entries.clear();
        totalBytes = 0;
    }
}
