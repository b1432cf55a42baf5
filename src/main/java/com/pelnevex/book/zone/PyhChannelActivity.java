/*
 * Lets the user choose which channel tabs are flagged hidden, and in what order, using tab entries
 * read from a cached style form. loadChannels builds the shared channels list from the form items
 * and stored preferences, sorts it and gives it to a ChannelAdapter. On the first load it also
 * records the hidden set as originalSelection. On the back key or a fling exit, finishAndSave
 * stores the hidden channels' positions and each channel's hidden flag. Only when the hidden set
 * differs from that first snapshot does it send the new set to the server and reload a PyhActivity
 * taken from the activity stack.
 */
package com.pelnevex.book.zone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.channel.ChannelInfo;
import com.pelnevex.book.zone.channel.ChannelSortHelper;
import com.pelnevex.book.zone.channel.CoverImageCache;
import com.pelnevex.book.zone.channel.StyleFormCache;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdStyleFormData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PyhChannelActivity extends BaseActivity {

	private TextView titleView;
	private TextView confirmButton;
	private TextView sortConfirmButton;
	CoverImageCache pageStats;
	private ListView channelList;
	private ChannelAdapter channelAdapter;

	private String firstTabResId;
	private String originalSelection;
	/**
	 * Server endpoint that receives the new hidden-channel list. It is resolved once, when the
	 * activity is constructed.
	 */
	private String newSectionUrl=StyleZoneManager.getZoneUrl("pandapyhnewsectionurl");
	/**
	 * Saved sort positions keyed by channel name. loadChannels fills it and onActivityResult
	 * clears it before reloading.
	 */
	private Map<String, Integer> channelSortMap;
	/**
	 * List shared with ChannelAdapter, which is built on this same instance. It is also read by
	 * the static getSelectedChannels, so it must be cleared in place and not replaced.
	 */
	ArrayList<ChannelInfo> channels=new ArrayList<ChannelInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pyh_channel_layout);
		pageStats=new CoverImageCache();
		titleView=(TextView) findViewById(R.id.toptitle);
		titleView.setText(getString(R.string.pyh_content_channelmanger));

		confirmButton=(TextView) findViewById(R.id.top_right_empty_button);
		confirmButton.setBackgroundResource(R.drawable.navigate_style_middle_selector);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));

		sortConfirmButton=(TextView)findViewById(R.id.top_right_button);
		sortConfirmButton.setVisibility(View.VISIBLE);
		sortConfirmButton.setText(R.string.group_edit_button);
		sortConfirmButton.setOnClickListener(new SortClickListener(this));

		channelList = (ListView) findViewById(R.id.categories);
		channelList.setFastScrollEnabled(true);
		channelList.setSelector(getResources().getDrawable(R.color.transparent));
		channelList.setDivider(getResources().getDrawable(R.color.transparent));
		channelList.setDividerHeight(0);
		channelList.setFadingEdgeLength(0);
		channelList.setCacheColorHint(0);
		channelList.setFooterDividersEnabled(true);

		// false so that this first load records originalSelection.
		loadChannels(false);
	}

	private void saveChannelSelection() {
		String selectedChannelIds = collectSelectedChannels(true);
		if (selectedChannelIds != null) {
			// With no snapshot, or an unchanged hidden set, nothing is sent to the server. For
			// example, "a,c" against an original "a,c" is skipped.
			if (originalSelection != null && !selectedChannelIds.equals(originalSelection)) {
				
				String userDoUrl;
					// A first tab removed from the list by loadChannels is put back at the front.
					// With firstTabResId "x" and selection "a,c" the value sent is "x,a,c".
					if (!TextUtils.isEmpty(firstTabResId)) {		
						userDoUrl = firstTabResId + ","	+ selectedChannelIds;
						
					}else {
						userDoUrl = selectedChannelIds;
					}
				
			
				NdActionDispatcher.readUserDo(this, newSectionUrl, userDoUrl, null, new ChannelUpdateCallback(this));
				
				// The activity at stack index 1 is reloaded, and only when it is a PyhActivity, so
				// that it reflects the new tab set.
				BaseActivity activity = ActivityStack.getInstance().findActivityAt(1);
				if (activity != null) {
					if (activity instanceof PyhActivity) {
						((PyhActivity)activity).reload();
					}
				}
			}
		}
	}
	
	/**
	 * Joins the names of hidden channels with commas, keeping list order. For hidden a and c with
	 * b not hidden, it returns "a,c"; with none hidden it returns "". When isSave is true it also
	 * stores 1 (hidden) or 2 (shown) under "PYH_TAB" plus the name. An unstored name reads back as
	 * 0 in loadChannels, which counts as not hidden.
	 */
	private String collectSelectedChannels(boolean isSave) {
		String selectedChannelIds = "";
		if (channels != null && channels.size() > 0) {
			String pName = "PYH_TAB";
			@SuppressWarnings("deprecation")
			SharedPreferences.Editor prefs = getSharedPreferences(pName, Context.MODE_PRIVATE).edit();
			for (int i = 0; i < channels.size(); i++) {
				ChannelInfo channel = channels.get(i);
				String resId = channel.getName();
				 if (channel != null && channel.isHidden()) {
					selectedChannelIds += resId + ",";
					if (isSave) {
						prefs.putInt(pName + resId, 1);
					}
				} else {
					if (isSave) {
						prefs.putInt(pName + resId, 2);
					}
				}
			}
			prefs.commit();
		}
		// Drops the single trailing comma left by the loop.
		if (selectedChannelIds.endsWith(",")) {
			return selectedChannelIds.substring(0, selectedChannelIds.length() - 1);
		}
		return selectedChannelIds;
	}

	/**
	 * Writes the same 1/2 preference values as collectSelectedChannels, but returns the hidden
	 * ChannelInfo objects themselves. It returns null rather than an empty list when there are no
	 * channels.
	 */
	static ArrayList<ChannelInfo> getSelectedChannels(PyhChannelActivity activity) {
		if (activity.channels != null && activity.channels.size() > 0) {
			String pName = "PYH_TAB";
			SharedPreferences.Editor prefs = activity.getSharedPreferences(pName, Context.MODE_PRIVATE).edit();
			ArrayList<ChannelInfo> selected = new ArrayList<ChannelInfo>();
			for (int i = 0; i < activity.channels.size(); i++) {
				ChannelInfo channel = activity.channels.get(i);
				if (channel != null) {
					if (channel.isHidden()) {
						selected.add(channel);
						prefs.putInt(pName + channel.getName(), 1);
					} else {
						prefs.putInt(pName + channel.getName(), 2);
					}
				}
			}
			prefs.commit();
			return selected;
		}
		return null;
	}
	
	/**
	 * forceRefresh is true only on a reload after a result, and then the originalSelection
	 * snapshot from the first load is kept.
	 */
	private void loadChannels(boolean forceRefresh) {
		
		String pName = "PYH_TAB";
		String pNameFirst = "PYH_TAB_FIRST";
		
		
		channelSortMap = ChannelSortHelper.getChannelSortMap();
		NdStyleFormData formData = StyleFormCache.loadStyleForm(this);
		if (formData != null) {
			// Every StyleForm7 item becomes a channel. Its list index becomes its priority, and
			// its hidden flag is read from the stored preference, where only the value 1 means
			// hidden.
			for (FormEntity zone : formData.formList) {
				if (zone.dataItemList != null) {
					int itemNum = zone.dataItemList.size();
					boolean first = true;
					for (int i = 0; i < itemNum; i++) {
						FormEntity.StyleForm item = zone.dataItemList.get(i);
						if (item instanceof FormEntity.StyleForm7) {
							FormEntity.StyleForm7 tabItem = (FormEntity.StyleForm7) item;
							ChannelInfo channel = new ChannelInfo();
							channel.setName(tabItem.resID);
							channel.setId(tabItem.href);
							channel.setPriority(i);
							channel.setExtra(tabItem.img);
				
							channel.setHidden(getSharedPreferences(pName, Context.MODE_PRIVATE).getInt(pName + tabItem.resID , 0) == 1);
							ChannelSortHelper.parseChannelFields(channel, tabItem.caption);
							// The zone's first item always gets sort index 0. The others take
							// their stored order through ChannelSortHelper.
							if (i == 0) {
								channel.setSortIndex(0);
							} else {
								channel.setSortIndex(ChannelSortHelper.getSortOrder(channelSortMap, tabItem.resID, channel.isHidden()));
							}
							
					
							// a marked first tab of the zone is kept out of the list
							if(getSharedPreferences(pName, Context.MODE_PRIVATE).getBoolean(pNameFirst+tabItem.resID, false)
									&&first){
								firstTabResId=tabItem.resID;
					
							}else {
								channels.add(channel);
							}
							// first is reset per zone and cleared after the zone's first
							// StyleForm7. Only that item can be taken as firstTabResId; a later
							// zone that matches overwrites it.
							first = false;
						}
					}
				}
			}
		}


		// Uses ChannelInfo's natural ordering, which applies after sort indexes are assigned.
		Collections.sort(channels);
		ArrayList<ChannelInfo> items = channels;
		if (items != null) {
			channelAdapter = new ChannelAdapter(this,items);
			channelList.setAdapter(channelAdapter);
			if (!forceRefresh) {
				originalSelection = collectSelectedChannels(false);
			}
		}
		
		refreshConfirmState();
	
	}

	/**
	 * Request code 1 with RESULT_OK rebuilds the list from the cached form. Other results leave
	 * the current list as it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == android.app.Activity.RESULT_OK) {
			//clear the original channel data
			if (channels != null) {
				channels.clear();
			}
			if (channelAdapter != null) {
				// The adapter is told about the cleared list before loadChannels builds and
				// attaches a new adapter.
				channelAdapter.notifyDataSetChanged();
			}
			if (channelSortMap != null) {
				channelSortMap.clear();
			}
			loadChannels(true);
		}
	}
	
	/**
	 * The sort/edit button is enabled only while at least one channel is hidden.
	 */
	final void refreshConfirmState() {
		if (sortConfirmButton != null){			
			sortConfirmButton.setEnabled(checkHiddenChannel());
		

		}

	}

	private boolean checkHiddenChannel() {
		boolean hiddenChannel = false;
		if (channels != null && channels.size() > 0) {
			for (int i = 0; i < channels.size(); i++) {
				if (channels.get(i).isHidden()) {
					hiddenChannel = true;
					break;
				}
			}
		}
		return hiddenChannel;
	}
	/**
	 * Records the 1-based list position of each hidden channel under "PYH_CHANNEL_SORT". For [a
	 * hidden, b, c hidden] the map is {a:1, c:3}; positions of shown channels are not stored. The
	 * order is: save the sort map, then the selection, release the cover cache, then finish.
	 */
	final void finishAndSave() {
		if (channels != null && channels.size() > 0) {
			HashMap<String, Integer> sortOrders = new HashMap<String, Integer>();
			for (int i = 0; i < channels.size(); i++) {
				ChannelInfo channel = channels.get(i);
				if (channel != null && channel.isHidden()){
					sortOrders.put(channel.getName(), i + 1);
				}
			}
			ViewUtils.saveMap(sortOrders, "PYH_CHANNEL_SORT");
		}
		saveChannelSelection();
		if (pageStats != null) {
			pageStats.release();
		}
		finish();
	}
	@Override
	public boolean onFlingExitExcute() {
		finishAndSave();
		return true;
	}
	@Override
	protected void onDestroy() {
		// finishAndSave also releases this cache, so release can run here a second time.
		if (pageStats != null) {
			pageStats.release();
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// finishAndSave already calls finish, and the event is still passed to the superclass
			// afterwards.
			finishAndSave();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
