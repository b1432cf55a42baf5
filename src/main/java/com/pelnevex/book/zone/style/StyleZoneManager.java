/*
 * Holds the process-wide zone configuration and turns form styles into FormView instances.
 * loadZoneConfig and loadZoneConfigIfAbsent choose between an action request and a URL request
 * against the cache file download/__zone.cfg, first seeding that file from a bundled asset on a
 * new thread when needed. ZoneConfigCallback stores a fetched config through setZoneConfig, and
 * the static getters and mark or URL lookups read it, falling back to defaults while it is null.
 * Per instance, obtainFormView reuses views handed to cacheViews, matched by mock type and, for
 * DETAIL_HERO, by hero area type, and otherwise builds one reflectively from a style-to-class
 * table filled on first use.
 */
package com.pelnevex.book.zone.style;

import com.pelnevex.netprotocol.NdDataConst;
import android.content.Context;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.form.HeroAreaFormView;
import com.pelnevex.book.zone.style.view.form.HeroAreaMoreFormView;
import com.pelnevex.book.zone.style.view.form.HeroAreaMoreInfoFormView;
import com.pelnevex.book.zone.style.view.form.MockCatalogFormView;
import com.pelnevex.book.zone.style.view.form.MockKeyWordFormView;
import com.pelnevex.book.zone.style.view.form.MockRectangleFormView;
import com.pelnevex.book.zone.style.view.form.MockSquareFormView;
import com.pelnevex.book.zone.style.view.form.MockTabBaseFormView;
import com.pelnevex.book.zone.style.view.form.MockTabCooperateFormView;
import com.pelnevex.book.zone.style.view.form.MockTabFlowerEggFormView;
import com.pelnevex.book.zone.style.view.form.MockTabHomeFormView;
import com.pelnevex.book.zone.style.view.form.MockTabRprcoFormView;
import com.pelnevex.book.zone.style.view.form.StyleAnswerMeFormView;
import com.pelnevex.book.zone.style.view.form.StyleChartFormView;
import com.pelnevex.book.zone.style.view.form.StyleCommentApproveFormView;
import com.pelnevex.book.zone.style.view.form.StyleCommentFormView;
import com.pelnevex.book.zone.style.view.form.StyleCommunityFormView;
import com.pelnevex.book.zone.style.view.form.StyleDetailHastenFormView;
import com.pelnevex.book.zone.style.view.form.StyleDetailHeroFormView;
import com.pelnevex.book.zone.style.view.form.StyleDetailWebFormView;
import com.pelnevex.book.zone.style.view.form.StyleHistoryReadFormView;
import com.pelnevex.book.zone.style.view.form.StyleHotTopicFormView;
import com.pelnevex.book.zone.style.view.form.StyleImageTextGroupFormView;
import com.pelnevex.book.zone.style.view.form.StyleLinearScrollingFormView;
import com.pelnevex.book.zone.style.view.form.StyleRankListFormView;
import com.pelnevex.book.zone.style.view.form.StyleSpaceFormView;
import com.pelnevex.book.zone.style.view.form.StyleTopImgFormView;
import com.pelnevex.book.zone.style.view.form.StyleTopTxtFormView;
import com.pelnevex.book.zone.style.view.form.StyleTopicCommentFormView;
import com.pelnevex.book.zone.style.view.form.StyleTopicDetailFormView;
import com.pelnevex.book.zone.style.view.form.StyleTopicFormView;
import com.pelnevex.book.zone.style.view.form.StyleWidgetMockFormView;
import com.pelnevex.book.zone.style.view.form.StyleWidgetPageFormView;
import com.pelnevex.book.zone.style.view.form.StyleWinAdFormView;
import com.pelnevex.book.zone.style.view.form.StyleWinMessageFormView;
import com.pelnevex.book.zone.style.view.form.StyleWinMixFormView;
import com.pelnevex.book.zone.style.view.form.WinEditFormView;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.netprotocol.NdDataConst.ClientFrameType;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;
import com.pelnevex.netprotocol.NdDataConst.HeroAreaType;
import com.pelnevex.netprotocol.NdDataConst.MockType;
import com.pelnevex.netprotocol.NdZoneConfigData;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import com.pelnevex.book.zone.urlparse.ActionTypeParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 风格框架体系管理者
 */
