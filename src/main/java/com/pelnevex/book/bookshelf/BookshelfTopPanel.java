/*
 * Drives the strip at the top of the bookshelf. It merges the reader's recent history from the
 * chapter database with books fetched over the network into at most four cover cells, and opens a
 * picked history entry in the reader that fits its file type. loadHistory queries the database and
 * rebuilds one StyleForm100 per record, but only when the records changed; it then either
 * refreshes the strip at once or starts a remote request. refreshTopList picks up to four items
 * into the shared formEntity, and fillBookCovers draws them into one reused row of cells.
 * createView must run first, because it inflates the layout, builds the popup menu and sets
 * topListContainer, which the refresh path uses. The panel registers itself with ChapterDatabase
 * as a history observer, and the click listeners for cells, the popup and the style form each hold
 * this panel.
 */
package com.pelnevex.book.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevex.book.AppConfig;
import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.ndb.ComicActivity;
import com.pelnevex.book.bookread.ndb.MagazineDispatchActivity;
import com.pelnevex.book.bookread.ndz.NdzReader;
import com.pelnevex.book.bookread.pdf.view.PdfViewActivity;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.bookread.umd.UMDContents;
import com.pelnevex.book.bookread.vipimage.VipImage;
import com.pelnevex.book.bookshelf.newbookshelf.NewBookshelf;
import com.pelnevex.book.browser.compressfile.CompressFile;
import com.pelnevex.book.browser.compressfile.CompressFileFactory;
import com.pelnevex.book.browser.compressfile.ZipExtractor;
import com.pelnevex.book.browser.iconifiedText.FileItem;
import com.pelnevex.book.browser.sort.FileNameComparator;
import com.pelnevex.book.browser.sort.NameComparator;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ToastHelper;
import com.pelnevex.book.common.UrlHelper;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.HistoryObserver;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.home.GuidePopupManager;
import com.pelnevex.book.home.GuideType;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.RarHelper;
import com.pelnevex.book.util.StringHelper;
import com.pelnevex.book.zone.ndaction.HistoryBookOpener;
import com.pelnevex.book.zone.novelzone.NovelZoneState;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.StyleClickListener;
import com.pelnevex.book.zone.style.view.form.StyleLinearScrollingFormView;
import com.pelnevex.book.zone.style.view.form.StyleTopTxtFormView;
import com.pelnevex.booklib.parser.ndb.NdbBook;
import com.pelnevex.booklib.parser.ndb.NdbFile;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm100;
import com.pelnevex.netprotocol.FormEntity.StyleForm2;
import com.pelnevex.netprotocol.NdDataConst.AlignType;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;
import com.pelnevex.netprotocol.NdStyleFormData;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * Implements HistoryObserver so that ChapterDatabase can call onDataChanged once the constructor
 * has registered the panel. The view fields set by bindViews and initPopup stay null until
 * createView has run, so refresh methods should not be called before it.
 */
public final class BookshelfTopPanel implements HistoryObserver {
	
    /**
     * Badge next to the community hint. bindViews makes it INVISIBLE, which keeps its space, when
     * the hint was marked clicked within the last 72 hours; otherwise it is VISIBLE.
     */
    ImageView communityHintIcon;
    
    /**
     * 窗口.
     */
    PopupWindow popupWindow;
    /**
     * Popup布局视图.
     */
    View popupView;
    /**
     * 布局A.
     */
    private LinearLayout popupLayoutA;
    /**
     * 布局B.
     */
    private LinearLayout popupLayoutB;
    /**
     * 布局C.
     */
    private LinearLayout popupLayoutC;
    /**
     * 布局D, 仅部分机型显示.
     */
    private LinearLayout popupLayoutD;
    
    /**
     * layout parameters for top list container.
     */
    private ViewGroup.LayoutParams topListLayoutParams;
    
    /**
     * 标签1.
     */
    Button tabButton0;
    /**
     * 标签2.
     */
    Button tabButton1;
    /**
     * 标签3.
     */
    Button tabButton2;
    
    /**
     * 标签1文字.
     */
    TextView tabText0;
    /**
     * 标签2文字.
     */
    TextView tabText1;
    /**
     * 标签3文字.
     */
    TextView tabText2;
    
    /**
     * 标签容器数组.
     */
    private Button[] tabButtons= new Button[3];
    /**
     * 标签文字数组.
     */
    private TextView[] tabTexts = new TextView[3];
    
    /**
     * 排行列表容器.
     */
    private ViewGroup topListContainer;

    /**
     * 帮助信息TextView.
     */
    private TextView communityHintText;    
    
	/**
	 * 流式样视图容器.
	 */
	ViewGroup formContainer;
    
    /**
     * 流式样视图.
     */
    FormView styleFormView;
    /**
     * 数据拉取Helper.
     */
    com.pelnevex.book.common.image.DataPullover dataPullover;
    /**
     * 样式图片观察者.
     */
    com.pelnevex.book.zone.style.BitmapDrawableCache styleDrawableObserver;
    
    /**
     * 历史记录.
     */
    private ArrayList<BookmarkRecord> records = null;
    
    /**
     * 历史记录的style form存储.
     */
    private ArrayList<FormEntity.StyleForm> historyForms;
    /**
     * 远端获取到的最新书籍的信息存放.
     */
    ArrayList<FormEntity.StyleForm> remoteForms;
    /**
     * chapterDatabase.
     */
    private ChapterDatabase chapterDatabase= new ChapterDatabase();
    /**
     * 当前正在处理的BookmarkRecord.
     */
    private BookmarkRecord currentRecord = null;
    
    /**
     * 打开阅读历史时的回调.
     */
    HistoryListener listener;
    
	/**
	 * The single inflated row that holds the four cover cells. The first fillBookCovers call
	 * creates it and adds it to topListContainer, and every later call reuses it instead of
	 * inflating again.
	 */
	private View coverRowView;
    
    /**
     * 提供FormEntity.
     */
    private FormEntity formEntity = new FormEntity();

    /**
     * Bundle.
     */
    Bundle formBundle;
    /**
     * Activity.
     */
    Activity activity;
    /**
     * 图片本地拉取器.
     */
    com.pelnevex.book.common.image.DrawableLoader drawablePullover;    
    /**
     * 样式视图生成器.
     */
    com.pelnevex.book.zone.style.StyleZoneManager styleViewBuilder;
    
    /**
     * root view.
     */
    View rootView;
    /**
     * More Button View
     */
    View moreButtonView;
    
    /**
     * 封面尺寸.
     */
    private com.pelnevex.book.common.ScreenSize screenSize;
    
