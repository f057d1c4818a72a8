package io.reflect.binary;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Byte arrays are tag byte 8, an unsigned 16-bit length, then the raw bytes.
 */
class ByteArraySerializer implements Serializer {

    public void write(Object target, DataOutputStream stream) throws BinaryException, IOException {
        writeByteArray((byte[])target, stream );
    }

    public byte[] read(DataInputStream stream) throws BinaryException, IOException {
        byte type = stream.readByte();
        if(type != 8) {
            throw new BinaryException("Value did not match type");
        }

        int length = stream.readUnsignedShort();
        byte[] bytes = new byte[length];

        // readFully throws EOFException if the stream ends before length bytes arrive.
        stream.readFully(bytes);
        
        return bytes;
    }

    public void writeByteArray(byte[] bytes, DataOutputStream stream ) throws BinaryException, IOException {
        // The length is 16 bits: a longer array is refused rather than written with a wrapped length.
        if(bytes.length > 0xFFFF) {
            throw new BinaryException("Byte array too long");
        }
        stream.writeByte(8);
        stream.writeShort(bytes.length);
        stream.write(bytes);
    }

}
