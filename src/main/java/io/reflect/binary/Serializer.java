package io.reflect.binary;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes and reads one value, tag first.
 */
public interface Serializer {
    void write(Object value, DataOutputStream stream) throws BinaryException, IOException;

    Object read(DataInputStream stream) throws BinaryException, IOException;
}
