/*
 * Base of the kind singletons, each named by its simple class name. The private constructor leaves
 * subclassing to the marker constructor.
 */
package serialization.descriptors;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class SerialKind {
  private SerialKind() {
  }

  public SerialKind(DefaultConstructorMarker marker) {
    this();
  }

  @Override
  public int hashCode() {
    // The hash follows toString, so it equals the hash of the simple class name.
    return this.toString().hashCode();
  }

  @Override
  public String toString() {
    // For example, EnumKind.INSTANCE gives "EnumKind".
    String simpleName = Reflection.getOrCreateKotlinClass(this.getClass()).getSimpleName();
    Intrinsics.checkNotNull(simpleName);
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
