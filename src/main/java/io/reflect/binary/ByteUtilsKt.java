package io.reflect.binary;

public abstract class ByteUtilsKt {
  public static float bytesToFloat(byte[] $this$bytesToFloat) {
    return Float.intBitsToFloat(bytesToInt($this$bytesToFloat));
  }

  /**
   * Big-endian: {0x01, 0x02} gives 258. With more than four bytes, only the last four survive the
   * shifts.
   */
  public static int bytesToInt(byte[] $this$bytesToInt) {
    int result = 0;

    for(int i = 0; i < $this$bytesToInt.length; ++i) {
      result <<= 8;
      result |= $this$bytesToInt[i] & 255;
    }

    return result;
  }

  public static byte[] floatToBytes(float $this$floatToBytes) {
    return intToBytes(Float.floatToIntBits($this$floatToBytes), 4);
  }

  /**
   * Writes the low size bytes big-endian, so 258 with size 2 gives {0x01, 0x02}. Higher bytes are
   * dropped.
   */
  public static byte[] intToBytes(int $this$intToBytes, int size) {
    byte[] result = new byte[size];
    int value = $this$intToBytes;

    for(int i = 0; i < size; ++i) {
      result[size - 1 - i] = (byte)(value & 255);
      value >>= 8;
    }

    return result;
  }
}
