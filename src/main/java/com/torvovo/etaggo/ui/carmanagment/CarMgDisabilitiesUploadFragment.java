/*
 * Collects the images and details for a disability parking upload for one car, then sends them
 * with the inherited disabilitiesUpload call. Each photo slot opens a photo dialog that records
 * the slot in whichIv, so the later camera, album or delete action can route its result to the
 * right ImageView and Base64 string. The radio group picks between two upload types, and the
 * visibility of the ID section is what the upload click and uploadBtn read to tell them apart.
 * Every change to an image, city, date, number or type re-runs uploadBtn, which enables the upload
 * button only when the fields that type needs are non-empty. The server reply arrives in
 * getResponse, and a success toast returns to home when its timer ends.
 */
package com.torvovo.etaggo.ui.carmanagment;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.CityPickerDialog;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.ROCDatePickerDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.settings.MyPhotoDialog;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener for its own views and for buttons inside the photo and city
 * dialogs, so onClick dispatches on view IDs from several layouts.
 */
public class CarMgDisabilitiesUploadFragment extends FragmentBase implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener, ToastDialog.OnTimeUpListener {

    /**
     * Read from the "carNumber" argument, defaulting to an empty string when the key is missing;
     * it stays null if the fragment has no arguments at all.
     */
    private String carNumber;
    /**
     * Taken from the "uploaded" argument, false when absent, and passed unchanged to both forms of
     * the upload call.
     */
    private boolean uploaded;

    /**
     * The two activity request codes pick the branch in onActivityResult, and the two permission
     * codes pick the branch in onRequestPermissionsResult.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_OPEN_ALBUM = 2;
    private static final int REQUEST_CAMERA_PERMISSION = 1001;
    private static final int REQUEST_READ_EXTERNAL_STORAGE = 1002;
    private RadioGroup mType;
    private ImageView mManualFront;
    private ImageView mManualBack;
    /**
     * Its visibility also records the chosen upload type: VISIBLE means the parking permit type,
     * which needs the ID image, city, date and number.
     */
    private LinearLayout mIdLl;
    private ImageView mId;
    private ConstraintLayout mCity;
    private TextView mCityTv;
    private ConstraintLayout mDate;
    private TextView mDateTv;
    private ImageView mVehicleLicense;
    private EditText mNumberInput;
    private LinearLayout mUpload;
    private MyPhotoDialog photoDialog;
    /**
     * Slot selector set when a photo dialog opens: 0 front, 1 back, 4 ID, 5 vehicle license; any
     * other value makes the delete and result switches do nothing.
     */
    private int whichIv;
    private GreenAlertDialog dialog;
    /**
     * Base64 JPEG data for each image slot; an empty string means no image, and uploadBtn tests
     * exactly these strings.
     */
    private String manualFrontString = "";
    private String manualBackString = "";
    private String idString = "";
    private String vehicleLicenseString = "";
    /**
     * Holds the Gregorian yyyy-MM-dd form for the upload, set as a side effect of
     * formatDateString, while mDateTv shows the ROC form.
     */
    private String date = "";
    private String city = "";
    private String number = "";
    private ROCDatePickerDialog datePickerDialog;
    private CityPickerDialog cityPickerDialog;
    private TextView mUploadTv;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_car_mg_disabilities_upload, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("disability");
        updateActionBar();

        // Arguments are read before initView so carNumber and uploaded are set before any click
        // can start an upload.
        Bundle bundle = getArguments();
        if (bundle != null) {
            carNumber = bundle.getString("carNumber", "");
            uploaded = bundle.getBoolean("uploaded");
        }
        initView(view);

