package com.pelnevex.book.setting.color;

import com.pelnevex.book.payment.PaymentEntity;

/**
 * One typeface of the list: 0 the system's, 1 a font file on the device, 2 a font that the
 * server offers for download. Its status is 1 while it can be used or downloaded, 4 once bought.
 */
public class TypefaceEntity extends PaymentEntity {
    private static final long serialVersionUID = 1L;

    private final String path;
    private String intro;
    private String sizeText;
    private String previewUrl;
    private int status = 1;
    /** -1 no download, 0 running, 2 finished. */
    private int downloadState = -1;
    private int progress;
    private int index;

    public TypefaceEntity(String name, String path, int type) {
        this.path = path;
        setBookName(name);
        setProductId(name);
        setType(type);
    }

    /** The font file, for type 1. */
    public String getPath() {
        return path;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIntro() {
        return intro;
    }

    void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSizeText() {
        return sizeText;
    }

    void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }

    /** The image that shows a font of the server before it is downloaded. */
    public String getPreviewUrl() {
        return previewUrl;
    }

    void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** Typefaces are the same when their names are. */
    @Override
    public boolean equals(Object o) {
        return o instanceof TypefaceEntity && getName() != null && getName().equals(((TypefaceEntity) o).getName());
    }

    @Override
    public int hashCode() {
        return getName() == null ? 0 : getName().hashCode();
    }
}
