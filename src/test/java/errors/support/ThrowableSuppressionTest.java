/*
 * Checks that addSuppressed attaches the second throwable to the first's suppressed list, using an
 * empty anonymous subclass to get an instance.
 */
package errors.support;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ThrowableSuppressionTest {
  @Test
  public void addsTheOtherThrowableAsSuppressed() {
    Throwable cause = new IllegalStateException("first");
    Throwable other = new RuntimeException("second");
    new ThrowableSuppression() {}.addSuppressed(cause, other);
    assertArrayEquals(new Throwable[] {other}, cause.getSuppressed());
  }
}
