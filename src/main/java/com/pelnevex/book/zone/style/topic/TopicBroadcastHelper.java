/*
 * Packs topic action data into a Bundle, sends it as a process-local broadcast that
 * TopicBroadcastReceiver listens for, and pulls comment details out of a form. Callers build the
 * Bundle with buildBroadcastBundle and pass it to sendBroadcast. Readers get the values back under
 * the key fields declared here.
 */
package com.pelnevex.book.zone.style.topic;

import com.pelnevex.netprotocol.NdDataConst;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm27;
import com.pelnevex.netprotocol.FormEntity.StyleForm27.CommentInfo;
import com.pelnevex.netprotocol.NdActionData;
import com.pelnevex.netprotocol.NdDataConst.FrameUserDoType;

import htds.android.support.v4.content.LocalBroadcastManager;

public final class TopicBroadcastHelper {

	/**
	 * Bundle keys shared by the writer and every reader; values must be read back under the same
	 * names they were written with.
	 */
	public static String frameUserDoTypeKey = "frame_user_do_type";
	public static String idKey = "id";
	public static String bookNumsKey = "book_nums";
	public static String collectionNumsKey = "collection_nums";
	public static String popularTalkNumsKey = "popular_talk_nums";
	public static String newCountKey = "new_count";
	public static String formListKey = "form_list";

	public static void sendBroadcast(Activity activity, Bundle bundle) {
		if( activity == null || bundle == null ) { return;
		}

		// The action must equal the one in TopicBroadcastReceiver's filter or no receiver gets the
		// intent, and the Bundle travels under the "bundle" extra that the receiver reads.
		final Intent intent = new Intent("com.pelnevex.book.zone.style.topic.TopicBroadcastReceiver");
		intent.putExtra("bundle", bundle);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
	}

	public static Bundle buildBroadcastBundle(NdActionData actionData, NdDataConst.FrameUserDoType type) {
		// Returns null when either argument is null, so sendBroadcast then sends nothing.
		if( actionData == null || type == null ) { return null;
		}

		final Bundle bundle = new Bundle();
		bundle.putInt(frameUserDoTypeKey, type.value);
		bundle.putString(idKey, actionData.topicId);
		bundle.putInt(bookNumsKey, actionData.bookNums);
		bundle.putInt(collectionNumsKey, actionData.collectionNums);
		bundle.putInt(popularTalkNumsKey, actionData.popularTalkNums);
		// The new count is narrowed to int by a cast before it is stored.
		bundle.putInt(newCountKey, (int) actionData.actionNewCount);
		// The form list is stored as a Serializable, so readers must cast it back.
		bundle.putSerializable(formListKey, actionData.formList);
		return bundle;
	}

	public static FormEntity.StyleForm27.CommentInfo extractCommentInfo(FormEntity formEntity) {
		if( formEntity == null || formEntity.dataItemList == null || formEntity.dataItemList.isEmpty() ) { return null;
		}

		// Only the first item is examined, and anything other than a StyleForm27 yields null.
		final FormEntity.StyleForm form = formEntity.dataItemList.get(0);
		if( form == null || form instanceof FormEntity.StyleForm27 == false ) { return null;
		}

		final FormEntity.StyleForm27 form27 = (FormEntity.StyleForm27) form;
		// A new CommentInfo is filled by copying five fields from the form.
		final FormEntity.StyleForm27.CommentInfo info = new FormEntity.StyleForm27.CommentInfo();
		info.content = form27.content;
		info.href = form27.href;
		info.userId = form27.userId;
		info.userName = form27.userName;
		info.userHref = form27.userHref;
		return info;
	}

}
