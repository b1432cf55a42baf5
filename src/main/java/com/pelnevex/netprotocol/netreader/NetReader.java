package com.pelnevex.netprotocol.netreader;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Reads the server's byte answers. Numbers are big endian; a string is an int byte length and
 * that many UTF-8 bytes. An answer starts with a head: the int result state (10000 for success)
 * and the error message. A record is an int byte length and its fields: recordEnd goes to the
 * record's end whatever was read of it, so fields a reader doesn't know are skipped. The answer
 * ends with the form info: an int count and that many toast strings. Reads past the end give 0
 * and "".
 */
public class NetReader {

    public static final int RESULT_SUCCESS = 10000;

    private final byte[] data;
    private int pos;
    private int result;
    private String errorMsg;
    private final ArrayDeque<Integer> recordEnds = new ArrayDeque<Integer>();

    public NetReader(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    /** Reads the head; true when the answer reports success. */
    public boolean headCheck() {
        pos = 0;
        recordEnds.clear();
        if (data.length < 8) {
            result = -99;
            errorMsg = null;
            return false;
        }
        result = readInt();
        errorMsg = readString();
        return result == RESULT_SUCCESS;
    }

    public int getResult() {
        return result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    private int limit() {
        Integer end = recordEnds.peek();
        return end == null ? data.length : Math.min(end, data.length);
    }

    public int readInt() {
        if (pos + 4 > limit()) {
            pos = limit();
            return 0;
        }
        int v = ((data[pos] & 0xff) << 24) | ((data[pos + 1] & 0xff) << 16) | ((data[pos + 2] & 0xff) << 8)
                | (data[pos + 3] & 0xff);
        pos += 4;
        return v;
    }

    public long readInt64() {
        long high = readInt() & 0xffffffffL;
        long low = readInt() & 0xffffffffL;
        return (high << 32) | low;
    }

    public String readString() {
        int length = readInt();
        if (length <= 0) {
            return "";
        }
        if (pos + length > limit()) {
            length = limit() - pos;
        }
        String s = new String(data, pos, length, StandardCharsets.UTF_8);
        pos += length;
        return s;
    }

    /** Opens a record: the fields read next belong to it until recordEnd. */
    public void recordBegin() {
        int length = readInt();
        recordEnds.push(Math.max(pos, Math.min(pos + Math.max(length, 0), limit())));
    }

    /** Closes the record opened last, skipping what wasn't read of it. */
    public void recordEnd() {
        Integer end = recordEnds.poll();
        if (end != null) {
            pos = end;
        }
    }

    /** Reads the form info that ends every answer; null when it has no toasts. */
    public FormInfo readFormInfo() {
        recordEnds.clear();
        int count = readInt();
        if (count <= 0) {
            return null;
        }
        FormInfo info = new FormInfo();
        info.toastList = new ArrayList<String>();
        for (int i = 0; i < count && pos < data.length; i++) {
            info.toastList.add(readString());
        }
        return info;
    }
}
