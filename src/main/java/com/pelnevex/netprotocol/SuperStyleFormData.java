/*
 * Parses a block of forms from a NetReader into formList, with each form made of header fields, a
 * list of style-specific items, extension records and trailer fields. Subclasses call
 * parseFormEntity with a reader. The style read for each form picks one of the private
 * parseStyleFormN methods, and that method is used for every item of that form. Each form, each
 * item and each nested child is bracketed by recordBegin/recordEnd. Reads are purely positional,
 * so the order of every read must match the sender's layout exactly. The only state kept on the
 * object is formList, which is replaced whenever a call sees a positive form count.
 */
package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm1;
import com.pelnevex.netprotocol.FormEntity.StyleForm10;
import com.pelnevex.netprotocol.FormEntity.StyleForm11;
import com.pelnevex.netprotocol.FormEntity.StyleForm12;
import com.pelnevex.netprotocol.FormEntity.StyleForm13;
import com.pelnevex.netprotocol.FormEntity.StyleForm14;
import com.pelnevex.netprotocol.FormEntity.StyleForm15;
import com.pelnevex.netprotocol.FormEntity.StyleForm16;
import com.pelnevex.netprotocol.FormEntity.StyleForm17;
import com.pelnevex.netprotocol.FormEntity.StyleForm18;
import com.pelnevex.netprotocol.FormEntity.StyleForm2;
import com.pelnevex.netprotocol.FormEntity.StyleForm20;
import com.pelnevex.netprotocol.FormEntity.StyleForm21;
import com.pelnevex.netprotocol.FormEntity.StyleForm22;
import com.pelnevex.netprotocol.FormEntity.StyleForm23;
import com.pelnevex.netprotocol.FormEntity.StyleForm24;
import com.pelnevex.netprotocol.FormEntity.StyleForm25;
import com.pelnevex.netprotocol.FormEntity.StyleForm26;
import com.pelnevex.netprotocol.FormEntity.StyleForm27;
import com.pelnevex.netprotocol.FormEntity.StyleForm28;
import com.pelnevex.netprotocol.FormEntity.StyleForm29;
import com.pelnevex.netprotocol.FormEntity.StyleForm3;
import com.pelnevex.netprotocol.FormEntity.StyleForm4;
import com.pelnevex.netprotocol.FormEntity.StyleForm5;
import com.pelnevex.netprotocol.FormEntity.StyleForm6;
import com.pelnevex.netprotocol.FormEntity.StyleForm7;
import com.pelnevex.netprotocol.FormEntity.StyleForm8;
import com.pelnevex.netprotocol.FormEntity.StyleForm9;
import com.pelnevex.netprotocol.NdDataConst.AlignType;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;
import com.pelnevex.netprotocol.NdDataConst.HeroAreaType;
import com.pelnevex.netprotocol.NdDataConst.RightModel;
import com.pelnevex.netprotocol.netreader.NetReader;

import java.util.ArrayList;

/**
 * 所有以表单形式出现的数据的超类. <br><br>
 * 
 * 表单数据都有一个共同的形式:表格标题与表格项.<br><br> 
 */
abstract public class SuperStyleFormData extends SuperByteNdData
{
	/**
	 * Serialization version for this class; changing it makes previously serialized instances
	 * incompatible with this class.
	 */
	private static final long		serialVersionUID	= 1L;

	/** 表单形式数据项序列(表单形式) */
	public ArrayList<FormEntity>	formList;

	/**
	 * The raw bytes go straight to the superclass; this constructor itself parses no forms.
	 */
	public SuperStyleFormData(byte[] bs)
	{
		super(bs);
	}