        return view;
    }

    private void initView(View view) {
        mType = view.findViewById(R.id.disabilities_upload_type);
        mManualFront = view.findViewById(R.id.disabilities_upload_manual_front);
        mManualBack = view.findViewById(R.id.disabilities_upload_manual_back);
        mIdLl = view.findViewById(R.id.disabilities_upload_id_ll);
        mId = view.findViewById(R.id.disabilities_upload_id);
        mCity = view.findViewById(R.id.disabilities_upload_city);
        mCityTv = view.findViewById(R.id.disabilities_upload_city_tv);
        mDate = view.findViewById(R.id.disabilities_upload_date);
        mDateTv = view.findViewById(R.id.disabilities_upload_date_tv);
        mNumberInput = view.findViewById(R.id.disabilities_upload_number_input);
        mVehicleLicense = view.findViewById(R.id.disabilities_upload_vehicle_license);
        mUpload = view.findViewById(R.id.disabilities_upload);
        mUploadTv = view.findViewById(R.id.disabilities_upload_tv);

        Utility.setNoSpecialCharsFilter(mNumberInput, 50);

        view.findViewById(R.id.disabilities_upload_back).setOnClickListener(this);
        mManualFront.setOnClickListener(this);
        mManualBack.setOnClickListener(this);
        mId.setOnClickListener(this);
        mCity.setOnClickListener(this);
        mDate.setOnClickListener(this);
        mVehicleLicense.setOnClickListener(this);
        mUpload.setOnClickListener(this);

        mType.setOnCheckedChangeListener(this);
        mNumberInput.setOnFocusChangeListener(this);
        // Only afterTextChanged is used: it mirrors the text into number and re-checks the button
        // on every edit, including the clear done in onCheckedChanged.
        mNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                number = s.toString();
                uploadBtn();
            }
        });
        // Starts disabled because every required string is still empty; the button's look at this
        // point comes from the layout until uploadBtn first runs.
        mUpload.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Handles both this fragment's views and the dialog buttons, since the photo and city
        // dialogs are given this object as their click listener.
        if (v.getId() == R.id.disabilities_upload_back) {
            goBack();
        } else if (v.getId() == R.id.disabilities_upload_manual_front) {
            // Skips the tap while a photo dialog is already showing; otherwise a fresh dialog is
            // built each time, with a flag that is true only when the slot already holds a picked
            // image.
            if (photoDialog == null || !(photoDialog.isShowing())) {
                if (isUploadImage(mManualFront)) {
                    photoDialog = MyPhotoDialog.newInstance(requireContext(), true);
                } else {
                    photoDialog = MyPhotoDialog.newInstance(requireContext(), false);
                }
                photoDialog.setOnClickListener(this);
                photoDialog.show();
                // The slot must be recorded here because the camera, album or delete result comes
                // back later and reads whichIv to know which image to change.
                whichIv = 0;
            }
        } else if (v.getId() == R.id.disabilities_upload_manual_back) {
            if (photoDialog == null || !(photoDialog.isShowing())) {
                if (isUploadImage(mManualBack)) {
                    photoDialog = MyPhotoDialog.newInstance(requireContext(), true);
                } else {
                    photoDialog = MyPhotoDialog.newInstance(requireContext(), false);
                }
                photoDialog.setOnClickListener(this);
                photoDialog.show();
                whichIv = 1;
            }
        } else if (v.getId() == R.id.disabilities_upload_id) {
            if (photoDialog == null || !(photoDialog.isShowing())) {
                if (isUploadImage(mId)) {
                    photoDialog = MyPhotoDialog.newInstance(requireContext(), true);
                } else {
                    photoDialog = MyPhotoDialog.newInstance(requireContext(), false);
                }
                photoDialog.setOnClickListener(this);
                photoDialog.show();
                whichIv = 4;
            }
        } else if (v.getId() == R.id.disabilities_upload_city) {
            // The city picker is rebuilt on each open, and its confirm and cancel buttons come
            // back through this onClick.
            if (cityPickerDialog == null || !(cityPickerDialog.isShowing())) {
                cityPickerDialog = new CityPickerDialog(requireContext(), true, true,
                        getString(R.string.coupon_main_city_title));
                cityPickerDialog.setOnClickListener(this);
                cityPickerDialog.show();
            }
        } else if (v.getId() == R.id.disabilities_upload_date) {
            // The date picker starts at today; its confirm callback formats the chosen date, which
            // also stores the upload form in date, before re-checking the button.
            if (datePickerDialog == null || !(datePickerDialog.isShowing())) {
                datePickerDialog = new ROCDatePickerDialog(requireContext(), new Date());
                datePickerDialog.setOnClickListener(view -> {
                    mDateTv.setText(formatDateString(datePickerDialog.getDate()));
                    mDateTv.setTextColor(ContextCompat.getColor(mContext, R.color.Brand_black));
                    uploadBtn();
                });
                datePickerDialog.show();
            }
        } else if (v.getId() == R.id.disabilities_upload_vehicle_license) {
            if (photoDialog == null || !(photoDialog.isShowing())) {
                if (isUploadImage(mVehicleLicense)) {
                    photoDialog = MyPhotoDialog.newInstance(requireContext(), true);
                } else {
                    photoDialog = MyPhotoDialog.newInstance(requireContext(), false);
                }
                photoDialog.setOnClickListener(this);
                photoDialog.show();
                whichIv = 5;
            }
        } else if (v.getId() == R.id.disabilities_upload) {
            // The permit type sends the ID image, city, number and date as extra fields; the other
            // type sends only the three shared images.
            if (mIdLl.getVisibility() == View.VISIBLE) {
                AnalyticsUtil.getInstance(mContext).setLogEvent(
                        "u_app_disability", "3_上傳_身障專用停車位識別證");
                disabilitiesUpload(LoginManager.getInstance().getAuthToken(),
                        carNumber, manualFrontString, manualBackString,
                        vehicleLicenseString, idString, city, number, date, uploaded);
            } else {
                AnalyticsUtil.getInstance(mContext).setLogEvent(
                        "u_app_disability", "3_上傳_身障專用牌照");
                disabilitiesUpload(LoginManager.getInstance().getAuthToken(),
                        carNumber, manualFrontString, manualBackString, vehicleLicenseString, uploaded);
            }
        } else if (v.getId() == R.id.my_photo_open_camera) {
            // The photo dialog is dismissed first in each of its three actions, so it never stays
            // open over a permission prompt or picker.
            photoDialog.dismiss();
            // When the camera permission is missing, the request goes out and
            // onRequestPermissionsResult opens the camera on grant; whichIv keeps its slot
            // meanwhile.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            } else {
                openCamera();
            }
        } else if (v.getId() == R.id.my_photo_open_album) {
            photoDialog.dismiss();
            // From API level 30 the album is opened without asking for READ_EXTERNAL_STORAGE;
            // older versions ask first when it is not yet granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                openAlbum();
            } else {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_EXTERNAL_STORAGE);
                } else {
                    openAlbum();
                }
            }
        } else if (v.getId() == R.id.my_photo_delete_photo) {
            // Deleting puts the placeholder back with CENTER_INSIDE and clears the slot's string,
            // so isUploadImage and uploadBtn both see the slot as empty again.
            photoDialog.dismiss();
            switch (whichIv) {
                case 0:
                    mManualFront.setImageResource(R.drawable.bg_upload);
                    mManualFront.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    manualFrontString = "";
                    break;
                case 1:
                    mManualBack.setImageResource(R.drawable.bg_upload);
                    mManualBack.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    manualBackString = "";
                    break;
                case 4:
                    mId.setImageResource(R.drawable.bg_upload);
                    mId.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    idString = "";
                    break;
                case 5:
                    mVehicleLicense.setImageResource(R.drawable.bg_upload);
                    mVehicleLicense.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    vehicleLicenseString = "";
                    break;
            }
            uploadBtn();
        } else if (v.getId() == R.id.dialog_city_picker_confirm_tv) {
            // The chosen city is stored in the field used for upload as well as shown, and the
            // button is re-checked.
            city = cityPickerDialog.getCity();
            mCityTv.setText(city);
            mCityTv.setTextColor(ContextCompat.getColor(mContext, R.color.Brand_black));
            cityPickerDialog.dismiss();
            uploadBtn();
        } else if (v.getId() == R.id.dialog_city_picker_cancel_tv) {
            // Cancel keeps whatever city was chosen before.
            cityPickerDialog.dismiss();
        }
    }

    /**
     * Any type change clears the three shared images; leaving the permit type also clears the ID
     * image, date, city and number, and the button is re-checked at the end.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.disabilities_upload_parking_permit) {
            mIdLl.setVisibility(View.VISIBLE);
        } else {
            mIdLl.setVisibility(View.GONE);
            mId.setImageResource(R.drawable.bg_upload);
            mId.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            idString = "";
            mDateTv.setText(R.string.disabilities_upload_date_hint);
            mDateTv.setTextColor(ContextCompat.getColor(mContext, R.color.Brand_black_60));
            date = "";
            mCityTv.setText(R.string.disabilities_upload_city_hint);
            mCityTv.setTextColor(ContextCompat.getColor(mContext, R.color.Brand_black_60));
            city = "";
            // Clearing the text fires the TextWatcher, which already sets number to empty and runs
            // uploadBtn.
            mNumberInput.setText("");
            number = "";
        }
        mManualFront.setImageResource(R.drawable.bg_upload);
        mManualFront.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        manualFrontString = "";
        mManualBack.setImageResource(R.drawable.bg_upload);
        mManualBack.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        manualBackString = "";
        mVehicleLicense.setImageResource(R.drawable.bg_upload);
        mVehicleLicense.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        vehicleLicenseString = "";
        uploadBtn();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Swaps the field background to show focus; onlymNumberInput is registered for this.
        v.setBackgroundResource(hasFocus ? R.drawable.bg_blue_gray_radius8_green : R.drawable.bg_blue_gray_radius8);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denied camera permission does nothing, while a denied storage permission offers a
        // dialog that leads to the app's settings page.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        } else if (requestCode == REQUEST_READ_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            } else if (dialog == null || !(dialog.isShowing())) {
                dialog = GreenAlertDialog.newInstance(requireContext(),
                        -1,
                        R.string.my_photo_go_setting,
                        -1,
                        R.string.dialog_cancel,
                        R.string.my_photo_setting);
                dialog.setOnClickListener(v -> {
                    if (v.getId() == R.id.dialog_cus_confirm) {
                        // Opens the system details page for this app, built from a "package:" URI
                        // of its own package name.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", requireActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                    // The dialog closes after either button, whether or not settings were opened.
                    dialog.dismiss();
                });
                dialog.show();
            }
        }
    }

    @Override
    public void getResponse(int status, int apiCode, JSONObject data) {
        // Status 200 for this API shows a success toast when the code field equals "0000" and a
        // failure toast otherwise; a missing code field is only logged. Status 999 returns to home
        // with TOKEN_EXPIRE, and other statuses are ignored.
        switch (status) {
            case 200:
                if (apiCode == AppDefine.API_DISABILITIES_UPLOAD) {
                    try {
                        if (data.getString("code").equals("0000")) {
                            // Only this toast registers onTimeUp, so only a success leaves the
                            // screen by itself.
                            showToast(getString(R.string.disabilities_upload_success_title));
                        } else {
                            showToast(getString(R.string.disabilities_upload_fail_title), getString(R.string.disabilities_upload_fail_content));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 999:
                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                if (activity != null) {
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result Intent is ignored for both request codes, so a cancelled or empty result
        // changes nothing.
        if (data != null) {
            // With no EXTRA_OUTPUT given, the camera app returns a small bitmap in the "data"
            // extra, and that bitmap is what is shown and encoded here.
            if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
                Bitmap bitmap = null;
                if (data.getExtras() != null) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                }
                if (bitmap != null) {
                    switch (whichIv) {
                        case 0:
                            mManualFront.setImageBitmap(bitmap);
                            mManualFront.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            manualFrontString = compressBitmapToString(bitmap);
                            break;
                        case 1:
                            mManualBack.setImageBitmap(bitmap);
                            mManualBack.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            manualBackString = compressBitmapToString(bitmap);
                            break;
                        case 4:
                            mId.setImageBitmap(bitmap);
                            mId.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            idString = compressBitmapToString(bitmap);
                            break;
                        case 5:
                            mVehicleLicense.setImageBitmap(bitmap);
                            mVehicleLicense.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            vehicleLicenseString = compressBitmapToString(bitmap);
                            break;
                    }
                    uploadBtn();
                }
            } else if (requestCode == REQUEST_OPEN_ALBUM && resultCode == RESULT_OK) {
                // The album result is decoded in full from the returned content URI; a null bitmap
                // leaves the slot unchanged.
                Bitmap bitmap = getBitmapFromUri(data.getData());
                if (bitmap != null) {
                    switch (whichIv) {
                        case 0:
                            mManualFront.setImageBitmap(bitmap);
                            mManualFront.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            manualFrontString = compressBitmapToString(bitmap);
                            break;
                        case 1:
                            mManualBack.setImageBitmap(bitmap);
                            mManualBack.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            manualBackString = compressBitmapToString(bitmap);
                            break;
                        case 4:
                            mId.setImageBitmap(bitmap);
                            mId.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            idString = compressBitmapToString(bitmap);
                            break;
                        case 5:
                            mVehicleLicense.setImageBitmap(bitmap);
                            mVehicleLicense.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            vehicleLicenseString = compressBitmapToString(bitmap);
                            break;
                    }
                    uploadBtn();
                }
            }
        }
    }

    /**
     * For the permit type all four images plus date, city and number must be non-empty; for the
     * other type the three shared images suffice. Example: permit type with all images, city and
     * date but an empty number gives the gray, disabled button.
     */
    private void uploadBtn() {
        if (mIdLl.getVisibility() == View.VISIBLE) {
            if (!manualFrontString.isEmpty() && !manualBackString.isEmpty() && !idString.isEmpty() &&
                    !vehicleLicenseString.isEmpty() && !date.isEmpty() && !city.isEmpty() && !number.isEmpty()) {
                mUpload.setBackgroundResource(R.drawable.bg_green_radius24);
                mUploadTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_White));
                mUpload.setEnabled(true);
            } else {
                mUpload.setBackgroundResource(R.drawable.bg_light_gray_radius24);
                mUploadTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
                mUpload.setEnabled(false);
            }
        } else {
            if (!manualFrontString.isEmpty() && !manualBackString.isEmpty() && !vehicleLicenseString.isEmpty()) {
                mUpload.setBackgroundResource(R.drawable.bg_green_radius24);
                mUploadTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_White));
                mUpload.setEnabled(true);
            } else {
                mUpload.setBackgroundResource(R.drawable.bg_light_gray_radius24);
                mUploadTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
                mUpload.setEnabled(false);
            }
        }
    }

    /**
     * Returns an empty string for a null date and then leaves the stored date unchanged.
     */
    private String formatDateString(Date date) {
        if (date == null) {
            return "";
        }
        // 保留西元日期供上傳使用
        this.date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // 西元年減去 1911 得到民國年
        int rocYear = calendar.get(Calendar.YEAR) - 1911;
        int month = calendar.get(Calendar.MONTH) + 1; // 月份從 0 開始
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        return String.format(Locale.getDefault(), "%d-%02d-%02d", rocYear, month, day);
    }

    /**
     * Compares pixel content with a freshly loaded placeholder, so the result is true only when
     * the slot shows some other bitmap; if either drawable is not a BitmapDrawable it returns
     * false and the slot counts as empty.
     */
    private boolean isUploadImage(ImageView iv) {
        Drawable drawable1 = iv.getDrawable();
        Drawable drawable2 = ContextCompat.getDrawable(mContext, R.drawable.bg_upload);

        if (drawable1 instanceof BitmapDrawable && drawable2 instanceof BitmapDrawable) {
            Bitmap bitmap1 = ((BitmapDrawable) drawable1).getBitmap();
            Bitmap bitmap2 = ((BitmapDrawable) drawable2).getBitmap();
            return !bitmap1.sameAs(bitmap2);
        }
        return false;
    }

    /**
     * Opens the URI read-only, decodes the image and closes the descriptor; an IOException is
     * logged and null is returned so the caller skips the slot.
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        try {
            ParcelFileDescriptor parcelFileDescriptor =
                    requireContext().getContentResolver().openFileDescriptor(uri, "r");
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
            parcelFileDescriptor.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Re-encodes at JPEG quality 100 and, while the result is over 800 KB (819200 bytes), retries
     * 10 points lower. Example: a 1 MB result at 100 retries at 90, 80 and so on, with at most ten
     * retries, and stops at quality 0 even if still over the limit.
     */
    private String compressBitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);

        byte[] imageBytes = outputStream.toByteArray();
        while (imageBytes.length > 800 * 1024 && quality > 0) {
            outputStream.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            imageBytes = outputStream.toByteArray();
        }
        // NO_WRAP keeps the Base64 text on one line, with no line breaks.
        return Base64.encodeToString(imageBytes, Base64.NO_WRAP);
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When the device reports no camera, nothing is launched and no message is shown.
        if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        }
    }

    private void openAlbum() {
        // ACTION_PICK on the external images collection returns the chosen item's content URI,
        // which getBitmapFromUri decodes.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_OPEN_ALBUM);
    }

    /**
     * The success toast registers this fragment for onTimeUp, so the screen closes when the
     * toast's timer ends.
     */
    private void showToast(String title) {
        ToastDialog dialog = ToastDialog.newInstance(requireContext(), title);
        dialog.show();
        dialog.setOnTimeUpListener(this);

    }

    /**
     * The failure toast has no time-up listener, so the user stays on the form to try again.
     */
    private void showToast(String title, String content) {
        ToastDialog.newInstance(requireContext(), title, content).show();
    }

    /**
     * Reached only after a successful upload toast, and returns to home with the success result
     * code.
     */
    @Override
    public void onTimeUp() {
        goBack(FragmentActivityBase.DISABILITIES_UPLOAD_SUCCESS);
    }

    /**
     * Plain back navigation for the back button, with no result code.
     */
    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Returns to home with a result code, used for success and for an expired token.
     */
    private void goBack(int resultCode) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.backToHome(resultCode);
        }
    }

    /**
     * Hides the activity title and back container; the fragment has its own back button.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }

    /**
     * Drops the dialog references with the view, so the null checks in the click and permission
     * handlers create fresh dialogs for the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        photoDialog = null;
        dialog = null;
        datePickerDialog = null;
        cityPickerDialog = null;
    }

}
