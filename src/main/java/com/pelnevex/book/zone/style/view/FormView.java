/*
 * Base view for a style form that holds one data object plus a Bundle and renders them through the
 * subclass hooks onPrepareData and onBindData. setData compares the new object with the held one
 * and picks either a full refresh (prepare, then bind) or a plain rebind. The appendEntity, set,
 * shoveEntities and removeItems methods change the held FormEntity's item list in place and record
 * updateMode, appendPosition or removeCount. They do not rebind, so a refresh must follow before
 * onBindData can read those markers; binding then resets the mode to NONE and the edge to END.
 * Registered holder views are re-skinned on setColorFilter, and the load, save and reset lifecycle
 * calls spread to nested FormViews.
 */
package com.pelnevex.book.zone.style.view;

import com.pelnevex.netprotocol.NdDataConst;
import android.app.Activity;
import android.content.Context;
import android.graphics.ColorFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnevex.book.common.view.PagerLayout;
import com.pelnevex.book.util.skin.ColorFilterable;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;
import com.pelnevex.netprotocol.NdDataConst.HeroAreaType;
import com.pelnevex.netprotocol.NdDataConst.MockType;

import java.util.ArrayList;

public abstract class FormView extends SuperStyleView implements ColorFilterable {

	/**
	 * Set by setStyleView; when it is ready it forces a full refresh in setData, and it supplies
	 * the StyleLayout.
	 */
	StyleView styleView;
	/**
	 * Last count passed to removeItems; removeExtraChildren reads it, and nothing here resets it.
	 */
	protected int removeCount;
	protected int tabIndex;
	protected int curTabIndex;

	public StyleLayoutListener layoutMoreListener;
	public StyleLayoutObserver viewMoreListener;

	/**
	 * Bound object of any type; the list mutators act on it only when it is a FormEntity, and they
	 * change its list in place.
	 */
	private Object data;
	private View contentView;
	/**
	 * Bundle given with the data; passed to onPrepareData and onBindData and read by
	 * getIntArgument.
	 */
	private Bundle arguments2;

	/**
	 * Outcome of the last setData comparison, kept for subclasses.
	 */
	protected boolean unchanged;
	private boolean dataBound;
	/**
	 * Views registered with their group index; each setColorFilter re-skins them, and every full
	 * refresh from setData empties the list.
	 */
	private ArrayList<ViewPosition> holders = new ArrayList<ViewPosition>();

	/**
	 * Set by the mutators and reset to NONE and END after each bind, so onBindData can tell how
	 * the list changed since the previous bind.
	 */
	protected UpdateMode updateMode = UpdateMode.NONE;
	protected EdgeType appendPosition = EdgeType.END;

	public FormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FormView(Context context) {
		this(context, null);
	}

	/** 获取Activity实例 */
	public final Activity getHostActivity() {
		final Context context = getContext();
		return (context != null && context instanceof Activity) ? (Activity) context : null;
	}

	public void setTabIndex(int index) {
		tabIndex = index;
	}

	public void setCurTabIndex(int index) {
		curTabIndex = index;
	}

	/** 设置数据，数据未变化时仅重新绑定界面 */
	public final <E> void setData(E pojo, Bundle bundle) {
		boolean hooooood = false;
		// The needUpdate flag is read once and cleared, so a second setData with the same entity
		// takes the rebind path unless another condition forces a refresh.
		if( pojo != null && pojo instanceof FormEntity ) {
			hooooood = ((FormEntity) pojo).needUpdate;
			((FormEntity) pojo).needUpdate = false;
		}

		// Counts as unchanged when both are null, when they are the same object, or when equals
		// says so.
		unchanged = (pojo == null && data == null) || data == pojo || (data != null && pojo != null && data.equals(pojo));
		// A full refresh runs when forced, when changed, when the style view is ready, or when
		// this view has no children or zero height. Otherwise only onBindData runs with the given
		// objects, and the stored data and bundle are kept.
		if( hooooood || !unchanged || isStyleViewReady() || getChildCount() <= 0 || getHeight() <= 0 ) {
			data = pojo;
			arguments2 = bundle;
			// Holders from the previous binding are dropped before the new bind.
			clearHolders();
			refresh();

		} else {
			onBindData(pojo, bundle);
			requestLayout();
			updateMode = UpdateMode.NONE;
			appendPosition = EdgeType.END;
		}
	}

