package io.reflect.binary;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes one field of an instance to a stream, and reads it back into an instance.
 */
public interface FieldSerializer {
    void write(Object instance, DataOutputStream stream) throws BinaryException, IOException;

    void read(Object instance, DataInputStream stream) throws BinaryException, IOException;
}
