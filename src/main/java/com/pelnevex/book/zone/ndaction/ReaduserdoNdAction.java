/*
 * Turns a "readuserdo" action URL into a user action such as commenting, rewarding, voting,
 * favouriting, gifting, opening chapters or sending a feedback or state request. handleWebView
 * reads the numeric readuserdo_type and maps it to a FrameUserDoType. It then either calls
 * dispatchType directly or runs it only after LoginChecker confirms a login. dispatchType uses the
 * cached code table from buildTypeCodeMap to pick a branch. Each branch either starts an activity
 * and registers a named CallbackStack callback, or sends a DataPullover request whose listener
 * handles the result. updateBookActionStatus parses a request URL and records the outcome in
 * BookStatusStore.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.bookread.text.CommentActivity;
import com.pelnevex.book.bookread.text.HastenActivity;
import com.pelnevex.book.bookread.text.ReWardActivity;
import com.pelnevex.book.bookread.text.ReplyCommentActivity;
import com.pelnevex.book.bookread.text.TicketActivity;
import com.pelnevex.book.common.CallbackStack;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.state.BusyState;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.upload.FormEncoder;
import com.pelnevex.book.upload.FormParam;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.MyRecommendActivity;
import com.pelnevex.book.zone.PyhDetailActivity;
import com.pelnevex.book.zone.SearchFilterActivity;
import com.pelnevex.book.zone.account.LoginChecker;
import com.pelnevex.book.zone.novelzone.ChapterUrlBuilder;
import com.pelnevex.book.zone.novelzone.ROChapterActivity;
import com.pelnevex.book.zone.novelzone.TROChapterActivity;
import com.pelnevex.book.zone.store.BookStatusStore;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.parser.ndb.DeviceUtils;
import com.pelnevex.netprotocol.NdActionData;
import com.pelnevex.netprotocol.NdDataConst;

import java.net.URLDecoder;
import java.util.Locale;

/**
 * 执行有用户参加的行为.
 */
public class ReaduserdoNdAction extends NdAction {

	/**
	 * Cached result of buildTypeCodeMap, indexed by FrameUserDoType ordinal; null until the first
	 * dispatch.
	 */
	private static int[] typeCodes;

