/*
 * Serializes Java strings as a primitive string value. A single shared instance owns one
 * descriptor named "kotlin.String" of kind STRING; serialize passes the value to the encoder's
 * string call through writeString, and deserialize reads it back with the decoder's string call.
 */
package app.serialization;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class StringSerializer implements KSerializer<String> {
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final StringSerializer INSTANCE = new StringSerializer();
    /**
     * Shared by every use of the serializer; equal to any other PrimitiveDescriptor with the same
     * name and kind.
     */
    private static final SerialDescriptor descriptor = new PrimitiveDescriptor("kotlin.String", PrimitiveKind.STRING.INSTANCE);

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    private StringSerializer() {
    }

    @Override
    public void serialize(Encoder encoder, String value) {
        // Null checks happen in writeString, so a null value or encoder throws before anything is
        // written.
        writeString(encoder, value);
    }

    @Override
    public String deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        return decoder.decodeString();
    }

    public void writeString(Encoder encoder, String value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        // Writes the string as a single primitive value with no extra framing.
        encoder.encodeString(value);
    }
}
