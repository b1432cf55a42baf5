/*
 * Rejects files whose absolute path ends with an entry of R.array.certain_files_exclude and
 * accepts the rest.
 */
package com.pelnevex.book.setting;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;

import java.io.File;
import java.io.FileFilter;

/**
 * 过滤指定的文件
 * */
final class SuffixExcludeFilter implements FileFilter
{
    @Override
    public final boolean accept(File file)
    {
        //得到排除的文件名列表
        final String[] cachePath = ApplicationInit.appContext.getResources().getStringArray(R.array.certain_files_exclude);
        // The array is read again on every call. Matching is by suffix, so entry "x.cfg" also
        // rejects "/d/abcx.cfg"; an empty array accepts every file.
        for(int dex = 0; dex < cachePath.length; ++dex)
        {
            if (file.getAbsolutePath().endsWith(cachePath[dex]))
                return false;
        }
        return true;
    }
}
