/*
 * Static helpers for search. Each history operation opens a new SearchHistoryDao, makes one call
 * and closes it in finally, logging errors instead of throwing. The list helpers turn suggestion
 * strings into SearchData rows and fill an empty list with blank rows. openSearchActivity chooses
 * how to launch SearchActivity.
 */
package com.pelnevex.book.zone.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnevex.book.ActivityNavigator;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.zone.SearchActivity;
import com.pelnevex.booklib.log.Logger;

import java.util.ArrayList;

public final class SearchHelper {

    // Method
    /////////////////////////////////////////////////////////////////////////
    
    public static void prepareSearchData() {
        SearchHistoryDao helper = null;
        try {
            helper = new SearchHistoryDao();
            helper.open();
            // A failure is logged and swallowed, so the caller cannot tell whether reset ran.
            helper.reset();
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (helper != null)
                helper.close();
        }
    }
    
    public static String[] getSearchSuggestions(String keyword) {
        // Stays null when opening or querying throws; otherwise it holds whatever query returns.
        String[] suggest = null;

        SearchHistoryDao helper = null;
        try {
            helper = new SearchHistoryDao();
            helper.open();
            suggest = helper.query(keyword);
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (helper != null)
                helper.close();
        }

        return suggest;
    }
    
    public static ArrayList<SearchData> toSearchDataList(final int search_type/*搜索类型*/, String[] aStrData) {

        ArrayList<SearchData> data = null;
        // Null or empty input returns null rather than an empty list, and every string gets the
        // same search_type.
        if (aStrData != null && aStrData.length > 0) {
            final int len = aStrData.length;
            data = new ArrayList<SearchData>(len);
            for (int i=0; i<len; ++i) {
                data.add(new SearchData(search_type, aStrData[i]));
            }
        }
        
        return data;
    }
    
    public static ArrayList<SearchData> padSearchList(ArrayList<SearchData> list, int pad_size) {
        if (list == null)
            list = new ArrayList<SearchData>();

        // Padding happens only when the list is empty: an empty list with pad_size 3 gets three
        // type-0 blank rows, while a one-item list is returned as is. The list passed in is
        // changed in place, and null input becomes a new list, so the result is never null.
        if (list.size() == 0) {

            if (list.size() < pad_size) {

                final int to_pad = pad_size - list.size();
                for (int i=0; i<to_pad; ++i)
                    list.add(new SearchData(0, ""));
            }
        }

        return list;
    }
    
    /**
     * 打开搜索界面。
     * 在书城 ActivityGroup 中时通过 ActivityGroup 跳转，否则直接启动 Activity。
     * 
     * @param act
     * @param bndl_outter
     */
    public static void openSearchActivity(Activity act, Bundle bndl_outter) {
        if (act != null) {
            // Only a BaseActivity can report being inside the ShuCheng activity group. Any other
            // Activity starts SearchActivity directly, with the bundle's extras copied when it is
            // not null.
            boolean bShuchengActivity_Group = act instanceof BaseActivity ? 
                    ((BaseActivity)act).isInShuChengActivityGroup() : false;
            if (bShuchengActivity_Group) {
                ActivityNavigator.startInActivityGroup(act, SearchActivity.class, bndl_outter);
            } else {
                Intent i = new Intent(act, SearchActivity.class);
                if (bndl_outter!=null)
                    i.putExtras(bndl_outter);
                act.startActivity(i);
            }
        }
    }
}
