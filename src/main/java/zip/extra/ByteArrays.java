package zip.extra;

/** Copies of the byte arrays an extra field hands out or keeps. */
final class ByteArrays {
  private ByteArrays() {
  }

  static byte[] copy(byte[] data) {
    if (data == null)
      return null;
    byte[] copy = new byte[data.length];
    System.arraycopy(data, 0, copy, 0, data.length);
    return copy;
  }
}
