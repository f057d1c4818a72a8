/*
 * Holds singleton kinds for boolean, byte, short and int values, each reached through its INSTANCE
 * field. Their names come from SerialKind.toString, for example "IntKind".
 */
package serialization.descriptors;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class PrimitiveKind extends SerialKind {
  private PrimitiveKind() {
    super(null);
  }

  /**
   * The marker parameter only gives this constructor a distinct signature; callers pass null, and
   * it delegates to the private constructor.
   */
  public PrimitiveKind(DefaultConstructorMarker marker) {
    this();
  }

  public static final class BooleanKind extends PrimitiveKind {
    public static final BooleanKind INSTANCE = new BooleanKind();

    private BooleanKind() {
      super(null);
    }
  }

  public static final class ByteKind extends PrimitiveKind {
    public static final ByteKind INSTANCE = new ByteKind();

    private ByteKind() {
      super(null);
    }
  }

  public static final class ShortKind extends PrimitiveKind {
    public static final ShortKind INSTANCE = new ShortKind();

    private ShortKind() {
      super(null);
    }
  }

  public static final class IntKind extends PrimitiveKind {
    public static final IntKind INSTANCE = new IntKind();

    private IntKind() {
      super(null);
    }
  }
}
