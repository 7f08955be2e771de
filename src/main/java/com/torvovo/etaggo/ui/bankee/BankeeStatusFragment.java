/*
 * Shows the cars from the API_BANKEE_GET_CAR_STATUS reply as a list of rows, lets the user pick an
 * eligible car and confirm a status change, and posts that change. Data comes in through
 * getResponse. The status reply fills BankeeCarList and draws the rows, then a member car request
 * leads to reload, which builds carDataList and asks for a token for each car. Each token reply
 * asks for that car's detail, and once every car is counted the rows are redrawn with eligibility
 * taken from carDataList. Row and dialog clicks both land in onClick, where bIsAddCar and
 * bIsSendBankeeStatus, set earlier, decide what the dialog's confirm does.
 */
package com.torvovo.etaggo.ui.bankee;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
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
import com.torvovo.etaggo.ui.data.BankeeCarsData;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the query button, every clickable row and both dialog buttons, so
 * onClick tells them apart by view id and, for rows, by position in carListContainer.
 */
public class BankeeStatusFragment extends FragmentBase implements View.OnClickListener {

    /**
     * After each updateCarListUI exactly one of m_llNoCar and carListContainer is visible: the
     * no-car panel when BankeeCarList is empty, the list otherwise.
     */
    private LinearLayout m_llNoCar;
    private LinearLayout carListContainer;

    private Button m_btnSend;
    /**
     * Footer hint appended after the last row; its index in carListContainer equals
     * BankeeCarList.size(), so the row bound check in onClick never maps it to a car.
     */
    private TextView moreTextView;

    // current select item position
    private int currentSelectItem = -1;
    /**
     * Member cars with their detail flags, rebuilt by reload; bIsNoEtagMember and onClick match
     * rows to these by car number, ignoring case.
     */
    private List<CarData> carDataList;
    /**
     * One entry per row from the status reply, in reply order, so a row's child index in
     * carListContainer is also its index here.
     */
    private List<BankeeCarsData> BankeeCarList;

    /**
     * Counts detail replies and failed token replies since the last reload; when it reaches
     * carDataList.size() the rows are redrawn with the new details.
     */
    private int countOfUpdatedCar = 0;
    private int countOfUpdateQuery = 0;
    private int countOfUpdateArrears = 0;
    /**
     * Set by a row click and true only when the car passed every check there, so the dialog's
     * confirm sends the update instead of showing the hint dialog.
     */
    private boolean bIsSendBankeeStatus = false;
    /**
     * Checked after each status reply; while true, the member car list is requested again, which
     * restarts the token and detail chain.
     */
    private boolean bIsFirstEnter = true;
    /**
     * True while BankeeCarList is empty; it makes the dialog's confirm open the add-car screen.
     */
    private boolean bIsAddCar = false;
    private int iAnalyticsOpen = -1;


    /**
     * Holds whichever of the two dialogs is showing; each show method dismisses the previous one
     * first, so at most one is held.
     */
    private NewAlertDialog AlertDialog = null;
    private NewAlertDialog fubonAlertDialog = null;

