/*
 * Static helpers for style pages that turn server form data into FormGroup lists, and that read
 * the mock and hero-area types out of style items. They also prepare HTML text for display, build
 * and parse action URLs, start read-ajax requests, make colored state backgrounds and load images.
 * The class keeps no fields of its own. Any shared state is what callers pass in, such as the
 * BitmapDrawableCache that the image loaders read before falling back to the DrawableLoader, and
 * the GuideManager flags that the guide helper sets. The grouping builders rely on the has…Form
 * checks near the end to decide which forms to skip or keep.
 */
package com.pelnevex.book.zone.style;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.guide.GuideManager;
import com.pelnevex.book.common.guide.GuidePage;
import com.pelnevex.book.util.StringUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.StyleView;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdActionData;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;
import com.pelnevex.netprotocol.NdDataConst.HeroAreaType;
import com.pelnevex.netprotocol.NdDataConst.MockType;
import com.pelnevex.netprotocol.NdStyleFormData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 样式页面数据结构转换、版式判断、连接分析、加载数据等的工具类
 */
public final class StyleHelper {

	/**
	 * 构建FormGroup列表
	 */
	public static ArrayList<FormGroup> buildFormGroups(NdStyleFormData data) {
		// Groups appear in the order their first form appears, and form order is kept inside each
		// group; an empty list, never null, comes back for missing data.
		ArrayList<FormGroup> groups = new ArrayList<FormGroup>();

		if (data == null || data.formList == null || data.formList.isEmpty()) {
			return groups;
		}

		// Each form is placed by a linear scan of the groups built so far, so the cost grows with
		// forms times groups.
		FormGroup currentGroup = null;
		for (FormEntity form : data.formList) {
			if (form == null) {
				continue;
			}

			// 排除WIN_MIX中showType为1的form和含DETAIL_RPRCO的form
			if (hasWinMixForm(form)) {
				continue;
			}
			if (hasDetailRewardForm(form)) {
				continue;
			}

			// A groupIndex of 0 never joins an existing group, so each such form gets a group of
			// its own. Example: indexes 2,0,2,0 give groups {2: f1,f3}, {0: f2}, {0: f4}.
			currentGroup = null;
			if (form.groupIndex != 0) {
				for (FormGroup group : groups) {
					if (group != null && group.groupIndex == form.groupIndex) {
						currentGroup = group;
						break;
					}
				}
			}
			if (currentGroup == null) {
				currentGroup = new FormGroup();
				currentGroup.groupIndex = form.groupIndex;
				// Every group gets the same focusFormName, copied from the page data.
				currentGroup.focusFormName = data.focusFormName;
				groups.add(currentGroup);
			}

			currentGroup.addForm(form);
		}

		return groups;
	}

	/**
	 * 获得第一个含DETAIL_RPRCO的FormGroup
	 */
	public static FormGroup getFirstFormGroup(NdStyleFormData data) {
		// The grouping mirrors buildFormGroups, but with the opposite filter: only detail-reward
		// forms are kept, and only the first group is returned, or null when no form qualifies.
		ArrayList<FormGroup> groups = new ArrayList<FormGroup>();

		if (data == null || data.formList == null || data.formList.isEmpty()) {
			return null;
		}

		FormGroup firstGroup = null;
		FormGroup currentGroup = null;
		for (FormEntity form : data.formList) {
			if (form == null) {
				continue;
			}

			// 只选取含DETAIL_RPRCO的form
			if (!hasDetailRewardForm(form)) {
				continue;
			}

			currentGroup = null;
			if (form.groupIndex != 0) {
				for (FormGroup group : groups) {
					if (group != null && group.groupIndex == form.groupIndex) {
						currentGroup = group;
						break;
					}
				}
			}
			if (currentGroup == null) {
				currentGroup = new FormGroup();
				currentGroup.groupIndex = form.groupIndex;
				currentGroup.focusFormName = data.focusFormName;
				groups.add(currentGroup);
			}

			currentGroup.addForm(form);
		}

		// Groups are kept in order of first appearance, so index 0 holds the group of the earliest
		// qualifying form.
		if (groups.size() > 0) {
			firstGroup = groups.get(0);
		}

		return firstGroup;
	}

