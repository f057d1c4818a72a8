/*
 * Adds one throwable to another's suppressed list through reflection, looking the Throwable
 * methods up once in a nested holder whose static initializer runs on first use. addSuppressed
 * does nothing when no addSuppressed method taking a single Throwable was found. Any failure,
 * whether from the parameter checks or an InvocationTargetException from the reflective call, is
 * thrown on unchanged through rethrow without being declared.
 */
package errors.support;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.ArraysKt;

public abstract class ThrowableSuppression {
  public void addSuppressed(Throwable cause, Throwable other) {
    try {
      Intrinsics.checkNotNullParameter(cause, "cause");
      Intrinsics.checkNotNullParameter(other, "exception");
      // First access here triggers the holder's static initializer, which the JVM runs once and
      // makes visible to all threads.
      Method method = SuppressedMethods.addSuppressedMethod;
      if (method != null) {
        method.invoke(cause, new Object[] {other});
      }
    } catch (Throwable throwable) {
      // rethrow throws the throwable itself and never returns; the throw keyword here only
      // satisfies the compiler.
      throw rethrow(throwable);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
    throw (T) th;
  }

  private static final class SuppressedMethods {
    public static final SuppressedMethods INSTANCE = new SuppressedMethods();
    public static final Method addSuppressedMethod;
    public static final Method getSuppressedMethod;

    static {
      // getMethods returns public methods, inherited ones included, so both lookups search the
      // same array.
      Method[] methods = Throwable.class.getMethods();
      Intrinsics.checkNotNull(methods);
      Method addMethod = null;
      for (Method candidate : methods) {
        if (Intrinsics.areEqual(candidate.getName(), "addSuppressed")) {
          Class[] parameterTypes = candidate.getParameterTypes();
          Intrinsics.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
          // Only the overload taking a Throwable is used.
          if (Intrinsics.areEqual(ArraysKt.singleOrNull(parameterTypes), Throwable.class)) {
            addMethod = candidate;
            break;
          }
        }
      }
      addSuppressedMethod = addMethod;

      // getSuppressed is taken by name alone, with no check of its parameters.
      Method getMethod = null;
      for (Method candidate : methods) {
        if (Intrinsics.areEqual(candidate.getName(), "getSuppressed")) {
          getMethod = candidate;
          break;
        }
      }
      getSuppressedMethod = getMethod;
    }
  }
}
