// Stand-in for the desugared-library name j$.util.function.ToLongFunction (such j$ names only exist after
// D8/L8 rewriting; no artifact ships them): mirrors java.util.function.ToLongFunction.
package j$.util.function;

public interface ToLongFunction<T> {

    long applyAsLong(T value);
}
