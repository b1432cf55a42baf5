/*
 * Locates, loads and opens book chapters from a paged remote catalog, requesting 20 chapters per
 * page. One current builder is kept in a static field that create sets and clearInstance clears.
 * loadChapter maps a chapter index to a catalog page and reloads that page through catalogLoader
 * when needed. It then numbers the page's ChapterInfo entries and either downloads the chapter or
 * only prepares the page. It may start a PreloadThread for the following chapters; any earlier
 * preload thread is told to cancel first, under a shared static lock. Static helpers build catalog
 * URLs, resolve downloaded files in storage, unpack chapter archives and launch the viewer
 * activity that matches a file extension.
 */
package com.pelnevex.book.zone.novelzone;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnevex.book.bookread.book.Book;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.bookread.vipimage.VipImage;
import com.pelnevex.book.browser.compressfile.CompressFileExtractor;
import com.pelnevex.book.chapterdownload.ChapterDownloader;
import com.pelnevex.book.chapterdownload.DownloadResult;
import com.pelnevex.book.common.UrlFactory;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.stats.StatisticsLogger;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.payment.PushSender;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ZoneUtils;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.ChapterPathInfo;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * 动态生成URL
 */
public final class ChapterUrlBuilder {
    /**
     * 1-based number of the catalog page held in chapters; it changes only when a page load
     * returns a non-null array.
     */
    int currentPage;
    /**
     * Entries of the currently held catalog page; PreloadThread reads this field directly.
     */
    ChapterInfo[] chapters;
    /**
     * Re-entry guard for loadPage; while it is set, further loadPage calls do nothing.
     */
    private boolean loading;
    private boolean autoBuy;
    private String coverUrl;
    private String shareUrl;
    private boolean timeLimited;
    private int currentIndex;
    /**
     * Purchased signatures or chapter ids, loaded lazily; null until a load succeeds.
     */
    private Set<String> purchasedIds;
    /**
     * File name of the last download with result code 6 when prefetching was requested; every
     * other outcome sets it to null.
     */
    private String pendingUrl;
    
    /**
     * Loader for foreground page loads; loadPage copies its counts and flags into this builder
     * after each load.
     */
    CatalogLoader catalogLoader;
    /**
     * Separate loader used only by PreloadThread, so its page loads do not go through the loader
     * whose state loadPage copies.
     */
    CatalogLoader preloadLoader;
    
    String type;
    String url;
    String bookId;
    String bookName;
    /**
     * Total chapters reported by the last catalog load; 0 means unknown and switches off the
     * end-of-book checks in loadChapter.
     */
    int chapterCount;
    /**
     * Starts with currentPage 0, so the first loadChapter for any non-negative index always loads
     * a page.
     */
    private ChapterUrlBuilder(String bookId, String url, String type, String bookName)
    {
        this.loading = false;
        this.chapters = null;
        this.timeLimited = false;
        this.bookId = bookId;
        this.url = url;
        this.type = type;
        this.bookName = bookName;
        this.catalogLoader = new CatalogLoader();
        this.preloadLoader = new CatalogLoader();
        this.chapterCount = 0;
    }
    
    /**
     * Replaces the shared instance returned by getInstance; each call makes a fresh builder with
     * no page loaded.
     */
    public static ChapterUrlBuilder create(String bookId, String url, String type, String bookName) {
        instance = new ChapterUrlBuilder(bookId, url, type, bookName);
        return instance;
    }
    
    /**
     * Returns the builder made by the last create, or null before any create or after
     * clearInstance.
     */
    public static ChapterUrlBuilder getInstance() {
        return instance != null ? instance : null;
    }

