/*
 * Maps each serializable field of a class to a FieldSerializer chosen from its type, and caches
 * one descriptor per class name for the life of the process. ObjectFieldSerializer walks getFields
 * to write objects, looks fields up by name with getFieldSerializer to read them, and calls
 * newInstance to create the object it fills. Nested object types and object array components get
 * descriptors through getDescriptor, so scanning one class can recurse into others.
 */
package io.reflect.binary;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

public class ClassDescriptor {

    /**
     * Shared by every descriptor and keyed by Class.getName, so each class is scanned once.
     */
    private static Hashtable<String, ClassDescriptor> cache = new Hashtable<String, ClassDescriptor>();
    private Hashtable<String,FieldSerializer> fields = null;
    private Class type = null;

    private ClassDescriptor(Class type) {
        this.type = type;
        this.fields = new Hashtable<String, FieldSerializer>();
        // Cached before the scan, so a field of this class's own type finds this descriptor.
        cache.put(type.getName(), this);
        scanFields(type);
    }
    
    private void scanFields(Class type) {
        // getDeclaredFields covers only this class, so inherited fields are neither written nor
        // read.
        Field[] declaredFields = type.getDeclaredFields();
        for(Field field : declaredFields) {
            // Transient and static fields are left out, as are names containing '$', such as the
            // this$0 field of inner classes.
            if(Modifier.isTransient(field.getModifiers())) continue;
            if(Modifier.isStatic(field.getModifiers())) continue;
            if(field.getName().indexOf('$') != -1) continue;
            
            FieldSerializer serializer = null;
            Class fieldType = field.getType();
            if(fieldType.isArray()) { //Arrays
                // A byte[] field is written as one length-prefixed blob by ByteArraySerializer
                // rather than element by element.
                if(fieldType.getComponentType() == byte.class) {
                    serializer = new SingleFieldSerializer(field, new ByteArraySerializer());
                }
                else {
                    Class componentType = fieldType.getComponentType();
                    if(componentType.isArray() && componentType.getComponentType() == byte.class) {
                        // A byte[][] field becomes an array of blobs, one ByteArraySerializer
                        // value per element.
                        serializer = new ArrayFieldSerializer(field, new ByteArraySerializer());
                    }
                    else {
                        if(componentType.isPrimitive()){ //Primitives array support
                            serializer = new ArrayFieldSerializer(field, new PrimitiveSerializer(componentType));                    
                        }
                        else if(componentType == String.class) { //String array support
                            serializer = new ArrayFieldSerializer(field, new StringSerializer());   
                        }
                        else {
                            // Object components use the cached descriptor of their class.
                            serializer = new ArrayFieldSerializer(field, new ObjectFieldSerializer(getDescriptor(componentType)));
                        }
                    }
                }
            }
            else {
                if(fieldType.isPrimitive()){ //Primitives
                    // PrimitiveSerializer throws RuntimeException for a char field, which stops
                    // the scan.
                    serializer = new SingleFieldSerializer(field, new PrimitiveSerializer(fieldType ));
                }
                else if(fieldType == String.class) { //String support
                     serializer = new SingleFieldSerializer(field, new StringSerializer());
                }
                else { //Recursive scanning
                    // Nested object fields use the cached descriptor of their class.
                    serializer = new SingleFieldSerializer(field, new ObjectFieldSerializer(getDescriptor(fieldType)));
                }
            }           
            // Keys are field names; the declared fields of one class have distinct names, so none
            // is overwritten.
            this.fields.put(field.getName(), serializer);
        }
    }
    
    /**
     * Returns the cached descriptor or builds one; the constructor has already cached it, so the
     * put below stores the same object again.
     */
    public static ClassDescriptor getDescriptor(Class type) {
        String className = type.getName();
        if(cache.containsKey(className)) {
            return cache.get(className);
        }
        else {
            ClassDescriptor descriptor = new ClassDescriptor(type);
            cache.put(className, descriptor);
            return descriptor;
        }
    }
    
    Hashtable<String, FieldSerializer> getFields() {
        return fields;
    }
    
    /**
     * Returns null for a name the class lacks, which readers take as a field to skip.
     */
    public FieldSerializer getFieldSerializer(String name) {
        if(fields.containsKey(name)) {
            return fields.get(name);
        }
        else {
            return null;
        }
    }
    

   /**
    * Class.newInstance needs an accessible no-argument constructor; access and instantiation
    * failures become BinaryException.
    */
   public Object newInstance() throws BinaryException {
      try {
          return type.newInstance();
      } catch (IllegalAccessException e) {
          throw new BinaryException("IllegalAccess - Cannot create class "+type.getName());
      } catch (InstantiationException e) {
          throw new BinaryException("InstantiaionException - Cannot create class "+type.getName());
      }
   }

}
