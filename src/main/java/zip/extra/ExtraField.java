package zip.extra;

import java.util.zip.ZipException;

/** An extra field of a zip entry: its header id, and its data in the local and central headers. */
public interface ExtraField {
  ShortEncoder getHeaderId();

  ShortEncoder getLocalLength();

  ShortEncoder getCentralLength();

  byte[] getLocalData();

  byte[] getCentralData();

  void parseLocal(byte[] data, int offset, int length) throws ZipException;
}
