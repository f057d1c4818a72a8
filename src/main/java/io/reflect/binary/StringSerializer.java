/*
 * Writes a string as tag 9, an unsigned 16-bit count of its UTF-8 bytes and those bytes, and reads
 * the same layout back. ObjectFieldSerializer also uses it for field names.
 */
package io.reflect.binary;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

class StringSerializer implements Serializer {

    public void write(Object target, DataOutputStream stream) throws BinaryException, IOException {
        writeString((String)target, stream);
    }

    public String read(DataInputStream stream) throws BinaryException, IOException {
        byte type = stream.readByte();
        if(type != 9) {
            throw new BinaryException( "Value did not match type, expected $ and got"+(char)type );
        }

        // A count of 0 yields the empty string.
        int length = stream.readUnsignedShort();
        byte[] bytes = new byte[length];

        // readFully throws EOFException if the stream ends before length bytes arrive.
        stream.readFully(bytes);
        
        String value = null;
        try {
            value = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new BinaryException("String does not support UTF-8 encoding");
        }
        return value;
    }

    public void writeString(String value, DataOutputStream stream) throws BinaryException, IOException {
        byte[] bytes;
        try {
            // The limit counts bytes, not characters: "é" takes two bytes, so a string of 65535
            // characters can still be refused.
            bytes = value.getBytes("UTF-8");
            // The length is 16 bits: a longer encoding is refused rather than written truncated.
            if(bytes.length > 0xFFFF) {
                throw new BinaryException("String too long");
            }
      
            stream.writeByte(9);
            stream.writeShort(bytes.length);
            stream.write(bytes);
        } catch (UnsupportedEncodingException e) {
            throw new BinaryException(e.getMessage());
        }
    }

}