	/**
	 * 解析表单形式组成的数据序列．
	 * 
	 * @param byte_rd
	 *            网络字节数据读取者
	 */
	protected void parseFormEntity(NetReader byte_rd)
	{
		// A null reader makes the call a no-op, and formList keeps whatever value it already had.
		if (byte_rd != null)
		{
			// The form count is the first value of the block. When it is zero or negative, no list
			// is created and formList is left untouched rather than set to an empty list. For
			// example, a count of 0 on a fresh object leaves formList null.
			int count = byte_rd.readInt();
			if (count > 0)
			{
				// A fresh list is built on each call with a positive count, so any forms parsed by
				// an earlier call are dropped, not appended to.
				formList = new ArrayList<FormEntity>();
				for (int i = 0; i < count; i++)
				{
					// Opens this form's record. It is paired with the recordEnd after the trailer
					// fields, so every read in between belongs to this one form.
					byte_rd.recordBegin();

					FormEntity form = new FormEntity();
					// The form is added before any of its fields are read. If a later read throws,
					// the half-filled form is already in formList.
					formList.add(form);
					// The style read here decides which item parser runs. All items of one form
					// share this single style.
					form.style = FormStyle.toFormStyle(byte_rd.readInt());
					form.caption = byte_rd.readString();
					form.subCaption = byte_rd.readString();
					form.groupIndex = byte_rd.readInt();
					form.tabButtonCaption = byte_rd.readString();
					form.tabButtonAction = byte_rd.readString();
					form.listButtonAction = byte_rd.readString();
					// The 64-bit record count is narrowed to int, and the cast keeps only the low
					// 32 bits. For example, 4294967297 becomes 1, and 2147483648 becomes
					// -2147483648.
					form.recordCount = (int)byte_rd.readInt64();
					form.rowCol = byte_rd.readInt();
					form.alignType = AlignType.toAlignType(byte_rd.readInt());

					// The test is >= 0, so a count of 0 still creates an empty item list. A
					// negative count leaves dataItemList unassigned, but the extension count and
					// trailer below are still read.
					int data_count = byte_rd.readInt();
					if (data_count >= 0)
					{
						form.dataItemList = new ArrayList<StyleForm>();
						for (int j = 0; j < data_count; j++)
						{
							// Each item gets its own record, closed after the parsed item is
							// added. The item parser's reads therefore stay inside that record.
							byte_rd.recordBegin();

							// This value stays null if the style matches no case below.
							StyleForm styleForm = null;
							// Each enum case maps to the numbered StyleForm parser whose result
							// type it returns. For example, WIN_AD goes to parseStyleForm1 and
							// HOT_TOPIC goes to parseStyleForm29.
							switch (form.style)
							{
							case WIN_AD:
								styleForm = parseStyleForm1(byte_rd);
								break;
							case TOP_IMG:
								styleForm = parseStyleForm2(byte_rd);
								break;
							case TOP_TXT:
								styleForm = parseStyleForm3(byte_rd);
								break;
							case WIN_MIX:
								styleForm = parseStyleForm4(byte_rd);
								break;
							case WIN_MESSAGE:
								styleForm = parseStyleForm5(byte_rd);
								break;
							case WIDGET_PAGE:
								styleForm = parseStyleForm6(byte_rd);
								break;
							case OPT_WIDGET_BUTTON:
								styleForm = parseStyleForm7(byte_rd);
								break;
							case DETAIL_WEB:
								styleForm = parseStyleForm8(byte_rd);
								break;
							case COMMENT:
								styleForm = parseStyleForm9(byte_rd);
								break;
							case DETAIL_HERO:
								styleForm = parseStyleForm10(byte_rd);
								break;
							case DETAIL_HASTEN:
								styleForm = parseStyleForm11(byte_rd);
								break;
							case SIGN_IN:
								styleForm = parseStyleForm12(byte_rd);
								break;
							case LINEAR_SCROLLING:
								styleForm = parseStyleForm13(byte_rd);
								break;
							case WIN_EDIT:
								styleForm = parseStyleForm14(byte_rd);
								break;
							case INIT_PUSH:
								styleForm = parseStyleForm15(byte_rd);
								break;
							case COMMENT_APPROVE:
								styleForm = parseStyleForm16(byte_rd);
								break;
							case PYH_CONTENT:
								styleForm = parseStyleForm17(byte_rd);
								break;
							case RANK_LIST:
								styleForm = parseStyleForm18(byte_rd);
								break;
							case SPACE:
								styleForm = parseStyleForm20(byte_rd);
								break;
							case COMMUNITY:
								styleForm = parseStyleForm21(byte_rd);
								break;
							case IMAGE_TEXT_GROUP:
								styleForm = parseStyleForm22(byte_rd);
								break;
							case TOPIC:
								styleForm = parseStyleForm23(byte_rd);
								break;
							case TOPIC_DETAIL:
								styleForm = parseStyleForm24(byte_rd);
								break;
							case CHART_TABLE:
								styleForm = parseStyleForm25(byte_rd);
								break;
							case HISTORY_READ:
								styleForm = parseStyleForm26(byte_rd);
								break;
							case TOPIC_COMMENT:
								styleForm = parseStyleForm27(byte_rd);
								break;	
							case ANSWER_COMMENT:
								styleForm = parseStyleForm28(byte_rd);
								break;	
							case HOT_TOPIC:
								styleForm = parseStyleForm29(byte_rd);
								break;	
							// For a style with no case, no fields are read from the item record,
							// and the null from above is what gets stored.
							default:
								break;
							}

							// Entries are added even when null. The list therefore holds exactly
							// data_count entries, and code reading dataItemList must allow null
							// elements.
							form.dataItemList.add(styleForm);

							// Closes the item record opened at the start of this loop pass,
							// whether or not the parser read anything.
							byte_rd.recordEnd();
						}
					}

					/*扩展数据项...*/
					int exc_data_count = byte_rd.readInt();
					// The extension count is read for every form, even when the item count was
					// negative. A zero or negative value makes the loop run no times.
					for (int k = 0; k < exc_data_count; k++)
					{
						// No fields are read from an extension record. The begin/end pair is the
						// only thing done with each one before moving on.
						byte_rd.recordBegin();

						byte_rd.recordEnd();
					}

					// The trailer comes after all items and extension records, so any change to
					// the item or extension layout shifts where these values are read from.
					form.formNextUpdateTimeSpan = byte_rd.readInt();
					form.formNextUpdateInterfaceUrl = byte_rd.readString();

					// The six trailing strings must be read in this exact order to line up with
					// the sender.
					form.formName = byte_rd.readString();
					form.newTabButtonCaption = byte_rd.readString();
					form.newTabButtonAction = byte_rd.readString();
					form.rightText = byte_rd.readString();
					form.formId = byte_rd.readString();
					form.formAction = byte_rd.readString();

					// Closes the form record opened at the top of this loop pass, before the next
					// form's recordBegin.
					byte_rd.recordEnd();
				}
			}
		}
	}