	/**
	 * 构建FormGroup
	 */
	public static FormGroup buildFormGroupFromAction(NdActionData data) {
		if (data == null || data.formList == null || data.formList.isEmpty()) {
			return null;
		}

		// All forms go into one group whatever their groupIndex; the loop overwrites groupIndex,
		// so the group ends with the last form's index.
		FormGroup group = new FormGroup();
		for (FormEntity form : data.formList) {
			group.groupIndex = form.groupIndex;
			group.focusFormName = "";
			group.addForm(form);
		}
		return group;
	}

	/**
	 * 恢复StyleView
	 */
	public static void restoreFormView(StyleView view, Bundle savedInstance) {
		if (view == null || savedInstance == null) {
			return;
		}

		// The tab index defaults to 0 when absent, so a bundle with only a cached form restores
		// into the first form view.
		int itemIndex = savedInstance
				.getInt("item_tabindex", 0);
		Serializable cacheDataObj = savedInstance
				.getSerializable("data_cache");
		// The instanceof test also rejects null, so a missing or foreign "data_cache" entry leaves
		// the view as it is.
		if ((cacheDataObj != null)
				&& (cacheDataObj instanceof FormEntity)) {
			FormView formView = view.getFormView(itemIndex);
			if (formView != null) {
				formView.set((FormEntity) cacheDataObj);
				formView.refresh();
			}
		}
	}

	/**
	 * 检测actionUrl是否需要读取服务器额外数据
	 */
	public static boolean handleReadAjaxAction(String actionUrl, View view,
			Bundle bundle, DataPullover pullover, boolean pageActive) {
		// True means only that a read-ajax request was handed off; its data is delivered later to
		// the StyleActionCallback, which carries the pullover, page state, view and bundle.
		boolean requested = false;

		NdActionUrl parsedUrl = NdActionUrl.parse(actionUrl);
		if (parsedUrl != null) {
			// The action name is compared exactly and case-sensitively; any other action, or an
			// unparseable URL, returns false without side effects.
			if ("readajax"
					.equals(parsedUrl.getName())) {
				NdActionDispatcher
						.readAjax(
								parsedUrl,
								new StyleActionCallback(pullover,
										pageActive, view, bundle));
				requested = true;
			}
		}

		return requested;
	}

	/**
	 * 获取MockType
	 */
	public static <E> MockType getMockType(E data) {
		// Any input type other than the four handled below yields null.
		MockType mockType = null;

		if (data == null) {
			return mockType;
		}

		// 从dataItemList中查找
		if (data instanceof FormEntity) {
			FormEntity form = (FormEntity) data;
			if (form.dataItemList != null && !form.dataItemList.isEmpty()) {
				for (FormEntity.StyleForm dataItem : form.dataItemList) {
					if (dataItem != null) {
						if (dataItem instanceof FormEntity.StyleForm7) {
							mockType = ((FormEntity.StyleForm7) dataItem).mockType;
							break;
						}
					}
				}
			}
		} else if (data instanceof MockType) {
			mockType = (MockType) data;
		} else if (data instanceof FormEntity.StyleForm7) {
			mockType = ((FormEntity.StyleForm7) data).mockType;
		} else if (data instanceof NdStyleFormData) {
			ArrayList<FormEntity> formList = ((NdStyleFormData) data).formList;
			if (formList != null && !formList.isEmpty()) {
				for (FormEntity form : formList) {
					if (form != null) {
						if (form.dataItemList != null
								&& !form.dataItemList.isEmpty()) {
							for (FormEntity.StyleForm dataItem : form.dataItemList) {
								if (dataItem != null) {
									if (dataItem instanceof FormEntity.StyleForm7) {
										mockType = ((FormEntity.StyleForm7) dataItem).mockType;
										break;
									}
								}
							}
						}

						// Across a whole page a StyleForm7 whose mockType is null does not stop
						// the search, so a later form can still supply the type.
						if (mockType != null) {
							break;
						}
					}
				}
			}
		}

		return mockType;
	}

