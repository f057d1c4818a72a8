/*
 * Writes an object in the ObjectFieldSerializer layout to the wrapped stream, using the cached
 * ClassDescriptor of the object's runtime class.
 */
package io.reflect.binary;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BinaryObjectWriter extends DataOutputStream {

    public BinaryObjectWriter(OutputStream stream) {
       super(stream);
    }


   public void writeObject(Object o) throws BinaryException, IOException {
      ClassDescriptor descriptor = ClassDescriptor.getDescriptor(o.getClass());
      ObjectFieldSerializer serializer = new ObjectFieldSerializer(descriptor);
      serializer.write(o, this);
   }

  
}