	/**
	 * 解析方案1 WIN_AD
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案1
	 */
	private StyleForm1 parseStyleForm1(NetReader byte_rd)
	{
		StyleForm1 form1 = null;
		// Every item parser has this guard and returns null for a null reader. When called from
		// parseFormEntity, the reader has already been checked and is non-null.
		if (byte_rd != null)
		{
			form1 = new StyleForm1();
			form1.title = byte_rd.readString();
			form1.img = byte_rd.readString();
			form1.href = byte_rd.readString();
			form1.timer = byte_rd.readInt();
			// The int flag is turned into its decimal text, for example 1 becomes "1" and 0
			// becomes "0", and that text goes to BaseNdData.parseBoolean. Which values count as
			// true is up to that method. The same conversion is used for every boolean flag in
			// this file.
			form1.canNotChange = BaseNdData.parseBoolean(new StringBuilder().append(byte_rd.readInt()).toString());
			form1.id = byte_rd.readString();
		}

		// The result is null only when the reader was null.
		return form1;
	}

	/**
	 * 解析方案2 TOP_IMG
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案2
	 */
	private StyleForm2 parseStyleForm2(NetReader byte_rd)
	{
		StyleForm2 form2 = null;
		if (byte_rd != null)
		{ 
			form2 = new StyleForm2();
			form2.title = byte_rd.readString();
			form2.img = byte_rd.readString();
			form2.href = byte_rd.readString();
			form2.id = byte_rd.readString();
			form2.resID = byte_rd.readString();
			// hotNums is the only numeric field of a TOP_IMG item, and it comes after the five
			// strings.
			form2.hotNums = byte_rd.readInt();
		}
		return form2;
	}

	/**
	 * 解析方案3 TOP_TXT
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案3
	 */
	private StyleForm3 parseStyleForm3(NetReader byte_rd)
	{
		StyleForm3 form3 = null;
		if (byte_rd != null)
		{
			form3 = new StyleForm3();
			form3.leftIcon = byte_rd.readString();
			form3.left = byte_rd.readString();
			form3.leftHref = byte_rd.readString();
			form3.rightIcon = byte_rd.readString();
			form3.right = byte_rd.readString();
			form3.rightHref = byte_rd.readString();
			// hasSort is kept as the raw int here. The LINEAR_SCROLLING and RANK_LIST parsers
			// instead turn their hasSort into a boolean.
			form3.hasSort = byte_rd.readInt();
			form3.id = byte_rd.readString();
			form3.align = byte_rd.readInt();
			form3.introduce = byte_rd.readString();
			// isNHot is also kept as a raw int, and it is the last field of a TOP_TXT item.
			form3.isNHot = byte_rd.readInt();
		}

		return form3;
	}

	/**
	 * 解析方案4 WIN_MIX
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案4
	 */
	private StyleForm4 parseStyleForm4(NetReader byte_rd)
	{
		StyleForm4 form4 = null;
		if (byte_rd != null)
		{
			form4 = new StyleForm4();
			form4.img = byte_rd.readString();
			form4.title = byte_rd.readString();
			form4.subTitleIcon = byte_rd.readString();
			form4.subTitle = byte_rd.readString();
			form4.introduce = byte_rd.readString();
			form4.updateInfo = byte_rd.readString();
			form4.star = byte_rd.readString();
			form4.statInfo = byte_rd.readString();
			form4.rightIcon = byte_rd.readString();
			form4.rightInfo = byte_rd.readString();
			form4.rightAction = byte_rd.readString();
			form4.href = byte_rd.readString();
			form4.id = byte_rd.readString();
			form4.rightImg = byte_rd.readString();
			form4.rightImgText = byte_rd.readString();
			form4.backGroundHref = byte_rd.readString();
			// imgType and showType are plain ints read right after the sixteen leading strings of
			// a WIN_MIX item.
			form4.imgType = byte_rd.readInt();
			form4.showType = byte_rd.readInt();
			form4.isRecommend = BaseNdData.parseBoolean(new StringBuilder().append(byte_rd.readInt()).toString());
			// The right-side model arrives as an int and is mapped through
			// RightModel.toRightModel.
			form4.rightModel = RightModel.toRightModel(byte_rd.readInt());
			// The message, upvote and reward counts are kept as strings here. The COMMENT parser
			// instead converts its counts with BaseNdData.parseInt.
			form4.msgCount = byte_rd.readString();
			form4.upCount = byte_rd.readString();
			form4.rewardCoin = byte_rd.readString();
			form4.chapterID = byte_rd.readString();
			form4.sort = byte_rd.readInt();
			// Two boolean flags in a row, each sent as an int and converted the same way as
			// canNotChange in the WIN_AD parser.
			form4.isCoverRecommend = BaseNdData.parseBoolean(new StringBuilder().append(byte_rd.readInt()).toString());
			form4.isTopicRecommend = BaseNdData.parseBoolean(new StringBuilder().append(byte_rd.readInt()).toString());
			form4.tag = byte_rd.readString();
		}

		return form4;
	}

	/**
	 * 解析方案5 WIN_MESSAGE
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案5
	 */
	private StyleForm5 parseStyleForm5(NetReader byte_rd)
	{
		StyleForm5 form5 = null;
		if (byte_rd != null)
		{
			form5 = new StyleForm5();
			form5.title = byte_rd.readString();
			form5.subTitle = byte_rd.readString();
			form5.introduce = byte_rd.readString();
			form5.innerHtml = byte_rd.readString();
			// maxRows is the only int in a WIN_MESSAGE item, and it sits between innerHtml and id.
			form5.maxRows = byte_rd.readInt();
			form5.id = byte_rd.readString();
		}

		return form5;
	}

	/**
	 * 解析方案6 WIDGET_PAGE
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案6
	 */

