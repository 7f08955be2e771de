/*
 * Shows the signed-in member's settings screen: a circular profile photo, a masked ID, email and
 * mobile, a profile-incomplete marker and a screenshot switch, all read from the LoginManager
 * singleton. Taps on rows open sub-screens through FragmentActivityBase with request code 3, and
 * onActivityResult refreshes the masked fields or routes to home from the result codes they
 * return. Photo changes go from the photo dialog through permission checks to the camera or album,
 * then through JPEG compression and Base64 to an upload call. getResponse handles each API reply,
 * and the changePhoto and changeInfo flags decide how goBack leaves the screen.
 */
package com.torvovo.etaggo.ui.settings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.home.LauncherFragment;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MySettingFragment extends FragmentBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request codes for onActivityResult; the permission codes below are matched separately in
     * onRequestPermissionsResult, so the two groups cannot collide.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_OPEN_ALBUM = 2;
    private static final int REQUEST_CAMERA_PERMISSION = 1001;
    private static final int REQUEST_READ_EXTERNAL_STORAGE = 1002;

    private ImageView photoIv, idArrow, memberTip;
    private TextView userIdText, idSetting, email, phone;
    private Switch mSwitch;
    private ConstraintLayout idLayout, phoneLayout, emailLayout, deleteAccLayout, editLayout, pwSettingLayout;
    private Button signOutBtn;
    /**
     * Local copies of the LoginManager values, read on view creation and refreshed after an ID is
     * added.
     */
    private String updateId, updateEmail, updatePhone;
    /**
     * Holds the picked or captured bitmap until the upload reply arrives, so getResponse can show
     * it without downloading it again.
     */
    private Bitmap imageBitmap;
    /**
     * Set when the photo or profile data changed here; goBack then returns to home with a result
     * code instead of a plain back press.
     */
    private boolean changePhoto = false, changeInfo = false;
    private GreenAlertDialog dialog = null;
    private MyPhotoDialog photoDialog = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_setting, container, false);
        // setText on the mail and phone rows runs only for non-empty values, because the mask
        // helpers index into the string and would throw on short input.
        AnalyticsUtil.getInstance(mContext).setLogScreenView("MineSettingPage");

        photoIv = view.findViewById(R.id.my_setting_photo_iv);
        userIdText = view.findViewById(R.id.my_setting_id);
        idSetting = view.findViewById(R.id.my_setting_id_setting);
        idLayout = view.findViewById(R.id.my_setting_id_layout);
        idArrow = view.findViewById(R.id.my_setting_id_arrow);
        email = view.findViewById(R.id.my_setting_email);
        phone = view.findViewById(R.id.my_setting_phone);
        phoneLayout = view.findViewById(R.id.my_setting_phone_layout);
        emailLayout = view.findViewById(R.id.my_setting_email_layout);
        memberTip = view.findViewById(R.id.my_setting_edit_tip);
        editLayout = view.findViewById(R.id.my_setting_edit_layout);
        pwSettingLayout = view.findViewById(R.id.my_setting_pw_setting_layout);
        deleteAccLayout = view.findViewById(R.id.my_setting_delete_acc_layout);
        mSwitch = view.findViewById(R.id.my_setting_screen_shot_sw);
        signOutBtn = view.findViewById(R.id.my_setting_sign_out_btn);

        //照片：有無大頭照
        loadCircleImage(LoginManager.getInstance().getPhotoUrl());
        // Upper-casing happens before masking, so the shown ID always has capital letters whatever
        // case is stored.
        updateId = LoginManager.getInstance().getUserName().toUpperCase();
        updateEmail = LoginManager.getInstance().getEmail();
        updatePhone = LoginManager.getInstance().getMobile();
        userIdShow(updateId);
        if (!updateEmail.isEmpty()) {
            email.setText(hideEmail(updateEmail));
        }
        if (!updatePhone.isEmpty()) {
            phone.setText(hideMobile(updatePhone));
        }
        memberTipShow();
        // Runs before mSwitch gets its listener below, so the initial setChecked does not fire
        // onCheckedChanged and does not rewrite the window flag or the saved setting.
        setScreenShotSwitch();

        FragmentActivityBase fa = (FragmentActivityBase) getActivity();
        if (fa != null) {
            fa.hideTitle();
            fa.setBackAction(R.drawable.ic_back);
            fa.setBackActionOnClickListener(this);
            // The activity is shared by many screens, so each fragment sets its own title, back
            // icon and back handling; the back icon routes into this fragment's onClick.
            fa.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, 3);
        }

        photoIv.setOnClickListener(this);
        idLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        pwSettingLayout.setOnClickListener(this);
        deleteAccLayout.setOnClickListener(this);
        signOutBtn.setOnClickListener(this);
        mSwitch.setOnCheckedChangeListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the dialog references once the view is gone, so they are not kept alive by the
        // fragment.
        dialog = null;
        photoDialog = null;
    }

    @Override
    public void onClick(View v) {
        // A fresh intent and bundle are built on every click; each row that opens a sub-screen
        // fills in "fragmentName" and "enterPoint" and starts FragmentActivityBase for result with
        // request code 3.
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        if (v.getId() == R.id.my_setting_photo_iv) {
            // The boolean passed tells the photo dialog whether a photo URL exists; the dialog
            // gets this fragment as its click listener, so its camera, album and delete buttons
            // land in the branches further down.
            if (LoginManager.getInstance().getPhotoUrl().isEmpty()) {
                photoDialog = MyPhotoDialog.newInstance(requireContext(), false);
            } else {
                photoDialog = MyPhotoDialog.newInstance(requireContext(), true);
            }
            if (!photoDialog.isShowing()) {
                photoDialog.setOnClickListener(this);
                photoDialog.show();
            }
        }
        else if (v.getId() == R.id.my_setting_id_layout) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_membersetting_id", "2_身分證字號");
            // The ID row only opens the ID screen when no user name is stored yet; once an ID
            // exists, a tap records the analytics event and does nothing else.
            if(LoginManager.getInstance().getUserName().isEmpty()){
                bundle.putString("fragmentName", IdSettingFragment.class.getName());
                bundle.putInt("enterPoint", 1048);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
            }
        }
        else if (v.getId() == R.id.my_setting_phone_layout) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_membersetting_phonenumber", "2_手機號碼");
            bundle.putString("fragmentName", MobileSettingFragment.class.getName());
            bundle.putInt("enterPoint", 3);
            intent.putExtras(bundle);
            startActivityForResult(intent, 3);
        }
        else if (v.getId() == R.id.my_setting_email_layout) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_membersetting_email", "2_信箱");
            bundle.putString("fragmentName", EmailSettingFragment.class.getName());
            bundle.putInt("enterPoint", 3);
            intent.putExtras(bundle);
            startActivityForResult(intent, 3);
        }
        else if (v.getId() == R.id.my_setting_edit_layout) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_membersetting_edit", "2_編輯");
            bundle.putString("fragmentName", MySettingEditFragment.class.getName());
            bundle.putInt("enterPoint", 3);
            intent.putExtras(bundle);
            startActivityForResult(intent, 3);
        }
        else if (v.getId() == R.id.my_setting_pw_setting_layout) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_membersetting_password", "2_密碼");
            // With an ID the password screen opens directly; without one, a confirm dialog offers
            // to go to the ID screen first.
            if(!LoginManager.getInstance().getUserName().isEmpty()){
                bundle.putString("fragmentName", PasswordSettingFragment.class.getName());
                bundle.putInt("enterPoint", 3);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
            }else{
                dialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.dialog_password_title, -1
                        , R.string.dialog_cancel, R.string.dialog_password_confirm);
                dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.dialog_cus_confirm) {
                            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_membersetting_setting", "3_前往設定");
                            // The anonymous listener reuses the intent and bundle built at the top
                            // of onClick, which is allowed because they are never reassigned.
                            bundle.putString("fragmentName", IdSettingFragment.class.getName());
                            bundle.putInt("enterPoint", 3);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 3);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
        else if (v.getId() == R.id.my_setting_delete_acc_layout) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_membersetting_delete", "2_刪除帳號");
            // A member with an ID first passes through the ID screen with a separate entry point;
            // that screen can return MY_ID_DELETE_ACC, after which onActivityResult opens
            // DeleteAccFragment.
            if(LoginManager.getInstance().bHaveId()){
                bundle.putString("fragmentName", IdSettingFragment.class.getName());
                bundle.putInt("enterPoint", 1057);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
            }else{
                bundle.putString("fragmentName", DeleteAccFragment.class.getName());
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
            }
        }
        else if (v.getId() == R.id.my_setting_sign_out_btn) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_membersetting_logout", "2_登出");
            dialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.dialog_sign_out_title, R.string.dialog_sign_out_content
                    , R.string.dialog_cancel, R.string.dialog_sign_out_confirm);
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.dialog_cus_confirm) {
                        // Logout runs only on the dialog's confirm button; the user is cleared
                        // locally only when the logout reply succeeds in getResponse.
                        logout(LoginManager.getInstance().getAuthToken());
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        else if (v.getId() == R.id.my_photo_open_camera) {
            // The photo dialog is closed before any permission prompt, so it is not left behind
            // the system dialog.
            photoDialog.dismiss();
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // If the camera permission is granted later, onRequestPermissionsResult opens the
                // camera; a denial leaves the screen as it is.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            } else {
                openCamera();
            }
        }
        else if (v.getId() == R.id.my_photo_open_album) {
            photoDialog.dismiss();
            //API < 30時需要確認模組自身是否有此權限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                openAlbum();
            } else {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_EXTERNAL_STORAGE);
                } else {
                    openAlbum();
                }
            }
        }
        else if (v.getId() == R.id.my_photo_delete_photo) {
            photoDialog.dismiss();
            deleteMemberPhoto(LoginManager.getInstance().getAuthToken());
        }
        else if (v.getId() == R.id.fragment_back_container_ll) {
            goBack();
        }
    }

    private void vCallabout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("撥打客服電話")
                .setMessage("02-55550100")
                .setPositiveButton(R.string.dialog_delete_acc_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + "0255550100"));
                        startActivity(intent);
                    }
                }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Checked means captures are allowed, so FLAG_SECURE is cleared; unchecked sets it, which
     * blocks screenshots and screen recording of this window. The choice is then stored through
     * the activity.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE
                    , WindowManager.LayoutParams.FLAG_SECURE);
        }
        vSetAllowScreenCapture(b);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These two checks do not return, so processing continues to the resultCode 3 test and the
        // switch below.
        if (resultCode == FragmentActivityBase.TOKEN_EXPIRE) {
            FragmentActivityBase faBase = (FragmentActivityBase) getActivity();
            if (null != faBase) {
                faBase.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        } else if (resultCode == FragmentActivityBase.MY_ID_DELETE_ACC_SUCCESS) {
            // Successful account deletion clears the local session before leaving for home.
            LoginManager.getInstance().logoutUser();
            FragmentActivityBase faBase = (FragmentActivityBase) getActivity();
            if (null != faBase) {
                faBase.backToHome(FragmentActivityBase.LOGOUT_RESULT_SUCCESS);
            }
        }

        // Result code 3 marks a profile edit: the incomplete-profile marker is checked again and
        // the screen will report a change on back.
        if (resultCode == 3) {
            memberTipShow();
            changeInfo = true;
        } else if (data != null) {
            switch (resultCode) {
                // The switch is keyed on the result code alone, so it reacts to any sub-screen
                // that returns these codes, whatever the request code.
                case FragmentActivityBase.ADD_EMAIL_SUCCESS:
                    String inputEmail = data.getStringExtra("email");
                    email.setText(hideEmail(inputEmail));
                    break;
                case FragmentActivityBase.ADD_MOBILE_SUCCESS:
                    String inputMobile = data.getStringExtra("mobile");
                    phone.setText(hideMobile(inputMobile));
                    break;
                case FragmentActivityBase.ADD_ID_SUCCESS:
                    String code = data.getStringExtra("idNo");
                    // A missing idNo returns at once, which also skips the photo handling further
                    // down for this result.
                    if (code == null)
                        return;
                    code = code.toUpperCase();
                    userIdShow(code);
                    // Adding an ID can change the email, mobile and photo stored for the member,
                    // so all three are read again from LoginManager.
                    updateEmail = LoginManager.getInstance().getEmail();
                    updatePhone = LoginManager.getInstance().getMobile();
                    if (!updateEmail.isEmpty()) {
                        email.setText(hideEmail(updateEmail));
                    }
                    if (!updatePhone.isEmpty()) {
                        phone.setText(hideMobile(updatePhone));
                    }
                    loadCircleImage(LoginManager.getInstance().getPhotoUrl());
                    changeInfo = true;
                    break;
                case FragmentActivityBase.MY_ID_DELETE_ACC:
                    Intent intent = new Intent();
                    intent.setClass(mContext, FragmentActivityBase.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmentName", DeleteAccFragment.class.getName());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 3);
                    break;
            }
            // Photo results are handled only when data is non-null. The camera intent gives a
            // small bitmap in the "data" extra, while the album gives a content URI that is
            // decoded here.
            if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
                imageBitmap = (Bitmap) data.getExtras().get("data");
                if (imageBitmap != null) {
                    String photoBase64 = compressBitmapToString(imageBitmap);
                    updateMemberPhoto(LoginManager.getInstance().getAuthToken(), photoBase64);
                }
            } else if (requestCode == REQUEST_OPEN_ALBUM && resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                imageBitmap = getBitmapFromUri(uri);
                // A null bitmap, from a failed decode or missing data, skips the upload with no
                // message to the user.
                if (imageBitmap != null) {
                    String photoBase64 = compressBitmapToString(imageBitmap);
                    updateMemberPhoto(LoginManager.getInstance().getAuthToken(), photoBase64);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty grantResults array, as when the request is cancelled, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        } else if (requestCode == REQUEST_READ_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            } else {
                dialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.my_photo_go_setting, -1
                        , R.string.dialog_cancel, R.string.my_photo_setting);
                dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.dialog_cus_confirm) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", requireActivity().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }


    @Override
    public void getResponse(int resultCode, int requestCode, JSONObject response) {
        // 200 is treated as a successful call and 999 as an expired token; other result codes are
        // ignored. JSON errors are only logged, so a reply missing a key leaves the screen
        // unchanged.
        if (resultCode == 200) {
            try {
                switch (requestCode) {
                    case AppDefine.API_ETAGGO_UPDATEPHOTOINFOBYROCID:
                        if (response.get("code").equals("0000")) {
                            // After a successful upload the local bitmap is shown at once, and the
                            // member detail query refreshes the cached profile, including the new
                            // photo URL, through the GETMEMBERINFO case.
                            loadCircleImage(imageBitmap);
                            changePhoto = true;
                            queryMemberDetail(LoginManager.getInstance().getAuthToken());
                        } else {
                            // Error dialogs use this fragment as their listener, so their button
                            // clicks go through onClick.
                            dialog = GreenAlertDialog.newInstance(requireContext(),-1,response.getString("message")
                                    ,"",-1,R.string.login_alert_register_confirm);
                            dialog.setOnClickListener(this);
                            dialog.show();
                        }
                        break;
                    case AppDefine.API_ETAGGO_DELETEPHOTOINFOBYROCID:
                        if (response.getString("code").equals("0000")) {
                            // The photo is cleared locally only when data.isSuccess is true; a
                            // "0000" code alone is not enough.
                            boolean isSuccess = response.getJSONObject("data").getBoolean("isSuccess");
                            if (isSuccess) {
                                LoginManager.getInstance().setPhotoUrl("");
                                photoIv.setImageResource(R.drawable.ic_photo);
                                changePhoto = true;
                            }
                        } else {
                            dialog = GreenAlertDialog.newInstance(requireContext(),-1,response.getString("message")
                                    ,"",-1,R.string.login_alert_register_confirm);
                            dialog.setOnClickListener(this);
                            dialog.show();
                        }
                        //無break，接續執行下一個case
                    case AppDefine.API_ETAGGO_GETMEMBERINFOBYROCID:
                        // Reached for the member detail reply and also through fallthrough after a
                        // delete reply; the profile under "queryMemberProfile" replaces the cached
                        // member data and marks the detail as loaded.
                        if (null == response)
                            break;
                        //獲得會員更新資料
                        LoginManager.getInstance().updateUserDetailInfo(response.getJSONObject("queryMemberProfile"));
                        LoginManager.getInstance().setDetailGet(true);
                        break;
                    case AppDefine.API_ETAGGO_LOGOUT:
                        // The logout reply is read with the key "Code" in capital C; the other
                        // cases read "code".
                        if (response.getString("Code").equals("0000")) {
                            LoginManager.getInstance().logoutUser();
                            FragmentActivityBase faBase = (FragmentActivityBase) getActivity();
                            if (null != faBase) {
                                faBase.backToHome(FragmentActivityBase.LOGOUT_RESULT_SUCCESS);
                            }
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (resultCode == 999) {
            FragmentActivityBase faBase = (FragmentActivityBase) getActivity();
            if (faBase != null)
                faBase.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
        }
    }

    private void goBack() {
        FragmentActivityBase fa = (FragmentActivityBase) getActivity();
        if (fa != null) {
            // A change made here sends the user home with result 27 rather than just closing this
            // screen.
            if(changePhoto || changeInfo)
                fa.backToHome(27);
            else
                fa.onBackPressed();
        }
    }


    public void setScreenShotSwitch() {
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // A missing preference means captures are allowed, so the switch starts checked on first
        // use.
        boolean allowCapture = sharedPreferences.getBoolean("AllowScreenCapture", true);
        mSwitch.setChecked(allowCapture);
    }
    private void vSetAllowScreenCapture(boolean enable) {
        FragmentActivityBase fa = (FragmentActivityBase) getActivity();
        if (fa != null) {
            // Stored through the activity only while it is attached; if it is gone, the flag set
            // on the window still changes but the choice is not saved.
            fa.vSaveAllowScreenCapture(enable);
        }
    }

    private void memberTipShow() {
        // The marker shows if any one of the seven profile fields is empty and hides only when all
        // are filled.
        if (LoginManager.getInstance().getFirstname().isEmpty() || LoginManager.getInstance().getLastname().isEmpty()
                || LoginManager.getInstance().getNickname().isEmpty() || LoginManager.getInstance().getBirthday().isEmpty()
                || LoginManager.getInstance().getGender().isEmpty() || LoginManager.getInstance().getAddress1().isEmpty()
                || LoginManager.getInstance().getAddress2().isEmpty()) {
            memberTip.setVisibility(View.VISIBLE);
        } else {
            memberTip.setVisibility(View.GONE);
        }
    }

    private void userIdShow(String code) {
        // INVISIBLE, not GONE, keeps the row layout fixed while the text swaps between the masked
        // ID and the set-up prompt with its arrow.
        if (code.isEmpty()) {
            userIdText.setVisibility(View.INVISIBLE);
            idSetting.setVisibility(View.VISIBLE);
            idArrow.setVisibility(View.VISIBLE);
        } else {
            userIdText.setText(hideUserId(code));
            userIdText.setVisibility(View.VISIBLE);
            idSetting.setVisibility(View.INVISIBLE);
            idArrow.setVisibility(View.INVISIBLE);
        }
    }

    private String hideUserId(String Id) {
        // Keeps the first three characters and everything from index 6, replacing indexes 3 to 5;
        // for example "A123456789" becomes "A12***6789". The input needs at least 6 characters or
        // substring throws.
        return Id.substring(0, 3) + "***" + Id.substring(6);
    }

    private String hideEmail(String e) {
        return "****" + e.substring(4);
    }

    private String hideMobile(String m) {
        // Keeps indexes 0 to 3 and everything from index 7, masking 4 to 6; for example
        // "0912345678" becomes "0912***678". Needs at least 7 characters.
        return m.substring(0, 4) + "***" + m.substring(7);
    }

    private void openCamera() {
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture intent is started only if the device reports any camera; without one the tap
        // does nothing.
        if (requireContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            startActivityForResult(takePicture, REQUEST_IMAGE_CAPTURE);
        }
    }

    private void openAlbum() {
        // Picks from the shared image collection; the chosen item comes back as a URI in
        // onActivityResult under REQUEST_OPEN_ALBUM.
        Intent openAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(openAlbum, REQUEST_OPEN_ALBUM);
    }

    /**
     * Takes either a photo URL string or a Bitmap, as Glide loads both. The placeholder shows
     * while loading or when there is nothing to load.
     */
    private void loadCircleImage(Object image) {
        if(LauncherFragment.mCacheDateTime.isEmpty()) {
            Glide.with(requireContext())
                    .asBitmap()
                    .load(image)
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.ic_photo)
                    .into(photoIv);
        }else{
            // When a cache time is set it becomes part of Glide's cache key, so a new value makes
            // Glide load the image again instead of reusing an older cached copy under the same
            // URL.
            Glide.with(requireContext())
                    .asBitmap()
                    .load(image)
                    .signature(new ObjectKey(LauncherFragment.mCacheDateTime))
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.ic_photo)
                    .into(photoIv);
        }
    }

    private Bitmap getBitmapFromUri(Uri uri) {
        try {
            // The descriptor is opened read-only and the whole image is decoded at full size; any
            // IOException yields null, which the caller treats as nothing picked.
            ParcelFileDescriptor parcelFileDescriptor = requireContext().getContentResolver().openFileDescriptor(uri, "r");
            Bitmap result = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
            parcelFileDescriptor.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    //逐步降低品質，直到不超過819200 bytes或品質降到0
    private String compressBitmapToString(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality falls by 10 each pass, so there are at most ten re-encodes, at 90 down to 0. If
        // even quality 0 is over the limit, those bytes are sent anyway. For example, if 100 gives
        // 1,200,000 bytes and 90 gives 700,000, the loop stops after one pass and the quality-90
        // bytes are sent.
        int q = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, q, baos);
        byte[] bytes = baos.toByteArray();
        while( bytes.length > 819200 && q > 0){
            baos.reset();
            q = q - 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, baos);
            bytes = baos.toByteArray();
        }
        // NO_WRAP leaves out line breaks, so the upload gets one continuous Base64 string about
        // four thirds the size of the JPEG bytes.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
