/*
 * Writes and reads an array-typed field as the tag 128, an unsigned 16-bit element count and then
 * each element through the element serializer passed in. Primitive elements are turned into
 * big-endian byte arrays by readElement before writing and back into values by writeElement after
 * reading, so the element serializer sees byte arrays for them; other elements pass through as
 * objects. read builds a whole new array and sets the field only at the end.
 */
package io.reflect.binary;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class ArrayFieldSerializer implements FieldSerializer {

    private Field field = null;
    private Class type = null;
    private Class componentType = null;
    private Serializer elementSerializer = null;
    /**
     * setAccessible lets get and set reach private fields; the field, its array type and its
     * component type are fixed here.
     */
    public ArrayFieldSerializer(Field field, Serializer elementSerializer) {
        this.field = field;
        type = field.getType();
        componentType = type.getComponentType();
        this.elementSerializer = elementSerializer;
        this.field.setAccessible(true);
    }

    /**
     * Returns the element at index as a byte array sized to its type: 4 bytes for float and int, 2
     * for short, 1 for byte and boolean. For example int 258 gives {0, 0, 1, 2}. Other primitive
     * types, such as long, raise BinaryException.
     */
    private Object readElement(Object arrayObj, int index) throws BinaryException {
        if (componentType.isPrimitive()) { 
            if(componentType == float.class) {
                return ByteUtilsKt.floatToBytes(Array.getFloat(arrayObj, index));
            }
            else if(componentType == int.class) {
               return ByteUtilsKt.intToBytes(Array.getInt(arrayObj, index), 4);
            }
            else if(componentType == short.class) {
               return ByteUtilsKt.intToBytes(Array.getShort(arrayObj, index), 2);
            }
            else if(componentType == byte.class) {
               return ByteUtilsKt.intToBytes(Array.getByte(arrayObj, index), 1);
            }
            else if(componentType == boolean.class) {
               // Booleans are stored as one byte, 1 for true and 0 for false.
               return ByteUtilsKt.intToBytes(Array.getBoolean(arrayObj, index) ? 1 : 0 , 1);
            }
            else {
               throw new BinaryException("Unknown primitive type "+componentType+" for field "+field.getName());
            }
        }
        else {
            return Array.get(arrayObj, index);
         }
    }

    private void writeElement(Object arrayObj, Object value, int index) {
        if(componentType.isPrimitive()) {
            byte[] bytes = (byte[]) value;
            // The bytes are combined big-endian once and cast per type, keeping the low bits: a
            // short read as {0xFF, 0xFE} gives 65534, cast to -2. A boolean is true only when the
            // value is exactly 1.
            int iVal = ByteUtilsKt.bytesToInt(bytes);
            if(componentType == float.class) {
               Array.setFloat(arrayObj, index, ByteUtilsKt.bytesToFloat(bytes));
            }
            else if(componentType == int.class) {
               Array.setInt(arrayObj, index, iVal );
            }
            else if(componentType == short.class) {
               Array.setShort(arrayObj, index, (short)iVal );
            }
            else if(componentType == boolean.class) {
               Array.setBoolean(arrayObj, index, iVal == 1 );
            }
            else if(componentType == byte.class) {
               Array.setByte(arrayObj, index, (byte)iVal );        
            }
        }
        else {
            Array.set(arrayObj, index, value);
        }
    }


    public void write(Object instance, DataOutputStream stream) throws BinaryException, IOException {
        try {
            // Field.get throws IllegalArgumentException when instance is not of the field's
            // declaring class; the catch below turns it into BinaryException.
            Object arrayObj = this.field.get(instance);
            int size = Array.getLength(arrayObj);
            // 128 does not fit a signed byte; writeByte keeps the low 8 bits, so the stream holds
            // 0x80.
            stream.writeByte(128);
            // The count is 16 bits and is read back unsigned, giving a range of 0 to 65535; a
            // longer array is refused rather than written with a truncated count.
            if(size > 0xFFFF) {
               throw new BinaryException("Array too long for field "+field.getName());
            }
            stream.writeShort(size);
    
            for(int i = 0; i < size; i++) {
               Object value = readElement(arrayObj, i);
               elementSerializer.write(value, stream);
            }
        }
        catch (IllegalArgumentException iae) {
            throw new BinaryException("IllegalArgumentException - cannot access field "+field.getName());
    
        }
        catch (IllegalAccessException iae2) {
            throw new BinaryException("IllegalAccessException - cannot access field "+field.getName());
        }
     }


    public void read(Object instance, DataInputStream stream) throws BinaryException, IOException {
        try {
            byte type = stream.readByte();
            // The array tag 128 comes back as a signed byte
            if(type != (byte) 128) {
               throw new BinaryException("Type mismatch for field "+field.getName());
            }
            int size = stream.readUnsignedShort();
            // A count of 0 gives a zero-length array. The field is set only after every element
            // has been read, so a failure part-way leaves its old value in place.
            Object newArray = Array.newInstance(componentType, size);
    
            for(int i = 0; i < size; i++) {
               // Primitive element serializers return byte arrays here, which writeElement
               // converts to the component type.
               Object element = elementSerializer.read(stream);
               writeElement(newArray, element, i);
            }
    
            field.set(instance, newArray);
        }
        catch (IllegalArgumentException iae) {
            throw new BinaryException("IllegalArgumentException - cannot access field "+field.getName());
        }
        catch (IllegalAccessException iae2) {
            throw new BinaryException("IllegalAccessException - cannot access field "+field.getName());
        }
    }

}