    /**
     * Loads once and caches the set; if the load throws, the field stays null and the next call
     * tries again.
     */
    private Set<String> getPurchasedIds() {
        if (purchasedIds == null) {
            try {
                String paymentUrlId = ZoneUtils.extractBookId(url);
                purchasedIds = PushSender.loadPurchasedIds(bookId, paymentUrlId, false);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return purchasedIds;
    }

    /**
     * True only when the chapter's signature or chapter id is in the purchased set; false for a
     * null chapter or when purchases could not be loaded.
     */
    public final boolean isChapterPurchased(ChapterInfo chapter) {
        Set<String> purchasedSet = getPurchasedIds();
        return chapter != null && purchasedSet != null
                && (purchasedSet.contains(chapter.getSignature())
                        || purchasedSet.contains(chapter.getChapterId()));
    }
    
    /**
     * 跳转到章节
     */
    public static void open(Activity activity, String path, int chapterNum, String siteId, String bookId, String from)
    {
        // Picks the viewer by file extension; a path ending in none of .txt, .zip or .gif opens
        // nothing.
        Intent intentObj = null;
        Bundle bundle = new Bundle();
        if (path.endsWith(".txt")) {
            intentObj = new Intent(activity, TextViewerActivity.class);
            bundle.putString("absolutePath", path);
            ChapterDatabase chapterDb = new ChapterDatabase();
            chapterDb.open();
            // A stored row for this path restores the reading position: column 2 becomes location
            // and column 3 sectOffset, taken from the first row only.
            Cursor cursor = chapterDb.queryByPath(path);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                bundle.putLong("location", cursor.getLong(2));
                bundle.putInt("sectOffset", cursor.getInt(3));
            }
            if (cursor != null) {
                cursor.close();
            }
            chapterDb.close();
            bundle.putString("from", from);
            bundle.putInt("chapterIndex", chapterNum);
            bundle.putString("siteID", siteId);
            bundle.putString("bookID", bookId);
            intentObj.putExtra("siteFlag", 1);
            intentObj.putExtra("ro", true);
            intentObj.putExtras(bundle);
            activity.startActivity(intentObj);
        }
        else if (path.endsWith(".zip")) {
            // Archive paths use the intent built by CompressFileExtractor, started with request
            // code 0; a null intent or any exception returns without opening anything.
            try {
                intentObj = CompressFileExtractor.createIntent(activity, path, bundle);
                if (intentObj == null)
                    return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            activity.startActivityForResult(intentObj, 0);
        }
        else if (path.endsWith(".gif")) {
            // GIF chapters open in VipImage; path, from and ro go straight on the intent, the
            // index and ids go through the bundle.
            intentObj = new Intent(activity, VipImage.class);
            intentObj.putExtra("absolutePath", path);
            intentObj.putExtra("from", from);
            intentObj.putExtra("ro", true);
            bundle.putInt("chapterIndex", chapterNum);
            bundle.putString("siteID", siteId);
            bundle.putString("bookID", bookId);
            intentObj.putExtra("siteFlag", 1);
            intentObj.putExtras(bundle);
            activity.startActivity(intentObj);
        }
    }
    
    /**
     * Like open, but it forwards scroll, playback, jump-state and original-URL extras and puts
     * timetotal in returnMsg. In the .txt case, when the activity is already a TextViewerActivity,
     * that activity is reloaded in place through onReloadIntent instead of starting a new one.
     */
    public static void openWithOptions(Activity activity, String path, int chapterIndex, String siteId, String bookID, String key, String primevalurl, String timetotal, boolean autoScroll, int telbookIntcount, int bookmarkStatus)
    {
        Intent intent = null;
        Bundle bundle = new Bundle();
        if (path.endsWith(".txt")) {
            intent = new Intent(activity, TextViewerActivity.class);
            bundle.putString("absolutePath", path);
            bundle.putBoolean("key_auto_scroll", autoScroll);
            bundle.putInt("key_auto_playbook", telbookIntcount);
            bundle.putString("from", key);
            bundle.putInt("chapterIndex", chapterIndex);
            bundle.putString("siteID", siteId);
            bundle.putString("bookID", bookID);
            bundle.putString("key_primeval_url", primevalurl);
            bundle.putInt("key_jump_state", bookmarkStatus);
            intent.putExtra("siteFlag", 1);
            intent.putExtra("ro", true);
            intent.putExtra("returnMsg", timetotal);
            intent.putExtras(bundle);
            if (activity == null || !(activity instanceof TextViewerActivity)) {
                activity.startActivity(intent);
            }else{
                ((TextViewerActivity)activity).onReloadIntent(null, intent);
            }
        }else if (path.endsWith(".zip")) {
            try {
                intent = CompressFileExtractor.createIntent(activity, path, bundle);
                if (intent == null)
                    return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            activity.startActivityForResult(intent, 0);
        }else if (path.endsWith(".gif")) {
            intent = new Intent(activity, VipImage.class);
            intent.putExtra("absolutePath", path);
            intent.putExtra("from", key);
            intent.putExtra("ro", true);
            bundle.putInt("chapterIndex", chapterIndex);
            bundle.putString("siteID", siteId);
            bundle.putString("bookID", bookID);
            bundle.putString("key_primeval_url", primevalurl);
            intent.putExtra("siteFlag", 1);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
    
    /**
     * Variant in which .NDE paths also open in the text reader; ViewUtils.isReaderActive, not an
     * instanceof test, decides whether to reload in place.
     */
    public static void openWithPlayback(Activity activity, String path, int chapterIndex, String siteId, String bookId, String key, String primevalUrl, boolean autoscroll, int jumpstate, int playbook)
    {
        Intent intent = null;
        Bundle intentBundle = new Bundle();
        if (!path.endsWith(".txt") && !path.endsWith(".NDE")) {
            if (path.endsWith(".zip")) {
                try {
                    intent = CompressFileExtractor.createIntent(activity, path, intentBundle);
                    if (intent == null)
                        return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                activity.startActivityForResult(intent, 0);
            }
            else if (path.endsWith(".gif")) {
                intent = new Intent(activity, VipImage.class);
                intent.putExtra("absolutePath", path);
                intent.putExtra("from", key);
                intent.putExtra("ro", true);
                intentBundle.putInt("chapterIndex", chapterIndex);
                intentBundle.putString("siteID", siteId);
                intentBundle.putString("bookID", bookId);
                intentBundle.putString("key_primeval_url", primevalUrl);
                intent.putExtra("siteFlag", 1);
                intent.putExtras(intentBundle);
                activity.startActivity(intent);
            }
        }else{
            intent = new Intent(activity, TextViewerActivity.class);
            intentBundle.putString("absolutePath", path);
            intentBundle.putBoolean("key_auto_scroll", autoscroll);
            intentBundle.putInt("key_auto_playbook", playbook);
            intentBundle.putInt("key_jump_state", jumpstate);
            intentBundle.putString("from", key);
            intentBundle.putInt("chapterIndex", chapterIndex);
            intentBundle.putString("siteID", siteId);
            intentBundle.putString("bookID", bookId);
            intentBundle.putString("key_primeval_url", primevalUrl);
            intent.putExtra("siteFlag", 1);
            intent.putExtra("ro", true);
            intent.putExtras(intentBundle);
            // The cast relies on isReaderActive being true only when activity is the text reader.
            if (ViewUtils.isReaderActive(activity)) {
                ((TextViewerActivity)activity).onReloadIntent(null, intent);
            }else{
        	    activity.startActivity(intent);
            }
        }
    }
    
    /** 清空bookid，url */
    public static void clearInstance()
    {
        // After this, getInstance returns null until the next create.
        instance = null;
    }

    /**
     * 加载一页
     */
    private void loadPage(int pageNumber, boolean forceReload)
    {
        // A call made while another load is in progress returns at once without touching chapters
        // or currentPage.
        if (!loading){
            loading = true;
            // With no URL, or for type "11", the catalog URL is regenerated for this page and
            // stored in the url field, so later calls and buildUrl start from it.
            if (TextUtils.isEmpty(url) || "11".equals(type)) {// 小说链
                url = UrlFactory.buildCatalogUrl(bookId, bookName, type, pageNumber);
            }
            // Same composition as buildUrl: pi and ps=20 are added only when absent, and
            // show=binary is always added. Keep the two in step, since loadChapter checks the
            // cache file of buildUrl's result before calling this method.
            StringBuffer param = new StringBuffer(url);
            if (param.indexOf("&pi=") < 0 && param.indexOf("?pi=") < 0) {
                UrlUtil.appendParam(param, "pi", new String[] { "" + pageNumber });
            }
            if (param.indexOf("&ps=") < 0 && param.indexOf("?ps=") < 0) {
                UrlUtil.appendParam(param, "ps", new String[] { "20" });
            }
            UrlUtil.appendParam(param, "show", new String[] { "binary" });
            // The local copy shadows the field, so the field keeps the URL without the paging
            // parameters.
            String url = param.toString();
            
            try {
                chapters = catalogLoader.loadChapters(url, bookId, bookName, forceReload);
            } catch (Exception e) {
                Logger.error(e);
            }
            // currentPage moves only on a non-null result, but the count, flags and URLs below are
            // copied from the loader either way.
            if (chapters != null){
                currentPage = pageNumber;
            }
            chapterCount = catalogLoader.getChapterCount();
            autoBuy = catalogLoader.isAutoBuy();
            timeLimited = catalogLoader.isTimeLimited();
            coverUrl = catalogLoader.getCoverUrl();
            shareUrl = catalogLoader.getShareUrl();
            loading = false;
        }
    }
    
    public final synchronized DownloadResult loadChapter(Activity activity, int chapterIndex, boolean async, boolean allowNext, boolean playback, boolean force, boolean prefetchFully, DrawableLoader loader){
        
        // Tell any running preload to stop before the current chapter changes; cancel only sets a
        // flag, so the old thread still finishes a download already in progress.
        synchronized(lock){
            if(loadThread != null){
                loadThread.cancel(); 
                loadThread = null;
            }
        }
        
        this.currentIndex = chapterIndex;
        
        boolean scanWithinPage = true;   // 未找到特殊章节时为true
        DownloadResult downResult = null;
        // Pages are 1-based with 20 chapters each: chapter 45 gives page 3, slot 5.
        int pageIndex = chapterIndex/20 + 1;
        int indexInPage = chapterIndex%20;
        // Used only to find the cached catalog file for the age check below.
        String pageUrl = buildUrl(url, null, bookId, bookName, type, pageIndex);
        
        boolean forceReload = false;
        // The cache age is checked only when the count is known and the index is past the end, or
        // no page is held, or the slot lies beyond the held page's length.
        if(chapterCount != 0 && (currentIndex >= chapterCount || chapters == null || currentIndex%20 > (chapters.length -1))){
            // 目录缓存超过一分钟则强制重新加载
            long now = System.currentTimeMillis();
            CatalogLoader loader2 = catalogLoader;
            String bookId2 = bookId;
            String cache = loader2.fetchCatalogFile(pageUrl, bookName, false);
            // An empty cache path gives age 0, so now minus 0 exceeds 60000 ms and forces a
            // reload.
            long fileAge = TextUtils.isEmpty(cache) ? 0 : new File(cache).lastModified();
            if((now - fileAge) > 60000){
                forceReload = true;
            }
        }
        
        if(pageIndex != this.currentPage || forceReload){
            // When jumping to another page past the known end, the current page is reloaded first
            // to refresh chapterCount, and null is returned if the index is still beyond the last
            // chapter.
            if(pageIndex!= this.currentPage  &&  chapterCount != 0  && chapterIndex >= chapterCount) {
                loadPage(currentPage, forceReload);
                
                if(chapterCount != 0){
                    if(chapterIndex >= chapterCount) { //本书最后一章
                        pendingUrl = null;
                        return null;
                    }
                }
            }
            // Reached both on a page change and when only forceReload is set, so a stale page is
            // reloaded in place.
            loadPage(pageIndex, forceReload);
        }
        
        StatisticsLogger.log("chapterIndex="+chapterIndex);
        StatisticsLogger.log("currentRead="+indexInPage);
        
        if(chapters != null){
            StatisticsLogger.log("RObc.length="+chapters.length);
            // The first special chapter in the page takes over: index, slot and page are
            // redirected to it, and the scan stops. For example, a special entry at i=3 makes
            // chapterIndex and slot 3. scanWithinPage false later marks the result finished.
            for(int i =0; i <= chapters.length-1; i++){
	           if(chapters[i].isSpecialChapter()){
	              if(chapterIndex > 0 && !forceReload){
	                loadPage(currentPage, !forceReload);
	              }
	              pageIndex = i/20+1;
	              indexInPage = i%20;
	              chapterIndex = i;
	              currentIndex = i;
	              currentPage = chapters[i].getPageCount();
	              scanWithinPage = false;
	              break;
	           }
	        }
        }

        // When async is false nothing is downloaded here and null is returned; the page is only
        // numbered and a preload may start.
        if (!async) {
            // 同步补充信息
            if (chapters != null) {
                // Numbers each entry relative to the requested index: with chapterIndex 45 and
                // slot 5, entry 0 gets 40 and entry 7 gets 47. Both branches equal chapterIndex -
                // indexInPage + i.
                for(int i =0; i <= chapters.length-1; i++){
                    chapters[i].setBookId(bookId);
                    chapters[i].setBookName(bookName);
                    chapters[i].setPageCount(pageIndex);
                    if(i <= indexInPage)
                        chapters[i].setChapterIndex(chapterIndex-(indexInPage-i));
                    else
                        chapters[i].setChapterIndex(i-indexInPage+chapterIndex);
                }
                
                if(indexInPage < chapters.length){
                    // This local bookId, taken from the URL, shadows the field and gives the
                    // downloader its numeric id.
                    String bookId = ZoneUtils.extractBookId(url);
                    ChapterDownloader downloader = new ChapterDownloader(activity, ZoneUtils.toNumber(bookId));
                    if(force || prefetchFully){
                        // The preload fetches the five chapters after its start index. For index
                        // 45, starting at currentIndex - 1 covers 45 to 49; in playback it starts
                        // at currentIndex and covers 46 to 50.
                        int initIndex = playback ? currentIndex : currentIndex -1 ;
                        startPreload(downloader, allowNext, initIndex, loader);
                    }
                }
            }
        } else {
            if (chapters != null) {
                // 同步补充信息
                for(int i =0; i <= chapters.length-1; i++){
                    chapters[i].setBookId(bookId);
                    chapters[i].setBookName(bookName);
                    chapters[i].setPageCount(pageIndex);
                    if(i <= indexInPage)
                        chapters[i].setChapterIndex(chapterIndex-(indexInPage-i));
                    else
                        chapters[i].setChapterIndex(i-indexInPage+chapterIndex);
                }
                
                // A slot past the loaded entries has no chapter to download, so null is returned.
                if(indexInPage > chapters.length-1)//如果超出章节长度
                {
                    pendingUrl = null;
                    return null;
                }
                String bookId = ZoneUtils.extractBookId(url);
                ChapterDownloader downloader = new ChapterDownloader(activity, ZoneUtils.toNumber(bookId));
                // The download goes through catalogLoader, the same loader that produced chapters.
                downResult = downloader.downloadByChapterId(catalogLoader, chapters, chapterIndex, allowNext,
                        loader, false);
                downResult.setPaid(prefetchFully);
                int resultCode = downResult.getResultCode();
                // For result code 6 with force or prefetchFully set, the file name is kept in
                // pendingUrl and preloading starts after currentIndex; every other case clears
                // pendingUrl.
                switch (resultCode) {
                case 6:
                    if(force || prefetchFully){
                        pendingUrl = downResult.getFileName();
                        startPreload(downloader, allowNext, currentIndex, loader);
                    }else{
                        pendingUrl = null;
                    }
                    break;
                default:
                    {
                        pendingUrl = null;
                    }
                }
                // A redirect to a special chapter marks the result finished.
                if(!scanWithinPage) {
                    downResult.markFinished();
                }
            }
        }
        return downResult;
    }
    
    /**
     * Stores the new thread in the shared loadThread under the lock so the next loadChapter can
     * cancel it; the force argument reaches the thread as its notify flag.
     */
    private void startPreload(ChapterDownloader downloader, boolean force, int index, DrawableLoader loader) {
        synchronized(lock){
            loadThread = new PreloadThread(this, index, downloader, force, loader);
            loadThread.start();
        }
    }
    
    public final ChapterInfo[] getChapters() {
        return chapters;
    }
    public final int getCurrentPage() {
        return currentPage;
    }
    
    public final String getBookName() {
        return bookName;
    }

    public final String getBookId() {
        return bookId;
    }
    
    public final int getChapterCount(){
        return chapterCount;
    }
    
    public final boolean isAutoBuy() {
        return autoBuy;
    }

    public final boolean isTimeLimited(){
        return timeLimited;
    }
    
    /**
     * For example, with chapterCount 120 only index 119 is last; an unknown count of 0 makes every
     * index false.
     */
    public final boolean isLastChapter(int index){
        return chapterCount > 0 && index >= 0 && index == chapterCount -1;
    }
    
    public final String getCoverUrl() {
        return coverUrl;
    }
    
    public final String getShareUrl() {
        return shareUrl;
    }

    /**
     * Sets only the index; the held page and any running preload are left as they are.
     */
    public final void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /** The chapter-list address of the book (same as {@link #getUrl()}). */
    public final String getChaptersUrl() {
        return getUrl();
    }

    public final String getUrl() {
        return url;
    }

    /**
     * Builds "/download/<safe book name, or id when the name is empty>/<title>". Titles not ending
     * in .gif get the zip suffix, and resolveFile then looks for the unpacked file. Returns null
     * for a null chapter or when no file exists.
     */
    public static synchronized String getDownloadPath(ChapterInfo pci)
    {
        if (pci != null){
            String bookId = pci.getBookId();
            String bookName = pci.getBookName();
            String safeDirName = ViewUtils.toSafeName(TextUtils.isEmpty(bookName) ? bookId : bookName);
            
            StringBuilder name = new StringBuilder("/download/");
            name.append(safeDirName);
            String title = pci.getTitle();
            String fileName = title.endsWith(".gif") ? title : title+ChapterInfo.getZipSuffix();
            name.append(File.separator).append(fileName);
            return resolveFile(name.toString());
        }
        return null;
    }
    public static synchronized String resolveFile(String fileName)
    {
        // For a .zip name the archive itself is not checked: the unpacked .txt is tried first,
        // then .gif, and the relative name that exists is returned.
        if(fileName.endsWith(".zip")) {
            //免费和收费txt在具体内容
            String content = fileName.replace(".zip", ".txt");
            File file = new File(StoragePaths.resolve(content));
            if(file.exists()) return content;
            
            // 本地检查vip是gif还是txt
            content = fileName.replace(".zip", ".gif");
            file = new File(StoragePaths.resolve(content));
            if(file.exists()) return content;
        } else {
            // Any other name is returned unchanged, but only if that file exists in storage.
            File file = new File(StoragePaths.resolve(fileName));
            if(file.exists()) return fileName;
        }
        return null;
    }
    
    /**
     * The same URL step as loadPage, except that no field changes; only the book's search key is
     * set, and only when the URL is generated. For example, for page 3 a URL with neither pi nor
     * ps gets pi=3, ps=20 and show=binary.
     */
    public static String buildUrl(String url,Book book,String bookId,String bookName,String type,int page) {
        String uri = null;
        if (TextUtils.isEmpty(url) || "11".equals(type)) {// 小说链
            uri = UrlFactory.buildCatalogUrl(bookId, bookName, type, page);
            if (book != null) {
                book.setSearchKey(uri);
            }
        } else {
            StringBuffer param = new StringBuffer(url);
            if (param.indexOf("&pi=") < 0 && param.indexOf("?pi=") < 0) {
                UrlUtil.appendParam(param, "pi", new String[] { "" + page });
            }
            if (param.indexOf("&ps=") < 0 && param.indexOf("?ps=") < 0) {
                UrlUtil.appendParam(param, "ps", new String[] { "20" });
            }
            UrlUtil.appendParam(param, "show", new String[] { "binary" });
            uri = param.toString();
        }
        return uri;
    }
    
    /** Same as {@link #extractZipEntry(String, String)}: unpacks a downloaded chapter archive. */
    public static String extractChapter(String path, String title) {
        return extractZipEntry(path, title);
    }

    /**
     * Non-.zip paths come back unchanged. A .zip is resolved to its primary storage path, or to
     * the fallback path when there is no primary, and its entry is extracted beside it under
     * entryName.
     */
    public static String extractZipEntry(String path, String entryName)
    {
        // 从文件名字获得url
        String rpi = path;
        if (path.endsWith(".zip")){
            String safeName = ViewUtils.toSafeName(path);
            ChapterPathInfo info = StoragePaths.getChapterPathInfo(safeName, 0L);
            String url = info.hasPrimary ? info.primaryPath : info.fallbackPath;
            // 解压缩zip文件
            CompressFileExtractor cfe = new CompressFileExtractor(url);
            String localFile;
            try {
                // An empty archive, or a first entry with no dot, throws here and makes the method
                // return an empty string.
                List alFile = cfe.listEntries();
                String zipEntryFileName = entryName;
                // The new entry name is entryName plus everything from the first dot of the first
                // entry. Example: entry "a.txt" with entryName "12" gives "12.txt".
                String firstEntry = (String) alFile.get(0);
                int beginIndex = firstEntry.indexOf(".");
                zipEntryFileName += firstEntry.substring(beginIndex);
                localFile = url.substring(0, url.lastIndexOf("/"))+"/"+zipEntryFileName;
            } catch (Exception e){
                Logger.error("deCompressZip error @@@@@@@@@");
                rpi = "";
                return rpi;
            }
            // A GIF entry is written to the archive path with .zip replaced by .gif, not to the
            // entryName-based name.
            if(localFile.endsWith(".gif")) 
                localFile = url.replace(".zip", ".gif");
            rpi = cfe.extract(localFile, true);
        }
        return rpi;
    }
    
    /**
     * Shared by all builders: the single preload thread that loadChapter cancels, guarded by lock.
     */
    private static ChapterLoadThread loadThread = null;
    /**
     * Zero-length array used only as a monitor around loadThread.
     */
    private static byte[] lock = new byte[0];
    private static ChapterUrlBuilder instance = null;
    
}
