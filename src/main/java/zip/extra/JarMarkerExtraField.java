/*
 * Extra field with a fixed header id and no payload: both lengths are zero, both data arrays are
 * empty, and parsing rejects any non-empty local data with a ZipException.
 */
package zip.extra;

import java.util.zip.ZipException;

public final class JarMarkerExtraField
  implements ExtraField
{
  private static final ShortEncoder headerId = new ShortEncoder(51966);

  private static final ShortEncoder zeroLength = new ShortEncoder(0);

  private static final byte[] emptyData = new byte[0];

  private static final JarMarkerExtraField INSTANCE = new JarMarkerExtraField();

  public final ShortEncoder getHeaderId()
  {
    return headerId;
  }

  public final ShortEncoder getLocalLength() {
    return zeroLength;
  }

  public final ShortEncoder getCentralLength() {
    return zeroLength;
  }

  public final byte[] getLocalData() {
    return emptyData;
  }

  public final byte[] getCentralData() {
    return emptyData;
  }

  public final void parseLocal(byte[] data, int offset, int length)
    throws ZipException
  {
    // Zero-length data is the only accepted form; a length of 3, for example, throws.
    if (length == 0) return; 
    throw new ZipException("JarMarker doesn't expect any data");
  }
}
