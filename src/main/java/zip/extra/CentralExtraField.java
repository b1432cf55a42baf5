package zip.extra;

import java.util.zip.ZipException;

/** An extra field whose central-header data may differ from its local data. */
public interface CentralExtraField extends ExtraField {
  void parseCentral(byte[] data, int offset, int length) throws ZipException;
}
