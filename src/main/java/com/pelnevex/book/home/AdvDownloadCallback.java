/*
 * Uses fresh advert data fetched after a cache miss only to prepare local image files; it never
 * notifies the UI. For root entries it downloads the image of the first entry that needs updating.
 * For plain entries it downloads every valid image and deletes the cached image of each invalid
 * one. The has-advert flag ends true when either list has entries and false on error or an empty
 * response.
 */
package com.pelnevex.book.home;

import android.content.Context;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.netprotocol.NdAdvData;
import com.pelnevex.netprotocol.NdAdvData.AdvInfo;
import com.pelnevex.netprotocol.NdAdvData.RootInfo;

final class AdvDownloadCallback implements LoadListener {
   private final Context context;
   final AdvCacheLoadListener owner;

   AdvDownloadCallback(AdvCacheLoadListener owner, Context context) {
      this.owner = owner;
      this.context = context;
   }

   @Override
   public final void onError(int requestId, int errorCode, PullRequest request) {
      // A failed refresh clears the flag, even if an earlier cached load set it.
      AdvCheck.setHasAdv(false);
   }

   @Override
   public final void onPulled(int requestId, Object result, PullRequest request) {
      NdAdvData data = (NdAdvData)result;
      if(data != null && data.rootDataList != null && !data.rootDataList.isEmpty()) {
         int size = data.rootDataList.size();

         for(int index = 0; index < size; ++index) {
            RootInfo info = data.rootDataList.get(index);
            if(info != null && AdvCheck.needsUpdate(this.context, info.name, info.version)) {
               String path = AdvCheck.getRootImagePath(info);
               // Only one root image is fetched per response, and it is chosen the same way
               // AdvCacheLoadListener chooses its entry. The path comes from
               // AdvCheck.getRootImagePath, so the next cached load finds the file.
               ViewUtils.downloadFile(path, info.imgSrc);
               break;
            }
         }

         AdvCheck.setHasAdv(true);
      } else if(data != null && data.dataList != null && !data.dataList.isEmpty()) {
         int size = data.dataList.size();

         for(int index = 0; index < size; ++index) {
            AdvInfo info = data.dataList.get(index);
            if(info != null) {
               // The path comes from buildImagePath, so the file-existence check in
               // AdvCacheLoadListener sees this download.
               String path = AdvCacheLoadListener.buildImagePath(info);
               boolean valid = info.isValid();
               if(valid) {
                  ViewUtils.downloadFile(path, info.imgSrc);
               } else {
                  // advert expired: remove its cached image
                  String[] paths = new String[]{path};
                  ViewUtils.deleteFiles(paths);
               }
            }
         }

         AdvCheck.setHasAdv(true);
      } else {
         AdvCheck.setHasAdv(false);
      }
   }
}
