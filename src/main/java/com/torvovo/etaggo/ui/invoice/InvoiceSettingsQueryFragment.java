/*
 * Shows one car's parking transactions for a chosen month and type, lets the user tick records,
 * and passes the ticked records on to the send screen. onCreateView reads the carData, type and
 * date arguments. initUI fills the header, attaches an adapter that shows placeholders, and sends
 * the monthly query. getResponse rebuilds carData's record lists from the reply, filters them by
 * type into dataList and hands that list to the adapter. Row checkboxes and the select-all/cancel
 * buttons write isChecked on the shared ParkingRecordListData objects, then checkAllSelected and
 * checkSend refresh the buttons. Send turns the ticked records into seqArray/timeArray and starts
 * the send screen.
 */
package com.torvovo.etaggo.ui.invoice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.ParkingRecordListData;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.Utility;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceSettingsQueryFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Supplies carNumber, idNo and token for the query and owns parkingRecordList and
     * parkingRantList, which getResponse clears and refills on each successful reply.
     */
    private CarData carData;

    /**
     * 0 means off-street records (serviceCode "O"), 1 means street records ("S"), and any other
     * value means all; it drives both the header label and filterDataList.
     */
    private int type;

    /**
     * Month to query and display; when null, getRecordList falls back to the current month.
     */
    private Date date;

    private TextView mCarNumber;
    private TextView mTransactionType;
    private TextView mTradingMonth;
    private ImageView mInfo;
    private TextView mSelectAll;
    private TextView mCancel;
    private RecyclerView mRv;
    private LinearLayout mEmpty;
    private LinearLayout mSend;
    private TextView mSendTv;

    private InvoiceSettingsRecordAdapter mAdapter;

    /**
     * Kept as a field so onDestroyView can drop the reference to the last success toast.
     */
    private ToastDialog toastDialog = null;

    /**
     * Stays null until the first successful query reply; selectAllItems returns early while it is
     * null.
     */
    private List<ParkingRecordListData> dataList;

    /**
     * Filled by convertToTransArrays in the same order as timeArray, so index i of both arrays
     * describes one selected record.
     */
    private String[] seqArray;

    private String[] timeArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initUI because initUI writes into the views it looks up, and
        // the arguments must be read before initUI because it uses carData, type and date.
        View view = inflater.inflate(R.layout.fragment_invoice_settings_query, container, false);

        AnalyticsUtil.getInstance(mContext).setLogScreenView("Mineinvoicedetail");

        updateActionBar();

        initView(view);

        // Without arguments, type keeps its default of 0, so the screen shows and filters for
        // off-street parking, and no query is sent because carData stays null.
        Bundle args = getArguments();
        if (args != null) {
            carData = (CarData) args.getSerializable("carData");
            type = args.getInt("type");
            date = (Date) args.getSerializable("date");
        }

        initUI();

        return view;
    }

    /**
     * 初始化View
     */
    private void initView(View view) {
        mCarNumber = view.findViewById(R.id.invoice_settings_query_car_number);
        mTransactionType = view.findViewById(R.id.invoice_settings_query_transaction_type);
        mTradingMonth = view.findViewById(R.id.invoice_settings_query_trading_month);
        mInfo = view.findViewById(R.id.invoice_settings_query_info);
        mSelectAll = view.findViewById(R.id.invoice_settings_query_select_all);
        mCancel = view.findViewById(R.id.invoice_settings_query_cancel);
        mRv = view.findViewById(R.id.invoice_settings_query_rv);
        mEmpty = view.findViewById(R.id.invoice_settings_query_empty);
        mSend = view.findViewById(R.id.invoice_settings_query_send);
        mSendTv = view.findViewById(R.id.invoice_settings_query_send_tv);

        view.findViewById(R.id.invoice_settings_query_back).setOnClickListener(this);
        mInfo.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mSend.setOnClickListener(this);

        //預設不能寄送
        mSend.setEnabled(false);
    }

    /**
     * 初始化要顯示的View
     */
    private void initUI() {
        //車牌號碼
        if (carData != null) {
            mCarNumber.setText(carData.carNumber);
            mCarNumber.setVisibility(View.VISIBLE);
        }

        //交易類型
        setTransactionType(type);
        //交易月份
        if (date != null) {
            setDate(date);
        }

        // The new adapter has no list yet, so it shows 6 placeholder rows until getResponse
        // supplies data.
        mAdapter = new InvoiceSettingsRecordAdapter();
        mRv.setAdapter(mAdapter);
        //取得紀錄
        getRecordList();
    }

    @Override
    public void onClick(View v) {
        // The intent and bundle are built on every click, but only the send branch uses them.
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        int id = v.getId();
        if (id == R.id.invoice_settings_query_back) {
            goBack();
        } else if (id == R.id.invoice_settings_query_info) {
            //交易請求總覽 預覽點擊說明
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_invoicedetail","3_交易紀錄說明");

            tipPopupWindow(getString(R.string.invoice_settings_query_info), v);
        } else if (id == R.id.invoice_settings_query_select_all) {
            //交易請求總覽 預覽點擊全選
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_invoicedetail","3_全選");

            selectAllItems(true);
        } else if (id == R.id.invoice_settings_query_cancel) {
            selectAllItems(false);
        } else if (id == R.id.invoice_settings_query_send) {
            //交易請求總覽 預覽點擊寄送
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_invoicedetail","3_寄送");

            // Selection order follows dataList, and convertToTransArrays stores the result in the
            // fields that are bundled just below.
            List<ParkingRecordListData> list = getSelectedItems();

            convertToTransArrays(list);

            bundle.putString("fragmentName", InvoiceSettingsSendFragment.class.getName());
            bundle.putInt("enterPoint", 3);
            bundle.putSerializable("carData", carData);
            bundle.putStringArray("seqArray", seqArray);
            bundle.putStringArray("timeArray", timeArray);
            intent.putExtras(bundle);
            // Request code 3; onActivityResult reacts only to the result code, not to this request
            // code.
            startActivityForResult(intent, 3);
        }
    }

    @Override
    public void getResponse(int statusCode, int Command, JSONObject response) {
        // Status 200 is parsed, 999 sends the user home with a token-expired reason, and every
        // other status is ignored.
        switch (statusCode) {
            case 200:
                try {
                    //查詢成功
                    if (Command == AppDefine.API_PARKING_QUERY_EPARKING_BILL_LIST && response.getString("HttpCode").equals("00")) {
                        // When the reply has no transaction array, the lists are not cleared and
                        // dataList is rebuilt from whatever carData already holds.
                        JSONArray eParkings = response.optJSONArray("transaction");
                        if (eParkings != null) {
                            // Both lists are cleared before refilling so that a repeated reply
                            // does not duplicate records.
                            carData.parkingRecordList.clear();
                            carData.parkingRantList.clear();

                            for (int i = 0; i < eParkings.length(); i++) {
                                String paymentStatus = eParkings.getJSONObject(i).optString("paymentStatus", "");
                                String serviceCode = eParkings.getJSONObject(i).optString("serviceCode", "");
                                String cancelStatus = eParkings.getJSONObject(i).optString("cancelStatus", "");

                                // Entries without a payment status or service code are skipped
                                // entirely.
                                if (paymentStatus.isEmpty() || serviceCode.isEmpty()) {
                                    continue;
                                }

                                // "R" records go to parkingRantList, which filterDataList never
                                // reads, so they do not appear on this screen.
                                if (serviceCode.equals("R")) {
                                    carData.parkingRantList.add(ParkingRecordListData.newParkingRecordListData(eParkings.getJSONObject(i), 0));

                                } else {
                                    //依服務類型與付款/退費狀態決定是否加入
                                    if (serviceCode.equals("S") && (paymentStatus.equals("00") || cancelStatus.equals("Y"))) {
                                        carData.parkingRecordList.add(ParkingRecordListData.newParkingRecordListData(eParkings.getJSONObject(i), 0));
                                    } else if (serviceCode.equals("O") && (paymentStatus.equals("00") || (cancelStatus.equals("01") && paymentStatus.equals("55")) || paymentStatus.equals("99"))) {
                                        carData.parkingRecordList.add(ParkingRecordListData.newParkingRecordListData(eParkings.getJSONObject(i), 0));
                                    }
                                }
                            }
                            //交易紀錄排序
                            carData.vParkingRecordListSort();
                            carData.vParkingRantListSort();
                        }

                        //顯示紀錄
                        dataList = filterDataList();
                        mAdapter.updateDataList(dataList);
                        // Only the empty case changes visibility here; a non-empty reply leaves
                        // select-all and the empty view as they were.
                        if (dataList.isEmpty()) {
                            mSelectAll.setVisibility(View.GONE);//全選隱藏
                        }
                        //沒有交易紀錄畫面顯示
                        if (dataList.isEmpty()) {
                            mEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                break;
            case 999:
                FragmentActivityBase activity = (FragmentActivityBase) getActivity();
                if (activity != null) {
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
            default:
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result carrying the send-success code shows a toast; other results are ignored.
        if (resultCode == FragmentActivityBase.INVOICE_SETTINGS_SEND_SUCCESS) {
            toastDialog = ToastDialog.newInstance(requireContext(), getString(R.string.invoice_settings_send_success));
            toastDialog.show();
        }
    }

    /**
     * 設定交易類型
     *
     * @param type 0:路外停車  1:路邊停車  其他:全部
     */
    private void setTransactionType(int type) {
        // Stores the type as well as setting the label, so filterDataList later uses the same
        // value.
        this.type = type;
        switch (type) {
            case 0:
                mTransactionType.setText(R.string.invoice_settings_parking_lot);
                break;
            case 1:
                mTransactionType.setText(R.string.invoice_settings_street_parking);
                break;
            default:
                mTransactionType.setText(R.string.invoice_settings_all);
                break;
        }
    }

    /**
     * 設定交易月份
     */
    private void setDate(Date date) {
        this.date = date;
        Calendar now = Calendar.getInstance();
        if (date != null) {
            now.setTime(date);
        }
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so a date in March gives 2 and is displayed as 3.
        int month = now.get(Calendar.MONTH) + 1;
        mTradingMonth.setText(String.format(Locale.getDefault(), "%d年 %d月", year, month));
    }

    /**
     * 根據類型過濾記錄數據
     *
     * @return 需要顯示的紀錄數據
     */
    private List<ParkingRecordListData> filterDataList() {
        // Type 0 keeps "O" records, type 1 keeps "S" records, and any other value keeps every
        // record in parkingRecordList. The list holds the same objects as carData, so ticking a
        // row also changes the record inside carData.
        List<ParkingRecordListData> dataList = new ArrayList<>();
        for (ParkingRecordListData data : carData.parkingRecordList) {
            switch (type) {
                case 0:
                    if (data.serviceCode.equals("O")) {
                        dataList.add(data);
                    }
                    break;
                case 1:
                    if (data.serviceCode.equals("S")) {
                        dataList.add(data);
                    }
                    break;
                default:
                    dataList.add(data);
                    break;
            }
        }
        return dataList;
    }

    /**
     * 點擊全選或取消
     *
     * @param isChecked 點擊全選(true)或取消(false)
     */
    private void selectAllItems(boolean isChecked) {
        // Nothing happens until dataList has been filled by a successful query response.
        if (dataList == null) {
            return;
        }
        for (ParkingRecordListData data : dataList) {
            //無法申請發票的項目 不勾選
            if (data.bIsCancel() || data.getPaymentStatus() == 1) {
                continue;
            }
            data.isChecked = isChecked;
        }
        // Rebinding every row is safe because bind detaches the checkbox listener before
        // setChecked, so no per-row callbacks fire during the refresh.
        mAdapter.notifyDataSetChanged();
        //檢查「全選」和「取消」
        checkAllSelected();
        //檢查「寄送」按鈕狀態
        checkSend();
    }

    /**
     * 檢查全选和取消显示
     */
    private void checkAllSelected() {
        // Cancel appears only when no eligible item is left unchecked. The first eligible
        // unchecked item switches the screen back to select-all. An empty list, or one with only
        // ineligible items, ends with cancel visible.
        for (ParkingRecordListData data : dataList) {
            //無法申請發票的項目 不勾選
            if (data.bIsCancel() || data.getPaymentStatus() == 1) {
                continue;
            }
            if (!data.isChecked) {
                mCancel.setVisibility(View.GONE);
                mSelectAll.setVisibility(View.VISIBLE);
                return;
            }
        }
        mCancel.setVisibility(View.VISIBLE);
        mSelectAll.setVisibility(View.GONE);
    }

    /**
     * 檢查寄送按鈕狀態
     */
    private void checkSend() {
        //只要有選到項目寄送按鈕的活性化
        for (ParkingRecordListData data : dataList) {
            // Every item in dataList is checked here, including cancelled and status-1 ones; the
            // first checked item enables send and stops the scan.
            if (data.isChecked) {
                mSend.setEnabled(true);
                mSend.setBackgroundResource(R.drawable.bg_green_radius24);
                mSendTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_White));
                return;
            }
        }
        mSend.setEnabled(false);
        mSend.setBackgroundResource(R.drawable.bg_light_gray_radius24);
        mSendTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
    }

    /**
     * 取得指定月份的交易紀錄
     */
    private void getRecordList() {
        // Uses the same month derivation as setDate, so the query matches the month shown in the
        // header.
        Calendar now = Calendar.getInstance();
        if (date != null) {
            now.setTime(date);
        }
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        // With no carData no query is sent, and the list keeps showing its placeholder rows.
        if (carData != null) {
            queryEParkingBillByMonth(carData.carNumber, carData.idNo, carData.token, year, month);
        }
    }

    /**
     * 獲得選中的項目
     *
     * @return 已被選中的 List
     */
    public List<ParkingRecordListData> getSelectedItems() {
        // Returns the same record objects in dataList order, not copies.
        List<ParkingRecordListData> list = new ArrayList<>();
        for (ParkingRecordListData data : dataList) {
            if (data.isChecked) {
                list.add(data);
            }
        }
        return list;
    }

    /**
     * 將列表中的 transactionSeq 和 transactionTime 轉換為字串陣列
     *
     * @param list 包含 ParkingRecordListData 的列表
     */
    public void convertToTransArrays(List<ParkingRecordListData> list) {
        // Both arrays are sized to the selection, so an empty selection yields two empty arrays.
        seqArray = new String[list.size()];
        timeArray = new String[list.size()];

        // 定義 SimpleDateFormat
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        // The 'Z' says UTC, so the times are written in UTC.
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        for (int i = 0; i < list.size(); i++) {
            ParkingRecordListData data = list.get(i);

            // 設置 transactionSeq
            seqArray[i] = data.transactionSeq;

            // 設置 transactionTime，檢查是否為 null
            if (data.transactionTime != null) {
                // For example, a record at 08:00 in a UTC+8 device zone is written with hour 00 on
                // the same day.
                timeArray[i] = isoFormat.format(data.transactionTime);
            } else {
                // The null entry keeps timeArray aligned index by index with seqArray.
                timeArray[i] = null;
            }
        }
    }

    /**
     * 在 Fragment 的 onDestroyView 中釋放資源
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the toast and its context be released along with the view.
        toastDialog = null;
    }

    /**
     * 發票設定交易查詢項目
     */
    class InvoiceSettingsRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        //現在項目的種類
        private static final int ITEM_TYPE_PLACEHOLDER = 0;//未讀取
        /**
         * A row is a placeholder while the adapter has no list, and a data row once updateDataList
         * has been called.
         */
        private static final int ITEM_TYPE_DATA = 1;//資料載入後

        //資料容器
        private List<ParkingRecordListData> mDataList;

        /**
         * 更新資料列表
         */
        public void updateDataList(List<ParkingRecordListData> dataList) {
            // The fragment's own dataList is stored by reference, so checkbox writes in bind
            // change the records that getSelectedItems later reads.
            this.mDataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            //目前是否有歷史紀錄
            if (mDataList != null) {//有
                // The view type depends only on whether a list exists, so all rows share one type
                // at any moment.
                return ITEM_TYPE_DATA;
            } else {//無
                return ITEM_TYPE_PLACEHOLDER;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == ITEM_TYPE_DATA) {
                View view = inflater.inflate(R.layout.item_invoice_settings_record, parent, false);
                return new ViewHolder(view);
            } else {
                View view = inflater.inflate(R.layout.item_etc_record_placeholder, parent, false);
                return new PlaceholderViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            //必須有歷史紀錄和ViewHolder不是PlaceholderViewHolder
            if (mDataList != null) {
                // Placeholder rows bind nothing, and their layout is shown as inflated.
                if (holder instanceof ViewHolder) {
                    ParkingRecordListData data = mDataList.get(position);
                    ((ViewHolder) holder).bind(mContext, data);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Before data arrives, 6 placeholder rows are shown; an empty reply gives 0 rows.
            return mDataList == null ? 6 : mDataList.size();
        }

        /**
         * Holds the views of one record row.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private CheckBox mCheck;
            private TextView mDate;
            private TextView mAddress;
            private TextView mTag;
            private TextView mPrice;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                mCheck = itemView.findViewById(R.id.item_invoice_settings_record_check);
                mDate = itemView.findViewById(R.id.item_invoice_settings_record_date);
                mAddress = itemView.findViewById(R.id.item_invoice_settings_record_address);
                mTag = itemView.findViewById(R.id.item_invoice_settings_record_tag);
                mPrice = itemView.findViewById(R.id.item_invoice_settings_record_price);
            }

            /**
             * The date source depends on the record: PayTaipei and PayTaipei_Entrust records use
             * the departure time, "R" records use the transaction time, and all others use the
             * arrival time. Each getter's string loses its first five characters and gets the
             * weekday appended, and a missing time shows "--".
             */
            public void bind(Context context, ParkingRecordListData data) {
                //日期
                if (data.providerType.equals("PayTaipei") || data.providerType.equals("PayTaipei_Entrust")) {
                    if (data.departTime != null) {
                        mDate.setText(String.format(Locale.getDefault(), "%s (%s)", data.getDepartTime().substring(5), data.getWeekDayName(data.departTime)));
                    } else {
                        mDate.setText("--");
                    }
                } else if (data.serviceCode.equals("R")) { //交易日期
                    if (data.transactionTime != null) {
                        mDate.setText(String.format(Locale.getDefault(), "%s (%s)", data.getTransactionTime().substring(5), data.getWeekDayName(data.transactionTime)));
                    } else {
                        mDate.setText("--");
                    }
                } else {//入場時間
                    if (data.arriveTime != null) {
                        mDate.setText(String.format(Locale.getDefault(), "%s (%s)", data.getArriveTime().substring(5), data.getWeekDayName(data.arriveTime)));
                    } else {
                        mDate.setText("--");
                    }
                }

                //地址
                if (data.serviceCode.equals("O")) {
                    if (data.providerType.equals("PayTaipei")) {
                        mAddress.setText(String.format(Locale.getDefault(), "%s(%s)", data.channel, context.getString(R.string.parking_rating_name_paytaipei)));
                    } else if (data.providerType.equals("PayTaipei_Entrust")) {
                        mAddress.setText(String.format(Locale.getDefault(), "%s(%s)", data.channel, context.getString(R.string.parking_rating_name_paytaipei_entrustT)));
                    } else {
                        mAddress.setText(String.format(Locale.getDefault(), "%s%s", data.channel, context.getString(R.string.parking_rating_name)));
                    }
                } else if (data.serviceCode.equals("S")) {
                    mAddress.setText(String.format(Locale.getDefault(), "%s%s", getValueToCity(data.channel), context.getString(R.string.parking_rating_road_name)));
                } else {
                    mAddress.setText(data.channel);
                }
                //標籤
                mTag.setVisibility(View.VISIBLE);
                if (data.bIsCancel()) {
                    mTag.setText(R.string.eparking_state_filter_refunded);
                    mTag.setTextColor(ContextCompat.getColor(context, R.color.Text_Black_60));
                    mTag.setBackgroundResource(R.drawable.bg_radius14_light_gray);
                    mCheck.setVisibility(View.INVISIBLE);
                } else if (data.getPaymentStatus() == 1) {
                    if (data.serviceCode.equals("R")) {
                        mTag.setText(R.string.eparking_state_filter_fail);
                        mTag.setTextColor(ContextCompat.getColor(context, R.color.Text_Black_60));
                        mTag.setBackgroundResource(R.drawable.bg_radius14_light_gray);
                    } else if (data.serviceCode.equals("S")) {
                        mTag.setVisibility(View.GONE);
                    } else {
                        mTag.setText(R.string.eparking_state_filter_arrears);
                        mTag.setTextColor(ContextCompat.getColor(context, R.color.Text_light_Red_color));
                        mTag.setBackgroundResource(R.drawable.bg_radius14_red);
                    }
                    mCheck.setVisibility(View.INVISIBLE);
                } else if (data.paymentStatus.equals("55")) {
                    //未收費
                    mTag.setText(R.string.eparking_state_filter_not_charged);
                    mTag.setTextColor(ContextCompat.getColor(context, R.color.Text_Black_60));
                    mTag.setBackgroundResource(R.drawable.bg_radius14_light_gray);
                    mCheck.setVisibility(View.INVISIBLE);
                } else {
                    mTag.setVisibility(View.GONE);
                    mCheck.setVisibility(View.VISIBLE);
                }
                //費用
                mPrice.setText(String.format(Locale.getDefault(), "$%s", getFormatPriceString(data.getPrice())));

                //清除監聽
                mCheck.setOnCheckedChangeListener(null);
                mCheck.setChecked(data.isChecked);
                // Writes the new state into the shared record and then recomputes the
                // select-all/cancel and send states, just as selectAllItems does.
                mCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    data.isChecked = isChecked;
                    //檢查「全選」和「取消」
                    checkAllSelected();
                    //檢查「寄送」按鈕狀態
                    checkSend();
                });
            }
        }

        /**
         * Has no views to bind; it only carries the placeholder layout.
         */
        class PlaceholderViewHolder extends RecyclerView.ViewHolder {
            public PlaceholderViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * 提示跳出視窗，點擊其他地方關閉 PopupWindow
     *
     * @param Text ： 要顯示的文字
     */
    private void tipPopupWindow(String Text, View v) {
        //建立PopupWindow的View
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.dialog_popup_left_top, null, false);
        TextView popupTextView = popupView.findViewById(R.id.dialog_popup_left_top_tv);   //設定要顯示的文字
        popupTextView.setText(Text);

        //自動調整寬度
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // The width is about 16dp per character plus two characters of padding, capped at 256dp.
        // At density 2, 10 characters give 12*32=384px, under the 512px cap, while 20 characters
        // give 704px and are capped to 512px.
        int width = (int) ((Text.length() + 2) * (16 * dm.density));
        int maxWidth = (int) (256 * dm.density);
        if (width > maxWidth) {
            width = maxWidth;
        }

        PopupWindow popupWindow = new PopupWindow(requireActivity());
        popupWindow.setWidth(width);
        // The popup is given a background so that the outside-touch setting below can dismiss it
        // on all platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //設定透明背景
        popupWindow.setOutsideTouchable(true); //點擊外部時關閉
        popupWindow.setContentView(popupView); //設定View
        // Anchored below the tapped view, aligned to its start edge and shifted 8dp toward the
        // start.
        PopupWindowCompat.showAsDropDown(popupWindow, v, -Utility.dpToPx(mContext, 8), 0, Gravity.START);
    }

    private String getFormatPriceString(int pay) {
        try {
            // Uses the default locale's number format, so the grouping separators follow the
            // device settings.
            return NumberFormat.getNumberInstance().format(pay);
        } catch (NumberFormatException a) {
            return "--";
        }
    }

    /**
     * 回到上一頁
     */
    private void goBack() {
        // Delegates to the hosting activity's back handling, so this fragment is popped as if the
        // system back key were pressed.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * 刷新上層容器的UI
     */
    private void updateActionBar() {
        // Hides the host's title and back container, since this layout provides its own back
        // button wired in initView.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }
}
