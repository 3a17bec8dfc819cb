/*
 * Chains several iterables into one sequence: each iterator() call builds a fresh cursor that
 * walks the sources in array order, switching only when the current source runs dry.
 */
package com.ralrovex.core.kotlin.collection;

import java.util.Iterator;

public class MultipleIterable<T> implements Iterable<T> {

  private final Iterable<T>[] sources;

  @SafeVarargs
  public MultipleIterable(Iterable<T>... sources) {
    this.sources = sources;
  }

  @Override
  public Iterator<T> iterator() {
    return new MultipleIterator<>(sources);
  }

  private static class MultipleIterator<T> implements Iterator<T> {

    private final Iterable<T>[] sources;
    private int index = 0;
    private Iterator<T> current;

    private MultipleIterator(Iterable<T>[] sources) {
      this.sources = sources;
      // Needs at least one source, since the first is opened at once.
      current = sources[0].iterator();
    }

    @Override
    public boolean hasNext() {
      if (current.hasNext()) {
        return true;
      } else if (index < sources.length - 1) {
        current = sources[++index].iterator();
        return hasNext();
      } else {
        return false;
      }
    }

    @Override
    public T next() {
      // Only reads the current source, so hasNext must run first to step into the next one.
      return current.next();
    }

    @Override
    public void remove() {
      // do nothing
    }
  }
}