    /**
     * startTime.
     */
    private long startTime = 0;
    /**
     * Construction.
     * @param parent the Shelf
     */
    public BookshelfTopPanel(Activity parent){
        // The activity is used to inflate every layout, read resources and strings, and start each
        // reader, so it must be set before any other method runs.
        this.activity = parent;
        // style data pull
        this.drawablePullover = new com.pelnevex.book.common.image.DrawableLoader();
        // The style builder and drawablePullover are created here and handed to the style form
        // view in showStyleForm; drawablePullover also supplies the remote covers in
        // fillBookCovers.
        this.styleViewBuilder = new com.pelnevex.book.zone.style.StyleZoneManager();
        // forms initialization.
        historyForms = new ArrayList<FormEntity.StyleForm>();
        // Both form lists start empty rather than null, so refreshTopList can read their sizes
        // before any history or remote data has arrived.
        remoteForms = new ArrayList<FormEntity.StyleForm>();
        // records holds the last snapshot read from the database. loadHistory compares each new
        // query against it and skips rebuilding the forms when nothing changed.
        this.records = new ArrayList<BookmarkRecord>();
        // The cover size comes from the cover_loading drawable, so generated history covers have
        // the same size as the placeholder they replace.
        screenSize = BitmapUtils.loadScreenSize(R.drawable.cover_loading);
        // bundle
        this.formBundle = new Bundle();
        // These bundle values are passed unchanged to the style form view on every bindData call
        // in showStyleForm.
        this.formBundle.putInt("item_list_index", 0);
        this.formBundle.putBoolean("view_page_support_damping", true);

        // dataItemList is created once here; refreshTopList clears and refills it on each refresh,
        // and fillBookCovers reads it.
        formEntity.dataItemList = new ArrayList<FormEntity.StyleForm>();
        formEntity.style = FormStyle.READ_PROGRESS;
        formEntity.alignType = AlignType.CENTER;
        // 注册历史记录变化监听
        ChapterDatabase.register(this);
        // The start time lets fillBookCovers skip the first-cover animation during the first 450
        // ms after the panel was built.
        this.startTime = System.currentTimeMillis();
    }// end of construction
    
    /**
     * Load History.
     */
    public final void loadHistory(boolean local, boolean remote) {
        // Stays false when local is false, so a call that only asks for remote data never
        // refreshes the strip in this method.
        boolean needUpdate = false;
        if(local) {
            ArrayList<BookmarkRecord> newRecords = queryHistory();
            boolean same;
            // The records count as unchanged only if both lists have the same length and each pair
            // at the same index passes isSameAs. Because the comparison is by index, the same
            // records in a new order count as a change.
            if(newRecords.size() == this.records.size()) {
                same = true;
                for(int i = 0; i < newRecords.size(); i++) {
                    if(!newRecords.get(i).isSameAs(this.records.get(i))) {
                        same = false;
                        break;
                    }
                }
            } else {
                same = false;
            }
            if(same == false){
                // The new records are copied into the existing list rather than replacing it, so
                // the same list object is compared on the next call.
                this.records.clear();
                for(int i = 0; i < newRecords.size(); i++) {
                    this.records.add(newRecords.get(i));
                }
                needUpdate = true;
                // historyForms is rebuilt from scratch so that it stays in step with records: one
                // StyleForm100 per record, in the same order.
                this.historyForms.clear();
                if(this.records != null && !this.records.isEmpty()){
                    for(int i = 0; i < this.records.size(); i++) {
                        // currentRecord is overwritten on each pass and ends up holding the last
                        // record of the list.
                        currentRecord = this.records.get(i);
                        StyleForm100 styleForm = new StyleForm100();
                        styleForm.id = currentRecord.getBookId();
                        // Without a stored title, the file name minus its extension is used. For
                        // example, "/books/a.b.txt" gives "a.b.txt" and then "a.b". A name with no
                        // '.' after its first character, such as "readme" or ".txt", leaves the
                        // title unset.
                        if (TextUtils.isEmpty(currentRecord.getTitle())) {
                            String title = currentRecord.getPath().substring(currentRecord.getPath().lastIndexOf("/") + 1);
                            if (title.lastIndexOf(46) > 0) {
                                styleForm.title = title.substring(0, title.lastIndexOf(46));
                            }
                        } else {
                            styleForm.title = StringHelper.decodeTitle(currentRecord.getTitle());
                        }
                        styleForm.bookName= styleForm.title;
                        styleForm.bookPath= currentRecord.getPath();
                        styleForm.percent = currentRecord.getPercent();
                        // The cover image path stays empty. fillBookCovers draws history covers
                        // from the book path or from the cover cached for the book id instead.
                        styleForm.coverImgPath = "";
                        styleForm.readTime = String.valueOf(currentRecord.getReadTime());
                        styleForm.bookId = currentRecord.getBookId();
                        styleForm.historyData = currentRecord;
                        // Update times come from updateTimeMap, which setUpdateTimes fills. A
                        // stored value is in seconds; it is multiplied by 1000 to get milliseconds
                        // and formatted as yyyy-MM-dd HH:mm:ss in the device time zone. With a
                        // null or empty map the time becomes an empty string. With a non-empty map
                        // that lacks this id, the time stays unset.
                        if(updateTimeMap != null && updateTimeMap.size() > 0)
                        {
                            if(updateTimeMap.containsKey(styleForm.id) )
                            {
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                long timeunix = updateTimeMap.get(styleForm.id).longValue();
                                Date currentTime = new Date(timeunix*1000L);
                                String dateString = df.format(currentTime);
                                styleForm.updateTime = dateString;
                            }
                        }
                        else
                        {
                            styleForm.updateTime = "";
                        }
                        this.historyForms.add(styleForm);
                    }
                }
            }else{
                needUpdate = false;
            }
        }
        
        // A changed local history is shown at once only when no remote request follows. When
        // remote is true, no refresh happens in this method, even if the history changed.
        if(needUpdate && !remote){
            refreshTopList();
        }
        
        if(!remote){
            return;
        }
        
        // The url and the request both use act 1021, and the response is cached at the resolved
        // bookshelf_toppanel data path. FormLoadCallback receives this panel, the pullover, that
        // path and the url.
        final String realurl = ApplicationInit.baseUrl + "/Service/Api.ashx?act=1021";
        String storagePath = StoragePaths.resolvePath("/download/bookshelf_toppanel/data.dat");
        com.pelnevex.book.common.image.DataPullover  pullover = new com.pelnevex.book.common.image.DataPullover();
        pullover.requestData(RequestType.ACT, 1021, NdStyleFormData.class, null, storagePath, true, new FormLoadCallback(this,pullover, storagePath,realurl));
    }

    /**
     * Create View.
     * @return the view
     */
    public final View createView() {
        // bindViews must find top_list_container, bookshelf_topform, bookshelf_all, community_hint
        // and the hint icon in this layout; a null view there would fail at the listener or
        // visibility calls.
        rootView = View.inflate(this.activity, 2130903043, null);
        // Binding also runs the first loadHistory, so the history strip is filled as soon as the
        // view is created.
        bindViews(rootView);
        return rootView;
    }
    
