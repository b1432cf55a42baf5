/*
 * Sorts file names using a per-character rank table read from the raw pinyin resource, so CJK
 * ideographs are compared by their table rank rather than by code point. NdbFileEntry pairs are
 * compared by their file names, and other objects by their String.valueOf text. If the table
 * cannot be loaded, every pair compares as equal.
 */
package com.pelnevex.book.browser.sort;

import android.content.Context;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.ndb.NdbFileEntry;

import java.io.BufferedInputStream;
import java.io.DataInputStream;

public final class PinyinComparator implements FileSortComparator<Object> {
    /**
     * Holds one short per code point from '一' to '龥' inclusive, indexed by the char minus '一'; a
     * short or unreadable resource makes the constructor set this to null.
     */
    private short[] pinyinTable = new short[20902];

    public PinyinComparator(Context context) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(
                    context.getResources().openRawResource(R.raw.pinyin)));
            for (int i = 0; i < 20902; i++)
                pinyinTable[i] = in.readShort();

            in.close();
        } catch (Exception e) {
            pinyinTable = null;
        }
    }

    @Override
    public final void reset() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        if (pinyinTable == null)
            return 0;

        String l1_ = null, l2_ = null;
        if ((o1 instanceof NdbFileEntry) && (o2 instanceof NdbFileEntry)) {
            l1_ = ((NdbFileEntry) o1).fileName;
            l2_ = ((NdbFileEntry) o2).fileName;
        } else {
            l1_ = String.valueOf(o1);
            l2_ = String.valueOf(o2);
        }

        if (l1_ == null && l2_ == null)
            return 0;
        else if (l1_ == null && l2_ != null)
            return -1;
        else if (l1_ != null && l2_ == null)
            return 1;

        // Extensions are dropped before comparing, so "b.txt" and "ab.txt" compare as "b" and
        // "ab", giving 'b' - 'a' = 1.
        int dotIndex = l1_.lastIndexOf(".");
        if (!l1_.equals("") && dotIndex != -1)
            l1_ = l1_.substring(0, dotIndex);

        dotIndex = l2_.lastIndexOf(".");
        if (!l2_.equals("") && dotIndex != -1)
            l2_ = l2_.substring(0, dotIndex);

        int len = l1_.length();
        int otherLen = l2_.length();
        int len2 = len < otherLen ? len : otherLen;
        for (int i = 0; i < len2; i++) {
            char l1 = l1_.charAt(i);
            char l2 = l2_.charAt(i);
            if (l1 != l2) {
                // Two ideographs with different ranks are ordered by rank, and equal ranks fall
                // back to code point; an ideograph sorts after any non-ideograph, and two
                // non-ideographs are ordered by code point.
                if (l1 >= '一' && l1 <= '龥' && l2 >= '一' && l2 <= '龥')
                    return pinyinTable[l1 - '一'] != pinyinTable[l2 - '一']
                            ? (pinyinTable[l1 - '一'] > pinyinTable[l2 - '一'] ? 1 : -1) : l1 - l2;
                else if ((l1 >= '一' && l1 <= '龥') || l2 < '一' || l2 > '龥') {
                    if (l1 >= '一' && l1 <= '龥' && (l2 < '一' || l2 > '龥'))
                        return 1;
                    else
                        return l1 - l2;
                } else
                    return -1;
            }
        }
        // When the shared prefix is equal, the shorter name sorts first; for example, "ab" comes
        // before "abc" with a result of -1.
        return len - otherLen;
    }

    @Override
    public final void setQdoPriority(Boolean val) {
    }
}
