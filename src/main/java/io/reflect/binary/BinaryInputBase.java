/*
 * Fills an existing object from a stream in the layout ObjectFieldSerializer writes, without
 * creating a new instance: header, tag 10, field count and named fields, with fields the class
 * lacks skipped by their length.
 */
package io.reflect.binary;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class BinaryInputBase extends DataInputStream {

    /**
     * The base stream is null; readInto is static and reads only the stream it is given.
     */
    protected BinaryInputBase() {
        super(null);
    }

    public static boolean readInto(Object object, DataInputStream stream) throws BinaryException, IOException {
        ClassDescriptor descriptor = ClassDescriptor.getDescriptor(object.getClass());
        StringSerializer stringSerializer = new StringSerializer();
		    // The type and length are read only to move past the header.
		    int type = stream.readInt();
		    int length = stream.readInt();
		
		    byte objectType = stream.readByte();
		    if(objectType != 10) {
			   throw new BinaryException("Did not match expected type");
		    }
		
		    short fieldCount = stream.readShort();
	
		    for(int i=0;i<fieldCount;i++) {
			   String field = stringSerializer.read(stream);
			   int fieldLength = stream.readUnsignedShort();
			
			   FieldSerializer serializer = descriptor.getFieldSerializer(field);
			
			   if(serializer != null) {
				  serializer.read(object, stream);
			   }
			   else {
				  stream.readFully(new byte[fieldLength]);
			   }
		    }
        // Returns true whenever it finishes; failures are thrown instead.
        return true;
    }

}
