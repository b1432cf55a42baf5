/*
 * Supplies the shelf ListView with one row of book cells per position, built from the directory
 * that the BookshelfGuide controller loads. At the root and outside edit mode, an add slot follows
 * the last book. The listener classes in this package hold the adapter and read or change its
 * package fields, such as editMode, books, selectedColumn and animating. After any change to books
 * or editMode, notifyDataSetChanged must be called before the rows are rebuilt.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.bookflip.BookFlipAnimator;
import com.pelnevex.book.bookshelf.cover.BookItem;
import com.pelnevex.book.bookshelf.cover.BookshelfGuide;
import com.pelnevex.book.bookshelf.cover.CoverCallback;
import com.pelnevex.book.bookshelf.cover.ViewCallback;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;

//书架的列表适配器
public final class BookshelfAdapter extends BaseAdapter implements ViewCallback{

	private LayoutInflater inflater;
	/**
	 *  书架当前要显示的图书列表
	 */
	ArrayList<BookItem> books;
	BookshelfGuide shelf;
	Context context;
	int columns = 3;	//每行显示的列数
	/**
	 *  目录改变事件监听器
	 */
	DirectoryListener directoryListener;
	/**
	 *  编辑改变事件监听器
	 */
	EditModeListener editListener;
	private int itemWidth = 0;
	private int leftMargin = 0;
	boolean editMode = false;
	/**
	 * 是否正在播放动画
	 */
	boolean animating = false;
	/**
	 * topOffset holds the acted-on cell's row start offset and bottomOffset holds its column;
	 * onAction writes them and getView reads them.
	 */
	private OffsetHolder dragBounds;
	/**
	 * Compared by reference in getView, so only rows this adapter tagged are reused; the
	 * empty-shelf layout never is.
	 */
	private String rowTag = "TAG_ROW_BOOKVIEW";
	private int rowPaddingBottom = 0;
	private int lastRowPadding = 0;
	boolean keepSelection = false;
	
	/**
	 * 动画监听器
	 */
	private Animation.AnimationListener fadeOutListener = new FadeOutListener(this);
	private Animation.AnimationListener rowAnimationListener = new RowAnimationListener(this);
	private CoverCallback coverCallback = new CoverLoadCallback(this);
	private View.OnLongClickListener longClickListener = new EditLongClickListener(this);
	/**
	 * Column of the first file found by scrollToFirstFile, later read by anchorSelectedCover; -1
	 * until a file is found.
	 */
	int selectedColumn = -1;
	private View.OnClickListener clickListener = new BookClickListener(this);
	private ItemClickCallback deleteListener = new ShelfItemClickListener(this);
	private View.OnClickListener emptyClickListener = new ToolbarClickListener(this);
	
	/**
	 * A 1080 px screen at density 3 is 360 dp, which gives 360 / 120 = 3 columns. The cell width
	 * is then (1080 - 54) / 3 = 342 px after the 18 dp allowance, and leftMargin is (1080 - 1026)
	 * / 2 = 27 px.
	 */
	public BookshelfAdapter(Context context, BookshelfGuide shelf){
		this.context = context;
		this.shelf = shelf;
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int actualWidth = wm.getDefaultDisplay().getWidth();
		int dp = ViewUtils.pxToDip(context, actualWidth);
		columns = dp / 120;
		if(columns < 3) columns = 3;
		itemWidth = (actualWidth - ViewUtils.dipToPx(context, 18)) / columns;
		leftMargin = (wm.getDefaultDisplay().getWidth() - itemWidth * columns) / 2;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadDirectory(new File(StoragePaths.getShelfRoot()));
		dragBounds = new OffsetHolder(this);
		rowPaddingBottom = ViewUtils.dipToPx(context, 12);
		lastRowPadding = ViewUtils.dipToPx(context, 60);
	}

	public final void setDirectoryListener(DirectoryListener directoryListener) {
		this.directoryListener = directoryListener;
	}

	public final void setEditListener(EditModeListener editListener) {
		this.editListener = editListener;
	}

	/*
	 * 如果当前处于编辑模式则退出编辑模式，如果当前处于目录，则返回父目录
	 */
	public final boolean goBack() {
		// Returns true only at the root outside edit mode, which lets the caller pass the back
		// press on. Leaving edit mode or moving up a folder returns false. animating is cleared
		// first so that no slide animation is attached on the next rebuild.
		animating = false;
		if(editMode){
			editMode = false;
			notifyDataSetChanged();
			editListener.onEditModeChanged(false);
			return false;	//不要back到book阅读层
		}
		if(!shelf.isRoot()){
			loadDirectory(shelf.getDirectory().getParentFile());
			notifyDataSetChanged();
			if(directoryListener != null && shelf.isRoot()){
				directoryListener.onRootReached();
			}else if(directoryListener != null) directoryListener.onDirectoryChanged(shelf.getDirectory().getName());
			return false;
		}else return true;	//back到书架上
	}

	/**
	 * 刷新书架，如果listOnly为真，那么从磁盘重新读取当前目录，刷新列表
	 * 
	 * @param listOnly
	 *            是否从磁盘刷新列表
	 */
	public final void reload(boolean listOnly) {
		if (listOnly) {
			loadDirectory(shelf.getDirectory());
		}
		notifyDataSetChanged();
	}
	
	public final void refreshData(){
		shelf.saveCovers();
		notifyDataSetChanged();
	}

	public final boolean isEditMode(){
		return editMode;
	}
	
	/**
	 * Only in shelf mode 2: walks the items row by row to the first non-folder, scrolls the list
	 * when that item lies above the first visible row, and stores its column in selectedColumn.
	 * Exceptions are logged and swallowed.
	 */
	static final void scrollToFirstFile(BookshelfAdapter adapter){
		int mode = SettingManager.getInstance().getShelfMode();
		try{
			if(mode == 2){
			ListView shelf = (ListView)((Activity)adapter.context).findViewById(R.id.bookshelf_listview);
			int rows = adapter.getCount();
				boolean scrolled = false;
				for(int i = 0; i < rows && !scrolled; i++){
					for(int j = 0; j < adapter.columns; j++){
						Object item = adapter.books.get(i * adapter.columns + j);
						if(item instanceof BookItem && !(((BookItem)item).getFile().isDirectory())){
							boolean visiable = (i * adapter.columns + j >= shelf.getFirstVisiblePosition() * adapter.columns);
							// The header added by the activity holds list position 0, so row i
							// sits at position i + 1; on the last row, i is used instead.
							if(!visiable)
								shelf.setSelection(i + 1 == rows ? i : i + 1);
							adapter.selectedColumn = j;
							scrolled = true;
							break;
						}
					}
				}
			}
		}catch(Exception e){
			Logger.e(e);
		}
	}
	
	/**
	 * In shelf mode 2 with a live flip animator, anchors the animator to the cover in
	 * selectedColumn of the first visible row that qualifies, so the closing animation ends on a
	 * cover that is on screen. Children whose first child is not a NewBookView, such as the
	 * header, are passed over.
	 */
	static final void anchorSelectedCover(BookshelfAdapter adapter){
		int mode = SettingManager.getInstance().getShelfMode();
		try{
			if(mode == 2 && BookFlipAnimator.instance != null){
				ListView shelf = (ListView)((Activity)adapter.context).findViewById(R.id.bookshelf_listview);
				if(shelf != null && shelf.getChildCount() > 0){
					for(int i = 0; i < shelf.getChildCount(); i++){
						if(shelf.getChildAt(i) instanceof LinearLayout){
							LinearLayout view = (LinearLayout)shelf.getChildAt(i);
							if(view != null && view.getChildAt(0) instanceof NewBookView){
								NewBookView target = (NewBookView)view.getChildAt(adapter.columns - 1);
								if(target != null){
									NewBookView book = null;
									if(target.getTag() != null){
										// A row whose last cell is a visible folder is skipped; a
										// file in that cell, an invisible cell or the tagless add
										// slot qualifies.
										if(((BookItem)target.getTag()).getFile().isDirectory() && target.getVisibility() != View.INVISIBLE){
											continue;
										}
										book = (NewBookView)view.getChildAt(adapter.selectedColumn);
										if(book != null){
											BookFlipAnimator.instance.setAnchorView(book.getCoverImageView());
											return;
										}
									}else{
										book = (NewBookView)view.getChildAt(adapter.selectedColumn);
										if(book != null){
											BookFlipAnimator.instance.setAnchorView(book.getCoverImageView());
											return;
										}
									}
								}
							}
						}
					}
				}
			}
		}catch(Exception e){
			Logger.e(e);
		}
	}

	public final void setKeepSelection(boolean keep) {
		keepSelection  = keep;
	}

	/**
	 * 加载文件夹
	 * 
	 * @param directory
	 *            文件夹
	 */
	void loadDirectory(File directory){
		// Does not redraw; callers follow it with notifyDataSetChanged.
		if(shelf.load(directory)){
			books = shelf.getItems();
		}else{	//路径无效，显示为空目录
			books = new ArrayList<BookItem>();
		}
	}

	/**
	 *  @return 行数
	 */
	@Override
	public final int getCount() {
		// Counts rows, not items. For example, 7 books at the root outside edit mode plus the add
		// slot give 8 / 3 rounded up, which is 3 rows, while 6 books in edit mode give 2. An empty
		// root still gives 1 row, which getView fills with the empty-shelf layout; an empty
		// subfolder gives 0.
		Double count = Math.ceil((books.size() + ((!editMode && shelf.isRoot()) ? 1 : 0)) * 1.0 / columns);
		return count.intValue();
	}

	/**
	 * 返回指定位置视图的底层数据
	 * @param index 元素位置索引
	 * @return 数据对象
	 */
	@Override
	public final Object getItem(int index) {
		return books.get(index);
	}

	/**
	 * 返回指定位置视图的唯一id，这里没有使用，返回0即可
	 * @return 总是返回0
	 */
	@Override
	public final long getItemId(int position) {
		return 0;
	}

	/**
	 *  此方法返回的是一行，不是一个元素
	 */
	@Override
	public final View getView(int index, View view, ViewGroup container) {
		if(books.size() == 0)
			return emptyBookshelf();
		int start = index * columns; //视图要显示的书籍起始偏移
		boolean edit = editMode;
		LinearLayout row;
		if(view == null || view.getTag() != rowTag)	
			row = (LinearLayout)inflater.inflate(R.layout.bookshelf_row, null);	//如果传入为空则重新加载一行
		else row = (LinearLayout)view;
		int position;
		for(int i = 0; i < columns; i++){
			NewBookView item = getBookView(row, i);		//取得当前已经存在的视图，执行移用和覆盖，否则请求加载视图
			position = i + start;
			if(item == null){
				item = new NewBookView(context);
				item.setFocusable(true);
				item.setWidth(itemWidth);
				item.setOnLongClickListener(longClickListener);	//长按进入编辑模式
				item.setOnClickListener(clickListener);	//单击打开文件
				item.setOnBookDeleteClickListener(deleteListener);	//单击删除键
				row.addView(item);
			}
			if(position < books.size()) {
				BookItem book = books.get(position);
				//显示书籍视图
				item.setVisibility(View.VISIBLE);
				item.setBookName(book.getName(), book.getProgress() == 0);
				item.enableDelete();
				item.setUpdateCount(book.getPages());
				item.setIsEdit(edit);
				// Holds the row's start offset, not its row number; onAction copies it into
				// dragBounds.
				item.setRowIndex(start);
				item.setColumeIndex(i);
				item.setTag(book);
				if (book.getFile().isDirectory()) {
					item.setDefaultCoverName(book.getName(), 0);
					item.setCoverBorderVisible(false);
					item.setCoverImageView(ApplicationInit.appContext.getResources().getDrawable(R.drawable.default_cover_book));
				} else {
					item.setCoverBorderVisible(true);
					shelf.loadCover(book, item, true, coverCallback);
				}
				// After a delete at offset 3, column 1, the cells from column 1 of that row onward
				// and every cell in later rows slide in. The delay is 30 ms per offset, so the
				// next row (offset 6) starts 90 ms later.
				if(edit && animating && (start > dragBounds.topOffset || start == dragBounds.topOffset && i >= dragBounds.bottomOffset)){
					int delay = (start - dragBounds.topOffset) * 30;
					Animation xAnim = null;
					// The last cell came from the first column of the next row, so it starts
					// (columns - 1) widths to the left and one cell height down; the other cells
					// start one width to the right.
					if(i == columns - 1) xAnim = new TranslateAnimation(itemWidth * -(columns - 1), 0, item.getHeight(), 0);
					else xAnim = new TranslateAnimation(itemWidth, 0, 0, 0);
					xAnim.setDuration(240);
					xAnim.setStartOffset(delay);
					xAnim.setInterpolator(new AccelerateDecelerateInterpolator());					
					xAnim.setAnimationListener(rowAnimationListener);
					item.setAnimation(xAnim);
				}
				continue;
			}
			// The add slot is untagged, so a click on it opens the add-book popup and a long press
			// is ignored.
			if(!edit && position == books.size() && shelf.isRoot()){
				//当前模式是显示+
				item.setVisibility(View.VISIBLE);
				item.setWidth(itemWidth);
				item.setBookName("", true);
				item.setUpdateCount(0);
				item.setIsEdit(false);
				item.setRowIndex(start);
				item.setColumeIndex(i);
				item.setTag(null);
				item.hideCoverName();
				item.setCoverBorderVisible(false);
				item.setCoverImageView(R.drawable.bookshelf_create_btn_normal);
			}else item.setVisibility(View.INVISIBLE);
		}
		//每行最后要设置不同的Padding
		if(index < this.getCount() -1){	
			row.setPadding(0, 0, 0, rowPaddingBottom);
		}else row.setPadding(0, 0, 0, lastRowPadding);
		row.setTag(rowTag);	//标记该视图为书架行。于视图加载时根据标记判断视图能否重用
		return row;
	}

	//空书架布局
	private View emptyBookshelf(){
		// Built fresh on each call and left untagged, so it is never reused as a row.
		LinearLayout view = (LinearLayout)inflater.inflate(R.layout.bookshelf_empty, null);
		view.findViewById(R.id.empty_download).setOnClickListener(this.emptyClickListener);
		view.findViewById(R.id.empty_import).setOnClickListener(this.emptyClickListener);
		return view;
	}

	//从一行中得到指定列的视图
	private static NewBookView getBookView(LinearLayout row, int index){
		// Returns null when the column has not been created yet or the child is not a NewBookView,
		// which makes getView create a new cell.
		try{
			if(row != null && index < row.getChildCount()) return (NewBookView)row.getChildAt(index);
		}catch(Exception e){
			
		}
		return null;
	}

	/**
	 * Records the cell's row offset and column in dragBounds, plays a 240 ms shrink-and-fade
	 * around its center and disables its delete button; fadeOutListener receives the animation's
	 * events.
	 */
	@Override
	public final void onAction(View view) {
		NewBookView item = (NewBookView)view;
		dragBounds.topOffset = item.getRowIndex();
		dragBounds.bottomOffset = item.getColumnIndex();
		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(240);
		Animation scaleOut = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleOut.setDuration(240);
		AnimationSet anim = new AnimationSet(true);
		anim.addAnimation(scaleOut);
		anim.addAnimation(fadeOut);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		view.startAnimation(anim);
		anim.setAnimationListener(fadeOutListener);
		((NewBookView)view).disableDelete();
	}

}
