/*
 * Exposes a descriptor's element descriptors as an Iterable; each iterator() call creates a new
 * ElementIterator, so the result can be iterated more than once.
 */
package serialization.descriptors;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.descriptors.SerialDescriptor;

public abstract class SerialDescriptorsKt {
  public static final Iterable getElementDescriptors(SerialDescriptor descriptor) {
    Intrinsics.checkNotNullParameter(descriptor, "<this>");
    return new Iterable() {
      @Override
      public Iterator iterator() {
        return new ElementIterator(descriptor);
      }
    };
  }
}
