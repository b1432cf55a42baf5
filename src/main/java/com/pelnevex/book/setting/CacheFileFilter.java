/*
 * Decides, during cache clearing, whether a file or directory may be deleted: accept returns true
 * to delete and false to keep. It first protects the book being read, given as preReadBook or
 * preReadBookPath, and the NDE files beside it. It then applies one rule, chosen by which
 * extraTypes entry the type string ends with, trying indexes 0 to 4 in order. Anything that
 * matches no entry is kept. As a side effect it borrows the static ClearCacheActivity.cacheRootDir
 * to get the book's parent directory.
 */
package com.pelnevex.book.setting;

import android.text.TextUtils;

import com.pelnevex.book.bookread.loader.BookLoadController;
import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.book.util.ViewUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

final class CacheFileFilter implements FileFilter
{
    private final String preReadBook;
    private final String preReadBookPath;
    /**
     * The extraTypes lookups go by position, so extraTypes needs an entry for every index tested
     * before type matches one.
     */
    private final String type;
    private final String[] extraTypes;
    CacheFileFilter(String prepath,String prepathtx,String ty,String[] extraTy)
    {
        preReadBook=prepath;
        preReadBookPath=prepathtx;
        type=ty;
        extraTypes=extraTy;
    }
    @Override
    public final boolean accept(File pathname)
    {
        //当前正在阅读的书本身
        if (!TextUtils.isEmpty(preReadBook)
                && preReadBook.equals(pathname.getAbsolutePath()) 
                || !TextUtils.isEmpty(preReadBookPath) 
                && preReadBookPath.replace("//", "/").equals(pathname.getAbsolutePath()))
        {//直接返回false，不能删除
            return false;
        }
        // Only existing regular files reach the NDE check, and only when a current book is known;
        // preReadBook wins when both paths are set.
        if(pathname.exists() && pathname.isFile() && 
                (!TextUtils.isEmpty(preReadBook) || !TextUtils.isEmpty(preReadBookPath)))
        {
            String nebookdir = null;
            if(!TextUtils.isEmpty(preReadBook))
            {
                ClearCacheActivity.cacheRootDir = new File(preReadBook);
                nebookdir = ClearCacheActivity.cacheRootDir.getParent();
                // cacheRootDir is set back to null right after use, so any accept call that gets
                // here leaves it null.
                ClearCacheActivity.cacheRootDir = null;
            }
            else if(!TextUtils.isEmpty(preReadBookPath))
            {
                ClearCacheActivity.cacheRootDir = new File(preReadBookPath.replace("//", "/"));
                nebookdir = ClearCacheActivity.cacheRootDir.getParent();
                ClearCacheActivity.cacheRootDir = null;
            }
            //正在阅读的书同目录下的NDE文件不能删除
            if(!TextUtils.isEmpty(nebookdir) && nebookdir.equals(pathname.getParent()) 
                    && ( pathname.getName().equals("NDE") || !TextUtils.isEmpty(preReadBook) && pathname.getAbsolutePath()
                    .startsWith(preReadBook.replace(".txt", ".NDE")) || !TextUtils.isEmpty(preReadBookPath) && pathname
                    .getAbsolutePath().startsWith(preReadBookPath.replace("//", "/").replace(".txt", ".NDE"))))
                return false;
        }
        if(type.endsWith(extraTypes[0]))
        {//主资源文件夹中的部分目录和文件不能删除
            // Directories are matched by path suffix, so "/adv" keeps ".../adv" but not
            // ".../advx".
            if (pathname.isDirectory() 
                    && (pathname.getAbsolutePath().endsWith("/colorscheme") 
                            || pathname.getAbsolutePath().endsWith("/magazineAd") 
                            || pathname.getAbsolutePath().endsWith("/backup") 
                            || pathname.getAbsolutePath().endsWith("/adv")))
                return false;
            else if (pathname.isFile() 
                    && pathname.getAbsolutePath()
                    .toLowerCase(Locale.getDefault()).endsWith(".apk"))
                return false;
            else if (pathname.isFile() 
                    && pathname.getAbsolutePath()
                    .toLowerCase(Locale.getDefault()).endsWith(".so"))
                return false;
            //__zone.cfg文件不允许删除
            else if(pathname.isFile() 
                    && pathname.getName().toLowerCase(Locale.getDefault()).contains("__zone.cfg"))
                return false;
            //默认的缺省封面图片不允许删除
            else if (pathname.isFile() 
                    && pathname.getName().toLowerCase(Locale.getDefault())
                    .contains(ViewUtils.getFileName("defaultbookimg")))
                return false;
            // Every other entry in this folder may be deleted.
            return true;
        }
        else if(type.endsWith(extraTypes[1]))
        {//已记录在缓存表中的书不允许删除
            // The file is looked up under two keys, the name passed through BookFileUtils.textView
            // and the full path; a non-null value under either key keeps it.
            final String nebookname = BookFileUtils.textView(pathname.getName());
            if (ClearCacheActivity.cachedFilePaths.get(nebookname) == null 
                    && ClearCacheActivity.cachedFilePaths.get(pathname.getAbsolutePath()) == null)
                return true;
            else
                return false;
        }
        else if(type.endsWith(extraTypes[2]))
        {//默认的jpg文件不能删除
            // Every file except those whose path ends in "/default.jpg" may be deleted.
            return !pathname.getAbsolutePath().endsWith("/default.jpg");
        }
        else if(type.endsWith(extraTypes[3]))
            return true;
        else if(type.endsWith(extraTypes[4]))
        {//正在使用的文件不能删除
            // The file that the open parser reads is kept; other files are deletable unless type
            // ends in .cfg.
            final BookLoadController ctrl = BookLoadController.getInstance();
            // The short-circuit order tests getParser() for null before reading its path. The file
            // is kept only when the controller is enabled and the parser's path equals it exactly.
            if (!ctrl.isEnabled() ||
                    ctrl.getParser()==null ||
                    TextUtils.isEmpty(ctrl.getParser().getPath()) ||
                    !ctrl.getParser().getPath().equals(pathname.getAbsolutePath()))
                return !type.endsWith(".cfg");
            return false;
        }
        //不是要删除的类型
        return false;
    }
}