public final class StyleZoneManager {

	/** 一些区域配置 */
	private static NdZoneConfigData zoneConfig;
	
    /**
     * Views offered for reuse. Only views passing isViewAttached are added, and an entry leaves
     * the list when obtainFormView takes it or recycleViews clears the list.
     */
    private ArrayList<FormView> cachedViews = new ArrayList<FormView>();
    /**
     * Decides whether a cached view fits a requested form style and mock type; consulted first in
     * obtainFormView.
     */
    private MockTypeMatcher primaryMatcher = new MockTypeFormMatcher(this);
    /**
     * Matches a cached view by form style and hero area type; consulted only for DETAIL_HERO
     * requests that the first pass could not satisfy.
     */
    private HeroAreaMatcher secondaryMatcher = new HeroAreaFormMatcher(this);
    /** 所有风格对应的控件类 */
    private static HashMap<Enum<?>, Class<? extends FormView>> formClassMap;
	

	/**
	 * 设置ZoneConfig
	 * 
	 * @param dataPullover 数据请求器
	 * @param needRefresh 是否强制更新 true强制覆盖本地zone.cfg文件内容
	 * @param listener 回调接口
	 */
	public static void loadZoneConfig(DataPullover dataPullover, boolean needRefresh, LoadListener<NdZoneConfigData> listener) {
		// Both loaders resolve the same cache path, so a file written by one is seen by the other.
		String path = StoragePaths.resolvePath("download/__zone.cfg");
		// With a cached file and no forced refresh, the action request starts at once on the
		// caller's thread; otherwise a background task first deletes or seeds the file and then
		// sends the same request.
		if (new File(path).exists() && !needRefresh) {
			requestZoneConfigAct(dataPullover, path, listener);
		} else {
			new Thread(new ZoneConfigRefreshTask(path, needRefresh, dataPullover, listener)).start();
		}
	}
	
	/**
	 * @param dataPullover 数据请求器
	 * @param listener 回调接口
	 */
	public static void loadZoneConfigIfAbsent(DataPullover dataPullover, LoadListener<NdZoneConfigData> listener) {
		// Unlike loadZoneConfig, this variant always ends in a URL request, never an action
		// request.
		String path = StoragePaths.resolvePath("download/__zone.cfg");
		if (!new File(path).exists()) {
			// The file is absent, so a background task seeds it from the bundled asset when
			// ConfigManager calls for it and then makes the URL request.
			new Thread(new ZoneConfigLoadTask(path, dataPullover, listener)).start();
		} else {
			requestZoneConfigUrl(dataPullover, path, listener);
		}
	}
	
	/**
	 * 根据[aciton]方式请求zone数据
	 * @param dataPullover 数据请求器
	 * @param path 本地缓存路径
	 * @param listener 回调接口
	 */
	static void requestZoneConfigAct(DataPullover dataPullover, String path, LoadListener<NdZoneConfigData> listener) {
		if (dataPullover != null) {
			// Request code 1001 with the local cache path. The reply goes through
			// ZoneConfigCallback, which stores the config before telling the listener and, on
			// error, retries once by URL. With a null dataPullover nothing is sent and the
			// listener is never called.
			dataPullover.pullByAction(RequestType.ACT, 1001, NdZoneConfigData.class, null, path, true, new ZoneConfigCallback(listener, dataPullover, path));
		}
	}
	
	/**
	 * 根据[url]方式请求zone数据
	 * @param dataPullover 数据请求器
	 * @param path 本地缓存路径
	 * @param listener 回调接口
	 */
	static void requestZoneConfigUrl(DataPullover dataPullover, String path, LoadListener<NdZoneConfigData> listener) {
		if (dataPullover != null) {
			// Uses the same act=1001 service as the action request, addressed directly from the
			// application base URL.
			String url = UrlUtil.prepareUrl(ApplicationInit.baseUrl + "/Service/Api.ashx?act=1001");
			dataPullover.pullByUrl(RequestType.ACT, 1001, url, NdZoneConfigData.class, null, path, new ZoneConfigPullWrapper(listener), false);
		}
	}
	
