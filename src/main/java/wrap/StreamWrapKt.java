package wrap;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.internal.NullableSerializer;

import kotlin.jvm.internal.Intrinsics;

public abstract class StreamWrapKt {
    public static final KSerializer asPeekable(KSerializer stream) {
        Intrinsics.checkNotNullParameter(stream, "<this>");
        // Streams for which getDescriptor().isNullable() is true are returned as is, not wrapped.
        return stream.getDescriptor().isNullable() ? stream : new NullableSerializer(stream);
    }
}
