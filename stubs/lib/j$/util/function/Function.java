// Stand-in for the desugared-library name j$.util.function.Function (such j$ names only exist after
// D8/L8 rewriting; no artifact ships them): mirrors java.util.function.Function.
package j$.util.function;

public interface Function<T, R> {

    R apply(T t);
}
