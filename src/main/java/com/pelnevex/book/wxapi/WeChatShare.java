/*
 * The entry point for WeChat sharing from an activity. Each public share method starts one
 * AsyncTask that receives this object and reads its api and activity fields. The static helpers do
 * the tasks' shared work: the link-size check, UTF-8 truncation, downloading and parsing book
 * details, and file caching. Book details and covers are cached for three days under
 * /temp/weixin/<resId> and retried once on a failed download. Most helpers log exceptions and
 * return null, false or the input instead of throwing.
 */
package com.pelnevex.book.wxapi;

import android.app.Activity;
import android.text.TextUtils;

import com.pelnevex.book.AppConfig2;
import com.pelnevex.book.BookUrls;
import com.pelnevex.book.bookread.model.BookInfo;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.download.HttpMethod;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.share.account.ShareData;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.XmlUtil;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class WeChatShare {

    /**
     * Read once when the class loads; the same id creates the API here and is passed to
     * registerApp before each send.
     */
    public static final String APP_ID = AppConfig2.getInstance().wxAppId;
    /**
     * Null when creation throws, in which case the tasks report a send failure, code 1.
     */
    IWXAPI api;
    /**
     * The host activity on which the tasks show progress and which they may finish.
     */
    Activity activity;

    /**
     * The only way to build an instance; the API object is created with the given activity.
     */
    public static WeChatShare newInstance(Activity activity) {
        return new WeChatShare(activity);
    }

    private WeChatShare(Activity activity) {
        super();
        this.activity = activity;
        try {
            api = WXAPIFactory.createWXAPI(this.activity, APP_ID);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Starts a task that sends the book to a single chat, and AsyncTask.execute must be called on
     * the main thread. adLinkUrl becomes the shared page link.
     */
    public final void shareBookToSession(String resType, String resId, String adLinkUrl) {
        new BookSessionShareTask(this, resType, resId, adLinkUrl).execute();
    }

    /**
     * Works like shareBookToSession but uses the timeline scene.
     */
    public final void shareBookToTimeline(String resType, String resId, String adLinkUrl) {
        new BookTimelineShareTask(this, resType, resId, adLinkUrl).execute();
    }

    public final void shareText(String shareInfo, int wxScene) {
        new TextShareTask(this, shareInfo, wxScene).execute();
    }

    /**
     * The task recycles the item's thumbnail.
     */
    public final void shareItem(ShareData shareItem, int wxScene) {
        new ShareItemTask(this, shareItem, wxScene).execute();
    }

    /**
     * Returns event followed by the current millisecond clock value; a null or empty event yields
     * the bare millisecond value.
     */
    static String buildTransactionId(String event) {
        return TextUtils.isEmpty(event) ? String.valueOf(System.currentTimeMillis()) : (new StringBuilder())
                .append(event).append(System.currentTimeMillis()).toString();
    }

    /**
     * True only for a non-empty url of at most 10240 UTF-8 bytes: 3000 three-byte characters (9000
     * bytes) pass, while 3500 (10500) fail. Null, empty or an encoding error yields false.
     */
    static boolean fitsWxLimit(String url) {
        boolean fits = false;
        try {
            if (!TextUtils.isEmpty(url)) {
                fits = url.getBytes("UTF-8").length <= 10240;
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return fits;
    }

    /**
     * Returns text unchanged when it fits; a null text is logged and returned as null.
     */
    static String truncateUtf8(String text, int maxBytes) {
        try {
            if (text.getBytes("UTF-8").length > maxBytes) {
                // cut before the first prefix that no longer fits together with the ellipsis
                for (int i = 1; i < text.length(); i++) {
                    // With maxBytes 10 and "abcdefghijkl" (12 bytes), i = 8 gives 8 + 3 > 10, so
                    // the result is "abcdefg" plus the 3-byte ellipsis, 10 bytes. If even the
                    // first character overflows, only the ellipsis is returned.
                    if (text.substring(0, i).getBytes("UTF-8").length + "\u2026".getBytes("UTF-8").length > maxBytes) {
                        return (new StringBuilder()).append(text.substring(0, i - 1)).append("\u2026").toString();
                    }
                }
                // Reached only if no prefix overflows, in which case the text comes back uncut.
                return text;
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return text;
    }

    /**
     * Downloads the book-details XML for resType and resId, caches it at
     * /temp/weixin/<resId>/BookInfo.xml and maps its data element into a BookInfo whose url is
     * paraAdLink. Returns null when the download, the parse or the status check fails. The cached
     * file is deleted on a parse error, a result code other than "0" or a missing data element, so
     * the next call fetches it again.
     */
    static BookInfo loadBookInfo(String paraResType, String paraResId, String paraAdLink) {
        BookInfo bookInfo = null;
        try {
            String bookInfoUrl = (new StringBuilder(UrlUtil.buildUrl(BookUrls.resourceDataExtend1003Url))).
                     append("&resType="+paraResType).append("&resId="+paraResId).toString();
            // 20971520 equals 20 * 1024 * 1024, the same value the cover path passes.
            File bookInfoXmlFile = fetchCachedFile(bookInfoUrl, StoragePaths.getPath((new StringBuilder(
                    String.valueOf(weixinTempPath(paraResId)))).append("/BookInfo.xml").toString(), 20971520));
            if(bookInfoXmlFile != null){
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder = factory.newDocumentBuilder();
                // never resolve external entities of the downloaded file
                docBuilder.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });
                Document doc;
                try {
                    doc = docBuilder.parse(bookInfoXmlFile);
                } catch (SAXException e) {
                    bookInfoXmlFile.delete();
                    // Rethrown after the delete so the outer catch logs it and null is returned.
                    throw e;
                }
                if(doc != null){
                    Element root = doc.getDocumentElement();
                    String statusCode = XmlUtil.getChildText(root, "resultState/code");
                    if(TextUtils.isEmpty(statusCode) == false && "0".equals(statusCode)){
                        Element dataE = XmlUtil.getChildElement(root, "data");
                        if(dataE != null){
                            bookInfo = new BookInfo();
                            bookInfo.setBookName(XmlUtil.getChildText(dataE, "bookname"));
                            bookInfo.setAuthor(XmlUtil.getChildText(dataE, "author"));
                            bookInfo.setResId(paraResId);
                            bookInfo.setResType(paraResType);
                            bookInfo.setImageUrl(XmlUtil.getChildText(dataE, "imgurl"));
                            bookInfo.setUrl(paraAdLink);
                            bookInfo.setIntroduction(XmlUtil.getChildText(dataE, "introduction"));
                        }else{
                            bookInfoXmlFile.delete();
                        }
                    }else{
                        bookInfoXmlFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return bookInfo;
    }

    /**
     * Returns the file at cachePath, downloading url into it when it is missing or empty. Returns
     * null when cachePath is empty or both download attempts fail.
     */
    static File fetchCachedFile(String url, String cachePath) {
        File cacheFile = null;
        if (!TextUtils.isEmpty(cachePath)) {
            cacheFile = new File(cachePath);
            // 3 * 24 * 3600 * 1000 is 259200000 ms, three days, which still fits in an int; an
            // older file is deleted so it is fetched again.
            if (cacheFile.exists() && cacheFile.isFile() && (System.currentTimeMillis() - cacheFile.lastModified()) >= (long) (3 * 24 * 3600 * 1000)) {
                cacheFile.delete();
            }
            // Because of the short-circuit &&, the download runs only when the file is absent or
            // empty. A non-zero code counts as failure, after which the partial file is removed
            // and one retry follows.
            if ((!cacheFile.exists() || cacheFile.length() == 0L)
                    && NetworkState.getInstance(HttpMethod.get).download(url, cachePath, true, -1).getCode() != 0) {
                cacheFile.delete();
                if (NetworkState.getInstance(HttpMethod.get).download(url, cachePath, true, -1).getCode() != 0) {
                    cacheFile.delete();
                    cacheFile = null;
                }
            }
        }
        return cacheFile;
    }

    /**
     * For resId "42" this returns "/temp/weixin/42", and a null resId gives "/temp/weixin/null".
     */
    static String weixinTempPath(String resId) {
        return (new StringBuilder(String.valueOf("/temp/weixin"))).append("/").append(resId).toString();
    }
}
