package com.pelnevex.book.setting.color;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.browser.compressfile.CompressFileExtractor;
import com.pelnevex.book.common.ServiceManager;
import com.pelnevex.book.common.view.RefreshGroup;
import com.pelnevex.book.download.DownloadCallback;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.download.DownloadManagerService;
import com.pelnevex.book.download.DownloadService;
import com.pelnevex.book.payment.PaymentEntity;
import com.pelnevex.book.setting.SettingManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The typeface list: the fonts on the device can be picked, the ones the content server offers
 * are downloaded (through the download service, with progress in their rows) and then picked.
 * The list loads ten more rows each time it is scrolled to its end.
 */
public class TypefaceActivity extends BaseActivity {
    /** A payment that waits for the list to be loaded again (after a login, action 7040). */
    static final class PendingPayment {
        private PaymentEntity entity;

        PaymentEntity getEntity() {
            return entity;
        }

        void set(PaymentEntity entity) {
            this.entity = entity;
        }

        void clear() {
            entity = null;
        }
    }

    TypefaceAdapter adapter;
    ListView listView;
    RefreshGroup refreshView;
    ArrayList<TypefaceEntity> typefaceList = new ArrayList<TypefaceEntity>();
    List<DownloadData> downloadList = new ArrayList<DownloadData>();
    int pageSize = 10;
    int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    long lastLoadTime;
    volatile boolean isRefreshing;
    boolean showDirectly;
    int paymentState;
    int pendingAction;
    final PendingPayment pendingPayment = new PendingPayment();
    DownloadService downloadService;

    final TypefaceHandler uiHandler = new TypefaceHandler(this);
    final View.OnClickListener clickListener = new ItemActionClickListener(this);
    final DownloadCallback downloadCallback = new DownloadProgressListener(this);
    private final DownloadServiceCallback downloadConnection = new DownloadServiceCallback(this);
    private boolean finishAtOnce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAtOnce = getIntent().getBooleanExtra("need_finish_at_once", true);
        showDirectly = getIntent().getBooleanExtra("show_directly", false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        Button back = new Button(this);
        back.setText(android.R.string.cancel);
        back.setOnClickListener(new CancelClickListener(this));
        titleBar.addView(back);
        TextView title = new TextView(this);
        title.setText(R.string.typeface_download_dialog_set_title);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(titleBar);
        // The Wi-Fi transfer button, a row of its own under the title bar, its hint whole.
        if (getIntent().getBooleanExtra("need_show_wifibtn", true)) {
            Button wifi = new Button(this);
            wifi.setText(R.string.filetransfer_guide_hint);
            wifi.setOnClickListener(new FontDownloadClickListener(this));
            root.addView(wifi, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        refreshView = new RefreshGroup(this);
        listView = new ListView(this);
        refreshView.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(refreshView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        adapter = new TypefaceAdapter(this);
        adapter.setItemClickListener(clickListener);
        adapter.setEntities(typefaceList);
        adapter.setPageSize(pageSize);
        adapter.setHasLoadMore(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));

        ServiceManager.getInstance().startAndBindService(getApplicationContext(), DownloadManagerService.class,
                downloadConnection);
        uiHandler.sendEmptyMessage(1000);
    }

    @Override
    protected void onDestroy() {
        ServiceManager.getInstance().unbindService(getApplicationContext(), DownloadManagerService.class,
                downloadConnection, false);
        super.onDestroy();
    }

    /** Loads the list again, at its current length. */
    final void reloadList() {
        uiHandler.sendEmptyMessage(1000);
    }

    /** Picks a font on the device, or starts the download or purchase of one from the server. */
    final void doPayment(TypefaceEntity entity) {
        if (entity == null) {
            return;
        }
        pendingPayment.set(entity);
        new PaymentCallback(this, this, entity).startPayment();
    }

    /** A row or its radio button: a usable font is picked. */
    final void doPreview(View view) {
        Object tag = view.getTag();
        if (tag instanceof TypefaceEntity) {
            TypefaceEntity entity = (TypefaceEntity) tag;
            if (entity.getType() != 2 && entity.getStatus() == 1) {
                select(entity);
            }
        }
    }

    /**
     * The payment flow is through: a font that is there is picked; one whose download started is
     * shown with its progress.
     */
    final void doPurchase(PaymentEntity entity, boolean downloading) {
        pendingPayment.clear();
        if (downloading) {
            reloadList();
        } else if (entity instanceof TypefaceEntity) {
            select((TypefaceEntity) entity);
        }
    }

    private void select(TypefaceEntity entity) {
        SettingManager.getInstance().setTypeface(entity.getName(), entity.getPath());
        adapter.notifyDataSetChanged();
        if (finishAtOnce) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /** A font pack finished downloading: it is unpacked into the font folder and listed. */
    public final void handleDownload(DownloadData data) {
        if (data != null && data.getBookName() != null && new File(data.getBookName()).exists()) {
            CompressFileExtractor.extract(data.getBookName(), TypefaceUtils.fontDir, data.getVersion());
            TypefaceUtils.resetTypeface();
        }
        reloadList();
    }

    /** The action that waited for the list (a login's) is done. */
    final void handlePendingAction() {
        pendingAction = 0;
    }

    /** The whole list is shown at once: it scrolls to the font in use. */
    final void onDirectListShown() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                String name = SettingManager.getInstance().getTypefaceName();
                for (int i = 0; i < typefaceList.size(); i++) {
                    if (typefaceList.get(i).getName().equals(name)) {
                        listView.setSelection(i);
                        break;
                    }
                }
            }
        });
    }
}
