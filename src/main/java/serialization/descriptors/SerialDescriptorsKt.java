package serialization.descriptors;

import java.util.Iterator;

import k4.Intrinsics;

public abstract class SerialDescriptorsKt {
  /**
   * Each call to iterator() starts a fresh pass over the element descriptors.
   */
  public static final Iterable getElementDescriptors(SerialDescriptor $this$elementDescriptors) {
    Intrinsics.e($this$elementDescriptors, "<this>");
    return new Iterable() {
      @Override
      public Iterator iterator() {
        return new ElementIterator($this$elementDescriptors);
      }
    };
  }
}
