// Stand-in for the desugared-library name j$.util.concurrent.ConcurrentHashMap (such j$ names
// only exist after D8/L8 rewriting; no artifact ships them): java's ConcurrentHashMap.
package j$.util.concurrent;

public class ConcurrentHashMap<K, V> extends java.util.concurrent.ConcurrentHashMap<K, V> {

    private static final long serialVersionUID = 1L;

    public ConcurrentHashMap() {
        super();
    }
}