	private StyleForm6 parseStyleForm6(NetReader byte_rd)
	{
		StyleForm6 form6 = null;

		if (byte_rd != null)
		{
			form6 = new StyleForm6();
			// A WIDGET_PAGE item consists of five strings only.
			form6.upButton = byte_rd.readString();
			form6.centerButton = byte_rd.readString();
			form6.centerButtonAction = byte_rd.readString();
			form6.downButton = byte_rd.readString();
			form6.id = byte_rd.readString();
		}

		return form6;
	}

	/**
	 * 解析方案7 OPT_WIDGET_BUTTON
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案7
	 */
	private StyleForm7 parseStyleForm7(NetReader byte_rd)
	{
		StyleForm7 form7 = null;
		if (byte_rd != null)
		{
			form7 = new StyleForm7();
			// Unlike most items, an OPT_WIDGET_BUTTON item starts with an int, which is mapped
			// through MockType.toMockType, rather than with a string.
			form7.mockType = NdDataConst.MockType.toMockType(byte_rd.readInt());
			form7.caption = byte_rd.readString();
			form7.img = byte_rd.readString();
			form7.href = byte_rd.readString();
			form7.id = byte_rd.readString();
			form7.resID = byte_rd.readString();
			// The check flag arrives as an int and is mapped through CheckFlag.toCheckFlag.
			form7.checkFlag = NdDataConst.CheckFlag.toCheckFlag(byte_rd.readInt());
			form7.showType = byte_rd.readInt();
			form7.backGroundNormal = byte_rd.readString();
			form7.backGroundSelect = byte_rd.readString();
			form7.textNormal = byte_rd.readString();
			// buttonType is the last field of an OPT_WIDGET_BUTTON item.
			form7.buttonType = byte_rd.readInt();
		}
		return form7;
	}

	/**
	 * 解析方案8 DETAIL_WEB
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案8
	 */
	private StyleForm8 parseStyleForm8(NetReader byte_rd)
	{
		StyleForm8 form8 = null;

		if (byte_rd != null)
		{
			form8 = new StyleForm8();
			form8.resId = byte_rd.readString();
			form8.resType = byte_rd.readString();
			form8.oldPandaResType = byte_rd.readString();
			form8.img = byte_rd.readString();
			form8.title = byte_rd.readString();
			form8.priceIcon = byte_rd.readString();
			form8.star = byte_rd.readString();
			form8.hasCollect = BaseNdData.parseBoolean(new StringBuilder().append(byte_rd.readInt()).toString());
			// The flower and egg counts are sent as strings and converted with
			// BaseNdData.parseInt. praiseNum further down is kept as a string.
			form8.flowerNum = BaseNdData.parseInt(byte_rd.readString());
			form8.eggNum = BaseNdData.parseInt(byte_rd.readString());
			form8.collectAction = byte_rd.readString();
			form8.shareBookUrl = byte_rd.readString();
			form8.bookOtherInfo = byte_rd.readString();
			// hasFlower and hasEgg are two consecutive int flags, each converted to a boolean.
			form8.hasFlower = BaseNdData.parseBoolean(new StringBuilder().append(byte_rd.readInt()).toString());
			form8.hasEgg = BaseNdData.parseBoolean(new StringBuilder().append(byte_rd.readInt()).toString());
			form8.id = byte_rd.readString();
			form8.titleMessage = byte_rd.readString();
			form8.introduce = byte_rd.readString();
			form8.maxRows = byte_rd.readInt();
			// hasPraise comes after maxRows and before the praise count and action strings.
			form8.hasPraise = BaseNdData.parseBoolean(new StringBuilder().append(byte_rd.readInt()).toString());
			form8.praiseNum = byte_rd.readString();
			form8.praiseAction = byte_rd.readString();
		}

		return form8;
	}

	/**
	 * 解析方案9 COMMENT方案的子方案
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案9
	 */
	private StyleForm9 parseSubStyleForm9(NetReader byte_rd)
	{
		// Reads the fields that a comment and each of its replies have in common. It reads no
		// child list and none of the trailing id fields; parseStyleForm9 reads those separately.
		StyleForm9 form9 = null;

		if (byte_rd != null)
		{
			form9 = new StyleForm9();
			form9.img = byte_rd.readString();
			form9.bookHref = byte_rd.readString();
			form9.userName = byte_rd.readString();
			form9.userNameHref = byte_rd.readString();
			form9.subTitle = byte_rd.readString();
			form9.commentTitle = byte_rd.readString();
			form9.content = byte_rd.readString();
			form9.statInfo = byte_rd.readString();
			form9.score = byte_rd.readInt();
			// The upvote, message and reward counts arrive as strings and are converted with
			// BaseNdData.parseInt.
			form9.upCount = BaseNdData.parseInt(byte_rd.readString());
			form9.msgCount = BaseNdData.parseInt(byte_rd.readString());
			form9.rewardCoin = BaseNdData.parseInt(byte_rd.readString());
			form9.isClub = BaseNdData.parseBoolean(new StringBuilder().append(byte_rd.readInt()).toString());
			form9.isUp = BaseNdData.parseBoolean(new StringBuilder().append(byte_rd.readInt()).toString());
			form9.href = byte_rd.readString();
			form9.replyHref = byte_rd.readString();
			// maxRows is an int read between the reply link and the two final flags.
			form9.maxRows = byte_rd.readInt();
			form9.isCommentDetail = BaseNdData.parseBoolean(new StringBuilder().append(byte_rd.readInt()).toString());
			form9.hasUpVote = BaseNdData.parseBoolean(new StringBuilder().append(byte_rd.readInt()).toString());
		}

		return form9;
	}

