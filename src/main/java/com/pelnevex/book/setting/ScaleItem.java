package com.pelnevex.book.setting;

/** One position of a ScaleBar: the text it shows and the value it stands for. */
public class ScaleItem<T> {
    public final int labelRes;
    public final T value;

    public ScaleItem(int labelRes, T value) {
        this.labelRes = labelRes;
        this.value = value;
    }
}
