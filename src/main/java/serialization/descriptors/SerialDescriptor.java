/*
 * Describes a serializable type: its serial name, its kind and its indexed elements, each with a
 * name, descriptor, annotations and optional flag. DefaultImpls holds default answers that
 * implementers can return.
 */
package serialization.descriptors;

import java.util.List;

import kotlin.collections.CollectionsKt;

public interface SerialDescriptor {
  String getSerialName();

  SerialKind getKind();

  int getElementsCount();

  String getElementName(int index);

  int getElementIndex(String name);

  List getElementAnnotations(int index);

  SerialDescriptor getElementDescriptor(int index);

  boolean isElementOptional(int index);

  List getAnnotations();

  boolean isInline();

  boolean isNullable();

  /**
   * Defaults for implementers: not inline, not nullable, and no annotations.
   */
  public static abstract class DefaultImpls {
    /**
     * Each default ignores the descriptor it is given.
     */
    public static boolean isDefaultInline(SerialDescriptor descriptor) {
      return false;
    }

    public static boolean isDefaultNullable(SerialDescriptor descriptor) {
      return false;
    }

    public static List getDefaultAnnotations(SerialDescriptor descriptor) {
      return CollectionsKt.emptyList();
    }
  }
}
