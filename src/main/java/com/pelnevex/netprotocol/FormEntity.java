/*
 * Models one server-described form together with its ordered list of typed child items. Each child
 * subtype holds the fields for one display style and reports that style through getFormStyle. A
 * FormEntity owns the ArrayList of StyleForm children: getStyleForm reads from it by position, and
 * cloneFieldsTo copies the header fields, and optionally the same list reference, into another
 * FormEntity. Equality for both FormEntity and StyleForm is built on toString, so whatever a
 * toString leaves out is ignored by equals. getMotionUrl gives each child one link value, which is
 * null by default and overridden per subtype.
 */
package com.pelnevex.netprotocol;

import java.io.Serializable;
import java.util.ArrayList;

import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.netprotocol.NdDataConst.AlignType;
import com.pelnevex.netprotocol.NdDataConst.AnimateType;
import com.pelnevex.netprotocol.NdDataConst.CheckFlag;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;
import com.pelnevex.netprotocol.NdDataConst.HeroAreaType;
import com.pelnevex.netprotocol.NdDataConst.ImgType;
import com.pelnevex.netprotocol.NdDataConst.MockType;
import com.pelnevex.netprotocol.NdDataConst.RewardImgType;
import com.pelnevex.netprotocol.NdDataConst.RightModel;

/**
 * 逻辑数据结构 --子项处理
 */
public class FormEntity extends Args implements Serializable {

	/**
	 * Fixed stream identifier for Java serialization; changing it makes instances written earlier
	 * fail to deserialize. Serialization also needs every object reachable from these fields,
	 * including each child in dataItemList, to be serializable, or it throws
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 1426347038396209203L;
	
	/**
	 * Display style of the whole form; toString prints its value field, or -1 when it is null, so
	 * a null style and a style whose value is -1 print the same.
	 */
	public FormStyle style;			//--------公用---------
	public String caption;
	/**
	 * Set to CENTER by the constructor; toString calls ordinal() on it, so it must stay non-null
	 * whenever the string is built, including after cloneFieldsTo has copied another form's value
	 * in.
	 */
	public AlignType alignType;
	/**
	 * index is neither copied by cloneFieldsTo nor printed by toString, so two forms that differ
	 * only here compare equal.
	 */
	public int index;
	
	public String subCaption;		//---------------win_mix---------------
	public String tabButtonCaption;
	public String tabButtonAction;
	public String newTabButtonCaption;
	public String newTabButtonAction;
	/**
	 * Starts false in the constructor; like index it is not copied or printed, so it plays no part
	 * in equality.
	 */
	public boolean needUpdate;
	public String listButtonAction;
	public String rightText;
	
	/**
	 * Copied by cloneFieldsTo and printed by toString; it is stored as given and is not checked
	 * against the size of dataItemList.
	 */
	public int recordCount;
	public int rowCol;
	/**
	 * formAction and formId are left out of both cloneFieldsTo and toString, so a clone keeps its
	 * own values for them and equals ignores them.
	 */
	public String formAction;
	public String formId;
	/**
	 * Copied and printed with formNextUpdateInterfaceUrl; nothing in this class reads either value
	 * to schedule anything.
	 */
	public int formNextUpdateTimeSpan;
	
	public String formNextUpdateInterfaceUrl;
	public String formName;
	/**
	 * Starts at 0 and is both copied and printed, so it does count toward equality.
	 */
	public int groupIndex = 0;
	/**
	 * Ordered child items; may be null. getStyleForm and toString both check for null, and
	 * cloneFieldsTo hands the same list object to the target when asked to.
	 */
	public ArrayList<StyleForm> dataItemList;
	
	/**
	 * Only alignType and needUpdate get explicit values; every other field keeps its Java default
	 * (null, 0 or false) until the parser or caller fills it.
	 */
	public FormEntity() {
		this.alignType = AlignType.CENTER;
		this.needUpdate = false;
	}
	
	/**
	 * 获取子项
	 * @param nIndex 子项序号
	 * @return 列表为空或序号越界时返回 null
	 */
	public StyleForm getStyleForm(int nIndex) {
		// The null and empty checks come first, so a missing list yields null instead of throwing;
		// with a list of size 3, indexes 0 to 2 return the stored item (which may itself be null)
		// and -1 or 3 return null.
		if(dataItemList != null && !dataItemList.isEmpty() && nIndex >= 0 && nIndex < dataItemList.size()) {
			return dataItemList.get(nIndex);
		}
		
		return null;
	}
	
	/**
	 * 将字段克隆到目标节点
	 * @param bAssignValue 为 true 时同时共享子项列表
	 */
	public void cloneFieldsTo(FormEntity sourceNode, boolean bAssignValue) {
		// A null target is skipped silently, so callers get no signal that nothing was copied.
		if (sourceNode == null) {
			return;
		}
		
		// Copies this form's header fields into the argument, field by field; index, needUpdate,
		// formAction and formId are not copied, so the target keeps whatever it already had for
		// them.
		sourceNode.style = style;
		sourceNode.caption = caption;
		sourceNode.subCaption = subCaption;
		sourceNode.groupIndex = groupIndex;
		sourceNode.tabButtonCaption = tabButtonCaption;
		sourceNode.tabButtonAction = tabButtonAction;
		sourceNode.listButtonAction = listButtonAction;
		sourceNode.recordCount = recordCount;
		sourceNode.rowCol = rowCol;
		sourceNode.alignType = alignType;
		sourceNode.formNextUpdateTimeSpan = formNextUpdateTimeSpan;
		sourceNode.formNextUpdateInterfaceUrl = formNextUpdateInterfaceUrl;
		sourceNode.formName = formName;
		sourceNode.newTabButtonCaption = newTabButtonCaption;
		sourceNode.newTabButtonAction = newTabButtonAction;
		sourceNode.rightText = rightText;
		
		// With true the target receives the very same list object, not a copy, so adding or
		// removing items through either form shows in both; with false the target's own list is
		// left exactly as it was.
		if (bAssignValue) {
			sourceNode.dataItemList = dataItemList;
		}
	}
	
