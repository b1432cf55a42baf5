/*
 * Lists, sorts, decorates and opens local files for a file-browser screen. Listing goes through
 * AssetCopier with suffix or book filters. partitionAndSort splits raw entries into directories
 * and files sorted by the comparator from createSorter; collectFiles and collectDirectories turn
 * them into FileItem rows with icons, and mergeLists joins the two lists in the order saved in
 * SettingManager. openFile picks a viewer activity by file suffix, reading the saved position from
 * the ChapterDatabase history before launching it. The sort dialog from createDialog is set up by
 * restoreSortChoice and read back through sortModeForView, whose mode numbers match those
 * createSorter uses.
 */
package com.pelnevex.book.browser.filebrowser;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.epub.EpubBook;
import com.pelnevex.book.bookread.epub.EpubChapter;
import com.pelnevex.book.bookread.format.BookFormatChecker;
import com.pelnevex.book.bookread.ndb.ComicActivity;
import com.pelnevex.book.bookread.ndb.MagazineDispatchActivity;
import com.pelnevex.book.bookread.ndz.NdzBookLauncher;
import com.pelnevex.book.bookread.pdf.view.PdfViewActivity;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.bookread.umd.UMDContents;
import com.pelnevex.book.bookread.vipimage.VipImage;
import com.pelnevex.book.bookshelf.BookCacheRegistry;
import com.pelnevex.book.bookshelf.BookFileFilter;
import com.pelnevex.book.browser.compressfile.CompressFileActivity;
import com.pelnevex.book.browser.compressfile.CompressFileExtractor;
import com.pelnevex.book.browser.compressfile.CompressFileReader;
import com.pelnevex.book.browser.compressfile.CompressFileReaderFactory;
import com.pelnevex.book.browser.iconifiedText.FileItem;
import com.pelnevex.book.browser.sort.FileSizeComparator;
import com.pelnevex.book.browser.sort.FileSortComparator;
import com.pelnevex.book.browser.sort.FileTypeComparator;
import com.pelnevex.book.browser.sort.NameComparator;
import com.pelnevex.book.browser.sort.ReadTimeComparator;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.model.BookMark;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.RarExtractor;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.util.skin.ViewNoticeSpec;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.XmlUtil;
import com.pelnevex.booklib.util.storage.ChapterPathInfo;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.zip.ZipJNIInterface;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Instances hold per-activity state: the activity that starts viewers, a history database handle,
 * suffix filters and a read-URL cache. The list, sort and icon helpers are static and need only
 * ApplicationInit.appContext, while the cached comparator and currentFile are static and shared by
 * every instance.
 */
public final class FileBrowserHelper
{
    /**
     * openFile sets this to the file being opened and resets it to null on each normal exit after
     * the storage check, including the early returns in the zip branch.
     */
    public static File           currentFile = null;
    /**
     * Mode of the cached sorter: 0 name, 1 file size, 2 read time, the same numbering
     * sortModeForView returns. It starts at 1 with no sorter, so the first createSorter call
     * always builds one.
     */
    private static int           sortMode    = 1;
    /**
     * Shared comparator that createSorter reuses while the effective mode stays the same; every
     * caller gets this one instance, and each call overwrites its root flag.
     */
    private static FileSortComparator<Object> sorter     = null;
    /**
     * Maps a book package's absolute path to the readUrl taken from its BookInfo.xml, so opening
     * the same package again through this instance skips unzipping and parsing.
     */
    public HashMap<String, String> readUrlCache        = new HashMap<String, String>();
    /**
     * This is resolved from a localized string when the class loads, so ApplicationInit.appContext
     * must already be set before FileBrowserHelper is first touched.
     */
    private static final String  rootPrefix  = File.separator + ApplicationInit.appContext.getString(R.string.root_directory);
    private Activity    activity;
    /**
     * History store for reading positions; each use in this class opens it and closes it in a
     * finally block.
     */
    private ChapterDatabase      history;
    /**
     * Suffix filters built from R.array.fileExtensions and indexed by position in that array; slot
     * 0 is not filled by the constructor.
     */
    private FileFilter[]         fileFilters;
    private SettingManager        settings;
    /**
     * Private; callers go through create or createDefault. The filter array has the same length as
     * the string array, so any position that is valid in R.array.fileExtensions is also valid in
     * fileFilters; filters are built from index 1 upward, and getFileFilter reads only positive
     * indexes.
     */
    private FileBrowserHelper(Activity activity)
    {
        super();
        this.activity = activity;
        this.settings = SettingManager.getInstance();
        this.history = new ChapterDatabase();
        final String[] fileExtensions = activity.getResources().getStringArray(R.array.fileExtensions);
        final int fileExtensionStrCount = fileExtensions.length;
        this.fileFilters = new FileFilter[fileExtensionStrCount];
        
        for (int i = 1; i < fileExtensionStrCount; i++)
            this.fileFilters[i] = new SuffixFileFilter(fileExtensions[i]);
    }
    
    /**
     * Builds a helper bound to aActivity, which is later used to start viewer activities and to
     * read resources.
     */
    public static FileBrowserHelper create(Activity aActivity)
    {
        return new FileBrowserHelper(aActivity);
    }
    
    /**
     * Builds a helper exactly as create does.
     */
    public static FileBrowserHelper createDefault(Activity aActivity)
    {
        return new FileBrowserHelper(aActivity);
    }
    
    /**
     * Returns the shared comparator for a directory and rebuilds it only when the effective mode
     * differs from the cached one or none exists yet. Example: a path outside
     * StoragePaths.getStoragePath() with newSortMode 2 becomes mode 0 and gets a NameComparator; a
     * later call inside storage with mode 2 differs from the cached 0 and builds a
     * ReadTimeComparator.
     */
    @SuppressWarnings("unchecked")
    public static FileSortComparator<Object> createSorter(final String requestedDirPath, final int newSortMode)
    {
        // True when the path equals either storage root, ignoring case; it is passed to the
        // comparator as its root flag.
        boolean  isDeclaredRootPath = false;
        
        if ( requestedDirPath.equalsIgnoreCase(StoragePaths.getRootPath())
          || requestedDirPath.equalsIgnoreCase(StoragePaths.getSecondaryRootPath()) )
            isDeclaredRootPath = true;
        
        int currentSortMode = newSortMode;
        
        // Outside the storage path only name sorting is used.
        if (!requestedDirPath.startsWith(StoragePaths.getStoragePath()))
            currentSortMode = 0;
        
        // Comparing against the static sortMode keeps the same comparator object across calls, so
        // repeated listings in one mode do not allocate a new one.
        if ( (sortMode != currentSortMode) || (sorter == null) )
        {
            switch (currentSortMode)
            {
                case 1 :
                {
                    new String(requestedDirPath);
                    sorter = new FileSizeComparator((byte) 0);
                    break;
                }
                case 2 :
                {
                    sorter = new ReadTimeComparator();
                    break;
                }
                default :
                {
                    sorter = new NameComparator();
                }
            }
            sortMode = currentSortMode;
        }
        
        // The flag is applied on every call, whether the comparator is cached or new, so it always
        // reflects the directory just requested.
        sorter.setRootFlag(Boolean.valueOf(isDeclaredRootPath));
        return sorter;
    }
    
