// Stands in for the native half of unrar's RARFile (libunrar): listing and extracting go to junrar.
package com.pelnevex.unrar;

import com.github.junrar.Archive;
import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(RARFile.class)
public class ShadowRARFile {

	@RealObject
	private RARFile real;

	/** Hands each file of the archive to RARFile.addFile, as the library's callback does. */
	@Implementation
	protected boolean loadList(String rarPath, String charset) {
		try (Archive archive = new Archive(new File(rarPath))) {
			for (FileHeader header : archive.getFileHeaders()) {
				if (!header.isDirectory()) {
					ReflectionHelpers.callInstanceMethod(real, "addFile",
							ClassParameter.from(String.class, header.getFileName().replace('\\', '/')),
							ClassParameter.from(long.class, header.getFullUnpackSize()));
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Writes the named file of the archive to targetPath. */
	@Implementation
	protected boolean extraFile(String rarPath, String fileName, String targetPath, String charset) {
		try (Archive archive = new Archive(new File(rarPath))) {
			for (FileHeader header : archive.getFileHeaders()) {
				if (header.getFileName().replace('\\', '/').equals(fileName)) {
					try (OutputStream out = new FileOutputStream(targetPath)) {
						archive.extractFile(header, out);
					}
					return true;
				}
			}
		} catch (Exception e) {
			// false below
		}
		return false;
	}
}
