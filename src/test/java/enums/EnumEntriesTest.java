/*
 * Tests for EnumEntries, a List over an enum's constants that the tests expect to look up by
 * ordinal and to reject changes.
 */
package enums;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class EnumEntriesTest {
  @Test
  public void listsTheConstantsAndFindsThemByOrdinal() {
    List<TimeUnit> entries = new EnumEntries<>(TimeUnit.values());
    assertEquals(Arrays.asList(TimeUnit.values()), entries);
    assertEquals(SECONDS, entries.get(3));
    assertEquals(3, entries.indexOf(SECONDS));
    assertEquals(3, entries.lastIndexOf(SECONDS));
    assertTrue(entries.contains(SECONDS));
    assertFalse(entries.contains("SECONDS"));
    // TimeUnit has seven constants, so index 7 is one past the end.
    assertThrows(IndexOutOfBoundsException.class, () -> entries.get(7));
    assertThrows(UnsupportedOperationException.class, () -> entries.add(SECONDS));
  }

  @Test
  public void aConstantNotAtItsOrdinalIsAbsent() {
    // SECONDS has ordinal 3 but sits at index 0 here, so a lookup by ordinal misses it;
    // MILLISECONDS, ordinal 2, also falls past the one-element array.
    List<TimeUnit> entries = new EnumEntries<>(new TimeUnit[] {SECONDS});
    assertFalse(entries.contains(SECONDS));
    assertEquals(-1, entries.indexOf(SECONDS));
    assertEquals(-1, entries.indexOf(MILLISECONDS));
  }
}