    /**
     * Requests the status list at once; the rows are drawn only when its reply reaches
     * getResponse.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_bankee_status, container, false);
        // initLayout must run before the request so the lists and containers exist when the reply
        // is handled.
        initLayout(rootView);

        // 取得中繼平台
        String authToken = LoginManager.getInstance().getAuthToken();
        getBankeeCarStatus(authToken);

        updateActionBar();
        return rootView;
    }

    private void initLayout(View rootView) {
        m_llNoCar = rootView.findViewById(R.id.bankee_status_no_apply_car_ll);
        carListContainer = rootView.findViewById(R.id.bankee_status_list_container_ll);

        m_btnSend = rootView.findViewById(R.id.bankee_status_query_btn);

        m_btnSend.setOnClickListener(this);

        carDataList = new ArrayList<>();
        BankeeCarList = new ArrayList<>();
    }

    /**
     * Rebuilds every row from BankeeCarList; it runs after each status reply and again once all
     * car details are counted, when bIsNoEtagMember can see the member cars.
     */
    private void updateCarListUI(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Old rows and the footer are cleared first, or each redraw would append duplicates.
        carListContainer.removeAllViews();

        // An empty list shows the add-car dialog on every redraw, and bIsAddCar routes that
        // dialog's confirm to AddCarFragment.
        if (BankeeCarList.size() == 0)
        {
            bIsAddCar = true;
            m_llNoCar.setVisibility(View.VISIBLE);
            carListContainer.setVisibility(View.GONE);
            vShowAddCarAlertDialog(getString(R.string.bankee_ststus_alert_addcar_title));
            return;
        }
        else
        {
            bIsAddCar = false;
        }

        m_llNoCar.setVisibility(View.GONE);
        carListContainer.setVisibility(View.VISIBLE);

        for (BankeeCarsData bankeecardata : BankeeCarList) {
            View carItemView = inflater.inflate(R.layout.item_bankee_status, carListContainer, false);
            TextView number = carItemView.findViewById(R.id.bankee_status_car_list_item_number_tv);
            TextView id = carItemView.findViewById(R.id.bankee_status_car_list_item_id_tv);
            ImageView radio = carItemView.findViewById(R.id.bankee_status_car_list_item_radio_iv);
            TextView status = carItemView.findViewById(R.id.bankee_status_car_list_item_status_tv);

            number.setText(bankeecardata.getStrCarNumber());

            // Masks the owner id. Over 4 chars keeps the first 3 and last 4, so ABCDEFGHIJ shows
            // ABC***GHIJ. 1 to 4 chars drop only the last char, so ABCD shows ABC***. An empty id
            // leaves the layout's default text.
            String strCarOwnerID = bankeecardata.getStrCarId();

            if (strCarOwnerID.length() > 4) {
                id.setText(String.format("%s***%s", strCarOwnerID.substring(0, 3), strCarOwnerID.substring(strCarOwnerID.length() - 4)));
            } else {
                if (strCarOwnerID.length() > 0) {
                    id.setText(String.format("%s***", strCarOwnerID.substring(0, strCarOwnerID.length() - 1)));
                }
            }

            String strCarState = bankeecardata.getStrStatus();

            // Status 0 and 2 share one look and 1 has another, while 9 uses the textGone colour
            // with no elevation; any other value keeps the layout defaults.
            switch (strCarState) {
                case "0":
                case "2":
                    status.setText(R.string.bankee_status_not_open);
                    status.setTextColor(getResources().getColor(R.color.textMain));
                    radio.setImageResource(R.drawable.ic_radio_btn_notopen);
                    carItemView.setElevation(10);
                    break;
                case "1":
                    status.setText(R.string.bankee_status_opening);
                    status.setTextColor(getResources().getColor(R.color.textMain));
                    radio.setImageResource(R.drawable.ic_radio_btn_opening);
                    carItemView.setElevation(10);
                    break;
                case "9":
                    status.setText(R.string.bankee_status_applying);
                    status.setTextColor(getResources().getColor(R.color.textGone));
                    number.setTextColor(getResources().getColor(R.color.textGone));
                    radio.setImageResource(R.drawable.ic_radio_btn_applying);
                    carItemView.setElevation(0);
                    break;
                default:
                    break;
            }

            // Runs after the switch and overrides its look. Only rows that pass get a click
            // listener, so ineligible rows ignore taps; before carDataList is filled, every row
            // takes this branch.
            if (bIsNoEtagMember(bankeecardata.strCarNumber)) {
                status.setText(R.string.bankee_status_not_etag);
                status.setTextColor(getResources().getColor(R.color.textGone));
                number.setTextColor(getResources().getColor(R.color.textGone));
                radio.setImageResource(R.drawable.ic_radio_btn_applying);
                carItemView.setElevation(0);
            } else {
                carItemView.setOnClickListener(this);
            }

            carListContainer.addView(carItemView);
        }

        AddMoreTextView();

    }