	@Override
	public boolean equals(Object obj) {
		// Starts false, so a null argument or any object that is not a FormEntity falls through to
		// false.
		boolean bLogicEquals = false;
		// 如果任何一个为空，则肯定不相等
		if (obj != null) {
			// 引用相同
			if (obj == this) {
				bLogicEquals = true;
	        } else if (obj instanceof FormEntity) {
	        	// type正确
	        	FormEntity other = (FormEntity)obj;
	        	// Compares the full toString text of both forms, which includes every child's
	        	// text, so only printed fields count. Two forms differing only in index,
	        	// needUpdate, formAction or formId are equal. Any instance of a FormEntity
	        	// subclass can also match, because the check is instanceof and not an exact class
	        	// test.
	        	String strThisToString = toString();
	        	// type、string都相同，则一致
	        	if (strThisToString.equals(other.toString())) {
	        		bLogicEquals = true;
	        	}
	        }
		}
		return bLogicEquals;
	}
	
	@Override
	public String toString() {
		StringBuilder sbInfo = new StringBuilder();
		// The header is one comma-separated line of label and value pairs; null strings print as
		// "null" through concatenation.
		sbInfo.append("style: " + (style != null ? style.value : -1));
		sbInfo.append(", caption: " + caption);
		sbInfo.append(", subCaption: " + subCaption);
		sbInfo.append(", groupIndex: " + groupIndex);
		sbInfo.append(", tabButtonCaption: " + tabButtonCaption);
		sbInfo.append(", tabButtonAction: " + tabButtonAction);
		sbInfo.append(", listButtonAction: " + listButtonAction);
		sbInfo.append(", recordCount: " + recordCount);
		sbInfo.append(", rowCol: " + rowCol);
		// Prints the enum's ordinal, not its name, so reordering the AlignType constants changes
		// this text and with it the result of equals.
		sbInfo.append(", alignType: " + alignType.ordinal());
		sbInfo.append(", formNextUpdateTimeSpan: " + formNextUpdateTimeSpan);
		sbInfo.append(", formNextUpdateInterfaceUrl: " + formNextUpdateInterfaceUrl);
		sbInfo.append(", formName: " + formName);
		sbInfo.append(", newTabButtonCaption: " + newTabButtonCaption);
		sbInfo.append(", newTabButtonAction: " + newTabButtonAction);
		sbInfo.append(", rightText: " + rightText);
		// The header always ends with a newline before any child text, even when the list is null
		// or empty.
		sbInfo.append("\n");
		if (dataItemList != null) {
			int nSize = dataItemList.size();
			StyleForm styleForm = null;
			// Each non-null child gets a four-space prefix, and a separator line goes between
			// neighbours but not after the last. For two children the text is header, "    " plus
			// the first child, "    --------\n", then "    " plus the second. A null child prints
			// nothing but still gets its separator.
			for (int nIndex = 0; nIndex < nSize; nIndex++) {
				styleForm = dataItemList.get(nIndex);
				if (styleForm != null) {
					// Children whose toString has no trailing newline, such as StyleForm21 to
					// StyleForm29, leave the following separator on the same line as their text.
					sbInfo.append("    " + styleForm.toString());
				}
				
				if (nIndex < nSize - 1) {
					sbInfo.append("    --------\n");
				}
			}
		}
		return sbInfo.toString();
	}

	/**
	 * 逻辑数据结构 --子项处理
	 */
	public static abstract class StyleForm extends Args {

		/**
		 * Nested child classes each declare their own identifier; whether they serialize at all
		 * depends on Args, which they extend.
		 */
		private static final long serialVersionUID = 1L;
		
		/**
		 * No subclass toString here prints this field, so equals ignores it; StyleForm29 declares
		 * its own id field, which hides this one inside that class.
		 */
		public String id;
		/**
		 * 构造函数
		 */
		StyleForm() {
		}
		/**
		 * 获取Motion图像Url，为子form预用接口，不要修改返回null的情况!!!!
		 * @return
		 */
		public String getMotionUrl() {
			// Subtypes that expose a single link override this to return it, while some return an
			// empty string instead, so callers must treat both null and "" as no link.
			return null;
		}
		/**
		 * 获取窗体样型
		 * @return
		 */
		public abstract FormStyle getFormStyle();

		@Override
		public boolean equals(Object obj) {
			// Starts false, so a null or non-StyleForm argument compares unequal.
			boolean bLogicEquals = false;
			// 如果任何一个为空，则肯定不相等
			if (obj != null) {
				// 引用相同
				if (obj == this) {
					bLogicEquals = true;
		        } else if (obj instanceof StyleForm) {
		        	// type正确
		        	StyleForm other = (StyleForm)obj;
		        	// Compares toString output only, and the instanceof test is against StyleForm.
		        	// Items of two different subclasses are therefore equal whenever their strings
		        	// match, and a subclass printing few fields compares equal even when its
		        	// unprinted fields differ.
		        	String strThisToString = toString();
		        	// type、string都相同，则一致
		        	if (strThisToString.equals(other.toString())) {
		        		bLogicEquals = true;
		        	}
		        }
			}
			return bLogicEquals;
		}
	}

	/**
	 * 逻辑数据结构 --子项处理[1:广告窗口，标题、图片、地址]
	 */
	public static final class StyleForm1 extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String title;	//标题
		public String img;
		public String href;		//地址
		/**
		 * canNotChange and timer are not printed by toString, so equals ignores them.
		 */
		public boolean canNotChange;
		public long timer;
		
