package com.pelnevex.book.setting;

/** A gear of a ScaleBar, as the settings screens declare them. */
public class ScaleGear<T> extends ScaleItem<T> {
    public ScaleGear(int labelRes, T value) {
        super(labelRes, value);
    }
}
