/*
 * Exposes a fixed enum array as a read-only list whose lookups use each constant's ordinal instead
 * of scanning. A value counts as present only if the array holds that same constant at its ordinal
 * position. The Object overloads return false or -1 for non-enums and pass enums on to the typed
 * versions.
 */
package enums;

import java.io.Serializable;

import kotlin.collections.AbstractList;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.ArraysKt;

final class EnumEntries<T extends Enum<T>> extends java.util.AbstractList<T>
        implements kotlin.enums.EnumEntries<T>, Serializable {
    private final Enum<T>[] entries;

    public EnumEntries(Enum<T>[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        this.entries = entries;
    }

    @Override
    public final boolean contains(Object o) {
        if (!(o instanceof Enum)) {
            return false;
        }
        return containsEntry((T) o);
    }

    @Override
    public int size() {
        return this.entries.length;
    }

    public boolean containsEntry(T element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // Compares identity at the ordinal slot; getOrNull gives null past the array end, so
        // ordinal 5 in a 3-element array yields false.
        return ArraysKt.getOrNull(this.entries, element.ordinal()) == element;
    }

    @Override
    public T get(int index) {
        AbstractList.Companion.checkElementIndex$kotlin_stdlib(index, this.entries.length);
        return (T) this.entries[index];
    }

    public int indexOf(T element) {
        Intrinsics.checkNotNullParameter(element, "element");
        int ordinal = element.ordinal();
        if (ArraysKt.getOrNull(this.entries, ordinal) == element) {
            return ordinal;
        }
        return -1;
    }

    @Override
    public final int indexOf(Object o) {
        if (!(o instanceof Enum)) {
            return -1;
        }
        return indexOf((T) o);
    }

    public int lastIndexOf(T element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // Enum constants are distinct, so the first index is also the last.
        return indexOf(element);
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (!(o instanceof Enum)) {
            return -1;
        }
        return lastIndexOf((T) o);
    }
}
