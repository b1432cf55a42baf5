package com.pelnevex.book.zone.personal;

import android.text.TextUtils;

import com.pelnevex.netprotocol.NdMessageData;

import java.util.ArrayList;

/**
 * The private messages known only here until the server has them: those sent from this device
 * (flag 1) and those deleted on the server (flag 2), kept for the life of the process so that a
 * reloaded conversation still shows them.
 */
public final class MessageHelper {

	private static final ArrayList<NdMessageData.Entry> sent = new ArrayList<NdMessageData.Entry>();

	private static final ArrayList<NdMessageData.Entry> deleted = new ArrayList<NdMessageData.Entry>();

	/** Keeps a message: a sent one (flag 1) or one deleted on the server (flag 2). */
	public void addMessage(NdMessageData.Entry entry) {
		if (entry == null) {
			return;
		}
		synchronized (MessageHelper.class) {
			if (entry.flag == 2) {
				deleted.add(entry);
				removeEqual(sent, entry);
			} else {
				removeEqual(sent, entry);
				sent.add(entry);
			}
		}
	}

	/** Forgets a message that only exists here. */
	public void deleteMessage(NdMessageData.Entry entry) {
		synchronized (MessageHelper.class) {
			removeEqual(sent, entry);
		}
	}

	/** The whole conversation between the two was deleted on the server. */
	public void addDeleteMessage(String sendId, String recId, ArrayList<NdMessageData.Entry> entries) {
		synchronized (MessageHelper.class) {
			if (entries != null) {
				for (NdMessageData.Entry entry : entries) {
					if (entry != null) {
						entry.flag = 2;
						deleted.add(entry);
					}
				}
			}
			for (int i = sent.size() - 1; i >= 0; i--) {
				if (inConversation(sent.get(i), sendId, recId)) {
					sent.remove(i);
				}
			}
		}
	}

	/** Puts the new state of a sent message (sent, or failed) in place of the old one. */
	public void updateSendMessage(NdMessageData.Entry oldEntry, NdMessageData.Entry newEntry) {
		synchronized (MessageHelper.class) {
			removeEqual(sent, oldEntry);
			if (newEntry != null) {
				sent.add(newEntry);
			}
		}
	}

	/** The messages sent from here by sendId to recId. */
	public ArrayList<NdMessageData.Entry> getSendMessageEntrys(String sendId, String recId) {
		ArrayList<NdMessageData.Entry> list = new ArrayList<NdMessageData.Entry>();
		synchronized (MessageHelper.class) {
			for (NdMessageData.Entry entry : sent) {
				if (TextUtils.equals(entry.sendId, sendId) && TextUtils.equals(entry.recId, recId)) {
					list.add(entry);
				}
			}
		}
		return list;
	}

	/** The messages kept here that recId sent back to sendId. */
	public ArrayList<NdMessageData.Entry> getResponeMessageEntrys(String sendId, String recId) {
		return getSendMessageEntrys(recId, sendId);
	}

	/** The messages deleted on the server that it may still list. */
	public ArrayList<NdMessageData.Entry> getDeleteMessageEntrys() {
		synchronized (MessageHelper.class) {
			return new ArrayList<NdMessageData.Entry>(deleted);
		}
	}

	private static boolean inConversation(NdMessageData.Entry entry, String sendId, String recId) {
		return entry != null
				&& ((TextUtils.equals(entry.sendId, sendId) && TextUtils.equals(entry.recId, recId))
				|| (TextUtils.equals(entry.sendId, recId) && TextUtils.equals(entry.recId, sendId)));
	}

	private static void removeEqual(ArrayList<NdMessageData.Entry> list, NdMessageData.Entry entry) {
		if (entry == null) {
			return;
		}
		for (int i = list.size() - 1; i >= 0; i--) {
			NdMessageData.Entry item = list.get(i);
			if (item == entry || (entry.equalSendMessage(item) && TextUtils.equals(item.autoId, entry.autoId))) {
				list.remove(i);
			}
		}
	}
}