    /**
     * Bind Views.
     * @param root root view
     */
    void bindViews(View root) {
        // top list
        this.topListContainer = (LinearLayout) root.findViewById(com.pelnevex.book.R.id.top_list_container);
        // form container
        this.formContainer = (ViewGroup) root.findViewById(com.pelnevex.book.R.id.bookshelf_topform);
        this.topListLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 更多button
        this.moreButtonView = root.findViewById(com.pelnevex.book.R.id.bookshelf_all);
        // clickListener is a field initializer, and those run before the constructor body, so it
        // is already set here. The same listener serves the more button, the community hint and
        // the popup entries, and the popup is built before the hint views are looked up.
        this.moreButtonView.setOnClickListener(this.clickListener);
        // 初始化Popup
        this.initPopup();
        this.communityHintText = (TextView) root.findViewById(com.pelnevex.book.R.id.community_hint);
        this.communityHintText.setOnClickListener(this.clickListener);

        this.communityHintIcon = (ImageView) root.findViewById(com.pelnevex.book.R.id.bookshelf_community_hint_icon);
        // The badge shows unless the hint was marked clicked and the stored click time is at most
        // 259200000 ms (72 hours) old. A click 80 hours ago therefore shows the badge again. A
        // missing click time reads as 0, which gives a very large difference, so the badge shows.
        SharedPreferences sp = ApplicationInit.appContext.getSharedPreferences("community_hint",
        												Context.MODE_PRIVATE);
        boolean communityClicked = sp.getBoolean("community_hint_clicked", false);
        boolean showNewIcon = true;
        if(communityClicked) {
           long clickTime = sp.getLong("community_hint_click_time", 0);
           if(System.currentTimeMillis() - clickTime <= 259200000L) {
               showNewIcon = false;
           }
        }
        if(!showNewIcon) {
            this.communityHintIcon.setVisibility(View.INVISIBLE);
        }else {
            this.communityHintIcon.setVisibility(View.VISIBLE);
        }
        
        // 书籍列表
        if(!AppConfig.getInstance().isLoggedIn()){
            // When the user is not logged in, both local history and the remote list are loaded.
            // When logged in, only local history is read here, and the strip is refreshed at once
            // if it changed.
            this.loadHistory(true, true);
        }else{
            this.loadHistory(true, false);
        }
    }

    /**
     * 初始化Popups Window.
     */
    final void initPopup() {
        // 初始化一个pop.
        this.popupView = View.inflate(this.activity, 2130903061, null);
        // Layouts A to C always get the click listener. Layout D gets it only on the device models
        // checked below, where it is also made visible.
        this.popupLayoutA = (LinearLayout) this.popupView.findViewById(com.pelnevex.book.R.id.my_data);
        this.popupLayoutB = (LinearLayout) this.popupView.findViewById(com.pelnevex.book.R.id.one_in_hundred_data);
        this.popupLayoutC = (LinearLayout) this.popupView.findViewById(com.pelnevex.book.R.id.favorite_manager);
        this.popupLayoutD = (LinearLayout) this.popupView.findViewById(com.pelnevex.book.R.id.bookshadow);
        this.popupLayoutA.setOnClickListener(this.clickListener);
        this.popupLayoutB.setOnClickListener(this.clickListener);
        this.popupLayoutC.setOnClickListener(this.clickListener);
        
        
        // 仅部分机型显示布局D.
        String buildModel = android.os.Build.MODEL;
        // Only the five Build.MODEL strings listed here show layout D. On every other model it is
        // GONE and gets no click listener, so it cannot be clicked.
        if(!buildModel.equals("meizu_m9") && !buildModel.equals("M032")
                && !buildModel.equals("M040") && !buildModel.equals("M351") && !buildModel.equals("mx3"))
        {
            this.popupLayoutD.setVisibility(View.GONE);
        }
        else
        {
            this.popupLayoutD.setVisibility(View.VISIBLE);
            this.popupLayoutD.setOnClickListener(this.clickListener);
        }        
        
        
        // labels
        this.tabButton0 = (Button) this.popupView.findViewById(com.pelnevex.book.R.id.label_1);
        this.tabButton1 = (Button) this.popupView.findViewById(com.pelnevex.book.R.id.label_2);
        this.tabButton2 = (Button) this.popupView.findViewById(com.pelnevex.book.R.id.label_3);
        this.tabText0 = (TextView) this.popupView.findViewById(com.pelnevex.book.R.id.label_txt_1);
        this.tabText1 = (TextView) this.popupView.findViewById(com.pelnevex.book.R.id.label_txt_2);
        this.tabText2 = (TextView) this.popupView.findViewById(com.pelnevex.book.R.id.label_txt_3);
        // The file service label is formatted from a string resource, with the app name as its
        // argument.
        TextView fileService = (TextView) popupView.findViewById(com.pelnevex.book.R.id.popup_myfile_service_text);
        String appName = activity.getString(2131361792);
        fileService.setText(activity.getString(2131363086, appName));
        
        // The popup gets an empty BitmapDrawable background and takes focus. On Android, a popup
        // with a background can be dismissed by touching outside it.
        this.popupWindow = new PopupWindow(this.activity);
        this.popupWindow.setContentView(this.popupView);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setAnimationStyle(2131427376);
        this.popupWindow.setFocusable(true);
        this.popupWindow.update();
        this.popupView.setFocusableInTouchMode(true);
        this.popupWindow.setOnDismissListener(new PopupDismissListener(this));
        // The tab arrays are filled only at the end of initPopup. highlightTab loops over them, so
        // it cannot run before initPopup.
        this.tabButtons[0] = this.tabButton0;
        this.tabButtons[1] = this.tabButton1;
        this.tabButtons[2] = this.tabButton2;
        this.tabTexts[0] = this.tabText0;
        this.tabTexts[1] = this.tabText1;
        this.tabTexts[2] = this.tabText2;
    }
    
    /**
     * 显示或关闭Popup.
     */
    void togglePopup() {
        // Nothing happens before initPopup has created the window.
        if(this.popupWindow != null) {
            if(!this.popupWindow.isShowing()) {
                // The shelf mode picks the highlighted tab in reverse order: mode 0 marks the
                // third tab, 1 the second and 2 the first. Any other mode leaves the tab colors as
                // they were.
                switch (SettingManager.getInstance().getShelfMode()) {
                case 0:
                    this.highlightTab(this.tabButton2, this.tabText2);
                    break;
                case 1:
                    this.highlightTab(this.tabButton1, this.tabText1);
                    break;
                case 2:
                    this.highlightTab(this.tabButton0, this.tabText0);
                    break;
                default:
                    break;
                }
                // The popup is placed just below the more button: y is the button's top on screen
                // plus its height. The x offset is 2.5 dp converted to pixels and truncated; for
                // example, density 2.0 gives 5.5, which becomes 5.
                int[] location = new int[2];
                this.moreButtonView.getLocationOnScreen(location);
                int y = location[1];
                this.popupWindow.showAtLocation(this.moreButtonView, 53,
                        (int) (2.5 * this.activity.getResources().getDisplayMetrics().density + 0.5),
                        y + this.moreButtonView.getHeight());
                // The more button switches to its selected background while the popup shows.
                this.moreButtonView.setBackgroundResource(R.drawable.shelf_control_sel);
            } else {
                // A call while the popup is showing closes it, so repeated calls alternate between
                // showing and closing.
                this.popupWindow.dismiss();
            }
        }
    }
    