	/**
	 * 解析方案9 COMMENT
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案9
	 */
	private StyleForm9 parseStyleForm9(NetReader byte_rd)
	{
		StyleForm9 form9 = null;

		if (byte_rd != null)
		{
			// The parent comment reads its shared prefix first. Its own id fields are read only
			// after all child records.
			form9 = parseSubStyleForm9(byte_rd);

			// The test is != 0, so a negative count creates an empty childList and the loop does
			// not run.
			int count = byte_rd.readInt();
			if (count != 0)
			{
				form9.childList = new ArrayList<StyleForm9>();
				for (int i = 0; i < count; i++)
				{
					// Each child comment has its own record. Its shared prefix and its five extra
					// fields are all read before that record is closed.
					byte_rd.recordBegin();

					StyleForm9 child_form9 = parseSubStyleForm9(byte_rd);
					if (child_form9 != null)
					{
						// A child's extra fields are read inside its own record, in the same order
						// the parent uses for its trailing fields.
						child_form9.commentId = byte_rd.readString();
						child_form9.id = byte_rd.readString();
						child_form9.imgType = NdDataConst.ImgType.toImgType(byte_rd.readInt());
						child_form9.rightInfo = byte_rd.readString();
						child_form9.userId = byte_rd.readString();

						form9.childList.add(child_form9);
					}

					byte_rd.recordEnd();
				}
			}

			// The parent's trailing fields follow the last child record. For example, with 2
			// children the order is parent prefix, the count 2, child 1 record, child 2 record,
			// then the parent's commentId, id, imgType, rightInfo and userId.
			form9.commentId = byte_rd.readString();
			form9.id = byte_rd.readString();
			form9.imgType = NdDataConst.ImgType.toImgType(byte_rd.readInt());
			form9.rightInfo = byte_rd.readString();
			form9.userId = byte_rd.readString();
		}

		return form9;
	}

	/**
	 * 解析方案10 DETAIL_HERO
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案10
	 */
	private StyleForm10 parseStyleForm10(NetReader byte_rd)
	{
		StyleForm10 form10 = null;

		if (byte_rd != null)
		{
			form10 = new StyleForm10();
			form10.img = byte_rd.readString();
			form10.heroStarImg = byte_rd.readString();
			form10.heroLevelImg = byte_rd.readString();
			form10.heroStar = byte_rd.readInt();
			form10.userAccount = byte_rd.readString();
			form10.statInfo = byte_rd.readString();
			form10.rightInfo = byte_rd.readString();
			// The hero area arrives as an int and is mapped through HeroAreaType.toHeroAreaType.
			form10.heroAreaType = HeroAreaType.toHeroAreaType(byte_rd.readInt());
			form10.id = byte_rd.readString();
			form10.userNameHref = byte_rd.readString();
		}

		return form10;
	}

	/**
	 * 解析方案11 DETAIL_HASTEN
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案11
	 */
	private StyleForm11 parseStyleForm11(NetReader byte_rd)
	{
		StyleForm11 form11 = null;

		if (byte_rd != null)
		{
			form11 = new StyleForm11();

			// A DETAIL_HASTEN item starts with its child count rather than its id. The id is read
			// only after all child records.
			int count = byte_rd.readInt();

			// A negative count gives an empty childList, and a count of 0 leaves childList
			// unassigned.
			if (count != 0)
			{
				form11.childList = new ArrayList<StyleForm11.HastenInfo>();
				for (int i = 0; i < count; i++)
				{
					byte_rd.recordBegin();

					StyleForm11.HastenInfo childInfo = new StyleForm11.HastenInfo();
					childInfo.length = byte_rd.readString();
					childInfo.message = byte_rd.readString();
					// ticket is sent as a string and converted with BaseNdData.parseInt.
					childInfo.ticket = BaseNdData.parseInt(byte_rd.readString());

					form11.childList.add(childInfo);

					byte_rd.recordEnd();
				}
			}

			form11.id = byte_rd.readString();
		}

		return form11;
	}

	/**
	 * 解析方案12 SIGN_IN
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案12
	 */
	private StyleForm12 parseStyleForm12(NetReader byte_rd)
	{
		StyleForm12 form12 = null;

		if (byte_rd != null)
		{
			form12 = new StyleForm12();
			form12.id = byte_rd.readString();
			form12.userRewardMessageInfo = byte_rd.readString();
			form12.userRewardButtonCaption = byte_rd.readString();
			form12.userRewardActionUrl = byte_rd.readString();

			// The sign-in entries come after the four leading strings. The same != 0 rule applies,
			// so a negative count yields an empty list.
			int count = byte_rd.readInt();
			if (count != 0)
			{
				form12.signItems = new ArrayList<StyleForm12.SignItem>();

				for (int i = 0; i < count; i++)
				{
					byte_rd.recordBegin();
					StyleForm12.SignItem child_signItem = new StyleForm12.SignItem();
					child_signItem.caption = byte_rd.readString();
					// The reward image type arrives as an int and is mapped through
					// RewardImgType.toRewardImgType.
					child_signItem.rewardImgType = NdDataConst.RewardImgType.toRewardImgType(byte_rd.readInt());
					child_signItem.getCoinCount = byte_rd.readString();

					form12.signItems.add(child_signItem);
					byte_rd.recordEnd();
				}
			}

			// giftDetailHref follows the last sign-in record.
			form12.giftDetailHref = byte_rd.readString();
		}

		return form12;
	}

