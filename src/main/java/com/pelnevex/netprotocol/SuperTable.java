/*
 * Runtime-retained annotation for types, carrying a version number that defaults to 1.
 */
package com.pelnevex.netprotocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SuperTable {
	int version() default 1;
}
