package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.chat.ChatRoomManager;
import com.pelnevex.book.home.CommunityManager;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.account.LoginChecker;
import com.pelnevex.booklib.log.Logger;

import java.net.URLDecoder;

public class ChatNdAction extends NdAction{

    @Override
    protected final int handleWebView(WebView webView, final NdActionUrl ndUrl, ActionMessageHandler messageHandler) {
        return handle(ndUrl, messageHandler, false);
    }

    @Override
    protected final int handle(NdActionUrl ndUrl, ActionMessageHandler messageHandler, boolean globalMode) {
        super.handle(ndUrl, messageHandler, false);
        Activity activity = getActivity();
        if ((activity == null) || (ndUrl == null)) {
            return 0;
        }

        String chatStr = ndUrl.getParam("conent");
        if ((activity == null) || TextUtils.isEmpty(chatStr)) {
            return 0;
        }
        String[] chat = chatStr.split(",");
        if ((null == chat) || (chat.length <= 0)) {
            return 0;
        }
        String chatType = chat[0];
        if ("list".equals(chatType)) {
            LoginChecker.getInstance().checkLogin(activity, new ChatRoomLoginCallback(this, activity));
        } else if ("community".equals(chatType)) {
            CommunityManager.getInstance().openCommunity(activity);
        } else if ("private".equals(chatType)) {
            try {
                if (activity instanceof BaseActivity) {
                    ChatRoomManager privateChat = ((BaseActivity) activity).getmPrivateChatHelper();
                    if (privateChat == null) {
                        privateChat = new ChatRoomManager((BaseActivity) activity);
                        privateChat.start();
                        ((BaseActivity) activity).setmPrivateChatHelper(privateChat);
                    }
                    privateChat.setRoom(Long.parseLong(chat[1]), URLDecoder.decode(chat[2]));
                    privateChat.requestLogin();
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }else if("usercenter".equals(chatType)){
            LoginChecker.getInstance().checkLogin(activity, new ChatUserDetailLoginCallback(this, activity, chat));
        }else if("book".equals(chatType)){
            try{
                ViewUtils.openBook(activity, chat[1], "");
            } catch (Exception e) {
                Logger.e(e);
            }
        }else if("room".equals(chatType)){
            try{
                ViewUtils.enterChatRoom(activity, chat[1], URLDecoder.decode(chat[3]),0,Integer.parseInt(chat[2]));
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        return 0;
    }

    @Override
    public final String getActionName() {
        return "chat";
    }

}
