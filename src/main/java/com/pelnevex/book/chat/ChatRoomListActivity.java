/*
 * Shows the list of chat rooms, starting from the history ChatSocket saved and then reloading.
 * onCreate copies any saved rooms into rooms and shows them through updateList, then requestReload
 * posts message 0 to the ChatWaitHandler. loadRooms shows the loading view and runs a
 * RoomLoadTask. loadRoomsFromJson refills rooms from the "chatinfos" array and posts message 1.
 * The adapter received the rooms list in onCreate, and the code changes that list in place and
 * then notifies the adapter. saveRooms writes a non-empty list back to history on pause and on
 * finish.
 */
package com.pelnevex.book.chat;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevex.book.ChatLoadListenerBase;
import com.pelnevex.book.R;
import com.pelnevex.book.chat.message.ChatRoomSummary;
import com.pelnevex.book.chat.socket.ChatSocket;
import com.pelnevex.book.chat.socket.SocketBroadcastManager;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.view.RefreshListener;
import com.pelnevex.book.systembar.SystemBarHelper;
import com.pelnevex.book.swipemenulistview.SwipeMenuListView;
import com.pelnevex.book.zone.personal.MetaRefreshGroup;
import com.pelnevex.booklib.log.Logger;

import htds.android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomListActivity extends ChatBaseActivity
{
    private BroadcastReceiver receiver;

    DrawableLoader cacheManager;

    boolean hasMore = true;

    MetaRefreshGroup refreshGroup;

    SwipeMenuListView listView;

    TextView titleView;

    ProgressBar progressBar;

    ChatRoomAdapter adapter;

    ChatRoomViewHolder pendingTask;

    /**
     * Applied only when the adapter is first attached in updateList, then reset to 0, so later
     * updates never jump back to it.
     */
    int scrollPosition = 0;

    /**
     * Created in onCreate before adapter.setRooms gets it. Every later change clears, adds or
     * removes in place and is followed by notifyDataSetChanged.
     */
    ArrayList<ChatRoomSummary> rooms;

    /**
     * Never null after onCreate. saveRooms copies rooms into it before passing it to
     * ChatSocket.saveRoomHistory.
     */
    private ArrayList<ChatRoomSummary> savedRooms;

    /**
     * Created with socketListener. This class posts message 0 from requestReload, 1 after a JSON
     * load and 2 from refreshRooms.
     */
    private ChatWaitHandler handler;

    private ChatEventListener socketListener = new RoomDataCallback (this);

    private ChatLoadListenerBase loadMoreListener = new LoadingViewListener (this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new ChatRoomItemLongClickListener (this);

    private AdapterView.OnItemClickListener itemClickListener = new RoomItemClickListener (this);

    private AbsListView.OnScrollListener scrollListener = new RoomScrollListener (this);

    private RefreshListener headerRefreshListener = new RoomRefreshListener (this);

    @Override
	protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.chat_room_list);
        SystemBarHelper.setupActivity (this);
        SystemBarHelper.fitSystemBar (findViewById (R.id.chat_room_list));
        cacheManager = new DrawableLoader ();
        rooms = new ArrayList<ChatRoomSummary> ();
        adapter = new ChatRoomAdapter (this);
        adapter.setDrawablePullover (cacheManager);
        adapter.setRooms (rooms);
        pendingTask = null;
        handler = new ChatWaitHandler (this, socketListener);
        titleView = (TextView)findViewById (R.id.pandent_topbar_title);
        titleView.setText (R.string.chat_room_title);
        progressBar = (ProgressBar)findViewById (R.id.pandent_topbar_refresh);
        findViewById (R.id.pandent_topbar_close).setOnClickListener (new FinishClickListener (this));
        TextView tv = (TextView)findViewById (R.id.pandent_topbar_set);
        tv.setVisibility (View.VISIBLE);
        tv.setText (R.string.chatroom_manage_main);
        tv.setOnClickListener (new ShowMemberClickListener (this));
        refreshGroup = (MetaRefreshGroup)findViewById (R.id.metacomment_refresh_group);
        refreshGroup.setMode (3);
        refreshGroup.hideErrorPage ();
        refreshGroup.setOnHeaderViewRefreshListener (headerRefreshListener);
        refreshGroup.setOnLoadListener (loadMoreListener);
        listView = (SwipeMenuListView)findViewById (R.id.metacomment_listview);
        listView.setSelector (getResources ().getDrawable (R.color.list_item_selector));
        listView.setDivider (getResources ().getDrawable (R.color.list_item_selector));
        listView.setDividerHeight (0);
        listView.setFadingEdgeLength (0);
        listView.setCacheColorHint (0);
        listView.setOnScrollListener (scrollListener);
        listView.setOnItemClickListener (itemClickListener);
        listView.setOnItemLongClickListener (itemLongClickListener);
        listView.setFooterDividersEnabled (true);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)listView.getLayoutParams ();
        lp.gravity = Gravity.TOP;
        lp.topMargin = 0;
        listView.setLayoutParams (lp);
        listView.setVisibility (View.GONE);
        SwipeMenuCreator creator = new SwipeMenuCreator (this);
        listView.setMenuCreator (creator);
        listView.setOnMenuItemClickListener (new SwipeMenuItemListener (this));
        listView.setOnSwipeListener (new SwipeStateListener (this));
        ChatSocket.getInstance ();
        savedRooms = ChatSocket.loadRoomHistory ();
        // A null or empty history is replaced by an empty list, so saveRooms always has a list to
        // copy into. Saved rooms are shown at once, before any reload.
        if ((savedRooms == null) || savedRooms.isEmpty ())
            savedRooms = new ArrayList<ChatRoomSummary> ();
        else
        {
            if (!savedRooms.isEmpty ())
            {
                if (rooms == null)
                    rooms = new ArrayList<ChatRoomSummary> ();
                rooms.clear ();
                rooms.addAll (0, savedRooms);
                updateList ();
            }
        }
        // The reload is requested after the saved rooms are shown, so they stay visible while it
        // runs.
        requestReload ();
        receiver = new SocketBroadcastManager (this);
        LocalBroadcastManager.getInstance (this).registerReceiver (receiver,
            ((SocketBroadcastManager)receiver).getIntentFilter ());
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult (requestCode, resultCode, data);
    }

    @Override
    public void finish ()
    {
        // Saved before finishing, as in onPause.
        saveRooms ();
        super.finish ();
    }

    public final void closeActivity ()
    {
        active = true;
        finish ();
    }

    @Override
    protected void onPause ()
    {
        super.onPause ();
        // Saving on pause as well keeps the history when the screen is left without finish.
        saveRooms ();
    }

    @Override
    protected void onDestroy ()
    {
        if (receiver != null)
            LocalBroadcastManager.getInstance (this).unregisterReceiver (receiver);
        if (cacheManager != null)
        {
            cacheManager.clearPending ();
            cacheManager.clearCache ();
            cacheManager.unregister ();
            cacheManager = null;
        }
        super.onDestroy ();
    }

    /**
     * Hides loading in all cases. The empty message shows and the list hides only when rooms is
     * null or empty.
     */
    private void showEmptyView ()
    {
        if (refreshGroup != null)
            refreshGroup.hideLoadingView ();
        if ((rooms == null) || rooms.isEmpty ())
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

    public final void refreshRooms ()
    {
        if (handler != null)
            this.handler.sendEmptyMessage (2);
    }

    /**
     * Ends any header refresh, then picks one of three cases. A null rooms list shows the error
     * page. An empty list is cleared, the adapter notified and the empty view shown. A non-empty
     * list hides all states, shows the list, attaches the adapter the first time with
     * scrollPosition restored, then notifies.
     */
    final void updateList ()
    {
        if ((refreshGroup != null) && refreshGroup.isHeaderViewRefresh ())
            refreshGroup.doHeaderViewRefreshComplete ();
        if (rooms != null)
        {
            if (!rooms.isEmpty ())
            {
                if (refreshGroup != null)
                {
                    refreshGroup.hideErrorView ();
                    refreshGroup.hideLoadingView ();
                    refreshGroup.hideErrorPage ();
                }
                if (listView != null)
                    listView.setVisibility (View.VISIBLE);
                if ((listView != null) && (listView.getAdapter () == null) && (adapter != null)
                    && !adapter.isEmpty ())
                {
                    listView.setAdapter (adapter);
                    listView.setSelection (scrollPosition);
                    scrollPosition = 0;
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged ();
                // rooms is non-empty here, so this call only hides the loading view.
                showEmptyView ();
            }
            else
            {
                if (rooms != null)
                    rooms.clear ();
                if (adapter != null)
                    adapter.notifyDataSetChanged ();
                showEmptyView ();
            }
        }
        else
            showError ();
    }

    /**
     * A missing or non-array "chatinfos" makes getJSONArray throw, and the catch posts message 2
     * through refreshRooms. rooms is cleared before parsing, so a bad element midway leaves only
     * the entries parsed before it. A null object does nothing and posts no message.
     */
    public final void loadRoomsFromJson (JSONObject jsonObject)
    {
        try
        {
            if (jsonObject != null)
            {
                JSONArray jsonArray = jsonObject.getJSONArray ("chatinfos");
                if (jsonArray != null)
                {
                    if (rooms == null)
                        rooms = new ArrayList<ChatRoomSummary> ();
                    rooms.clear ();
                    for (int i = 0; i < jsonArray.length (); i++)
                    {
                        JSONObject json = jsonArray.getJSONObject (i);
                        ChatRoomSummary roomData = new ChatRoomSummary ();
                        roomData.parse (json);
                        rooms.add (roomData);
                    }
                }
                if (this.handler != null)
                    this.handler.sendEmptyMessage (1);
            }
        }
        catch (JSONException e)
        {
            refreshRooms ();
            Logger.e (e);
        }
    }

    /**
     * Shows the loading view before starting a RoomLoadTask with no arguments.
     */
    static void loadRooms (ChatRoomListActivity activity)
    {
        if (activity.refreshGroup != null)
            activity.refreshGroup.showLoadingView ();
        new RoomLoadTask (activity).execute (new Void[0]);
    }

    public final void requestReload ()
    {
        if (this.handler != null)
            this.handler.sendEmptyMessage (0);
    }

    /**
     * An empty or null rooms list never overwrites the history. For example, an empty reload keeps
     * the previously saved rooms for the next onCreate.
     */
    private void saveRooms ()
    {
        if ((savedRooms != null) && (rooms != null) && !rooms.isEmpty ())
        {
            savedRooms.clear ();
            savedRooms.addAll (rooms);
            ChatSocket.getInstance ();
            ChatSocket.saveRoomHistory (savedRooms);
        }
    }

    /**
     * Removes only the first room with a matching id. The break also stops the loop before the
     * removal shifts the remaining indexes. The adapter is notified even when nothing matched.
     */
    public final void removeRoom (String aRoomId)
    {
        if (TextUtils.isEmpty (aRoomId) || (rooms == null) || rooms.isEmpty () || (adapter == null))
            return;
        int size = rooms.size ();
        for (int i = 0; i < size; i++)
        {
            ChatRoomSummary room = rooms.get (i);
            if ((room != null) && aRoomId.equals (room.getRoomId ()))
            {
                rooms.remove (i);
                break;
            }
        }
        adapter.notifyDataSetChanged ();
    }

    @Override
    public boolean onFlingExitExcute ()
    {
        return true;
    }
}
