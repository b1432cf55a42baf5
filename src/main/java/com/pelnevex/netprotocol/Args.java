/*
 * Serializable base for parsed entities; isEmpty reports false unless overridden.
 */
package com.pelnevex.netprotocol;

import java.io.Serializable;

public abstract class Args implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public boolean isEmpty(){
		return false;
	}
	

}