	/**
	 * 解析方案13 LINEAR_SCROLLING
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案13
	 */
	private StyleForm13 parseStyleForm13(NetReader byte_rd)
	{
		StyleForm13 form13 = null;

		if (byte_rd != null)
		{
			form13 = new StyleForm13();
			form13.id = byte_rd.readString();
			form13.leftIcon = byte_rd.readString();
			form13.left = byte_rd.readString();
			form13.leftHref = byte_rd.readString();
			form13.rightIcon = byte_rd.readString();
			form13.right = byte_rd.readString();
			form13.rightHref = byte_rd.readString();
			// hasSort is converted to a boolean here, whereas the TOP_TXT parser keeps it as an
			// int.
			form13.hasSort = BaseNdData.parseBoolean(new StringBuilder().append(byte_rd.readInt()).toString());
			form13.animateTimer = byte_rd.readInt();
			form13.animateOneScreenTimer = byte_rd.readInt();
			// The two animation timers come before the animation type, which is mapped through
			// AnimateType.toAnimateType.
			form13.animateType = NdDataConst.AnimateType.toAnimateType(byte_rd.readInt());
		}

		return form13;
	}

	/**
	 * 解析方案14 WIN_EDIT
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案14
	 */
	private StyleForm14 parseStyleForm14(NetReader byte_rd)
	{
		StyleForm14 form14 = null;

		if (byte_rd != null)
		{
			form14 = new StyleForm14();
			form14.id = byte_rd.readString();
			form14.title = byte_rd.readString();
			form14.content = byte_rd.readString();
			form14.href = byte_rd.readString();
			// maxLength is read before minLength. Swapping these two reads would swap the two
			// limits.
			form14.maxLength = byte_rd.readInt();
			form14.minLength = byte_rd.readInt();
		}

		return form14;
	}

	/**
	 * 解析方案15 INIT_PUSH
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案15
	 */
	private StyleForm15 parseStyleForm15(NetReader byte_rd)
	{
		StyleForm15 form15 = null;

		if (byte_rd != null)
		{
			form15 = new StyleForm15();
			form15.id = byte_rd.readString();
			form15.title = byte_rd.readString();
			form15.subTitle = byte_rd.readString();
			form15.img = byte_rd.readString();
			form15.href = byte_rd.readString();
			form15.author = byte_rd.readString();
			form15.resID = byte_rd.readString();
			form15.resType = byte_rd.readString();
			form15.introduction = byte_rd.readString();
			// tagCount and defaultSelCount are two plain ints. The only field after them is
			// adminRecommendUrl.
			form15.tagCount = byte_rd.readInt();
			form15.defaultSelCount = byte_rd.readInt();
			form15.adminRecommendUrl = byte_rd.readString();
		}

		return form15;
	}

	/**
	 * 解析方案16 COMMENT_APPROVE
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案16
	 */
	private StyleForm16 parseStyleForm16(NetReader byte_rd)
	{
		StyleForm16 form16 = null;

		if (byte_rd != null)
		{
			form16 = new StyleForm16();
			form16.id = byte_rd.readString();
			form16.href = byte_rd.readString();
			// recordCount is read as its own field and is separate from the user-entry count that
			// follows.
			form16.recordCount = byte_rd.readInt();

			// A negative count creates an empty userItems list. A count of 0 leaves it unassigned.
			int count = byte_rd.readInt();
			if (count != 0)
			{
				form16.userItems = new ArrayList<StyleForm16.ApproveUser>();
				for (int i = 0; i < count; i++)
				{
					byte_rd.recordBegin();

					StyleForm16.ApproveUser childUser = new StyleForm16.ApproveUser();
					childUser.title = byte_rd.readString();
					childUser.href = byte_rd.readString();
					// isPrivate is sent as an int and converted to a boolean. It is the last field
					// of each user record.
					childUser.isPrivate = BaseNdData.parseBoolean(new StringBuilder().append(byte_rd.readInt())
							.toString());

					form16.userItems.add(childUser);

					byte_rd.recordEnd();
				}
			}
		}

		return form16;
	}

	/**
	 * 解析方案17 PYH_CONTENT
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案17
	 */
	private StyleForm17 parseStyleForm17(NetReader byte_rd)
	{
		StyleForm17 form17 = null;

		if (byte_rd != null)
		{
			form17 = new StyleForm17();
			form17.id = byte_rd.readString();
			form17.title = byte_rd.readString();
			form17.subTitle = byte_rd.readString();
			form17.extendTitle = byte_rd.readString();
			form17.content = byte_rd.readString();
			form17.introduction = byte_rd.readString();
			form17.menuTitle = byte_rd.readString();
			form17.href = byte_rd.readString();
			form17.img = byte_rd.readString();
			// The counts are kept as strings, with no numeric parsing.
			form17.upCount = byte_rd.readString();
			form17.msgCount = byte_rd.readString();
			form17.rewardCoin = byte_rd.readString();
			// hasUpVote sits between the reward string and chapterID.
			form17.hasUpVote = BaseNdData.parseBoolean(new StringBuilder().append(byte_rd.readInt()).toString());
			form17.chapterID = byte_rd.readString();
		}

		return form17;
	}

