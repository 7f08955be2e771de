/*
 * Lets the user pick a county for road parking payment, then either continues to a query step or
 * scans a one-dimensional barcode and passes an encrypted payload to a payment activity.
 * onCreateView reads "RoadType" from the arguments, builds a two-column grid and, when a type was
 * given, requests the county list. getResponse fills RoadPayList from the "counties" array and
 * refreshes the adapter. Tapping a cell calls vUpdateCityStatus, which marks one entry selected
 * and stores its index in m_iSelect. The next button then branches on iRoadType: type 1 opens
 * RoadPayApplyStep3Fragment, and type 2 scans, then vNextStep encrypts a JSON payload and launches
 * PaymentPromoteActivity with request code 2040.
 */
package com.torvovo.etaggo.ui.parking.roadpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.home.WebViewFragment;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.payment.PaymentPromoteActivity;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.EncryptUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadPayApplyStep2Fragment extends FragmentBase implements View.OnClickListener {

    private int iRoadType;   // 查詢OR簽碼繳費
    private RecyclerView cityRecyclerView;
    private RecyclerViewAdapter adapter;
    /**
     * Shared by the adapter, getResponse, vUpdateCityStatus and sGetEncryptData. Each entry
     * carries its own selection flag.
     */
    private List<RoadPayCityData> RoadPayList;
    /**
     * Index into RoadPayList of the tapped county. It stays -1 until a tap, and while it is -1 the
     * next button does nothing and sGetEncryptData returns null.
     */
    private int m_iSelect = -1;
    /**
     * Enabled by vUpdateCityStatus once a county has been tapped.
     */
    private Button m_nextbtn;

    /**
     * Obtained in onCreateView and used only by sGetEncryptData.
     */
    private EncryptUtil encryptUtil = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_eparking_roadpay_apply_step2,container,false);

        Bundle bundle = getArguments();
        if (bundle != null){

            // Defaults to -1 when the argument is missing. That value skips the county request
            // below and makes sGetEncryptData return null.
            iRoadType = bundle.getInt("RoadType", -1);

            // 查詢，記錄於log
            if (iRoadType == 1) {
                AnalyticsUtil.getInstance(mContext).setLogScreenView("PutIntoInquireCity");
            }
            // 簽碼繳費，記錄於log
            if (iRoadType == 2) {
                AnalyticsUtil.getInstance(mContext).setLogScreenView("PutIntoScanning");
            }
        }

        RoadPayList = new ArrayList<RoadPayCityData>();

        // 加解密API
        encryptUtil = EncryptUtil.getInstance(getActivity());

        // The adapter is created here, so this must run before the county request, whose response
        // calls adapter.notifyDataSetChanged.
        vInit(view);

        if(iRoadType != -1) {

            // 取得現在縣市資料
            queryRoadpayCounty(iRoadType);
        }

        updateActionBar();
        return view;
    }

    private void vInit(View view){

        view.findViewById(R.id.epk_roadpay_apply_step2_terms_ll).setOnClickListener(this);
        m_nextbtn = view.findViewById(R.id.epk_roadpay_apply_step2_next_btn);
        m_nextbtn.setOnClickListener(this);

        cityRecyclerView = view.findViewById(R.id.epk_roadpay_apply_step2_rv);

        // LayoutManager
        GridLayoutManager rvlinearLayout = new GridLayoutManager(mContext,2);
        cityRecyclerView.setLayoutManager(rvlinearLayout);

        // Adapter
        adapter = new RecyclerViewAdapter();
        // 設置適配器
        cityRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        FragmentActivityBase frgMainActivity = (FragmentActivityBase) getActivity();
        if (frgMainActivity == null)
            return;

        // The intent targets FragmentActivityBase and is started only in the terms branch.
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle send = null;

        // service / 使用條款
        if (id == R.id.epk_roadpay_apply_step2_terms_ll) {

            String URL = CmsAdManager.getInstance().getURLByCode("parking_tspprs_terms");

            // The web view extras are added to the fragment's own argument bundle, so its existing
            // keys, such as RoadType, travel along in the intent.
            send = getArguments();
            if (send == null)
                send = new Bundle();
            send.putString("fragmentName", WebViewFragment.class.getName());
            send.putString("title",getString(R.string.eparking_roadpay_apply_step2_teams_title));
            send.putString("url",URL);
            send.putInt("EnterType", 6);
            intent.putExtras(send);
            startActivity(intent);
        }
        else if (id == R.id.epk_roadpay_apply_step2_next_btn) {
            if(m_iSelect != -1){
                // 如果車種是個空陣列,無法進入
                if(RoadPayList.get(m_iSelect).GetCityCarType().length == 0 || RoadPayList.get(m_iSelect).sCityCarType.isEmpty()){

                    InfoAlertDialog.newInstance(mContext, "", getString(R.string.eparking_roadpay_apply_error), null, getString(R.string.eparking_roadpay_apply_ok)).show();
                }
                else{
                    // Analytics label, for example "2_" followed by the tapped county name.
                    String str = "2_"+RoadPayList.get(m_iSelect).sCityName;

                    if(iRoadType == 1) {
                        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_putinto_inquire_city", str);

                        // 查詢, 進入這個頁面
                        send = getArguments();
                        // Step 3 receives the county name, its code and the split car-type array.
                        send.putString("RoadCity",RoadPayList.get(m_iSelect).sCityName);
                        send.putString("RoadCountyCode",RoadPayList.get(m_iSelect).sCityCode);
                        send.putStringArray("RoadCarType",RoadPayList.get(m_iSelect).GetCityCarType());
                        frgMainActivity.showFragment(RoadPayApplyStep3Fragment.class.getName(),send);
                    }
                    else if(iRoadType == 2) {
                        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_putinto_scanning_city", str);

                        // 簽碼繳費, 進入掃碼頁面(特殊頁面)
                        ScanOptions options = new ScanOptions();

                        // Limits the scanner to one-dimensional formats and runs the capture in
                        // RoadPayScanActivity, which also gets the county name as "RoadCity".
                        options.setDesiredBarcodeFormats(ScanOptions.ONE_D_CODE_TYPES);
                        options.setPrompt("");
                        options.setCameraId(0);
                        options.setBeepEnabled(false);
                        options.setBarcodeImageEnabled(true);
                        options.setCaptureActivity(RoadPayScanActivity.class);
                        options.addExtra("RoadCity",RoadPayList.get(m_iSelect).sCityName);

                        barcodeLauncher.launch(options);
                    }
                }
            }
        }
    }

    /**
     * Registered in a field initializer, so registration happens while the fragment is being
     * constructed, as the Activity Result API requires. Null contents mean the scan was cancelled.
     * Any other value goes to vNextStep as the slip number.
     */
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
            result -> {
                if (result.getContents() == null) {
                    LogUtil.debug("AA Cancelled");
                } else {
                    LogUtil.debug("AA Scanned:" + result.getContents());
                    vNextStep(result.getContents());
                }
            });

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // This result code marks the activity for refresh and calls removeStackFragment(1) in
        // place of any barcode handling.
        if(resultCode == FragmentActivityBase.PARKING_ROAD_WEB_BACK){

            FragmentActivityBase frgMainActivity = (FragmentActivityBase) getActivity();
            if (frgMainActivity == null)
                return;

            frgMainActivity.setNeedRefresh(true);
            frgMainActivity.removeStackFragment(1);
            return;
        }

        //透過IntentIntegrator解析回傳結果
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {

            if (result.getContents() == null) {
                //若沒有取得任何資料，則記錄以下訊息
                LogUtil.debug("取消掃描");

            } else {
                //有回傳資料時，取出內容
                String scanResultString = result.getContents();
                LogUtil.debug("scan result:"+scanResultString);

                // Null when no road type or county is set, or when encryption fails. It is still
                // put into the extras.
                String csEncryptBarcode = sGetEncryptData(scanResultString);

                Intent intent = new Intent();
                intent.setClass(mContext, PaymentPromoteActivity.class);
                Bundle send = new Bundle();
                send.putBoolean("EnterType",true);
                send.putString("EncryptData",csEncryptBarcode);
                send.putString("fragmentName", RoadPayWebViewFragment.class.getName());
                send.putInt("enterPoint",2040);
                intent.putExtras(send);
                startActivityForResult(intent,2040);
            }
        }
    }

    /**
     * Sends the scanned slip number, encrypted together with the user and county details, to
     * PaymentPromoteActivity. It uses request code 2040 with enterPoint 2040, and the result
     * returns through onActivityResult.
     */
    private void vNextStep(String sSlipNo){
        String csEncryptBarcode = sGetEncryptData(sSlipNo);

        Intent intent = new Intent();
        intent.setClass(mContext, PaymentPromoteActivity.class);
        Bundle send = new Bundle();
        send.putBoolean("EnterType",true);
        send.putString("EncryptData",csEncryptBarcode);
        send.putString("fragmentName", RoadPayWebViewFragment.class.getName());
        send.putInt("enterPoint",2040);
        intent.putExtras(send);
        startActivityForResult(intent,2040);
    }

    @Override
    public void getResponse(int responseCode, int requestId,  JSONObject responseDatas) {

        // Code 999 sends the user home with TOKEN_EXPIRE. Any other code other than 200 is dropped
        // with no message.
        if(responseCode != 200) {
            if (responseCode == 999) {

                FragmentActivityBase frgMainActivity = (FragmentActivityBase) getActivity();
                if (frgMainActivity == null)
                    return;

                frgMainActivity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);

                return;
            }
            return;
        }

        // Only the county query response is handled. Other request ids are ignored.
        if (requestId == AppDefine.API_PARKING_QUERY_ROADPAY_COUNTY) {

            try {
                // "00" fills the list. Any other code shows the server's "message" in a dialog.
                if (responseDatas.getString("code").equals("00")){

                    JSONArray CountyArray = responseDatas.getJSONArray("counties");
                    // Clearing first keeps repeated responses from duplicating counties. The new
                    // objects all start unselected.
                    RoadPayList.clear();
                    // 迴圈輸出資料
                    for (int i = 0; i < CountyArray.length(); i++)
                    {
                        RoadPayCityData roadPayCityData = new RoadPayCityData();
                        roadPayCityData.sCityName = CountyArray.getJSONObject(i).getString("county");
                        roadPayCityData.sCityCode = CountyArray.getJSONObject(i).getString("countyCode");
                        roadPayCityData.sCityCarType = CountyArray.getJSONObject(i).getString("countyCarType");
                        RoadPayList.add(roadPayCityData);
                    }
                    adapter.notifyDataSetChanged();
                }
                else{

                    InfoAlertDialog.newInstance(mContext, "", responseDatas.getString("message"), null, getString(R.string.btn_confirm)).show();
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ignores an index at or beyond the list size. Example: with three counties, tapping index 1
     * sets the flags to false, true, false, stores m_iSelect = 1, redraws every cell and enables
     * the next button.
     */
    private void vUpdateCityStatus(int iSelect){

        // 防呆
        if(iSelect >= RoadPayList.size()) {
            return;
        }

        for(int i = 0; i < RoadPayList.size(); i++) {
            RoadPayCityData mDataItem = RoadPayList.get(i);
            if(i == iSelect) {
                mDataItem.bIsSelect = true;
            }
            else {
                mDataItem.bIsSelect = false;
            }
            RoadPayList.set(i, mDataItem);
        }
        adapter.notifyDataSetChanged();

        m_iSelect = iSelect;

        // 設定下一步是可以按下的
        m_nextbtn.setEnabled(true);
    }

    /**
     * Builds the payment JSON through RoadPayJsonData from the login's code and mobile, the apply
     * type, two empty strings, the slip number and the selected county's name and code, then
     * encrypts it. It returns null when the type is -1, no county is selected, the JSON is null or
     * any exception is thrown.
     */
    private String sGetEncryptData(String sSlipNo){
        String csEncryptPayData = null;

        try{
            String MgmCode = "";
            String Phone = "";
            String APY_TYPE = "";

            if (iRoadType == -1)
                return null;

            // Type 1 gives "Q". Any other type gives "S", which covers 2.
            APY_TYPE = (iRoadType == 1) ? "Q" : "S";

            int iSelectCity = m_iSelect;
            if(iSelectCity == -1)
                return null;

            MgmCode = LoginManager.getInstance().getMgmCode();
            Phone = LoginManager.getInstance().getMobile();

            RoadPayJsonData roadPayJsonData = RoadPayJsonData.getInstance();
            String sPayData = roadPayJsonData.vGetRoadPayDataByPay(MgmCode,
                    Phone,
                    APY_TYPE,
                    "",
                    "",
                    sSlipNo,RoadPayList.get(iSelectCity).sCityName,RoadPayList.get(iSelectCity).sCityCode);

            LogUtil.debug("AA JSON:"+sPayData);


            if(sPayData == null) {
                return null;
            }

            csEncryptPayData = encryptUtil.encryptToRoadPya(sPayData);

        }
        catch ( JSONException e )
        {
            e.printStackTrace();
            return null;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            return null;
        }

        return csEncryptPayData;
    }

    private void updateActionBar(){

        FragmentActivityBase frgMainActivity = (FragmentActivityBase) getActivity();
        if (frgMainActivity == null)
            return;

        frgMainActivity.setTitle(R.string.eparking_roadpay_apply_step2_title);
        frgMainActivity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
        frgMainActivity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        frgMainActivity.setBackBtnVisibility(true);
        frgMainActivity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
    }

    /**
     * One county row: the display name, code, comma-separated car types and whether it is the
     * current selection.
     */
    private class RoadPayCityData {

        public String sCityName;
        public String sCityCode;
        public String sCityCarType = null;
        public boolean bIsSelect = false;

        /**
         * Splits on commas, so "A,B" gives ["A","B"]. It returns null when no car-type string was
         * set.
         */
        public String[] GetCityCarType(){

            String[] CarArray = null;

            if(sCityCarType != null)
                CarArray = sCityCarType.split(",");
            return CarArray;
        }
    }

    /**
     * Reads RoadPayList directly, so callers must call notifyDataSetChanged after changing that
     * list.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new DataItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_roadpay_city, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position)
        {
            DataItemHolder dataHolder = (DataItemHolder)viewholder;
            dataHolder.onBind(position);
        }

        @Override
        public int getItemCount()
        {
            return RoadPayList.size();
        }

        class DataItemHolder extends RecyclerView.ViewHolder
        {
            View rootView;
            TextView cityTextView;
            ConstraintLayout layout;

            public DataItemHolder(View itemView)
            {
                super(itemView);
                rootView = itemView;
                layout = itemView.findViewById(R.id.item_roadpay_city_ll);
                cityTextView = itemView.findViewById(R.id.item_roadpay_city_tv);
            }

            /**
             * Colors the cell from bIsSelect. The click listener captures the bound position,
             * which stays accurate because every selection change rebinds all cells.
             */
            public void onBind(final int position)
            {
                RoadPayCityData mDataItem = RoadPayList.get(position);
                cityTextView.setText(mDataItem.sCityName);
                if(mDataItem.bIsSelect){
                    layout.setBackgroundResource(R.drawable.bg_roadpay_city_select);
                    cityTextView.setTextColor(getResources().getColor(R.color.Text_Green));
                }
                else{
                    layout.setBackgroundResource(R.drawable.bg_roadpay_city_unselect);
                    cityTextView.setTextColor(getResources().getColor(R.color.Text_Black));
                }

                rootView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        vUpdateCityStatus(position);
                    }
                });
            }
        }
    }

}
