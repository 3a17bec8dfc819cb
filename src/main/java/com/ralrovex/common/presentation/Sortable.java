/*
 * Extracts a comparable key from an object, and Helper turns such an extractor into a Comparator
 * over those keys.
 */
package com.ralrovex.common.presentation;

import java.util.Comparator;

public interface Sortable<ClassType, FieldType extends Comparable<FieldType>> {

    FieldType field(ClassType obj);

    final class Helper {
        // Orders by the sorter's field in descending order; nulls come first.
        public static <C, F extends Comparable<F>> Comparator<C> toComparator(Sortable<C, F> sorter) {
            return new Comparator<C>() {
                @Override
                public int compare(C o1, C o2) {
                    // The same reference, including two nulls, counts as equal.
                    if (o1 == o2)
                        return 0;

                    boolean o1IsNull = o1 == null;
                    boolean o2IsNull = o2 == null;

                    // A null object sorts before any non-null object.
                    if (o1IsNull)
                        return -1;
                    else if (o2IsNull)
                        return 1;

                    F f1 = sorter.field(o1);
                    F f2 = sorter.field(o2);

                    // This is a reference check only; equal but distinct keys fall through to
                    // compareTo.
                    if (f1 == f2)
                        return 0;

                    if (f1 == null)
                        return -1;
                    else if (f2 == null)
                        return 1;

                    // The arguments are swapped to reverse natural order: keys 3 and 5 give
                    // 5.compareTo(3) > 0, so the object with key 5 sorts first.
                    return f2.compareTo(f1);
                }
            };
        }
    }
}
