/*
 * Holds an extra field's bytes unparsed, with a header id set by the caller. When no central block
 * was parsed, the central length and data fall back to the local ones. Parsing the central block
 * also fills the local one if that is still unset.
 */
package zip.extra;

public final class MutableRawExtraField
  implements CentralExtraField
{
  private ShortEncoder headerId;
  private byte[] localData;
  private byte[] centralData;

  public final void setHeaderId(ShortEncoder headerId)
  {
    this.headerId = headerId;
  }

  public final ShortEncoder getHeaderId() {
    return this.headerId;
  }

  private void setLocalData(byte[] data) {
    this.localData = ByteArrays.copy(data);
  }

  public final ShortEncoder getLocalLength() {
    return new ShortEncoder(this.localData.length);
  }

  public final byte[] getLocalData() {
    return ByteArrays.copy(this.localData);
  }

  public final ShortEncoder getCentralLength() {
    return this.centralData != null ? new ShortEncoder(this.centralData.length) : getLocalLength();
  }

  public final byte[] getCentralData() {
    return this.centralData != null ? ByteArrays.copy(this.centralData) : ByteArrays.copy(this.localData);
  }

  public final void parseLocal(byte[] data, int offset, int length) {
    // The slice data[offset, offset+length) is copied into a new array, so later changes to the
    // caller's buffer do not reach this field.
    byte[] copy = new byte[length];
    System.arraycopy(data, offset, copy, 0, length);
    setLocalData(copy);
  }

  public final void parseCentral(byte[] data, int offset, int length) {
    byte[] copy = new byte[length];
    System.arraycopy(data, offset, copy, 0, length);
    this.centralData = ByteArrays.copy(copy);

    if (this.localData != null) return; 
    setLocalData(copy);
  }
}