    /**
     * Appends the hint footer as the last child, removing any earlier footer first in case the
     * container was not cleared. setMargins takes raw pixels.
     */
    private void AddMoreTextView() {

        if (moreTextView != null) {
            carListContainer.removeView(moreTextView);
        }

        moreTextView = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 16, 0, 8);
        moreTextView.setLayoutParams(params);
        moreTextView.setVisibility(View.VISIBLE);
        moreTextView.setGravity(Gravity.LEFT);
        moreTextView.setText(getString(R.string.bankee_status_hint_text_1));

        carListContainer.addView(moreTextView);
    }

    /**
     * Returns true when carDataList is empty and false when no member car matches the number.
     * Otherwise it returns true if any matching car lacks details or fails the special-case,
     * idType, shared-account or account-status checks; the flag is never reset in the loop, so one
     * failing match is enough.
     */
    private boolean bIsNoEtagMember(String strCarNumber)
    {
        if (carDataList.size() == 0)
            return true;
        else
        {
            boolean isNoEtagMember = false;
            for (CarData cardata : carDataList)
            {
                if(cardata.carNumber.compareToIgnoreCase(strCarNumber) == 0)
                {
                    if (cardata.isCarDetailSet == false)
                    {
                        isNoEtagMember = true;
                    }
                    else if (cardata.bIsSpecialCaseAndRend())
                    {
                        isNoEtagMember = true;
                    }
                    else if (cardata.idType.compareToIgnoreCase("N") == 0)
                    {
                        isNoEtagMember = true;
                    }
                    else if (cardata.idType.compareToIgnoreCase("T") == 0)
                    {
                        isNoEtagMember = true;
                    }
                    else if (!cardata.shareAccTypeId.isEmpty())
                    {
                        isNoEtagMember = true;
                    }
                    else if (!cardata.accStatusId.equals("R") && !cardata.accStatusId.equals("P"))
                    {
                        isNoEtagMember = true;
                    }
                }
            }

            return isNoEtagMember;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateActionBar();
        }
    }

    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.bankee_status_query_btn){
            // Opens the URL that CmsAdManager maps to this code in whatever app handles
            // ACTION_VIEW.
            String strUrlTag = "bankee_account_enquiry";
            String strUrl = CmsAdManager.getInstance().getURLByCode(strUrlTag);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(strUrl);
            intent.setData(uri);
            startActivity(intent);
        }else if(view.getId() == R.id.dialog_fubon_send) {
            // bIsAddCar is checked first: while no rows exist, confirm opens AddCarFragment inside
            // FragmentActivityBase, and request code 13 is the one onActivityResult checks for.
            if (bIsAddCar){
                Intent intent = new Intent();
                intent.setClass(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", AddCarFragment.class.getName());
                bundle.putInt("enterPoint",13);
                intent.putExtras(bundle);

                startActivityForResult(intent, 13);
            }
            else if (bIsSendBankeeStatus){  // update bankee status
                vUpdateBankeeStatus();
            }
            else
            {
                // Confirm after an ineligible car's error dialog lands here, since that click
                // cleared bIsSendBankeeStatus.
                InfoAlertDialog.newInstance(mContext,
                        -1,
                        R.string.bankee_status_hint_dialog_content,
                        null,
                        R.string.bankee_status_hint_dialog_confirm).show();
            }

            // The dialog is dismissed after its action in every branch.
            if (null != AlertDialog) AlertDialog.dismiss();
        }else if(view.getId() == R.id.dialog_fubon_cancel){
            if (null != AlertDialog) AlertDialog.dismiss();
        }else {
            // Any other view is taken as a row; indexOfChild gives -1 for views not in the
            // container.
            currentSelectItem = carListContainer.indexOfChild(view);

            // The upper bound excludes the footer, whose index equals BankeeCarList.size().
            if (currentSelectItem != -1 && currentSelectItem < BankeeCarList.size()) {
                // Rows whose entry reports bIsApplying() do nothing on tap.
                if(BankeeCarList.get(currentSelectItem).bIsApplying()){
                }else {
                    // The rows follow BankeeCarList, not the member's car list: find the row's car.
                    CarData cardata = null;
                    for (CarData car : carDataList) {
                        if (car.carNumber.compareToIgnoreCase(BankeeCarList.get(currentSelectItem).getStrCarNumber()) == 0) {
                            cardata = car;
                        }
                    }
                    // A row whose car is not in carDataList does nothing here; such rows are
                    // clickable because bIsNoEtagMember returns false for them.
                    if (cardata == null) {
                        return;
                    }
                    // Each of these four checks shows the error dialog naming the car and leaves
                    // confirm with nothing to send.
                    if (cardata.bIsSpecialCaseAndRend())
                    {
                        bIsSendBankeeStatus = false;
                        vShowAlertDialog(String.format(getString(R.string.bankee_status_alert_error_title), cardata.carNumber));
                    }
                    else if (cardata.idType.compareToIgnoreCase("N") == 0)
                    {
                        bIsSendBankeeStatus = false;
                        vShowAlertDialog(String.format(getString(R.string.bankee_status_alert_error_title), cardata.carNumber));
                    }
                    else if (cardata.idType.compareToIgnoreCase("T") == 0)
                    {
                        bIsSendBankeeStatus = false;
                        vShowAlertDialog(String.format(getString(R.string.bankee_status_alert_error_title), cardata.carNumber));
                    }
                    else if (!cardata.shareAccTypeId.isEmpty())
                    {
                        bIsSendBankeeStatus = false;
                        vShowAlertDialog(String.format(getString(R.string.bankee_status_alert_error_title), cardata.carNumber));
                    }
                    else {
                        // A status of 1 shows the close prompt and any other status the open
                        // prompt; iAnalyticsOpen records which one was shown.
                        bIsSendBankeeStatus = true;

                        if (BankeeCarList.get(currentSelectItem).getStrStatus().compareToIgnoreCase("1") == 0) {
                            iAnalyticsOpen = 1;
                            vShowAlertDialog(String.format(getString(R.string.bankee_status_alert_close_title), BankeeCarList.get(currentSelectItem).getStrCarNumber()));
                        } else {
                            iAnalyticsOpen = 0;
                            vShowAlertDialog(String.format(getString(R.string.bankee_status_alert_open_title), BankeeCarList.get(currentSelectItem).getStrCarNumber()));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == FragmentActivityBase.TOKEN_EXPIRE) {
            //AlertDialog Token失效
            InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire, null, R.string.btn_confirm).show();

        }else if (13 == requestCode && 1 == resultCode && null != data) {
            // The status list is fetched again only when the added car reports EtcAddUpdate true,
            // which redraws the rows.
            boolean add = data.getBooleanExtra("EtcAddUpdate", false);
            if (true == add) {
                //取得目前使用者中繼Token
                String authToken = LoginManager.getInstance().getAuthToken();
                getBankeeCarStatus(authToken);
            }
        }
    }

    @Override
    public void getResponse(int status, int action, JSONObject jsonObject) {
        if (status == 200) {
            try {
                if (action == AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR) {
                    // This reply reads a lowercase code key, while the status replies read Code.
                    if (jsonObject.getString("code").equals("0000")) {
                        // The cars are stored in CarInfoManager first because reload reads them
                        // back from there.
                        CarInfoManager.getInstance().setCarList(jsonObject.getJSONObject("data").getJSONArray("cars"));
                        LoginManager.getInstance().setCarListGet(true);
                        reload();
                    } else {
                        InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                    }
                }else if (action == AppDefine.API_BANKEE_GET_CAR_STATUS) {
                    if (jsonObject.getString("Code").equals("0000")) {
                        JSONObject BankeeData = jsonObject.getJSONObject("Data");
                        JSONArray BankeeCarsArr = BankeeData.getJSONArray("Cars");

                        // Cleared before refilling, so a refetch after an update replaces rows
                        // rather than adding to them.
                        BankeeCarList.clear();
                        for (int i = 0; i < BankeeCarsArr.length(); i++) {
                            BankeeCarsData bankeedata = new BankeeCarsData();

                            bankeedata.strCarNumber = BankeeCarsArr.getJSONObject(i).getString("CarNo");
                            bankeedata.strCarId = BankeeCarsArr.getJSONObject(i).getString("CarOwnerId");
                            bankeedata.strStatus = BankeeCarsArr.getJSONObject(i).getString("Status");

                            BankeeCarList.add(bankeedata);
                        }

                        // Drawn now with whatever carDataList holds; the detail chain redraws once
                        // every car is counted.
                        updateCarListUI();

                        if (bIsFirstEnter)
                        {
                            //取得目前使用者中繼Token
                            String authToken = LoginManager.getInstance().getAuthToken();
                            queryMemberCarList(authToken);
                        }

                    } else {
                        InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                    }
                }else if (action == AppDefine.API_BANKEE_UPDATE_CAR_STATUS) {
                    if (jsonObject.getString("Code").equals("0000")) {

                        //取得目前使用者中繼Token
                        String authToken = LoginManager.getInstance().getAuthToken();
                        getBankeeCarStatus(authToken);

                    } else {

                        InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                    }
                }
                // 取得車籍資訊
                else if (action == AppDefine.API_ETC_QUERY_CAR_DETAIL) {
                    // Counted before the HttpCode check, so a failed detail reply still advances
                    // the batch and cannot hold back the redraw.
                    countOfUpdatedCar++;
                    if (jsonObject.getString("HttpCode").equals("00")) {
                        LogUtil.debug("receive " + jsonObject.getString("LprNumber") + " Data");
                        for (CarData cardata : carDataList) {
                            // Matches exact car number and id number, case-sensitive unlike the
                            // row lookups; only the first match receives the detail.
                            if (cardata.carNumber.equals(jsonObject.getString("LprNumber")) && cardata.idNo.equals(jsonObject.getString("IdNumber"))) {
                                cardata.setCarDetail(jsonObject);
                                break;
                            }
                        }
                    }
                    // With three member cars, the redraw happens on the third counted reply,
                    // whether that is a detail reply or a failed token reply.
                    if (countOfUpdatedCar == carDataList.size()) {
                        LogUtil.debug(carDataList.size() + " car detail update complete! update viewPager");
                        updateCarListUI();
                    }

                } else if (action == AppDefine.API_ETC_GETTOKEN) {
                    // A token reply immediately starts the detail request for that car. Codes 97
                    // and 98 mean the car was not found. A failed token reply counts as that car's
                    // detail reply, since no detail request follows it.
                    if (!jsonObject.getString("HttpCode").equals("00") && ++countOfUpdatedCar == carDataList.size()) {
                        updateCarListUI();
                    }
                    if (jsonObject.getString("HttpCode").equals("00")) {
                        for (CarData cardata : carDataList) {
                            if (cardata.carNumber.equals(jsonObject.getString("LprNumber")) && cardata.idNo.equals(jsonObject.getString("IdNumber"))) {
                                cardata.token = jsonObject.getString("Token");
                                queryCarDetail(cardata.carNumber, cardata.idNo, cardata.token);
                                break;
                            }
                        }
                    } else if(jsonObject.getString("HttpCode").equals("97")||jsonObject.getString("HttpCode").equals("98")){
                        InfoAlertDialog.newInstance(mContext, -1, R.string.etc_add_car_not_found, null, R.string.btn_confirm).show();

                    }else{
                        InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("HttpMessage"), null, getString(R.string.btn_confirm)).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if(status == 999){
            //AlertDialog Token失效
            FragmentActivityBase fragmentActivity = (FragmentActivityBase) getActivity();
            if(fragmentActivity!=null) {
                fragmentActivity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }

        }
    }

    /**
     * Rebuilds carDataList from CarInfoManager and starts one token request per car; the replies
     * drive countOfUpdatedCar toward carDataList.size().
     */
    private void reload() {

        CarAndIDNo[] carList = CarInfoManager.getInstance().getCarListReqObj();

        carDataList.clear();
        // A new batch of 4003 replies is counted from zero.
        countOfUpdatedCar = 0;
        // A null list leaves carDataList empty and sends no requests, so no redraw follows from
        // here.
        if (carList != null) {
            for (CarAndIDNo carObj : carList) {
                carDataList.add(new CarData(
                        carObj.getCarNo(),
                        carObj.getIDNo(),
                        carObj.getM_eIn(),
                        carObj.getAutoDebitStatus(),
                        carObj.getM_eParkingApplyStatus(),
                        carObj.getCardLastFour(),
                        carObj.getM_disabilityServiceStatus(),
                        carObj.getm_evId(),
                        carObj.getm_evTaxId(),
                        carObj.ism_bHasActivatedEVPlugAndCharge(),
                        carObj.getm_epkAccId(),
                        carObj.getm_memberType()
                ));

                // 更新車籍明細

                getCarToken(carObj.getCarNo(), carObj.getIDNo());
            }
        }
    }

    /**
     * Sends one car's change as single-element arrays built from the row at currentSelectItem,
     * which the row click set before the dialog. The new status is whatever setBankeeStatus()
     * returns for that row, and a success reply triggers a fresh status fetch.
     */
    private void vUpdateBankeeStatus()
    {
        String [] strCarList = new String[1];
        String [] strCarOwnerList = new String[1];
        String [] strCarStatusList = new String[1];

        strCarList[0] = BankeeCarList.get(currentSelectItem).getStrCarNumber();
        strCarOwnerList[0] = BankeeCarList.get(currentSelectItem).getStrCarId();
        strCarStatusList[0]= BankeeCarList.get(currentSelectItem).setBankeeStatus();

        //取得目前使用者中繼Token
        String authToken = LoginManager.getInstance().getAuthToken();
        updateBankeeCarStatus(authToken, strCarList, strCarOwnerList, strCarStatusList);
    }

    /**
     * Shares the AlertDialog field with the add-car dialog; cancel only dismisses, and confirm's
     * meaning comes from the flags set before this call.
     */
    private void vShowAlertDialog(String text_title) {

        if(null != AlertDialog){
            AlertDialog.dismiss();
            AlertDialog = null;
        }

        AlertDialog = NewAlertDialog.newInstance(mContext,
                R.drawable.ic_list_empty,
                text_title,
                "",
                R.string.bankee_status_alert_cancel_btn,
                R.string.bankee_status_alert_confirm_btn);
        AlertDialog.setOnClickListener(this);
        AlertDialog.show();
    }

    private void vShowAddCarAlertDialog(String text_title) {

        if(null != AlertDialog){
            AlertDialog.dismiss();
            AlertDialog = null;
        }

        AlertDialog = NewAlertDialog.newInstance(mContext, R.drawable.ic_list_empty,
                text_title,
                "",
                R.string.bankee_static_alert_addcar_cancel,
                R.string.bankee_static_alert_addcar_confirm);
        AlertDialog.setOnClickListener(this);
        AlertDialog.show();
    }

    /**
     * Does nothing when detached, since getActivity() then returns null; otherwise it sets the
     * host's title, style, back button and back-press behaviour.
     */
    private void updateActionBar() {
        FragmentActivityBase fragmentActivity = (FragmentActivityBase) getActivity();
        if (null == fragmentActivity) {
            return;
        }
        fragmentActivity.showTitle();
        fragmentActivity.setTitle(R.string.bankee_status_title);
        fragmentActivity.setTitleVisibility(true);
        fragmentActivity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
        fragmentActivity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        fragmentActivity.setBackBtnVisibility(true);
        fragmentActivity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);

    }
}
