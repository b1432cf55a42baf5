/*
 * Holds one download's record (url, save path, type, state, flags and names) as an Android Binder
 * that is also Parcelable, so it can travel in intents and across processes. Static helpers turn a
 * type number into its display name and save folder and back, and buildSavePath joins the resolved
 * folder with a file name. Many IDownloadData getters and setters share the same few fields, so a
 * value written under one name is read back under others. When a download ends, onDownloadFinished
 * picks an action by type: handing the record to the front screen, unpacking zips, moving and
 * opening files, broadcasting, or showing a toast.
 */
package com.pelnevex.book.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.browser.compressfile.CompressFileExtractor;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.bookflip.PlaySettings;
import com.pelnevex.book.plugin.PlugInDetailActivity;
import com.pelnevex.book.plugin.PlugInDownloadCenterActivity;
import com.pelnevex.book.plugin.PlugInFileHelper;
import com.pelnevex.book.setting.color.TypefaceActivity;
import com.pelnevex.book.setting.color.TypefaceUtils;
import com.pelnevex.book.util.StringUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.book.zone.PyhDetailActivity;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.novelzone.ChapterUrlBuilder;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class DownloadData extends Binder implements Parcelable, IDownloadData {
	
    /**
     * Resolved once from ApplicationInit.appContext when the class loads, so that context must
     * already be set before anything touches DownloadData. Apart from TYPE_NAME_BOOK, each of
     * these strings is one that typeOfName matches and typeName returns.
     */
    public static final String TYPE_NAME_AUDIO = ApplicationInit.appContext.getString(2131362048);
	public static final String TYPE_NAME_BOOK = ApplicationInit.appContext.getString(2131362050);
	public static final String TYPE_NAME_MAGAZINE = ApplicationInit.appContext.getString(2131362051);
	public static final String TYPE_NAME_NEWS = ApplicationInit.appContext.getString(2131362052);
	public static final String TYPE_NAME_VIDEO = ApplicationInit.appContext.getString(2131362043);
	public static final String TYPE_NAME_APK = ApplicationInit.appContext.getString(2131362045);
	public static final String TYPE_NAME_LIB = ApplicationInit.appContext.getString(2131362053);
	public static final String TYPE_NAME_PICTURE = ApplicationInit.appContext.getString(2131362046);
	public static final String TYPE_NAME_CAMERA = ApplicationInit.appContext.getString(2131362044);
	public static final String TYPE_NAME_SCREEN_RECORDER = ApplicationInit.appContext.getString(2131362047);
	public static final String TYPE_NAME_MEDALS = ApplicationInit.appContext.getString(2131362054);

	private int mode;
	/**
	 * Used only by type 18 in onDownloadFinished, as the broadcast's extra and its package: uri;
	 * null by default.
	 */
	private String packageName;
	
	/**
	 * Written by setRetryCount and read by getRetryCount.
	 */
	private int size;
	/**
	 * Shared by setState and setPriority, and read by getState and getTotalPages; for type 1,
	 * onDownloadFinished opens the file when it is 1.
	 */
	private int status;
	/**
	 * Written by setSessionId and read by getSessionId and getStatus; a value of 1 on a type-13
	 * download skips the hand-off to the front screen.
	 */
	private int option;
	/**
	 * Download type, written by setDownloadedCount, setTotalPages and setType and read by
	 * getDownloadedCount and getType; it picks the branch in onDownloadFinished and the folder in
	 * computeSavePath.
	 */
	private int type;
	
	/**
	 * Written by setBookId and setResourceId, and read by getBookId.
	 */
	private String mimeType;
	/**
	 * Written by setAuthor and read by getAuthor.
	 */
	private String title;
	
	/**
	 * Written by setLanguage and read by getLanguage.
	 */
	private String extra;

	/**
	 * Written by setEncoding, setTaskId and setDownloadUrl, and read by getEncoding, getTaskId and
	 * getFormat; type 1 uses it as the key for the gift table lookup.
	 */
	private String sourceName;
	
	/**
	 * Type 1 compares this against one fixed string resource to decide whether to open the
	 * finished file.
	 */
	private String sourceUrl;

	/**
	 * Written by setChapterCount and read by getChapterCount; starts at -1.
	 */
	private int taskId;
	/**
	 * Written by setMessage and read by getMessage; null until set.
	 */
	private String thumbUrl;
	
	/**
	 * Written by setFilePath and read by getFilePath, getLastError and getId.
	 */
	private String fileName;
	/**
	 * Written by setVersion and setName and read by getVersion. It serves as the file name in
	 * computeSavePath, as the extractor's last argument for fonts, and as the name shown in
	 * toasts.
	 */
	private String cachePath;
	/**
	 * Written by setBookName and setTitle and read by getBookName; onDownloadFinished does nothing
	 * while it is empty.
	 */
	private String filePath;
	private int errorCode;

	/**
	 * Like userName and progress, this field is not written to the parcel, so a copy rebuilt
	 * through CREATOR has it null.
	 */
	private String coverUrl;
	private String userName;
	/** Tenths of a percent done. */
	private int progress;
	


	public final int getMode() {
		return mode;
	}
	public final void setMode(int mode) {
		this.mode = mode;
	}
	
    public final String getPackageName() {
		return packageName;
	}
	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
    /**
     * Maps a name back to its type number. A numeric string is parsed as is, each known name gives
     * the number typeName returns it for, and null, empty or unmatched text gives 0. For example,
     * the string typeName(9) returns maps back to 9, while the name typeName gives for 13 has no
     * branch here and yields 0.
     */
    public static int typeOfName(final String typeString) {
        int downloadType = 0;
        if (!TextUtils.isEmpty(typeString)) {
            if (StringUtil.isNumeric(typeString)) {
                downloadType = Integer.valueOf(typeString);  
            } else if (ApplicationInit.appContext.getString(2131362043).equals(typeString)) {
                downloadType = 5;
            } else if (ApplicationInit.appContext.getString(2131362046).equals(typeString)) {
                downloadType = 9;
            } else if (ApplicationInit.appContext.getString(2131362044).equals(typeString)) {
                downloadType = 10;
            } else if (ApplicationInit.appContext.getString(2131362045).equals(typeString)) {
                downloadType = 7;
            } else if (ApplicationInit.appContext.getString(2131362048).equals(typeString)) {
                downloadType = 1;
            } else if (ApplicationInit.appContext.getString(2131362051).equals(typeString)) {
                downloadType = 3;
            } else if (ApplicationInit.appContext.getString(2131362052).equals(typeString)) {
                downloadType = 4;
            } else if (ApplicationInit.appContext.getString(2131362053).equals(typeString)) {
            	downloadType = 8;
            } else if (ApplicationInit.appContext.getString(2131362047).equals(typeString)) {
            	downloadType = 11;
            } else if (ApplicationInit.appContext.getString(2131362054).equals(typeString)) {
                downloadType = 12;
            } else if (ApplicationInit.appContext.getString(2131362396).equals(typeString)) {
                downloadType = 14;
            } else if (ApplicationInit.appContext.getString(2131362397).equals(typeString)) {
                downloadType = 15;
            } else if (ApplicationInit.appContext.getString(2131362398).equals(typeString)) {
                downloadType = 16;
            } else if (ApplicationInit.appContext.getString(2131362399).equals(typeString)) {
                downloadType = 18;
            }
        }
        
        return downloadType;

    }
    
    
    /**
     * Inverse of typeOfName for the numbers it knows. Type 13 also has a name here, and any other
     * number, including 0, 2, 6 and 17, gets one shared default name.
     */
    public static String typeName(final int downloadType) {
        final String typeName;
        switch (downloadType) {
        case 1:
            typeName = ApplicationInit.appContext.getString(2131362048);
            break;
        case 3:
            typeName = ApplicationInit.appContext.getString(2131362051);
            break;
        case 4:
            typeName = ApplicationInit.appContext.getString(2131362052);
            break;
        case 5:
            typeName = ApplicationInit.appContext.getString(2131362043);
            break;
        case 7:
            typeName = ApplicationInit.appContext.getString(2131362045);
            break;
        case 8:
            typeName = ApplicationInit.appContext.getString(2131362053);
            break;
        case 9:
            typeName = ApplicationInit.appContext.getString(2131362046);
            break;
        case 10:
            typeName = ApplicationInit.appContext.getString(2131362044);
            break;
        case 11:
        	typeName = ApplicationInit.appContext.getString(2131362047);
            break;            
        case 12:
            typeName = ApplicationInit.appContext.getString(2131362054);
            break;
        case 13:
            typeName = ApplicationInit.appContext.getString(2131362227);
            break;
        case 14:
            typeName = ApplicationInit.appContext.getString(2131362396);
            break;
        case 15:
            typeName = ApplicationInit.appContext.getString(2131362397);
            break;
        case 16:
            typeName = ApplicationInit.appContext.getString(2131362398);
            break;
        case 18:
            typeName = ApplicationInit.appContext.getString(2131362399);
            break;
        default:
            typeName = ApplicationInit.appContext.getString(2131362055);
            break;
        }
        return typeName;
    }
	
    /**
     * Type 0 uses the literal folder download. Any other type uses its display name, so every type
     * without a case of its own shares the default name's folder.
     */
    public static String typeFolder(final int typeValue) {
        String path;
        
        if (typeValue == 0) {
            path = "download";
        } else {
            path = typeName(typeValue);
        }
        
        return path;
    }
	
    /**
     * builds the save path of a download; an empty file name is replaced by the current time
     * @param fileName the file name
     * @param downloadType the download type
     * @return the save path
     */
    public static String buildSavePath(final String fileName, final int downloadType) {
        String saveFolder;
        
        // Types 13 and 17 save at the top of the storage root. Other types get a folder named
        // after them; for example, type 9 gives typeName(9) followed by the separator.
        if (downloadType == 13 
                || downloadType == 17) {
            saveFolder = File.separator;
        } else {
            saveFolder = typeFolder(downloadType) + File.separator;
        }
        
        
        // The file name is appended straight onto the directory StoragePaths returns, with no
        // separator added here.
        String path = StoragePaths.resolveDir(saveFolder, 20971520L);
        
        final StringBuffer realName = new StringBuffer();
        
        realName.append(path);
        
        if (TextUtils.isEmpty(fileName)) {
            realName.append(System.currentTimeMillis());
        } else {
            realName.append(fileName);
        }
        
        return realName.toString();
    }
	
	
	/**
	 * Uses getVersion as the file name and getDownloadedCount as the type, so an empty version
	 * falls back to a time-based name.
	 */
	public final String computeSavePath() {
		return buildSavePath(getVersion(), getDownloadedCount());
	}
	
    /**
     * Parcelable requires this creator; it rebuilds records through the Parcel constructor, which
     * is how DownloadDialogActivity gets its copy.
     */
    public static final Parcelable.Creator<DownloadData> CREATOR = new DownloadDataCreator();

    
	/**
	 * Most strings start empty rather than null. taskId and errorCode start at -1; status, option,
	 * mode and type start at 0; sourceUrl, thumbUrl and packageName start null.
	 */
	public DownloadData() {
        title = "";
		filePath = "";
		taskId = -1;
		
		fileName = "";
		
		cachePath = "";
		sourceName = "";
		extra = "";
		
		errorCode = -1;
		mimeType = "";
		status = 0;
		thumbUrl = null;
		option = 0;
		mode = 0;
		packageName = null;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field in
	 * one method without the other shifts every later value.
	 */
	public DownloadData(Parcel in) {
        taskId = in.readInt();
		type = in.readInt();
		sourceUrl = in.readString();
		thumbUrl = in.readString();
		fileName = in.readString();
		cachePath = in.readString();
		
		title = in.readString();
		sourceName = in.readString();
		extra = in.readString();
        filePath = in.readString();         
        errorCode = in.readInt();
		
        mimeType = in.readString();
        size = in.readInt();
        status = in.readInt();
        option = in.readInt();
        mode = in.readInt();
        packageName = in.readString();
    }

    @Override
    public final void setFilePath(final String path) {
        fileName = path;
    }
    
    @Override
    public final void setAuthor(final String userName) {
        title = userName;
    }
    
    @Override
    public final void setBookId(final String bookId) {
        mimeType = bookId;
    }
    
    @Override
    public final void setBookName(final String bookName) {
        filePath = bookName;
    }
    
    @Override
    public final void setChapterCount(final int chapterCount) {
        taskId = chapterCount;
    }
    
    public final void setSourceUrl(final String url) {
        sourceUrl = url;
    }
    
    public final void setEncoding(final String encoding) {
        sourceName = encoding;
    }
    
    public final void setErrorCode(final int errorCode) {
        this.errorCode = errorCode;
    }
    
    @Override
    public final void setLanguage(final String lang) {
        extra = lang;
    }
    
    public final void setMessage(final String message) {
        thumbUrl = message;
    }
    
    @Override
    public final void setRetryCount(final int retryCount) {
        size = retryCount;
    }
    
    @Override
    public final void setSessionId(final int sessionId) {
        option = sessionId;
    }
    
    @Override
    public final void setState(final int state) {
        status = state;
    }
    
    public final void setDownloadedCount(final int downloadedCount) {
        type = downloadedCount;
    }
    
    public final void setVersion(final String version) {
        cachePath = version;
    }
	
	public final String getFilePath() {
		return fileName;
	}
	
	public final String getAuthor() {
		return title;  
	}


	public final String getBookId() {
		return mimeType;
	}


	@Override
	public final String getBookName() {
		return filePath;
	}



	public final int getChapterCount() {
		return taskId;
	}


	@Override
	public final String getSourceUrl() {
		return sourceUrl;
	}


	@Override
	public final String getEncoding() {
		return sourceName;
	}


	@Override
	public final int getErrorCode() {
		return errorCode;
	}


	public final String getLanguage() {
		return extra;
	}


	@Override
	public final String getMessage() {
		return thumbUrl;
	}


	@Override
	public final int getRetryCount() {
		return size;
	}


	public final int getSessionId() {
		return option;
	}


	@Override
	public final int getState() {
		return status;
	}


	@Override
	public final int getDownloadedCount() {
		return type;
	}

	@Override
	public final String getVersion() {
		return cachePath;
	}

	// The members below are those of IDownloadData (and of its callers) that keep the download's
	// url, save path, type, key and state in the fields the methods above read: the url in
	// sourceName (getEncoding), the save path in filePath (getBookName), the type in type
	// (getDownloadedCount), the key "type_name" in fileName (getFilePath) and the state in
	// status (getState).

	@Override
	public final String getTaskId() {
		return sourceName;
	}

	/** Sets the url the file is downloaded from. */
	@Override
	public final void setTaskId(final String url) {
		sourceName = url;
	}

	public final void setDownloadUrl(final String url) {
		sourceName = url;
	}

	/** The url, whose ending gives the file's format. */
	@Override
	public final String getFormat() {
		return sourceName;
	}

	/** Sets the path the file is saved to. */
	@Override
	public final void setTitle(final String path) {
		filePath = path;
	}

	/** Sets the name the file is saved as (getVersion), which the download's key is made of. */
	public final void setName(final String name) {
		cachePath = name;
	}

	/** The state (getState), as the shelf reads it: 0 queued, 1 stopped, 3 paused, 5 failed. */
	@Override
	public final int getTotalPages() {
		return status;
	}

	/** Sets the download's type. */
	@Override
	public final void setTotalPages(final int downloadType) {
		type = downloadType;
	}

	public final int getType() {
		return type;
	}

	public final void setType(final int downloadType) {
		type = downloadType;
	}

	/** The download's key, "type_name". */
	@Override
	public final String getLastError() {
		return fileName;
	}

	public final String getId() {
		return fileName;
	}

	/** Sets the store's id of the book, the one getBookId reads. */
	public final void setResourceId(final String id) {
		mimeType = id;
	}

	@Override
	public final String getCoverUrl() {
		return coverUrl;
	}

	@Override
	public final void setCoverUrl(final String url) {
		coverUrl = url;
	}

	@Override
	public final void setUserName(final String name) {
		userName = name;
	}

	/** Sets the state getState reads: 0 queued or running, 1 removed, 2 finished, 3 paused. */
	@Override
	public final void setPriority(final int value) {
		status = value;
	}

	/** The action flags setSessionId keeps. */
	@Override
	public final int getStatus() {
		return option;
	}

	public final int getProgress() {
		return progress;
	}

	public final void setProgress(final int value) {
		progress = value;
	}

	/**
	 * Resolves both paths canonically, so .. segments and symbolic links are followed, then tests
	 * whether the entry lands under the base directory. A separator is appended before comparing
	 * so that a sibling such as /data/lib2 does not count as inside /data/lib. For example, base
	 * /data/lib with entry ../x resolves to /data/x and gives false. An IOException while
	 * resolving is logged and treated as outside.
	 */
	private static boolean staysInside(final String baseDir, final String entryName) {
		try {
			final String base = new File(baseDir).getCanonicalPath();
			final String target = new File(baseDir, entryName).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			Logger.error(e);
			return false;
		}
	}

	/**
	 * Looks up the href stored for this url in DownloadGiftDb. On any exception it logs and
	 * returns the empty string, and the finally block closes the database whether or not the
	 * lookup succeeded.
	 */
	private static String readTextOf(Activity context, String href) {
		String giftText = "";
		DownloadGiftDb giftDb = null;
		try {
		    giftDb = new DownloadGiftDb(context);
			giftDb.open();
			giftText = giftDb.getGiftHref(href);
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (giftDb != null) {
				giftDb.close();
			}
		}
		
		return giftText;
	}


	/**
	 * Runs the end-of-download action for getDownloadedCount, but only when the save path from
	 * getBookName is set. Most branches return on their own; type 6, type 13 with session flag 1,
	 * and any type without a case break out to the shared toast at the end.
	 */
	public final void onDownloadFinished() {
	    String message = null;
		
		if (!TextUtils.isEmpty(getBookName())) {
			switch (getDownloadedCount()) {
			case 1: {
                // For type 1, the front screen either clears its right-side image text, when it is
                // a PyhDetailActivity, or has the stored href for this url dispatched as an
                // action.
                final BaseActivity curActivity = ActivityStack.getInstance().findLastActivity();
                if (curActivity != null) {
                    if (curActivity instanceof PyhDetailActivity) {
                        ((PyhDetailActivity)curActivity).clearRightImgText();
                    } else {
                        final NdActionDispatcher actionsDispatcher = NdActionDispatcher.create(curActivity);
        
        				final String href = readTextOf(curActivity, getEncoding());
        				actionsDispatcher.handleUrl(href, true);
                    }
                }				

				// Afterwards the file is opened only when the state is 1 or the source url equals
				// one fixed string resource; either way, type 1 skips the closing toast.
				if (getState() == 1 || ApplicationInit.appContext.getString(2131362049)
						.equals(getSourceUrl())) {
				    ViewUtils.openFile(ApplicationInit.appContext, getBookName());
				}
				return;
			}
			case 6: {
			    // a bought chapter comes zipped: its words are taken out beside it, as the reader's
			    // own fetch of a sold chapter does
			    final String zip = getBookName();
			    // For example, /x/ch1.zip is unpacked with the name ch1, which is the file name
			    // minus its four-character .zip ending; a path that is not a zip is left as is.
			    if (zip.toLowerCase(Locale.getDefault()).endsWith(".zip")) {
			        final String title = new File(zip).getName();
			        ChapterUrlBuilder.extractChapter(zip, title.substring(0, title.length() - 4));
			    }
			    break;
			}
			case 5:
			case 7:
			case 9:
			case 10:
			case 13:
			    {
			        // Every type here except 13 with session flag 1 is handed to the front
			        // screen's onDownloadComplete. When no screen is showing, or it is finishing,
			        // the record goes instead to DownloadDialogActivity, started as a new task.
			        if (getDownloadedCount() != 13 || getSessionId() != 1) {
    			        final BaseActivity activity = ActivityStack.getInstance().findLastActivity();
    			        
    			        if (activity != null && !activity.isFinishing()) {
    			            activity.onDownloadComplete(this);
    			        } else {
    			            // With no screen in front, the dialog activity tells of the download.
    			            Intent intent = new Intent(ApplicationInit.appContext, DownloadDialogActivity.class);
    			            // The record travels as a parcel, so coverUrl, userName and progress
    			            // do not reach the dialog.
    			            intent.putExtra("code_download_data", (Parcelable) this);
    			            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			            ApplicationInit.appContext.startActivity(intent);
    			        }
    			        return;
			        }
			    }
			    break;

			case 12: {
			    // Type 12 goes to a font screen or download-center screen found with
			    // TypefaceActivityFilter, if one is open; otherwise the archive is unpacked into
			    // TypefaceUtils.fontDir here.
			    final BaseActivity fontActivity = ActivityStack.getInstance().findActivity(new TypefaceActivityFilter(this));
			    
			    if (fontActivity != null && fontActivity instanceof TypefaceActivity) {
			        ((TypefaceActivity)fontActivity).handleDownload(this);
			    } else if (fontActivity != null && fontActivity instanceof PlugInDownloadCenterActivity) {
		            ((PlugInDownloadCenterActivity)fontActivity).startDownload(this);
			    } else {
			        ResultMessage result = null;
			        
			        if ((new File(getBookName())).exists()) {
			            result = CompressFileExtractor.extract(getBookName(), TypefaceUtils.fontDir, getVersion());
			        }
	                
	                // The toast prefers the extractor's message. Failing that, it shows a success
	                // text naming getVersion when the error code is 0, and a default text when
	                // there was no file or the code was non-zero.
	                String text = ApplicationInit.appContext.getString(2131361952); 
	                
	                if (result != null) {
    	                message = result.getMessage();
    	                
    	                if (result.getErrorCode() == 0) {
    	                    text = ApplicationInit.appContext.getString(2131362141, getVersion());
    	                }
	                }
	                
	                ToastUtil.show(!TextUtils.isEmpty(message) ? message : text);
			    }
	            return;
			}
			case 14: {
			    (new File(PlugInFileHelper.libDir)).mkdirs();
			    final BaseActivity activity = ActivityStack.getInstance().findActivity(new PluginDetailActivityFilter(this));
			    
			    if (activity != null && activity instanceof PlugInDetailActivity) {
                    ((PlugInDetailActivity)activity).installPlugIn(this);
                } else if (activity != null && activity instanceof PlugInDownloadCenterActivity) {
                    ((PlugInDownloadCenterActivity)activity).onDownloadFinished(this);
                } else {
                    // With no plugin screen open, an apk is moved to the fixed plugin apk path and
                    // opened, and a zip has its first entry copied into the library folder.
                    if (getBookName().toLowerCase(Locale.getDefault()).endsWith(".apk")) {
                        
                        final File file = new File(getBookName());
                        if (file.exists() && file.isFile()) {
                            
                            //同一个apk 路径固定化
                            final File rename = new File(PlugInFileHelper.getPlugInApkPath());
                            file.renameTo(rename);
                            ViewUtils.openFile(ApplicationInit.appContext, rename.getAbsolutePath());
                        }
                    } else if (getBookName().toLowerCase(Locale.getDefault()).endsWith(".zip")) {
                        ResultMessage result = new ResultMessage(-90);
            
                        if (this != null) {
                            final File zip  = new File(getBookName());
                            if (zip.exists()) {
                                final CompressFileExtractor unZip = new CompressFileExtractor(getBookName());
                                // destDir is the zip's own folder with a trailing separator, and
                                // the copy source is that folder joined with the first listed
                                // entry name.
                                final String destDir = getBookName().substring(0, getBookName().lastIndexOf(File.separator)) + File.separator;
                                final String unZipInfo = (String) unZip.listEntries().get(0);
                                Logger.debug("unZipInfo: " + destDir + unZipInfo);
                                result = CompressFileExtractor.extract(getBookName(), null, null);
                                
                                // The copy happens only when extraction returned 0 and the entry
                                // name, checked by staysInside, resolves inside both the zip's
                                // folder and the library folder; otherwise a failure toast names
                                // getVersion.
                                if (result.getErrorCode() == 0 && staysInside(destDir, unZipInfo)
                                        && staysInside(PlugInFileHelper.libDir, unZipInfo)) {
                                    AssetCopier.copy((destDir + unZipInfo), PlugInFileHelper.libDir+ unZipInfo);
                                    ToastUtil.show(2131362406, new Object[]{getVersion()});
                                } else {
                                    ToastUtil.show(2131362407, new Object[]{getVersion()});
                                }
                            } else {
                                ToastUtil.show(2131362407, new Object[]{getVersion()});
                            }
                        }
                    }
                }    
	            return;
			}
			case 15: {
                final File file = new File(getBookName());
                if (file.exists() && file.isFile()) {
                    // Type 15 moves the file to PlaySettings.getPluginPath and opens it from
                    // there; a missing file does nothing and shows no toast.
                    final File rename = new File(PlaySettings.getPluginPath());
                    file.renameTo(rename);
                    ViewUtils.openFile(ApplicationInit.appContext, rename.getAbsolutePath());
                }
                return;
			}
			case 16: {
                // Type 16 runs the same zip check and copy into the plugin library as type 14, and
                // on success also tells an open, non-finishing TextViewerActivity; a path that is
                // not a zip does nothing.
                if (getBookName().toLowerCase(Locale.getDefault()).endsWith(".zip")) {
                    ResultMessage result = new ResultMessage(-90);
        
                    if (this != null) {
                        final File zip  = new File(getBookName());
                        if (zip.exists() && zip.isFile()) {
                            final CompressFileExtractor unZip = new CompressFileExtractor(getBookName());
                            final String destDir = getBookName().substring(0, getBookName().lastIndexOf(File.separator)) + File.separator;
                            final String unZipInfo = (String) unZip.listEntries().get(0);
                            Logger.debug("unZipInfo: " + destDir + unZipInfo);
                            result = CompressFileExtractor.extract(getBookName(), null, null);
                            
                            if (result.getErrorCode() == 0 && staysInside(destDir, unZipInfo)
                                    && staysInside(PlugInFileHelper.libDir, unZipInfo)) {
                                AssetCopier.copy((destDir + unZipInfo), PlugInFileHelper.libDir+ unZipInfo);
                                ToastUtil.show(2131362406, new Object[]{getVersion()});
                                
                                final BaseActivity lastActivity = ActivityStack.getInstance().findLastActivity();
                                
                                if (lastActivity != null && lastActivity instanceof TextViewerActivity) {
                                    if (!lastActivity.isFinishing()) {
                                        lastActivity.onDownloadComplete(this);
                                    }
                                }
                            } else {
                                ToastUtil.show(2131362407, new Object[]{getVersion()});
                            }
                        } else {
                            ToastUtil.show(2131362407, new Object[]{getVersion()});
                        }
                    }
                }
			    
                return;
			}
			case 17: {
                String name = getVersion();
                
                // A .qdo ending is cut off before display, so novel.qdo shows as novel. With a
                // name, the toast joins a formatted line holding it to a second fixed text;
                // without one, only the fixed text is shown.
                if (!TextUtils.isEmpty(name) && name.endsWith(".qdo")) {
                    String[] parts = name.split(".qdo");
                    if (parts != null && parts.length > 0) {
                        name = parts[0];
                    }
                }
                
                if (!TextUtils.isEmpty(name)) {
                    ToastUtil.show(ApplicationInit.appContext.getString(
                            2131362082, name) + ApplicationInit.appContext.getString(2131363124));
                } else {
                    ToastUtil.show(2131363124);
                }
                return;
			}
			case 18: {
		        // Type 18 broadcasts a download-finished action carrying packageName both as an
		        // extra and as a package: data uri, sent from the activity at index 0 of
		        // ActivityStack; nothing is sent when that lookup returns null.
		        final BaseActivity activity = ActivityStack.getInstance().findActivityAt(0);
		        
                if (activity != null) {
                    final Intent intent = new Intent();
                    intent.setAction("htds.thirdapp.intent.action.DOWNLOAD_FINISH");
                    
                    intent.putExtra("packageName", packageName);
                    intent.setData(Uri.parse("package:" + packageName));
                    activity.sendBroadcast(intent);
                }
			    return;
			}
			default:
				break;
			}
			
            // Shared closing toast for the types that break out of the switch, naming getVersion.
            ToastUtil.show(2131362001, new Object[]{getVersion()});
		}
	}
	

	private static class DownloadDataCreator implements Creator<DownloadData> {
		@Override
		public DownloadData createFromParcel(Parcel in) {
			return new DownloadData(in);
		}

		@Override
		public DownloadData[] newArray(int size) {
			return new DownloadData[size];
		}
	}


	/**
	 * The record is its own Binder, so it returns itself.
	 */
	@Override
	public IBinder asBinder() {
		return this;
	}


	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * Writes the same seventeen fields, in the same order, that the Parcel constructor reads;
	 * progress, coverUrl and userName are not written.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
        
        parcel.writeInt(taskId);
		parcel.writeInt(type);
		

		parcel.writeString(sourceUrl);
		parcel.writeString(thumbUrl);
		parcel.writeString(fileName);
		parcel.writeString(cachePath);
		
		parcel.writeString(title);
		parcel.writeString(sourceName);
		parcel.writeString(extra);
        parcel.writeString(filePath);         
        parcel.writeInt(errorCode);
		
        parcel.writeString(mimeType);
        parcel.writeInt(size);
        parcel.writeInt(status);
        parcel.writeInt(option);
        parcel.writeInt(mode);
        parcel.writeString(packageName);
	}
	

}
