/*
 * Click handler that builds a share payload from the invite SMS text in the zone config and then
 * opens a share dialog with one listener per target. The text is split at its first "http". The
 * part before it becomes the share url. The part from "http" on becomes the image url after
 * normalizeUrl. The dialog is built and shown even when no payload could be made, in which case
 * the listeners receive null shareData.
 */
package com.pelnevex.book.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.share.account.ShareData;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdZoneConfigData;

final class InviteFriendClickListener implements View.OnClickListener {

    private final Activity activity;

    final ShareDialogOwner owner;

    InviteFriendClickListener(ShareDialogOwner shareDialogOwner, Activity activity) {
        this.owner = shareDialogOwner;
        this.activity = activity;
    }

    public void onClick(View view) {

        String url = null;
        String imageUrl = null;
        String title = null;
        ShareData shareData = null;
        Bitmap thumbnail = null;
        Activity hostActivity = this.activity;
        
        NdZoneConfigData configData = StyleZoneManager.getZoneConfig();
        if (configData != null && hostActivity != null) {

            String[] urls = null;
            String inviteFriendSms = configData.inviteFriendSMS;
            if(!TextUtils.isEmpty(inviteFriendSms)){
                urls = new String[2];  
                int index = inviteFriendSms.indexOf("http");
                // index > 0 requires text before the link. For "abc http xyz", index is 4, giving
                // urls[0] "abc " and urls[1] "http xyz". When "http" is missing or starts the
                // string, urls goes back to null and nothing is shared.
                if(index > 0){
                    urls[0] = inviteFriendSms.substring(0, index);
                    urls[1] = inviteFriendSms.substring(index, inviteFriendSms.length());
                    
                }else{
                    urls = null;
                }
            }
            
            // The title and thumbnail are read from app resources whether or not the split
            // succeeded.
            title = hostActivity.getResources().getString(2131361792);

            thumbnail = BitmapFactory.decodeResource(hostActivity.getResources(),R.drawable.default_alarm);
            
            if (urls != null) {
                imageUrl = urls[1];
                url = urls[0];
            }
            
            // A payload is made only when both parts are non-empty.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(imageUrl)) {
                shareData = new ShareData();
               
                shareData.setTitle(title);
                shareData.setThumbnail(thumbnail);

                shareData.setUrl(url);
                imageUrl = ViewUtils.normalizeUrl(imageUrl);
                shareData.setImageUrl(imageUrl);
            }
        }

        // Checks the field rather than hostActivity; both hold the same reference.
        if (activity != null) {
            try {
                View dialogView = activity.getLayoutInflater().inflate(R.layout.share_dialog_layout, null);
                if (dialogView != null) {

                    DialogBuilder dialogBuilder = new DialogBuilder(activity);

                    dialogBuilder.setView(dialogView);
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.hideTitle();

                    AlertDialog2 dialog = dialogBuilder.create();

                    // Each target gets its own ShareDialogClickListener with the same dialog and
                    // payload. Only the two WeChat targets start a share; the other targets just
                    // dismiss the dialog.
                    dialogView.findViewById(R.id.share_wechat_category).setOnClickListener(
                            new ShareDialogClickListener(owner, activity, dialog, shareData));
                    dialogView.findViewById(R.id.share_wechat_to_friends_container).setOnClickListener(
                            new ShareDialogClickListener(owner, activity, dialog, shareData));
                    // The buzz entry is hidden but still gets a listener.
                    dialogView.findViewById(R.id.share_buzz_category).setVisibility(View.INVISIBLE);
                    dialogView.findViewById(R.id.share_buzz_category).setOnClickListener(
                            new ShareDialogClickListener(owner, activity, dialog, shareData));
                    

                    dialogView.findViewById(R.id.share_sms_category).setOnClickListener(
                            new ShareDialogClickListener(owner, activity, dialog, shareData));
                    
                    dialog.hideLeftSpacer();
                    dialog.show();
                }

            } catch (Exception e) {
                // A failure while inflating or showing the dialog is logged and the click does
                // nothing more.
                Logger.error(e);
            }
        }
    }

}
