/*
 * Finds a chapter in a catalog, then either reports an already stored copy, downloads a free
 * chapter, or runs the paid path that may buy, fetch and unpack it. Every outcome is returned as a
 * DownloadResult whose integer result code tells the caller which branch ran. Calls on one
 * instance are serialized on a private lock, and the set of bought chapter ids is loaded once per
 * instance and grown after each purchase the server confirms. Paid chapters take one of three
 * routes: the CmSmsHelper channel, a payment URL handed back to the caller, or an XML purchase
 * request whose reply code picks the outcome.
 */
package com.pelnevex.book.chapterdownload;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.cmreader.ApiResult;
import com.pelnevex.book.bookread.cmreader.CmSmsHelper;
import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.common.UrlHelper;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.download.HttpMethod;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.payment.PaymentFlowHandler;
import com.pelnevex.book.payment.PushSender;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.catalog.DismissCallback;
import com.pelnevex.book.zone.catalog.ResultDialogManager;
import com.pelnevex.book.zone.novelzone.CatalogLoader;
import com.pelnevex.book.zone.novelzone.ChapterInfo;
import com.pelnevex.book.zone.novelzone.ChapterUrlBuilder;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.XmlUtil;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

 /**
  * 章节下载模块
  *
  */
public final class ChapterDownloader {
	/**
	 * Zero-length array used only as the monitor in downloadChapter, so two calls on one
	 * downloader never overlap.
	 */
	private byte[] lock = new byte[0];
	private Activity activity;
	private int bookId;
	
	public ChapterDownloader(Activity activity, int bookId) {
		this.activity = activity;
		this.bookId = bookId;
	}
	
	/**
	 * Cache of bought chapter ids: filled on first use, extended after each confirmed purchase,
	 * and left null if loading fails.
	 */
	private Set<String> purchasedIds;
	/**
	 * Loads only while the cache is null, so a failed load is retried on the next call; the string
	 * book id and the instance's numeric id are both passed on.
	 */
	private Set<String> loadSubscribedIds(String bookId) {
		if (purchasedIds == null) {
			try {
				purchasedIds = PushSender.getPurchasedIds(bookId, this.bookId, false);
			} catch (Exception e) {
				Logger.e(e);
			}
		}
		return purchasedIds;
	}
	
	/**
	 * A chapter counts as bought when either its signature or its chapter id is cached; a null
	 * chapter or a missing cache gives false.
	 */
	private boolean isPurchased(String bookId, ChapterInfo chapter) {
		Set<String> subscribedIds = loadSubscribedIds(bookId);
		return chapter != null && subscribedIds != null
				&& (subscribedIds.contains(chapter.getSignature()) || subscribedIds.contains(chapter.getChapterId()));
	}
	
	/**
	 * Compares chapterId with each entry's chapter index, not its chapter id, and keeps the first
	 * match; with no match it returns code 7 without any network call.
	 */
	public DownloadResult downloadByChapterId(CatalogLoader book,
			ChapterInfo[] chapters, int chapterId, boolean alertOnFailue, DrawableLoader drawableLoader, boolean noAlert) {
		ChapterInfo c = null;
		for (ChapterInfo ci : chapters) {
			if (ci.getChapterIndex() == chapterId) {
				c = ci;
				break;
			}
		}
		if (c == null) {
			DownloadResult ds = new DownloadResult();
			ds.setResultCode(7);
			return ds;
		}
		DownloadResult ds = downloadChapter(book, c, chapters, alertOnFailue, drawableLoader, noAlert);
		return ds;
	}

