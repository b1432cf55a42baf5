/*
 * Single boolean check reporting whether the implementer is valid.
 */
package com.pelnevex.book.common.view;

public interface Validator {

    public boolean isValid();

}