    /// Clicks.
    //-------------------------------------------------
    
    private View.OnClickListener clickListener = new ShelfMenuClickListener(this);

    /**
     * shelf handler to handle messages.
     */
    private Handler handler = new TopPanelMessageHandler(this);

    /**
     * 样式点击监听.
     */
    StyleClickListener styleClickListener = new StyleClickHandler(this);
    
    /**
     * ChapterDatabase calls this when the history changes. Instead of touching views here, it
     * sends message 1 to the handler, which processes the message on that handler's looper thread.
     */
    @Override
    public final void onDataChanged() {
        this.handler.sendEmptyMessage(1);
    }
    
    /**
     * mark label.
     * @param label label button
     * @param text text
     */
    private void highlightTab(Button label, TextView text) {
        // Tabs are compared by reference. Every tab other than the chosen one gets the default
        // background and text color -1; then the chosen tab gets the pressed background and the
        // selected color.
        for(int i = 0; i < this.tabButtons.length; i++) {
            if(label != this.tabButtons[i]) {
                this.tabButtons[i].setBackgroundResource(R.drawable.bookshelf_pop_icon_default);
            }
            if(text != this.tabTexts[i]) {
                this.tabTexts[i].setTextColor(-1);
            }
        }
        label.setBackgroundResource(R.drawable.bookshelf_pop_icon_press);
        Resources res = this.activity.getResources();
        text.setTextColor(res.getColor(R.color.common_color_selected));
    }
    
    /**
     * refresh shelf top list.
     */
    final void refreshTopList() {
    	// At most sumCount items are shown, which matches the four cover cells that fillBookCovers
    	// can fill.
    	int sumCount=4;
    	int history_num=historyForms != null ? historyForms.size() : 0;

    	ArrayList<StyleForm> remInfos = new ArrayList<FormEntity.StyleForm>();

    	// A remote StyleForm2 is dropped when its resID equals the bookId of a StyleForm100 in the
    	// history, so a book is not shown twice. Remote items that are not StyleForm2, or whose
    	// resID is empty, are always kept.
    	if(remoteForms != null && historyForms != null)
    	{
    		for (int i = 0; i < remoteForms.size(); i++) {
    			StyleForm stylForm=remoteForms.get(i);
    			boolean isEqual = false;
    			if(stylForm != null && stylForm instanceof StyleForm2)
    			{
    				for(int j = 0 ; j< historyForms.size() ; j++)
    				{
    					StyleForm historyStyleForm = historyForms.get(j);
    					if(!TextUtils.isEmpty(((StyleForm2)stylForm).resID) && historyStyleForm != null && historyStyleForm instanceof StyleForm100 &&((StyleForm2)stylForm).resID.equals(((StyleForm100) historyStyleForm).bookId))
    					{
    						isEqual = true;
    						break ;
    					}
    				}
    			}
    			if(!isEqual){
    				remInfos.add(stylForm);
    			}

    		}           
    	}
    	int remInfos_num = remInfos.size();

    	// The shared list is cleared before it is refilled, so items from an earlier refresh never
    	// remain.
    	this.formEntity.dataItemList.clear();

    	// With fewer than two history items, all of them come first and remote items fill the
    	// rest, up to four in total. For example, one history item and five remote items give 1 +
    	// 3.
    	if(history_num < 2){
    		for(int i = 0; i < history_num; i++){
    			this.formEntity.dataItemList.add(historyForms.get(i));
    		}
    		for(int i = 0; i < sumCount-history_num && i < remInfos_num; i++){
    			this.formEntity.dataItemList.add(remInfos.get(i));
    		}

    	}else{
    		// With two or more history items and at least two remote items, the split is two and
    		// two. Any history items past the second are left out.
    		if(remInfos_num >= 2){
    			for(int i = 0 ; i < 2; i++)
    			{
    				this.formEntity.dataItemList.add(historyForms.get(i));
    			}
    			for(int i = 0; i < 2; i++){
    				this.formEntity.dataItemList.add(remInfos.get(i));
    			}
    		}else{
    			// With fewer than two remote items, history fills the places they leave. For
    			// example, three history items and one remote item give 3 + 1, and five history
    			// items with no remote items give four history items.
    			for(int i = 0 ; i < (sumCount-remInfos_num) && i < history_num; i++)
    			{
    				this.formEntity.dataItemList.add(this.historyForms.get(i));
    			}
    			for(int i = 0; i < remInfos_num; i++){
    				this.formEntity.dataItemList.add(remInfos.get(i));
    			}
    		}
    	}

        FormEntity formEntity = this.formEntity;
        // An empty list hides the whole container. fillBookCovers still runs; it creates the row
        // if needed but leaves the cells as they were.
        if(this.formEntity == null || this.formEntity.dataItemList == null || this.formEntity.dataItemList.size() <= 0){
            this.topListContainer.setVisibility(View.GONE);
        }else{
            this.topListContainer.setVisibility(View.VISIBLE);
        }
        fillBookCovers(formEntity);
    }
    
    /**
     * 显示样式表单.
     * @param entity form entity
     */
    void showStyleForm(FormEntity entity) {
        // The form view is created only on a call whose style is TOP_TXT or LINEAR_SCROLLING. For
        // any other style it stays null and nothing is bound, so a later call can still create it.
        if(this.styleFormView == null) {
            if(entity.style == FormStyle.TOP_TXT) {
                this.styleFormView = new StyleTopTxtFormView(this.activity);
            } else if(entity.style == FormStyle.LINEAR_SCROLLING) {
                this.styleFormView = new StyleLinearScrollingFormView(this.activity);
            }
            if(this.styleFormView != null && this.formContainer != null) {
                // The view is placed in a RelativeLayout with two layout rules, one of them
                // anchored to the community hint view. Its builders, pullovers and click listener
                // are set only once, when the view is created.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(0, com.pelnevex.book.R.id.community_hint);
                params.addRule(15);
                this.formContainer.addView(this.styleFormView, params);
                this.styleFormView.setStyleViewBuilder(this.styleViewBuilder);
                this.styleFormView.setDataPullover(this.dataPullover);
                this.styleFormView.setDrawablePullover(this.drawablePullover);
                this.styleFormView.setStyleDrawableObserver(this.styleDrawableObserver);
                this.styleFormView.setOnStyleClickListener(this.styleClickListener);
            }
        }
        // Every call rebinds the data, together with the shared formBundle, to the existing view.
        if(this.styleFormView != null) {
            this.styleFormView.bindData(entity, this.formBundle);
        }
    }
    
    /**
     * The books the guide put on the shelf: they stand on it as new, and the panel reads the
     * history anew.
     */
    public final void fillBookCovers(ArrayList<String> bookPaths) {
        // Each path is passed to BookCacheRegistry.addPath. The history is then reloaded from the
        // database alone, with no remote request.
        for (String path : bookPaths) {
            BookCacheRegistry.addPath(path);
        }
        loadHistory(true, false);
    }