	private DownloadResult downloadChapter(CatalogLoader book, ChapterInfo chapter, ChapterInfo[] catalog, boolean alertOnFailue, DrawableLoader drawableLoader, boolean noAlert) {
		synchronized (lock) {
	    	DownloadResult result = new DownloadResult();
	    	result.setChapter(chapter);
			// For book "b", title "c1" and a suffix of ".zip", the download target is
			// /download/b/c1.zip and the existence check uses /download/b/c1.txt; a .gif title
			// uses /download/b/c1.gif for both. Every ".zip" in the path is replaced, not only the
			// last one.
			String bookPath = "/download/" + chapter.getBookName();
	        String titlePath = chapter.getTitle();
            if (!titlePath.endsWith(".gif")) {
            	String zipName = titlePath + ChapterInfo.getZipSuffix();
            	titlePath = bookPath + "/" + zipName;
            	bookPath = titlePath.replace(".zip", ".txt");
            } else {
            	titlePath = bookPath + "/" + titlePath;
            	bookPath = titlePath;
            }
			// URLEncoder turns spaces into "+", which are then rewritten as %20, so "ch 1" is
			// appended to the redirect URL as "ch%201".
			String chapterName = URLEncoder.encode(chapter.getChapterName())
					.replace("+", "%20");
			String downloadUrl = book.getRedirectUrl()
					+ chapterName;
            // An existing file returns code 6 with the stored file name and makes no network call.
            if (StoragePaths.exists(bookPath)) { // 已下载过
            	result.setResultCode(6);
				result.setFileName(StoragePaths.getFileName(bookPath));
				result.setPath(downloadUrl);
				return result;
            } else if (chapter.isPaid()) {
            	result = fetchChapter(book, chapter, catalog, titlePath, alertOnFailue, drawableLoader, noAlert);
            	return result;
            } else {
            	ResultMessage rm = null;
    			// Channel books go through CmSmsHelper even when free; other books are fetched by
    			// a plain GET into the target path.
    			if (CmSmsHelper.isChannelCode(chapter.getBookId())) {
    				rm = CmSmsHelper.requestPurchase(chapter.getBookId(), chapter.getSignature(), titlePath);
    			} else {
                	rm = NetworkState.getInstance(HttpMethod.get).download(downloadUrl, titlePath);
    			}
                if (rm != null && rm.getErrorCode() == 0) {
                	String chapterTitle = null;
                	// For channel books the pay-info message, or an empty string, stands in for
                	// the title; otherwise the title is read from the downloaded file.
                	if (CmSmsHelper.isChannelCode(chapter.getBookId())) {
                		chapterTitle = rm.getPayInfo() != null ? rm.getPayInfo().getMessage() : "";
                	} else {
                		chapterTitle = ChapterUrlBuilder.extractChapter(titlePath, chapter.getTitle());
                	}
                    // When no title is found, the downloaded file is deleted and code 12 is
                    // returned; a missing or failed response gives code 8.
                    if (chapterTitle == null) {
                    	File file = new File(StoragePaths.getAbsolutePath(titlePath));
                        if (file.exists()) {
                        	file.delete();
                        }
                        
                    	result.setResultCode(12);
                    } else {
                    	result.setResultCode(6);
        				result.setFileName(chapterTitle);
        				result.setPath(downloadUrl);
                    }
                    return result;
                } else {
                	result.setResultCode(8);
                    return result;
                }
            }
		}
	}
	
