/*
 * Extra field with a fixed header id whose local and central payloads are kept as raw bytes. A
 * missing central block makes the central length and data mirror the local ones, and a missing
 * local block gives a local length of 0.
 */
package zip.extra;

public final class RawDataExtraField
  implements CentralExtraField
{
  private static final ShortEncoder headerId = new ShortEncoder(44225);
  private byte[] localData;
  private byte[] centralData;

  public final ShortEncoder getHeaderId()
  {
    return headerId;
  }

  public final ShortEncoder getLocalLength()
  {
    return new ShortEncoder(this.localData == null ? 0 : this.localData.length);
  }

  public final ShortEncoder getCentralLength()
  {
    return this.centralData == null ? getLocalLength() : new ShortEncoder(this.centralData.length);
  }

  public final byte[] getLocalData() {
    return ByteArrays.copy(this.localData);
  }

  public final byte[] getCentralData() {
    return this.centralData == null ? ByteArrays.copy(this.localData) : ByteArrays.copy(this.centralData);
  }

  public final void parseLocal(byte[] data, int offset, int length) {
    this.localData = new byte[length];
    System.arraycopy(data, offset, this.localData, 0, length);
  }

  public final void parseCentral(byte[] data, int offset, int length) {
    this.centralData = new byte[length];
    System.arraycopy(data, offset, this.centralData, 0, length);

    // The central payload becomes the local one only when no local block was seen, so an earlier
    // parseLocal result is kept.
    if (this.localData != null) return; 
    parseLocal(data, offset, length);
  }
}
