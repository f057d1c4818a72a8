/*
 * Resolves a contextual descriptor to the descriptor of the serializer that a SerializersModule
 * has registered for the captured class.
 */
package serialization.descriptors;

import app.serialization.NullableDescriptor;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.ContextAwareKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.modules.SerializersModule;

public abstract class SerializerLookupKt {
  public static final KClass getClassId(SerialDescriptor descriptor) {
    Intrinsics.checkNotNullParameter(descriptor, "<this>");
    // Unwraps NullableDescriptor descriptors recursively through getOriginal(). Any other
    // descriptor yields the class a contextual descriptor captured, or null.
    return descriptor instanceof NullableDescriptor
        ? getClassId(((NullableDescriptor) descriptor).getOriginal())
        : ContextAwareKt.getCapturedKClass(descriptor);
  }

  /**
   * Returns null when the descriptor captured no class or the module has no contextual serializer
   * for it; otherwise returns the registered serializer's descriptor.
   */
  public static final SerialDescriptor findDescriptor(SerializersModule module, SerialDescriptor descriptor) {
    Intrinsics.checkNotNullParameter(module, "<this>");
    Intrinsics.checkNotNullParameter(descriptor, "descriptor");
    KClass classId = getClassId(descriptor);
    SerialDescriptor result = null;
    if (classId != null) {
      KSerializer serializer =
          module.getContextual(classId, CollectionsKt.emptyList());
      if (serializer != null) {
        result = serializer.getDescriptor();
      }
    }

    return result;
  }
}