	/** 获取客户端框架类型 */
	public static NdDataConst.ClientFrameType getClientFrameType() {
		// Before any config is loaded the client frame type defaults to CLIENT.
		return zoneConfig != null ? zoneConfig.clientFrameType : NdDataConst.ClientFrameType.CLIENT;
	}
	
	/** 获取区域配置  */
	public static NdZoneConfigData getZoneConfig() {
		return zoneConfig;
	}
	
	/** The zone configuration, as getZoneConfig. */
	public static NdZoneConfigData getConfig() {
		return zoneConfig;
	}

	/** 设置区域配置  */
	public static void setZoneConfig(NdZoneConfigData config) {
		zoneConfig = config;
	}
	
	
	
	/** 把url等文字中的【】标记替换为对应的URL */
	public static String replaceZoneMark(String text) {
		// Text is returned unchanged until a config has been set.
		return zoneConfig != null ? zoneConfig.replaceMark(text) : text;
	}
	
	/** 根据ID或名称在【UrlList】字段中获取对应的URL */
	public static String getZoneUrl(String idOrTitle) {
		// Yields an empty string, not null, while no config is loaded.
		return zoneConfig != null ? zoneConfig.getUrlByKey(idOrTitle) : "";
	}
		
	/** Kind of store page that a URL opens: the action type the URL names. */
	public static int getPageType(String href) {
		// Delegates entirely to ActionTypeParser; this manager's config plays no part in the
		// result.
		return ActionTypeParser.parseActionType(href);
	}

	/** 获取离线文本阅读的Action地址 */
	public static String buildReadByteAction(String readddText) {
		// Wraps the text in parentheses and braces, e.g. "abc" gives "ndaction:readbyte({abc})".
		return "ndaction:readbyte" + String.format("({%s})", readddText);
	}


	
    /**
     * Looks for a reusable view in two passes, then falls back to creating one. A cached view can
     * be returned even for a null entity, but a new view is built only for a non-null entity and
     * only while ViewUtils allows view creation, so the result may be null.
     */
    public final <E> FormView obtainFormView(Context context, E entity, Enum<?> formStyle) {
        FormView view = null;
        NdDataConst.MockType mockType = StyleHelper.getMockType(entity);// 获取mockType
        //在cachedViews查找相应对象。
        if (cachedViews != null && !cachedViews.isEmpty()) {
            for (FormView v : cachedViews) {
                // Recycled views are skipped even if still in the list, so views flagged by
                // recycleViews are never handed out.
                if (v != null && !v.isRecycled() && primaryMatcher != null && primaryMatcher.matches(v, formStyle, mockType)) {
                    view = v;
                    break;
                }
            }
            if (view != null) {
                // The matched view leaves the cache before the attachment check, so a stale match
                // is discarded instead of being found again later.
                cachedViews.remove(view);
            }
            if(!isViewAttached(view)) {//判断view是否依旧处于attached状态，如果不是，则不再使用它了。
                // A match that fails isViewAttached is dropped, and view is null here as well when
                // nothing matched.
                view = null;
            }
        }
        
        //继续在HeroAreaType下查找
        if (view == null && NdDataConst.FormStyle.DETAIL_HERO == formStyle) {
            NdDataConst.HeroAreaType heroAreaType = StyleHelper.getHeroAreaType(entity);
            if (cachedViews != null && !cachedViews.isEmpty()) {
                FormView heroView = null;
                for (FormView v : cachedViews) {
                    if (v != null && !v.isRecycled() && secondaryMatcher != null && secondaryMatcher.matches(v, formStyle, heroAreaType)) {
                        heroView = v;
                        break;
                    }
                }
                if (heroView != null) {
                    // As in the first pass, the hero match is removed from the cache even when the
                    // attachment check below rejects it.
                    cachedViews.remove(heroView);
                }
                if(isViewAttached(heroView)) {//同上
                    view = heroView;
                }
            }
        }
        
        // Creation is the last resort and needs a non-null entity; an empty cache goes straight
        // here.
        if (entity != null && ViewUtils.canCreateViews()) {
            if (view == null) {
                view = createFormView(context, formStyle);
            }
        }
        return view;
    }
    