	/**
	 * 解析方案18 RANK_LIST
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案18
	 */
	private StyleForm18 parseStyleForm18(NetReader byte_rd)
	{
		StyleForm18 form18 = null;

		if (byte_rd != null)
		{
			form18 = new StyleForm18();
			form18.id = byte_rd.readString();
			form18.img = byte_rd.readString();
			form18.title = byte_rd.readString();
			form18.subTitle = byte_rd.readString();
			form18.introduce = byte_rd.readString();
			form18.rightInfo = byte_rd.readString();
			form18.rightHref = byte_rd.readString();
			form18.href = byte_rd.readString();
			// hasSort and showType are the only non-string fields of a RANK_LIST item, and they
			// come last.
			form18.hasSort = BaseNdData.parseBoolean(new StringBuilder().append(byte_rd.readInt()).toString());
			form18.showType = byte_rd.readInt();
		}

		return form18;
	}

	/**
	 * 解析方案20 SPACE
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案20
	 */
	private StyleForm20 parseStyleForm20(NetReader byte_rd)
	{
		StyleForm20 form20 = null;

		if (byte_rd != null)
		{
			form20 = new StyleForm20();
			// A SPACE item carries only its id, so it consumes a single string.
			form20.id = byte_rd.readString();
		}

		return form20;
	}

	/**
	 * 解析方案21 COMMUNITY
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案21
	 */
	private StyleForm21 parseStyleForm21(NetReader byte_rd)
	{
		StyleForm21 form21 = null;

		if (byte_rd != null)
		{
			form21 = new StyleForm21();
			form21.id = byte_rd.readString();
			form21.showType = byte_rd.readInt();
			form21.img = byte_rd.readString();
			form21.title = byte_rd.readString();
			form21.icon = byte_rd.readString();
			form21.statInfo = byte_rd.readString();
			// resID is read as a 64-bit value and kept at full width. The form-level recordCount,
			// by contrast, is narrowed to int.
			form21.resID = byte_rd.readInt64();
			form21.resType = byte_rd.readInt();
			form21.userLevelImg = byte_rd.readString();
			form21.chatShowType = byte_rd.readInt();
		}

		return form21;
	}

	/**
	 * 解析方案22 IMAGE_TEXT_GROUP
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案22
	 */
	private StyleForm22 parseStyleForm22(NetReader byte_rd)
	{
		StyleForm22 form22 = null;

		if (byte_rd != null)
		{

			form22 = new StyleForm22();
			form22.id = byte_rd.readString();
			form22.img = byte_rd.readString();
			form22.title = byte_rd.readString();
			form22.subTitle = byte_rd.readString();
			form22.href = byte_rd.readString();
			// showType is the only int in an IMAGE_TEXT_GROUP item and sits just before
			// extendInfo.
			form22.showType = byte_rd.readInt();
			form22.extendInfo = byte_rd.readString();
		}

		return form22;
	}

	/**
	 * 解析方案23 TOPIC
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案23
	 */
	private StyleForm23 parseStyleForm23(NetReader byte_rd)
	{
		StyleForm23 form23 = null;

		if (byte_rd != null)
		{
			form23 = new StyleForm23();
			form23.id = byte_rd.readString();
			form23.title = byte_rd.readString();
			form23.img = byte_rd.readString();
			form23.href = byte_rd.readString();
			// isNTop is followed by three ints holding the book, collection and talk counts.
			form23.isNTop = BaseNdData.parseBoolean(new StringBuilder().append(byte_rd.readInt()).toString());
			form23.bookNums = byte_rd.readInt();
			form23.collectionNums = byte_rd.readInt();
			form23.popularTalkNums = byte_rd.readInt();
		}

		return form23;
	}

	/**
	 * 解析方案24 TOPIC_DETAIL
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案24
	 */
	private StyleForm24 parseStyleForm24(NetReader byte_rd)
	{
		StyleForm24 form24 = null;

		if (byte_rd != null)
		{
			form24 = new StyleForm24();
			form24.id = byte_rd.readString();
			form24.title = byte_rd.readString();
			form24.img = byte_rd.readString();
			form24.href = byte_rd.readString();
			form24.content = byte_rd.readString();
			// maxRows and the three count ints come before the hasCollection flag and its action
			// string.
			form24.maxRows = byte_rd.readInt();
			form24.bookNums = byte_rd.readInt();
			form24.collectionNums = byte_rd.readInt();
			form24.popularTalkNums = byte_rd.readInt();
			form24.hasCollection = BaseNdData.parseBoolean(new StringBuilder().append(byte_rd.readInt()).toString());
			form24.collectionAction = byte_rd.readString();
		}

		return form24;
	}

	/**
	 * 解析方案25 CHART_TABLE
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案25
	 */
	private StyleForm25 parseStyleForm25(NetReader byte_rd)
	{
		StyleForm25 form25 = null;

		if (byte_rd != null)
		{
			form25 = new StyleForm25();
			form25.id = byte_rd.readString();
			form25.title = byte_rd.readString();
			form25.href = byte_rd.readString();
			// color, searchNum and height are all kept as strings, with no numeric parsing.
			form25.color = byte_rd.readString();
			form25.searchNum = byte_rd.readString();
			form25.height = byte_rd.readString();
		}

		return form25;
	}

	/**
	 * 解析方案26 HISTORY_READ
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案26
	 */
	private StyleForm26 parseStyleForm26(NetReader byte_rd)
	{
		StyleForm26 form26 = null;

		if (byte_rd != null)
		{
			form26 = new StyleForm26();
			form26.id = byte_rd.readString();
			form26.title = byte_rd.readString();
			form26.img = byte_rd.readString();
			form26.chapterName = byte_rd.readString();
			form26.lastReadTime = byte_rd.readString();
			form26.href = byte_rd.readString();
			// isTopicRecommend is the last field of a HISTORY_READ item.
			form26.isTopicRecommend = BaseNdData.parseBoolean(new StringBuilder().append(byte_rd.readInt()).toString());
		}

		return form26;
	}