	/** 采用原先的数据更新View */
	/** Shows the form's data, as setData. */
	public final void bindData(FormEntity entity, Bundle bundle) {
		setData(entity, bundle);
	}

	public final void refresh() {
		// Does nothing while no data is held; otherwise runs onPrepareData and then onBindData
		// with the stored data and bundle.
		if( data != null ) {
			if( holders == null ) {
				holders = new ArrayList<ViewPosition>();
			}
			dataBound = false;
			if( !dataBound ) {
				onPrepareData(data, arguments2);
				dataBound = true;
			}
			onBindData(data, arguments2);
			updateMode = UpdateMode.NONE;
			appendPosition = EdgeType.END;
		}
	}

	public final void setContentLayoutParams(FrameLayout.LayoutParams params) {
		if( contentView != null && params != null ) {
			contentView.setLayoutParams(params);
		}
	}

	/** 绑定数据前根据不同数据处理特殊流程，子类可重写 */
	protected <E> void onPrepareData(E pojo, Bundle bundle) {}

	/** 根据不同样式的数据进行界面的加载设置 */
	public <E> void onBindData(E pojo, Bundle bundle) {}

	/**
	 * Replaces all children with the given content. A plain FrameLayout is unwrapped so that its
	 * children move into this view with their own layout params; any other view, or a PagerLayout,
	 * is added whole. Nothing is added when the view is null, already has a parent, or params is
	 * null, but contentView is still set and the old children are still removed.
	 */
	protected final void attachContent(View view, FrameLayout.LayoutParams params) {
		contentView = view;
		removeAllViews();
		if( view != null && view.getParent() == null && params != null ) {
			if( view instanceof FrameLayout == false || view instanceof PagerLayout ) {
				addView(view, params);

			} else {
				final FrameLayout frameLayout = (FrameLayout) view;
				if( this == null || frameLayout == null ) { return;
				}

				final int count = frameLayout.getChildCount();
				if( count > 0 ) {
					final int size = count;
					for( int i = 0; i < size; i++ ) {
						// Always takes index 0 because each removal shifts the rest down; with 3
						// children the loop moves the original first, second and third in turn.
						final View child = frameLayout.getChildAt(0);
						if( child != null ) {
							final ViewGroup.LayoutParams childParams = child.getLayoutParams();
							frameLayout.removeView(child);
							addView(child, childParams);
						}
					}
				}
			}
		}
	}

	public final void appendEntity(FormEntity toAddForm, EdgeType position) {
		appendEntity(toAddForm, position, false);
	}

	/**
	 * Records APPEND mode and the edge even when nothing is merged. With withField the incoming
	 * entity's fields are first cloned onto the held one. The items then go before the existing
	 * ones for FRIST and after them for any other edge.
	 */
	public final void appendEntity(FormEntity toAddForm, EdgeType position, boolean withField) {
		updateMode = UpdateMode.APPEND;
		appendPosition = position;

		if( toAddForm == null || data == null || toAddForm instanceof FormEntity == false || data instanceof FormEntity == false ) { return;
		}

		final FormEntity mainForm = (FormEntity) data;
		if( withField ) {
			toAddForm.cloneFieldsTo(mainForm, false);
		}
		if( mainForm.dataItemList == null ) {
			mainForm.dataItemList = new ArrayList<FormEntity.StyleForm>();
		}
		// An empty incoming list still leaves the held list non-null.
		if( toAddForm.dataItemList == null || toAddForm.dataItemList.isEmpty() ) { return;
		}

		if( position == EdgeType.FRIST ) {
			mainForm.dataItemList.addAll(0, toAddForm.dataItemList);

		} else {
			mainForm.dataItemList.addAll(toAddForm.dataItemList);
		}
	}

