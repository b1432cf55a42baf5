/*
 * Handles results of keyword search requests for the search activity; errors are ignored. A result
 * is used only if its request type is 5002 and its state is 10000. Its cache must also be a
 * BundleRequest with flag 5002, and its keyword must still match the adapter's keyword. The list
 * is rebuilt from local suggestions, then hot titles from TOP_TXT forms, padded to rowsPerPage. A
 * WIN_MIX form replaces the content of the activity's form view.
 */
package com.pelnevex.book.zone;

import com.pelnevex.netprotocol.NdDataConst;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.zone.search.SearchData;
import com.pelnevex.book.zone.search.SearchHelper;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm3;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;
import com.pelnevex.netprotocol.NdStyleFormData;

import java.util.ArrayList;

final class SearchDataPullListener implements com.pelnevex.book.common.image.LoadListener {
    /** 内部ref */
    final SearchActivity activity;

    /**
     * 构造函数
     * @param focusHandler 内部ref
     */
    SearchDataPullListener(SearchActivity focusHandler) {
	activity = focusHandler;
    }

    @Override
    public void onError(int requestType, int cacheStatus, PullRequest cache) {
	return;
    }

    @Override
    public void onPulled(int requestType, Object data, PullRequest cache) {
	NdStyleFormData formHolder = (NdStyleFormData) data;
	// The instanceof test also guards the cast to BundleRequest below; a null or other cache type
	// skips the result.
	if (requestType == 5002 && formHolder != null && formHolder.resultState == 10000 && cache != null && cache instanceof BundleRequest) {
	    if (cache.flag == 5002) {
		BundleRequest keyCache = (BundleRequest) cache;
		String key = null;
		if (keyCache.bundle != null && !TextUtils.isEmpty("keyword")) {
		    key = keyCache.bundle.getString("keyword");
		}

		// Comparing against the adapter's current keyword drops a response for an earlier keyword
		// that arrives after a newer one was typed.
		if (activity.listHelper != null && activity.searchAdapter != null && !TextUtils.isEmpty(key)
				&& key.equals(activity.searchAdapter.getKeyword())) {

		    ArrayList<FormEntity> forms = formHolder.formList;
		    if (forms != null && !forms.isEmpty()) {
			// 过滤数据
			ArrayList<SearchData> finishedList = new ArrayList<SearchData>();
			// Type 1 entries built from local suggestions for the keyword always come before the
			// type 2 hot titles.
			ArrayList<SearchData> sectionList = SearchHelper.toSearchDataList(1, SearchHelper.getSearchSuggestions(key));
			if (sectionList != null && !sectionList.isEmpty()) {
			    finishedList.addAll(sectionList);
			}
			String[] hotTitles = null;
			for (FormEntity form : forms) {
			    if (form == null) {
				continue;
			    }
			    if (form.style == NdDataConst.FormStyle.TOP_TXT) {
				ArrayList<FormEntity.StyleForm> forms0 = form.dataItemList;
				if (forms0 == null || forms0.isEmpty()) {
				    continue;
				}
				// Slots whose item is null or not a StyleForm3 stay null, and a later TOP_TXT form
				// replaces the whole array.
				hotTitles = new String[forms0.size()];
				for (int i = 0; i < hotTitles.length; i++) {
				    FormEntity.StyleForm form0 = forms0.get(i);
				    if (form0 == null || !(form0 instanceof FormEntity.StyleForm3)) {
					continue;
				    }
				    hotTitles[i] = ((FormEntity.StyleForm3) form0).left;
				}
			    } else if (form.style == NdDataConst.FormStyle.WIN_MIX) {
				if (activity.formView == null) {
				    continue;
				}
				// 清除existData
				activity.listHelper.detachView(activity.formView);
				activity.formView.clearHolders();
				activity.formView.removeAllViews();
				activity.formView.setData(form, new Bundle());
			    }
			}
			sectionList = SearchHelper.toSearchDataList(2, hotTitles);
			if (sectionList != null && !sectionList.isEmpty()) {
			    finishedList.addAll(sectionList);
			}
			// Adapter and list helper are both notified, so the suggestion rows and the attached
			// form view refresh together.
			activity.searchAdapter.setResults(SearchHelper.padSearchList(finishedList, activity.rowsPerPage));
			activity.searchAdapter.notifyDataSetChanged();
			activity.listHelper.notifyChanged();
		    }
		}
	    }
	}
	return;
    }
}
