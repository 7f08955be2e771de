/*
 * Lets a member pick one of their cars and start a Cathay insurance application for it. Server
 * replies all come back through getResponse, which fills the shared carDataList. The chain runs
 * from the member car list to a token and detail per car, then the insurance binding, then an
 * owner lookup per car. Each stage ends in vCheckCathayID, which either sends the next request or
 * redraws the list. Picking a selectable row and pressing send builds an encrypted, MAC-signed
 * customer payload and asks for an apply URL. A confirmation dialog then opens that URL in a
 * browser, and results from the add-car and promotion screens re-enter through request code 13.
 */
package com.torvovo.etaggo.ui.insurance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.NewAlertDialog;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.CarInsurance;
import com.torvovo.etaggo.ui.happygo.HappyGoPromoteFragment;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CathayManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.parking.EParkingApplyPromoteFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.EncryptUtil;
import com.torvovo.etaggo.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One OnClickListener serves the next button, the car rows, the hint icons and both dialog
 * buttons, told apart by view id. Any other view falls through to row selection.
 */
public class CathaySetDetailFragment extends FragmentBase implements View.OnClickListener {
    /**
     * Only the selectable rows, in display order, so that indexOf on a clicked row gives the
     * selection index.
     */
    private List<View> viewList;
    /**
     * Radio icons parallel to viewList: entry i belongs to row i.
     */
    private List<ImageView> radioButtonGroup;
    /**
     * Counts car-detail (4003) replies and failed token (4001) replies. The detail stage finishes only when it equals
     * carDataList.size(). reload() resets it.
     */
    private int iCountCars = 0;
    /**
     * Counts owner-lookup replies; it is set back to 0 once it reaches carDataList.size().
     */
    private int iCountCathayCars = 0;
    private LinearLayout carListContainer;
    private CathayManager cathayManager;
    private Button m_sendBtn;
    /**
     * Cars in display order, as returned by vSortList; currentSelectItem indexes this list, not
     * carDataList.
     */
    private List<CarData> DataList;
    /**
     * Cars in the order CarInfoManager lists them; reload rebuilds it, and every reply handler
     * finds its car here by number and owner ID.
     */
    private List<CarData> carDataList;
    /**
     * Holds at most one dialog at a time: showErrorDialog and showGoDialog dismiss the old one
     * before making a new one.
     */
    private NewAlertDialog AlertDialog = null;
    /**
     * -1 means no row is selected, and then the next button does nothing.
     */
    private int currentSelectItem = -1;
    /**
     * Becomes true once every owner-lookup reply is in, so the next vCheckCathayID runs the owner
     * check instead of sending the lookups again.
     */
    private boolean bIsSendCarOwner = false;
    /**
     * Set when the insurance-binding reply succeeds and never cleared in this class, so later
     * vCheckCathayID calls skip the binding query.
     */
    private boolean bIsSendCarInsurance = false;
    /**
     * True while the no-car dialog is showing; it tells the shared dialog button ids apart from
     * the apply-confirmation dialog.
     */
    private boolean bIsAddCar = false;
    /**
     * Set by showGoDialog; when false, the cancel button on the confirmation dialog only closes
     * it.
     */
    private boolean bIsSameMember = true;
    private EncryptUtil encryptUtil = null;
    /**
     * Apply URL from the Cathay reply; it stays null until a reply carries RETURNCODE "0000".
     */
    private String m_CathayApplyURL;
    /**
     * Last encrypted payload and its MAC, kept from vSetData and sent together to
     * getCathayApplyUrl.
     */
    private String m_data;
    private String m_mac;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cathay_detail, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("MineInsuranceCollision");
        carListContainer = view.findViewById(R.id.cathay_detail_container_ll);

        m_sendBtn = view.findViewById(R.id.cathay_detail_next_btn);
        m_sendBtn.setOnClickListener(this);

        encryptUtil = EncryptUtil.getInstance(getActivity());
        cathayManager = CathayManager.getInstance(mContext);

        // The lists are created before the two queries below go out, because their replies fill
        // carDataList and the row lists.
        viewList = new ArrayList<View>();
        DataList = new ArrayList<CarData>();
        carDataList = new ArrayList<CarData>();

