package zip.extra;

/** A two-byte value of a zip header, written low byte first. */
public final class ShortEncoder {
  private final int value;

  public ShortEncoder(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public byte[] getBytes() {
    return toBytes(value);
  }

  public static byte[] toBytes(int value) {
    return new byte[] { (byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF) };
  }

  public static int toInt(byte[] bytes, int offset) {
    return ((bytes[offset + 1] & 0xFF) << 8) | (bytes[offset] & 0xFF);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ShortEncoder && ((ShortEncoder) o).value == value;
  }

  @Override
  public int hashCode() {
    return value;
  }
}