    /**
     * Builds a new view for a style key by reflection. It returns null without a context, when
     * view creation is not allowed, when the key has no entry, or when construction throws; each
     * exception is logged.
     */
    private static FormView createFormView(Context context, Enum<?> formStyle) {
        if (context != null && ViewUtils.canCreateViews()) {
            //检查formClassMap是否已经初始化化。并添加所有的风格类。
            if (formClassMap == null) {
                // Filled once on first use and shared by all instances. The keys mix FormStyle,
                // MockType and HeroAreaType constants, and several mock types map to the same
                // MockTabBaseFormView class.
                formClassMap = new HashMap<Enum<?>, Class<? extends FormView>>();
                //common
                formClassMap.put(NdDataConst.FormStyle.WIN_AD, StyleWinAdFormView.class);// 橱窗-广告
                formClassMap.put(NdDataConst.FormStyle.TOP_IMG, StyleTopImgFormView.class);// 橱窗-公告
                formClassMap.put(NdDataConst.FormStyle.TOP_TXT, StyleTopTxtFormView.class);;// 橱窗-滚动条
                formClassMap.put(NdDataConst.FormStyle.WIN_MESSAGE, StyleWinMessageFormView.class);// 橱窗-消息提示
                formClassMap.put(NdDataConst.FormStyle.WIDGET_PAGE, StyleWidgetPageFormView.class);// 橱窗-窗口组件（更多）
                formClassMap.put(NdDataConst.FormStyle.WIN_MIX, StyleWinMixFormView.class);//橱窗-混合橱窗
                formClassMap.put(NdDataConst.FormStyle.DETAIL_WEB, StyleDetailWebFormView.class);// WEB呈现
                formClassMap.put(NdDataConst.FormStyle.OPT_WIDGET_BUTTON, StyleWidgetMockFormView.class);//组件风格
                formClassMap.put(NdDataConst.FormStyle.COMMENT, StyleCommentFormView.class);
                formClassMap.put(NdDataConst.FormStyle.DETAIL_HERO, StyleDetailHeroFormView.class);
                formClassMap.put(NdDataConst.FormStyle.DETAIL_HASTEN, StyleDetailHastenFormView.class);//底部悬浮框
                formClassMap.put(NdDataConst.FormStyle.LINEAR_SCROLLING, StyleLinearScrollingFormView.class);//直线滚动
                formClassMap.put(NdDataConst.FormStyle.SPACE, StyleSpaceFormView.class);//间隔线
                //mock
                formClassMap.put(NdDataConst.MockType.TAB_HOME, MockTabHomeFormView.class);// 精选推荐
                formClassMap.put(NdDataConst.MockType.TAB_COOPERATE, MockTabCooperateFormView.class);// 限时推荐
                formClassMap.put(NdDataConst.MockType.TAB_ASSORT, MockTabBaseFormView.class);// 分类 + 排行榜
                formClassMap.put(NdDataConst.MockType.DETAIL_RPRCO, MockTabRprcoFormView.class);// 包月
                formClassMap.put(NdDataConst.MockType.DETAIL_FLOWER_EGG, MockTabFlowerEggFormView.class);// 送花
                formClassMap.put(NdDataConst.MockType.DETAIL_COMMENT_REWARD, MockTabBaseFormView.class);// 评论+打赏
                formClassMap.put(NdDataConst.MockType.ZERO_SCREEN_RECTANGLE, MockRectangleFormView.class);// 长方形（可以点击，可以没有图标）
                formClassMap.put(NdDataConst.MockType.ZERO_SCREEN_SQUARE, MockSquareFormView.class);// 正方形（只能点，有图标）
                formClassMap.put(NdDataConst.MockType.PYH_BAR, MockTabBaseFormView.class);//评一评
                formClassMap.put(NdDataConst.MockType.CATALOG, MockCatalogFormView.class);//目录
                formClassMap.put(NdDataConst.MockType.KEY_WORD, MockKeyWordFormView.class);//搜索关键字
                //hero
                formClassMap.put(NdDataConst.HeroAreaType.HERO, HeroAreaFormView.class);
                formClassMap.put(NdDataConst.HeroAreaType.HERO_MORE,HeroAreaMoreFormView.class);
                formClassMap.put(NdDataConst.HeroAreaType.HERO_MORE_INFO,HeroAreaMoreInfoFormView.class);
                formClassMap.put(NdDataConst.FormStyle.WIN_EDIT, WinEditFormView.class);
                formClassMap.put(NdDataConst.FormStyle.COMMENT_APPROVE, StyleCommentApproveFormView.class);//小说详情-鲜花点评
                formClassMap.put(NdDataConst.FormStyle.RANK_LIST, StyleRankListFormView.class);// 新树型1
                formClassMap.put(NdDataConst.FormStyle.COMMUNITY, StyleCommunityFormView.class); // 新树型2
                formClassMap.put(NdDataConst.FormStyle.IMAGE_TEXT_GROUP, StyleImageTextGroupFormView.class);
                
                //bbs 帖子相关
                formClassMap.put(NdDataConst.FormStyle.TOPIC, StyleTopicFormView.class);//bbs 我的帖子
                formClassMap.put(NdDataConst.FormStyle.TOPIC_DETAIL, StyleTopicDetailFormView.class);//bbs 帖子详情
                formClassMap.put(NdDataConst.FormStyle.CHART_TABLE, StyleChartFormView.class);
                formClassMap.put(NdDataConst.FormStyle.HISTORY_READ, StyleHistoryReadFormView.class);//bbs 帖子详情历史浏览
                formClassMap.put(NdDataConst.FormStyle.TOPIC_COMMENT, StyleTopicCommentFormView.class); //bbs 回复我的
                formClassMap.put(NdDataConst.FormStyle.ANSWER_COMMENT, StyleAnswerMeFormView.class); //bbs 我的回帖
                formClassMap.put(NdDataConst.FormStyle.HOT_TOPIC, StyleHotTopicFormView.class); //bbs 热门帖子
            }
            
            // The lookup uses formStyle alone, so entries keyed by a MockType or HeroAreaType are
            // found only when the caller passes such a constant as formStyle.
            Class<?> viewClass = formClassMap.get(formStyle);
            if (viewClass != null) {
                Constructor<?> cst = null;
                try {
                    // Only a public constructor taking a single Context qualifies; a class without
                    // one ends in the NoSuchMethodException branch and yields null.
                    cst = viewClass.getConstructor(Context.class);
                    if (cst != null) {
                        return (FormView) cst.newInstance(context);
                    }
                } catch (SecurityException e) {
                    Logger.e(e);
                } catch (IllegalArgumentException e) {
                    Logger.e(e);
                } catch (NoSuchMethodException e) {
                    Logger.printStack(e);
                } catch (InstantiationException e) {
                    Logger.e(e);
                } catch (IllegalAccessException e) {
                    Logger.e(e);
                } catch (InvocationTargetException e) {
                    Logger.e(e);
                }
            }
        }
        return null;
    }
    
    private static boolean isViewAttached(FormView view) {
        // True only when the view has a parent and that parent itself has no parent; a null or
        // parentless view gives false.
        return view != null && view.getParent() != null && view.getParent().getParent() == null;
    }
	
	
	
    /**
     * Only views passing isViewAttached are kept, which also filters out nulls. Duplicates are not
     * checked, so a view passed twice is listed twice.
     */
    public final void cacheViews(FormView ... views) {
        if (cachedViews != null && views != null && views.length > 0) {
            for (FormView v : views) {
                if (isViewAttached(v)) {
                    cachedViews.add(v);
                }
            }
        }
    }
    /**
     * Flags every cached view as recycled before clearing, so a reference still held elsewhere is
     * also skipped by the isRecycled check in obtainFormView.
     */
    public final void recycleViews() {
        if (cachedViews != null) {
            for (FormView view : cachedViews) {
                if(view!=null){
                    view.setRecycledFlag();
                }
            }
            cachedViews.clear();
        }
    }
}
