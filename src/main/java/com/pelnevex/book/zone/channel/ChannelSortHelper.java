/*
 * Static helpers for channel ordering: reading a stored map from channel code to sort index,
 * filling a ChannelInfo's code, alias and label from one delimited field, and choosing a sort
 * index for a code.
 */
package com.pelnevex.book.zone.channel;

import android.text.TextUtils;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

import java.util.Map;

public final class ChannelSortHelper {

	@SuppressWarnings("unchecked")
	public static Map<String, Integer> getChannelSortMap() {
		Object object = ViewUtils.readObject("PYH_CHANNEL_SORT");
		if (object != null && object instanceof Map) {
			try {
				@SuppressWarnings("rawtypes")
				Map hashmap = (Map) object;
				// Element types are not checked, so a stored value that is not an Integer fails
				// only when a caller reads it.
				return hashmap;
			} catch (Exception e) {
				Logger.warn(e);
			}
		}
		return null;
	}

	public static void parseChannelFields(ChannelInfo channel, String field) {
		if (channel != null && !TextUtils.isEmpty(field)) {
			// Pieces are assigned by position: "c1", a carriage return and "News" set code c1 and
			// alias News and leave the label as it was. Pieces past the third are ignored.
			String[] splitFields = field
					.split("\r");
			if (splitFields != null && splitFields.length > 0) {
				channel.setCode(splitFields[0]);
			}
			if (splitFields != null && splitFields.length > 1) {
				channel.setAlias(splitFields[1]);
			}
			if (splitFields != null && splitFields.length > 2) {
				channel.setLabel(splitFields[2]);
			}
		}
	}
	
	public static int getSortOrder(Map<String, Integer> channelMap, String code, boolean unlistedLast) {
		int suggestedSort = 9999;
        // Unmapped codes get 9998 when unlistedLast is true and 9999 otherwise. In ChannelInfo's
        // ascending order they follow small mapped indices, with 9998 just ahead of 9999.
        if (channelMap != null && channelMap.get(code) != null) {
        	suggestedSort = channelMap.get(code).intValue();
        } else if (unlistedLast) {
            suggestedSort = 9998;
        }
		return suggestedSort;
	}

}
