/*
 * Presents an existing serialization descriptor as its nullable form. The serial name gains a
 * trailing question mark and isNullable reports true, while kind, elements, annotations and inline
 * status are read from the wrapped descriptor on each call. The set returned by getSerialNames is
 * computed once in the constructor from the wrapped descriptor and then reused. Equality and
 * hashing depend only on the wrapped descriptor, so two wrappers around equal descriptors behave
 * as the same key in hash maps and sets.
 */
package app.serialization;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.internal.CachedNames;
import kotlinx.serialization.internal.Platform_commonKt;

/**
 * Wraps a descriptor as its nullable variant; everything but the name and nullability is delegated.
 */
public final class NullableDescriptor implements SerialDescriptor, CachedNames {
    /**
     * Target of every delegated call; also the only input to equals and hashCode.
     */
    private final SerialDescriptor original;
    private final String nullableName;
    private final Set<String> typeParameters;

    public NullableDescriptor(SerialDescriptor original) {
        Intrinsics.checkNotNullParameter(original, "original");
        this.original = original;
        // Built once from the wrapped name, e.g. "kotlin.String" becomes "kotlin.String?".
        this.nullableName = original.getSerialName() + "?";
        // Computed here once, so getSerialNames returns the same set instance on every call
        // instead of rebuilding it.
        this.typeParameters = Platform_commonKt.cachedSerialNames(getOriginal());
    }

    @Override
    public String getSerialName() {
        return this.nullableName;
    }

    @Override
    public SerialKind getKind() {
        return this.original.getKind();
    }

    @Override
    public List<Annotation> getAnnotations() {
        return this.original.getAnnotations();
    }

    @Override
    public int getElementsCount() {
        return this.original.getElementsCount();
    }

    @Override
    public String getElementName(int index) {
        return this.original.getElementName(index);
    }

    @Override
    public int getElementIndex(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return this.original.getElementIndex(name);
    }

    @Override
    public boolean isElementOptional(int index) {
        return this.original.isElementOptional(index);
    }

    @Override
    public SerialDescriptor getElementDescriptor(int index) {
        return this.original.getElementDescriptor(index);
    }

    @Override
    public List<Annotation> getElementAnnotations(int index) {
        return this.original.getElementAnnotations(index);
    }

    @Override
    public boolean isInline() {
        return this.original.isInline();
    }

    @Override
    public boolean isNullable() {
        // Fixed to true whatever the wrapped descriptor reports, which is the point of the
        // wrapper.
        return true;
    }

    /**
     * Lets callers unwrap to the non-null descriptor.
     */
    public final SerialDescriptor getOriginal() {
        return this.original;
    }

    @Override
    public Set<String> getSerialNames() {
        return this.typeParameters;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NullableDescriptor)) {
            return false;
        }
        // Equal only to another wrapper with an equal original; a bare descriptor fails the
        // instanceof check, so a wrapper never equals the descriptor it wraps.
        return Intrinsics.areEqual(this.original, ((NullableDescriptor) other).original);
    }

    @Override
    public int hashCode() {
        // Depends only on the original, matching equals; e.g. an original hash of 2 gives 62,
        // while a hash of 0 stays 0.
        return this.original.hashCode() * 31;
    }

    @Override
    public String toString() {
        // Uses the original's toString rather than its serial name, then appends the same question
        // mark.
        return this.original + "?";
    }
}
