/*
 * Ties one reflected field to a value Serializer. write reads the field from an instance, turns a
 * primitive into a byte array, and passes the result to the Serializer. read takes what the
 * Serializer returns and stores it back, decoding byte arrays for primitive fields. Failures to
 * access or set the field are rethrown as BinaryException.
 */
package io.reflect.binary;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

/**
 * Writes a single-valued field through valueSerializer. Primitive values travel as big-endian byte
 * arrays sized for their type, the form PrimitiveSerializer expects.
 */
public class SingleFieldSerializer implements FieldSerializer {

    private Field field = null;
    private Class type = null;
    private Serializer valueSerializer = null;

    public SingleFieldSerializer(Field field, Serializer valueSerializer) {
        this.field = field;
        type = field.getType();
        this.valueSerializer = valueSerializer;
        // setAccessible lets private and other non-public fields be read and set.
        this.field.setAccessible(true);
    }

    private Object readValue(Object instance) throws BinaryException, IllegalAccessException {
        if (!type.isPrimitive()) {
            return field.get(instance);
        }
        // Widths passed to intToBytes: 4 bytes for int, 2 for short, 1 for byte and boolean. long
        // and double take 8 bytes each through ByteBuffer.
        if (type == float.class) {
            return ByteUtilsKt.floatToBytes(field.getFloat(instance));
        } else if (type == int.class) {
            return ByteUtilsKt.intToBytes(field.getInt(instance), 4);
        } else if (type == short.class) {
            return ByteUtilsKt.intToBytes(field.getShort(instance), 2);
        } else if (type == byte.class) {
            return ByteUtilsKt.intToBytes(field.getByte(instance), 1);
        } else if (type == boolean.class) {
            // true becomes 1 and false 0, in a single byte.
            return ByteUtilsKt.intToBytes(field.getBoolean(instance) ? 1 : 0, 1);
        } else if (type == long.class) {
            // ByteBuffer is big-endian by default, so 1L becomes seven zero bytes followed by 01.
            return ByteBuffer.allocate(8).putLong(field.getLong(instance)).array();
        } else if (type == double.class) {
            return ByteBuffer.allocate(8).putDouble(field.getDouble(instance)).array();
        }
        throw new BinaryException("Unknown primitive type " + type + " for field " + field.getName());
    }

    private void writeValue(Object instance, Object value) throws IllegalAccessException {
        if (!type.isPrimitive()) {
            field.set(instance, value);
            return;
        }
        // For a primitive field, the Serializer must return a byte array.
        byte[] bytes = (byte[]) value;
        int iVal = ByteUtilsKt.bytesToInt(bytes);
        if (type == float.class) {
            field.setFloat(instance, ByteUtilsKt.bytesToFloat(bytes));
        } else if (type == int.class) {
            field.setInt(instance, iVal);
        } else if (type == short.class) {
            // The short and byte casts keep only the low 16 and 8 bits of iVal.
            field.setShort(instance, (short) iVal);
        } else if (type == byte.class) {
            field.setByte(instance, (byte) iVal);
        } else if (type == boolean.class) {
            // Only an exact 1 reads as true; 0 and every other value give false.
            field.setBoolean(instance, iVal == 1);
        } else if (type == long.class) {
            field.setLong(instance, ByteBuffer.wrap(bytes).getLong());
        } else if (type == double.class) {
            field.setDouble(instance, ByteBuffer.wrap(bytes).getDouble());
        }
    }

    public void write(Object instance, DataOutputStream stream) throws BinaryException, IOException {
        try {
            valueSerializer.write(readValue(instance), stream);
        } catch (IllegalAccessException e) {
            throw new BinaryException("IllegalAccessException - cannot access field " + field.getName());
        }
    }

    public void read(Object instance, DataInputStream stream) throws BinaryException, IOException {
        try {
            writeValue(instance, valueSerializer.read(stream));
        } catch (IllegalArgumentException | IllegalAccessException e) {
            throw new BinaryException("Cannot set field " + field.getName());
        }
    }
}
