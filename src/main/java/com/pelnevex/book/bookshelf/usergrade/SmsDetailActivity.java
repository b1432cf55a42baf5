/*
 * Shows one private-message conversation between the current user and one other party, or a
 * read-only system message. onCreate reads the conversation entry and the user's id, nickname and
 * avatar from the launching intent. It then builds the adapter over messageEntries and starts the
 * page-1 pull of request 1014, whose result goes to loadCallback. refreshMessages rebuilds
 * messageEntries through mergeMessages, which folds in locally tracked sent, received and deleted
 * entries from MessageHelper and marks which rows show a timestamp, then scrolls according to
 * pendingScrollPos. Deleting and reloading after a send go through MetaDetailHelper and
 * DataPullover with their own callback objects, each handed this activity.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.view.RefreshGroup;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.personal.MessageHelper;
import com.pelnevex.book.zone.personal.MetaDetailHelper;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.BaseNdData;
import com.pelnevex.netprotocol.NdMessageData;
import com.pelnevex.netprotocol.NdResultData;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.Future;

public class SmsDetailActivity extends BaseActivity {
    ListView messageList;
    private View bottomBar;
    EditText inputEdit;
    private Button sendButton;
    private FrameLayout footerLayout;
    /**
     * True when the "detail" entry is a system message: the soft keyboard is kept hidden, the send
     * bar is gone, long-click is off and no delete menu item is added.
     */
    private boolean isSysMessage = false;
    private TextView titleView;

    DrawableLoader imageLoader;

    RefreshGroup refreshGroup;

    /**
     * The single list instance the adapter displays; mergeMessages clears and refills this same
     * object, so the reference handed to the adapter in onCreate stays valid.
     */
    ArrayList<NdMessageData.Entry> messageEntries;

    MessageHelper messageHelper;

    /**
     * Conversation entry from the "detail" extra; comparing its sendId with userId decides which
     * side is the other party for the title, adapter images, query and outgoing entries.
     */
    NdMessageData.Entry detailEntry;

    MessageAdapter adapter;

    DataPullover netRequester;

    NdResultData resultData;

    Future<?> loadTask;

    boolean loading;

    boolean hasMore;

    /**
     * Taken from the "need_show_error_view" extra, default true; when false refreshMessages never
     * shows the empty-conversation tip.
     */
    boolean showErrorView = true;

    /**
     * Starts at page 1 in onCreate; buildQueryValues sends the page index as "pi".
     */
    BaseNdData.Pagination pagination;

    ScreenSize defaultAvatar;

    /**
     * Scroll target for the next non-empty refreshMessages: -1 or -2 land on the last entry, and
     * any other value is an offset from the bottom as returned by getOffsetFromBottom. It is reset
     * to -1 after each non-empty refresh.
     */
    int pendingScrollPos = -1;

    NdMessageData.Entry pendingEntry;

    boolean scrollToTop = false;

    String lastError;

    /**
     * Cap on message content length, taken from the zone config when one exists, else 250.
     */
    static final int maxContentLength;

    String userId, avatarUrl, nickname;

    static {
        // Runs once when the class is initialised, so a zone config that becomes available later
        // is not seen by this constant.
        if (StyleZoneManager.getZoneConfig() != null) {
            maxContentLength = StyleZoneManager.getZoneConfig().userMessageContentMaxLength;
        } else {
            maxContentLength = 250;
        }
    }

    /**
     * Receives the first page requested in onCreate; reloads after a send use a separate
     * SentMessageRefreshCallback.
     */
    LoadListener<NdMessageData> loadCallback = new LoadMessagesCallback(this);

    /**
     * Receives message 1000, posted 300 ms after the back key.
     */
    Handler handler = new ResultHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a session the activity closes before any view is inflated, so none of the fields
        // below are set.
        if (!SessionManager.isLoggedIn()) {
            finish();
            return;
        }
        detailEntry = (NdMessageData.Entry) this.getIntent().getSerializableExtra("detail");
        if (detailEntry != null && detailEntry.isSysMessage) {
            isSysMessage = true;
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        // Window features must be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_details_layout);
        resultData = null;

        netRequester = new DataPullover();
        imageLoader = new DrawableLoader();
        messageHelper = new MessageHelper();
        userId = this.getIntent().getStringExtra("user_id");
        nickname = this.getIntent().getStringExtra("nickname");
        avatarUrl = this.getIntent().getStringExtra("avatar");
        showErrorView = this.getIntent().getBooleanExtra("need_show_error_view", true);
        // Pages are 1-based; the initial request asks for page 1.
        pagination = new BaseNdData.Pagination();
        pagination.pageIndex = 1;
        messageEntries = new ArrayList<NdMessageData.Entry>();
        adapter = new MessageAdapter(this);
        adapter.setImageLoader(imageLoader);
        adapter.setEntries(messageEntries);
        adapter.setSelfId(userId);
        adapter.setSelfNickName(nickname);
        adapter.setSelfHeadImg(avatarUrl);
        // If the current user sent the detail entry the other party is its receiver, otherwise its
        // sender.
        adapter.setOtherHeadImg(userId.equals(detailEntry.sendId) ? detailEntry.recHeadImg : detailEntry.sendHeadImg);
        adapter.setOtherNickName(userId.equals(detailEntry.sendId) ? detailEntry.recNickName : detailEntry.sendNickName);
        if (detailEntry == null || !detailEntry.isSysMessage) {
            adapter.setOnLongClickListener(longClickListener);
        }
        // This call settles the listener: none for system messages, longClickListener otherwise.
        adapter.setOnLongClickListener(isSysMessage ? null : longClickListener);
        adapter.setResendListener(pageCallback);
        pendingEntry = null;
        loading = false;
        defaultAvatar = BitmapUtils.loadDefaultAvatar(R.drawable.message_detail_user);

        refreshGroup = (RefreshGroup) findViewById(R.id.web_layout);
        refreshGroup.setMode(3);
        // Starts hidden; refreshMessages shows it only when the list is empty.
        refreshGroup.hideErrorView();
        refreshGroup.setOnHeaderViewRefreshListener(new HeaderRefreshListener(this));

        titleView = (TextView) findViewById(R.id.mineTileText);
        titleView.setPadding(0, 0, 0, 0);
        titleView.setMaxEms(6);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView
                .getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(layoutParams);
        // The title is the other party's nickname; when userId is empty the sender's nickname is
        // kept.
        String title = detailEntry.sendNickName;
        if (!TextUtils.isEmpty(userId) && userId.equals(detailEntry.sendId)) {
            title = detailEntry.recNickName;
        }
        titleView.setText(title);

        TextView backButton = (TextView) findViewById(R.id.backButton);
        backButton.setOnClickListener(clickListener);
        messageList = (ListView) findViewById(R.id.web_json_content_layout);
        messageList.setSelector(getResources().getDrawable(R.color.background));

        messageList.setDivider(getResources().getDrawable(R.color.background));
        messageList.setFadingEdgeLength(0);
        messageList.setFastScrollEnabled(true);
        messageList.setCacheColorHint(0);
        messageList.setDivider(null);
        messageList.setOnScrollListener(scrollListener);
        messageList.setHeaderDividersEnabled(true);

        // Despite its name, this frame is attached as the list's header by addHeaderView and
        // removeHeaderView, so the load-more button sits above the messages.
        footerLayout = new FrameLayout(this);
        int padding = ViewUtils.dpToPx(20.0F);
        int paddingTop = ViewUtils.dpToPx(10.0F);
        footerLayout.setPadding(padding, paddingTop, padding, 0);

        Button loadMoreButton = new Button(this);
        // The button is built in code, so it gets a fixed id; it shares clickListener with the
        // back and send buttons.
        loadMoreButton.setId(1683);
        loadMoreButton.setBackgroundResource(R.drawable.detailpage_button);
        loadMoreButton.setText(R.string.common_text_load_more);
        loadMoreButton.setOnClickListener(clickListener);

        FrameLayout.LayoutParams loadMoreParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(30.0F));
        footerLayout.addView(loadMoreButton, loadMoreParams);

        inputEdit = (EditText) findViewById(R.id.input_edit);
        bottomBar = findViewById(R.id.send_bar);
        bottomBar.setVisibility(isSysMessage ? View.GONE : View.VISIBLE);
        inputEdit.addTextChangedListener(new EmptyTextWatcher(this));
        sendButton = (Button) findViewById(R.id.send_btn);
        sendButton.setOnClickListener(clickListener);

        // netRequester was just created above, so this first pull always runs.
        if (netRequester != null) {
            ContentValues values = buildQueryValues(pagination.pageIndex);
            // The request key and the URL are built from the same ContentValues, so both describe
            // the page in pagination.pageIndex.
            String reqId = DataPullover.buildRequestKey(RequestType.QT, 1014, null, values,
                    NdMessageData.class);
            String url = MetaDetailHelper.getUrl(1014, null, values);
            loadTask = netRequester.pull(RequestType.QT, 1014, url,
                    NdMessageData.class, null, reqId, loadCallback, true);
            // The waiting indicator covers the first load; finish() also hides it if the activity
            // closes first.
            showWaiting(false, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSkinChanged(boolean isNight) {
        super.onSkinChanged(isNight);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        this.hideWaiting();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item 1000 is the id that onPrepareOptionsMenu and onOptionsItemSelected look up; system
        // conversations never get it.
        if (!isSysMessage) {
            MenuItem menuItem = menu.add(Menu.NONE, 1000, Menu.NONE, R.string.mine_message_delete);
            menuItem.setIcon(R.drawable.mine_setting_clear_list);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean res;
        MenuItem menuItem = menu.findItem(1000);
        if (menuItem != null) {
            res = true;
            // The delete item is disabled while nothing is loaded.
            menuItem.setEnabled(messageEntries != null && !messageEntries.isEmpty());
        } else {
            res = super.onPrepareOptionsMenu(menu);
        }
        return res;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int itemId = item.getItemId();
        switch (itemId) {
            case 1000: {
                handled = true;
                // Only the first loaded entry is passed on; deleteMessage sends its autoId, sendId
                // and recId to the server.
                if (messageEntries != null && !messageEntries.isEmpty()) {
                    showWaiting(false, 1);
                    deleteMessage(messageEntries.get(0));
                }
                break;
            }
            default:
                handled = false;
                break;
        }
        return handled || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back is consumed here rather than finishing at once: the keyboard is hidden
                // first, and message 1000 reaches the handler 300 ms later.
                ViewUtils.hideSoftInput(inputEdit);
                handler.sendEmptyMessageDelayed(1000, 300L);
                handled = true;
                break;
            }
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * The entry goes both into the request ids and into the callback, so the callback can act on
     * that same entry.
     */
    void deleteMessage(NdMessageData.Entry entry) {
        MetaDetailHelper.removeMyMessageList(netRequester, entry.autoId, entry.sendId, entry.recId,
                new DeleteAllMessagesCallback(this, entry));
    }

    /**
     * Rebuilds the list, redraws the adapter, then either shows the empty tip or moves the
     * selection. With a load-more header every adapter position shifts by one, which is why one is
     * added to each selection.
     */
    public final void refreshMessages() {
        mergeMessages();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (messageEntries == null || messageEntries.isEmpty()) {
            // The tip is set and shown only when it is not already visible and the launching
            // intent allowed it.
            if (refreshGroup != null && !refreshGroup.isErrorViewShow() && showErrorView) {
                refreshGroup.setErrorMessage(getString(R.string.message_detail_empty_tip));
                refreshGroup.showErrorView();
            }
        } else {
            int pos = messageEntries.size();
            if (messageList == null || pendingScrollPos == -2) {
                if (messageList != null) {
                    pos--;
                    messageList.setSelection(hasHeaderView() ? pos + 1 : pos);
                }
            } else {
                // Example with no header: 30 entries with first visible position 10 give an offset
                // of 20. If 50 entries are later added above, the size is 80, and 80 - 20 = 60
                // selects the same entry that was at 10.
                if (pendingScrollPos != -1) {
                    pos -= pendingScrollPos;
                } else {
                    pos -= 1;
                }
                messageList.setSelection(hasHeaderView() ? pos + 1 : pos);
            }
            pendingScrollPos = -1;
            if (refreshGroup != null && refreshGroup.isErrorViewShow()) {
                refreshGroup.hideErrorView();
            }
        }
    }

    // Merges locally sent, received and deleted messages into the loaded list
    private synchronized void mergeMessages() {
        // The method is synchronized and works on a copy, writing back only at the end, so the
        // shown list is never left half-merged.
        if (messageEntries == null) {
            return;
        }
        ArrayList<NdMessageData.Entry> mergeList = new ArrayList<NdMessageData.Entry>(messageEntries);
        if (messageHelper != null) {
            ArrayList<NdMessageData.Entry> removeList = new ArrayList<NdMessageData.Entry>();
            for (NdMessageData.Entry e : mergeList) {
                // Entries without a server autoId, or with one of the two placeholder markers, are
                // collected here. Each collected entry removes one equalSendMessage match from the
                // copy. The helper's own sent and received lists are added back below, so these
                // entries are not shown twice.
                if (e != null && (TextUtils.isEmpty(e.autoId) || "__msg_sended".equals(e.autoId) || "__msg_waitting_send".equals(e.autoId))) {
                    removeList.add(e);
                }
            }
            if (!removeList.isEmpty()) {
                for (NdMessageData.Entry e : removeList) {
                    if (e == null) {
                        continue;
                    }
                    int size = mergeList.size();
                    for (int index = 0; index < size; ++index) {
                        NdMessageData.Entry old = mergeList.get(index);
                        if (e.equalSendMessage(old)) {
                            mergeList.remove(index);
                            break;
                        }
                    }
                }
            }
            removeList.clear();
            String sendId, recId;
            if (!TextUtils.isEmpty(userId)) {
                // The pair is oriented so sendId is always the current user and recId the other
                // party, whoever started the conversation.
                if (userId.equals(detailEntry.sendId)) {
                    sendId = detailEntry.sendId;
                    recId = detailEntry.recId;
                } else {
                    sendId = detailEntry.recId;
                    recId = detailEntry.sendId;
                }
                // The sent list is copied into a new ArrayList, so the insertions and removals
                // below do not alter the list MessageHelper returned.
                ArrayList<NdMessageData.Entry> mergedOthers = new ArrayList<NdMessageData.Entry>(
                        messageHelper.getSendMessageEntrys(sendId, recId));
                ArrayList<NdMessageData.Entry> gottenOthers = messageHelper
                        .getResponeMessageEntrys(sendId, recId);
                if (gottenOthers != null && !gottenOthers.isEmpty()) {
                    mergedOthers.addAll(gottenOthers);
                }
                if (!mergedOthers.isEmpty()) {
                    Logger.debug("$$  " + mergedOthers);
                    if (!mergeList.isEmpty()) {
                        for (NdMessageData.Entry e : mergedOthers) {
                            if (e == null) {
                                continue;
                            }
                            int size = mergeList.size();
                            for (int index = 0; index < size; ++index) {
                                NdMessageData.Entry old = mergeList.get(index);
                                if (old == null) {
                                    continue;
                                }
                                // Each local entry goes in front of the first loaded entry with a
                                // later sendTime that is not the same message. For example, loaded
                                // times 100, 200, 300 and a local entry at 250 give an insert at
                                // index 2.
                                if (old.sendTime > e.sendTime
                                        && !old.equalSendMessage(e)) {
                                    mergeList.add(index, e);
                                    removeList.add(e);
                                    break;
                                }
                            }
                        }
                        // Entries already placed are removed from mergedOthers, so only those
                        // newer than every loaded entry are left for the append below.
                        if (!removeList.isEmpty()) {
                            for (NdMessageData.Entry e : removeList) {
                                if (e == null) {
                                    continue;
                                }
                                int size = mergedOthers.size();
                                for (int index = 0; index < size; ++index) {
                                    NdMessageData.Entry old = mergedOthers.get(index);
                                    if (e.equalSendMessage(old)) {
                                        mergedOthers.remove(index);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // The remaining entries are appended at the end in helper order, sent first
                    // then received; if nothing was loaded, all of them end up here.
                    mergeList.addAll(mergedOthers);
                }
            }
            removeList.clear();
            // Removal relies on Entry.equals through contains, applied to the merged result.
            ArrayList<NdMessageData.Entry> deletedList = messageHelper.getDeleteMessageEntrys();
            if (deletedList != null && !deletedList.isEmpty()) {
                for (NdMessageData.Entry e : mergeList) {
                    if (e != null && deletedList.contains(e)) {
                        removeList.add(e);
                    }
                }
                mergeList.removeAll(removeList);
            }
        }
        // The gap is measured from the last row that showed a time, not from the previous row. For
        // sendTime values at 0, 4 and 8 minutes, rows 0 and 8 show a time (8 - 0 >= 5) and row 4
        // does not.
        int minuteGap = 1000 * 60 * 5;
        int size = mergeList.size();
        long lastTime = 0L;
        for (int count = 0; count < size; ++count) {
            NdMessageData.Entry e = mergeList.get(count);
            if (e != null) {
                if (count == 0 || e.sendTime - lastTime >= minuteGap) {
                    lastTime = e.sendTime;
                    e.isShowSendTime = true;
                } else {
                    e.isShowSendTime = false;
                }
            }
        }
        // The adapter's list instance is refilled rather than replaced.
        messageEntries.clear();
        messageEntries.addAll(mergeList);
    }

    /**
     * The query names the other party as "sendid" and adds "pi" for the page and "ps" for a page
     * size of 50. The returned values are empty when there is no detail entry.
     */
    ContentValues buildQueryValues(int pageIndex) {
        ContentValues params = new ContentValues();
        if (detailEntry != null) {
            String pageTopId = detailEntry.sendId;
            String pageTopName = detailEntry.sendNickName;
            if (!TextUtils.isEmpty(detailEntry.sendId)
                    && detailEntry.sendId.equals(userId)) {
                pageTopId = detailEntry.recId;
                pageTopName = detailEntry.recNickName;
            }
            params.put("autoid", detailEntry.autoId);
            params.put("sendid", pageTopId);
            if (!TextUtils.isEmpty(pageTopName)) {
                String encodeName;
                // The single-argument URLEncoder.encode uses the platform default charset.
                encodeName = URLEncoder.encode(pageTopName);
                params.put("nickname", encodeName);
            }

            params.put("pi", pageIndex);
            params.put("ps", 50);
        }
        return params;
    }

    /**
     * Builds an outgoing entry from the current user to whichever side of the given entry is not
     * the user, stamped with the current time in milliseconds. That is the same unit mergeMessages
     * compares against.
     */
    static NdMessageData.Entry createSendEntry(SmsDetailActivity activity, String content, NdMessageData.Entry entry) {
        NdMessageData.Entry sendEntry = new NdMessageData.Entry();
        sendEntry.sendHeadImg = activity.avatarUrl;
        sendEntry.sendId = activity.userId;
        sendEntry.sendNickName = activity.nickname;
        if (entry.sendId.equals(activity.userId)) {
            sendEntry.recHeadImg = entry.recHeadImg;
            sendEntry.recId = entry.recId;
            sendEntry.recNickName = entry.recNickName;
        } else {
            sendEntry.sendHeadImg = activity.avatarUrl;
            sendEntry.sendId = activity.userId;
            sendEntry.sendNickName = activity.nickname;
            sendEntry.recHeadImg = entry.sendHeadImg;
            sendEntry.recId = entry.sendId;
            sendEntry.recNickName = entry.sendNickName;
        }
        sendEntry.content = content;
        sendEntry.sendTime = System.currentTimeMillis();
        return sendEntry;
    }

    /**
     * Always asks for page 1, whatever pagination holds, and hands the sent entry to
     * SentMessageRefreshCallback; the returned Future is not kept.
     */
    static void reloadAfterSend(SmsDetailActivity activity, NdMessageData.Entry entry) {
        if (activity.netRequester != null) {
            ContentValues values = activity.buildQueryValues(1);
            String url = MetaDetailHelper.getUrl(1014, null, values);
            String reqId = DataPullover.buildRequestKey(RequestType.QT, 1014, null, values,
                    NdMessageData.class);
            activity.netRequester.pull(RequestType.QT, 1014, url, NdMessageData.class, null, reqId,
                    new SentMessageRefreshCallback(activity, entry), true);
        }
    }

    /**
     * The frame is added only once, and only before any adapter is attached to the list.
     */
    protected final void addHeaderView() {
        if (!hasHeaderView() && messageList.getAdapter() == null) {
            messageList.addHeaderView(footerLayout);
        }
    }

    protected final void removeHeaderView() {
        if (hasHeaderView()) {
            messageList.removeHeaderView(footerLayout);
        }
    }

    private boolean hasHeaderView() {
        return messageList != null && messageList.getHeaderViewsCount() > 0;
    }

    // Number of entries from the first visible position to the end of the list, or -1
    static int getOffsetFromBottom(SmsDetailActivity activity) {
        // Example: 30 entries with first visible position 10 give 20.
        return activity.messageList != null && activity.messageEntries != null && !activity.messageEntries.isEmpty()
                ? activity.messageEntries.size() - activity.messageList.getFirstVisiblePosition() : -1;
    }

    /**
     * Field initialisers run before onCreate, so these listeners already exist when onCreate wires
     * them up.
     */
    private AbsListView.OnScrollListener scrollListener = new AvatarScrollListener(this);

    private EntryClickCallback pageCallback = new ResendListener(this);

    private View.OnLongClickListener longClickListener = new MessageLongClickListener(this);

    /**
     * Shared by the back button, the load-more button and the send button.
     */
    private View.OnClickListener clickListener = new SendClickListener(this);
}
