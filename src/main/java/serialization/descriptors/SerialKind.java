package serialization.descriptors;

import k4.b0_2;
import k4.h_2;
import k4.Intrinsics;

public abstract class SerialKind {
  private SerialKind() {
  }

  public SerialKind(h_2 $constructor_marker) {
    this();
  }

  /**
   * The hash comes from the simple class name, the same text toString returns.
   */
  @Override
  public int hashCode() {
    return this.toString().hashCode();
  }

  @Override
  public String toString() {
    // Simple name of the runtime subclass, for example EnumKind for EnumKind.INSTANCE.
    String simpleName = b0_2.b(this.getClass()).a();
    Intrinsics.b(simpleName);
    return simpleName;
  }

  public static final class ContextualKind extends SerialKind {
    public static final ContextualKind INSTANCE = new ContextualKind();

    private ContextualKind() {
      super(null);
    }
  }

  public static final class EnumKind extends SerialKind {
    public static final EnumKind INSTANCE = new EnumKind();

    private EnumKind() {
      super(null);
    }
  }
}