	/**
	 * 生成类型顺序表.
	 * 
	 * @return
	 */
	private static int[] buildTypeCodeMap() {
		// Builds the table once and reuses it on later calls. Each entry holds the switch code for
		// one enum ordinal, for example COMMENT maps to 5 and FAVORITE to 2.
		int[] ab = typeCodes;
		if (ab != null) {
			return ab;
		}
		// Sized to the enum's own constant count. Any ordinal left unassigned stays 0, which no
		// case label matches, so it falls to the switch default.
		ab = new int[NdDataConst.FrameUserDoType.values().length];
		// Each assignment sits in its own try. A NoSuchFieldError for one constant then skips only
		// that entry and leaves the others filled.
		try {
			ab[NdDataConst.FrameUserDoType.AUTO_PAY.ordinal()] = 20;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.BATCH.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.BOOK_FORM_STAT.ordinal()] = 24;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.CHAPTER.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.COMMEND.ordinal()] = 14;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.COMMENT.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.EGG.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.FAVORITE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.FEEDBACK.ordinal()] = 18;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.FLOWER.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.HASTEN.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.HERO.ordinal()] = 17;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.IOS_PUSH_NEW_COUNT.ordinal()] = 23;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.NONE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.NOTE.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.PRAISE.ordinal()] = 30;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.PYH.ordinal()] = 22;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.PYH_COMMEND.ordinal()] = 28;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.PYH_COMMENT.ordinal()] = 26;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.PYH_REWARD.ordinal()] = 27;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.REVERT_COMMENT.ordinal()] = 12;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.REVERT_REVERT.ordinal()] = 13;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.REWARD.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.REWARD_COMMENT.ordinal()] = 16;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.SEARCH_FILTER.ordinal()] = 25;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.SEND_GIFT.ordinal()] = 21;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.SGIN_IN.ordinal()] = 19;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.SNOOTY.ordinal()] = 15;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.TICKET.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.TOPIC_COLLECTIONG.ordinal()] = 31;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.TOPIC_COMMENT.ordinal()] = 34;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.TOPIC_PRAISE.ordinal()] = 33;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.TOPIC_RECOMMEND.ordinal()] = 32;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.TOPIC_REPLY.ordinal()] = 35;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.TOPIC_SHARE.ordinal()] = 36;
		} catch (NoSuchFieldError e) {
		}
		try {
			ab[NdDataConst.FrameUserDoType.UPDATE_USER.ordinal()] = 29;
		} catch (NoSuchFieldError e) {
		}
		// Stored only after every entry is set, so later calls return the complete table.
		typeCodes = ab;
		return ab;
	}

	ReaduserdoNdCallback listener;

	@Override
	public final String getActionName() {
		return "readuserdo";
	}

	@Override
	protected final int handle(final NdActionUrl actionUrl,
			final ActionMessageHandler actionMessageHandler, boolean paramBoolean) {
		// Runs the WebView path with no WebView. The result is ignored and 0 is always returned.
		super.handle(actionUrl, actionMessageHandler, paramBoolean);
		handleWebView(null, actionUrl, actionMessageHandler);
		return 0;
	}

	/**
	 * Sets the listener.
	 * 
	 * @param callback
	 *            the new listener
	 */
	public final void setListener(ReaduserdoNdCallback callback) {
		listener = callback;
	}

	@Override
	public final int handleWebView(final WebView webView,
			final NdActionUrl actionUrl,
			final ActionMessageHandler actionMessageHandler) {
		super.handleWebView(webView, actionUrl, actionMessageHandler);

		final Activity activity = getActivity();
		String readuserdoType = actionUrl.getParam("readuserdo_type");
		// The type is looked up before the emptiness and numeric checks below. Only a type string
		// that passes both checks reaches dispatch.
		final NdDataConst.FrameUserDoType type = NdDataConst.FrameUserDoType.toFrameUserDoType(readuserdoType);
		if (TextUtils.isEmpty(readuserdoType)) {
			return -1;
		}
		// Parses only to reject a non-numeric type. The parsed value is discarded, and a failure
		// is logged and returns -1.
		try {
			Integer.valueOf(readuserdoType);
		} catch (Exception ex) {
			Logger.warn(ex);
			return -1;
		}

		// 这些类型直接执行,其余类型先检查登录
		boolean skipLogin = (type == NdDataConst.FrameUserDoType.CHAPTER
							   || type == NdDataConst.FrameUserDoType.BATCH
							   || type == NdDataConst.FrameUserDoType.SEND_GIFT
							   || type == NdDataConst.FrameUserDoType.PYH
							   || type == NdDataConst.FrameUserDoType.SEARCH_FILTER);
		if (skipLogin) {
			dispatchType(activity, actionUrl, type);
		} else {
			// For every other type, dispatch is deferred to ReaduserdoLoginCallback, which
			// receives the activity, URL and type to continue after login.
			LoginChecker.getInstance().checkLogin(activity, new ReaduserdoLoginCallback(this, activity, actionUrl, type));
		}

		return 0;
	}

	void dispatchType(Activity activity, NdActionUrl actionUrl, NdDataConst.FrameUserDoType type) {
		Intent localIntent = null;
		byte[] postData = null;
		// The code table turns the enum ordinal into the case label below. For example, TICKET
		// gives 7 and opens TicketActivity.
		int[] codes = buildTypeCodeMap();
		String pyhTitle = actionUrl.getParam("pyh_title");
		String readuserdoUrl = actionUrl.getParam("readuserdo_url");
		String stateType = actionUrl.getParam("state_type");

		// Codes 1, 8, 17 and 24, plus any unfilled 0, match no case and do nothing. Codes 15, 23
		// and 29 do nothing either.
		switch (codes[type.ordinal()]) {
		default:
			break;
		case 5: // '\005'
			localIntent = new Intent(activity, CommentActivity.class);
			localIntent.putExtra("ndAction_url", actionUrl.getParam("readuserdo_url"));
			// The activity is started first and the result callback is registered afterwards under
			// a fixed key. The key is the only link between the two.
			activity.startActivityForResult(localIntent, 666);
			CallbackStack.getInstance().register("comment_callback", new ReaduserdoActivityResultCallback(this, activity, type));
			break;
		case 6: // '\006'
			localIntent = new Intent(activity, ReWardActivity.class);
			localIntent.putExtra("ndAction_url", actionUrl.getParam("readuserdo_url"));
			activity.startActivityForResult(localIntent, 555);
			CallbackStack.getInstance().register("reward_callback", new ReaduserdoSuccessNotifier(this));
			break;
		case 7: // '\007'
			localIntent = new Intent(activity, TicketActivity.class);
			localIntent.putExtra("ndAction_url", actionUrl.getParam("readuserdo_url"));
			// Ticket and hasten screens also get the book id and resource type taken from the
			// action URL.
			localIntent.putExtra("bookId", actionUrl.getParam("id"));
			localIntent.putExtra("resType", actionUrl.getParam("res_type"));
			activity.startActivityForResult(localIntent, 555);
			CallbackStack.getInstance().register("ticket_callback", new ReaduserdoSuccessNotifierB(this));
			break;
		case 9: // '\t'
			localIntent = new Intent(activity, HastenActivity.class);
			localIntent.putExtra("ndAction_url", actionUrl.getParam("readuserdo_url"));
			localIntent.putExtra("bookId", actionUrl.getParam("id"));
			localIntent.putExtra("resType", actionUrl.getParam("res_type"));
			activity.startActivityForResult(localIntent, 555);
			CallbackStack.getInstance().register("hasten_callback", new ReaduserdoSuccessNotifierC(this));
			break;
		case 3: // '\003'
		case 4: // '\004'
		case 28: // '\034'
		case 30: // '\036'
			// Flower, egg, PYH commend and praise share one request: the readuserdo URL plus
			// stateType and imei, sent through startActionRequest.
			startActionRequest(type, readuserdoUrl + "&stateType=" + stateType + "&imei="
					+ DeviceUtils.getImei(ApplicationInit.appContext));
			break;
		case 10: // '\n'
			openChapter(actionUrl, false);
			break;
		case 11: // '\013'
			openChapter(actionUrl, true);
			break;
		case 15: // '\017'
			break;
		case 18: // '\022'
			// The text comes from the parameter named "conent" but is posted under the field name
			// "content".
			String content = actionUrl.getParam("conent");
			try {
				FormParam[] params = { new FormParam("content", content) };
				postData = FormEncoder.encodeMultipart(params);
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
			// If encoding failed, postData is still null and the request is sent anyway without a
			// body.
			DataPullover localDataPullover = new DataPullover();
			ReaduserdoPullCallback localReaduserdoPullCallback = new ReaduserdoPullCallback(this);
			localDataPullover.pull(RequestType.ACT, UrlUtil.buildUrl(readuserdoUrl), NdActionData.class, localReaduserdoPullCallback, postData);
			break;
		case 16: // '\020'
		case 27: // '\033'
			localIntent = new Intent(activity, ReWardActivity.class);
			localIntent.putExtra("ndAction_url", actionUrl.getParam("readuserdo_url"));
			// Comment rewards always pass reward=false. pyh_tag is added only when the type is
			// PYH_REWARD, not for REWARD_COMMENT.
			localIntent.putExtra("reward", false);
			localIntent.putExtra("pyh_title", pyhTitle);
			if (type == NdDataConst.FrameUserDoType.PYH_REWARD) {
				localIntent.putExtra("pyh_tag", true);
			}
			activity.startActivityForResult(localIntent, 555);
			ReaduserdoSuccessNotifierAlt localReaduserdoSuccessNotifierAlt = new ReaduserdoSuccessNotifierAlt(this);
			CallbackStack.getInstance().register("reward_callback", localReaduserdoSuccessNotifierAlt);
			break;
		case 19: // '\023'
			startActionRequest(type, readuserdoUrl);
			break;
		case 20: // '\024'
			// The auto-pay parameter is appended directly, with no separator, so it must carry its
			// own leading "&" if one is needed.
			String AutoPayUrl = actionUrl.getParam("auto_action_url");
			startActionRequest(type, readuserdoUrl + AutoPayUrl);
			break;
		case 21: // '\025'
			// Inside a PyhDetailActivity that is not enabled, the toast is deferred with
			// markToastPending. Anywhere else it is shown at once, offset 130 dp.
			if (activity != null) {
				if (activity instanceof PyhDetailActivity) {
					PyhDetailActivity pyhActivity = (PyhDetailActivity) activity;
					if (!pyhActivity.isEnable()) {
						pyhActivity.markToastPending();
					} else {
						ToastUtil.show(activity.getString(2131362683), Toast.LENGTH_LONG, ViewUtils.dpToPx(130.0F), 0);
					}
				} else {
					ToastUtil.show(activity.getString(2131362683), Toast.LENGTH_LONG, ViewUtils.dpToPx(130.0F), 0);
				}
			}

			DataPullover sigInDataPullover = new DataPullover();
			String str = readuserdoUrl + "&imei=" + DeviceUtils.getImei(ApplicationInit.appContext);
			// The gift request is sent even when activity is null. Failures reach
			// ErrorLoggingPullListener.
			sigInDataPullover.pull(RequestType.ACT, 7001, UrlUtil.buildUrl(str), NdActionData.class, null, null, new ErrorLoggingPullListener(this), true);
			break;
		case 22: // '\026'
			// The section ids, again read from "conent", are posted together with the device imei.
			try {
				String value = actionUrl.getParam("conent");
				FormParam[] pyhList = {
						new FormParam("PYHsectionIds", value),
						new FormParam("imei", DeviceUtils.getImei(ApplicationInit.appContext)) };
				postData = FormEncoder.encodeMultipart(pyhList);
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
			DataPullover feedDataPullover = new DataPullover();
			LoggingPullListener feedPullCallback = new LoggingPullListener(this);
			feedDataPullover.pull(RequestType.ACT, UrlUtil.buildUrl(readuserdoUrl), NdActionData.class, feedPullCallback, postData);
			break;
		case 23: // '\027'
			break;
		case 25: // '\031'
			localIntent = new Intent(activity, SearchFilterActivity.class);
			// A null actionUrl leaves the bundle null, so a fresh one is used instead.
			Bundle bundle = null;
			if (actionUrl != null) {
				bundle = actionUrl.getExtras();
			}
			if (bundle != null) {
				// Copies the URL's extras so that adding "url" does not change the bundle held by
				// actionUrl.
				bundle = new Bundle(bundle);
			} else {
				bundle = new Bundle();
			}
			bundle.putString("url", readuserdoUrl);
			localIntent.putExtras(bundle);
			activity.startActivityForResult(localIntent, 151486);
			break;
		case 26: // '\032'
		case 34: // '"'
		case 35: // '#'
		case 12: // '\f'
		case 13: // '\r'
			// Covers PYH comment, topic comment and reply, and both revert types. All open the
			// same reply screen with the nickname to answer.
			if (activity == null || actionUrl == null) {
				break;
			}
			localIntent = new Intent(activity, ReplyCommentActivity.class);
			localIntent.putExtra("ndAction_url", actionUrl.getParam("readuserdo_url"));
			localIntent.putExtra("ndAction_username", actionUrl.getParam("nick_name"));
			activity.startActivityForResult(localIntent, 555);
			ReaduserdoBundleCallback bundleCallback = new ReaduserdoBundleCallback(this, activity, type);
			CallbackStack.getInstance().register("replay_comment_callback", bundleCallback);
			break;
		case 32: // ' '
			if (activity == null || actionUrl == null) {
				break;
			}
			localIntent = new Intent(activity, MyRecommendActivity.class);
			localIntent.putExtra(MyRecommendActivity.hrefExtra, actionUrl.getParam("readuserdo_url"));
			activity.startActivityForResult(localIntent, 555);
			ReaduserdoDialogResultCallback dialogResultCallback = new ReaduserdoDialogResultCallback(this, activity, type);
			CallbackStack.getInstance().register("recommend_book_callback", dialogResultCallback);
			break;
		case 14: // '\016'
			// Commend adds stateType and imei and then falls into the praise and collect request.
			// Those two send the URL unchanged.
			readuserdoUrl = readuserdoUrl + "&stateType=" + stateType;
			readuserdoUrl = readuserdoUrl + "&imei=" + DeviceUtils.getImei(ApplicationInit.appContext);
			// fall through
		case 33: // '!'
		case 31: // '\037'
			new DataPullover().pull(RequestType.ACT, 7001, UrlUtil.buildUrl(readuserdoUrl), NdActionData.class, null, null, new ReaduserdoResultCallback(this, type), true);
			break;
		// Favourite adds only stateType, not imei.
		case 2: // '\002'
			startActionRequest(type, readuserdoUrl + "&stateType=" + stateType);
			break;
		case 29: // '\035'
			break;
		}
		return;
	}

	/**
	 * Start action request.
	 * 
	 * @param localType
	 *            the local type
	 * @param localObject
	 *            the local object
	 */
	private void startActionRequest(NdDataConst.FrameUserDoType localType, String localObject) {
		// The listener keeps both the type and the unbuilt URL, while the request itself goes to
		// the URL produced by UrlUtil.buildUrl.
		ReaduserdoPayResultListener localReaduserdoPayResultListener = new ReaduserdoPayResultListener(this,
				localType, localObject);
		new DataPullover().pull(RequestType.ACT, 7001, UrlUtil.buildUrl(localObject), NdActionData.class, null, null,
				localReaduserdoPayResultListener, true);
	}

	/**
	 * 请求成功后,从请求地址中解析书籍 id 与资源类型并记录其行为状态.
	 *
	 * @param data the result data
	 * @param url the request url
	 */
	static void updateBookActionStatus(NdActionData data, String url) {
		// Only data whose resultState equals 10000 updates the store. Null or any other state
		// leaves it untouched.
		if (data != null && data.resultState == 10000) {
			// Defaults when the URL names no book: no id, resource type 0.
			String bookId = null;
			int resType = 0;
			if (!TextUtils.isEmpty(url)) {
				Logger.debug("split" + url);
				// Splits on "&" only. For example, "x&id=12&resType=3" gives bookId "12" and
				// resType 3.
				String[] params = url.split("&");
				int length = params.length;
				for (int i = 0; i < length; i++) {
					// Matching ignores case, so "ID=" and "ResType=" also count. A later duplicate
					// key overwrites an earlier one.
					if (params[i].toLowerCase(Locale.getDefault()).startsWith("id=")) {
						bookId = URLDecoder.decode(params[i].substring(3));
					} else if (params[i].toLowerCase(Locale.getDefault()).startsWith("restype=")) {
						// substring(8) skips "restype=". A non-numeric value throws
						// NumberFormatException out of this method.
						resType = Integer.valueOf(params[i].substring(8)).intValue();
					}
				}
			}
			// The status written is 1 when the action is newly active and 0 otherwise. With no id
			// in the URL, bookId is null and resType is 0.
			if (data.isActionNewStatus) {
				BookStatusStore.getInstance().setStatus(bookId, resType, 1);
			} else {
				BookStatusStore.getInstance().setStatus(bookId, resType, 0);
			}
		}
	}

	/**
	 * 打开章节或在线阅读活动窗口.
	 * 
	 * @param actionUrl
	 *            the action url
	 * @param item
	 *            the item
	 */
	private void openChapter(NdActionUrl actionUrl, boolean item) {
		try {
			// Sets view visibility from the BusyState check for this book id. A state of 1 hides
			// it, and any other value shows it.
			if (actionUrl != null) {
				actionUrl.getParam("readuserdo_url");
				String bookid = actionUrl.getParam("bookid");
				BusyState state = new BusyState();
				state.attach(getActivity());
				try {
					int busy = state.check(bookid);
					if (busy == 1) {
						ViewUtils.setVisible(false);
					} else {
						ViewUtils.setVisible(true);
					}
				} finally {
					// The state is released even if the check throws.
					state.release();
				}
			}

			String chapterUrl = actionUrl.getParam("readuserdo_url");
			Intent intent = new Intent();
			Class chapterActivityClass;
			if (item) {
				chapterActivityClass = TROChapterActivity.class;
			} else {
				chapterActivityClass = ROChapterActivity.class;
			}
			intent.setClass(getActivity(), chapterActivityClass);

			String bookName = actionUrl.getParam("name");
			String bookId = actionUrl.getParam("bookid");
			String siteId = actionUrl.getParam("siteid");
			// The stored chapter index for the book, or 0 when none is stored, becomes both the
			// starting index and an intent extra.
			int chapterIndex = loadProperty(bookId);

			ChapterUrlBuilder urlBuilder = ChapterUrlBuilder.create(
					bookId, chapterUrl, siteId, bookName);
			urlBuilder.setCurrentIndex(chapterIndex);
			Bundle bundle = new Bundle();
			bundle.putInt("chapterIndex", chapterIndex);
			bundle.putString("siteid", siteId);
			bundle.putString("bookid", bookId);
			bundle.putString("chaptersurl", urlBuilder.getUrl());
			bundle.putString("bookname", urlBuilder.getBookName());
			bundle.putInt("siteFlag", 1);

			bundle.putString("from", "readuserdo");
			// Rewrites the raw URL into a readonline form. For example, "readuserdo(a,b)" becomes
			// "readonline(a)" by dropping everything from the last comma and closing the bracket.
			String primevalUrl = actionUrl.getRaw();
			int index = primevalUrl.indexOf("readuserdo");
			if (index != -1) {
				primevalUrl = primevalUrl.replaceFirst("readuserdo", "readonline");
				index = primevalUrl.lastIndexOf(',');
				if (index != -1) {
					primevalUrl = primevalUrl.substring(0, index) + ")";
				}
			}
			bundle.putString("key_primeval_url", primevalUrl);

			intent.putExtras(bundle);
			intent.putExtra("markBookId", bookId);
			intent.putExtra("chapterIndex", chapterIndex);
			intent.putExtra("is_read_online", true);
			intent.putExtra("show_Content_Menu", item);

			// Any exception from here or earlier steps is caught below and only logged, so no
			// activity starts.
			getActivity().startActivity(intent);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Load property.
	 *
	 * @param bookId the book id
	 * @return the int
	 */
	private static int loadProperty(String bookId)
	{
		// Returns 0 when no row is found or the query fails.
		int chapterIndex = 0;
		Cursor cursor = null;
		ChapterDatabase chapterDB = null;
		try
		{
			chapterDB = new ChapterDatabase();
			chapterDB.open();
			cursor = chapterDB.queryByBookId(bookId);
			if (cursor != null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				// Reads column index 9 of the first row only.
				chapterIndex = cursor.getInt(9);
			}
		}
		catch (Exception ex)
		{
			Logger.error(ex);
		}
		finally
		{
			// Cursor and database are both closed whether or not the query succeeded.
			if (cursor != null)
				cursor.close();
			if (chapterDB != null)
				chapterDB.close();
		}

		return chapterIndex;
	}

}
