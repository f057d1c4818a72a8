/*
 * Holds singleton kinds for class, list, map, object and polymorphic structures, each reached
 * through its INSTANCE field and named by its simple class name.
 */
package serialization.descriptors;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class StructureKind extends SerialKind {
  private StructureKind() {
    super(null);
  }

  /**
   * Nested kinds call this with a null marker; the marker only gives it a signature distinct from
   * the private no-argument constructor, which it delegates to.
   */
  public StructureKind(DefaultConstructorMarker marker) {
    this();
  }

  public static final class ClassKind extends StructureKind {
    public static final ClassKind INSTANCE = new ClassKind();

    private ClassKind() {
      super(null);
    }
  }

  public static final class ListKind extends StructureKind {
    public static final ListKind INSTANCE = new ListKind();

    private ListKind() {
      super(null);
    }
  }

  public static final class MapKind extends StructureKind {
    public static final MapKind INSTANCE = new MapKind();

    private MapKind() {
      super(null);
    }
  }

  public static final class ObjectKind extends StructureKind {
    public static final ObjectKind INSTANCE = new ObjectKind();

    private ObjectKind() {
      super(null);
    }
  }

  public static final class PolymorphicKind extends StructureKind {
    public static final PolymorphicKind INSTANCE = new PolymorphicKind();

    private PolymorphicKind() {
      super(null);
    }
  }
}
