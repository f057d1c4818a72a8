/*
 * Describes a primitive serial type by a name and a primitive kind, with no child elements. Every
 * element accessor throws through fail, and annotations, inline and nullable status come from the
 * SerialDescriptor interface defaults. Two descriptors are equal when both name and kind match.
 */
package app.serialization;

import java.lang.annotation.Annotation;
import java.util.List;

import kotlin.KotlinNothingValueException;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * Immutable; both fields are null-checked in the constructor and never change.
 */
public final class PrimitiveDescriptor implements SerialDescriptor {
    private final PrimitiveKind kind;
    private final String serialName;

    public PrimitiveDescriptor(String serialName, PrimitiveKind kind) {
        Intrinsics.checkNotNullParameter(serialName, "serialName");
        Intrinsics.checkNotNullParameter(kind, "kind");
        this.serialName = serialName;
        this.kind = kind;
    }

    @Override
    public String getSerialName() {
        return this.serialName;
    }

    @Override
    public PrimitiveKind getKind() {
        return this.kind;
    }

    @Override
    public int getElementsCount() {
        // Zero elements, so any index passed to the element accessors below is out of range; they
        // throw rather than return a value.
        return 0;
    }

    /**
     * Always throws, so callers never get a value back; the declared Void type only lets callers
     * place it where a result is expected.
     */
    private final Void fail() {
        throw new IllegalStateException("Primitive descriptor does not have elements");
    }

    @Override
    public String getElementName(int index) {
        fail();
        // Never reached because fail always throws; it only gives the method the ending Java
        // requires after a call that returns normally in its signature.
        throw new KotlinNothingValueException();
    }

    @Override
    public int getElementIndex(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        fail();
        throw new KotlinNothingValueException();
    }

    @Override
    public boolean isElementOptional(int index) {
        fail();
        throw new KotlinNothingValueException();
    }

    @Override
    public SerialDescriptor getElementDescriptor(int index) {
        fail();
        throw new KotlinNothingValueException();
    }

    @Override
    public List<Annotation> getElementAnnotations(int index) {
        fail();
        throw new KotlinNothingValueException();
    }

    @Override
    public List<Annotation> getAnnotations() {
        // Interface default, since a primitive carries no annotations of its own here.
        return SerialDescriptor.DefaultImpls.getAnnotations(this);
    }

    @Override
    public boolean isInline() {
        return SerialDescriptor.DefaultImpls.isInline(this);
    }

    @Override
    public boolean isNullable() {
        // Interface default, so a primitive descriptor is not nullable; wrapping it in
        // NullableDescriptor is what changes that.
        return SerialDescriptor.DefaultImpls.isNullable(this);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PrimitiveDescriptor)) {
            return false;
        }
        PrimitiveDescriptor primitiveDescriptor = (PrimitiveDescriptor) other;
        // Both name and kind must match; the same name under a different kind is a different
        // descriptor.
        return Intrinsics.areEqual(getSerialName(), primitiveDescriptor.getSerialName()) && Intrinsics.areEqual(getKind(), primitiveDescriptor.getKind());
    }

    @Override
    public int hashCode() {
        // Combines the same two fields equals compares, so equal descriptors always hash alike.
        return getSerialName().hashCode() + (getKind().hashCode() * 31);
    }

    @Override
    public String toString() {
        return "PrimitiveDescriptor(" + getSerialName() + ")";
    }
}