	/**
	 * Replaces the held list's items with the incoming ones in SET mode, and a null argument
	 * empties the held list. The tab button action and caption are copied only when either entity
	 * has a keyword form according to StyleHelper.
	 */
	public void set(FormEntity toSetForm) {
		updateMode = UpdateMode.SET;

		if( toSetForm != null && data != null ) {
			if( toSetForm instanceof FormEntity == false || data instanceof FormEntity == false ) { return;
			}

			final FormEntity mainForm = (FormEntity) data;
			if( mainForm.dataItemList == null ) {
				mainForm.dataItemList = new ArrayList<FormEntity.StyleForm>();
			} else {
				mainForm.dataItemList.clear();
			}

			if( toSetForm.dataItemList != null && !toSetForm.dataItemList.isEmpty() ) {
				mainForm.dataItemList.addAll(toSetForm.dataItemList);
			}

			if( (StyleHelper.hasKeyWordForm(mainForm) || StyleHelper.hasKeyWordForm(toSetForm)) ) {
				mainForm.tabButtonAction = toSetForm.tabButtonAction;
				mainForm.tabButtonCaption = toSetForm.tabButtonCaption;
			}

		} else if( toSetForm == null && data != null ) {
			final FormEntity mainForm = (FormEntity) data;
			if( mainForm.dataItemList != null ) {
				mainForm.dataItemList.clear();
			}
		}
	}

	/**
	 * Drops as many items from the head as the incoming list holds, then appends the incoming
	 * ones: 10 held and 3 incoming leaves 7 old items followed by 3 new. An empty incoming list
	 * changes nothing, and null empties the held list.
	 */
	public final void shoveEntities(FormEntity toReplaceForm) {
		updateMode = UpdateMode.SHOVE;

		if( toReplaceForm != null && data != null ) {
			if( toReplaceForm instanceof FormEntity == false || data instanceof FormEntity == false ) { return;
			}

			if( toReplaceForm.dataItemList == null || toReplaceForm.dataItemList.isEmpty() ) { return;
			}

			final FormEntity mainForm = (FormEntity) data;
			if( mainForm.dataItemList == null ) {
				mainForm.dataItemList = new ArrayList<FormEntity.StyleForm>();
			} else {
				final int viewCount = toReplaceForm.dataItemList.size();
				for( int i = 0; i < viewCount; i++ ) {
					// Stops early if the held list runs out, so 2 held and 3 incoming ends with
					// just the 3 new items.
					if( mainForm.dataItemList.isEmpty() ) { break;
					}
					mainForm.dataItemList.remove(0);
				}
			}

			mainForm.dataItemList.addAll(toReplaceForm.dataItemList);

		} else if( toReplaceForm == null && data != null ) {
			final FormEntity mainForm = (FormEntity) data;
			if( mainForm.dataItemList != null ) {
				mainForm.dataItemList.clear();
			}
		}
	}

	/**
	 * Records REMOVE mode and the count before any check, so removeExtraChildren uses the count
	 * even when data is null or not a FormEntity. Removes up to count items from the head of the
	 * held list.
	 */
	public final void removeItems(int count) {
		updateMode = UpdateMode.REMOVE;
		removeCount = count;

		if( data == null || count <= 0 ) { return;
		}

		if( data instanceof FormEntity == false ) { return;
		}

		final FormEntity mainForm = (FormEntity) data;
		if( mainForm.dataItemList == null ) {
			mainForm.dataItemList = new ArrayList<FormEntity.StyleForm>();

		} else {
			for( int i = 0; i < count; i++ ) {
				if( mainForm.dataItemList.isEmpty() ) { break;
				}
				mainForm.dataItemList.remove(0);
			}
		}
	}

	public final Object getData() {
		return data;
	}

