// Stand-in for the desugared-library name j$.util.function.ToDoubleFunction (such j$ names only exist after
// D8/L8 rewriting; no artifact ships them): mirrors java.util.function.ToDoubleFunction.
package j$.util.function;

public interface ToDoubleFunction<T> {

    double applyAsDouble(T value);
}
