/*
 * Decides which advert to show from a cached advert-data load and reports the choice through
 * AdvCallback. onPulled looks at root entries first, then plain advert entries, and otherwise
 * reports that there is no advert. Any case it cannot settle goes to onError. onError reports
 * failure to the listener, then, if a storage root exists, issues a fresh network request whose
 * result goes to AdvDownloadCallback, which fetches images for the next load. Both classes update
 * the has-advert flag in AdvCheck.
 */
package com.pelnevex.book.home;

import android.content.Context;
import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.AppConfig;
import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.netprotocol.NdAdvData;
import com.pelnevex.netprotocol.NdAdvData.AdvInfo;
import com.pelnevex.netprotocol.NdAdvData.RootInfo;

import java.io.File;

final class AdvCacheLoadListener implements LoadListener {
   private final boolean cacheOnly;
   private final Context context;
   private final AdvCallback listener;
   private final String pageUrl;
   private final String requestTag;
   final AdvCheck owner;

   AdvCacheLoadListener(AdvCheck owner, boolean cacheOnly, Context context, AdvCallback listener, String pageUrl, String requestTag) {
      this.owner = owner;
      this.cacheOnly = cacheOnly;
      this.context = context;
      this.listener = listener;
      this.pageUrl = pageUrl;
      this.requestTag = requestTag;
   }

   /**
    * Turns the image URL into a local file path: "/download/adv/" plus the file-name form of
    * imgSrc, resolved through StoragePaths, with ".img" appended. Returns null for a null entry.
    * AdvDownloadCallback uses the same method, so the file it downloads is the one this class
    * later looks for.
    */
   static String buildImagePath(AdvInfo info) {
      String path = null;
      if(info != null) {
         String relativePath = "/download/adv/" + BookFileUtils.toFileName(info.imgSrc);
         path = (new StringBuilder(String.valueOf(StoragePaths.resolvePath(relativePath)))).append(".img").toString();
      }

      return path;
   }

   /**
    * Reports failure to the listener at once, before any refresh, so the caller is not left
    * waiting. errorCode is ignored, and the refresh runs only when getSdcardRoot returns a
    * non-empty root.
    */
   @Override
   public final void onError(int requestId, int errorCode, PullRequest request) {
      if(this.listener != null) {
         this.listener.onAdvResult(false, null, null, null);
      }

      if(!TextUtils.isEmpty(ViewUtils.getSdcardRoot())) {
         String baseUrl = UrlUtil.appendCommonParams(this.pageUrl);
         String versionUrl = (new StringBuilder(String.valueOf(baseUrl))).append("&clientver=").append(ApplicationInit.versionName).toString();
         int type;
         // The type parameter is 1 when the config has the type flag and 0 otherwise. The final
         // URL is the page URL with common params, then "&clientver=<versionName>&type=<0|1>".
         if(AppConfig.getInstance().hasTypeFlag()) {
            type = 1;
         } else {
            type = 0;
         }

         String requestUrl = (new StringBuilder(String.valueOf(versionUrl))).append("&type=").append(type).toString();
         // The refresh reuses the caller's requestId and tag. Its result never reaches the
         // listener, so the listener hears only the single failure call made above.
         this.owner.requester.request(RequestType.ACT, requestId, requestUrl, NdAdvData.class, null, this.requestTag, new AdvDownloadCallback(this, this.context), false);
      }

   }

   @Override
   public final void onPulled(int requestId, Object result, PullRequest request) {
      NdAdvData data = (NdAdvData)result;
      boolean handled;
      // A null result or cacheOnly set leaves handled false, which sends control to onError.
      if(data != null && !this.cacheOnly) {
         if(data.rootDataList != null && !data.rootDataList.isEmpty()) {
            handled = false;
            int size = data.rootDataList.size();
            for(int index = 0; index < size; ++index) {
               RootInfo info = data.rootDataList.get(index);
               // The first root entry that AdvCheck says needs updating wins, and the loop stops
               // there. If no entry qualifies, handled stays false and onError runs, even though
               // the has-advert flag below is still set to true.
               if(info != null && AdvCheck.needsUpdate(this.context, info.name, info.version)) {
                  if(this.listener != null) {
                     String path = AdvCheck.getRootImagePath(info);
                     File file = new File(path);
                     // The image counts as cached only if it exists, is a regular file and is
                     // non-empty. Otherwise it is downloaded in the background, and the advert is
                     // reported with a null path.
                     if(file.exists() && file.isFile() && file.length() > 0L) {
                        this.listener.onAdvResult(true, path, null, info);
                     } else {
                        // image not cached yet: fetch it and report the advert without a local image
                        ViewUtils.downloadFileAsync(path, info.imgSrc);
                        this.listener.onAdvResult(true, null, null, info);
                     }
                  }
                  handled = true;
                  break;
               }
            }

            AdvCheck.setHasAdv(true);
         } else if(data.dataList != null && !data.dataList.isEmpty()) {
            int size = data.dataList.size();
            AdvInfo info = null;
            // Picks the first non-null entry that passes isValid. It succeeds only if that entry's
            // image is already on disk; otherwise onError reports failure and the refresh
            // downloads the image for next time.
            for(int index = 0; index < size; ++index) {
               AdvInfo candidate = data.dataList.get(index);
               if(candidate != null && candidate.isValid()) {
                  info = candidate;
                  break;
               }
            }

            String path;
            File file;
            if(info != null && !TextUtils.isEmpty(path = buildImagePath(info)) && (file = new File(path)).exists() && file.isFile()
                  && file.length() > 0L) {
               if(this.listener != null) {
                  this.listener.onAdvResult(true, path, info, null);
               }
               handled = true;
            } else {
               handled = false;
            }

            AdvCheck.setHasAdv(true);
         } else {
            // A response with both lists empty counts as handled. It reports no advert, clears the
            // flag, and makes no network retry.
            if(this.listener != null) {
               this.listener.onAdvResult(false, null, null, null);
            }

            AdvCheck.setHasAdv(false);
            handled = true;
         }
      } else {
         handled = false;
      }

      // Passes error code 0 to onError, so every unhandled case is reported as failure and
      // triggers a refresh.
      if(!handled) {
         this.onError(requestId, 0, request);
      }
   }
}
