/*
 * Edits the signed-in user's nickname, gender and avatar. onCreate fills the form from ShuCheng's
 * personal data and shows a cached avatar or loads it asynchronously; Save starts disabled. Save
 * uploads through UserInfoUploadTask only when isChanged reports a difference from the nickname
 * and gender held at open; otherwise it just finishes. Leaving with changes opens the exit dialog
 * instead. Gender choice, avatar picking through AccountHelper and follow-up messages reach this
 * activity through listener, callback and UserEditHandler objects created with it.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.account.AccountCallback;
import com.pelnevex.book.zone.account.AccountHelper;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.netprotocol.NdPersonalData;

/**
 * @category 修改用户信息
 */
public class UserEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Ids for showDialog and onCreateDialog.
     */
    private final int genderDialogId = 0x01;
    private final int exitDialogId = 0x03;
    private final int genderArrayId = R.array.gender_choice_names;

    EditText nicknameEdit;

    TextView saveButton;

    TextView genderText;

    ImageView avatarView;

    private ImageView clearButton, genderArrow;

    private String avatarUrl, userId, originalNickname;

    ScreenSize avatarSize;

    /**
     * Gender at the moment the screen opened, after clamping; isChanged compares the current
     * selection with it.
     */
    int originalGender = -1;

    private int selectedGender = -1;

    private AccountHelper accountHelper;

    /**
     * Handed to UserInfoUploadTask on save; nothing in this class assigns it.
     */
    private Bitmap selectedAvatar;

    private DrawableLoader imageLoader;

    private NdPersonalData personalData;

    private TextView backButton;

    /**
     * Created in onCreate and passed to UserInfoUploadTask with the changes.
     */
    Intent resultIntent;
    
    private AccountCallback accountCallback = new AvatarLoadCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_user_details);
        TranslucentBarHelper.setupStatusBar(this);
        TranslucentBarHelper.setupStatusBar(findViewById(R.id.edit_title));

        resultIntent = new Intent();
        avatarSize = BitmapUtils.loadDefaultAvatar(R.drawable.mine_portrait);
        // The avatar target is the default portrait size minus 5 dp in each dimension; cached
        // avatars are scaled and cropped to it.
        avatarSize.height = avatarSize.height-ViewUtils.dpToPx(5.0F);
        avatarSize.width = avatarSize.width-ViewUtils.dpToPx(5.0F);
        imageLoader = new DrawableLoader();
        personalData = ShuCheng.getNdPersonalData();
        if (personalData != null) {
            avatarUrl = personalData.userHeadImgUrl;
            originalNickname = personalData.nickName;
            selectedGender = personalData.usexy.value;
        }
        userId = SessionManager.getCurrentUserId();
        accountHelper = new AccountHelper(this, accountCallback);
        View titleGroup = this.findViewById(R.id.edit_title);
        TextView titleText = (TextView) titleGroup.findViewById(R.id.mineTileText);
        titleText.setText(R.string.title_activity_edit);
        backButton = (TextView) titleGroup.findViewById(R.id.backButton);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        saveButton = (TextView) titleGroup.findViewById(R.id.navigationRight);
        saveButton.setWidth((int) getResources().getDimension(R.dimen.titlebar_right_width));
        saveButton.setHeight((int) getResources().getDimension(R.dimen.titlebar_right_height));
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(R.string.common_text_save);
        saveButton.setBackgroundResource(R.drawable.button_selector_96x45);
        saveButton.setTextColor(getResources().getColorStateList(R.color.confirm_feedback_text_color));
        saveButton.setOnClickListener(this);
        saveButton.setEnabled(false);

        nicknameEdit = (EditText) findViewById(R.id.edit_user_name);
        genderText = (TextView) findViewById(R.id.edit_user_gender);
        avatarView = (ImageView) findViewById(R.id.edit_user_portrait);

        // Values outside 0..2, including -1 when no personal data exists, become 0 before they
        // index the gender names.
        if (selectedGender > 2 || selectedGender < 0) {
            selectedGender = 0;
        }
        originalGender = selectedGender;
        String[] genders = getResources().getStringArray(genderArrayId);
        genderText.setText(genders[selectedGender]);

        clearButton = (ImageView) findViewById(R.id.edit_clean_name_history);

        if (imageLoader != null) {
            Drawable defDrawable = imageLoader.getDrawable2(avatarUrl);
            // A default drawable means the avatar is not cached, so it is fetched asynchronously.
            // Otherwise the cached bitmap is scaled to avatarSize and then cropped to the same
            // size.
            if (BitmapUtils.isDefaultDrawable(defDrawable)) {
                imageLoader.loadAsync(null, avatarUrl, 0, new AvatarPullCallback(this));
            } else {
                Bitmap bmp = ((BitmapDrawable) defDrawable).getBitmap();
                bmp = Bitmap.createScaledBitmap(bmp, avatarSize.width, avatarSize.height, true);
                bmp = BitmapUtils.cropBitmap(bmp, avatarSize.width, avatarSize.height);
                avatarView.setImageBitmap(bmp);
            }
        }

        genderArrow = (ImageView) findViewById(R.id.edit_user_gender_arraw);
        genderArrow.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        genderText.setOnClickListener(this);

        if (!TextUtils.isEmpty(originalNickname)) {
            nicknameEdit.setText(originalNickname);
            // Places the cursor after the existing nickname.
            nicknameEdit.setSelection(originalNickname.length());
        }
        nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));

    }

    /**
     * True when the nickname differs from the original or the current selection differs from
     * gender; callers pass originalGender. For example, original "A" with gender 1, input "A" and
     * selection 1 gives false.
     */
    final boolean isChanged(String nickname, int gender) {
        return !nickname.equals(originalNickname) || this.selectedGender != gender;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
        case R.id.backButton: {
            tryExit();
            break;
        }
        case R.id.navigationRight: {
            ViewUtils.hideKeyboard(this);
            String nickName = getInputNickname();
            // getInputNickname trims, so an input of only spaces also counts as empty and nothing
            // is uploaded.
            if ("".equals(nickName)) {
                ToastUtil.showToast(R.string.message_edit_empty_nickname, Toast.LENGTH_SHORT);
            } else {
                if (isChanged(nickName, this.originalGender)) {
                    new UserInfoUploadTask(this, resultIntent, selectedAvatar, nickName, originalGender).execute();
                } else {
                    finish();
                }
            }
            break;
        }
        case R.id.edit_user_portrait:
            if (accountHelper != null) {
                accountHelper.pickAvatar();
            }
            break;
        case R.id.edit_clean_name_history:
            nicknameEdit.setText("");
            break;
        case R.id.edit_user_gender:
            showDialog(genderDialogId);
            break;
        case R.id.edit_user_gender_arraw:
            showDialog(genderDialogId);
            break;
        default:
            break;
        }
    }

    final String getInputNickname() {
        return (nicknameEdit == null || nicknameEdit.getText() == null || nicknameEdit.getText().toString() == null) ? ""
                : nicknameEdit.getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (accountHelper != null) {
            // The result code is not forwarded; AccountHelper gets only the request code and data.
            accountHelper.onActivityResult(requestCode, data);
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // These are managed dialogs: the platform calls this once per id and reuses the dialog, so
        // the gender preselection reflects selectedGender when the dialog was first shown.
        AlertDialog2 dialog = null;
        switch (id) {
        case genderDialogId:
            dialog = new DialogBuilder(this).setTitle("性别").setSingleChoiceItems(genderArrayId, selectedGender, 
                    new GradeSelectListener(this)).setNegativeButton(R.string.gender_dialog_negative, new CancelClickListener(this)).create();
            break;
        case exitDialogId:
            dialog = new DialogBuilder(this).setTitle(R.string.common_text_exit).setMessage(R.string.message_edit_leave_without_saving)
                    .setPositiveButton(R.string.common_text_ok, new SaveClickListener(this))
                    .setNegativeButton(R.string.common_text_cancel, new DelayedRefreshClickListener(this)).create();
            break;
        default:
            break;
        }
        // Unknown ids yield null.
        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back is always consumed; tryExit decides between the exit dialog and finishing.
            tryExit();

            res = true;
            break;
        default:
            res = super.onKeyDown(keyCode, event);
            break;
        }
        return res;
    }

    /**
     * The keyboard is hidden before deciding, so it does not remain over the exit dialog or the
     * next screen.
     */
    private void tryExit() {
        ViewUtils.hideKeyboard(this);

        String nickName = getInputNickname();
        if (isChanged(nickName, this.originalGender)) {
            this.showDialog(exitDialogId);
        } else {
            this.finish();
        }
    }
    
    /**
     * Created with this activity; its messages are sent from other objects holding it.
     */
    Handler handler = new UserEditHandler(this);

}
