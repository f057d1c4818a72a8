package wrap;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.internal.NullableSerializer;

import kotlin.jvm.internal.Intrinsics;

public abstract class SerializerWrapKt {
    public static final KSerializer getNullable(KSerializer serializer) {
        Intrinsics.checkNotNullParameter(serializer, "<this>");
        // Serializers for which getDescriptor().isNullable() is true are returned as is, not wrapped.
        return serializer.getDescriptor().isNullable() ? serializer : new NullableSerializer(serializer);
    }
}
