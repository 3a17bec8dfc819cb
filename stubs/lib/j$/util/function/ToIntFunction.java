// Stand-in for the desugared-library name j$.util.function.ToIntFunction (such j$ names only exist after
// D8/L8 rewriting; no artifact ships them): mirrors java.util.function.ToIntFunction.
package j$.util.function;

public interface ToIntFunction<T> {

    int applyAsInt(T value);
}