    /**
     * Unlike createSorter, this returns a new comparator on each call, ignores any directory, sets
     * no root flag and touches no shared state. Mode 1 gives size, 2 gives read time, and any
     * other value gives name.
     */
    @SuppressWarnings("unchecked")
    public static FileSortComparator<Object> createSorterByMode(final int newSortMode)
    {
        switch (newSortMode)
        {
            case 1 :
             return new FileSizeComparator('\0');
            case 2 :
             return new ReadTimeComparator();
            default :
             return new NameComparator();
        }
    }
    
    /**
     * Lists the entries of dir that a ContentFileFilter built from key accepts, passing true as
     * AssetCopier's urgent flag.
     */
    public static File[] listFilesNamed(File dir, String key)
    {
        return AssetCopier.listFiles(dir, new ContentFileFilter(key), true);
    }
    
    /**
     * Like listFilesNamed, but AssetCopier also drops the names given in backlist from the result.
     */
    public static File[] listFilesMatching(File dir, String matchFileNames, String[] backlist)
    {
        return AssetCopier.listFilesExcluding(dir, new ContentFileFilter(matchFileNames), backlist);
    }
    
    /**
     * extsResId is an index into fileFilters, not a resource id. A positive value must be below
     * the length of R.array.fileExtensions; zero or a negative value yields a new BookFileFilter
     * built from the current ViewUtils filter setting.
     */
    private FileFilter getFileFilter(int extsResId){
        if(extsResId > 0){
            return this.fileFilters[extsResId];
        }else{
            return new BookFileFilter(ViewUtils.getFilterSetting());
        }
    }
    
    /**
     * The urgent flag is handed to AssetCopier unchanged.
     */
    public final File[] listFilesByFilter(File dir, int extsResId, boolean urgent)
    {
        return AssetCopier.listFiles(dir, getFileFilter(extsResId), urgent);
    }
    
    /**
     * Always uses the book filter, by passing index -1, and forwards the urgent and sorted flags
     * to AssetCopier.
     */
    public final File[] listDirectoryFiles(File dir, boolean urgent, boolean sorted)
    {
        return AssetCopier.listFilesWithOptions(dir, getFileFilter(-1), urgent, sorted);
    }
    
    /**
     * Delegates to AssetCopier.reset(); this class keeps no listing state of its own to clear.
     */
    public static void reset()
    {
        AssetCopier.reset();
        return;
    }
    
