package enums;

import java.io.Serializable;

import d4.a_2;

import k4.n_2;

import y3.g_2;

final class EnumEntries<T extends Enum<T>> extends y3.c_2<T> implements a_2<T>, Serializable {
    private final Enum<T>[] entries;

    public EnumEntries(Enum<T>[] entries) {
        n_2.e(entries, "entries");
        this.entries = entries;
    }

    @Override
    public final boolean contains(Object o) {
        // Non-enum values, null included, are reported absent before the null check can run.
        if (!(o instanceof Enum)) {
            return false;
        }
        return containsEntry((T) o);
    }

    @Override
    public int e() {
        return this.entries.length;
    }

    public boolean containsEntry(T element) {
        n_2.e(element, "element");
        // An element counts as present only if the entry stored at its ordinal is that same
        // constant, so no scan is done.
        return ((Enum) g_2.r(this.entries, element.ordinal())) == element;
    }

    @Override
    public T get(int index) {
        y3.c_2.e.b(index, this.entries.length);
        return (T) this.entries[index];
    }

    public int indexOf(T element) {
        n_2.e(element, "element");
        int ordinal = element.ordinal();
        if (((Enum) g_2.r(this.entries, ordinal)) == element) {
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
        n_2.e(element, "element");
        // Enum constants are unique, so the last index always equals the first.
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
