/*
 * Serializable holder of toast message strings. toString wraps them in brackets with a comma after
 * each one, so the list a, b gives "[a,b,]", and a null or empty list gives "[]".
 */
package com.pelnevex.netprotocol.netreader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 通告书类
 */
public class FormInfo implements Serializable{
	private static final long serialVersionUID = 1L;
        public ArrayList<String> toastList;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (toastList != null) {
            for (String str : toastList) {
                sb.append(str).append(",");
            }
        }
        sb.append("]");
        return sb.toString();
    }

}