    /**
     * Synchronized on the panel, so two calls cannot fill the cells at the same time.
     */
    synchronized void fillBookCovers(final FormEntity entity){
        try{
        	// The row is inflated only once. If topListContainer is still null at that moment, the
        	// row is created but never attached.
        	if(this.coverRowView == null){
        		this.coverRowView = View.inflate(this.activity, 2130903303, null);
        		if(topListContainer != null)
        		{
        			topListContainer.addView(this.coverRowView);
        		}
        	}
            // With no items, the cells keep their previous state. With items, all four cells are
            // hidden first, and only the indices that receive data are shown again.
            if(this.coverRowView != null && entity != null && entity.dataItemList != null && !entity.dataItemList.isEmpty())
            {
            	View divide = this.coverRowView.findViewById(com.pelnevex.book.R.id.bookcell0);
            	divide.setVisibility(View.GONE);
            	divide =  this.coverRowView.findViewById(com.pelnevex.book.R.id.bookcell1);
            	divide.setVisibility(View.GONE);
            	divide = this.coverRowView.findViewById(com.pelnevex.book.R.id.bookcell2);
            	divide.setVisibility(View.GONE);
            	divide = this.coverRowView.findViewById(com.pelnevex.book.R.id.bookcell3);
            	divide.setVisibility(View.GONE);
            	
                // Only indices 0 to 3 map to a cell. Any further item finds no cell in the switch
                // and is skipped.
                int size = entity.dataItemList.size();
                for(int i = 0; i < size; i++){
                    final FormEntity.StyleForm data = entity.dataItemList.get(i);
                    if(data != null){
                        // A StyleForm2 item opens its href when clicked and shows a cover loaded
                        // from info.img, with the read_hint_recommend badge.
                        if(data instanceof FormEntity.StyleForm2){
                            FormEntity.StyleForm2 info = (FormEntity.StyleForm2) data;
                            // show a cover.
                            // 第i个格子
                            if(this.coverRowView != null){
                                // 格子
                                View cell= null;
                                // border
                                ImageView border = null;
                                // cover
                                ImageView cover = null;
                                int bookcoverImgR = 0;
                                switch (i) {
                                case 0:
                                    cell=this.coverRowView.findViewById(com.pelnevex.book.R.id.bookcell0);
                                    border= (ImageView) cell.findViewById(com.pelnevex.book.R.id.bookcell0_bookname);
                                    bookcoverImgR = com.pelnevex.book.R.id.bookcell0_image;
                                    break;
                                case 1:
                                    cell=this.coverRowView.findViewById(com.pelnevex.book.R.id.bookcell1);
                                    border=(ImageView) cell.findViewById(com.pelnevex.book.R.id.bookcell1_bookname);
                                    bookcoverImgR = com.pelnevex.book.R.id.bookcell1_image;
                                    break;
                                case 2:
                                    cell=this.coverRowView.findViewById(com.pelnevex.book.R.id.bookcell2);
                                    border = (ImageView) cell.findViewById(com.pelnevex.book.R.id.bookcell2_bookname);
                                    bookcoverImgR = com.pelnevex.book.R.id.bookcell2_image;
                                    break;
                                case 3:
                                    cell = this.coverRowView.findViewById(com.pelnevex.book.R.id.bookcell3);
                                    border = (ImageView) cell.findViewById(com.pelnevex.book.R.id.bookcell3_bookname);
                                    bookcoverImgR = com.pelnevex.book.R.id.bookcell3_image;
                                    break;
                                default:
                                    break;
                                }    
                                
                                if(cell != null){
                                    cover = (ImageView) cell.findViewById(bookcoverImgR);
                                    if(cell != null)
                                    {
                                        // The click listener gets the href and no history record.
                                        cell.setOnClickListener(new TopPanelItemClickListener(this, info.href, null));
                                        cell.setVisibility(View.VISIBLE);
                                    }
                                    if(cover != null){
                                        // The loading cover is set first. A cached drawable
                                        // replaces it at once; otherwise info.img is loaded
                                        // asynchronously, and CoverImageCallback receives this
                                        // cover view.
                                        cover.setImageResource(R.drawable.cover_loading);
                                        if(this.drawablePullover != null){
                                            Drawable drawable = drawablePullover.getDrawable2(info.img);
                                            if(BitmapUtils.isEmptyDrawable(drawable)){
                                                drawablePullover.loadAsync(null, info.img, 0, new CoverImageCallback(this, cover));
                                            }else cover.setImageDrawable(drawable);
                                        }
                                    }
                                    if(border != null){
                                        border.setImageResource(R.drawable.read_hint_recommend);
                                        border.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }else if(data instanceof FormEntity.StyleForm100 ){
                            ImageView cover = null, bookName = null;
                            FormEntity.StyleForm100 info = (FormEntity.StyleForm100) data;
                            // show a cover.
                            if(this.coverRowView != null && info != null){
                            	// 格子
                                View cell= null;
                                switch (i) {
                                case 0:
                                    cell=this.coverRowView.findViewById(com.pelnevex.book.R.id.bookcell0);
                                    cover = (ImageView) cell.findViewById(com.pelnevex.book.R.id.bookcell0_image);
                                    bookName = (ImageView) cell.findViewById(com.pelnevex.book.R.id.bookcell0_bookname);
                                    break;
                                case 1:
                                    cell = this.coverRowView.findViewById(com.pelnevex.book.R.id.bookcell1);
                                    cover  = (ImageView) cell.findViewById(com.pelnevex.book.R.id.bookcell1_image);
                                    bookName = (ImageView) cell.findViewById(com.pelnevex.book.R.id.bookcell1_bookname);
                                    break;
                                case 2:
                                    cell = this.coverRowView.findViewById(com.pelnevex.book.R.id.bookcell2);
                                    cover = (ImageView) cell.findViewById(com.pelnevex.book.R.id.bookcell2_image);
                                    bookName = (ImageView) cell.findViewById(com.pelnevex.book.R.id.bookcell2_bookname);
                                    break;
                                case 3:
                                    cell = this.coverRowView.findViewById(com.pelnevex.book.R.id.bookcell3);
                                    cover = (ImageView) cell.findViewById(com.pelnevex.book.R.id.bookcell3_image);
                                    bookName = (ImageView) cell.findViewById(com.pelnevex.book.R.id.bookcell3_bookname);
                                    break;
                                default:
                                    break;
                                }
                                if(cell != null){
                                    cell.setOnClickListener(new TopPanelItemClickListener(this, null, info.historyData));
                                    cell.setVisibility(View.VISIBLE);
                                }
                                if(cover != null){
                                	cover.setImageResource(R.drawable.cover_loading);
                                	Bitmap bmp;
                                    // A record with no book id or no title gets its cover from its
                                    // resolved file path. Otherwise, the cover is taken from the
                                    // path BookCacheRegistry gives for the book id. Both covers
                                    // are generated at the screenSize of the loading cover.
                                    if(TextUtils.isEmpty(info.id) || TextUtils.isEmpty(info.historyData.getTitle())){
                                        bmp = ShelfConfigHolder.instance.generateCover(StoragePaths.resolveBookPath(info.bookPath), info.bookName,
                                                this.screenSize.width, this.screenSize.height);
                                    }else{
                                        bmp = ShelfConfigHolder.instance.generateCover(BookCacheRegistry.coverPathOf(info.bookId), info.bookName,
                                                this.screenSize.width, this.screenSize.height);
                                    }
                                	cover.setImageBitmap(bmp);
                                	cover.requestLayout();
                                	// Only the first cell animates. It does so on API level 9 or
                                	// later, more than 450 ms after the panel was built, and only
                                	// when its book name is non-empty and differs from the last
                                	// animated name. The name is remembered even when the activity
                                	// is not a NewBookshelf.
                                	if(i == 0){
                                		if (Build.VERSION.SDK_INT >= 9 && (System.currentTimeMillis() - startTime) > 450){
                                			if(!TextUtils.isEmpty(info.bookName) && !info.bookName.equals(lastBookName)){
                                				View rowView = this.coverRowView;
                                				if(this.activity instanceof NewBookshelf){
                                					((NewBookshelf) this.activity).animateCoverToFolder(bmp, rowView);
                                				}
                                        		lastBookName = info.bookName;
                                    		}
                                		}
                                	}
                                }
                                if(bookName != null){
                                	// Only the first cell shows the read_hint_last badge. History
                                	// items are added to the list before remote ones, so index 0
                                	// is the first history entry whenever there is history.
                                	if(i == 0){
                                		bookName.setImageResource(R.drawable.read_hint_last);
                                		bookName.setVisibility(View.VISIBLE);
                                	}else{
                                		bookName.setVisibility(View.GONE);
                                	}
                                }
                            }
                        }
                    }// end of if has cell data
                }
            }

        }catch(Exception ex){
            // Any exception ends the whole loop, so cells after the failing one stay hidden. The
            // exception is logged and not rethrown.
            Logger.logError(ex);
        }
    }
    /**
     * Book name of the last first-cell cover that was animated. It is null until the first
     * animation, so the first non-empty name always passes the check.
     */
    private String lastBookName;

    /**
     * 从数据库查询阅读历史.
     * @return BookmarkRecord集合
     */
    private ArrayList<BookmarkRecord> queryHistory() {
        Cursor cursor = null;
        ArrayList<BookmarkRecord> records = new ArrayList<BookmarkRecord>();
        try {
            // When the database is not available, the method returns an empty list.
            if (this.chapterDatabase.isAvailable()) {
                cursor = this.chapterDatabase.queryCursor();
                int count = cursor.getCount();
                int endIndex = count;
                // Rows are read from the last to the first, so the list is in reverse cursor
                // order; with three rows the order is row 2, row 1, row 0.
                cursor.moveToLast();
                for (int i = 0; i < endIndex; ++i) {
                    BookmarkRecord historyRecord = new BookmarkRecord();
                    // The stored path is resolved against the storage root. If that gives null,
                    // the raw stored string is kept as the path.
                    String path = StoragePaths.resolveBookPath(cursor.getString(0));
                    if (path == null) {
                        path = cursor.getString(0);
                    }
                    historyRecord.setPath(path);
                    // The columns are read by fixed positions in the cursor that queryCursor
                    // returns, not by name, so those positions must match the query.
                    historyRecord.setType(cursor.getInt(7));
                    historyRecord.setLocation(cursor.getLong(5));
                    historyRecord.setReadTime(cursor.getLong(2));
                    historyRecord.setBookId(cursor.getString(1));
                    historyRecord.setPercent(cursor.getInt(3));
                    historyRecord.setActualOffset(cursor.getInt(15));
                    historyRecord.setCover(cursor.getString(8));
                    historyRecord.setChapterIndex(cursor.getInt(9));
                    historyRecord.setTitle(cursor.getString(13));
                    historyRecord.setChapterName(cursor.getString(14));
                    historyRecord.setSectOffset(cursor.getInt(4));
                    historyRecord.setFromSource(cursor.getString(11));
                    records.add(historyRecord);
                    cursor.moveToPrevious();
                }
            }
        } catch (final Exception _ex) {
            // A failure partway through is logged, and the records read up to that point are still
            // returned.
            Logger.logError(_ex);
        } finally {
            // The cursor is closed and the database released in every case, including after an
            // exception.
            if (this.chapterDatabase != null) {
                ChapterDatabase.closeCursor(cursor);
                this.chapterDatabase.release();
            }
        }
        return records;
    }

    /**
     * 从网络请求排行数据.
     * @param pullover data pullover
     * @param url request url
     * @param storagePath local cache path
     */
    void requestRemoteForms(com.pelnevex.book.common.image.DataPullover pullover, String url, String storagePath) {
        // Unlike loadHistory, which calls requestData, this goes through requestNetData with the
        // built url for act 1021. It caches to storagePath, and FormRefreshCallback receives the
        // result.
        pullover.requestNetData(RequestType.ACT, 1021, UrlHelper.build(url), NdStyleFormData.class, null, storagePath,
                new FormRefreshCallback(this), true);
    }

    /**
     * check if it ends with any member of items.
     * @param input input str
     * @param items string array
     * @return true/false
     */
    private static  boolean endsWithAny(String input, String[] items) {
        // The match is case-sensitive, so "a.JPG" does not end with ".jpg". An empty array gives
        // false.
        boolean yes = false;
        for(String item : items) {
            if(input.endsWith(item)) {
                yes = true;
                break;
            }
        }
        return yes;
    }

    /**
     * 打开阅读历史中的书籍.
     * @param record history record
     */
    void openHistory(BookmarkRecord record) {
        // The book is registered with BookCacheRegistry before any opening is tried: by id when
        // the record has one, otherwise by its local path.
        String bookId = record.getBookId();
        if (!TextUtils.isEmpty(bookId)) {
            BookCacheRegistry.record(record.getPath(), bookId);
        } else {
            BookCacheRegistry.recordLocal(record.getPath());
        }
        NdbFile ndbFile = new NdbFile(record.getPath());
        // The checks run in a fixed order: first a valid, complete NDB file with a header, then a
        // record with a title, then a missing file, and last the file extension.
        if (ndbFile.isValid() && !ndbFile.isIncomplete() && ndbFile.getHeader() != null) {
            Intent intent = new Intent(this.activity, MagazineDispatchActivity.class);
            intent.putExtra("absolutePath", ndbFile.toString());
            this.activity.startActivity(intent);
        } else if (record.getTitle() != null && !record.getTitle().equals("")) {
            HistoryBookOpener.from(this.activity).open(record);
            if (this.listener != null) {
                this.listener.onHistoryPicked(record);
            }
        } else if (!new File(record.getPath()).exists()) {
            ToastHelper.show(2131361820);
        } else {
            String path = record.getPath();
            // The extension runs from the last '.' and is lower-cased, so "/books/Story.TXT" gives
            // ".txt". With no '.', Math.max turns -1 into 0, the whole path is used, and no branch
            // below matches.
            String ext = path.substring(Math.max(0, path.lastIndexOf(46))).toLowerCase();
            // Images are checked before the extension branches, using the full path. They open in
            // VipImage with the sibling images, filtered by ImageFileFilter and sorted by
            // FileNameComparator, as the browse list.
            if (StringHelper.matchesExtension(path, R.array.fileEndingImage)) {
                // 图片文件: 以同目录下的图片作为浏览列表
                Intent intent = new Intent(this.activity, VipImage.class);
                Bundle bundle = new Bundle();
                bundle.putString("absolutePath", record.getPath());
                bundle.putString("from", "directory");
                File[] files = new File(record.getPath()).getParentFile().listFiles(new ImageFileFilter(this));
                Arrays.sort(files, new FileNameComparator());
                ArrayList<String> fileList = new ArrayList<String>();
                for (int i = 0; i < files.length; i++) {
                    fileList.add(files[i].getAbsolutePath());
                }
                bundle.putStringArrayList("fileList", fileList);
                intent.putExtras(bundle);
                this.activity.startActivity(intent);
                return;
            }
            Bundle bundle = new Bundle();
            // Plain text gets its saved location and offsets, and NovelZoneState is reset before
            // the viewer starts.
            if (ext.equals(".txt")) {
                Intent intent = new Intent(this.activity, TextViewerActivity.class);
                bundle.putString("absolutePath", record.getPath());
                bundle.putLong("location", record.getLocation());
                bundle.putInt("sectOffset", record.getSectOffset());
                bundle.putInt("actualOffset", record.getActualOffset());
                intent.putExtras(bundle);
                NovelZoneState.reset();
                this.activity.startActivity(intent);
            } else if (ext.equals(".zip")) {
                // Zip entries are kept only if they are image, text or HTML files. Each FileItem
                // stores its index in entryNames, and that index is the id matched against the
                // record's chapterIndex.
                CompressFile compressFile = CompressFileFactory.open(path);
                ArrayList items = new ArrayList();
                ArrayList<String> filePathList = new ArrayList<String>();
                ArrayList<String> entryIdList = new ArrayList<String>();
                ArrayList fileList = compressFile.getFileList();
                ArrayList<String> entryNames = compressFile.getEntryNames();
                // If the archive gives no file list or no entry names, nothing is opened.
                if (fileList != null && entryNames != null) {
                    Collections.sort(fileList, new NameComparator(this.activity));
                    for (int i = 0; i < entryNames.size(); i++) {
                        String entryName = entryNames.get(i);
                        Drawable drawable = null;
                        if (StringHelper.matchesExtension(entryName, R.array.fileEndingImage)) {
                            drawable = this.activity.getResources().getDrawable(R.drawable.image);
                        } else if (StringHelper.matchesExtension(entryName, R.array.fileEndingText)) {
                            drawable = this.activity.getResources().getDrawable(R.drawable.text);
                        } else if (StringHelper.matchesExtension(entryName, R.array.fileEndingHTML)) {
                            drawable = this.activity.getResources().getDrawable(R.drawable.html);
                        }
                        if (drawable != null) {
                            FileItem item = new FileItem(drawable, entryName, entryName);
                            item.setIndex(i);
                            items.add(item);
                        }
                    }
                    // After sorting, filePathList and entryIdList stay parallel. position is the
                    // sorted slot whose entry id equals chapterIndex, or -1 if none does. For
                    // example, if sorting puts entry 1 before entry 0 and chapterIndex is 0,
                    // position is 1.
                    Collections.sort(items, new NameComparator(this.activity));
                    int position = -1;
                    for (int i = 0; i < items.size(); i++) {
                        filePathList.add(((FileItem) items.get(i)).getPath());
                        int entryId = ((FileItem) items.get(i)).getIndex();
                        entryIdList.add(Integer.toString(entryId));
                        if (entryId == record.getChapterIndex()) {
                            position = i;
                        }
                    }
                    // The chapter name's extension picks the viewer. An image chapter is first
                    // extracted; if extraction throws an IOException, the method returns without
                    // opening anything.
                    if (endsWithAny(record.getChapterName(), this.activity.getResources().getStringArray(R.array.fileEndingImage))) {
                        ZipExtractor extractor = new ZipExtractor(record.getPath());
                        try {
                            record.getChapterName();
                            extractor.extract(record.getChapterName(), record.getChapterIndex());
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        // The viewer opens the extracted copy under /temp, named after the
                        // chapter. The lists and position in the bundle let it page through the
                        // other archive entries.
                        String tempPath = StoragePaths.resolvePath("/temp/" + record.getChapterName());
                        Intent intent = new Intent(this.activity, VipImage.class);
                        Bundle imageBundle = new Bundle();
                        imageBundle.putString("absolutePath", tempPath);
                        imageBundle.putInt("chapterIndex", record.getChapterIndex());
                        imageBundle.putString("chapterName", record.getChapterName());
                        imageBundle.putString("from", "RARBrowser");
                        imageBundle.putBoolean("isFromHistory", true);
                        imageBundle.putStringArrayList("filePathList", filePathList);
                        imageBundle.putStringArrayList("fileList", fileList);
                        imageBundle.putStringArrayList("compressEntryIdList", entryIdList);
                        imageBundle.putInt("filePosition", position);
                        imageBundle.putString("compressFileAbsolutePath", path);
                        intent.putExtras(imageBundle);
                        this.activity.startActivity(intent);
                        // After the viewer starts, the archive's history row is updated with the
                        // chapter name. A failure here is only logged, and the database is
                        // released if it is open.
                        ChapterDatabase database = null;
                        try {
                            database = new ChapterDatabase();
                            database.isAvailable();
                            database.updateHistory(record.getPath(), record.getChapterName());
                        } catch (Exception e) {
                            Logger.logError(e);
                        } finally {
                            if (database != null && database.isOpen()) {
                                database.release();
                            }
                        }
                        return;
                    }
                    // Text and HTML chapters open in TextViewerActivity with the same keys,
                    // including the archive path and the parallel entry lists.
                    if (endsWithAny(record.getChapterName(), this.activity.getResources().getStringArray(R.array.fileEndingText))) {
                        Intent intent = new Intent(this.activity, TextViewerActivity.class);
                        bundle.putString("chapterName", record.getChapterName());
                        bundle.putString("absolutePath", record.getPath());
                        bundle.putLong("location", record.getLocation());
                        bundle.putInt("sectOffset", record.getSectOffset());
                        bundle.putInt("actualOffset", record.getActualOffset());
                        bundle.putInt("chapterIndex", record.getChapterIndex());
                        bundle.putString("from", "RARBrowser");
                        bundle.putStringArrayList("filePathList", filePathList);
                        bundle.putStringArrayList("fileList", fileList);
                        bundle.putStringArrayList("compressEntryIdList", entryIdList);
                        bundle.putInt("filePosition", position);
                        bundle.putString("compressFileAbsolutePath", path);
                        intent.putExtras(bundle);
                        this.activity.startActivity(intent);
                        return;
                    }
                    if (endsWithAny(record.getChapterName(), this.activity.getResources().getStringArray(R.array.fileEndingHTML))) {
                        Intent intent = new Intent(this.activity, TextViewerActivity.class);
                        bundle.putString("chapterName", record.getChapterName());
                        bundle.putString("absolutePath", record.getPath());
                        bundle.putLong("location", record.getLocation());
                        bundle.putInt("sectOffset", record.getSectOffset());
                        bundle.putInt("actualOffset", record.getActualOffset());
                        bundle.putInt("chapterIndex", record.getChapterIndex());
                        bundle.putString("from", "RARBrowser");
                        bundle.putStringArrayList("filePathList", filePathList);
                        bundle.putStringArrayList("fileList", fileList);
                        bundle.putStringArrayList("compressEntryIdList", entryIdList);
                        bundle.putInt("filePosition", position);
                        bundle.putString("compressFileAbsolutePath", path);
                        intent.putExtras(bundle);
                        this.activity.startActivity(intent);
                    }
                    // A chapter that is neither image, text nor HTML opens nothing.
                    return;
                }
            } else if (ext.equals(".rar")) {
                // RAR files are opened through RarHelper with the chapter name; RarEntryCallback
                // holds this panel and the record.
                RarHelper.open(this.activity, record.getPath(), record.getChapterName(), new RarEntryCallback(this, record));
            } else if (ext.equals(".ndz") || ext.equals(".qdz")) {
                // NDZ and QDZ files are passed to NdzReader with the bundle, instead of an intent
                // built here.
                bundle.putString("absolutePath", record.getPath());
                bundle.putString("chapterName", record.getChapterName());
                bundle.putLong("location", record.getLocation());
                bundle.putInt("sectOffset", record.getSectOffset());
                bundle.putInt("actualOffset", record.getActualOffset());
                NdzReader.open(this.activity, bundle);
            } else if (ext.equals(".html") || ext.equals(".htm")) {
                // HTML, CHM and EPUB all open in TextViewerActivity; only CHM and EPUB also pass
                // the chapter index.
                Intent intent = new Intent(this.activity, TextViewerActivity.class);
                bundle.putString("absolutePath", record.getPath());
                bundle.putLong("location", record.getLocation());
                bundle.putInt("sectOffset", record.getSectOffset());
                bundle.putInt("actualOffset", record.getActualOffset());
                intent.putExtras(bundle);
                this.activity.startActivity(intent);
            } else if (ext.equals(".chm")) {
                Intent intent = new Intent(this.activity, TextViewerActivity.class);
                bundle.putString("absolutePath", record.getPath());
                bundle.putLong("location", record.getLocation());
                bundle.putInt("sectOffset", record.getSectOffset());
                bundle.putInt("actualOffset", record.getActualOffset());
                bundle.putInt("chapterIndex", record.getChapterIndex());
                intent.putExtras(bundle);
                this.activity.startActivity(intent);
            } else if (ext.equals(".ndb") || ext.equals(".qdb")) {
                // An NDB or QDB book of type 2 or 3 goes to MagazineDispatchActivity, and any
                // other valid type goes to the text viewer. A book that fails to open or is
                // invalid shows a toast.
                NdbBook ndbBook = NdbBook.open(record.getPath());
                if (ndbBook != null && ndbBook.isValid()) {
                    int type = ndbBook.getType();
                    if (type != 3 && type != 2) {
                        Intent intent = new Intent(this.activity, TextViewerActivity.class);
                        intent.putExtra("absolutePath", record.getPath());
                        intent.putExtra("location", record.getLocation());
                        intent.putExtra("actualOffset", record.getActualOffset());
                        intent.putExtra("sectOffset", record.getSectOffset());
                        this.activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(this.activity, MagazineDispatchActivity.class);
                        intent.putExtra("absolutePath", record.getPath());
                        this.activity.startActivity(intent);
                    }
                } else {
                    ToastHelper.show(2131361979);
                }
            } else if (ext.endsWith(".umd")) {
                Intent intent = new Intent(this.activity, UMDContents.class);
                intent.putExtra("absolutePath", record.getPath());
                intent.putExtra("from", "FileBrowser");
                this.activity.startActivity(intent);
            } else if (ext.endsWith(".cbr") || ext.endsWith(".cbz")) {
                // Comic archives pass the file as a file Uri in the intent data, not as an
                // absolutePath extra.
                Intent intent = new Intent(this.activity, ComicActivity.class);
                intent.setData(Uri.fromFile(new File(record.getPath())));
                this.activity.startActivity(intent);
            } else if (ext.endsWith(".epub")) {
                Intent intent = new Intent(this.activity, TextViewerActivity.class);
                bundle.putString("absolutePath", record.getPath());
                bundle.putLong("location", record.getLocation());
                bundle.putInt("sectOffset", record.getSectOffset());
                bundle.putInt("actualOffset", record.getActualOffset());
                bundle.putInt("chapterIndex", record.getChapterIndex());
                intent.putExtras(bundle);
                this.activity.startActivity(intent);
            } else if (ext.endsWith(".pdf")) {
                // A PDF opens at the record's chapter index. An extension that matches none of
                // these branches opens nothing.
                PdfViewActivity.openPdf(this.activity, path, record.getChapterIndex());
            }
        }
    }
    
    /**
     * Maps a book id to its update time in seconds. loadHistory reads it when it builds forms, and
     * setUpdateTimes replaces it.
     */
    private java.util.HashMap<String ,Long> updateTimeMap;
    public final void setUpdateTimes(java.util.HashMap<String ,Long> map)
    {
        updateTimeMap = map;
        // Every history form is a StyleForm100 built by loadHistory, so the cast holds. A null or
        // empty map clears every update time to an empty string, while ids missing from a
        // non-empty map keep their earlier time.
        for(int i = 0 ; i < this.historyForms.size() ; i++)
        {
            StyleForm100 styleForm = (StyleForm100)this.historyForms.get(i);
            if(map != null && map.size() > 0)
            {
                if(map.containsKey(styleForm.id) )
                {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    long timeunix = map.get(styleForm.id).longValue();
                    Date currentTime = new Date(timeunix*1000L);
                    String dateString = df.format(currentTime);
                    styleForm.updateTime = dateString;
                }
            }
            else
            {
                styleForm.updateTime = "";
            }
        }    	
        // The strip is always refreshed, even when no time changed.
        refreshTopList();
    }
    public final void setListener(HistoryListener listener)
    {
    	// The listener is told only about records opened through HistoryBookOpener in openHistory.
    	this.listener = listener;
    }

    /**
     * 显示社区气泡.
     */
	public final void showCommunity() {
		// Does nothing until bindViews has found the form container; the guide popup is anchored
		// to that container.
		if(this.formContainer != null){
			GuidePopupManager popupManager= new GuidePopupManager(this.activity);
			popupManager.show(this.formContainer, GuideType.shelf_community);
		}
	}
}
