/*
 * Writes and reads a whole object using the field serializers of its ClassDescriptor. write builds
 * the body in memory: tag 10, a 16-bit field count, then for each field its name as a string, the
 * 16-bit length of its data and the data itself. It then writes an int type, the int body length
 * and the body. read creates an instance, checks the tag, and hands each named field to its
 * serializer or skips its bytes when the class has no such field.
 */
package io.reflect.binary;

import com.garmin.android.gal.objs.GalObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

class ObjectFieldSerializer implements Serializer {
    
    ClassDescriptor classDescriptor = null;
    
    ObjectFieldSerializer(ClassDescriptor classDescriptor) {
        this.classDescriptor = classDescriptor;
    }
    
    public void write(Object object, DataOutputStream stream) throws BinaryException, IOException {
        StringSerializer stringSerializer = new StringSerializer();
        
        // The body is buffered so its total length can be written before it.
        ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
        DataOutputStream bodyOut = new DataOutputStream(bodyStream);

        Hashtable<String, FieldSerializer> fields = classDescriptor.getFields();
        
        ByteArrayOutputStream fieldStream = new ByteArrayOutputStream();
        DataOutputStream fieldOut = new DataOutputStream(fieldStream);

        
        //Start object block
        bodyOut.writeByte(10);

        //Count fields
        bodyOut.writeShort(fields.size());
                
        // Hashtable iteration order is unspecified; readers match fields by name, so the order
        // does not matter.
        for(String name : fields.keySet()) {
        
            FieldSerializer serializer = fields.get(name);
            
            //Write field label
            stringSerializer.writeString(name, bodyOut);
            
            //Write field
            fieldStream.reset();
            //Write data
            serializer.write(object, fieldOut);
            // fieldStream is reset for each field, so the array holds only this field's bytes. Its
            // length lets readers skip unknown fields.
            byte[] fieldBytes = fieldStream.toByteArray();

            //Write the length of on-wire data
            bodyOut.writeShort(fieldBytes.length);
            //Write on-wire data
            bodyOut.write(fieldBytes);
        }
        //End object block
        
        if(object instanceof GalObject) {
           // The header type is getType() for a GalObject and -1 for any other object.
           stream.writeInt(((GalObject)object).getType());
        }
        else {
           stream.writeInt(-1); //No GalObject type
        }


        // An object with no fields has a 3-byte body, tag plus count, so 11 bytes are written in
        // all.
        byte[] body = bodyStream.toByteArray();            
        stream.writeInt(body.length);        
        stream.write(body);        
    }

    public Object read(DataInputStream stream) throws BinaryException, IOException {
        // The instance is created before the header is read, so a class without a usable
        // no-argument constructor fails here even on valid input.
        Object object = classDescriptor.newInstance();
	    StringSerializer stringSerializer = new StringSerializer();
	    
        // The type and body length are read only to move past the header.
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
		      FieldSerializer serializer = classDescriptor.getFieldSerializer(field);
		
		      if(serializer != null) {
			     // The field serializer must consume exactly the field's data bytes, or later
			     // field names are read from the wrong offset.
			     serializer.read(object, stream);
		      }
		      else {
               //Skip by amount
               stream.readFully(new byte[fieldLength]);
		      }
	    }

        return object;
    }
}
