package io.reflect.binary;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Byte arrays are tag byte 8, an unsigned 16-bit length, then the raw bytes.
 */
class ByteArraySerializer implements Serializer {

    public void write(Object target, DataOutputStream stream) throws IOException {
        writeByteArray((byte[])target, stream );
    }

    public byte[] read(DataInputStream stream) throws BinaryException, IOException {
        byte type = stream.readByte();
        if(type != 8) {
            throw new BinaryException("Value did not match type");
        }

        int length = stream.readUnsignedShort();
        byte[] bytes = new byte[length];

        // A single read may return fewer bytes than asked. A short count is reported as
        // BinaryException.
        int len = stream.read(bytes);
        if(len != length) {
            throw new BinaryException("Could not read full value");
        }
        
        return bytes;
    }

    public void writeByteArray(byte[] bytes, DataOutputStream stream ) throws IOException {
        stream.writeByte(8);
        stream.writeShort(bytes.length);
        stream.write((byte[])bytes);
    }

}