    /**
     * Opens a file in the viewer that matches its lowercased name. The order of checks is
     * archives, then text, HTML and image, then ndb, umd, comic, chm, epub, book package and pdf,
     * and last the two bookFileExtension kinds through NdzBookLauncher. A null or missing file
     * shows a warning, and a file that matches no branch launches nothing. Normal exits past the
     * storage check end by calling BookCacheRegistry.onFileOpened and clearing currentFile.
     */
    public final void openFile(File fileHandle)
    {
        // Checked before currentFile is set, so when storage is not ready both currentFile and the
        // cache registry are left untouched.
        if (!ViewUtils.isStorageReady())
            return;
        
        currentFile = fileHandle;
        
        if ( (fileHandle != null)
          && fileHandle.exists() )
        {
            // Lowercased with the default locale so that the suffix tests below ignore case; the
            // original path is still used for history lookups and for launching.
            final String fileName = fileHandle.getName().toLowerCase(Locale.getDefault());
            final String fileAbsolutePath = fileHandle.getAbsolutePath();
            
            // An archive with a history row is resumed at its remembered entry; without a row,
            // CompressFileActivity lists its entries.
            if (isArchive(fileName))
            {
                Cursor cursor = null;
                // Opened before the query; the outer finally closes it whichever branch runs.
                this.history.open();
                
                try
                {
                    cursor = this.history.queryHistory(fileAbsolutePath);
                    
                    try
                    {
                        // A history row means the archive was read before, so its last chapter is
                        // reopened directly instead of showing the entry list.
                        if ((cursor != null) && (cursor.getCount() > 0))
                        {
                            // Column indices follow the row layout returned by queryHistory: 0
                            // path, 1 title, 2 location, 3 section offset, 5 time, 7 status, 8
                            // chapter name, 9 chapter index, 15 actual offset.
                            BookMark favoriteInfo = new BookMark();
                            cursor.moveToFirst();
                            // The stored path may not exist as written; resolveExistingPath maps
                            // it to a current location, and the raw stored value is kept when that
                            // returns null.
                            String newPath = StoragePaths.resolveExistingPath(cursor.getString(0));
                            favoriteInfo.setAbsolutePath(newPath != null ? newPath : cursor.getString(0));
                            favoriteInfo.setStatus(cursor.getInt(7));
                            favoriteInfo.setTime(cursor.getLong(5));
                            favoriteInfo.setLocation(cursor.getLong(2));
                            favoriteInfo.setTitle(cursor.getString(1));
                            favoriteInfo.setSectOffset(cursor.getInt(3));
                            favoriteInfo.setChapterName(cursor.getString(8));
                            favoriteInfo.setChapterIndex(cursor.getInt(9));
                            favoriteInfo.setActualOffset(cursor.getInt(15));
                            
                            // Zip archives are read in place here. Rar archives go to RarExtractor
                            // with the remembered chapter name and a FavoriteSaveTask built from
                            // this row.
                            if (fileName.endsWith(".zip"))
                            {
                                // For zip archives the entry lists handed to the viewer are
                                // rebuilt here from the archive itself.
                                CompressFileReader reader = CompressFileReaderFactory.create(fileAbsolutePath);
                                ArrayList<FileItem> compressFileList = new ArrayList<FileItem>();
                                ArrayList<String> sortedCompressEntryNameList = new ArrayList<String>();
                                ArrayList<String> compressEntryIdList = new ArrayList<String>();
                                // The raw entry list goes into the bundle as fileList; the entry
                                // names supply the kinds used for icons and for the positions
                                // below.
                                ArrayList compressEntryFileList = reader.getEntryList();
                                ArrayList<String> fileKindList = reader.getEntryNames();
                                // With either list null there is nothing to show, so the method
                                // leaves early, still marking the file opened and clearing
                                // currentFile.
                                if (compressEntryFileList == null) {
                                    BookCacheRegistry.onFileOpened(fileHandle);
                                    currentFile = null;
                                    return;
                                }
                                if (fileKindList == null) {
                                    BookCacheRegistry.onFileOpened(fileHandle);
                                    currentFile = null;
                                    return;
                                }
                                Drawable d = null;
                                Resources res = ApplicationInit.appContext.getResources();
                                // Sorted in place before being put into the bundle as fileList.
                                Collections.sort(compressEntryFileList, new FileTypeComparator(ApplicationInit.appContext));
                                
                                // Only image, text and HTML entries become FileItems. Each keeps
                                // its position i in the unsorted name list as its index, and that
                                // index is how the remembered chapter is found again after
                                // sorting.
                                for (int i = 0; i < fileKindList.size(); i++)
                                {
                                    String fileExtKind = fileKindList.get(i);
                                    d = null;
                                    if (ViewUtils.hasExtension(fileExtKind, R.array.imageFileExtension))
                                        d = res.getDrawable(R.drawable.icon_image);
                                    else if (ViewUtils.hasExtension(fileExtKind, R.array.textFileExtension))
                                        d = res.getDrawable(R.drawable.icon_txt);
                                    else if (ViewUtils.hasExtension(fileExtKind, R.array.htmlFileExtension))
                                        d = res.getDrawable(R.drawable.icon_html);
                                    if (d != null)
                                    {
                                        FileItem fileItem = new FileItem(d, fileExtKind, fileExtKind);
                                        fileItem.setIndex(i);
                                        compressFileList.add(fileItem);
                                    }
                                }
                                Collections.sort(compressFileList, new FileTypeComparator(ApplicationInit.appContext));
                                // Stays -1 when the remembered chapter index is not among the kept
                                // entries.
                                int jumpIndex = -1;
                                
                                // Builds two parallel lists in display order: entry names, and the
                                // original entry indexes as strings. Example: names [a.txt, b.jpg,
                                // c.dat] with chapter index 1 keep a.txt(0) and b.jpg(1); if
                                // sorting puts b.jpg first, the ids are [1, 0] and jumpIndex
                                // becomes 0.
                                for (int i = 0; i < compressFileList.size(); i++)
                                {
                                    sortedCompressEntryNameList.add(((FileItem)compressFileList.get(i)).getName());
                                    int fileIndex = ((FileItem)compressFileList.get(i)).getIndex();
                                    compressEntryIdList.add(Integer.toString(fileIndex));
                                    if (fileIndex == favoriteInfo.getChapterIndex())
                                        jumpIndex = i;
                                }
                                
                                // The suffix of the remembered chapter decides the viewer, checked
                                // in the order image, text, HTML; these suffix tests are
                                // case-sensitive.
                                if (endsWithAny(favoriteInfo.getChapterName(), activity.getResources().getStringArray(R.array.imageFileExtension)))
                                {
                                    // An image entry is shown from an extracted copy under /temp.
                                    // When none is found, the entry is extracted by name and index
                                    // and the lookup is repeated, so imageEntryPath can still be
                                    // null if extraction fails.
                                    String imageEntryPath = StoragePaths.resolveExistingPath("/temp/" + favoriteInfo.getChapterName());
                                    if (imageEntryPath == null) {
                                        CompressFileExtractor extractor = new CompressFileExtractor(StoragePaths.resolveExistingPath(favoriteInfo.getAbsolutePath()));
                                        try
                                        {
                                            favoriteInfo.getChapterName();
                                            extractor.extractEntry(favoriteInfo.getChapterName(), favoriteInfo.getChapterIndex());
                                        }
                                        catch (Exception e)
                                        {
                                            Logger.error(e);
                                        }
                                        imageEntryPath = StoragePaths.resolveExistingPath("/temp/" + favoriteInfo.getChapterName());
                                    }
                                    // isFromHistory marks this launch as a resume, and
                                    // filePosition carries jumpIndex, the remembered entry's place
                                    // in the sorted list.
                                    Intent chapterIntent = new Intent(activity, VipImage.class);
                                    Bundle bundleParams = new Bundle();
                                    bundleParams.putString("absolutePath", imageEntryPath);
                                    bundleParams.putString("from", "RARBrowser");
                                    bundleParams.putBoolean("isFromHistory", true);
                                    bundleParams.putStringArrayList("filePathList", sortedCompressEntryNameList);
                                    bundleParams.putStringArrayList("fileList", compressEntryFileList);
                                    bundleParams.putStringArrayList("compressEntryIdList", compressEntryIdList);
                                    bundleParams.putInt("filePosition", jumpIndex);
                                    bundleParams.putString("compressFileAbsolutePath", favoriteInfo.getAbsolutePath());
                                    chapterIntent.putExtras(bundleParams);
                                    activity.startActivity(chapterIntent);
                                    // A separate database handle writes the chapter name for the
                                    // archive path while this.history is still open.
                                    ChapterDatabase historyDB = new ChapterDatabase();
                                    historyDB.open();
                                    historyDB.updateChapterName(favoriteInfo.getAbsolutePath(), favoriteInfo.getChapterName());
                                    historyDB.close();
                                    // The method returns here, so the shared cleanup from the end
                                    // of the method is repeated before leaving.
                                    BookCacheRegistry.onFileOpened(fileHandle);
                                    currentFile = null;
                                    return;
                                }
                                else if (endsWithAny(favoriteInfo.getChapterName(), activity.getResources().getStringArray(R.array.textFileExtension)))
                                {
                                    // Picks the path for the stored archive: the existing path if
                                    // there is one, else its fallback, else the stored path
                                    // itself.
                                    ChapterPathInfo pathInfo = StoragePaths.getPathInfo(favoriteInfo.getAbsolutePath(), 0L);
                                    String checkPath = pathInfo.exists ? pathInfo.path : pathInfo.fallbackPath;
                                    checkPath = checkPath == null ? favoriteInfo.getAbsolutePath() : checkPath;
                                    Intent txtIntent = new Intent(activity, TextViewerActivity.class);
                                    Bundle bundleParams = new Bundle();
                                    bundleParams.putString("chapterName", favoriteInfo.getChapterName());
                                    bundleParams.putString("absolutePath", checkPath);
                                    bundleParams.putLong("location", favoriteInfo.getLocation());
                                    bundleParams.putInt("sectOffset", favoriteInfo.getSectOffset());
                                    bundleParams.putInt("actualOffset", favoriteInfo.getActualOffset());
                                    bundleParams.putInt("chapterIndex", favoriteInfo.getChapterIndex());
                                    bundleParams.putString("from", "RARBrowser");
                                    bundleParams.putStringArrayList("filePathList", sortedCompressEntryNameList);
                                    bundleParams.putStringArrayList("fileList", compressEntryFileList);
                                    bundleParams.putStringArrayList("compressEntryIdList", compressEntryIdList);
                                    bundleParams.putInt("filePosition", jumpIndex);
                                    // Unlike the image branch, this passes the path of the file
                                    // that was actually opened as the archive path.
                                    bundleParams.putString("compressFileAbsolutePath", fileAbsolutePath);
                                    txtIntent.putExtras(bundleParams);
                                    activity.startActivity(txtIntent);
                                }
                                else if ( endsWithAny(favoriteInfo.getChapterName(), 
                                                      ApplicationInit.appContext.getResources().getStringArray(R.array.htmlFileExtension) ) )
                                {
                                    // Builds the same bundle as the text branch; HTML chapters
                                    // also open in TextViewerActivity.
                                    ChapterPathInfo pathInfo = StoragePaths.getPathInfo(favoriteInfo.getAbsolutePath(), 0L);
                                    String checkPath = pathInfo.exists ? pathInfo.path : pathInfo.fallbackPath;
                                    checkPath = checkPath != null ? checkPath : favoriteInfo.getAbsolutePath();
                                    Intent txtIntent = new Intent(activity, TextViewerActivity.class);
                                    Bundle bundleParams = new Bundle();
                                    bundleParams.putString("chapterName", favoriteInfo.getChapterName());
                                    bundleParams.putString("absolutePath", checkPath);
                                    bundleParams.putLong("location", favoriteInfo.getLocation());
                                    bundleParams.putInt("sectOffset", favoriteInfo.getSectOffset());
                                    bundleParams.putInt("actualOffset", favoriteInfo.getActualOffset());
                                    bundleParams.putInt("chapterIndex", favoriteInfo.getChapterIndex());
                                    bundleParams.putString("from", "RARBrowser");
                                    bundleParams.putStringArrayList("filePathList", sortedCompressEntryNameList);
                                    bundleParams.putStringArrayList("fileList", compressEntryFileList);
                                    bundleParams.putStringArrayList("compressEntryIdList", compressEntryIdList);
                                    bundleParams.putInt("filePosition", jumpIndex);
                                    bundleParams.putString("compressFileAbsolutePath", fileAbsolutePath);
                                    txtIntent.putExtras(bundleParams);
                                    activity.startActivity(txtIntent);
                                }
                            }
                            else if (fileName.endsWith(".rar"))
                                RarExtractor.extract(activity, favoriteInfo.getAbsolutePath(), favoriteInfo.getChapterName(), new FavoriteSaveTask(this, favoriteInfo));
                        }
                        else
                        {
                            // Without history, the archive opens in CompressFileActivity, which
                            // receives only the archive path.
                            Intent intent = new Intent(activity, CompressFileActivity.class);
                            intent.putExtra("compressfilepath", fileAbsolutePath);
                            activity.startActivity(intent);
                        }
                    }
                    catch (Exception e)
                    {
                        // Failures while rebuilding the lists or starting a viewer are logged, and
                        // the method goes on to its cleanup.
                        Logger.error(e);
                    }
                    finally
                    {
                        cursor.close();
                    }
                }
                catch (Exception e)
                {
                    Logger.error(e);
                }
                finally
                {
                    // Runs on every path through the archive block, including the early returns
                    // inside the try.
                    this.history.close();
                }
                
            }
            else
            {
                // Plain text opens with no sibling list, while HTML and image files also get the
                // matching files in their folder.
                if (FileBrowserHelper.hasSuffixFromResource(fileName, R.array.textFileExtension))
                {
                    openTextViewer(fileAbsolutePath, null);
                }
                else if (FileBrowserHelper.hasSuffixFromResource(fileName, R.array.htmlFileExtension))
                {
                    // Sibling HTML paths from the same folder, sorted with the browser's current
                    // sort mode.
                    ArrayList<String> siblingFileList = listSiblingPaths(fileHandle, R.array.htmlFileExtension);
                    openTextViewer(fileAbsolutePath, siblingFileList);
                }
                else if (FileBrowserHelper.hasSuffixFromResource(fileName, R.array.imageFileExtension))
                {
                    ArrayList<String> imageFiles = listSiblingPaths(fileHandle, R.array.imageFileExtension);
                    // Only the bounds are decoded, so no pixel data is loaded at this point.
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(fileAbsolutePath, o);
                    Intent intent = new Intent(activity, VipImage.class);
                    Bundle bundleParams = new Bundle();
                    bundleParams.putString("absolutePath", fileAbsolutePath);
                    bundleParams.putString("from", "directory");
                    bundleParams.putStringArrayList("fileList", imageFiles);
                    intent.putExtras(bundleParams);
                    // Started for a result with request code 0, so the calling activity's
                    // onActivityResult receives the reply.
                    activity.startActivityForResult(intent, 0);
                }
                else if ((!FileBrowserHelper.hasSuffixFromResource(fileName, R.array.bookFileExtension)) && (!FileBrowserHelper.hasSuffixFromResource(fileName, R.array.bookFileExtension2)))
                {
                    // Ndb files go to MagazineDispatchActivity as a VIEW intent on the file URI,
                    // with a custom MIME type.
                    if ((FileBrowserHelper.hasSuffixFromResource(fileName, R.array.ndbFileExtension)) || (FileBrowserHelper.hasSuffixFromResource(fileName, R.array.ndbFileExtension2)))
                    {
                        Intent intent = new Intent(activity, MagazineDispatchActivity.class);
                        intent.setAction("android.intent.action.VIEW");
                        intent.setDataAndType(Uri.fromFile(fileHandle), "nd.android.file/ndb");
                        intent.putExtra("from", "FileBrowser");
                        activity.startActivity(intent);
                    }
                    else if (FileBrowserHelper.hasSuffixFromResource(fileName, R.array.umdExtension))
                    {
                        // UMD files receive only their path; no history is read for them here.
                        Intent intent = new Intent(activity, UMDContents.class);
                        intent.putExtra("absolutePath", fileAbsolutePath);
                        intent.putExtra("from", "FileBrowser");
                        activity.startActivity(intent);
                    }
                    else if ((FileBrowserHelper.hasSuffixFromResource(fileName, R.array.comicFileExtension)) || (FileBrowserHelper.hasSuffixFromResource(fileName, R.array.comicFileExtension2)))
                    {
                        // Comic files pass the file URI as intent data rather than as a path
                        // extra.
                        Intent intent = new Intent(activity, ComicActivity.class);
                        intent.setData(Uri.fromFile(new File(fileAbsolutePath)));
                        activity.startActivity(intent);
                    }
                    else if (isChm(fileName))
                    {
                        // CHM and EPUB both open in TextViewerActivity. When a history row exists,
                        // the saved location, offsets and chapter index are added; otherwise only
                        // from and absolutePath are sent.
                        Intent intent = new Intent(activity, TextViewerActivity.class);
                        Bundle bundleParams = new Bundle();
                        bundleParams.putString("from", "filebrowser");
                        bundleParams.putString("absolutePath", fileAbsolutePath);
                        
                        try
                        {
                            this.history.open();
                            Cursor cursor = null;
                            
                            try
                            {
                                cursor = this.history.queryHistory(fileAbsolutePath);
                                if ((cursor != null) && (cursor.getCount() > 0))
                                {
                                    cursor.moveToFirst();
                                    bundleParams.putLong("location", cursor.getLong(2));
                                    bundleParams.putInt("sectOffset", cursor.getInt(3));
                                    bundleParams.putInt("actualOffset", cursor.getInt(15));
                                    bundleParams.putInt("chapterIndex", cursor.getInt(9));
                                }
                                
                            }
                            catch (Exception e)
                            {
                                Logger.error(e);
                            }
                            finally
                            {
                                // The cursor is released through the database object before the
                                // database itself is closed below.
                                this.history.closeCursor(cursor);
                            }
                            
                        }
                        catch (Exception e)
                        {
                            Logger.error(e);
                        }
                        finally
                        {
                            this.history.close();
                        }

                        intent.putExtras(bundleParams);
                        activity.startActivity(intent);
                    }
                    else if (isEpub(fileName))
                    {
                        Intent intent = new Intent(activity, TextViewerActivity.class);
                        Bundle bundleParams = new Bundle();
                        bundleParams.putString("from", "filebrowser");
                        bundleParams.putString("absolutePath", fileAbsolutePath);
                        try
                        {
                            this.history.open();
                            Cursor cursor = null;
                            
                            try
                            {
                                cursor = this.history.queryHistory(fileAbsolutePath);
                                if ((cursor != null) && (cursor.getCount() > 0))
                                {
                                    cursor.moveToFirst();
                                    bundleParams.putLong("location", cursor.getLong(2));
                                    bundleParams.putInt("sectOffset", cursor.getInt(3));
                                    bundleParams.putInt("actualOffset", cursor.getInt(15));
                                    bundleParams.putInt("chapterIndex", cursor.getInt(9));
                                }
                                
                            }
                            catch (Exception e)
                            {
                                Logger.error(e);
                            }
                            finally
                            {
                                this.history.closeCursor(cursor);
                            }
                        }
                        catch (Exception e)
                        {
                            Logger.error(e);
                        }
                        finally
                        {
                            this.history.close();
                        }
                        
                        // The chapter index defaults to 0 when history had none. The viewer starts
                        // only when that chapter's cached file exists; otherwise a loading message
                        // is shown and nothing opens.
                        if (isEpubChapterCached(fileAbsolutePath, bundleParams.getInt("chapterIndex", 0)))
                        {
                            intent.putExtras(bundleParams);
                            activity.startActivity(intent);
                        }
                        else
                        {
                            Toast.makeText(activity, R.string.loading_epub_please_wait, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if (BookFormatChecker.isBookPackage(fileName))
                    {
                        // Labeled block: each break openBook skips the rest of the block and the
                        // dispatch, leaving only the end-of-method cleanup.
                        openBook:
                        {
                            String bookReadUrl = "";
                            bookReadUrl = this.readUrlCache.get(fileAbsolutePath);
                            
                            // On a cache miss, BookInfo.xml is unzipped from the package to a
                            // fixed temp path and its readUrl element is read.
                            if (TextUtils.isEmpty(bookReadUrl))
                            {
                                String bookInfoFileDestPath = StoragePaths.toAbsolutePath("/temp/BookInfo.xml");
                                File bookInfoFile = new File(bookInfoFileDestPath);
                                
                                // Makes sure the destination directory exists before UnZip writes
                                // into it.
                                if (!bookInfoFile.exists())
                                    bookInfoFile.getParentFile().mkdirs();
                                
                                // The last argument passes GBK as the encoding for the native
                                // unzip.
                                if (ZipJNIInterface.UnZip(fileAbsolutePath, "BookInfo.xml", bookInfoFileDestPath, "GBK"))
                                {
                                    try
                                    {
                                        Document doc = XmlUtil.parse(bookInfoFile);
                                        
                                        // A BookInfo.xml that yields no document, or no readUrl,
                                        // is deleted and a warning is shown; nothing is cached for
                                        // that path.
                                        if (doc == null)
                                        {
                                            ToastUtil.show(R.string.invalid_bookinfo_file);
                                            bookInfoFile.delete();
                                            
                                            break openBook;
                                        }
                                        
                                        Element bookElement = doc.getDocumentElement();
                                        String bookUrl = XmlUtil.getChildText(bookElement, "readUrl");
                                        if (TextUtils.isEmpty(bookUrl)) {
                                            ToastUtil.show(R.string.invalid_bookinfo_file);
                                            bookInfoFile.delete();
                                            break openBook;
                                        }
                                        bookReadUrl = bookUrl;
                                        this.readUrlCache.put(fileAbsolutePath, bookReadUrl);
                                        
                                    }
                                    catch (Throwable ignoreEx)
                                    {
                                        // Any failure, errors included, is only logged;
                                        // bookReadUrl then stays empty, and the check below shows
                                        // the warning.
                                        Logger.error(ignoreEx);
                                    }
                                }
                            }
                            
                            // Also covers a failed UnZip, which leaves bookReadUrl empty; the
                            // cache only ever stores non-empty URLs, so a cache hit never lands
                            // here.
                            if (TextUtils.isEmpty(bookReadUrl))
                            {
                                ToastUtil.show(R.string.invalid_bookinfo_file);
                                break openBook;
                            }
                            
                            Logger.log("open book begin 3");
                            NdActionDispatcher action = NdActionDispatcher.create(activity);
                            // The stored readUrl is dispatched instead of the file itself; the
                            // package is not read any further here.
                            action.handleUrl(bookReadUrl, false);
                        }
                    }
                    else if (isPdf(fileName))
                    {
                        // Defaults to page 0 when there is no bookmark or the lookup fails.
                        int pageIndex = 0;
                        try
                        {
                            this.history.open();
                            BookmarkRecord record = this.history.queryBookmark(fileAbsolutePath);
                            if (record != null)
                                pageIndex = record.getPageIndex();
                        }
                        catch (Exception e)
                        {
                            Logger.error(e);

                        }
                        finally
                        {
                            this.history.close();
                        }

                        PdfViewActivity.openPdf(activity, fileAbsolutePath, pageIndex);
                    }
                }
                else
                {
                    // For book-extension files with history, the stored path is resolved to its
                    // current location and the chapter name, location and offsets are restored.
                    // Without history, the opened path is sent with location -2.
                    Bundle bundleParams = new Bundle();
                    this.history.open();
                    
                    Cursor cursor = null;
                    try
                    {
                        cursor = this.history.queryHistory(fileAbsolutePath);
                        if ((cursor != null) && (cursor.getCount() > 0))
                        {
                            cursor.moveToFirst();
                            bundleParams.putString("absolutePath", StoragePaths.resolveExistingPath(cursor.getString(0)));
                            bundleParams.putString("chapterName", cursor.getString(8));
                            bundleParams.putLong("location", cursor.getLong(2));
                            bundleParams.putInt("sectOffset", cursor.getInt(3));
                            bundleParams.putInt("actualOffset", cursor.getInt(15));

                        }
                        else
                        {
                            bundleParams.putString("absolutePath", fileAbsolutePath);
                            bundleParams.putLong("location", -2L);
                        }
                    }
                    catch (Exception e)
                    {
                        Logger.error(e);
                    }
                    finally
                    {
                        this.history.closeCursor(cursor);
                        this.history.close();
                    }
                    // Launched even when the query failed, in which case the bundle may be empty
                    // or only partly filled.
                    NdzBookLauncher.launch(activity, bundleParams);
                }   
            }
        }
        else
            ToastUtil.show(R.string.warn_file_not_exists);

        // Shared exit for every branch that did not return early, including the missing-file
        // warning.
        BookCacheRegistry.onFileOpened(fileHandle);
        currentFile = null;
        
    }
    
    /**
     * Starts TextViewerActivity for a file and adds the saved location and offsets when history
     * has a row for that exact path. filePathList may be null, as it is for plain text, and unlike
     * the chm and epub paths no chapter index is passed.
     */
    private void openTextViewer(String absolutePath, ArrayList<String> filePathList)
    {
        Intent textIntent = new Intent(activity, TextViewerActivity.class);
        Bundle bundleParams = new Bundle();
        bundleParams.putString("from", "filebrowser");
        bundleParams.putString("absolutePath", absolutePath);
        bundleParams.putStringArrayList("fileList", filePathList);

        Cursor cursor = null;
        try
        {

            this.history.open();
            cursor = this.history.queryHistory(absolutePath);

            if ((cursor != null) && (cursor.getCount() > 0))
            {
                cursor.moveToFirst();
                bundleParams.putLong("location", cursor.getLong(2));
                bundleParams.putInt("sectOffset", cursor.getInt(3));
                bundleParams.putInt("actualOffset", cursor.getInt(15));
                // Closed early here and again in finally when non-null; the finally covers the
                // no-row and exception cases.
                cursor.close();

            }
        }
        catch (Exception e)
        {
            Logger.error(e);
        }
        finally
        {
            if (cursor != null)
                cursor.close();
            this.history.close();
        }

        bundleParams.putString("from", "filebrowser");
        textIntent.putExtras(bundleParams);
        activity.startActivity(textIntent);
    }

    /**
     * Reports whether one chapter of an EPUB already has its cached file under temp/, opening the
     * book to find the chapter. A waiting indicator is shown only when the book's cache file is
     * absent and the activity is a BaseActivity, and it is hidden after open and getChapter finish
     * or throw. Any exception, or a null chapter, gives false.
     */
    private boolean isEpubChapterCached(String epubPath, int chapterIndex) {
        boolean bookUsedCache = false;
        boolean showFlip = false;
        try {
            String cacheFName = EpubBook.getCachePath(epubPath);
            boolean alreadyCached = cacheFName != null && new File(cacheFName).exists();
            
            if (alreadyCached==false) {
                if(activity instanceof BaseActivity){
                    ((BaseActivity)activity).showWaiting(false, 0);
                    showFlip = true;
                }
            }
            EpubBook book = EpubBook.open(epubPath);
            EpubChapter chapter = book.getChapter(chapterIndex);
            if (showFlip) {
                ((BaseActivity)activity).hideWaiting();
            }
            if (chapter != null) {
                // The chapter file path is temp/ followed by the book's cache name and then the
                // chapter file name, with no separator added between the two names.
                final String chapterFileName = StoragePaths.toAbsolutePath("temp/" + book.getCacheName() + chapter.getFileName());
                bookUsedCache = new File(chapterFileName).exists();
            }
        } catch (Exception e) {
            Logger.error(e);
            if (showFlip) {
                ((BaseActivity)activity).hideWaiting();
            }
        }
        return bookUsedCache;
    }
    
    /**
     * Returns the absolute paths of files in fileHandle's folder that NameModeFileFilter accepts
     * for the given suffix array, sorted with the shared comparator for that folder and the saved
     * sort mode. An empty list, never null, is returned when nothing matches or listFiles returns
     * null.
     */
    private ArrayList<String> listSiblingPaths(File fileHandle, int suffixResId)
    {
        File folder = fileHandle.getParentFile();
        File[] siblings = folder.listFiles(new NameModeFileFilter(this, suffixResId));
        if ( (siblings != null)
          && (siblings.length > 0) )
        {
            int size = siblings.length;
            ArrayList<String> siblingPaths = new ArrayList<String>(size);
            FileSortComparator sorter = null;
            try
            {
                sorter = (FileSortComparator)FileBrowserHelper.createSorter(folder.getAbsolutePath(), this.settings.getSortMode());
                // A sort failure is logged, and the paths are returned in whatever order the array
                // is in.
                Arrays.sort(siblings, sorter);
                
            }
            catch (Exception e)
            {
                Logger.error(e);
            }
            finally
            {
                // release() is called on the shared comparator instance that createSorter hands
                // out.
                if (sorter != null)
                    sorter.release();
            }
            
            for (int i = 0; i < siblings.length; i++)
                siblingPaths.add(siblings[i].getAbsolutePath());
            
            return siblingPaths;
        }
        
        return new ArrayList<String>(0);
    }
    
    /**
     * Lowercases the path with the default locale and tests it against each suffix in the string
     * array, stopping at the first match; a null path gives false. Example: Book.TXT becomes
     * book.txt and matches a .txt entry.
     */
    public static boolean hasSuffixFromResource(String path, int suffixResId)
    {
        boolean isOk = false;
        if (path != null)
        {
            String[] endings = ApplicationInit.appContext.getResources().getStringArray(suffixResId);
            for (CharSequence suffix : endings)
                if (path.toLowerCase(Locale.getDefault()).endsWith((String)suffix))
                {
                    isOk = true;
                    break;
                }
            
        }
        return isOk;
    }
    
    /**
     * Case-sensitive suffix test; in openFile it receives chapter names exactly as they are stored
     * in history.
     */
    private static boolean endsWithAny(String path, String[] entiries)
    {
        boolean isOk = false;
        for (CharSequence entry : entiries)
            if (path.endsWith((String)entry))
            {
                isOk = true;
                break;
            }
        
        return isOk;
    }
    
    /**
     * Only .zip and .rar count, matched case-insensitively; fileName must not be null.
     */
    public static boolean isArchive(String fileName)
    {
        return ( fileName.toLowerCase(Locale.getDefault()).endsWith(".zip")
              || fileName.toLowerCase(Locale.getDefault()).endsWith(".rar") );
    }
    
    /**
     * Case-insensitive .epub test; only called from this class with names that are already
     * non-null.
     */
    private static boolean isEpub(String fileName)
    {
        return (fileName.toLowerCase(Locale.getDefault()).endsWith(".epub"));
    }
    
    /**
     * Case-insensitive .chm test, used both for opening files and for choosing icons.
     */
    private static boolean isChm(String fileName)
    {
        return (fileName.toLowerCase(Locale.getDefault()).endsWith(".chm"));
    }
    
    /**
     * Unlike isArchive, this accepts a null name and returns false for it.
     */
    public static boolean isPdf(String fileName)
    {
        return ((fileName != null) && (fileName.toLowerCase(Locale.getDefault()).endsWith(".pdf")));
    }
    
    /**
     * Returns the first position whose FileItem name equals fileName ignoring case under the
     * default locale. It returns -1 for a null or empty list, a null fileName, or no match.
     */
    public static int indexOfName(ArrayList<FileItem> files, String fileName)
    {
        if (files != null && files.size() > 0)
        {
            int size = files.size();
            
            for (int i = 0; i < size; i++)
                if ( (fileName != null)
                  && fileName.toLowerCase(Locale.getDefault())
                             .equals(files.get(i)
                                          .getName()
                                          .toLowerCase(Locale.getDefault())) )
                    return i;
        }
        
        return -1;
    }
    
    /**
     * Moves files from vector into collector as FileItems with icons, and returns the display name
     * of targetFile when it is among them, matched by lowercased absolute path. Files for which
     * getIconDrawable gives no icon are left out, yet they can still supply the returned name.
     * vector is cleared afterwards whenever it is non-null, even when collector is null.
     */
    public static String collectFiles(ArrayList<File> vector, ArrayList<FileItem> collector, File targetFile)
    {
        String targetName = null;
        
        String targetFileName = null;
        if (collector != null)
        {
            if ( (vector != null)
              && !vector.isEmpty() )
            {
                // A target that does not exist on disk is never matched, so the result stays null.
                if ( (targetFile != null)
                  && targetFile.exists() )
                    targetFileName = targetFile.getAbsolutePath()
                                              .toLowerCase(Locale.getDefault());
                
                for (File file: vector)
                {
                    Drawable representer = FileBrowserHelper.getIconDrawable(file);
                    String displayName = file.getName();
                    String absolutePath = file.getAbsolutePath();
                    if (representer != null)
                        collector.add(new FileItem(representer, displayName, absolutePath));
                    if ( !TextUtils.isEmpty(targetFileName)
                      && targetFileName.equals(file.getAbsolutePath().toLowerCase(Locale.getDefault())))
                        targetName = displayName;
                }
            }
        }
        
        if (vector != null)
        {
            vector.clear();
        }
        
        return targetName;
    }
    
    /**
     * Works like collectFiles for directories: every row shares one directory icon, and entries
     * that are missing, not directories, or under hidden storage paths are skipped and cannot be
     * returned as the target. vector is cleared afterwards whenever it is non-null.
     */
    public static String collectDirectories(ArrayList<File> vector, ArrayList<FileItem> collector, File targetFile)
    {
        String targetName = null;
        
        String targetFileName = null;
        if (collector != null)
        {
            if ( (vector != null)
              && !vector.isEmpty() )
            {
                if ( (targetFile != null)
                  && targetFile.exists() )
                    targetFileName = targetFile.getAbsolutePath()
                                              .toLowerCase(Locale.getDefault());
                Drawable representer = ApplicationInit.appContext.getResources().getDrawable(R.drawable.icon_directory);

                for (File file: vector)
                {
                    // Example: the relative paths /tmp and /tmp/x are hidden while /tmpdir is
                    // shown, because /tmp is matched only exactly or as a folder prefix; /temp,
                    // rootPrefix and /SettingScheme are matched as plain prefixes.
                    boolean shouldPermit = false;
                    if ( (file != null)
                      && file.exists()
                      && file.isDirectory() )
                    {
                        String relativePath = StoragePaths.toRelativePath(file.getAbsolutePath());

                        // Temporary and internal directories are hidden.
                        if ( !relativePath.startsWith("/temp")
                          && !relativePath.startsWith(FileBrowserHelper.rootPrefix)
                          && !relativePath.equalsIgnoreCase("/tmp")
                          && !relativePath.startsWith("/tmp/")
                          && !relativePath.startsWith("/SettingScheme") ) {
                            shouldPermit = true;
                        }
                    }
                    
                    if (shouldPermit)
                    {
                        String displayName = file.getName();
                        String absolutePath = file.getAbsolutePath();
                        collector.add(new FileItem(representer, displayName, absolutePath));
                        if ( !TextUtils.isEmpty(targetFileName)
                          && targetFileName.toLowerCase(Locale.getDefault())
                                           .equals(file.getAbsolutePath()
                                                       .toLowerCase(Locale.getDefault())))
                            targetName = displayName;
                        
                    }
                    
                }
            }
        }
        
        if (vector != null)
        {
            vector.clear();
        }
        
        return targetName;
    }
    
    /**
     * Splits list into dirHolder and fileHolder, dropping entries that are neither, then sorts
     * each holder with the shared comparator for folder and the saved sort mode. It does nothing
     * when list is null or empty or either holder is null. Entries are appended, so the holders
     * must be empty beforehand if they should hold only this folder.
     */
    public static void partitionAndSort(File folder, File[] list, ArrayList<File> fileHolder, ArrayList<File> dirHolder)
    {
        if ( (list != null)
          && (list.length > 0)
          && (fileHolder != null)
          && (dirHolder != null) )
        {
            for (File x : list)
                if (x.isDirectory())
                    dirHolder.add(x);
                else if (x.isFile())
                    fileHolder.add(x);
            
            FileSortComparator sorter = null;
            try
            {
                // Both holders use the same comparator, so directories and files follow one sort
                // mode.
                sorter = (FileSortComparator)FileBrowserHelper.createSorter(folder.getAbsolutePath(), SettingManager.getInstance().getSortMode());
                Collections.sort(dirHolder, sorter);
                Collections.sort(fileHolder, sorter);
            }
            catch (Exception e)
            {
                Logger.error(e);
            }
            finally
            {
                sorter.release();
            }
        }
    }
    
    /**
     * Appends both lists to target in the saved list order: 1 puts files before directories, and
     * any other value puts directories first. Null or empty parts are skipped, and target is not
     * cleared first.
     */
    public static void mergeLists(ArrayList<FileItem> target, ArrayList<FileItem> fileList, ArrayList<FileItem> dirList)
    {
        if (target != null)
        {
            int sortMode = SettingManager.getInstance().getListOrder();
            if (sortMode == 1)
            {
                if ( (fileList != null)
                  && (!fileList.isEmpty()) )
                    target.addAll(fileList);
                
                if ( (dirList != null)
                  && (!dirList.isEmpty()) )
                    target.addAll(dirList);
            }
            else
            {
                if ( (dirList != null)
                  && (!dirList.isEmpty()) )
                    target.addAll(dirList);
                
                if ( (fileList != null)
                  && (!fileList.isEmpty()) )
                    target.addAll(fileList);
                
            }
        }
    }
    
    /**
     * Returns the icon for an existing regular file, chosen by the first test that matches in a
     * fixed order, or null for directories, missing files and names that match nothing. The order
     * matters: a name matching both documentFileExtension and textFileExtension gets the document
     * icon.
     */
    public static Drawable getIconDrawable(File file)
    {
        Drawable d = null;
        
        if ( (file != null)
          && file.exists()
          && file.isFile() )
        {
            final String fileName = file.getName();
            Resources res = ApplicationInit.appContext.getResources();
            
            if (FileBrowserHelper.hasSuffixFromResource(fileName, R.array.documentFileExtension))
                d = res.getDrawable(R.drawable.icon_document);
            else if (FileBrowserHelper.hasSuffixFromResource(fileName, R.array.audioFileExtension))
                d = res.getDrawable(R.drawable.icon_audio);
            else if (FileBrowserHelper.hasSuffixFromResource(fileName, R.array.videoFileExtension))
                d = res.getDrawable(R.drawable.icon_video);
            else if (FileBrowserHelper.hasSuffixFromResource(fileName, R.array.packageFileExtension))
                d = res.getDrawable(R.drawable.icon_package);
            else if (fileName.toLowerCase(Locale.getDefault()).endsWith(".zip"))
                d = res.getDrawable(R.drawable.icon_zip);
            else if (fileName.toLowerCase(Locale.getDefault()).endsWith(".rar"))
                d = res.getDrawable(R.drawable.icon_rar);
            else if (FileBrowserHelper.hasSuffixFromResource(fileName, R.array.textFileExtension))
                d = res.getDrawable(R.drawable.icon_txt);
            else if (FileBrowserHelper.hasSuffixFromResource(fileName, R.array.bookFileExtension))
                d = res.getDrawable(R.drawable.icon_qd);
            else if (FileBrowserHelper.hasSuffixFromResource(fileName, R.array.bookFileExtension2))
                d = res.getDrawable(R.drawable.icon_qd1);
            else if (FileBrowserHelper.hasSuffixFromResource(fileName, R.array.ndbFileExtension))
                d = res.getDrawable(R.drawable.icon_ndb);
            else if (FileBrowserHelper.hasSuffixFromResource(fileName, R.array.ndbFileExtension2))
                d = res.getDrawable(R.drawable.icon_ndb1);
            else if (FileBrowserHelper.hasSuffixFromResource(fileName, R.array.comicFileExtension))
                d = res.getDrawable(R.drawable.icon_comic);
            else if (FileBrowserHelper.hasSuffixFromResource(fileName, R.array.comicFileExtension2))
                d = res.getDrawable(R.drawable.icon_comic1);
            else if (FileBrowserHelper.hasSuffixFromResource(fileName, R.array.htmlFileExtension))
                d = res.getDrawable(R.drawable.icon_html);
            else if (FileBrowserHelper.isChm(fileName))
                d = res.getDrawable(R.drawable.chmicon7);
            else if (FileBrowserHelper.isEpub(fileName))
                d = res.getDrawable(R.drawable.epubicon);
            else if (FileBrowserHelper.hasSuffixFromResource(fileName, R.array.umdExtension))
                d = res.getDrawable(R.drawable.ic_umd);
            else if (fileName.toLowerCase(Locale.getDefault()).endsWith(".qdo"))
                d = res.getDrawable(R.drawable.qd4);
            else if (fileName.toLowerCase(Locale.getDefault()).endsWith(".pdf"))
                d = res.getDrawable(R.drawable.icon_pdf);

        }

        return d;
    }
    
    /**
     * True only for an existing directory that is either the filesystem root or, ignoring case,
     * the app's folder under StoragePaths.storageDirectory. Example: for the path "/",
     * "/".startsWith("/") keeps permits true; for /sdcard/x neither test holds, so the result is
     * false.
     */
    public static boolean isBrowsableDirectory(File dir)
    {
        boolean permits = true;
        final String rootPath = File.separator;
        final String mntPath = StoragePaths.storageDirectory + StoragePaths.getAppDirectoryName();
        if ( !rootPath.startsWith(dir.getAbsolutePath())
          && !mntPath.equalsIgnoreCase(dir.getAbsolutePath()) )
            permits = false;
        
        return (dir != null)
            && dir.isDirectory()
            && permits;
    }
    
    /**
     * Builds the sort options dialog. The three sort rows and their labels share one listener that
     * works over the three labels, and the order toggle and its row share another. OK hands the
     * toggle, the three labels and confirmListener to SortOptionConfirmListener, and Cancel uses
     * ChainedCancelListener. Returns null when activity is null.
     */
    public static Dialog createDialog(final Activity activity, DialogInterface.OnClickListener confirmListener)
    {
        Dialog d = null;
        View v = null;

        if (activity != null)
        {

            v = View.inflate(activity, R.layout.sort_option_dialog, null);
            
            View toggleOrderLayout = v.findViewById(R.id.toggleOrderLayout);
            View orderByName = v.findViewById(R.id.orderByName);
            View orderByFileSize = v.findViewById(R.id.orderByFileSize);
            View orderByTime = v.findViewById(R.id.orderByTime);
            View toggleOrder = v.findViewById(R.id.toggleOrder);
            View textNameSort = v.findViewById(R.id.nameSort);
            View textSizeSort = v.findViewById(R.id.fileSizeSort);
            View textTimeSort = v.findViewById(R.id.timeSort);
            
            // The skin is applied to the inflated view before listeners are attached, and
            // SkinChangeListener is given the same view for later skin changes.
            SkinManager.getInstance().apply(ViewNoticeSpec.class, v);
            View.OnClickListener sortListener = new ThreeWayToggleClickListener(textTimeSort, textSizeSort, textNameSort);
            View.OnClickListener toggleListener = new ToggleSelectedClickListener(toggleOrder);
            
            toggleOrderLayout.setOnClickListener(toggleListener);
            orderByName.setOnClickListener(sortListener);
            orderByFileSize.setOnClickListener(sortListener);
            orderByTime.setOnClickListener(sortListener);
            toggleOrder.setOnClickListener(toggleListener);
            textTimeSort.setOnClickListener(sortListener);
            textSizeSort.setOnClickListener(sortListener);
            textNameSort.setOnClickListener(sortListener);
            
            d = new DialogBuilder(activity).setTitle(R.string.title_options)
                                           .setView(v)
                                           .setPositiveButton(R.string.dialog_ok,
                                           new SortOptionConfirmListener(toggleOrder,
                                           textTimeSort, textSizeSort, textNameSort,
                                           confirmListener) )
                                           .setNegativeButton(R.string.cancel, new ChainedCancelListener())
                                           .setSkinChangeListener(new SkinChangeListener(v))
                                           .create();
        }

        // bindView runs only when the view was inflated; the cast relies on DialogBuilder.create()
        // returning an AlertDialog2.
        if (v != null)
            ((AlertDialog2)d).bindView(v);

        return d;
    }
    
    /**
     * Sets the dialog's controls from the saved settings. Mode 2 selects the time label, 1 the
     * size label and anything else the name label, and the order toggle is selected when the list
     * order is not 1, matching the directories-first branch of mergeLists.
     */
    public static void restoreSortChoice(AlertDialog2 dialog)
    {
        final SettingManager settings = SettingManager.getInstance();
        // The choices are looked up in the dialog's content, which create() sets.
        dialog.create();
        
        int sortModel = settings.getSortMode();
        
        int sortTxtId;
        if (sortModel == 2)
            sortTxtId = R.id.timeSort;
        else if (sortModel == 1)
            sortTxtId = R.id.fileSizeSort;
        else
            sortTxtId = R.id.nameSort;
        
        // For a dialog built by createDialog, performClick runs the listener attached there, so
        // the selection goes through the same logic as a user tap instead of being set directly.
        dialog.findViewById(sortTxtId)
              .performClick();
        
        int sortOrd = settings.getListOrder();
        View toggleAscending = dialog.findViewById(R.id.toggleOrder);
        toggleAscending.setSelected(sortOrd != 1);
    }
    
    /**
     * Maps the chosen label back to a sort mode: size gives 1, time gives 2, and name or null
     * gives 0, the same numbering createSorter and restoreSortChoice use.
     */
    public static int sortModeForView(View selected)
    {
        if (selected != null)
        {
            if (selected.getId() == R.id.fileSizeSort)
                return 1;
            else if (selected.getId() == R.id.timeSort)
                return 2;
            
        }
        
        return 0;
    }
}
