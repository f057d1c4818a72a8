package serialization.descriptors;

import app.serialization.x_2;

import k4.Intrinsics;

public abstract class SerializerLookupKt {
  public static final n4.b_2 getClassId(SerialDescriptor $this$classId) {
    Intrinsics.e($this$classId, "<this>");
    // Unwraps x_2 descriptors recursively through m(). Any other descriptor yields null.
    return $this$classId instanceof x_2 ? getClassId(((x_2) $this$classId).m()) : null;
  }

  public static final SerialDescriptor findDescriptor(j5.b_2 $this$findDescriptor, SerialDescriptor descriptor) {
    Intrinsics.e($this$findDescriptor, "<this>");
    Intrinsics.e(descriptor, "descriptor");
    n4.b_2 classId = getClassId(descriptor);
    SerialDescriptor result = null;
    // The result is null when no class id is found or the lookup returns no serializer.
    if (classId != null) {
      c5.b_2 serializer = j5.b_2.b($this$findDescriptor, classId, null, 2, null);
      if (serializer != null) {
        result = serializer.a();
      }
    }

    return result;
  }
}
