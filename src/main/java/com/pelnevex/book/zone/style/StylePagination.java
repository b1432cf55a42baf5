/*
 * Page state for one paginated style form, adding to the inherited counters a tab position, a
 * specified-tab flag, a list button action, a loading flag and the FormView that receives appended
 * pages.
 */
package com.pelnevex.book.zone.style;

import com.pelnevex.netprotocol.BaseNdData;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.netprotocol.BaseNdData.Pagination;

public final class StylePagination extends BaseNdData.Pagination {

	public String listButtonAction;
	
	public int tabIndex;//顶部页签导航位置
	public boolean isSpecify = false;//是否指定的标签

	/** True while the next page is being loaded. */
	public boolean loading;
    
    /**
     * StyleNextPageCallback appends each non-empty next page to this view; when null the page is
     * counted but not displayed.
     */
    public FormView formView;//所属的表单控件
	

    @Override
    public final String toString() {
        return "ExtendPagination [tabIndex=" + tabIndex + ", isSpecify=" + isSpecify + ", listButtonAction=" + listButtonAction + ", recordNum="
                + recordNum + ", pageSize=" + pageSize + ", pageIndex=" + pageIndex + ", pageNum=" + pageNum + "]";
    }
	
}
