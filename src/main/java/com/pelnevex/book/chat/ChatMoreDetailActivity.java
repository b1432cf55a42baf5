/*
 * Shows the detail of a chat room or user, picked by the intent's integer "type". Type 0 uses
 * ChatGroupDetailData and member grid, 1 a user grid, and 2 a list held in resEntries. onCreate
 * reads the intent extras, builds the matching adapter, sets up the list, then calls loadDetail.
 * loadDetail pulls href through DataPullover with a ChatMoreDetailPullListener. The static
 * onDetailLoaded and onDetailFailed take the activity as an argument and rebuild or keep the
 * header, footer, adapter data and refresh states. All fields are released in onDestroy, after
 * which loadDetail does nothing.
 */
package com.pelnevex.book.chat;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.chat.socket.ChatSocket;
import com.pelnevex.book.chat.socket.SocketBroadcastManager;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.systembar.SystemBarHelper;
import com.pelnevex.book.util.DisplayUtil;
import com.pelnevex.book.zone.personal.MetaRefreshGroup;
import com.pelnevex.book.zone.style.BitmapDrawableCache;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.netprotocol.ChatGroupDetailData;
import com.pelnevex.netprotocol.ChatUserDetailData;
import com.pelnevex.netprotocol.SuperByteNdData;

import htds.android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;

public class ChatMoreDetailActivity extends ChatBaseActivity
{
    /**
     * Created in onCreate and set to null in onDestroy. loadDetail checks it for null, so calls
     * after destruction return without a request.
     */
    private DataPullover dataRequester;

    private BroadcastReceiver receiver;

    /**
     * Created in onCreate. onDestroy clears pending work, clears the cache and unregisters it,
     * then drops it.
     */
    DrawableLoader cacheManager;

    BitmapDrawableCache styleManager;

    MetaRefreshGroup refreshGroup;

    ListView listView;

    /**
     * Rebuilt on every successful type 0 load. The old footer is removed from the list first, so
     * repeated refreshes never stack footers.
     */
    View footerView;

    /**
     * Removed from the list and nulled at the start of each successful load. onDetailFailed reads
     * a null header together with a null footer as nothing loaded yet.
     */
    LinearLayout headerLayout;

    String roomId;

    /**
     * From the intent extra "type", default 0. It selects the adapter, the response class in
     * loadDetail and the branch taken in onDetailLoaded.
     */
    int type;

    int roomType;

    private String title;

    private String href;

    private TextView titleView;

    ChatBaseAdapter adapter;

    /**
     * refreshList passes this list to adapter.setData on every call, after any data set earlier.
     * It is emptied and set to null in group mode, and filled from the matching entry in type 2.
     */
    ArrayList<ChatUserDetailData.ResEntry> resEntries;

    /**
     * Only created for type 0, so onJoinedRoom and onLeftRoom have no effect for the other types.
     */
    ChatWaitHandler handler;

    /**
     * Starts true. Each type 0 load recomputes it from ChatSocket's history for roomId. It decides
     * whether the join button is added and whether the bottom text gets a top margin.
     */
    boolean joined = true;

    View.OnClickListener clickListener = new ChatMoreDetailClickListener (this);

    private ChatEventListener socketListener = new ChatMoreDetailToggleCallback (this);

