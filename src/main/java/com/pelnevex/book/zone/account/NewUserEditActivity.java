/*
 * Shows the profile editor with avatar, nickname and gender rows. onCreate reads the cached
 * personal data, sizes the avatar area, and shows the avatar from the loader's cache or loads it
 * asynchronously through a callback. Avatar changes go through AccountHelper, which receives
 * activity results and reports through the bitmap callback. EditNameActivity updates the nickname
 * row through setNickName. Gender is picked in a single-choice dialog and committed from
 * pendingGender when onGenderSaved runs.
 */
package com.pelnevex.book.zone.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.personal.MetaDetailActivity;
import com.pelnevex.netprotocol.NdPersonalData;

/**
 * 
 * 功能: 编辑用户资料
 */
public class NewUserEditActivity extends BaseActivity {
    
    ImageView avatarView;
    
    /** 头像尺寸 */
    ScreenSize avatarSize;
        
    /** 请求数据 */
    private DataPullover requestHelper;
    
    /** 图片加载器 */
    private DrawableLoader imageLoader;
    
    /** 照片地址 */
    private String headUrl = "";
    
    /** 昵称 */
    private String nickName = "";
    
    /** 更换头像帮助类 */
    AccountHelper avatarUploader;
    
    /** 头像更换回调接口 */
    private AccountCallback uploadListener = new NewUserEditBitmapCallback(this);
    
    /**
     * The committed gender, used as an index into the zone_gender array and as the dialog's
     * preselected item. onCreate keeps it within 0..2.
     */
    int gender = 0;
    /**
     * Candidate gender, copied into gender only by onGenderSaved.
     */
    int pendingGender = 0;
    
    private View nickLayout;
    
    private TextView nickView;
    
    private View sexLayout;
    
    private TextView sexView;
    
    private View avatarLayout;
    
    /** 
     * 功能: 监听类
     */
    private View.OnClickListener clickListener = new NewUserEditClickListener(this);
    
    /** 
     * 功能: onCreate
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.zone_account_new_edit);
        
        // 网络访问器
        requestHelper = new DataPullover();
        
        // 图片加载器
        imageLoader = new DrawableLoader();
        
        // 读取个人资料
        NdPersonalData personalData = ShuCheng.getNdPersonalData();
        if (personalData != null) {
            headUrl = personalData.userHeadImgUrl;
            nickName = personalData.nickName;
            gender = personalData.usexy.value;
            // Clamped because gender indexes the zone_gender array below; for example, a stored 3
            // becomes 0.
            if (gender > 2 || gender < 0) {
                gender = 0;
            }
        }
       
        // 计算图片区域尺寸
        avatarSize = BitmapUtils.getDrawableSize(R.drawable.login_head_icon);
        // The target is 5 dp smaller than the default head icon in each dimension. For example, a
        // 120x120 px icon on a screen where 5 dp equals 10 px gives 110x110.
        avatarSize.height = avatarSize.height - ViewUtils.dipToPx(5.0F);
        avatarSize.width = avatarSize.width - ViewUtils.dipToPx(5.0F);
        
        // 更换头像帮助类
        avatarUploader = new AccountHelper(this, uploadListener);
        
        // 标题
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getResources().getString(R.string.zone_account_info));
        
        // 返回按钮
        View back = (TextView) findViewById(R.id.tv_back);
        back.setOnClickListener(clickListener);
        
        // 头像
        avatarLayout = findViewById(R.id.icon_layout);
        avatarLayout.setOnClickListener(clickListener);
        avatarView = (ImageView) findViewById(R.id.icon_view);
        SkinManager.getInstance().applyImageSkin(avatarView, 16, false);
        if (imageLoader != null) {
        	Drawable avatar = imageLoader.getDrawable2(headUrl);
	        // An empty cached drawable starts an async load whose result goes to
	        // NewUserEditDrawableCallback; otherwise the cached image is shown at once.
	        if (BitmapUtils.isEmptyDrawable(avatar)) {
	            imageLoader.loadAsync(null, headUrl, 0, new NewUserEditDrawableCallback(this));
	        } else {
                // The cast requires the cached drawable to be a BitmapDrawable. It is scaled with
                // filtering to the target size and then clipped to that same size.
                Bitmap bitmap = Bitmap.createScaledBitmap(
                        ((BitmapDrawable) avatar).getBitmap(),
                        avatarSize.width, avatarSize.height, true);
                Bitmap targetBitmap = BitmapUtils.clipBitmap(bitmap, avatarSize.width, avatarSize.height);
                avatarView.setImageBitmap(targetBitmap);
	        }
        }
        
        nickLayout = findViewById(R.id.nick_name_layout);
        nickLayout.setOnClickListener(clickListener);
        nickView = (TextView) findViewById(R.id.nick_name);
        nickView.setText(nickName);
        
        sexLayout = findViewById(R.id.sex_layout);
        sexLayout.setOnClickListener(clickListener);
        sexView = (TextView) findViewById(R.id.sex);
        // The array must hold at least three entries, since gender may be 2.
        sexView.setText(getResources().getStringArray(R.array.zone_gender)[gender]);
    }
    
    @Override
    protected void onDestroy() {
        
        // 网络访问器
        if (requestHelper != null) {
            requestHelper.cancelAll();
            requestHelper = null;
        }
        
        // 图片加载器
        if (imageLoader != null) {
            // Pending loads, the cache and the registration are all released before the loader is
            // dropped.
            imageLoader.clearPending();
            imageLoader.clearCache();
            imageLoader.unregister();
            imageLoader = null;
        }
        
        super.onDestroy();
    }
    
    /** 
     * 功能: 处理Activity的结果
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        
        super.onActivityResult(requestCode, resultCode, data);
        
        if(avatarUploader != null) {
            // Each result is forwarded with its request code and data, but without the result
            // code.
            avatarUploader.onActivityResult(requestCode, data);
        }
    }    
    
    /** 
     * 功能: 性别设置完成
     */    
    public final void onGenderSaved() {

        ToastUtil.show(R.string.userEdit_sex_changed, Toast.LENGTH_SHORT);
        
        // 同步刷新菜单
        ShuCheng.refreshSlideMenuStatic();

        // 同步刷新自身状态
        BaseActivity activity = ActivityStack.getInstance().findActivity(new NewUserEditMetaDetailFilter(this));
        if (activity != null && activity instanceof MetaDetailActivity) {
            ((MetaDetailActivity) activity).doRefresh();
        }
        
        // The pending choice becomes the committed gender only after the save reports success, and
        // the label is redrawn from it.
        gender = pendingGender;
        if(sexView != null) {
            sexView.setText(getResources().getStringArray(R.array.zone_gender)[gender]);
        }
    }
    
    /** 
     * 功能: 设置昵称
     *
     * @param name
     */    
    public final void setNickName(String name) {
        // Called from EditNameActivity.onSaveSuccess with the uploaded name; the null check covers
        // a call before onCreate has set the view.
        if(nickView != null) {
            nickView.setText(name);
        }
    }
    
    /**
     * 功能: 弹出性别选择框
     */
    void showGenderDialog() {
        // The current gender is preselected. A choice goes to GradeSelectListener, and cancel goes
        // to CancelClickListener.
        new DialogBuilder(this).setTitle("\u6027\u522b")
                .setSingleChoiceItems(R.array.zone_gender, gender, new GradeSelectListener(this))
                .setNegativeButton(R.string.common_cancel, new CancelClickListener(this)).show();
    }
}
