/*
 * Converts between ints and big-endian byte arrays, and between floats and the bytes of their IEEE
 * 754 bits.
 */
package io.reflect.binary;

public abstract class ByteUtilsKt {
  public static float bytesToFloat(byte[] bytes) {
    return Float.intBitsToFloat(bytesToInt(bytes));
  }

  public static int bytesToInt(byte[] bytes) {
    int result = 0;

    for(int i = 0; i < bytes.length; ++i) {
      result <<= 8;
      result |= bytes[i] & 255;
    }

    return result;
  }

  public static byte[] floatToBytes(float value) {
    return intToBytes(Float.floatToIntBits(value), 4);
  }

  /**
   * Keeps the low size bytes: intToBytes(258, 2) gives {1, 2}, and bytesToInt turns that back into
   * 258.
   */
  public static byte[] intToBytes(int value, int size) {
    byte[] result = new byte[size];

    for(int i = 0; i < size; ++i) {
      result[size - 1 - i] = (byte)(value & 255);
      value >>= 8;
    }

    return result;
  }
}