	/**
	 * 获取HeroAreaType
	 */
	public static <E> HeroAreaType getHeroAreaType(E data) {
		// Works like getMockType, but looks for StyleForm10 items and their heroAreaType; inputs
		// of other types give null.
		HeroAreaType heroAreaType = null;

		if (data == null) {
			return heroAreaType;
		}

		// 从dataItemList中查找
		if (data instanceof FormEntity) {
			FormEntity form = (FormEntity) data;
			if (form.dataItemList != null && !form.dataItemList.isEmpty()) {
				for (FormEntity.StyleForm dataItem : form.dataItemList) {
					if (dataItem != null) {
						if (dataItem instanceof FormEntity.StyleForm10) {
							heroAreaType = ((FormEntity.StyleForm10) dataItem).heroAreaType;
							break;
						}
					}
				}
			}
		} else if (data instanceof HeroAreaType) {
			heroAreaType = (HeroAreaType) data;
		} else if (data instanceof FormEntity.StyleForm10) {
			heroAreaType = ((FormEntity.StyleForm10) data).heroAreaType;
		} else if (data instanceof NdStyleFormData) {
			ArrayList<FormEntity> formList = ((NdStyleFormData) data).formList;
			if (formList != null && !formList.isEmpty()) {
				for (FormEntity form : formList) {
					if (form != null) {
						if (form.dataItemList != null
								&& !form.dataItemList.isEmpty()) {
							for (FormEntity.StyleForm dataItem : form.dataItemList) {
								if (dataItem != null) {
									if (dataItem instanceof FormEntity.StyleForm10) {
										heroAreaType = ((FormEntity.StyleForm10) dataItem).heroAreaType;
										break;
									}
								}
							}
						}

						if (heroAreaType != null) {
							break;
						}
					}
				}
			}
		}

		return heroAreaType;
	}

	/**
	 * 构造URL
	 */
	public static String buildUrlWithParams(String baseUrl, ContentValues params) {
		// An empty baseUrl yields the formatted empty string; params are then ignored.
		StringBuilder sbUrl = new StringBuilder();

		if (!TextUtils.isEmpty(baseUrl)) {
			sbUrl.append(baseUrl);

			if (params != null && params.size() > 0) {
				Iterator<Map.Entry<String, Object>> mapIter = params.valueSet()
						.iterator();
				Map.Entry<String, Object> mapElem;
				String key;
				Object value;
				while (mapIter.hasNext()) {
					mapElem = mapIter.next();
					if (mapElem == null) {
						continue;
					}

					key = mapElem.getKey();
					if (!TextUtils.isEmpty(key)) {
						value = mapElem.getValue();
						// Every pair is appended with "&", even when the base has no "?"; a null
						// value gives "key=". Example: base "u?a=1" with b=2 gives "u?a=1&b=2".
						// Pair order follows valueSet iteration.
						sbUrl.append("&").append(key).append("=")
								.append((value == null) ? "" : value.toString());
					}
				}
			}
		}

		return UrlUtil.formatUrl(sbUrl.toString());
	}

	/**
	 * 转删除线Span
	 */
	public static SpannableStringBuilder toStrikeSpannable(String htmlText,
			DrawableLoader imageLoader, BitmapDrawableCache imageCache) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();

		if (!TextUtils.isEmpty(htmlText)) {
			// Five &nbsp; in a row become four before the split; the pattern has no regex
			// metacharacters, so it matches literally.
			String newText = htmlText.replaceAll("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;", "&nbsp;&nbsp;&nbsp;&nbsp;");
			// Example: "a<strike>b</strike>c" splits into "a<strike>b" and "c"; "a" and "c" go
			// through Html parsing, while "b" is added as plain text with the span.
			String[] htmlSequece = newText.split("</strike>");
			// Text without any closing strike tag is parsed as HTML in one piece.
			if (htmlSequece == null || htmlSequece.length <= 1) {
				ssb.append(fromHtmlText(newText, imageLoader, imageCache));
				return ssb;
			}
			String[] strikeSequence;
			SpannableString ss;
			for (int i = 0; i < htmlSequece.length; i++) {
				newText = htmlSequece[i];
				// Only the first piece after a "<strike>" tag gets the span; a piece with no
				// opening tag is parsed as HTML in full.
				strikeSequence = newText.split("<strike>");
				if (strikeSequence != null && strikeSequence.length > 1) {
					ViewUtils.checkState();
					ssb.append(fromHtmlText(strikeSequence[0], imageLoader, imageCache));
					ss = new SpannableString(strikeSequence[1]);
					ss.setSpan(new MyStrikethroughSpan(), 0,
							strikeSequence[1].length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					ssb.append(ss);
				} else {
					ssb.append(fromHtmlText(newText, imageLoader, imageCache));
				}
			}
		}

		return ssb;
	}

