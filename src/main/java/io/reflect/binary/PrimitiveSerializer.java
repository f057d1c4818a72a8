/*
 * Writes primitive values that arrive as byte arrays: one type code byte, then exactly byteSize
 * bytes. read returns those bytes for the caller to convert. Code and width are 1 and 1 for byte,
 * 2 and 2 for short, 3 and 4 for int, 4 and 4 for float, 5 and 8 for long, 6 and 8 for double, 7
 * and 1 for boolean.
 */
package io.reflect.binary;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class PrimitiveSerializer implements Serializer {
    private int typeCode = 0, byteSize = 0;

    public PrimitiveSerializer(Class type) {
        if (type == byte.class) {
            typeCode = 1;
            byteSize = 1;
        } 
        else if (type == boolean.class) {
            typeCode = 7;
            byteSize = 1;
        }
        else if (type == short.class) {
            typeCode = 2;
            byteSize = 2;
        } 
        else if (type == int.class) {
            typeCode = 3;
            byteSize = 4;
        }
        else if (type == float.class) {
            typeCode = 4;
            byteSize = 4;
        }
        else if (type == long.class) {
            typeCode = 5;
            byteSize = 8;
        }
        else if (type == double.class) {
            typeCode = 6;
            byteSize = 8;
        }
        else {
            // char and any other type have no code, so construction fails.
            throw new RuntimeException("Cannot map primitive type "+type.toString());
        }
    }

    public void write(Object target, DataOutputStream stream) throws  IOException {
        this.writeBytes((byte[])target, stream );
    }

    public byte[] read(DataInputStream stream) throws BinaryException, IOException {
        byte type = stream.readByte();
        // Any code from 0 to 7 is accepted; the width read is this serializer's byteSize, not the
        // width the code implies.
        if(type < 0 || type > 7) {
            throw new BinaryException("Expected primitive");
        }
        byte[] data = new byte[byteSize];
        stream.readFully(data);

        return data;
    }

    public void writeBytes(byte[] data, DataOutputStream stream ) throws IOException {
        stream.writeByte(typeCode);                             
        // Only the first byteSize bytes are written; a shorter array makes write throw
        // IndexOutOfBoundsException.
        stream.write(data, 0, byteSize);
    }

}