	/** 
	 * 下载章节并解压
	 */
	private DownloadResult fetchChapter(CatalogLoader book, ChapterInfo chapter,
			ChapterInfo[] catalog, String outputFileName, boolean alertOnFailue, DrawableLoader drawableLoader, boolean noAlert) {
    	// Pre-fills the result so that every return carries the book, catalog, chapter and output
    	// path; cached is true when there is no book.
    	DownloadResult result = new DownloadResult();	
    	result.setBook(book);
    	result.setCached(book != null ? book.isAllowDirect() : true);
    	result.setChapter(chapter);
    	result.setChapters(catalog);
    	result.setFileName(outputFileName);
    	// Without a session nothing is requested and code 13 is returned, the same code the
    	// server's code 4 produces.
    	if (SessionManager.getSession() == null) {
    		result.setResultCode(13);
    		return result;
    	} else {
    		// Progress is 0 for a bought chapter and otherwise copies the chapter's status.
    		if(isPurchased(chapter.getBookId(), chapter)) { //已购买
    			result.setProgress(0);
    		} else {
    			result.setProgress(chapter.getStatus());
    		}
    	}
    	
		// Channel route: success gives code 6 with the pay-info message as the file name. A
		// failure whose pay-info code is 1, 2 or 3 gives code 100 unless noAlert is set. Anything
		// else sets code 8 and falls through to the final return.
		if (CmSmsHelper.isChannelCode(chapter.getBookId())) {
			String chapterName = URLEncoder.encode(chapter.getChapterName()).replace("+", "%20");
			String downloadUrl = book.getRedirectUrl() + chapterName;
			
			ResultMessage rm = CmSmsHelper.requestPurchase(chapter.getBookId(), chapter.getSignature(), outputFileName);
			if (rm != null) {
				if (rm.getErrorCode() == 0) {
					result.setResultCode(6);
					result.setFileName(rm.getPayInfo() != null ? rm.getPayInfo().getMessage() : "");
					result.setPath(downloadUrl);
					return result;
				} else {
					ApiResult payInfo = rm.getPayInfo();
					if (payInfo != null && !noAlert) {
						if (payInfo.getCode() == 1 || payInfo.getCode() == 2 || payInfo.getCode() == 3) {
				    		result.setResultCode(100);
							result.setFileName(rm.getPayInfo() != null ? rm.getPayInfo().getMessage() : "");
							result.setPath(downloadUrl);
				    		return result;
						}
						result.setResultCode(8);
					} else {
				    	result.setResultCode(8);
					}
				}
			} else {
		    	result.setResultCode(8);
			}
		} else if (ViewUtils.isPaymentEnabled() && alertOnFailue && !isPurchased(chapter.getBookId(), chapter)) {
			result.setUrl(PaymentFlowHandler.formatTemplate(book.getBookId(),chapter.getExtraInfo()).replaceAll("\\s*", ""));
			result.setResultCode(1);
			result.needsPayment = true;
	    	return result;
		} else {
	    	// Server route: requests the chapter's purchase URL and branches on the text of
	    	// resultState/code in the XML reply.
	    	String reqUrl = UrlHelper.buildChapterUrl(book.getPaymentUrl(), chapter.getChapterId());
	    	try {
				Document doc = NetworkState.getInstance(HttpMethod.get).getDocument(reqUrl);
	    		if (doc != null) {
	    			Element el = doc.getDocumentElement();
	    			if (el != null && el.hasChildNodes()) {
	                    String code = XmlUtil.getNodeText(el, "resultState/code");
	                    // On code "0" the signature is added to the cached set before downloading,
	                    // so later isPurchased checks pass without reloading.
	                    if ("0".equals(code)) {
	                    	// 购买成功
	                    	Set<String> set = loadSubscribedIds(chapter.getBookId());
	                    	set.add(chapter.getSignature());
	                    	String itemUrlReturn = XmlUtil.getNodeText(el, "data/item/downloadUrl");
	                        // An empty download URL skips the download, and the result reaches the
	                        // return below with its result code still at the default 0.
	                        if (!TextUtils.isEmpty(itemUrlReturn)) {
	                        	// 对下载地址中的文件名部分进行URL编码
	                        	int slash = itemUrlReturn.lastIndexOf("/");
	                        	int dot = itemUrlReturn.lastIndexOf(".");
	                        	// Only the name between the last slash and the last dot is
	                        	// encoded, so ".../dir/a b.zip" becomes ".../dir/a%20b.zip". The
	                        	// URL is used as given unless there is a dot after a slash at an
	                        	// index above 0.
	                        	if(slash > 0 && dot > slash) {
		                        	String cname = itemUrlReturn.substring(slash + 1, dot);
		                        	cname = URLEncoder.encode(cname, "utf-8").replace("+", "%20");
		                        	StringBuilder sb = new StringBuilder(itemUrlReturn.substring(0, slash + 1));
		                        	sb.append(cname).append(itemUrlReturn.substring(dot));
		                        	itemUrlReturn = sb.toString();
	                        	}
	                        	
	                            ResultMessage rm = NetworkState.getInstance(HttpMethod.get).download(itemUrlReturn, outputFileName);
	                            // On success the title comes from the file and the server's
	                            // returnmsg becomes the result title; a null title deletes the
	                            // file and gives code 12, and a failed download gives code 8.
	                            if (rm != null && rm.getErrorCode() == 0) {
                                    String chapterTitle = ChapterUrlBuilder.extractChapter(outputFileName, chapter.getTitle());
                                    if (chapterTitle == null) {
                                    	File file = new File(StoragePaths.getAbsolutePath(outputFileName));
                                        if (file.exists()) {
                                        	file.delete();
                                        }
                                    	
                                    	result.setResultCode(12);
                                        return result;
                                    } else {
                                    	result.setResultCode(6);
                        				result.setFileName(chapterTitle);
                        				result.setPath(itemUrlReturn);
                        				result.setTitle(XmlUtil.getNodeText(el, "data/item/returnmsg"));
                        				return result;
                                    }
	                            }
	                        	result.setResultCode(8);
	                            return result;
	                        }
	                    } else if (Integer.toString(4).equals(code)) {
	                    	result.setResultCode(13);
	                    	return result;
						} else if (Integer.toString(10).equals(code)) {
		    				DismissCallback callback = new CancelCallback(this, result);
		    				DialogInterface.OnClickListener listener = new CancelClickListener(this);
		    				ResultMessage rm = PushSender.parseResult(el, code);
							DialogBuilder builder = ResultDialogManager.getInstance().showResultDialog(activity, drawableLoader, rm , listener, callback, false);
	                    	result.setResultCode(15);
			    	    	result.setDialog(builder);
							return result;
	                    } else {
	                    	// Any other code builds a dialog titled with the description, with an
	                    	// OK button that dismisses it and a message joining every error text
	                    	// with no separator, and returns code 4.
	                    	String msg = XmlUtil.getNodeText(el,
	                                "resultState/description");
	            			DialogBuilder dialog = new DialogBuilder(activity)
	            					.setTitle(msg);
	            			result.setResultCode(4);
	        		    	dialog.setPositiveButton(R.string.ok, new DismissClickListener(this));
		                    List<Element> errorList = XmlUtil.getElements(el,
		                            "resultState/errorList/error");
		                    if (errorList != null && !errorList.isEmpty()) {
		                        StringBuilder sb = new StringBuilder();
		                        for (Element errorItem : errorList) {
		                            sb.append(XmlUtil.getText(errorItem));
		                        }
		                		dialog.setMessage(sb);
		                    }
	                    	result.setDialog(dialog);
	                        return result;
	                    }
	    			}
	    			// Reached when the root element is missing or has no children, or when code
	    			// "0" came with no download URL; the code keeps whatever was set so far.
	    			return result;
	    		}
			} catch (Exception e) {
				Logger.e(e);
			}
			// A null document, or any exception while requesting or parsing, ends with code 10.
			result.setResultCode(10);
	    	return result;
		}
    	return result;
    }
}
