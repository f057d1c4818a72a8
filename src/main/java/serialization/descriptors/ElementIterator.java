/*
 * Iterates a descriptor's element descriptors in index order, counting remaining down from the
 * element count read at construction.
 */
package serialization.descriptors;

import java.util.Iterator;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ElementIterator implements Iterator {
  final SerialDescriptor descriptor;
  private int remaining;

  ElementIterator(SerialDescriptor descriptor) {
    this.descriptor = descriptor;
    this.remaining = this.descriptor.getElementsCount();
  }

  public boolean hasNext() {
    return this.remaining > 0;
  }

  public SerialDescriptor next() {
    // The index is taken before remaining drops: with 3 elements, successive calls return indexes
    // 0, 1 and 2.
    int index = this.descriptor.getElementsCount() - this.remaining--;
    return this.descriptor.getElementDescriptor(index);
  }

  /**
   * The iteration is read-only, so removal always fails.
   */
  public void remove() {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
}
