/*
 * Links a car to the logged-in member by plate number, using either the member's own user name or
 * a typed ID as the owner ID. Typing a plate of 2 to 7 characters fills a suggestion list with
 * hyphenated variants, and allChecked enables the confirm button only when a plate is entered and
 * the owner choice is complete. Confirm starts a chain of requests whose replies all arrive in
 * getResponse, keyed by apiCode: token, then car detail, then binding, then the member car list.
 * If the forEpk argument was set, an e-parking status query and a choice dialog follow. The fields
 * carNumber, carId and carToken are filled by the token reply, and every later step reads them, so
 * that step must succeed first.
 */
package com.torvovo.etaggo.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.core.widget.NestedScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.AllCapTransformationMethod;
import com.torvovo.etaggo.ui.common.CustomDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.parking.EParkingApplyPromoteFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back button, the two owner-choice rows and the confirm
 * button. It also listens to the scroll view to toggle the compact title.
 */
public class AddCarFragment extends FragmentBase implements View.OnClickListener, View.OnScrollChangeListener {
    private TextView mTitle;
    private NestedScrollView mScrollView;
    private EditText mNumberInput;
    private EditText mIdInput;
    private TextView mNumberWarn;
    private RecyclerView mRv;
    private LinearLayout mIsMeLl;
    private LinearLayout mNotMeLl;
    private CheckBox mIsMeCheck;
    private CheckBox mNotMeCheck;
    private TextView mConfirm;
    /**
     * The adapter reads this field directly on every bind. Replacing the list and then calling
     * notifyDataSetChanged is enough to refresh the suggestions.
     */
    private List<String> mCarNumberList;
    private RegisterCarNumberAdapter adapter;
    /**
     * Read from the "forEpk" argument and false when no arguments exist. After a successful
     * binding it decides between the e-parking query and a plain success toast.
     */
    private boolean forEpk;
    /**
     * Set by the car detail reply and read later, when the e-parking status reply chooses which
     * dialog to show.
     */
    private boolean isETag;
    /**
     * Set to true by the e-parking status reply when the payment link and the matching group entry
     * are both present. Nothing shown here sets it back to false.
     */
    private boolean isEpk;
    /**
     * The carNumber, carId and carToken fields hold the values returned by the token reply, not
     * the raw input. They are reused by the detail, binding, car list, e-parking and navigation
     * steps.
     */
    private String carNumber;
    private String carId;
    private String carToken;
    /**
     * Used as the owner ID when "is me" is chosen, and shown inside that checkbox's text.
     */
    private String userId;
    private ToastDialog mToastDialog;
    private CustomDialog mCustomDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_car, container, false);
        // Logs the screen view once, each time the view is created.
        AnalyticsUtil.getInstance(mContext).setLogScreenView("AddNewCar");
        Bundle bundle = getArguments();
        if (bundle != null) {
            forEpk = bundle.getBoolean("forEpk");
        }
        // Must be read before init, because init formats the checkbox label with it.
        userId = LoginManager.getInstance().getUserName();
        updateActionBar();
        view.findViewById(R.id.register_add_car_back).setOnClickListener(this);
        init(view);
        // The list and adapter are created after init so that mRv already exists. The adapter
        // starts empty until the user types a qualifying plate.
        mCarNumberList = new ArrayList<>();
        adapter = new RegisterCarNumberAdapter();
        mRv.setAdapter(adapter);
        return view;
    }

    private void init(View view) {
        mTitle = view.findViewById(R.id.register_add_car_title);
        mScrollView = view.findViewById(R.id.register_add_car_scroll_view);
        mNumberInput = view.findViewById(R.id.register_add_car_number_input);
        mIdInput = view.findViewById(R.id.register_add_car_id_input);
        mNumberWarn = view.findViewById(R.id.register_add_car_number_warn);
        mRv = view.findViewById(R.id.register_add_car_rv);
        mIsMeLl = view.findViewById(R.id.register_add_car_is_me_ll);
        mNotMeLl = view.findViewById(R.id.register_add_car_not_me_ll);
        mIsMeCheck = view.findViewById(R.id.register_add_car_is_me_check);
        mNotMeCheck = view.findViewById(R.id.register_add_car_not_me_check);
        mConfirm = view.findViewById(R.id.register_add_car_confirm);

        // Stays disabled until allChecked sees a plate and a complete owner choice.
        mConfirm.setEnabled(false);
        mIsMeCheck.setText(String.format(getString(R.string.register_add_car_is_me), userId));

        // Only the display is uppercased; the stored text keeps the typed case. That is why every
        // request path calls toUpperCase on the input.
        mNumberInput.setTransformationMethod(new AllCapTransformationMethod());
        mIdInput.setTransformationMethod(new AllCapTransformationMethod());

        // Applies the project's character filters with maximum lengths of 10 for the plate and 20
        // for the ID.
        Utility.setNoSpecialCharsFilterForCarNumber(mNumberInput, 10);
        Utility.setNoSpecialCharsFilter(mIdInput, 20);
        mScrollView.setOnScrollChangeListener(this);
        // Any focus change swaps the border drawable and hides the warning. A warning from an
        // earlier server reply therefore disappears once the user touches the field again.
        mNumberInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.bg_blue_gray_radius8_green);
            } else {
                v.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
            }
            mNumberWarn.setVisibility(View.GONE);
        });
        mNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs before the suggestion logic so the button state follows every edit, even
                // when the branches below change nothing.
                allChecked();
                // The matcher is only used to test whether the text already contains a hyphen.
                Pattern pattern = Pattern.compile("-");
                Matcher matcher = pattern.matcher(editable.toString());
                // Suggestions appear only for lengths 2 to 7. For example, "A" or "ABCD1234" hides
                // the list, while "AB" can show "AB-".
                if (editable.length() <= 1 || editable.length() >= 8) {
                    mRv.setVisibility(View.GONE);
                } else {
                    // When the text already has a hyphen or contains Chinese characters, the
                    // list's visibility and contents are left as they were.
                    if (!matcher.find() && !Utility.hasChinese(editable.toString())) {
                        mRv.setVisibility(View.VISIBLE);
                        // The uppercase form is passed so the suggestions match what the input
                        // displays.
                        mCarNumberList = getCarNumberList(editable.toString().toUpperCase());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Editing the ID can change whether the "not me" choice counts as complete.
                allChecked();
            }

        });
        mIsMeLl.setOnClickListener(this);
        mNotMeLl.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // getActivity can be null once the fragment is detached, so each use below checks it
        // first.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (view.getId() == R.id.register_add_car_back) {
            if (activity != null) {
                activity.backToHome(-1);
            }
        } else {
            // The two checkboxes behave as a radio pair: each row checks its own box, unchecks the
            // other and swaps both row backgrounds.
            if (view.getId() == R.id.register_add_car_is_me_ll) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_SentRegister","5_是我");
                mIsMeCheck.setChecked(true);
                mNotMeCheck.setChecked(false);
                mIsMeLl.setBackgroundResource(R.drawable.bg_white_radius8_light_green);
                mNotMeLl.setBackgroundResource(R.drawable.bg_white_radius8_light_gray);
                // The ID field is hidden and cleared, so switching back to "not me" starts with an
                // empty ID and keeps the button disabled until one is typed.
                mIdInput.setVisibility(View.GONE);
                mIdInput.setText("");
                allChecked();
            } else if (view.getId() == R.id.register_add_car_not_me_ll) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_SentRegister","5_不是我");
                mIsMeCheck.setChecked(false);
                mNotMeCheck.setChecked(true);
                mIsMeLl.setBackgroundResource(R.drawable.bg_white_radius8_light_gray);
                mNotMeLl.setBackgroundResource(R.drawable.bg_white_radius8_light_green);
                // With the ID field visible, allChecked now also requires a non-empty ID.
                mIdInput.setVisibility(View.VISIBLE);
                allChecked();
            } else if (view.getId() == R.id.register_add_car_confirm) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_SentRegister","4_新增車輛");
                // Clears focus and hides suggestions so the list does not stay over the form while
                // the request runs.
                mNumberInput.clearFocus();
                mIdInput.clearFocus();
                mRv.setVisibility(View.GONE);
                // The plate is always uppercased. The owner ID is userId for "is me", otherwise
                // the typed ID in uppercase; the button is only enabled by allChecked when one of
                // the two boxes is checked.
                if (mIsMeCheck.isChecked()) {
                    getCarToken(mNumberInput.getText().toString().toUpperCase(), userId);
                } else {
                    getCarToken(mNumberInput.getText().toString().toUpperCase(), mIdInput.getText().toString().toUpperCase());
                }
            }
        }
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The compact title appears once the content is scrolled past 120. For example, scrollY
        // 121 shows it, and scrollY 120 or less hides it.
        if (scrollY > 120) {
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void getResponse(int statusCode, int apiCode, JSONObject resultJSON) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        switch (statusCode) {
            case 200:
                // The intent and bundle are built once per reply and captured by the dialog and
                // toast callbacks below. Those callbacks only fill and send them later, when the
                // user taps or the toast expires.
                Intent intent = new Intent();
                intent.setClass(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                try {
                    switch (apiCode) {
                        case AppDefine.API_ETC_GETTOKEN:
                            // Only "00" stores the returned plate, ID and token and moves to the
                            // detail query. Every other code shows the same plate warning and
                            // stops the chain.
                            if (resultJSON.getString("HttpCode").equals("00")) {
                                carNumber = resultJSON.getString("LprNumber");
                                carId = resultJSON.getString("IdNumber");
                                carToken = resultJSON.getString("Token");
                                queryCarDetail(carNumber, carId, carToken);
                            } else if (resultJSON.getString("HttpCode").equals("97") || resultJSON.getString("HttpCode").equals("98")) {
                                mNumberWarn.setVisibility(View.VISIBLE);
                                mNumberWarn.setText(R.string.register_add_car_number_warn);
                            } else {
                                mNumberWarn.setVisibility(View.VISIBLE);
                                mNumberWarn.setText(R.string.register_add_car_number_warn);
                            }
                            break;
                        case AppDefine.API_ETC_QUERY_CAR_DETAIL:
                            if (resultJSON.getString("HttpCode").equals("00")) {
                                // IdentityId "E" marks an eTag user
                                isETag = resultJSON.optString("IdentityId").equals("E");
                                // Binding uses the stored server values, not the input fields,
                                // together with the current auth token.
                                bindCar(LoginManager.getInstance().getAuthToken(), carNumber, carId);

                            } else if (resultJSON.getString("HttpCode").equals("07") || resultJSON.getString("HttpCode").equals("97") || resultJSON.getString("HttpCode").equals("98")) {
                                mNumberWarn.setVisibility(View.VISIBLE);
                                mNumberWarn.setText(R.string.register_add_car_number_warn);
                            } else {
                                mNumberWarn.setVisibility(View.VISIBLE);
                                mNumberWarn.setText(R.string.register_add_car_number_warn);
                            }
                            break;
                        // This reply is only reached when forEpk is set, through the car list step
                        // below.
                        case AppDefine.API_PARKING_QUERY_EPARKING_STATUS:
                            if (resultJSON.getString("HttpCode").equals("00")) {
                                // Because optString returns an empty string for a missing key, the
                                // isEmpty check covers both a missing and a blank link. The group
                                // array is scanned until the first entry equal to "路外".
                                String strEpkPaymentLink = resultJSON.optString("epkPayment");
                                JSONArray jsonArray = resultJSON.optJSONArray("group");
                                if (!strEpkPaymentLink.isEmpty() && jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        if (jsonArray.getString(i).equals("路外")) {
                                            isEpk = true;
                                            break;
                                        }
                                    }
                                }

                                // Chooses one of three dialogs. If isEpk, it offers to enable
                                // notifications; otherwise, for an eTag user, it offers the
                                // e-parking application; otherwise it shows a dialog whose confirm
                                // returns home with the added-car extras.
                                if (isEpk) {
                                    mCustomDialog = new CustomDialog.Builder(mContext, getString(R.string.register_add_car_dialog_title), getString(R.string.register_add_car_dialog_confirm3))
                                            .setIcon(R.drawable.icon_popup_check_circle)
                                            .setContent(getString(R.string.register_add_car_dialog_content3))
                                            .setContent2(getString(R.string.register_add_car_dialog_content4))
                                            .setSkipString(getString(R.string.register_add_car_dialog_skip1))
                                            .build();
                                    mCustomDialog.setOnClickListener(v -> {
                                        if(v.getId() == R.id.dialog_custom_confirm) {
                                            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_SentRegister","6_開啟通知");
                                            // Confirm sends the message-block update, and its
                                            // reply continues the chain under
                                            // API_PUSH_UPDATE_MESSAGE_BLOCK. The other button only
                                            // logs an event and leaves navigation to the dialog.
                                            updateMessageblocked(LoginManager.getInstance().getAuthToken(), "PUSH", "P", "1");
                                        } else {
                                            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_SentRegister","6_我再想想");
                                        }
                                    });
                                    // Skipping returns home with the added-car extras.
                                    mCustomDialog.setOnSkipClickListener(view -> {
                                                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_SentRegister","6_我再想想");
                                                vGeBackHome();
                                            }
                                    );
                                    mCustomDialog.show();
                                } else {
                                    if (isETag) {
                                        mCustomDialog = new CustomDialog.Builder(mContext, getString(R.string.register_add_car_dialog_title), getString(R.string.register_add_car_dialog_confirm1))
                                                .setIcon(R.drawable.icon_popup_check_circle)
                                                .setContent(getString(R.string.register_add_car_dialog_content1))
                                                .setSkipString(getString(R.string.register_add_car_dialog_skip1))
                                                .build();
                                        mCustomDialog.setOnClickListener(v -> {
                                            if(v.getId() == R.id.dialog_custom_confirm) {
                                                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_SentRegister","6_前往申請");
                                                // Opens the application screen. Its return is
                                                // handled in onActivityResult, which goes home.
                                                vGoApplyEPK();
                                            } else {
                                                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_SentRegister","6_我再想想");
                                            }
                                        });
                                        mCustomDialog.setOnSkipClickListener(view -> {
                                                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_SentRegister","6_我再想想");
                                                    vGeBackHome();
                                                }
                                        );
                                        mCustomDialog.show();
                                    } else {
                                        mCustomDialog = new CustomDialog.Builder(mContext, getString(R.string.register_add_car_dialog_title), getString(R.string.register_add_car_dialog_confirm2))
                                                .setIcon(R.drawable.icon_popup_check_circle)
                                                .setContent(getString(R.string.register_add_car_dialog_content2))
                                                .build();
                                        mCustomDialog.setOnClickListener(v -> {
                                            if(v.getId() == R.id.dialog_custom_confirm) {
                                                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_SentRegister","6_查看附近服務據點");
                                                // These are the same extras that vGeBackHome sends,
                                                // filled into the bundle captured earlier in this
                                                // reply.
                                                bundle.putBoolean("EtcAddUpdate", true);
                                                bundle.putString("ETcAddNumber", carNumber);
                                                intent.putExtras(bundle);
                                                if (activity != null) {
                                                    activity.backToHome(1, intent);
                                                }
                                            } else {
                                                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_SentRegister","6_我知道了");
                                                vGeBackHome();
                                            }
                                        });
                                        mCustomDialog.setOnSkipClickListener(view -> {
                                            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_SentRegister","6_我知道了");
                                            vGeBackHome();
                                        });
                                        mCustomDialog.show();
                                    }
                                }
                            }
                            break;
                        case AppDefine.API_PARKING_UPDATE_SERVICE_STATUS:
                            // This reply checks "returnCode" instead of "HttpCode". On success, a
                            // toast is shown and the app goes home when it times out; otherwise
                            // the server's Message is shown in an alert.
                            if (resultJSON.getString("returnCode").equals("00")) {
                                mToastDialog = ToastDialog.newInstance(requireContext(), getString(R.string.register_add_car_dialog_notify));
                                mToastDialog.setOnTimeUpListener(() -> {
                                    bundle.putBoolean("EtcAddUpdate", true);
                                    bundle.putString("ETcAddNumber", carNumber);
                                    intent.putExtras(bundle);
                                    if (activity != null) {
                                        activity.backToHome(1, intent);
                                    }
                                });
                                mToastDialog.show();
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", resultJSON.getString("Message"), null, getResources().getString(R.string.btn_confirm)).show();
                            }

                            break;
                        case AppDefine.API_PUSH_UPDATE_MESSAGE_BLOCK:
                            // "0000" continues with the e-parking push status update, using the
                            // stored plate and ID and the member ID. Any other code shows the
                            // server's Message.
                            if (resultJSON.getString("Code").equals("0000")) {
                                upDateEpkPushStatus(carNumber, carId, "SMS", "PUSH", LoginManager.getInstance().getMemberId());
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", resultJSON.getString("Message"), null, getResources().getString(R.string.btn_confirm)).show();
                            }
                            break;
                        case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:// query car list
                            // On "0000", the cached car list is replaced with the server's "cars"
                            // array. Any other code does nothing, leaving the screen open with no
                            // message.
                            if (resultJSON.getString("code").equals("0000")) {
                                JSONArray jsonArray = resultJSON.getJSONObject("data").getJSONArray("cars");
                                CarInfoManager.getInstance().setCarList(jsonArray);
                                // With forEpk set, the e-parking account is queried using the
                                // stored token, plate and ID. Otherwise a toast confirms the
                                // addition and returns home when it times out.
                                if (forEpk){
                                    queryEParkingAccount(carToken, carNumber, carId);
                                }else {
                                    mToastDialog = ToastDialog.newInstance(requireContext(), getString(R.string.register_add_car_toast));
                                    mToastDialog.setOnTimeUpListener(() -> {
                                        bundle.putBoolean("EtcAddUpdate", true);
                                        bundle.putString("ETcAddNumber", carNumber);
                                        intent.putExtras(bundle);
                                        if (activity != null) {
                                            activity.backToHome(1, intent);
                                        }
                                    });
                                    mToastDialog.show();
                                }
                            }
                            break;

                        case AppDefine.API_ETAGGO_BINDINGCARBYROCID:
                            // "0000" moves on to reload the member's car list. A1019 and A7102
                            // each show their own plate warning text, and any other code shows the
                            // server's Message.
                            if (resultJSON.getString("Code").equals("0000")) {
                                queryMemberCarList(LoginManager.getInstance().getAuthToken());
                            } else if (resultJSON.getString("Code").equals("A1019")) {
                                mNumberWarn.setVisibility(View.VISIBLE);
                                mNumberWarn.setText(R.string.register_add_car_number_warn2);
                            } else if (resultJSON.getString("Code").equals("A7102")) {
                                mNumberWarn.setVisibility(View.VISIBLE);
                                mNumberWarn.setText(R.string.register_add_car_number_warn3);
                            } else {
                                InfoAlertDialog.newInstance(mContext, "", resultJSON.getString("Message"), null, getString(R.string.btn_confirm)).show();
                            }

                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Status 999 returns home with 999 instead of handling a response.
            case 999:
                if (activity != null) {
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
        }
    }

    /**
     * Hosts the e-parking application fragment in a new FragmentActivityBase. The request code
     * 2040 is the value onActivityResult checks, so returning from that screen leads home.
     */
    private void vGoApplyEPK(){
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
        bundle.putInt("enterPoint", 2040);
        intent.putExtras(bundle);
        startActivityForResult(intent, 2040);
    }

    /**
     * Returns home with result 1 and the added-car extras. ETcAddNumber carries the plate from the
     * token reply.
     */
    private void vGeBackHome() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("EtcAddUpdate", true);
        bundle.putString("ETcAddNumber", carNumber);
        intent.putExtras(bundle);
        if (activity != null) {
            activity.backToHome(1, intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2040 is handled. The result code and data are ignored, so any way of
        // leaving the application screen goes home.
        switch (requestCode) {
            case 2040:
                vGeBackHome();
                break;
        }

    }

    /**
     * Recomputes the confirm state from the current inputs. For example, with plate "ABC1234",
     * "not me" checked and an empty ID, the button is disabled and gray; typing any ID enables it
     * and turns it green.
     */
    private void allChecked() {
        String carNumber = mNumberInput.getText().toString();
        String id = mIdInput.getText().toString();
        boolean isChecked =mIsMeCheck.isChecked() || (mNotMeCheck.isChecked() && !id.isEmpty());
        // Holds the final enabled flag. It is true only when the plate is non-empty and the owner
        // choice is complete.
        boolean hashMap = (!carNumber.isEmpty()) && isChecked;
        mConfirm.setEnabled(hashMap);
        mConfirm.setBackgroundResource(hashMap ? R.drawable.bg_green_radius24 : R.drawable.bg_light_gray_radius24);
        mConfirm.setTextColor(ContextCompat.getColor(mContext, hashMap ? R.color.white : R.color.Text_Black_40 ));
    }

    /**
     * Binds suggestion rows from the outer mCarNumberList. A tap on a row fills the plate input
     * with that suggestion.
     */
    class RegisterCarNumberAdapter extends RecyclerView.Adapter<RegisterCarNumberAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_register_car_number, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String number = mCarNumberList.get(position);
            holder.carNumber.setText(number);
            // setText triggers the plate watcher. A suggestion always contains a hyphen, so the
            // watcher does not rebuild the list. The list is then hidden explicitly, and the
            // keyboard is closed.
            holder.itemView.setOnClickListener(v -> {
                mNumberInput.setText(number);
                mNumberInput.clearFocus();
                hideKeyboard(mNumberInput);
                mRv.setVisibility(View.GONE);
            });
        }

        @Override
        public int getItemCount() {
            return mCarNumberList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView carNumber;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                carNumber = itemView.findViewById(R.id.item_register_car_number);
            }
        }
    }

    /**
     * Builds hyphenated plate candidates based on the input length. For example, "AB" gives "AB-",
     * and "ABC12" gives "AB-C12", "ABC-12" and "ABC1-2". Length 7, such as "ABC1234", gives only
     * "ABC-1234", and any other length gives an empty list.
     */
    private List<String> getCarNumberList(String str) {
        List<String> list = new ArrayList<>();
        switch (str.length()) {
            case 2:
                list.add(str + "-");
                break;
            case 3:
                list.add(subStringText(str, "-", 2));
                list.add(str + "-");
                break;
            case 4:
                list.add(subStringText(str, "-", 2));
                list.add(subStringText(str, "-", 3));
                list.add(str + "-");
                break;
            case 5:
            case 6:
                list.add(subStringText(str, "-", 2));
                list.add(subStringText(str, "-", 3));
                list.add(subStringText(str, "-", 4));
                break;
            case 7:
                list.add(subStringText(str, "-", 3));
                break;
            default:
                break;
        }
        return list;
    }

    /**
     * Inserts the symbol at index i, which must be between 0 and the string's length. The calls
     * above only pass indexes below the length for the sizes they handle.
     */
    private String subStringText(String str, String symbol, int i) {
        return str.substring(0, i) + symbol + str.substring(i);
    }

    /**
     * Hides the soft keyboard using the given view's window token. Nothing happens if the input
     * method service is unavailable.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the host activity's title and back container, since this layout provides its own back
     * button wired in onCreateView.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }
}