        radioButtonGroup = new ArrayList<ImageView>();

        //判斷富邦車輛
        queryInsuranceApplyByFubon(LoginManager.getInstance().getAuthToken());
        //判斷用戶車輛
        queryMemberCarList(LoginManager.getInstance().getAuthToken());

        updateActionBar();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The activity's title bar is shared, so it is set again whenever this fragment becomes
        // visible.
        if (!hidden)
            updateActionBar();
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (null == activity) {
            return;
        }

        final Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        int id = v.getId();
        if (id == R.id.cathay_detail_next_btn) {
            // With no selectable row, currentSelectItem stays -1 and the click is ignored.
            if (currentSelectItem != -1) {
                String strCarNumber = DataList.get(currentSelectItem).carNumber;
                String strEvent = "3_" + strCarNumber + "_送出申請";
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carcollision_choosecar", strEvent);
                // vSetData sends the apply-URL request; its reply, not this click, opens the
                // confirmation dialog.
                vSetData();
            }
        } else if (id == R.id.cathay_detail_car_list_item_hint_iv) {
            // The tag holds the car's carCathayStatus, set when the greyed row was built.
            vShowHintDialog((int)v.getTag());
        } else if (id == R.id.dialog_fubon_send) {
            //偵測到點選新增車輛
            if (bIsAddCar) {
                // The no-car dialog and the confirmation dialog use the same button ids, so
                // bIsAddCar decides which meaning the click has.
                AlertDialog.dismiss();
                bIsAddCar = false;

                bundle.putString("fragmentName", AddCarFragment.class.getName());
                bundle.putInt("enterPoint", 13);
                intent.putExtras(bundle);
                // Request code 13 sends the add-car result to the requestCode 13 branch of
                // onActivityResult.
                startActivityForResult(intent, 13);
                return;
            }

            AlertDialog.dismiss();

            // If the Cathay reply had no usable URL, agreeing only closes the dialog.
            if (m_CathayApplyURL != null) {
                Intent CashNotifyDetailIntent = new Intent(Intent.ACTION_VIEW);
                CashNotifyDetailIntent.setData(Uri.parse(m_CathayApplyURL));
                startActivity(CashNotifyDetailIntent);
            }
        } else if (id == R.id.dialog_fubon_cancel) {
            //偵測到點選新增車輛
            if (bIsAddCar) {
                bIsAddCar = false;
                AlertDialog.dismiss();
                activity.backToHome(FragmentActivityBase.CATHAY_INSURANCE);
                return;
            }
            AlertDialog.dismiss();
            // When the selected car's ID matches the logged-in user, this button opens the default
            // apply page; otherwise it only closes the dialog.
            if (bIsSameMember) {
                Intent CashNotifyDetailIntent = new Intent(Intent.ACTION_VIEW);
                CashNotifyDetailIntent.setData(Uri.parse(getString(R.string.insurance_cathay_apply_default_url)));
                startActivity(CashNotifyDetailIntent);
            }
        } else {
            // Only rows registered in updateCarListUI reach here, so the index is valid both in
            // viewList and in DataList.
            currentSelectItem = viewList.indexOf(v);

            for (int i = 0; i < viewList.size(); i++) {
                radioButtonGroup.get(i).setImageResource(R.drawable.ic_radio_btn_off);
            }
            radioButtonGroup.get(viewList.indexOf(v)).setImageResource(R.drawable.ic_radio_btn_multiselect);
        }
    }

    @Override
    public void getResponse(int httpCode, int responseCode, JSONObject res) {
        // Any non-200 reply is dropped; only 999 is treated as an expired login and sends the user
        // home.
        if (httpCode != 200) {
            if (999 == httpCode) {
                FragmentActivityBase activity = (FragmentActivityBase) getActivity();

                if (null == activity) {
                    return;
                }

                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
            return;
        }

        try {
            switch (responseCode) {
                case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR:
                    String code = res.getString("code");

                    // Any code other than "0000" shows the server's Message, and the chain stops
                    // there.
                    if (code.equals("0000")) {
                        JSONObject data = res.getJSONObject("data");
                        JSONArray cars = data.getJSONArray("cars");

                        CarInfoManager.getInstance().setCarList(cars);
                        LoginManager.getInstance().setCarListGet(true);

                        // reload starts the per-car token requests from the freshly stored list.
                        reload();
                    }
                    else{
                        InfoAlertDialog.newInstance(mContext,
                                        "",
                                        res.getString("Message"),
                                        null,
                                        getString(R.string.btn_confirm))
                                .show();
                    }
                    break;
                //取得Token
                case AppDefine.API_ETC_GETTOKEN:
                    if (res.getString("HttpCode").equals("00")) {
                        // Only the first car whose number and owner ID both match the reply takes
                        // the token and gets its detail query.
                        for (CarData data : carDataList) {
                            if (data.carNumber.equals(res.getString("LprNumber")) && data.idNo.equals(res.getString("IdNumber"))) {
                                data.token = res.getString("Token");
                                queryCarDetail(data.carNumber, data.idNo, data.token);
                                break;
                            }
                        }
                    } else if (res.getString("HttpCode").equals("97") || res.getString("HttpCode").equals("98")) {
                        InfoAlertDialog.newInstance(mContext,
                                        -1,
                                        R.string.etc_add_car_not_found,
                                        null,
                                        R.string.btn_confirm)
                                .show();
                    } else {
                        InfoAlertDialog.newInstance(mContext,
                                        "",
                                        res.getString("HttpMessage"),
                                        null,
                                        getString(R.string.btn_confirm))
                                .show();
                    }
                    // Because of the short-circuit, the count goes up here only on failure; a
                    // successful token is counted later, when its detail reply arrives. For
                    // example, with 3 cars where one token fails and two details arrive, the count
                    // goes 1, 2, 3, and the checks run.
                    if (!res.getString("HttpCode").equals("00") && ++iCountCars == carDataList.size()) {
                        vCheckCathayID();
                    }
                    break;


                //取得車輛詳細資料
                case AppDefine.API_ETC_QUERY_CAR_DETAIL:
                    // Counted before the HttpCode test, so a failed detail still moves the stage
                    // toward completion.
                    iCountCars++;

                    if (res.getString("HttpCode").equals("00")) {
                        LogUtil.debug("receive " + res.getString("LprNumber") + " Data");

                        for (CarData data : carDataList) {
                            if (data.carNumber.equals(res.getString("LprNumber")) && data.idNo.equals(res.getString("IdNumber"))) {
                                data.setCarDetail(res);
                                break;
                            }
                        }
                    }


                    // Reached once each car has either a failed token reply or a detail reply.
                    if (iCountCars == carDataList.size()) {
                        LogUtil.debug(carDataList.size() + " car detail update complete! update viewPager");

                        vCheckCathayID();
                    }
                    break;

                // 取得國泰申辦網址
                case AppDefine.API_GET_CATHAY_APPLY:
                    String responseCode_fubon = res.getString("returnCode");
                    // Two status codes are nested: the outer returnCode "0" means the call worked,
                    // and the inner RETURNCODE "0000" means a URL was issued.
                    if (responseCode_fubon.equals("0")) {
                        JSONObject response_detail = res.getJSONObject("detail");
                        JSONObject payload_json = response_detail.getJSONObject("TRANRS");
                        String responseCode_cathay = response_detail.getJSONObject("MWHEADER").getString("RETURNCODE");
                        // The confirmation dialog opens even when the inner code fails;
                        // m_CathayApplyURL then keeps whatever value it had before.
                        if (responseCode_cathay.equals("0000")) {
                            m_CathayApplyURL = payload_json.getString("URL");
                        }
                        //彈出確認對話框
                        showGoDialog();

                    }
                    break;

                // The member's applications, asked for on entry and on return from applying: each car
                // takes its entry's list, and once the checks have run they run again on it.
                case AppDefine.API_FUBON_INSURANCE_MEMBER_APPLY:
                    if (res.getString("Code").equals("0000")) {
                        JSONArray applied = res.getJSONObject("Data").getJSONArray("Cars");
                        // Cars missing from the reply keep their current insurance lists; a match
                        // needs both the car number and the owner ID.
                        for (CarData data : carDataList) {
                            for (int i = 0; i < applied.length(); i++) {
                                if (data.carNumber.equals(applied.getJSONObject(i).getString("CarNo")) && data.idNo.equals(applied.getJSONObject(i).getString("CarOwnerId"))) {
                                    data.setInsuranceList(applied.getJSONObject(i).getJSONArray("Insurance"));
                                    break;
                                }
                            }
                        }
                        if (bIsSendCarInsurance)
                            vCheckCathayID();
                    }
                    break;

                // 取得富邦車主車號並決定是否顯示內容
                case AppDefine.API_FUBON_INSURANCE_MEMBER_BINDING:
                    String responseCode_fubon_car = res.getString("Code");
                    if (responseCode_fubon_car.equals("0000")) {
                        JSONObject response_data = res.getJSONObject("Data");
                        JSONArray response_cars = response_data.getJSONArray("Cars");
                        for (CarData data : carDataList) {
                            for (int i = 0; i < response_cars.length(); i++) {
                                if (data.carNumber.equals(response_cars.getJSONObject(i).getString("CarNo")) && data.idNo.equals(response_cars.getJSONObject(i).getString("CarOwnerId"))) {
                                    data.setInsuranceList(response_cars.getJSONObject(i).getJSONArray("Insurance"));
                                    break;
                                }
                            }
                        }
                        // Set before vCheckCathayID so that call runs the insurance checks rather
                        // than asking for the binding again.
                        bIsSendCarInsurance = true;
                        vCheckCathayID();
                    } else {
                        InfoAlertDialog.newInstance(mContext,
                                        "",
                                        res.getString("Message"),
                                        null,
                                        getString(R.string.btn_confirm))
                                .show();
                    }
                    break;


                // if send cathay owner api 3004
                case AppDefine.API_ETAGGO_QUERYCAROWNER:
                    // Every owner reply counts, whether or not httpCode is "00".
                    iCountCathayCars++;
                    String response_owner = res.getString("httpCode");
                    if (response_owner.equals("00")) {
                        for (CarData data : carDataList) {
                            if (data.carNumber.equals(res.getString("LprNumber")) && data.idNo.equals(res.getString("IdNumber"))) {
                                // The owner ID comes from the reply's idNo field, not from the
                                // IdNumber used to find the car.
                                data.ownerIdNo = res.getString("idNo");
                                break;
                            }
                        }
                    }

                    // Reached when there is one owner reply per car; only then do the checks
                    // resume.
                    if (iCountCathayCars == carDataList.size()) {
                        bIsSendCarOwner = true;
                        iCountCathayCars = 0;//reset
                        vCheckCathayID();
                    }


            }
        } catch (JSONException e) {
            // A missing or mistyped field stops the rest of that case, so any step after the
            // failing read does not happen for this reply.
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An expired login from a started screen shows an alert and does nothing more.
        if (resultCode == FragmentActivityBase.TOKEN_EXPIRE) {
            InfoAlertDialog.newInstance(mContext,
                            -1,
                            R.string.alert_token_expire,
                            null,
                            R.string.btn_confirm)
                    .show();

            return;
        }

        // Plain success and request 2040 need no follow-up here.
        if (resultCode == Activity.RESULT_OK || requestCode == 2040) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        //各種新增車輛的enterPoint
        if (requestCode == 13) {
            // Result 1 with EtcAddUpdate means a car was added, so the whole chain restarts from
            // the member car list. The listed success and cancel codes below only refresh the
            // Fubon applications; those checks run again only once the binding stage has been
            // reached.
            if (resultCode == 1) {
                if (data != null && true == data.getBooleanExtra("EtcAddUpdate", false)) {
                    queryMemberCarList(LoginManager.getInstance().getAuthToken());

                }
            } else if (resultCode == FragmentActivityBase.FUBON_INSURANCE_SUCCESS || resultCode == FragmentActivityBase.PARKING_APPLY_SUCCESS || resultCode == FragmentActivityBase.PARKING_APPLY_CANCEL ||
                    resultCode == FragmentActivityBase.HAPPY_GO_BIND_SUCCESS || resultCode == FragmentActivityBase.HAPPY_GO_BIND_CANCEL || resultCode == FragmentActivityBase.CATHAY_INSURANCE) {
                //走之後先更新富邦車輛
                queryInsuranceApplyByFubon(LoginManager.getInstance().getAuthToken());
            } else if (resultCode == FragmentActivityBase.PARKING_APPLY_SUCCESS_HAPPY_GO_BIND) {
                // The promotion screens reuse request code 13, so their results come back through
                // this same branch.
                bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                bundle.putInt("enterPoint", 13);
                intent.putExtras(bundle);

                startActivityForResult(intent, 13);
            } else if (resultCode == FragmentActivityBase.FUBON_INSURANCE_GO_PARKING_APPLY) {
                bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                bundle.putBoolean("isShowDebit", false);
                bundle.putInt("enterPoint", 13);
                intent.putExtras(bundle);

                startActivityForResult(intent, 13);
            }
        }
    }

    /**
     * Rebuilds every row from scratch. vCheckCathayID calls it both when a check stops the chain
     * and when all checks pass.
     */
    private void updateCarListUI() {
        //新增車輛list排序
        DataList = vSortList();

        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Clearing all three together keeps viewList, radioButtonGroup and the new DataList order
        // in step.
        carListContainer.removeAllViews();
        viewList.clear();
        radioButtonGroup.clear();

        String iDCardString = "%s***%s";
        String iDCardStringWithoutLast4Digits = "%s***";


        for (CarData data : DataList) {
            View view = inflater.inflate(R.layout.item_cathay_addcar, carListContainer, false);
            TextView carNumberTextView = view.findViewById(R.id.cathay_detail_car_list_item_number_tv);
            TextView IDCardTextView = view.findViewById(R.id.cathay_detail_car_list_item_id_tv);
            TextView statusTextView = view.findViewById(R.id.cathay_detail_car_list_item_status_tv);
            ImageView hintView = view.findViewById(R.id.cathay_detail_car_list_item_hint_iv);
            ImageView radioView = view.findViewById(R.id.cathay_detail_car_list_item_radio_iv);

            carNumberTextView.setText(data.carNumber);

            // IDs longer than 4 characters show the first 3 and last 4, so "A123456789" shows as
            // "A12***6789". IDs of 1 to 4 characters drop the last one, so "1234" shows as
            // "123***". An empty ID leaves the layout text unchanged.
            String tempIdCard = data.idNo;

            // 長度 > 4 時只顯示前三碼與後四碼
            if (tempIdCard.length() > 4) {
                IDCardTextView.setText(String.format(iDCardString, tempIdCard.substring(0,3), tempIdCard.substring(tempIdCard.length()-4)));
                // 長度 1 到 4 時隱藏最後一碼
            } else if (tempIdCard.length() > 0) {
                IDCardTextView.setText(String.format(iDCardStringWithoutLast4Digits, tempIdCard.substring(0,tempIdCard.length()-1)));
            }

            // Only the last insurance entry's Cathay status counts; an empty list keeps "-1".
            String carStatus = "-1";
            for (CarInsurance insurance : data.carInsuranceList) {
                carStatus = insurance.GetCarStatus("Cathay");
            }
            // Statuses 100 and -1 get a row; any status other than 100, -1 and 101 gets no row at
            // all.
            if (carStatus.compareToIgnoreCase("100") == 0 || carStatus.compareToIgnoreCase("-1") == 0) {
                // Only carCathayStatus 99 makes a row selectable; the others are greyed and show a
                // hint icon instead of a radio.
                if (data.carCathayStatus == 99) {
                    view.setElevation(20);

                    view.setOnClickListener(this);

                    radioButtonGroup.add(radioView);

                    viewList.add(view);
                } else {
                    carNumberTextView.setTextColor(getResources().getColor(R.color.textGone));
                    IDCardTextView.setTextColor(getResources().getColor(R.color.textGone));
                    statusTextView.setVisibility(View.VISIBLE);
                    hintView.setVisibility(View.VISIBLE);
                    radioView.setVisibility(View.GONE);
                    // vShowHintDialog picks its message from this tag.
                    hintView.setTag(data.carCathayStatus);
                    hintView.setOnClickListener(this);
                }
                carListContainer.addView(view);

            }

            // Status 101 rows are added greyed with a disabled radio, but never join viewList, so
            // they cannot be selected.
            if (carStatus.compareToIgnoreCase("101") == 0) {
                statusTextView.setText("已申辦");
                statusTextView.setVisibility(View.VISIBLE);
                carNumberTextView.setTextColor(getResources().getColor(R.color.textGone));
                IDCardTextView.setTextColor(getResources().getColor(R.color.textGone));
                radioView.setImageResource(R.drawable.ic_radio_btn_disable);
                carListContainer.addView(view);
            }
        }

        // The first selectable row is selected by default after each rebuild.
        vDefaultCar();
    }

    /**
     * Does nothing when no row is selectable, which leaves the previous currentSelectItem in
     * place.
     */
    private void vDefaultCar() {
        if (viewList.size() == 0)
            return;

        currentSelectItem = 0;// 設定預設選擇第一個
        for (int i = 0; i < viewList.size(); i++) {
            radioButtonGroup.get(i).setImageResource(R.drawable.ic_radio_btn_off);
        }
        radioButtonGroup.get(0).setImageResource(R.drawable.ic_radio_btn_multiselect);
    }

    /**
     * Uses the same last-entry status rule as updateCarListUI: status 100 or -1 cars come first,
     * sorted, then status 101 cars in carDataList order.
     */
    private List<CarData> vSortList() {
        List<CarData> tempDataList = new ArrayList<CarData>();
        for (CarData data : carDataList) {
            String carStatus = "-1";
            for (CarInsurance insurance : data.carInsuranceList) {
                carStatus = insurance.GetCarStatus("Cathay");
            }
            if (carStatus.compareToIgnoreCase("100") != 0 && carStatus.compareToIgnoreCase("-1") != 0)
                continue;

            tempDataList.add(data);
        }

        //排序清單 ，可加入的車為上、不可車為下
        Collections.sort(tempDataList, new Comparator<CarData>() {
            @Override
            public int compare(CarData o1, CarData o2) {
                // Sorts by carCathayStatus, highest first. So 99 rows come before rows with the 3,
                // 4 and 5 statuses, which keeps viewList index i pointing at DataList index i.
                return (o1.carCathayStatus < o2.carCathayStatus) ? 1 : -1;
            }
        });

        //加入已經申辦的車
        for (CarData data : carDataList) {
            // Applied cars are appended after the sort, so they always sit below the applicable
            // ones.
            String carStatus = "-1";
            for (CarInsurance insurance : data.carInsuranceList) {
                carStatus = insurance.GetCarStatus("Cathay");
            }
            if (carStatus.compareToIgnoreCase("101") != 0)
                continue;

            tempDataList.add(data);
        }
        return tempDataList;
    }

    /**
     * Starts the detail stage over: clears the cars and the counter, then asks for a token for
     * each car.
     */
    private void reload() {
        CarAndIDNo carOjb[] = CarInfoManager.getInstance().getCarListReqObj();

        carDataList.clear();
        iCountCars = 0;

        // With no car list available, the checks run at once on the empty list.
        if (null == carOjb) {
            vCheckCathayID();
            return;
        }

        // One token request per car; replies are matched back by car number and ID, so their order
        // does not matter.
        for (CarAndIDNo car : carOjb) {
            CarData data = new CarData(
                    car.getCarNo(),
                    car.getIDNo(),
                    car.getM_eIn(),
                    car.getAutoDebitStatus(),
                    car.getM_eParkingApplyStatus(),
                    car.getCardLastFour(),
                    car.getM_disabilityServiceStatus(),
                    car.getm_evId(),
                    car.getm_evTaxId(),
                    car.ism_bHasActivatedEVPlugAndCharge(),
                    car.getm_epkAccId(),
                    car.getm_memberType());

            //儲存車資料
            carDataList.add(data);

            //取得車輛Token
            getCarToken(car.getCarNo(), car.getIDNo());
        }
    }

    /**
     * Builds the Cathay customer payload for the selected car and sends it with its MAC to get an
     * apply URL.
     */
    private void vSetData() {
        JSONObject objects = new JSONObject();
        String member_id = "";
        String member_name = "";
        String member_email = "";
        String member_mobile = "";
        String member_birth = "";
        String member_addr = "";
        String m_carNumber = "";
        try {

            member_id = LoginManager.getInstance().getUserName();
            member_name = LoginManager.getInstance().getName();
            member_email = LoginManager.getInstance().getEmail();
            member_mobile = LoginManager.getInstance().getMobile();


            // When the selected car belongs to someone else, that car's ID is sent and the
            // birthday is left empty. Otherwise the user's birthday goes as yyyy-MM-dd, or empty
            // if unknown.
            if ((LoginManager.getInstance().getUserName().compareToIgnoreCase(DataList.get(currentSelectItem).idNo) != 0)) { // 用戶與車主不同
                member_birth = "";
                member_id = DataList.get(currentSelectItem).idNo;
            } else {
                if (LoginManager.getInstance().getBirthdayDate() == null)
                    member_birth = "";
                else
                    member_birth = (String) DateFormat.format("yyyy-MM-dd", LoginManager.getInstance().getBirthdayDate());
            }

            // Both address lines are joined with no separator.
            member_addr = LoginManager.getInstance().getAddress1() + LoginManager.getInstance().getAddress2();
            m_carNumber = DataList.get(currentSelectItem).carNumber;

            JSONObject Partner = new JSONObject();
            Partner.put("PARTNER_KEY", "PARTNER_KEY");
            Partner.put("PARTNER_VALUE", "20211213125959000");

            JSONArray Customer = new JSONArray();

            // Two customer entries, serials 0 and 1, carry identical member data.
            JSONObject primary = new JSONObject();
            primary.put("CUSTOMER_SERIAL_NO", "0");
            primary.put("CUSTOMER_ID", member_id);
            primary.put("CUSTOMER_NAME", member_name);
            primary.put("CUSTOMER_EMAIL", member_email);
            primary.put("CUSTOMER_CELLPHONE", member_mobile);
            primary.put("CUSTOMER_SEX", "");
            primary.put("CUSTOMER_BIRTHDAY", member_birth);
            primary.put("CUSTOMER_ZIP_CODE", "");
            primary.put("CUSTOMER_ADDRESS", member_addr);

            JSONObject secondary = new JSONObject();
            secondary.put("CUSTOMER_SERIAL_NO", "1");
            secondary.put("CUSTOMER_ID", member_id);
            secondary.put("CUSTOMER_NAME", member_name);
            secondary.put("CUSTOMER_EMAIL", member_email);
            secondary.put("CUSTOMER_CELLPHONE", member_mobile);
            secondary.put("CUSTOMER_SEX", "");
            secondary.put("CUSTOMER_BIRTHDAY", member_birth);
            secondary.put("CUSTOMER_ZIP_CODE", "");
            secondary.put("CUSTOMER_ADDRESS", member_addr);

            Customer.put(primary);
            Customer.put(secondary);

            JSONArray secondary_data = new JSONArray();

            // The car number is tied to customer serial 1 through CUSTOMER_SERIAL_NO.
            JSONObject carnumber = new JSONObject();
            carnumber.put("CUSTOMER_SERIAL_NO", "1");
            carnumber.put("FIELD_NAME", "CAR_NO");
            carnumber.put("FIELD_VALUE", m_carNumber);

            secondary_data.put(carnumber);

            objects.put("CHANNEL_INFO", Partner);
            objects.put("CUSTOMER_DATA", Customer);
            objects.put("OBJECT", secondary_data);


            // The MAC is taken over the encrypted text, and both are kept in fields before the
            // request goes out.
            String encryptData = encryptUtil.encryptToCathay(objects.toString());
            this.m_data = encryptData;

            String m_macData = encryptUtil.toMACToCathay(encryptData);
            this.m_mac = m_macData;

            //call api to get Apply_URL
            getCathayApplyUrl(m_data, m_mac);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Central step of the chain, called after each stage. Checks run in a fixed order, and the
     * first failure redraws the list and stops there. Missing data sends the next request instead:
     * the binding query first, then the owner lookups.
     */
    private void vCheckCathayID() {
        cathayManager.setCathayCarList(carDataList);
        // A failed car-count check shows the add-car dialog instead of the list.
        if (!cathayManager.vCheckCarCount()) {
            showErrorDialog();
            return;
        }

        // Until the binding reply has arrived, none of the insurance, ETag, ID or owner checks
        // run.
        if (bIsSendCarInsurance) {
            //資訊初始化
            if (!cathayManager.vCheckCarInsurance()) {
                updateCarListUI();
                return;
            }

            //判斷有無ETag
            if (!cathayManager.vCheckCarETag()) {
                updateCarListUI();
                return;
            }

            //判斷是否可以使用國泰申辦條件車
            if (!cathayManager.vCheckCarId()) {
                updateCarListUI();
                return;
            }

            // The owner check needs every owner reply, so the lookups go out first and their
            // completion calls back in here.
            if (bIsSendCarOwner) {
                //判斷車主車號與用戶車號相同
                if (!cathayManager.vCheckCarOwner()) {
                    updateCarListUI();
                    return;
                }

                //重設bool
                bIsSendCarOwner = false;

                //完成所有判斷
                updateCarListUI();
            } else {
                //判斷車主身分證
                vSendCarOwner();
            }
        } else {
            // Its success reply sets bIsSendCarInsurance and calls back in here.
            queryInsuranceBinding(LoginManager.getInstance().getAuthToken());
        }
    }

    /**
     * Sends one lookup per car, using the token from the token stage; the reply handler counts
     * them in iCountCathayCars.
     */
    private void vSendCarOwner() {
        for (CarData data : carDataList) {
            queryCarOwner(data.token, data.idNo, data.carNumber);
        }
    }

    /**
     * Shows the add-car dialog and sets bIsAddCar so its buttons lead to AddCarFragment or home.
     * It returns true only when no dialog could be made.
     */
    private boolean showErrorDialog() {
        if (AlertDialog != null) {
            AlertDialog.dismiss();
            AlertDialog = null;
        }
        AlertDialog = NewAlertDialog.newInstance(
                mContext,
                R.drawable.ic_list_empty,
                R.string.cathay_detail_hint_no_car, -1, R.string.cathay_detail_dialog_cancel,
                R.string.cathay_detail_dialog_add_car);
        // If creation fails, bIsAddCar stays unchanged and no listener is set.
        if (null == AlertDialog) {
            return true;
        }
        bIsAddCar = true;
        AlertDialog.setOnClickListener(this);
        AlertDialog.show();
        return false;
    }

    /**
     * Maps the statuses 3, 4 and 5 to their hint text; any other status passes -1 as the message
     * resource.
     */
    private void vShowHintDialog(int carStatus) {
        int stringResource = -1;
        switch (carStatus){
            case 3:
                stringResource = R.string.cathay_detail_hint_no_etag; break;
            case 4:
                stringResource = R.string.cathay_detail_hint_id_error; break;
            case 5:
                stringResource = R.string.cathay_detail_hint_non_self; break;
        }
        InfoAlertDialog.newInstance(
                mContext,
                -1,
                stringResource,
                null,
                R.string.cathay_detail_hint_confirm)
                .show();
    }

    /**
     * Picks the message by comparing the user's ID with the selected car's ID, ignoring case. It
     * records the result in bIsSameMember for the cancel button.
     */
    private boolean showGoDialog() {
        if (AlertDialog != null) {
            AlertDialog.dismiss();
            AlertDialog = null;
        }
        String idNo = LoginManager.getInstance().getUserName();
        int dialogTextResource = R.string.cathay_detail_dialog_id_same;
        bIsSameMember = true;
        // Relies on currentSelectItem still being valid for DataList when the apply reply arrives.
        if ((idNo.compareToIgnoreCase(DataList.get(currentSelectItem).idNo) != 0)) {
            dialogTextResource = R.string.cathay_detail_dialog_id_not;
            bIsSameMember = false;
        }

        AlertDialog = NewAlertDialog.newInstance(
                mContext,
                R.drawable.ic_list_empty,
                dialogTextResource,
                -1,
                R.string.cathay_detail_dialog_not_agree,
                R.string.cathay_detail_dialog_agree
        );
        if (null == AlertDialog) {
            return true;
        }

        AlertDialog.setOnClickListener(this);
        AlertDialog.show();
        return false;
    }

    /**
     * Does nothing if the fragment is detached; otherwise it sets title, style, back button and
     * back action, with no right-side action.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (null == activity) {
            return;
        }

        activity.setTitle(R.string.cathay_detail_title);
        activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);

        activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        activity.setBackBtnVisibility(true);
        activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
    }
}