		/**
		 * 构造函数
		 */
		public StyleForm1() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			// Each subtype returns a single constant here, so the style is fixed by the class and
			// not by any field.
			return FormStyle.WIN_AD;
		}

		@Override
		public final String getMotionUrl() {
			// For this item the link is href; title and img are left out of getMotionUrl.
			return href;
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			sbInfo.append("title: " + title);
			sbInfo.append(", img: " + img);
			sbInfo.append(", href: " + href);
			sbInfo.append("\n");
			return sbInfo.toString();
		}
	}

	/**
	 * 逻辑数据结构 --子项处理[10：英雄榜详细，圆头像、标题、内容]
	 */
	public static final class StyleForm10 extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * heroAreaType, heroStar and rightInfo are not printed below, so equals ignores them.
		 */
		public HeroAreaType heroAreaType;
		public String img;
		public String heroStarImg;
		public String heroLevelImg;
		public String userAccount;
		public String statInfo;
		public String userNameHref;
		public int heroStar;
		public String rightInfo;
		
		/**
		 * 构造函数
		 */
		public StyleForm10() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			// No getMotionUrl override, so userNameHref is not exposed through it and the
			// inherited null is returned.
			return FormStyle.DETAIL_HERO;
		}

		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			sbInfo.append("img: " + img);
			sbInfo.append(", heroStarImg" + heroStarImg);
			sbInfo.append(", heroLevelImg: " + heroLevelImg);
			sbInfo.append(", userAccount: " + userAccount);
			sbInfo.append(", statInfo: " + statInfo);
			sbInfo.append(", userNameHref: " + userNameHref);
			sbInfo.append("\n");
			return sbInfo.toString();
		}
	}

	/**
	 * 逻辑数据结构 --子项处理[100-阅读进度(书架)]
	 */
	public static final class StyleForm100	extends StyleForm {
		private static final long serialVersionUID = 1L;
		public String coverImgPath;		//封面
		public String bookPath;			//书本路径
		public String bookName;			//书本名称
		/**
		 * Stored as an int; nothing here limits it to 0 through 100.
		 */
		public int percent;				//阅读百分比
		public String readTime;			//阅读时间
		public String bookId;			//书本Id
		public String updateTime;		//最后更新时间
		/**
		 * title and historyData are left out of toString, so two progress items that differ only
		 * in these compare equal.
		 */
		public String title;
		public BookmarkRecord historyData;
		
		/**
		 * 构造函数
		 */
		public StyleForm100() {
		}
		
		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.READ_PROGRESS;
		}
		
		@Override
		public final String getMotionUrl() {
			// The link for a shelf item is its local bookPath rather than a web address field.
			return bookPath;
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			sbInfo.append("coverImgPath: " + coverImgPath);
			sbInfo.append(", bookPath: " + bookPath);
			sbInfo.append(", bookName: " + bookName);
			sbInfo.append(", percent: " + percent);
			sbInfo.append(", readTime: " + readTime);
			sbInfo.append(", bookId: " + bookId);
			sbInfo.append(", updateTime: " + updateTime);

			sbInfo.append("\n");
			return sbInfo.toString();
		}
	}

	/**
	 * 逻辑数据结构 -- 催更详解
	 */
	public static final class StyleForm11 extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * Child entries; may be null, which toString handles by printing nothing.
		 */
		public ArrayList<HastenInfo> childList;
		
		/**
		 * 构造函数
		 */
		public StyleForm11() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.DETAIL_HASTEN;
		}
		
		@Override
		public final String toString() {
			// The text holds only the children, each with a two-space prefix and "--------\n"
			// between neighbours. For two entries it reads "  length: …\n--------\n  length: …\n";
			// a null or empty list gives an empty string, so all such items compare equal.
			StringBuilder sbInfo = new StringBuilder();
			if (childList != null) {
				int nSize = childList.size();
				HastenInfo hastenInfo;
				for (int nIndex = 0; nIndex < nSize; nIndex++) {
					hastenInfo = childList.get(nIndex);
					if (hastenInfo != null) {
						sbInfo.append("  " + hastenInfo.toString());
					}
					if (nIndex < nSize - 1) {
						sbInfo.append("--------\n");
					}
				}
			}
			return sbInfo.toString();
		}

		/**
		 * 逻辑数据结构 --催更信息
		 */
		public static class HastenInfo extends Args {
			
			private static final long serialVersionUID = 1L;
			
			public String length;		//等待时间
			public String message;		//催更消息
			/**
			 * An int count, while length and message are strings stored as received.
			 */
			public int ticket;			//催更票
			
			/**
			 * 构造函数
			 */
			public HastenInfo() {
			}

			@Override
			public String toString() {
				StringBuilder sbInfo = new StringBuilder();
				sbInfo.append("length: " + length);
				sbInfo.append(", message" + message);
				sbInfo.append(", ticket: " + ticket);
				sbInfo.append("\n");
				return sbInfo.toString();
			}
		}
	}

	/**
	 * 逻辑数据结构 --签到
	 */
	public static final class StyleForm12 extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String userRewardMessageInfo;
		public String userRewardButtonCaption;
		public String userRewardActionUrl;
		public String giftDetailHref;
		/**
		 * Daily sign-in entries; toString prints them after the four reward fields.
		 */
		public ArrayList<SignItem> signItems;
		
		/**
		 * 构造函数
		 */
		public StyleForm12() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.SIGN_IN;
		}
		
		@Override
		public final String getMotionUrl() {
			// The link is giftDetailHref; userRewardActionUrl is only printed.
			return giftDetailHref;
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			sbInfo.append("userRewardMessageInfo: " + userRewardMessageInfo);
			sbInfo.append(", userRewardButtonCaption" + userRewardButtonCaption);
			sbInfo.append(", userRewardActionUrl: " + userRewardActionUrl);
			sbInfo.append(", giftDetailHref: " + giftDetailHref);
			sbInfo.append("\n");
			if (signItems != null) {
				int nSize = signItems.size();
				SignItem hastenInfo;
				for (int nIndex = 0; nIndex < nSize; nIndex++) {
					// The first entry follows the header newline with no indent, and every later
					// one gets four spaces after the previous separator; with three entries the
					// text is header, entry 1, "    --------\n", "    " plus entry 2, "
					// --------\n", "    " plus entry 3.
					if (nIndex > 0) {
						sbInfo.append("    ");
					}
					hastenInfo = signItems.get(nIndex);
					if (hastenInfo != null) {
						sbInfo.append(hastenInfo.toString());
					}
					if (nIndex < nSize - 1) {
						sbInfo.append("    --------\n");
					}
				}
			}
			return sbInfo.toString();
		}

		/**
		 * 逻辑数据结构 --签到项
		 */
		public static class SignItem extends Args {

			private static final long serialVersionUID = 1L;
			
			public String caption;
			public RewardImgType rewardImgType;
			/**
			 * A String field holding the count as text, not an accessor method.
			 */
			public String getCoinCount;
			
			public SignItem() {	}

			@Override
			public String toString() {
				StringBuilder sbInfo = new StringBuilder();
				sbInfo.append("caption: " + caption);
				sbInfo.append(", rewardImgType: " + rewardImgType);
				sbInfo.append(", getCoinCount: " + getCoinCount);
				sbInfo.append("\n");
				return sbInfo.toString();
			}
		}
	}

	/**
	 * 逻辑数据结构 --linearScrolling
	 */
	public static final class StyleForm13 extends StyleForm {

		private static final long serialVersionUID = 1L;
		
		public String leftIcon;
		public String left;
		public String leftHref;
		public String rightIcon;
		public String right;
		public String rightHref;
		/**
		 * A boolean here, while StyleForm3 keeps its hasSort as an int.
		 */
		public boolean hasSort;
		public AnimateType animateType;
		/**
		 * animateTimer and animateOneScreenTimer are ints printed as is; no unit is applied in
		 * this class.
		 */
		public int animateTimer;
		public int animateOneScreenTimer;
		
		/**
		 * 构造函数
		 */
		public StyleForm13() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.LINEAR_SCROLLING;
		}
		
		@Override
		public final String getMotionUrl() {
			// Only leftHref is exposed as the link; rightHref is reachable only through the field.
			return leftHref;
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			sbInfo.append("leftIcon: " + leftIcon);
			sbInfo.append(", left: " + left);
			sbInfo.append(", leftHref: " + leftHref);
			sbInfo.append(", rightIcon: " + rightIcon);
			sbInfo.append(", right: " + right);
			sbInfo.append(", rightHref: " + rightHref);
			sbInfo.append(", hasSort: " + hasSort);
			sbInfo.append(", animateTimer: " + animateTimer);
			sbInfo.append(", animateOneScreenTimer: " + animateOneScreenTimer);
			sbInfo.append(", animateType: " + animateType);
			sbInfo.append("\n");
			return sbInfo.toString();
		}
	}

	/**
	 * 逻辑数据结构 --编辑框
	 */
	public static final class StyleForm14	extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String title;
		public String content;
		public String href;
		/**
		 * maxLength and minLength are only stored and printed; nothing here checks content against
		 * them.
		 */
		public int maxLength;
		public int minLength;
		
		/**
		 * 构造函数
		 */
		public StyleForm14() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.WIN_EDIT;
		}
		
		@Override
		public final String getMotionUrl() {
			// The edit item's link is href, in line with the ad and top-image items.
			return href;
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			sbInfo.append("title: " + title);
			sbInfo.append(", content: " + content);
			sbInfo.append(", href: " + href);
			sbInfo.append(", maxLength: " + maxLength);
			sbInfo.append(", minLength: " + minLength);
			sbInfo.append("\n");
			return sbInfo.toString();
		}
	}

	/**
	 * 逻辑数据结构 --推送(标记选中信息)
	 */
	public static final class StyleForm15 extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String title;
		public String subTitle;
		public String img;
		public String href;
		public String author;
		public String resID;
		public String resType;
		public String introduction;
		/**
		 * tagCount and defaultSelCount are ints printed as is; no relation between them is checked
		 * here.
		 */
		public int tagCount;
		public int defaultSelCount;
		public String adminRecommendUrl;
		
		/**
		 * 构造函数
		 */
		public StyleForm15() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.INIT_PUSH;
		}
		
		@Override
		public final String getMotionUrl() {
			// Returns an empty string rather than href, so this item's href is not exposed through
			// getMotionUrl.
			return "";
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			sbInfo.append("title: " + title);
			sbInfo.append(", subTitle: " + subTitle);
			sbInfo.append(", img: " + img);
			sbInfo.append(", href: " + href);
			sbInfo.append(", author: " + author);
			sbInfo.append(", resID: " + resID);
			sbInfo.append(", resType: " + resType);
			sbInfo.append(", introduction: " + introduction);
			sbInfo.append(", tagCount: " + tagCount);
			sbInfo.append(", defaultSelCount: " + defaultSelCount);
			sbInfo.append(", adminRecommendUrl: " + adminRecommendUrl);
			sbInfo.append("\n");
			return sbInfo.toString();
		}
	}

	/**
	 * 逻辑数据结构 --评论认同用户列表
	 */
	public static final class StyleForm16	extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String href;	//地址
		/**
		 * Separate from FormEntity.recordCount; both are printed, but only this one belongs to the
		 * item.
		 */
		public int recordCount;
		public ArrayList<ApproveUser> userItems;
		
		/**
		 * 构造函数
		 */
		public StyleForm16() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.COMMENT_APPROVE;
		}
		
		@Override
		public final String getMotionUrl() {
			return href;
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			// userItems is not printed, so two approve-list items with the same href and
			// recordCount are equal whatever users they hold.
			sbInfo.append("href: " + href);
			sbInfo.append(", recordCount: " + recordCount);
			sbInfo.append("\n");
			return sbInfo.toString();
		}

		/**
		 * 逻辑数据结构 --评论认同用户项
		 */
		public static class ApproveUser extends Args {
			
			private static final long serialVersionUID = 1L;
			
			public String title;
			public String href;
			public boolean isPrivate;
			
			/**
			 * 构造函数
			 */
			public ApproveUser() {
				
			}

			@Override
			public String toString() {
				StringBuilder sbInfo = new StringBuilder();
				sbInfo.append("title: " + title);
				sbInfo.append(", href: " + href);
				sbInfo.append(", isPrivate: " + isPrivate);
				sbInfo.append("\n");
				return sbInfo.toString();
			}
		}
	}

	/**
	 * 逻辑数据结构 --评论内容
	 */
	public static final class StyleForm17 extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String title;
		public String subTitle;
		public String extendTitle;
		public String content;
		public String introduction;
		public String menuTitle;
		public String href;
		public String img;
		public String chapterID;
		/**
		 * rewardCoin, msgCount, upCount, hasUpVote and chapterID are not printed, so equals
		 * ignores them.
		 */
		public String rewardCoin;
		public String msgCount;
		public String upCount;
		public boolean hasUpVote;
		
		/**
		 * 构造函数
		 */
		public StyleForm17() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.PYH_CONTENT;
		}
		
		@Override
		public final String getMotionUrl() {
			// Returns an empty string although href is set, so the link is read from the field
			// directly.
			return "";
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			sbInfo.append("title: " + title);
			sbInfo.append(", subTitle: " + subTitle);
			sbInfo.append(", extendTitle: " + extendTitle);
			sbInfo.append(", content: " + content);
			sbInfo.append(", introduction: " + introduction);
			sbInfo.append(", menuTitle: " + menuTitle);
			sbInfo.append(", href: " + href);
			sbInfo.append(", img: " + img);
			sbInfo.append("\n");
			return sbInfo.toString();
		}
	}

	/**
	 * 逻辑数据结构 --排行榜
	 */
	public static final class StyleForm18 extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String img;
		public String title;
		public String subTitle;
		public String introduce;
		public String rightInfo;
		public String rightHref;
		public String href;
		public boolean hasSort;
		/**
		 * showType and hasSort are printed, so unlike in some other subtypes they do count toward
		 * equality.
		 */
		public int showType;
		
		/**
		 * 构造函数
		 */
		public StyleForm18() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.RANK_LIST;
		}
		
		@Override
		public final String getMotionUrl() {
			return href;
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			sbInfo.append("img: " + img);
			sbInfo.append("title: " + title);
			sbInfo.append(", subTitle: " + subTitle);
			sbInfo.append(", introduce: " + introduce);
			sbInfo.append(", rightInfo: " + rightInfo);
			sbInfo.append(", rightHref: " + rightHref);
			sbInfo.append(", href: " + href);
			sbInfo.append(", hasSort: " + hasSort);
			sbInfo.append(", showType: " + showType);
			sbInfo.append("\n");
			return sbInfo.toString();
		}
	}

	/**
	 * 逻辑数据结构 --子项处理[2:顶部图片，标题、图片、地址]
	 */
	public static final class StyleForm2 extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String title;	//标题
		public String img;
		public String href;		//地址
		/**
		 * resID and hotNums are not printed, so equals ignores them.
		 */
		public String resID;
		public int hotNums;
		
		/**
		 * 构造函数
		 */
		public StyleForm2() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.TOP_IMG;
		}

		@Override
		public final String getMotionUrl() {
			return href;
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			sbInfo.append("title: " + title);
			sbInfo.append(", img: " + img);
			sbInfo.append(", href: " + href);
			sbInfo.append("\n");
			return sbInfo.toString();
		}
	}

	/**
	 * 逻辑数据结构 --空白占位（不可见）
	 */
	public static final class StyleForm20	extends StyleForm {
		
		/**
		 * Has no fields, no toString and no getMotionUrl of its own, so its link is the inherited
		 * null and its text and equality come from the parent types.
		 */
		private static final long serialVersionUID = 1L;
		
		/**
		 * 构造函数
		 */
		public StyleForm20() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.SPACE;
		}
	}

	/**
	 * 逻辑数据结构 --社区
	 */
	public static final class StyleForm21 extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String img;
		public String title;
		public String icon;
		public String statInfo;
		public int showType;
		public int chatShowType;
		/**
		 * resID is a long and resType an int here, while other subtypes keep these as strings.
		 */
		public long resID;
		public int resType;
		public String userLevelImg;
		/**
		 * 构造函数
		 */
		public StyleForm21() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.COMMUNITY;
		}
		
		@Override
		public final String getMotionUrl() {
			// Returns an empty string; this item has no href field.
			return "";
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			sbInfo.append("showType: " + showType);
			sbInfo.append(",img: " + img);
			sbInfo.append(",title: " + title);
			sbInfo.append(", icon: " + icon);
			sbInfo.append(", statInfo: " + statInfo);
			sbInfo.append(", resID: " + resID);
			sbInfo.append(", resType: " + resType);
			sbInfo.append(", userLevelImg: " + userLevelImg);
			sbInfo.append(", chatShowType: " + chatShowType);
			// Ends without a newline, unlike most subtypes, so in FormEntity.toString the
			// separator follows on the same line.
			return sbInfo.toString();
		}
	}

	/**
	 * 逻辑数据结构 --图文组
	 */
	public static final class StyleForm22 extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String img;
		public String title;
		public String subTitle;
		public String extendInfo;
		public String href;
		public int showType;
		/**
		 * 构造函数
		 */
		public StyleForm22() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			// The style is chosen by the class, not by showType, so the various showType layouts
			// all report IMAGE_TEXT_GROUP.
			return FormStyle.IMAGE_TEXT_GROUP;
		}
		
		@Override
		public final String getMotionUrl() {
			return href;
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			sbInfo.append("img: " + img);
			sbInfo.append(",title: " + title);
			sbInfo.append(",subTitle: " + subTitle);
			sbInfo.append(", href: " + href);
			sbInfo.append(", showType: " + showType);
			sbInfo.append(", extendInfo: " + extendInfo);
			return sbInfo.toString();
		}
	}

	/**
	 * 逻辑数据结构 --话题
	 */
	public static final class StyleForm23 extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String title;
		public String img;
		public String href;
		/**
		 * isNTop and the three counters are printed, so they count toward equality.
		 */
		public boolean isNTop;
		public int bookNums;
		public int collectionNums;
		public int popularTalkNums;
		/**
		 * 构造函数
		 */
		public StyleForm23() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.TOPIC;
		}
		
		@Override
		public final String getMotionUrl() {
			return href;
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			sbInfo.append("title: " + title);
			sbInfo.append(",img: " + img);
			sbInfo.append(",href: " + href);
			sbInfo.append(", isNTop: " + isNTop);
			sbInfo.append(", bookNums: " + bookNums);
			sbInfo.append(", collectionNums: " + collectionNums);
			sbInfo.append(", popularTalkNums: " + popularTalkNums);
			return sbInfo.toString();
		}
	}

	/**
	 * 逻辑数据结构 --社区主题详细信息
	 */
	public static final class StyleForm24 extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String title;
		public String img;
		public String content;
		public String href;
		public int maxRows;
		public int bookNums;
		public int collectionNums;
		public int popularTalkNums;
		public boolean hasCollection;
		/**
		 * href is neither printed nor exposed, since getMotionUrl returns an empty string.
		 */
		public String collectionAction;
		/**
		 * 构造函数
		 */
		public StyleForm24() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.TOPIC_DETAIL;
		}
		
		@Override
		public final String getMotionUrl() {
			return "";
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			sbInfo.append("title: " + title);
			sbInfo.append(",img: " + img);
			sbInfo.append(",content: " + content);
			sbInfo.append(", maxRows: " + maxRows);
			sbInfo.append(", bookNums: " + bookNums);
			sbInfo.append(", collectionNums: " + collectionNums);
			sbInfo.append(", popularTalkNums: " + popularTalkNums);
			sbInfo.append(", hasCollection: " + hasCollection);
			sbInfo.append(", collectionAction: " + collectionAction);
			return sbInfo.toString();
		}
	}

	/**
	 * 逻辑数据结构 --(标签使用)
	 */
	public static final class StyleForm25 extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String title;
		public String href;
		public String color;
		public String searchNum;
		public String height;
		public int showType;
		public String extendInfo;
		/**
		 * 构造函数
		 */
		public StyleForm25() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			// Reports IMAGE_TEXT_GROUP, the same style as StyleForm22, so code that dispatches on
			// getFormStyle needs an instanceof check to tell the two apart.
			return FormStyle.IMAGE_TEXT_GROUP;
		}
		
		@Override
		public final String getMotionUrl() {
			return href;
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			sbInfo.append("title: " + title);
			sbInfo.append(", href: " + href);
			sbInfo.append(", color: " + color);
			sbInfo.append(", searchNum: " + searchNum);
			sbInfo.append(", height: " + height);
			sbInfo.append(", showType: " + showType);
			sbInfo.append(", extendInfo: " + extendInfo);
			return sbInfo.toString();
		}
	}

	/**
	 * 逻辑数据结构 --最近阅读的主题
	 */
	public static final class StyleForm26 extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String title;
		public String img;
		public String chapterName;
		public String lastReadTime;
		public String href;
		public boolean isTopicRecommend;
		/**
		 * 构造函数
		 */
		public StyleForm26() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.HISTORY_READ;
		}
		
		@Override
		public final String getMotionUrl() {
			// Returns an empty string although href is set and printed.
			return "";
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			sbInfo.append("title: " + title);
			sbInfo.append(", img: " + img);
			sbInfo.append(", chapterName: " + chapterName);
			sbInfo.append(", lastReadTime: " + lastReadTime);
			sbInfo.append(", href: " + href);
			sbInfo.append(", isTopicRecommend: " + isTopicRecommend);
			return sbInfo.toString();
		}
	}

	/**
	 * 逻辑数据结构 --评论（主题）
	 */
	public static final class StyleForm27	extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String title;
		public String href;
		public String content;
		public int maxRows;
		public int starNums;
		public String dateTime;
		public String userId;
		public String userName;
		public String userImgSrc;
		public String userHref;
		public String bookId;
		public String bookName;
		public String bookCategory;
		public String bookImgSrc;
		public String bookHref;
		public int flowerNums;
		public int commentNums;
		public boolean hasFlower;
		public String flowerAction;
		public String commentAction;
		public boolean isShowButton;
		/**
		 * Reply entries, not printed by toString, so equals compares only the top-level comment
		 * fields.
		 */
		public ArrayList<CommentInfo> childItems;
		
		/**
		 * 构造函数
		 */
		public StyleForm27() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.TOPIC_COMMENT;
		}
		
		@Override
		public final String getMotionUrl() {
			// The topic comment's link is href; userHref and bookHref are only printed.
			return href;
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			sbInfo.append("title: " + title);
			sbInfo.append(",href: " + href);
			sbInfo.append(",content: " + content);
			sbInfo.append(", maxRows: " + maxRows);
			sbInfo.append(", starNums: " + starNums);
			sbInfo.append(", dateTime: " + dateTime);
			sbInfo.append(", userId: " + userId);
			sbInfo.append(", userName: " + userName);
			sbInfo.append(", userImgSrc: " + userImgSrc);
			sbInfo.append(", userHref: " + userHref);
			sbInfo.append(", bookId: " + bookId);
			sbInfo.append(", bookName: " + bookName);
			sbInfo.append(", bookCategory: " + bookCategory);
			sbInfo.append(", bookImgSrc: " + bookImgSrc);
			sbInfo.append(", bookHref: " + bookHref);
			sbInfo.append(", flowerNums: " + flowerNums);
			sbInfo.append(", commentNums: " + commentNums);
			sbInfo.append(", hasFlower: " + hasFlower);
			sbInfo.append(", flowerAction: " + flowerAction);
			sbInfo.append(", commentAction: " + commentAction);
			sbInfo.append(", isShowButton: " + isShowButton);
			return sbInfo.toString();
		}

		/**
		 * 逻辑数据结构 --评论详情(主题)
		 */
		public static class CommentInfo extends Args {
			
			private static final long serialVersionUID = 1L;
			
			public String id;
			public String title;
			public String content;
			public String href;
			public String userId;
			public String userHref;
			public String userName;
			public int maxRows;
			
			public CommentInfo() {
				
			}

			@Override
			public String toString() {
				StringBuilder sbInfo = new StringBuilder();
				sbInfo.append("id: " + id);
				sbInfo.append(", title" + title);
				sbInfo.append(", content: " + content);
				sbInfo.append(", maxRows: " + maxRows);
				sbInfo.append(", href: " + href);
				sbInfo.append(", userId: " + userId);
				sbInfo.append(", userName: " + userName);
				sbInfo.append(", userHref: " + userHref);
				sbInfo.append("\n");
				return sbInfo.toString();
			}
		}
	}

	/**
	 * 逻辑数据结构 --我的评论
	 */
	public static final class StyleForm28 extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String title;
		public String href;
		public String content;
		public String dateTime;
		public String userId;
		public String userName;
		public String userImgSrc;
		public String userHref;
		/**
		 * Per-book comment entries; like StyleForm27's children they are not printed, so equals
		 * ignores them.
		 */
		public ArrayList<MyCommentInfo> childItems;
		
		/**
		 * 构造函数
		 */
		public StyleForm28() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.ANSWER_COMMENT;
		}
		
		@Override
		public final String getMotionUrl() {
			return href;
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			sbInfo.append("title: " + title);
			sbInfo.append(",href: " + href);
			sbInfo.append(",content: " + content);
			sbInfo.append(", dateTime: " + dateTime);
			sbInfo.append(", userId: " + userId);
			sbInfo.append(", userName: " + userName);
			sbInfo.append(", userImgSrc: " + userImgSrc);
			sbInfo.append(", userHref: " + userHref);
			return sbInfo.toString();
		}

		/**
		 * 逻辑数据结构 --评论详情(我的)
		 */
		public static class MyCommentInfo extends Args {
			
			private static final long serialVersionUID = 1L;
			
			public String id;
			public String title;
			public String content;
			public String dateTime;
			public String bookId;
			public String bookName;
			public String bookCategory;
			public String bookImgSrc;
			public String bookHref;
			
			public MyCommentInfo() {
				
			}

			@Override
			public String toString() {
				StringBuilder sbInfo = new StringBuilder();
				sbInfo.append("id: " + id);
				sbInfo.append(", title" + title);
				sbInfo.append(", content: " + content);
				sbInfo.append(", dateTime" + dateTime);
				sbInfo.append(", bookId: " + bookId);
				sbInfo.append(", bookName: " + bookName);
				sbInfo.append(", bookCategory" + bookCategory);
				sbInfo.append(", bookImgSrc: " + bookImgSrc);
				sbInfo.append(", bookHref: " + bookHref);
				sbInfo.append("\n");
				return sbInfo.toString();
			}
		}
	}

	/**
	 * 逻辑数据结构 --热门话题
	 */
	public static final class StyleForm29 extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String text;
		public int align;
		/**
		 * Hides the inherited StyleForm.id; code holding the item as a StyleForm reads the other,
		 * unprinted field.
		 */
		public String id;
		public String href;
		public String fontColor;
		public String foreColor;
		public String backColor;
		
		/**
		 * 构造函数
		 */
		public StyleForm29() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.HOT_TOPIC;
		}
		
		@Override
		public final String getMotionUrl() {
			return href;
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			sbInfo.append("text: " + text);
			sbInfo.append(", align: " + align);
			sbInfo.append(", id: " + id);
			sbInfo.append(", href: " + href);
			sbInfo.append(", fontColor: " + fontColor);
			sbInfo.append(", foreColor: " + foreColor);
			sbInfo.append(", backColor: " + backColor);
			return sbInfo.toString();
		}
	}

	/**
	 * 逻辑数据结构 --顶部文字
	 */
	public static final class StyleForm3 extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String leftIcon;
		public String left;
		public String leftHref;
		public String rightIcon;
		public String right;
		public String rightHref;
		/**
		 * isNHot, hasSort and align are ints; hasSort, align and introduce are not printed, so
		 * equals ignores them.
		 */
		public int isNHot;
		public int hasSort;			//排名显示控制
		public int align;
		public String introduce;	//简介
		
		/**
		 * 构造函数
		 */
		public StyleForm3() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.TOP_TXT;
		}

		@Override
		public final String getMotionUrl() {
			// The link is leftHref, the same choice as in StyleForm13.
			return leftHref;
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			sbInfo.append("leftIcon: " + leftIcon);
			sbInfo.append(", left: " + left);
			sbInfo.append(", leftHref: " + leftHref);
			sbInfo.append(", rightIcon: " + rightIcon);
			sbInfo.append(", right: " + right);
			sbInfo.append(", rightHref: " + rightHref);
			sbInfo.append(", isNHot: " + isNHot);
			sbInfo.append("\n");
			return sbInfo.toString();
		}
	}

	/**
	 * 逻辑数据结构 --子项处理
	 */
	public static final class StyleForm4 extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * Most of these fields are not printed; only img, title, subTitleIcon, subTitle, introduce
		 * and updateInfo reach toString.
		 */
		public RightModel rightModel;
		public String rightInfo;
		public String rightIcon;
		public String subTitleIcon;
		public String img;
		public int showType;
		public String title;
		public String subTitle;
		public String tag;
		public String introduce;
		public String href;
		public String rightAction;
		public String rightImg;
		public String rightImgText;
		public String upCount;
		public String msgCount;
		public String updateInfo;
		public String statInfo;
		public String star;
		public boolean isRecommend;
		public boolean isTopicRecommend;
		public boolean isCoverRecommend;
		public String backGroundHref;
		public String chapterID;
		public int imgType;
		public String rewardCoin;
		public int sort;

		/**
		 * 构造函数
		 */
		public StyleForm4() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.WIN_MIX;
		}

		@Override
		public final String getMotionUrl() {
			return href;
		}
		
		@Override
		public final String toString() {
			// Because only six fields are printed, two mixed items with the same text but
			// different href, rightAction or sort compare equal.
			return "img: " + img + ", title: " + title + ", subTitleIcon" + subTitleIcon + ", subTitle: " + subTitle + ", introduce: " + introduce + ", updateInfo: " + updateInfo + "\n";
		}
	}

	/**
	 * 逻辑数据结构 --子项处理[5：窗口(消息窗口)]
	 */
	public static final class StyleForm5 extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String title;
		public String subTitle;
		public String introduce;
		public String innerHtml;
		public int maxRows;
		
		/**
		 * 构造函数
		 */
		public StyleForm5() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			// No getMotionUrl override, so the message item's link is the inherited null.
			return FormStyle.WIN_MESSAGE;
		}
		
		@Override
		public final String toString() {
			return "title: " + title + ", subTitle: " + subTitle + ", introduce" + introduce + ", innerHtml: " + innerHtml + ", maxRows: " + maxRows + "\n";
		}
	}

	/**
	 * 逻辑数据结构 --翻页控件
	 */
	public static final class StyleForm6	extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String upButton;
		public String centerButton;
		public String downButton;
		public String centerButtonAction;
		
		/**
		 * 构造函数
		 */
		public StyleForm6() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.WIDGET_PAGE;
		}
		
		@Override
		public final String getMotionUrl() {
			// The page widget's link is its centre button action; upButton and downButton hold
			// button text only.
			return centerButtonAction;
		}
			
		@Override
		public final String toString() {
			return "upButton: " + upButton + ", centerButton: " + centerButton + ", centerButtonAction" + centerButtonAction + ", downButton: " + downButton + "\n";
		}
	}

	/**
	 * 逻辑数据结构 --按钮(显示mock)
	 */
	public static final class StyleForm7 extends StyleForm {

		private static final long serialVersionUID = 1L;
		
		public String resID;
		public int showType;
		public MockType mockType;
		public String backGroundNormal;
		public String backGroundSelect;
		public String textNormal;
		public String caption;
		public String img;
		public int buttonType;
		public String href;
		public CheckFlag checkFlag;
		
		/**
		 * 构造函数
		 */
		public StyleForm7() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.OPT_WIDGET_BUTTON;
		}
		
		@Override
		public final String getMotionUrl() {
			return href;
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			// Reads mockType.value, so mockType must be non-null whenever the string is built;
			// resID, showType, buttonType and checkFlag are not printed.
			sbInfo.append("mockType: " + mockType.value);
			sbInfo.append(", caption: " + caption);
			sbInfo.append(", img" + img);
			sbInfo.append(", href: " + href);
			sbInfo.append("\n");
			return sbInfo.toString();
		}
	}

	/**
	 * 逻辑数据结构 --详情(大图、標題、簡介)
	 */
	public static final class StyleForm8 extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String title;
		public String resId;
		public String resType;
		public String img;
		public String titleMessage;
		public String oldPandaResType;
		public String priceIcon;
		public boolean hasCollect;			//是否已经收藏
		public int flowerNum;				//鲜花数
		public int eggNum;					//鸡蛋数
		public String star;					//书的评分
		public String collectAction;
		public String shareBookUrl;
		public String bookOtherInfo;
		public boolean hasFlower;
		public boolean hasEgg;
		public boolean hasPraise;
		public String praiseNum;
		public String praiseAction;
		public int maxRows;
		public String introduce;
		
		/**
		 * 构造函数
		 */
		public StyleForm8() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			// No getMotionUrl override, so the detail item's link is the inherited null.
			return FormStyle.DETAIL_WEB;
		}
		
		@Override
		public final String toString() {
			// star, hasPraise, praiseNum, praiseAction, maxRows and introduce are not in this
			// string, so equals ignores them.
			return "title: " + title + ", resId" + resId + ", resType: " + resType + ", img: " + img + ", titleMessage: " + titleMessage + ", oldPandaResType: " + oldPandaResType + ", priceIcon: " + priceIcon + ", hasCollect: " + hasCollect + ", flowerNum: " + flowerNum + ", eggNum: " + eggNum + ", collectAction: " + collectAction + ", shareBookUrl: " + shareBookUrl + ", bookOtherInfo: " + bookOtherInfo + ", hasFlower: " + hasFlower + ", hasEgg: " + hasEgg + ", titleMessage: " + titleMessage + "\n";
		}
	}

	/**
	 * 逻辑数据结构 --子项处理[9：评论内容、评论回复、作者回复]
	 */
	public static final class StyleForm9 extends StyleForm {
		
		private static final long serialVersionUID = 1L;
		
		public String userId;
		public String img;
		public String userName;
		public String userNameHref;
		public String statInfo;
		public String rightInfo;
		public String subTitle;
		public String content;
		public int maxRows;
		public int upCount;
		public boolean isUp;
		public int msgCount;
		public int rewardCoin;
		public int score;
		public String bookHref;
		public String href;
		public ImgType imgType;
		public String commentId;
		public boolean isCommentDetail;
		public boolean isClub;
		public String replyHref;
		public String commentTitle;
		public boolean hasUpVote;

		/**
		 * Replies use the same type, forming a tree; it must have no cycles, or toString recurses
		 * without end.
		 */
		public ArrayList<StyleForm9> childList;
		
		/**
		 * 构造函数
		 */
		public StyleForm9() {
			
		}

		@Override
		public final FormStyle getFormStyle() {
			return FormStyle.COMMENT;
		}
		
		@Override
		public final String getMotionUrl() {
			// The comment's link is href; bookHref and replyHref are only stored.
			return href;
		}
		
		@Override
		public final String toString() {
			StringBuilder sbInfo = new StringBuilder();
			sbInfo.append("img: " + img);
			sbInfo.append(", userName" + userName);
			sbInfo.append(", userNameHref: " + userNameHref);
			sbInfo.append(", subTitle: " + subTitle);
			sbInfo.append("\n");
			// Children are printed recursively, each with a two-space prefix and "--------\n"
			// between neighbours. The prefix is added only once per child string, so a
			// grandchild's first line carries the two spaces its parent added, not four;
			// indentation does not grow with depth.
			if (childList != null) {
				int nSize = childList.size();
				StyleForm9 styleForm;
				for (int nIndex = 0; nIndex < nSize; nIndex++) {
					styleForm = childList.get(nIndex);
					if (styleForm != null) {
						sbInfo.append("  " + styleForm.toString());
					}
					
					if (nIndex < nSize - 1) {
						sbInfo.append("--------\n");
					}
				}
			}
			return sbInfo.toString();
		}
	}
}