    @Override
	protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.chat_more_detail);
        SystemBarHelper.setupActivity (this);
        SystemBarHelper.fitSystemBar(findViewById(R.id.chat_more_detail));
        dataRequester = new DataPullover ();
        cacheManager = new DrawableLoader ();
        styleManager = BitmapDrawableCache.getInstance ();
        Intent intent = getIntent ();
        roomId = intent.getStringExtra ("roomid");
        title = intent.getStringExtra ("title");
        type = intent.getIntExtra ("type", 0);
        href = intent.getStringExtra ("href");
        roomType = intent.getIntExtra ("roomtype", 0);
        // Choice by type: 0 gives MemberGridAdapter, 1 gives UserGridAdapter, and any other value,
        // 2 included, gives RecentBookAdapter.
        if (ChatMoreDetailActivity.this.type == 0)
            adapter = new MemberGridAdapter (this, this);
        else if (ChatMoreDetailActivity.this.type == 1)
            adapter = new UserGridAdapter (this, this);
        else
        {
            adapter = new RecentBookAdapter (this, this);
            // resEntries is still null at this point, so the adapter starts with null data until a
            // type 2 load fills it.
            adapter.setData (resEntries);
        }
        if (type == 0)
            handler = new ChatWaitHandler (this, socketListener);
        titleView = (TextView)findViewById (R.id.pandent_topbar_title);
        titleView.setText (title);
        findViewById (R.id.pandent_topbar_close).setOnClickListener (new ChatMoreDetailCloseClickListener (this));
        refreshGroup = (MetaRefreshGroup)findViewById (R.id.metacomment_refresh_group);
        refreshGroup.setMode (3);
        refreshGroup.hideErrorPage ();
        refreshGroup.setOnHeaderViewRefreshListener (new ChatMoreDetailRefreshListener (this));
        listView = (ListView)findViewById (R.id.metacomment_listview);
        listView.setFastScrollEnabled (true);
        listView.setSelector (getResources ().getDrawable (R.color.list_item_selector));
        listView.setDivider (getResources ().getDrawable (R.color.list_item_selector));
        listView.setDividerHeight (0);
        listView.setFadingEdgeLength (0);
        listView.setCacheColorHint (0);
        listView.setFooterDividersEnabled (true);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)listView.getLayoutParams ();
        lp.gravity = Gravity.TOP;
        lp.topMargin = 0;
        listView.setLayoutParams (lp);
        // The list stays hidden until refreshList makes it visible. Until then the loading view
        // started by loadDetail is what shows.
        listView.setVisibility (View.GONE);
        loadDetail ();
        receiver = new SocketBroadcastManager (this);
        // The matching unregister call is in onDestroy.
        LocalBroadcastManager.getInstance (this).registerReceiver (receiver,
            ((SocketBroadcastManager)receiver).getIntentFilter ());
    }

    /**
     * Does nothing without an href or after onDestroy. Otherwise it shows the loading view and
     * requests href as the response class for the type. For example, type 2 asks for
     * ChatUserDetailData. An unknown type falls back to the base SuperByteNdData, which
     * onDetailLoaded then handles with showError.
     */
    public final void loadDetail ()
    {
        if ((dataRequester == null) || TextUtils.isEmpty (href))
            return;
        if (refreshGroup != null)
            refreshGroup.showLoadingView ();
        Class<? extends SuperByteNdData> c = SuperByteNdData.class;
        if (type == 0)
            c = ChatGroupDetailData.class;
        else if ((type == 1) || (type == 2))
            c = ChatUserDetailData.class;
        dataRequester.pull (RequestType.ACT, 0, UrlUtil.buildUrl (href), c, null, null, new ChatMoreDetailPullListener (this),
            true);
    }

    static void onDetailLoaded (ChatMoreDetailActivity activity, SuperByteNdData data)
    {
        // The header refresh is completed before any check, so a pull-to-refresh always stops,
        // even when the data is rejected just below.
        if ((activity.refreshGroup != null) && activity.refreshGroup.isHeaderViewRefresh ())
            activity.refreshGroup.doHeaderViewRefreshComplete ();
        // A null response, a resultState other than 10000 or a missing list returns here. The
        // screen keeps what it already shows, and no error page appears.
        if ((data == null) || (data.resultState != 10000) || (activity.listView == null))
            return;
        activity.listView.removeHeaderView (activity.headerLayout);
        activity.listView.removeFooterView (activity.footerView);
        activity.headerLayout = null;
        activity.footerView = null;
        // Set only when a branch fully handles the data. A type 0 screen that receives
        // ChatUserDetailData, or a user response with no matching entry, ends in showError.
        boolean handled = false;
        if ((activity.type == 0) && (data instanceof ChatGroupDetailData))
        {
            ChatGroupDetailData groupData = (ChatGroupDetailData)data;
            activity.updateTitle (groupData.title);
            activity.adapter.setData (groupData.chatMemberList);
            String bottomText = groupData.bottomText;
            ArrayList<ChatGroupDetailData.ChatMember> members = groupData.chatMemberList;
            // footer: empty hint, divider, join button and bottom text
            LinearLayout footer = new LinearLayout (activity);
            footer.setOrientation (LinearLayout.VERTICAL);
            // The empty hint is only added when the member list is null or empty. The divider is
            // always added after it.
            if ((members == null) || (members.size () == 0))
            {
                LinearLayout emptyLayout = new LinearLayout (activity);
                emptyLayout.setOrientation (LinearLayout.VERTICAL);
                emptyLayout.setGravity (Gravity.CENTER);
                emptyLayout.setBackgroundResource (R.color.white);
                int padding = DisplayUtil.dipToPx (15.0F);
                emptyLayout.setPadding (padding, padding, padding, padding);
                TextView emptyText = new TextView (activity);
                emptyText.setGravity (Gravity.CENTER);
                emptyText.setCompoundDrawablesWithIntrinsicBounds (0, R.drawable.common_empty, 0, 0);
                emptyText.setCompoundDrawablePadding (DisplayUtil.dipToPx (10.0F));
                emptyText.setText (activity.getString (R.string.chat_group_no_member));
                emptyText.setTextSize (14.0F);
                emptyText.setTextColor (activity.getResources ().getColor (R.color.chat_empty_text));
                emptyLayout.addView (emptyText, new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
                footer.addView (emptyLayout);
            }
            View divider = new View (activity);
            divider.setBackgroundResource (R.drawable.chat_divider_shadow);
            footer.addView (divider, new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.dipToPx (6.0F)));
            ChatSocket.getInstance ();
            // A room with no saved history counts as not joined. Only then is the join button
            // added.
            activity.joined = !ChatSocket.hasNoHistory (activity.roomId);
            if (!activity.joined)
            {
                TextView joinButton = new TextView (activity);
                joinButton.setText (activity.getString (activity.joined ? R.string.chat_quit_room : R.string.chat_join_room));
                joinButton.setGravity (Gravity.CENTER);
                joinButton.setTextColor (activity.getResources ().getColor (R.color.white));
                joinButton.setTextSize (18.0F);
                joinButton.setBackgroundResource (R.drawable.chat_join_button_bg);
                joinButton.setOnClickListener (new ChatJoinClickListener (activity));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dipToPx (40.5F));
                params.topMargin = DisplayUtil.dipToPx (16.0F);
                params.leftMargin = DisplayUtil.dipToPx (12.0F);
                params.rightMargin = DisplayUtil.dipToPx (12.0F);
                params.bottomMargin = DisplayUtil.dipToPx (16.0F);
                params.gravity = Gravity.CENTER;
                footer.addView (joinButton, params);
            }
            if (!TextUtils.isEmpty (bottomText))
            {
                TextView bottomView = new TextView (activity);
                ViewTextHelper.setHtmlText (activity, bottomView, StyleHelper.parseText (bottomText),
                    new ChatMoreDetailUrlClickListener (activity));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
                // When not joined, the join button above already ends with a 16dp bottom margin,
                // so the bottom text only needs its own top margin when joined.
                if (activity.joined)
                    params.topMargin = DisplayUtil.dipToPx (16.0F);
                params.bottomMargin = DisplayUtil.dipToPx (16.0F);
                params.gravity = Gravity.CENTER;
                footer.addView (bottomView, params);
            }
            activity.footerView = footer;
            // Group mode keeps no resEntries. Clearing before dropping also empties the list for
            // anything else holding the same reference.
            if (activity.resEntries != null)
            {
                activity.resEntries.clear ();
                activity.resEntries = null;
            }
            if ((activity.listView != null) && (activity.footerView != null))
            {
                activity.listView.addFooterView (activity.footerView);
                activity.refreshList ();
            }
            else
                activity.showError ();
            handled = true;
        }
        else if (((activity.type == 1) || (activity.type == 2)) && (data instanceof ChatUserDetailData))
        {
            ChatUserDetailData userData = (ChatUserDetailData)data;
            // The response's showType must equal this screen's type. Then only the first entry
            // whose type matches is used, and later entries are ignored.
            if (userData.showType == activity.type)
            {
                ArrayList<ChatUserDetailData.Entry> entryList = userData.entryList;
                if ((entryList != null) && (entryList.size () > 0))
                {
                    int size = entryList.size ();
                    for (int index = 0; index < size; index++)
                    {
                        ChatUserDetailData.Entry entry = entryList.get (index);
                        if (entry.type == activity.type)
                        {
                            activity.updateTitle (entry.title);
                            if (activity.type == 1)
                            {
                                activity.adapter.setData (entry.resList);
                                activity.refreshList ();
                            }
                            else
                            {
                                // Type 2 keeps the entry's list in resEntries, and refreshList
                                // passes it to the adapter.
                                activity.resEntries = entry.resList;
                                if (activity.resEntries != null)
                                {
                                    if (!activity.resEntries.isEmpty ())
                                    {
                                        // With entries present, showEmptyView only hides the
                                        // loading view, because its empty branch needs resEntries
                                        // to be null or empty.
                                        activity.refreshList ();
                                        activity.showEmptyView ();
                                    }
                                    else
                                    {
                                        if (activity.resEntries != null)
                                            activity.resEntries.clear ();
                                        if (activity.adapter != null)
                                            activity.adapter.notifyDataSetChanged ();
                                        // An empty list keeps the list hidden and shows the
                                        // chat_empty_detail message with the empty image in the
                                        // error view.
                                        activity.showEmptyView ();
                                    }
                                }
                                else
                                    activity.showError ();
                            }
                            handled = true;
                            break;
                        }
                    }
                }
            }
        }
        if (!handled)
            activity.showError ();
    }

    /**
     * Null or empty titles are ignored, so the title from the intent stays when the response has
     * none.
     */
    final void updateTitle (String aTitle)
    {
        if (titleView != null && !TextUtils.isEmpty (aTitle))
            titleView.setText (aTitle);
    }

    @Override
    public void finish ()
    {
        super.finish ();
    }

    /**
     * Sets the inherited active flag before finishing. ChatBaseActivity.onDestroy resets it to
     * false.
     */
    public final void closeActivity ()
    {
        active = true;
        finish ();
    }

    @Override
    protected void onDestroy ()
    {
        // The receiver is unregistered first, so socket broadcasts stop before the requester and
        // caches are released below.
        if (receiver != null)
            LocalBroadcastManager.getInstance (this).unregisterReceiver (receiver);
        if (dataRequester != null)
        {
            dataRequester.destroy ();
            // Nulled so that a later loadDetail call returns early.
            dataRequester = null;
        }
        if (cacheManager != null)
        {
            cacheManager.clearPending ();
            cacheManager.clearCache ();
            cacheManager.unregister ();
            cacheManager = null;
        }
        if (styleManager != null)
        {
            styleManager.clearAll ();
            styleManager = null;
        }
        super.onDestroy ();
    }

    /**
     * Finishes the ChatUserDetailActivity that the activity stack returns for this activity's
     * filter. The instanceof check rejects null and any other activity type, so no match does
     * nothing.
     */
    static void finishUserDetail (ChatMoreDetailActivity activity)
    {
        BaseActivity found = ActivityStack.getInstance ().findActivity (new ChatUserDetailActivityFilter (activity));
        if ((found != null) && (found instanceof ChatUserDetailActivity))
            ((ChatUserDetailActivity)found).finish ();
    }

    static void finishChatRoom (ChatMoreDetailActivity activity)
    {
        BaseActivity found = ActivityStack.getInstance ().findActivity (new ChatRoomActivityFilter (activity));
        if ((found != null) && (found instanceof ChatRoomActivity))
            ((ChatRoomActivity)found).finish ();
    }

    /**
     * Removes this roomId from an open ChatRoomListActivity, if the activity stack returns one.
     */
    static void removeRoomFromList (ChatMoreDetailActivity activity)
    {
        BaseActivity found = ActivityStack.getInstance ().findActivity (new ChatRoomListActivityFilter (activity));
        if ((found != null) && (found instanceof ChatRoomListActivity))
            ((ChatRoomListActivity)found).removeRoom (activity.roomId);
    }

    /**
     * Clears every loading and error state, shows the list, attaches the adapter and reloads it
     * from resEntries. It sets the adapter again on each call.
     */
    final void refreshList ()
    {
        if (refreshGroup != null)
        {
            refreshGroup.hideErrorView ();
            refreshGroup.hideLoadingView ();
            refreshGroup.hideErrorPage ();
        }
        if (listView != null)
            listView.setVisibility (View.VISIBLE);
        if ((listView != null) && (adapter != null))
            listView.setAdapter (adapter);
        if ((listView != null) && (listView.getAdapter () == null) && (adapter != null) && !adapter.isEmpty ())
            listView.setAdapter (adapter);
        if (adapter != null)
        {
            adapter.setData (resEntries);
            adapter.notifyDataSetChanged ();
        }
    }

    /**
     * Hides loading in all cases. The empty message appears and the list hides only when
     * resEntries is null or empty.
     */
    final void showEmptyView ()
    {
        if (refreshGroup != null)
            refreshGroup.hideLoadingView ();
        if ((resEntries == null) || resEntries.isEmpty ())
        {
            if (listView != null)
                listView.setVisibility (View.GONE);
            if (refreshGroup != null)
            {
                refreshGroup.setErrorMessage (getString (R.string.chat_empty_detail));
                refreshGroup.setErrorImage (R.drawable.common_empty);
                refreshGroup.showErrorView ();
                refreshGroup.hideErrorPage ();
            }
        }
    }

    /**
     * The opposite of showEmptyView. It shows the error page and hides the error view that
     * showEmptyView uses, so the two states never show together.
     */
    final void showError ()
    {
        if (listView != null)
            listView.setVisibility (View.GONE);
        if (refreshGroup != null)
        {
            refreshGroup.showErrorPage ();
            refreshGroup.hideErrorView ();
            refreshGroup.hideLoadingView ();
        }
    }

    /**
     * A failed refresh keeps whatever is already shown. The error page appears only when the list
     * is missing or nothing has loaded: no header, no footer, no adapter data and no resEntries.
     */
    static void onDetailFailed (ChatMoreDetailActivity activity)
    {
        activity.hideWaiting ();
        // Completed here as well, so a failed pull-to-refresh stops its header.
        if ((activity.refreshGroup != null) && activity.refreshGroup.isHeaderViewRefresh ())
            activity.refreshGroup.doHeaderViewRefreshComplete ();
        if ((activity.listView == null)
            || ((activity.headerLayout == null) && (activity.footerView == null)
                && ((activity.adapter == null) || activity.adapter.isEmpty ())
                && ((activity.resEntries == null) || (activity.resEntries.size () == 0))))
            activity.showError ();
    }

    /**
     * Acts only for type 0 screens, which have a handler, and only for this screen's room. It
     * posts message 1 to the handler built with socketListener.
     */
    public final void onJoinedRoom (String aId)
    {
        if ((handler != null) && isCurrentRoom (aId))
            this.handler.sendEmptyMessage (1);
    }

    /**
     * Same filter as onJoinedRoom, but it posts message 2.
     */
    public final void onLeftRoom (String aId)
    {
        if ((handler != null) && isCurrentRoom (aId))
            this.handler.sendEmptyMessage (2);
    }

    private boolean isCurrentRoom (String aRoomId)
    {
        // A screen opened without a "roomid" extra never matches, so it ignores all room events.
        return (roomId != null) && roomId.equals (aRoomId);
    }
}