	/** 从父容器头部移除与上次移除条目数相同数量的子View */
	public final void removeExtraChildren(ViewGroup parent) {
		// Removes min(child count, removeCount) views from the front of parent; with removeCount 5
		// and 3 children, all 3 go. Because removeCount is not reset, each call repeats the
		// removal.
		final int count = removeCount;
		if( parent == null || count <= 0 ) { return;
		}

		final int deleteCount = Math.min(parent.getChildCount(), count);
		if( deleteCount > 0 ) {
			final int size = deleteCount;
			for( int i = 0; i < size; i++ ) {
				parent.removeViewAt(0);
			}
		}
	}

	public void setChildViewDriver(ViewGroup content, int index, int viewId, int visibility) {
		// Sets the visibility of the view with viewId inside the child at index, and returns
		// unchanged if viewId is not positive or the child or target is missing.
		if( content == null || viewId <= 0 ) { return;
		}
		final View lastCell = content.getChildAt(index);
		if( lastCell == null ) { return;
		}
		final View divider = lastCell.findViewById(viewId);
		if( divider == null ) { return;
		}
		lastCell.findViewById(viewId).setVisibility(visibility);
	}

	public static void removeSecondChild(ViewGroup viewGroup) {
		if( viewGroup == null ) { return;
		}
		final int childCount = viewGroup.getChildCount();
		// Removes the child at index 1 only when there are at least two children.
		if( childCount > 0 && childCount > 1 ) {
			viewGroup.removeViewAt(1);
		}
	}

	/** 追加模式下返回容器现有子View数量，否则返回0 */
	public final int getAppendedCount(ViewGroup content) {
		return content == null || updateMode != UpdateMode.APPEND ? 0 : content.getChildCount();
	}

	public final StyleLayout getStyleLayout() {
		return styleView != null ? styleView.getStyleLayout() : null;
	}

	public final boolean isLayoutReady() {
		final StyleLayout layout = getStyleLayout();
		// False when no style view or layout is set.
		return layout != null && layout.isReady();
	}

	public final void refreshLayout() {
		final StyleLayout layout = getStyleLayout();
		if( layout != null ) {
			layout.refresh();
		}
	}

	@Override
	public View getSubView(int x, int y) {
		// Default: the topmost visible child of the content under the touch point.
		return findTouchedChild(contentView, x, y);
	}

	@Override
	public void setColorFilter(ColorFilter filter) {
		// Ignores the filter itself and reapplies the current skin to each holder; a failed lookup
		// is logged and that holder skipped.
		if( holders == null || holders.isEmpty() ) { return;
		}

		for( int i = 0; i < holders.size(); i++ ) {
			ViewPosition holder = null;
			try {
				holder = holders.get(i);

			} catch( Exception e ) {
				Logger.log("**** holder count changed ****");
			}
			if( holder != null ) {
				SkinManager.getInstance().applySkin(holder.view, holder.position, false);
			}
		}
	}

	public final void registerHolder(View view, int groupIndex) {
		if( holders != null ) {
			// Adds the view to the re-skin list, and the next line skins it at once with the same
			// group index.
			holders.add(new ViewPosition(view, groupIndex));
		}
		SkinManager.getInstance().applySkin(view, groupIndex, false);
	}

	public final void unregisterHolder(View view, int groupIndex) {
		if( holders != null ) {
			// ArrayList.remove finds the entry through ViewPosition.equals on a new instance.
			holders.remove(new ViewPosition(view, groupIndex));
		}
	}

	@Override
	public void setOnStyleClickListener(StyleClickListener listener) {
		this.onStyleClickListener = listener;
	}

	@Override
	public final View bindClickListener(View view, NdDataConst.FormStyle type, FormEntity.StyleForm form) {
		return bindStyleClick(view, type, form, null);
	}

	protected final View bindStyleClick(View view, NdDataConst.FormStyle type, FormEntity.StyleForm form, View.OnClickListener extraListener) {
		if( view != null ) {
			// Wraps the form in a FormClickListener tied to this view, with an optional extra
			// listener, and returns the same view.
			view.setOnClickListener(new FormClickListener(this, view, type, form, extraListener));
		}
		return view;
	}

