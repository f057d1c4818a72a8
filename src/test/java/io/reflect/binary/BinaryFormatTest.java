/*
 * Tests a reflective binary format: BinaryObjectWriter writes an object's fields and
 * BinaryInputBase.readInto fills a fresh instance from a DataInputStream. The checks cover a full
 * field-by-field round trip, lengths over the 16-bit limit, and descriptors for classes that refer
 * to themselves.
 */
package io.reflect.binary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class BinaryFormatTest {
  public static class Record {
    int count;
    long stamp;
    byte[] raw;
    String name;
    int[] values;
  }

  public static class Node {
    int value;
    Node next;
    Node[] children;
  }

  private static byte[] write(Object object) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    new BinaryObjectWriter(bytes).writeObject(object);
    return bytes.toByteArray();
  }

  @Test
  public void recordReadsBackWholeFromAStreamThatHandsOutOneByteAtATime() throws Exception {
    Record record = new Record();
    record.count = 0x12345678;
    record.stamp = -2L;
    record.raw = new byte[] {1, 2, 3};
    record.name = "Main St";
    record.values = new int[] {7, -8};
    DataInputStream trickle = new DataInputStream(new FilterInputStream(new ByteArrayInputStream(write(record))) {
      // Caps each bulk read at one byte, so a reader that counts on one read call to fill its
      // buffer would end up with partial arrays or strings.
      @Override
      public int read(byte[] b, int off, int len) throws IOException {
        return super.read(b, off, Math.min(len, 1));
      }
    });
    Record copy = new Record();
    BinaryInputBase.readInto(copy, trickle);
    assertEquals(record.count, copy.count);
    assertEquals(record.stamp, copy.stamp);
    assertArrayEquals(record.raw, copy.raw);
    assertEquals(record.name, copy.name);
    assertArrayEquals(record.values, copy.values);
  }

  @Test
  public void lengthsPastSixteenBitsAreRefusedRatherThanTruncated() {
    Record longArray = new Record();
    // The fields not under test are set empty, so in each record only one field, at 70000
    // elements, passes 65535, the largest 16-bit length.
    longArray.raw = new byte[0];
    longArray.name = "";
    longArray.values = new int[70000];
    assertThrows(BinaryException.class, () -> write(longArray));
    Record longString = new Record();
    longString.raw = new byte[0];
    longString.values = new int[0];
    char[] chars = new char[70000];
    Arrays.fill(chars, 'a');
    longString.name = new String(chars);
    assertThrows(BinaryException.class, () -> write(longString));
    Record longBytes = new Record();
    longBytes.raw = new byte[70000];
    longBytes.name = "";
    longBytes.values = new int[0];
    assertThrows(BinaryException.class, () -> write(longBytes));
  }

  @Test
  public void classesThatHoldTheirOwnTypeAreDescribed() {
    // Node holds Node both directly and in an array; the descriptor must still offer a serializer
    // for each of those fields.
    ClassDescriptor node = ClassDescriptor.getDescriptor(Node.class);
    assertNotNull(node.getFieldSerializer("next"));
    assertNotNull(node.getFieldSerializer("children"));
  }
}
