package zip.extra;

/** A four-byte value of a zip header, written low byte first. */
final class LongEncoder {
  private LongEncoder() {
  }

  static byte[] toBytes(long value) {
    return new byte[] { (byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF), (byte) ((value >> 16) & 0xFF),
        (byte) ((value >> 24) & 0xFF) };
  }

  static long toLong(byte[] bytes, int offset) {
    return ((long) (bytes[offset + 3] & 0xFF) << 24) | ((bytes[offset + 2] & 0xFF) << 16)
        | ((bytes[offset + 1] & 0xFF) << 8) | (bytes[offset] & 0xFF);
  }
}
