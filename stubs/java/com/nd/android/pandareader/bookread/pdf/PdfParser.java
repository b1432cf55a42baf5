// Stand-in for the PDF parser plug-in's classes: structure read by PdfStructure, pages drawn by the platform's PdfRenderer.
package com.nd.android.pandareader.bookread.pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.content.PdfPageLinkContent;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.pelnevex.book.common.ScreenSize;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Reads a PDF file: page count, page sizes in points and the outline from the file's structure;
 * page drawing into a bitmap patch and the link areas of a page with the platform's PDF renderer
 * (a page stays blank where the platform has none). Only one page is open at a time, so every
 * page access is serialised on this object.
 */
public final class PdfParser {
    private final ParcelFileDescriptor fd;
    private final PdfStructure structure;
    private PdfRenderer renderer;
    private boolean needsPassword;

    private PdfParser(File file) throws IOException {
        this.structure = PdfStructure.read(file);
        this.fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            this.renderer = new PdfRenderer(this.fd);
        } catch (SecurityException e) {
            // An encrypted document opens only after authenticatePassword.
            this.needsPassword = true;
        } catch (IOException | RuntimeException | LinkageError e) {
            // no platform renderer: pages are not drawn
            this.needsPassword = this.structure.isEncrypted();
        }
    }

    public static PdfParser createPdfParser(String path) throws IOException {
        return new PdfParser(new File(path));
    }

    public boolean needsPassword() {
        return this.needsPassword;
    }

    /** Opens an encrypted document with the given password; false when it does not fit. */
    public synchronized boolean authenticatePassword(String password) {
        if (!this.needsPassword) {
            return true;
        }
        if (Build.VERSION.SDK_INT < 35) {
            return false;
        }
        try {
            this.renderer = new PdfRenderer(this.fd, new android.graphics.pdf.LoadParams.Builder().setPassword(password).build());
            this.needsPassword = false;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Number of pages, or -1 while the document cannot be read. */
    public synchronized int countPages() {
        return this.needsPassword ? -1 : this.structure.pages.size();
    }

    /** Page size in points, or null for a page that cannot be opened. */
    public synchronized ScreenSize getPageSize(int index) {
        if (index < 0 || index >= countPages()) {
            return null;
        }
        int[] size = this.structure.pageSize(index);
        return new ScreenSize(size[0], size[1]);
    }

    /**
     * Draws page index scaled to pageW x pageH; the part starting at patchX, patchY of size patchW x
     * patchH lands at the bitmap's origin.
     */
    public synchronized void drawPage(Bitmap bitmap, int index, int pageW, int pageH, int patchX, int patchY,
            int patchW, int patchH) {
        if (this.renderer == null || bitmap == null || bitmap.isRecycled() || index < 0 || index >= countPages()) {
            return;
        }
        try (PdfRenderer.Page page = this.renderer.openPage(index)) {
            Matrix matrix = new Matrix();
            matrix.setScale((float) pageW / page.getWidth(), (float) pageH / page.getHeight());
            matrix.postTranslate(-patchX, -patchY);
            bitmap.eraseColor(0xFFFFFFFF);
            Rect clip = new Rect(0, 0, Math.min(patchW, bitmap.getWidth()), Math.min(patchH, bitmap.getHeight()));
            page.render(bitmap, clip, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        } catch (Exception e) {
            // a damaged page stays blank
        }
    }

    /** Link areas of a page in points; empty where the platform gives no link data. */
    public synchronized LinkInfo[] getPageLinks(int index) {
        if (this.renderer == null || Build.VERSION.SDK_INT < 35 || index < 0 || index >= countPages()) {
            return new LinkInfo[0];
        }
        try (PdfRenderer.Page page = this.renderer.openPage(index)) {
            List<PdfPageLinkContent> contents = page.getLinkContents();
            int count = 0;
            for (PdfPageLinkContent c : contents) {
                count += c.getBounds().size();
            }
            LinkInfo[] links = new LinkInfo[count];
            int i = 0;
            for (PdfPageLinkContent c : contents) {
                for (RectF r : c.getBounds()) {
                    links[i++] = new LinkInfo(r, String.valueOf(c.getUri()));
                }
            }
            return links;
        } catch (Exception e) {
            return new LinkInfo[0];
        }
    }

    /** The outline entries in reading order, or null when the document has none. */
    public synchronized OutlineItem[] getOutline() {
        return this.needsPassword ? null : this.structure.outline();
    }

    public synchronized void onDestroy() {
        if (this.renderer != null) {
            this.renderer.close();
            this.renderer = null;
        }
        try {
            this.fd.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