	public final void fireStyleClick(View view, NdDataConst.FormStyle type, FormEntity.StyleForm form) {
		// Runs the same click handling immediately, with an extra true flag, instead of waiting
		// for a tap.
		new FormClickListener(this, view, type, form, null, true).onClick(view);
	}

	public final boolean isStyleViewReady() {
		return styleView != null && styleView.isReady();
	}

	public final boolean isMockType(NdDataConst.MockType mockType) {
		return StyleHelper.getMockType(data) == mockType;
	}

	public final boolean isHeroAreaType(NdDataConst.HeroAreaType type) {
		return StyleHelper.getHeroAreaType(data) == type;
	}

	@Override
	protected final boolean isLastIndex(int index, int size) {
		// For size 0 only index -1 matches.
		return index == size - 1;
	}

	public final StyleView getStyleView() {
		return styleView;
	}

	public void setStyleView(StyleView styleView) {
		this.styleView = styleView;
	}

	public void setOnStyleLayoutMoreListener(StyleLayoutListener layoutMoreListener) {
		this.layoutMoreListener = layoutMoreListener;
	}

	public void setOnStyleViewMoreListener(StyleLayoutObserver viewMoreListener) {
		this.viewMoreListener = viewMoreListener;
	}

	public abstract Enum<?> getStyleType();

	public void clearHolders() {
		if( holders != null ) {
			holders.clear();
		}
	}

	@Override
	public void onPrepareLoad() {
		super.onPrepareLoad();
		// Passes itself as the root so the walk goes into its children rather than calling
		// onPrepareLoad on itself again. Each nested FormView is called once and handles its own
		// subtree.
		dispatchShow(this, true);
	}

	private void dispatchShow(View view, boolean mainView) {
		if( view == null ) {

		} else if( view instanceof FormView && !mainView ) {
			final FormView formView = (FormView) view;
			formView.onPrepareLoad();

		} else if( view instanceof ViewGroup ) {
			final int count = ((ViewGroup) view).getChildCount();
			for( int i = 0; i < count; i++ ) {
				dispatchShow(((ViewGroup) view).getChildAt(i), false);
			}
		}
	}

	@Override
	public void onSaveState() {
		super.onSaveState();
		// Same walk as dispatchShow, calling onSaveState on nested FormViews.
		dispatchHide(this, true);
	}

	private void dispatchHide(View view, boolean mainView) {
		if( view == null ) {

		} else if( view instanceof FormView && !mainView ) {
			final FormView formView = (FormView) view;
			formView.onSaveState();

		} else if( view instanceof ViewGroup ) {
			final int count = ((ViewGroup) view).getChildCount();
			for( int i = 0; i < count; i++ ) {
				dispatchHide(((ViewGroup) view).getChildAt(i), false);
			}
		}
	}

	@Override
	public void onReset() {
		super.onReset();
		// Same walk as dispatchShow, calling onReset on nested FormViews.
		dispatchRecycle(this, true);
	}

	private void dispatchRecycle(View view, boolean mainView) {
		if( view == null ) {

		} else if( view instanceof FormView && !mainView ) {
			final FormView formView = (FormView) view;
			formView.onReset();

		} else if( view instanceof ViewGroup ) {
			final int count = ((ViewGroup) view).getChildCount();
			for( int i = 0; i < count; i++ ) {
				dispatchRecycle(((ViewGroup) view).getChildAt(i), false);
			}
		}
	}

	public final int getIntArgument(String name) {
		// A missing bundle or key yields -1.
		return getIntArgument(name, -1);
	}

	public final int getIntArgument(String name, int defaultValue) {
		return arguments2 != null ? arguments2.getInt(name, defaultValue) : defaultValue;
	}

	@Override
	public String toString() {
		return data != null ? data.toString() : super.toString();
	}

}
