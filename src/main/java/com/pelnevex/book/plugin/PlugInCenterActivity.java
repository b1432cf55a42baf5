/*
 * Lists plug-ins inside a pull-to-refresh group. onCreate wires the title bar, back button and
 * refresh listener, then loadPlugIns starts a PlugInCenterLoadThread. The static helpers
 * showPlugInList and showLoadError take the activity as an argument and either build the ListView
 * from the plugIns field or show the error page. onResume re-checks each listed plug-in's install
 * state and redraws the list, and finish and the back key both end any loading or header refresh
 * in progress.
 */
package com.pelnevex.book.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.ActivityType;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.zone.personal.MetaRefreshGroup;
import com.pelnevex.netprotocol.NdPlugInData;

import java.util.ArrayList;

public class PlugInCenterActivity extends BaseActivity {
    /**
     * Created in the constructor; showPlugInList sends it message 1300 before building the list.
     */
    Handler handler;
    private android.view.View.OnClickListener backClickListener;
    android.widget.AdapterView.OnItemClickListener itemClickListener;
    ListView listView;
    /**
     * Null until showPlugInList runs; onResume checks it before refreshing.
     */
    PlugInListAdapter adapter;
    MetaRefreshGroup refreshGroup;
    /**
     * Plug-in entries shown in the list; onResume updates each entry's used flag in place.
     */
    ArrayList<NdPlugInData.PlugInData> plugIns;
    NdPlugInData plugInData;

    /**
     * The handler and listeners are built here, before onCreate, so they already exist when the
     * views are wired.
     */
    public PlugInCenterActivity() {
        handler = new PlugInCenterHandler(this);
        backClickListener = new PlugInCenterClickListener(this);
        itemClickListener = new PlugInCenterItemClickListener(this);
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.plugin_center;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window feature is requested before setContentView, which Android requires.
        requestWindowFeature(1);
        setContentView(0x7f0300a5);
        TranslucentBarHelper.init(this);
        TranslucentBarHelper.fitTitleBar(findViewById(R.id.top));
        TranslucentBarHelper.fitContentView(findViewById(R.id.refreshGroup));
        ((TextView) findViewById(R.id.name_label)).setText(0x7f0a025a);
        findViewById(R.id.common_back).setOnClickListener(backClickListener);
        refreshGroup = (MetaRefreshGroup) findViewById(R.id.refreshGroup);
        refreshGroup.setMode(3);
        refreshGroup.hideErrorPage();
        refreshGroup.setOnHeaderViewRefreshListener(new PlugInCenterRefreshListener(this));
        // Loading starts last, after every view that the result helpers touch has been found.
        loadPlugIns();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the refresh when the list is null or empty, or when showPlugInList has not yet
        // created the adapter.
        if (plugIns != null && !plugIns.isEmpty() && plugIns.size() > 0 && adapter != null) {
            int i = 0;
            // Marks each entry as used when PlugInFileHelper reports it installed, and only after
            // the last entry passes the list back to the adapter and redraws. For three plug-ins,
            // i runs 0, 1, 2, then at i = 3 the adapter is updated and the method returns.
            do {
                if (i >= plugIns.size()) {
                    adapter.setItems(plugIns);
                    adapter.notifyDataSetChanged();
                    return;
                }
                boolean installed = PlugInFileHelper.isInstalled(plugIns.get(i));
                plugIns.get(i).setUsed(installed);
                i++;
            } while (true);
        }
    }

    @Override
    public void onSkinChanged(boolean isAfterSystemSwitch) {
        super.onSkinChanged(isAfterSystemSwitch);
    }

    @Override
    public void finish() {
        // Ends the loading animation and any pending header refresh so the group is not left
        // refreshing when the activity closes.
        if (refreshGroup != null) {
            refreshGroup.hideLoadingView();
            refreshGroup.doHeaderViewRefreshComplete();
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the same loading state as finish, then falls through to the default key
        // handling, so the key is not consumed here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (refreshGroup != null) {
                    refreshGroup.hideLoadingView();
                    refreshGroup.doHeaderViewRefreshComplete();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
    }

    /**
     * Runs the load on a separate thread, so onCreate returns without waiting for it.
     */
    final void loadPlugIns() {
        (new PlugInCenterLoadThread(this)).start();
    }

    /**
     * Hides the list, completes any header refresh, hides the loading and error views and then
     * shows the full error page.
     */
    static void showLoadError(PlugInCenterActivity activity) {
        activity.findViewById(R.id.lv_more).setVisibility(View.GONE);
        if (activity.refreshGroup != null) {
            activity.refreshGroup.doHeaderViewRefreshComplete();
            activity.refreshGroup.hideLoadingView();
            activity.refreshGroup.hideErrorView();
            activity.refreshGroup.showErrorPage();
        }
    }

    /**
     * A new adapter is created on each call and replaces any earlier one; message 1300 is sent to
     * the handler first.
     */
    static void showPlugInList(PlugInCenterActivity activity) {
        activity.handler.sendEmptyMessage(1300);
        activity.adapter = new PlugInListAdapter(activity);
        activity.adapter.setItems(activity.plugIns);
        activity.listView = (ListView) activity.findViewById(R.id.lv_more);
        activity.listView.setVisibility(View.VISIBLE);
        // The transparent cache hint, selector and divider, together with zero divider height and
        // fading edge, remove the default list decorations.
        activity.listView.setCacheColorHint(activity.getResources().getColor(R.color.transparent));
        activity.listView.setSelector(activity.getResources().getDrawable(R.color.transparent));
        activity.listView.setDivider(activity.getResources().getDrawable(R.color.transparent));
        activity.listView.setDividerHeight(0);
        activity.listView.setFooterDividersEnabled(true);
        activity.listView.setFadingEdgeLength(0);
        activity.listView.setOnItemClickListener(activity.itemClickListener);
        activity.listView.setAdapter(activity.adapter);
    }
}