	/**
	 * 解析方案27 TOPIC_COMMENT
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案27
	 */
	private StyleForm27 parseStyleForm27(NetReader byte_rd)
	{
		StyleForm27 form27 = null;

		if (byte_rd != null)
		{
			form27 = new StyleForm27();
			form27.id = byte_rd.readString();
			form27.title = byte_rd.readString();
			form27.href = byte_rd.readString();
			form27.content = byte_rd.readString();
			form27.maxRows = byte_rd.readInt();
			form27.starNums = byte_rd.readInt();
			form27.dateTime = byte_rd.readString();
			form27.userId = byte_rd.readString();
			form27.userName = byte_rd.readString();
			form27.userImgSrc = byte_rd.readString();
			form27.userHref = byte_rd.readString();
			form27.bookId = byte_rd.readString();
			form27.bookName = byte_rd.readString();
			form27.bookCategory = byte_rd.readString();
			form27.bookImgSrc = byte_rd.readString();
			form27.bookHref = byte_rd.readString();

			// The child count follows the sixteen leading strings. A negative count gives an empty
			// childItems list.
			int count = byte_rd.readInt();
			if (count != 0)
			{
				form27.childItems = new ArrayList<StyleForm27.CommentInfo>();
				for (int i = 0; i < count; i++)
				{
					// Each reply record holds seven strings and one int, read in the order below.
					byte_rd.recordBegin();

					StyleForm27.CommentInfo child_commentInfo = new StyleForm27.CommentInfo();
					child_commentInfo.id = byte_rd.readString();
					child_commentInfo.title = byte_rd.readString();
					child_commentInfo.content = byte_rd.readString();
					child_commentInfo.maxRows = byte_rd.readInt();
					child_commentInfo.href = byte_rd.readString();
					child_commentInfo.userId = byte_rd.readString();
					child_commentInfo.userName = byte_rd.readString();
					child_commentInfo.userHref = byte_rd.readString();

					form27.childItems.add(child_commentInfo);
					byte_rd.recordEnd();
				}
			}

			// The flower and comment counts, the flags and the action strings all follow the last
			// reply record.
			form27.flowerNums = byte_rd.readInt();
			form27.commentNums = byte_rd.readInt();
			form27.hasFlower = BaseNdData.parseBoolean(new StringBuilder().append(byte_rd.readInt()).toString());
			form27.flowerAction = byte_rd.readString();
			form27.commentAction = byte_rd.readString();
			form27.isShowButton = BaseNdData.parseBoolean(new StringBuilder().append(byte_rd.readInt()).toString());
		}

		return form27;
	}

	/**
	 * 解析方案28 ANSWER_COMMENT
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案28
	 */
	private StyleForm28 parseStyleForm28(NetReader byte_rd)
	{
		StyleForm28 form28 = null;

		if (byte_rd != null)
		{
			form28 = new StyleForm28();
			form28.id = byte_rd.readString();
			form28.title = byte_rd.readString();
			form28.href = byte_rd.readString();
			form28.content = byte_rd.readString();
			form28.dateTime = byte_rd.readString();
			form28.userId = byte_rd.readString();
			form28.userName = byte_rd.readString();
			form28.userImgSrc = byte_rd.readString();
			form28.userHref = byte_rd.readString();

			int count = byte_rd.readInt();
			// Unlike the other nested lists here, this one tests > 0. A negative count leaves
			// childItems unassigned rather than creating an empty list.
			if (count > 0)
			{
				form28.childItems = new ArrayList<StyleForm28.MyCommentInfo>();
				for (int i = 0; i < count; i++)
				{
					// Each nested record holds nine strings and no numbers.
					byte_rd.recordBegin();

					StyleForm28.MyCommentInfo child_myCommentInfo = new StyleForm28.MyCommentInfo();
					child_myCommentInfo.id = byte_rd.readString();
					child_myCommentInfo.title = byte_rd.readString();
					child_myCommentInfo.content = byte_rd.readString();
					child_myCommentInfo.dateTime = byte_rd.readString();
					child_myCommentInfo.bookId = byte_rd.readString();
					child_myCommentInfo.bookName = byte_rd.readString();
					child_myCommentInfo.bookCategory = byte_rd.readString();
					child_myCommentInfo.bookImgSrc = byte_rd.readString();
					child_myCommentInfo.bookHref = byte_rd.readString();

					form28.childItems.add(child_myCommentInfo);
					byte_rd.recordEnd();
				}
			}
		}

		// An ANSWER_COMMENT item has no fields after its nested records.
		return form28;
	}

	/**
	 * 解析方案29 HOT_TOPIC
	 * 
	 * @param byte_rd
	 *            网络缓冲区
	 * @return 方案29
	 */
	private StyleForm29 parseStyleForm29(NetReader byte_rd)
	{
		StyleForm29 form29 = null;

		if (byte_rd != null)
		{
			form29 = new StyleForm29();
			form29.id = byte_rd.readString();
			form29.text = byte_rd.readString();
			// align is the only int in a HOT_TOPIC item, and it sits between the text and the
			// link.
			form29.align = byte_rd.readInt();
			form29.href = byte_rd.readString();
			// The three color values are kept as strings.
			form29.fontColor = byte_rd.readString();
			form29.foreColor = byte_rd.readString();
			form29.backColor = byte_rd.readString();
		}

		return form29;
	}

}
