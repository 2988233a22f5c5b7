/*
 * Shows and edits the signed-in user's profile (avatar, nickname, gender and phone), first filling
 * the views from stored user preferences. Nickname and gender edits go through updateAccount,
 * whose LoginModel reply (request 10002) refreshes the views and is written back with UserPrefs. A
 * new avatar goes through several steps: the camera or the gallery, then a crop activity, then
 * saveAvatar writes the bitmap to a local JPEG, which is uploaded as a file (request 10001). The
 * picture name the server returns is then sent to the account endpoint (request 10003), and only
 * that reply stores and shows the new picture. Network replies arrive through handleResult and
 * handleFailure, keyed by these request codes.
 */
package com.kuaishou.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kuaishou.application.KSApplication;
import com.kuaishou.client.R;
import com.kuaishou.model.AvatrModel;
import com.kuaishou.model.LoginModel;
import com.kuaishou.net.HttpManager;
import com.kuaishou.parser.LoginParser;
import com.kuaishou.parser.AvatarParser;
import com.kuaishou.util.DialUtils;
import com.kuaishou.util.FileUtils;
import com.kuaishou.util.Logger;
import com.kuaishou.util.MediaUtil;
import com.kuaishou.util.PrefsUtil;
import com.kuaishou.util.UserPrefs;
import com.kuaishou.view.common.customimageview.CustomImageView;
import com.kuaishou.view.common.dialog.ButtonListDialog;
import com.kuaishou.view.custom.image.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {
    private View titleLeftView;
    private View backView;
    private CustomImageView avatarView;
    TextView nicknameView;
    private TextView sexView;
    private TextView phoneView;
    private View avatarRow;
    private View nicknameRow;
    private View sexRow;
    private View phoneRow;
    private ImageLoader imageLoader;
    private String userId;
    private String token;
    /**
     * Current gender as 0 or 1; a nickname change sends this value too, so the stored gender is
     * resent unchanged.
     */
    int sex;
    private AlertDialog alertDialog;
    /**
     * 选取图片
     */
    private final static int SELECT_IMAGE = 0;
    /**
     * 拍照
     */
    private static final int TAKE_PHOTO = 1;
    /**
     * 裁剪
     */
    private static final int PHOTO_RESULT = 2;
    /**
     * Path of the photo being turned into an avatar: either the camera's target file or the chosen
     * gallery file; the TAKE_PHOTO result reads it back to start cropping.
     */
    private String photoPath;
    private EditText nicknameEditText;
    private Dialog nicknameDialog;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The camera app can run long enough for this activity to be destroyed and recreated, so
        // the pending path is kept in the bundle and restored in onRestoreInstanceState; without
        // it the TAKE_PHOTO result would have no path to crop.
        if (!TextUtils.isEmpty(photoPath)) {
            outState.putString("mPhotoPath", photoPath);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        photoPath = savedInstanceState.getString("mPhotoPath");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Writes the cropped bitmap as a quality-100 JPEG to a fixed Avatar.jpg under the storage
     * path, replacing any earlier one, and returns that path; returns null when the file cannot be
     * opened or the flush and close fail, and the caller then skips the upload.
     */
    private String saveAvatar(Bitmap photo) {
        String imagePath = FileUtils.getStoragePath() + "Avatar.jpg";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imagePath);
            photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return imagePath;
    }

    private void cropImage(Uri imageUri) {
        // PHOTO_RESULT is the request code, so the cropped image comes back through
        // onActivityResult to be saved and uploaded.
        DialUtils.cropImage(MyAccountActivity.this, imageUri, 1, 1, 200, 200, PHOTO_RESULT);
    }

    /**
     * Second avatar step: after the file upload (request 10001) returns a picture name, this
     * records it on the account; its reply arrives as request 10003.
     */
    private void uploadAvatar(String avatarName) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("userId", userId);
        params.put("pic", avatarName);
        String url = "https://api.service.example:8088/common/account/uploadUserPic.htm";
        HttpManager.getInstance().requestJson(url, params, 10003, serviceHandler,
                        new AvatarParser(), getApplicationContext()
        );
    }

    /**
     * Sends the whole account record, so a nickname and a gender are both needed even when only
     * one changes. Empty userId or token are reloaded from preferences first; userId goes under
     * both userId and Id, and the phone comes from preferences, not from the view. The reply is
     * parsed as a LoginModel under request 10002.
     */
    void updateAccount(String nickname, String sex) {
        if (TextUtils.isEmpty(userId)) {
            userId = PrefsUtil.getUserString(MyAccountActivity.this, "user_id");
        }
        if (TextUtils.isEmpty(token)) {
            token = PrefsUtil.getUserString(MyAccountActivity.this, "token");
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("userId", userId);
        params.put("Id", userId);
        params.put("nickName", nickname);
        params.put("sex", sex);
        params.put("mobile", PrefsUtil.getUserString(MyAccountActivity.this, "phone"));
        LoginParser parser = new LoginParser();
        String url = "https://api.service.example:8088/common/account/updateUserAccount.htm";
        HttpManager.getInstance().requestJson(url, params, 10002, serviceHandler, parser,
                        getApplicationContext()
        );
    }

    /**
     * Fills the views from stored preferences only; no request is made.
     */
    private void refreshUserInfo() {
        String nickname = PrefsUtil.getUserString(MyAccountActivity.this, "nickname");
        if (!TextUtils.isEmpty(nickname)) {
            nicknameView.setText(nickname);
        } else {
            nicknameView.setText(R.string.not_set_username);
        }
        String pic = PrefsUtil.getUserString(MyAccountActivity.this, "avator_pic");
        // The default picture is set first, so it stays when no avatar is stored and shows until
        // the loader finishes.
        avatarView.setImageResource(R.drawable.default_user_small);
        if (!TextUtils.isEmpty(pic)) {
            ImageLoader.with(MyAccountActivity.this).display(pic, avatarView, true);
        }
        String gender = PrefsUtil.getUserString(MyAccountActivity.this, "sex");
        // Only a stored "1" gives man and sex 1. A stored "0" shows women and leaves sex at its
        // current value (0 on first load), and an empty value shows women and sets sex to 0.
        if (!TextUtils.isEmpty(gender) && Integer.parseInt(gender) == 1) {
            sexView.setText(R.string.man);
            sex = 1;
        } else if (!TextUtils.isEmpty(gender) && Integer.parseInt(gender) == 0) {
            sexView.setText(R.string.women);
        } else {
            sexView.setText(R.string.women);
            sex = 0;
        }
        String phone = PrefsUtil.getUserString(MyAccountActivity.this, "phone");
        phoneView.setText(phone);
    }

    private void showAvatarPicker() {
        // Offers two entries, upload pictures and local upload; what each one does is decided in
        // MyAccountItemClickListener.
        ButtonListDialog dialog = new ButtonListDialog(MyAccountActivity.this);
        dialog.setTitleRes(R.string.select_avatar);
        dialog.setItems(new String[] {getString(R.string.upload_pictures), getString(R.string.local_upload)});
        dialog.setItemClickListener(new MyAccountItemClickListener(this));
        dialog.show();
    }

    private void showSexPicker() {
        ButtonListDialog dialog = new ButtonListDialog(MyAccountActivity.this);
        dialog.setTitleRes(R.string.sex_selection);
        dialog.setItems(new String[] {getString(R.string.women), getString(R.string.man)});
        dialog.setItemClickListener(new MyAccountSelectListener(this));
        dialog.show();
    }

    private void showNicknameDialog() {
        // A new layout, dialog and EditText are built on every open, replacing the fields; the OK
        // and cancel views report to this activity's onClick.
        LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.nickname_dialog, null);
        nicknameDialog = new Dialog(this, R.style.myDialogTheme);
        nicknameEditText = (EditText) dialogLayout.findViewById(R.id.nickname_et_name);
        dialogLayout.findViewById(R.id.nickname_tv_ok).setOnClickListener(this);
        dialogLayout.findViewById(R.id.nickname_tv_cancel).setOnClickListener(this);
        nicknameDialog.setContentView(dialogLayout);
        nicknameDialog.show();
    }

    /**
     * 拍照
     */
    final void takePhoto() {
        // 获取存放照片的路径
        photoPath = FileUtils.buildFilePath(System.currentTimeMillis() + ".jpg");
        // A null path from buildFilePath is treated as storage being unavailable, and the user is
        // asked to check the SD card.
        if (photoPath != null) {
            DialUtils.capturePhoto(MyAccountActivity.this, photoPath, TAKE_PHOTO);
        } else {
            KSApplication.getInstance().showToast("读取SD卡失败.请检查SD卡是否安装");
        }
    }

    /**
     * 从相册选照片
     */
    final void pickFromGallery() {
        DialUtils.pickImage(MyAccountActivity.this, SELECT_IMAGE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_account;
    }

    @Override
    protected void handleResult(int whatRequest, Object result) {
        super.handleResult(whatRequest, result);
        LoginModel loginModel;
        // Codes 1000 and 10002 both carry a LoginModel. Code 10001 is the avatar file upload, and
        // 10003 is the account update with the uploaded name.
        switch (whatRequest) {
            case 1000:
            case 10002:
                loginModel = (LoginModel) result;
                avatarView.setBackgroundResource(R.drawable.default_user_big);
                nicknameView.setText(loginModel.userInfo.nickName);
                sex = loginModel.userInfo.sex;
                // Sex values other than 0 and 1 still set the field but leave the text unchanged.
                if (loginModel.userInfo.sex == 1) {
                    sexView.setText(R.string.man);
                } else if (loginModel.userInfo.sex == 0) {
                    sexView.setText(R.string.women);
                }
                phoneView.setText(loginModel.userInfo.mobile);
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                if (nicknameDialog != null && nicknameDialog.isShowing()) {
                    nicknameDialog.dismiss();
                }
                // Saving the returned user keeps preferences in step, so refreshUserInfo shows
                // these values on the next load.
                UserPrefs.saveUser(MyAccountActivity.this, loginModel.userInfo);
                break;
            case 10001:
                AvatrModel uploadedAvatar = (AvatrModel) result;
                Logger.debug("getDataSuccess####avatrModel:" + uploadedAvatar.toString());
                // Starts the second avatar step, sending the uploaded picture name to the account
                // endpoint.
                uploadAvatar(uploadedAvatar.getPic());
                break;
            case 10003:
                AvatrModel savedAvatar = (AvatrModel) result;
                Logger.debug("getDataSuccess####avatrModel:" + savedAvatar.toString());
                // Stored under the avator_pic key that refreshUserInfo reads.
                PrefsUtil.putUserString(MyAccountActivity.this, "avator_pic", savedAvatar.getPic());
                imageLoader.display(savedAvatar.getPic(), avatarView, true);
                KSApplication.getInstance().showToast(getString(R.string.update_success));
                break;
        }
    }

    @Override
    public void initViews() {
        // Caches the credentials used by the upload and update requests before the views are
        // filled.
        userId = PrefsUtil.getUserString(MyAccountActivity.this, "user_id");
        token = PrefsUtil.getUserString(MyAccountActivity.this, "token");

        avatarView = (CustomImageView) findViewById(R.id.my_account_ci_avatar);
        nicknameView = (TextView) findViewById(R.id.my_account_tv_nickname);
        sexView = (TextView) findViewById(R.id.my_account_tv_sex);
        phoneView = (TextView) findViewById(R.id.my_account_tv_phone);
        avatarRow = findViewById(R.id.my_account_rl_avatar);
        nicknameRow = findViewById(R.id.my_account_rl_nickname);
        sexRow = findViewById(R.id.my_account_rl_sex);
        phoneRow = findViewById(R.id.my_account_rl_phone);

        imageLoader = ImageLoader.with(this);

        refreshUserInfo();
    }

    @Override
    protected void handleFailure(int whatRequest, Object result) {
        super.handleFailure(whatRequest, result);
        // Only the file upload and the account update show a message; a failed 10003 gets only the
        // base class handling.
        switch (whatRequest) {
            case 10001:
                KSApplication.getInstance().showToast("更新失败！");
                break;
            case 10002:
                KSApplication.getInstance().showToast("更新信息失败失败！");
                break;
        }

    }

    @Override
    public void initListeners() {
        titleLeftView.setOnClickListener(this);
        backView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        sexView.setOnClickListener(this);
        phoneView.setOnClickListener(this);

        avatarRow.setOnClickListener(this);
        nicknameRow.setOnClickListener(this);
        sexRow.setOnClickListener(this);
        phoneRow.setOnClickListener(this);
    }

    @Override
    protected void initTitleViews() {
        titleLeftView = findViewById(R.id.title_rl_left);
        backView = findViewById(R.id.title_tv_left);
        backView.setBackgroundResource(R.drawable.title_back);
        TextView titleName = (TextView) findViewById(R.id.title_tv_name);
        titleName.setText(R.string.title_activity_my_account);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop activity falls through with nothing done.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_IMAGE:
                    // A gallery pick is resolved to a file path, which must exist and be an image
                    // before cropping; photoPath is replaced only when both checks pass.
                    String path = MediaUtil.getRealPath(getContentResolver(), data.getData());
                    if (FileUtils.fileExists(path)) {
                        if (FileUtils.isImageFile(path)) {
                            photoPath = path;
                            cropImage(Uri.fromFile(new File(photoPath)));
                        } else {
                            KSApplication.getInstance().showToast("请选择图片类型");
                        }
                    } else {
                        KSApplication.getInstance().showToast("文件不存在");
                    }
                    break;
                case TAKE_PHOTO:
                    // takePhoto told the camera to write to photoPath, so that file is the one
                    // cropped.
                    cropImage(Uri.fromFile(new File(photoPath)));
                    break;
                case PHOTO_RESULT: {
                    // The crop activity returns the image as a bitmap in the data extra rather
                    // than as a file.
                    Bitmap photo = data.getExtras().getParcelable("data");
                    String avatarName = saveAvatar(photo);
                    if (avatarName != null) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("pic", avatarName);
                        File avatarFile = new File(avatarName);
                        String url = "https://api.service.example:8088/fileUplad/customPic.htm";
                        HttpManager.getInstance().uploadFile(url, params, avatarFile, 10001, serviceHandler,
                                new AvatarParser(), getApplicationContext()
                        );
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Row clicks open the matching editor. The nickname dialog's OK and cancel also arrive
        // here, because showNicknameDialog registers this activity on them.
        switch (v.getId()) {
            case R.id.title_rl_left:
            case R.id.title_tv_left:
                this.goBack();
                break;
            case R.id.my_account_rl_avatar:
                showAvatarPicker();
                break;
            case R.id.my_account_rl_nickname:
                showNicknameDialog();
                break;
            case R.id.my_account_rl_sex:
                showSexPicker();
                break;
            case R.id.nickname_tv_cancel:
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                if (nicknameDialog != null && nicknameDialog.isShowing()) {
                    nicknameDialog.dismiss();
                }
                break;
            case R.id.nickname_tv_ok:
                // Surrounding spaces are trimmed before the length check, so "  Tom  " counts as 3
                // characters and passes. An all-space entry becomes empty and is refused, as is
                // anything over 10 characters. The dialog stays open until the 10002 reply
                // dismisses it.
                String name = nicknameEditText.getText().toString().trim();
                if (name.length() > 0 && name.length() <= 10) {
                    updateAccount(name, String.valueOf(sex));
                } else {
                    KSApplication.getInstance().showToast("昵称应为1-10的字符！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