	/**
	 * Keeps the StrikethroughSpan type on the range, but its draw state clears the paint's
	 * strike-through flag.
	 */
	static class MyStrikethroughSpan extends StrikethroughSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setStrikeThruText(false);
		}
	};

	/**
	 * 将Html格式文本转为CharSequence
	 */
	public static CharSequence fromHtmlText(String htmlText,
			DrawableLoader imageLoader, BitmapDrawableCache imageCache) {
		// With a null tag handler, tags that Html does not know are dropped; images are resolved
		// through CachedImageGetter with the given cache and loader.
		CharSequence cs = Html.fromHtml(htmlText, new CachedImageGetter(
				imageCache, imageLoader), null);
		return cs;
	}

	/**
	 * 去掉开头和结尾的换行符号
	 */
	public static String trimLineBreaks(String text) {
		// Null is returned unchanged. The loop strips one break at a time, trying the start before
		// the end, until neither end has one. Example: "\r\n\nab\r" becomes "ab".
		if (text != null) {
			boolean hasMatch = true;
			while (hasMatch) {
				hasMatch = false;

				if (text.startsWith("\r\n")) {
					hasMatch = true;
					text = text.replaceFirst("\r\n", "");
					continue;
				} else if (text.startsWith("\r")) {
					hasMatch = true;
					text = text.replaceFirst("\r", "");
					continue;
				} else if (text.startsWith("\n")) {
					hasMatch = true;
					text = text.replaceFirst("\n", "");
					continue;
				}

				// The last match of a suffix is the suffix itself, so the substring removes
				// exactly the trailing break.
				if (text.endsWith("\r\n")) {
					hasMatch = true;
					text = text.substring(0, text.lastIndexOf("\r\n"));
					continue;
				} else if (text.endsWith("\r")) {
					hasMatch = true;
					text = text.substring(0, text.lastIndexOf("\r"));
					continue;
				} else if (text.endsWith("\n")) {
					hasMatch = true;
					text = text.substring(0, text.lastIndexOf("\n"));
					continue;
				}

			}
		}
		return text;
	}

	/**
	 * 换行符标签 <br>
	 * 按br拆分文本，在以&lt;/a&gt;结尾的片段后补&amp;nbsp;
	 */
	public static String normalizeBreakTags(String text) {
		if (!TextUtils.isEmpty(text)) {
			// "<br>" is preferred; "<br/>" is used only when the text has no "<br>" at all, so in
			// mixed text only the "<br>" form is split.
			String brTag = "<br>";
			if (text.contains(brTag)) {
			} else {
				brTag = "<br/>";
				if (text.contains(brTag)) {
				} else {
					return text;
				}
			}

			StringBuilder sbText = new StringBuilder();
			boolean startswith = text.startsWith(brTag);
			boolean endswith = text.endsWith(brTag);
			// Split drops trailing empty pieces, and the endswith flag adds one tag back, so
			// several trailing tags become one. A leading tag gives an empty first piece, which
			// the loop skips after re-adding the tag.
			String[] parts = text.split(brTag);
			if (parts != null) {
				if (startswith) {
					sbText.append(brTag);
				}

				String partText;
				for (int i = startswith ? 1 : 0; i < parts.length; i++) {
					partText = parts[i];
					sbText.append(partText);
					// Example: "<a>x</a><br>y" becomes "<a>x</a>&nbsp;<br>y".
					if (partText.endsWith("</a>")) {
						sbText.append("&nbsp;");
					}

					// Tags go only between pieces here; the start and end tags are restored
					// separately.
					if (i < parts.length - 1) {
						sbText.append(brTag);
					}
				}

				if (endswith) {
					sbText.append(brTag);
				}
			}

			text = sbText.toString();
		}
		return text;
	}

	/**
	 * 从actUrl链接的参数中，获得act参数的整数值 act=x
	 */
	public static int parseActParam(String actUrl) {
		// Example: "x?a=1&act=3" gives 3. The key match ignores case, a later "act" overrides an
		// earlier one, and a value that does not parse gives -1.
		if (!TextUtils.isEmpty(actUrl)) {
			int indexParam = actUrl.indexOf("?");
			int maxLen = actUrl.length() - 1;

			if ((indexParam >= 0) && (indexParam <= maxLen)) {
				String query = actUrl.substring(indexParam + 1);
				if (!TextUtils.isEmpty(query)) {
					String[] params = query.split("&");
					if (params != null && params.length > 0) {
						int actParam = -1;
						String param;
						String[] kv;
						for (String s : params) {
							if (TextUtils.isEmpty(s)) {
								continue;
							}

							param = s;
							kv = param.split("=");
							// "act=" splits into one part and is skipped, as is a pair with an
							// empty key.
							if (kv != null && kv.length >= 2) {
								if (!TextUtils.isEmpty(kv[0])) {
									if ("act".equalsIgnoreCase(kv[0])) {
										actParam = StringUtil.parseInt(kv[1],
												-1);
									}
								}
							}
						}
						return actParam;
					}
				}
			}
		}

		// Reached when the URL is empty, has no "?", or has nothing after it.
		return -1;
	}

	/**
	 * 显示功能引导层
	 * 
	 * @param layoutView
	 *            添加OnGlobalLayoutListener的控件
	 * @param guideType
	 *            功能引导类型
	 */
	public static void showGuideOnLayout(Activity activity, View layoutView,
			GuidePage guideType, int xOffset) {
		// The guide is marked done before the layout listener runs, so it is offered at most once
		// even if the layout never completes.
		if (!GuideManager.isWizardDone(guideType) && layoutView != null) {
			GuideManager.markWizardDone(guideType);

			ViewTreeObserver treeObserver = layoutView.getViewTreeObserver();
			treeObserver
					.addOnGlobalLayoutListener(new LayoutReadyListener(layoutView, activity,
							guideType, xOffset));
		}
	}

	/** Shows the guide of the page once its layout is ready (getGuideView gives the view). */
	static void processGuideOnGlobalLayoutReady(GuidePage guidePage) {
		// getGuideView returns null for every page here, so the visibility change is never
		// reached.
		View guideView = getGuideView(guidePage);
		if (guideView != null) {
			guideView.setVisibility(View.VISIBLE);
		}
	}

	/** Html text as styled text; null for null. */
	public static CharSequence formatHtml(String htmlText) {
		return htmlText == null ? null : Html.fromHtml(htmlText);
	}

	/** Text whose links are kept apart from the break tags that follow them (normalizeBreakTags). */
	public static String parseText(String text) {
		return normalizeBreakTags(text);
	}

	/** The text after the label of a "label:text" detail position (the whole text without one). */
	public static String parseDetailPosition(String info) {
		if (TextUtils.isEmpty(info)) {
			return info;
		}
		// The full-width colon is searched first and the ASCII colon only when it is absent.
		// Example: "Pos: 3" gives "3".
		int index = info.indexOf('：');
		if (index < 0) {
			index = info.indexOf(':');
		}
		return index >= 0 ? info.substring(index + 1).trim() : info;
	}

	/**
	 * 引导类型对应的View，所有类型均返回null
	 */
	static View getGuideView(GuidePage guideType) {
		return null;
	}

	/**
	 * Form是否为WIN_MIX版式，且含showType为1的StyleForm4
	 */
	private static boolean hasWinMixForm(FormEntity form) {
		boolean result = false;

		if (form == null) {
			return result;
		}

		// Only a WIN_MIX form with a StyleForm4 item of showType 1 matches; the first such item
		// ends the scan.
		if (form.style == FormStyle.WIN_MIX && form.dataItemList != null
				&& !form.dataItemList.isEmpty()) {
			FormEntity.StyleForm dataItem;
			for (int i = 0, iSize = form.dataItemList.size(); i < iSize; ++i) {
				dataItem = form.dataItemList.get(i);
				if (dataItem != null) {
					if (dataItem instanceof FormEntity.StyleForm4) {
						if (((FormEntity.StyleForm4) dataItem).showType == 1) {
							result = true;
							break;
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Form是否为OPT_WIDGET_BUTTON版式，且含DETAIL_RPRCO类型
	 */
	public static boolean hasDetailRewardForm(FormEntity form) {
		boolean result = false;
		if (form == null) {
			return result;
		}

		// Matches only OPT_WIDGET_BUTTON forms that hold a StyleForm7 item with mockType
		// DETAIL_RPRCO; buildFormGroups uses this to exclude forms and getFirstFormGroup to keep
		// them.
		if (form.style == FormStyle.OPT_WIDGET_BUTTON && form.dataItemList != null
				&& !form.dataItemList.isEmpty()) {
			FormEntity.StyleForm dataItem;
			for (int i = 0, iSize = form.dataItemList.size(); i < iSize; ++i) {
				dataItem = form.dataItemList.get(i);
				if (dataItem != null) {
					if (dataItem instanceof FormEntity.StyleForm7) {
						if (((FormEntity.StyleForm7) dataItem).mockType == MockType.DETAIL_RPRCO) {
							result = true;
							break;
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Form是否为OPT_WIDGET_BUTTON版式，且含DETAIL_COMMENT_REWARD类型
	 */
	public static boolean hasRewardCommentForm(FormEntity form) {
		boolean result = false;
		if (form == null) {
			return result;
		}

		// Same scan as hasDetailRewardForm, matching DETAIL_COMMENT_REWARD instead.
		if (form.style == FormStyle.OPT_WIDGET_BUTTON && form.dataItemList != null
				&& !form.dataItemList.isEmpty()) {
			FormEntity.StyleForm dataItem;
			for (int i = 0, iSize = form.dataItemList.size(); i < iSize; ++i) {
				dataItem = form.dataItemList.get(i);
				if (dataItem != null) {
					if (dataItem instanceof FormEntity.StyleForm7) {
						if (((FormEntity.StyleForm7) dataItem).mockType == MockType.DETAIL_COMMENT_REWARD) {
							result = true;
							break;
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Form是否为OPT_WIDGET_BUTTON版式，且含KEY_WORD类型
	 */
	public static boolean hasKeyWordForm(FormEntity form) {
		boolean result = false;
		if (form == null) {
			return result;
		}

		// Same scan as hasDetailRewardForm, matching KEY_WORD instead.
		if (form.style == FormStyle.OPT_WIDGET_BUTTON && form.dataItemList != null
				&& !form.dataItemList.isEmpty()) {
			FormEntity.StyleForm dataItem;
			for (int i = 0, iSize = form.dataItemList.size(); i < iSize; ++i) {
				dataItem = form.dataItemList.get(i);
				if (dataItem != null) {
					if (dataItem instanceof FormEntity.StyleForm7) {
						if (((FormEntity.StyleForm7) dataItem).mockType == MockType.KEY_WORD) {
							result = true;
							break;
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * 读取ajax链接
	 */
	public static boolean isReadAjaxUrl(String actionURL) {
		// A plain, case-sensitive prefix test, with no URL parsing as in handleReadAjaxAction.
		return !TextUtils.isEmpty(actionURL)
				&& actionURL.startsWith("ndaction:readajax");
	}

	/**
	 * 解析颜色值，格式为 r,g,b,a
	 */
	public static int parseColor(String color) {
		// Any failure, such as a null string, fewer than four parts or a non-number, is logged and
		// gives 0. Example: "255,0,0,128" gives argb(128,255,0,0), which is half-transparent red.
		int colorInt = 0;
		try {
			String[] parts = color.split(",");
			int red = Integer.parseInt(parts[0]);
			int green = Integer.parseInt(parts[1]);
			int blue = Integer.parseInt(parts[2]);
			colorInt = Color.argb(Integer.parseInt(parts[3]),
					red, green, blue);
		} catch (Exception e) {
			Logger.e(e);
		}

		return colorInt;
	}

	/**
	 * 创建State背景资源
	 */
	public static StateListDrawable createStateDrawable(String colorSelected,
			String colorNormal, int cornerRadius) {
		// Colors that fail to parse become 0 before the drawable is built.
		return buildStateDrawable(parseColor(colorSelected),
				parseColor(colorNormal), cornerRadius);
	}

	/**
	 * 创建State背景资源
	 */
	private static StateListDrawable buildStateDrawable(int colorSelected,
			int colorNormal, int cornerRadius) {
		StateListDrawable sld = new StateListDrawable();

		try {
			GradientDrawable gradDrawableSelected = new GradientDrawable();
			gradDrawableSelected.setColor(colorSelected);
			gradDrawableSelected.setCornerRadius(cornerRadius);

			GradientDrawable gradDrawableNormal = new GradientDrawable();
			gradDrawableNormal.setColor(colorNormal);
			gradDrawableNormal.setCornerRadius(cornerRadius);

			// StateListDrawable uses the first state set that matches, so the empty default set
			// must stay last; placed earlier it would match every state. Selected, pressed and
			// focused share one drawable.
			sld.addState(new int[] { android.R.attr.state_selected },
					gradDrawableSelected);
			sld.addState(new int[] { android.R.attr.state_pressed },
					gradDrawableSelected);
			sld.addState(new int[] { android.R.attr.state_focused },
					gradDrawableSelected);
			sld.addState(new int[] {}, gradDrawableNormal);
		} catch (Exception e) {
			Logger.e(e);
		}

		return sld;
	}

	/**
	 * 格式化一位小数
	 */
	public static String formatOneDecimal(String value) {
		String t = "0.0";
		try {
			// Rounds to the nearest tenth. Example: "2.345" becomes 23.45, then 23, then 2.3,
			// giving "2.3"; "3" gives "3.0". A parse failure returns "0.0".
			float r = Math.round(Float.parseFloat(value) * 10) / 10f;
			t = r + "";
		} catch (Exception e) {
			Logger.e(e);
		}

		return t;
	}

	/**
	 * 取整数部分，第一位小数大于0时补".5"，否则补".0"。 例如，"2.0"→2.0, "2.3"→2.5
	 */
	public static float roundToHalf(String value) {
		float result = 0;
		try {
			// The value is cut toward zero at the first decimal, then any non-zero tenth becomes
			// ".5". For example, "2.3" gives tenths 23 and 2.5, and "2.05" gives tenths 20 and 2.0.
			// For "-2.3", tenths is -23 and -23 % 10 is -3, so the result is -2.0. A parse failure
			// returns 0.
			int tenths = (int) (Float.parseFloat(value) * 10);
			result = Float.parseFloat((tenths / 10) + "."
					+ (((tenths % 10) > 0) ? "5" : "0"));
		} catch (Exception e) {
			Logger.e(e);
		}

		return result;
	}

	/**
	 * 设置等级标识
	 */
	public static void setLevelBadge(TextView view, int level) {
		// A null view or a level of 0 or less leaves the view untouched; it is not hidden.
		if (view == null || (level <= 0)) {
			return;
		}

		int resId;
		switch (level) {
		case 1: {
			resId = R.drawable.ndzone_symbol_level_fl_normal;
			break;
		}
		case 2: {
			resId = R.drawable.ndzone_symbol_level_fl_silver;
			break;
		}
		case 3: {
			resId = R.drawable.ndzone_symbol_level_fl_golden;
			break;
		}
		// Every level of 4 or more shares the diamond badge.
		default: {
			resId = R.drawable.ndzone_symbol_level_fl_diamond;
			break;
		}
		}

		view.setBackgroundResource(resId);
		view.setVisibility(View.VISIBLE);
		view.setText(String.valueOf(level));
	}

	/**
	 * 加载背景Loads background bitmap or get it from cache.
	 * 
	 * @param url
	 *            key
	 * @param sink
	 *            an interface that can process drawable loaded
	 * @param imageLoader
	 *            a bitmap loader
	 * @param imageCache
	 *            a bitmap cache, may be null.
	 */
	public static void loadBackgroundImage(View view, String urlPrefix,
			String url, int maxWidth, DrawableLoader imageLoader,
			BitmapDrawableCache imageCache, DrawableSink sink) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		// The cache key is the prefix, an underscore and the URL. Example: prefix "bg" and "a.png"
		// give "bg_a.png"; an empty prefix gives just "a.png".
		final String prefixedUrl = new StringBuilder()
				.append((TextUtils.isEmpty(urlPrefix)) ? "" : (urlPrefix + "_"))
				.append(url).toString();
		BitmapDrawable drawable = null;
		boolean loadImage = true;
		if (imageCache != null) {
			drawable = imageCache.get(prefixedUrl);
			if (!BitmapUtils.isInvalid(drawable)) {
				loadImage = false;
				// The sink takes precedence over the view; with neither set, a cache hit does
				// nothing.
				if (sink != null) {
					sink.onDrawableLoaded(drawable);
				} else if (view != null) {
					view.setBackground(drawable);
				}
			}
		}
		// A miss or an invalid cached drawable starts a load whose callback receives the cache and
		// key, along with the sink and view.
		if (loadImage && imageLoader != null) {
			imageLoader.loadAsync(urlPrefix, url, maxWidth,
					new DrawableCallback(sink, view, imageCache, prefixedUrl));
		}
	}

	/** Sets an image view's picture from a URL, as loadBackgroundImage does a view's background. */
	public static void setImage(ImageView imageView, String urlPrefix, String url, int maxWidth,
			DrawableLoader imageLoader, BitmapDrawableCache imageCache, DrawableSink sink) {
		// A sink, or a null image view, sends the call through loadBackgroundImage, so the result
		// goes to the sink or to the view's background.
		if (sink == null && imageView != null) {
			if (TextUtils.isEmpty(url)) {
				return;
			}
			final String prefixedUrl = ((TextUtils.isEmpty(urlPrefix)) ? "" : (urlPrefix + "_")) + url;
			// A null cache counts as a miss, so the loader is used when present.
			BitmapDrawable drawable = (imageCache != null) ? imageCache.get(prefixedUrl) : null;
			if (!BitmapUtils.isInvalid(drawable)) {
				imageView.setImageDrawable(drawable);
			} else if (imageLoader != null) {
				imageLoader.loadAsync(urlPrefix, url, maxWidth,
						new ImageViewCallback(imageView, imageCache, prefixedUrl));
			}
			return;
		}
		loadBackgroundImage(imageView, urlPrefix, url, maxWidth, imageLoader, imageCache, sink);
	}

	/**
	 * 加载图片
	 */
	public static void loadImageView(ImageView imageView, String imageUrl,
			DrawableLoader imageLoader, BitmapDrawableCache imageCache) {
		if (TextUtils.isEmpty(imageUrl)) {
			return;
		}

		// The prefix is always null here, so the cache key is the bare image URL, the same key
		// ImageViewCallback receives.
		String urlPrefix = null;
		final String prefixedUrl = new StringBuilder()
				.append((TextUtils.isEmpty(urlPrefix)) ? "" : (urlPrefix + "_"))
				.append(imageUrl).toString();
		BitmapDrawable drawable = null;
		boolean loadImage = true;
		if (imageCache != null) {
			drawable = imageCache.get(prefixedUrl);
			if (!BitmapUtils.isInvalid(drawable)) {
				loadImage = false;
				if (imageView != null) {
					imageView.setImageDrawable(drawable);
				}
			}
		}
		if (loadImage && imageLoader != null) {
			// Zero is passed as the loader's maxWidth; the loader decides what it means.
			int maxWidth = 0;
			imageLoader.loadAsync(urlPrefix, imageUrl, maxWidth,
					new ImageViewCallback(imageView, imageCache, prefixedUrl));
		}
	}

}
