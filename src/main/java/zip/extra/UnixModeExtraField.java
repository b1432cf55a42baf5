/*
 * Encodes and decodes an extra field carrying a file mode, owner ids and an optional symbolic link
 * target, guarded by a CRC32 over the payload. getLocalData builds the body, checksums it and puts
 * the checksum in front. parseLocal checks that checksum, reads the fields back and rebuilds the
 * mode from the directory bit and the link target. The central form is identical to the local one.
 * The crc object is scratch state reused in both directions, which is why clone gives each copy
 * its own.
 */
package zip.extra;

import java.util.zip.CRC32;
import java.util.zip.ZipException;

public class UnixModeExtraField
	    implements ExtraField, Cloneable
	{
	  private static final ShortEncoder headerId = new ShortEncoder(30062);
	  private int mode;
	  private int uid;
	  private int gid;
	  private String linkTarget;
	  private boolean directory;
	  private CRC32 crc;

	  public UnixModeExtraField()
	  {
	    this.mode = 0;
	    this.uid = 0;
	    this.gid = 0;
	    this.linkTarget = "";
	    this.directory = false;
	    this.crc = new CRC32();
	  }

	  public final ShortEncoder getHeaderId() {
	    return headerId;
	  }

	  public final ShortEncoder getLocalLength() {
	    // 4 checksum bytes plus 10 fixed body bytes plus the link bytes, so a 3-byte link gives
	    // 17.
	    return new ShortEncoder(14 + this.linkTarget.getBytes().length);
	  }

	  public final ShortEncoder getCentralLength() {
	    return getLocalLength();
	  }

	  public final byte[] getLocalData() {
	    // Body layout: mode at 0 (2 bytes), link length at 2 (4 bytes), uid at 6 and gid at 8 (2
	    // bytes each), and link bytes from 10; with a 3-byte link the body is 13 bytes.
	    byte[] result = new byte[getLocalLength().getValue() - 4];

	    System.arraycopy(ShortEncoder.toBytes(this.mode), 0, result, 0, 2);
	    byte[] linkArray = this.linkTarget.getBytes();
	    System.arraycopy(LongEncoder.toBytes(linkArray.length), 0, result, 2, 4);
	    System.arraycopy(ShortEncoder.toBytes(this.uid), 0, result, 6, 2);
	    System.arraycopy(ShortEncoder.toBytes(this.gid), 0, result, 8, 2);
	    System.arraycopy(linkArray, 0, result, 10, linkArray.length);

	    this.crc.reset();
	    this.crc.update(result);
	    long crcValue = this.crc.getValue();

	    byte[] data = new byte[result.length + 4];

	    System.arraycopy(LongEncoder.toBytes(crcValue), 0, data, 0, 4);
	    System.arraycopy(result, 0, data, 4, result.length);
	    return data;
	  }

	  public final byte[] getCentralData() {
	    return getLocalData();
	  }

	  private boolean hasLinkTarget() {
	    return this.linkTarget.length() != 0;
	  }

	  public final void parseLocal(byte[] buffer, int offset, int length)
	    throws ZipException
	  {
	    long givenChecksum = LongEncoder.toLong(buffer, offset);
	    byte[] body = new byte[length - 4];
	    System.arraycopy(buffer, offset + 4, body, 0, length - 4);

	    this.crc.reset();
	    this.crc.update(body);
	    long realChecksum = this.crc.getValue();

	    if (givenChecksum != realChecksum) {
	      throw new ZipException("bad CRC checksum " + Long.toHexString(givenChecksum) + " instead of " + Long.toHexString(realChecksum));
	    }

	    int newMode = ShortEncoder.toInt(body, 0);
	    long storedLinkLength = LongEncoder.toLong(body, 2);
	    // The link must fit in the bytes after the 10 fixed body bytes, so a 13-byte body allows
	    // at most 3.
	    if (storedLinkLength < 0 || storedLinkLength > body.length - 10) {
	      throw new ZipException("bad symbolic link name length " + storedLinkLength + " in unix mode extra field");
	    }
	    int linkArrayLength = (int)storedLinkLength;
	    byte[] linkArray = new byte[linkArrayLength];
	    this.uid = ShortEncoder.toInt(body, 6);
	    this.gid = ShortEncoder.toInt(body, 8);

	    if (linkArrayLength == 0)
	      this.linkTarget = "";
	    else {
	      System.arraycopy(body, 10, linkArray, 0, linkArray.length);
	      this.linkTarget = new String(linkArray);
	    }

	    // The link target is set before computeMode runs, so the type bits reflect the parsed
	    // link.
	    this.directory = ((newMode & 0x4000) != 0);
	    // re-derive the current mode for the new directory flag, then take the parsed one
	    this.mode = computeMode(this.mode);
	    this.mode = computeMode(newMode);
	  }

	  private int computeMode(int file)
	  {
	    // Keeps the low 12 permission bits and replaces the type bits: a link target takes
	    // precedence, then the directory flag, else 32768; for example, 493 on a directory gives
	    // 16384 | 493.
	    int mode = file & 0xFFF;
	    int type = 32768;
	    if (hasLinkTarget())
	      type = 40960;
	    else if ((this.directory) && (!hasLinkTarget()))
	      type = 16384;
	    return type | mode;
	  }

	  public Object clone()
	  {
	    try {
	      UnixModeExtraField copy = (UnixModeExtraField)super.clone();
	      copy.crc = new CRC32();
	      return copy;
	    } catch (CloneNotSupportedException ex) {
	      throw new RuntimeException(ex);
	    }
	  }
	}
