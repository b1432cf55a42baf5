package com.pelnevex.booklib.log.encode;

/** Turns a URL or any text into a file name: characters a file name can't hold become "_". */
public class FileNameEncoder {

    public String encode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '=' || c == '&' ? c : '_');
        }
        return sb.toString();
    }
}
