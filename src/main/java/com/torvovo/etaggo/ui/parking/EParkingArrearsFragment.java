/*
 * Shows a car's unpaid parking arrears. The screen shows the total from the CarData passed in the
 * arguments, and lists that car's records whose service code is "O" or "E"; tapping a record opens
 * a detail screen. The payment button branches on carData.isFetc(). When it is true, the code
 * checks CALL_PHONE permission and leads through two dialogs to a customer-service call. Otherwise
 * it confirms leaving, then requests a member token, and the token reply launches
 * PaymentOpenUrlFragment. The inner adapter reads the same filtered list that onCreateView builds.
 */
package com.torvovo.etaggo.ui.parking;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.ParkingRecordListData;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.payment.PaymentOpenUrlFragment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EParkingArrearsFragment extends FragmentBase implements View.OnClickListener {
    private LinearLayout btnBack;
    private TextView arrears,immediatePayment;
    private CarData carData;
    private EParkingArrearsRecordAdapter adapter;
    private RecyclerView arrearsRv;
    /**
     * Holds only the carData.parkingArrearList entries with serviceCode "O" or "E". The adapter
     * keeps this same list instance, so it is filled before the adapter is created.
     */
    private List<ParkingRecordListData> arrearsList;
    /**
     * Assigned only by callAlertDialog; showLeaveDialog uses its own local dialog instead.
     */
    private GreenAlertDialog dialog = null;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialog = null;
    }
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_eparking_arrears, container, false);
        // carData is read only when arguments exist, but the code below uses it unconditionally,
        // so callers must pass a CarData under "carData".
        Bundle bundle = getArguments();
        if (bundle != null){
            carData = (CarData)bundle.getSerializable("carData");
        }
        arrearsList = new ArrayList<>();
        // Hides the host activity's title and back container, since this layout supplies its own
        // back button (btnBack).
        updateActionBar();

        btnBack = rootView.findViewById(R.id.eparking_arrears_btn_back);
        arrears = rootView.findViewById(R.id.eparking_arrears);
        immediatePayment = rootView.findViewById(R.id.eparking_arrears_immediate_payment);
        arrearsRv = rootView.findViewById(R.id.eparking_arrears_rv);

        // The total gets default-locale grouping, e.g. 12345 becomes "$12,345" in a locale that
        // groups with commas.
        arrears.setText(String.format(Locale.getDefault(), "$%s", getFormatPriceString(carData.getTotalArrers())));

        btnBack.setOnClickListener(this);
        immediatePayment.setOnClickListener(this);
        // 遍历 ParkingRecordListData 列表
        for (ParkingRecordListData m : carData.parkingArrearList) {
            // 检查服务代码是否为 "O" 或 "E"
            if (m.serviceCode.equals("O") || m.serviceCode.equals("E")) {
                // 如果符合，将该元素添加到 arrearsList 中
                arrearsList.add(m);
            }
        }
        // The adapter is built only after filtering, so the first layout already shows the
        // filtered rows.
        adapter = new EParkingArrearsRecordAdapter(arrearsList);
        arrearsRv.setAdapter(adapter);

        return rootView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.eparking_arrears_btn_back) {
            goBack();
        }else if (view.getId() == R.id.eparking_arrears_immediate_payment) {
            // Only the isFetc path involves a phone call; permission request code 1 is the one
            // onRequestPermissionsResult waits for.
            if (carData.isFetc()){
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[] {Manifest.permission.CALL_PHONE}, 1);
                }else {
                    callAlertDialog();
                }
            }else {
                showLeaveDialog();
            }
        }else if (view.getId() == R.id.fragment_back_container_ll) {
            goBack();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reacts only to request code 1. A denied or empty result does nothing, so the user has to
        // tap the button again.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户授予了权限
                callAlertDialog();
            }
        }
    }
    private void callAlertDialog() {
        // Stored in the field so the click lambda can dismiss it. Confirm leads to the second,
        // number-showing dialog in vCallabout; any click dismisses this one.
        dialog = GreenAlertDialog.newInstance(mContext, -1,
                R.string.eparking_arrears_dialog_title, R.string.eparking_arrears_dialog_content,
                R.string.eparking_arrears_dialog_cancel, R.string.eparking_arrears_dialog_confirm);
        dialog.setOnClickListener(v -> {
            int i = v.getId();
            if (i == R.id.dialog_cus_confirm) {
                vCallabout();
            }
            dialog.dismiss();
        });
        dialog.show();
    }
    private void showLeaveDialog() {
        // The confirm button calls getMgmToken with the current auth token and 3. getResponse
        // handles API_GET_MEMBER_TOKEN replies by opening the payment screen.
        final GreenAlertDialog dialog = GreenAlertDialog.newInstance(requireContext(), -1,
                R.string.alert_leave_title, -1,
                R.string.btn_cancel, R.string.btn_confirm);
        dialog.setOnClickListener(v -> {
            int i = v.getId();
            if (i == R.id.dialog_cus_confirm) {
                // 前往繳納
                getMgmToken(LoginManager.getInstance().getAuthToken(),3);


            }

            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void getResponse(int responseCode, int requestId, JSONObject response) {
        // Only 200 and 999 are acted on; 999 sends the host activity home with TOKEN_EXPIRE.
        if (responseCode == 200) {
            switch (requestId) {
                case AppDefine.API_GET_MEMBER_TOKEN:
                    try {
                        Intent intent = new Intent();
                        intent.setClass(mContext, FragmentActivityBase.class);
                        Bundle bundle = new Bundle();
                        // 确认最上层的返回码是 0000，表示操作成功
                        if (response.getString("code").equals("0000")) {
                            bundle.putString("MagToken",response.getJSONObject("data").getString("serviceToken"));
                        }
                        bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                        bundle.putBoolean("isArrears",true);
                        bundle.putString("carNumber",carData.carNumber);
                        // enterPoint 2040 matches the request code passed to
                        // startActivityForResult.
                        bundle.putInt("enterPoint",2040);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 2040);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (responseCode == 999) {
            FragmentActivityBase mainActivity = (FragmentActivityBase) getActivity();
            if (mainActivity != null) {
                mainActivity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    private void vCallabout() {
        // Second confirmation step before dialing. Both paths into it run only after CALL_PHONE is
        // granted, which ACTION_CALL requires.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("撥打客服電話").setMessage("02-12345678")
                .setPositiveButton(R.string.dialog_delete_acc_confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:"+"0212345678"));
                        startActivity(intent);
                    }
                }).setNegativeButton(R.string.dialog_cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Declared as an inner class so it can reach the fragment's mContext, carData, getString,
     * getFormatPriceString and startActivityForResult.
     */
    class EParkingArrearsRecordAdapter extends RecyclerView.Adapter<EParkingArrearsRecordAdapter.ViewHolder> {
        private final List<ParkingRecordListData> dataList;

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView itemDate;
            private TextView itemPlace;
            private TextView itemPrice;
            private View bottomLine;

            public ViewHolder(View itemView) {
                super(itemView);
                itemDate = itemView.findViewById(R.id.item_eparking_state_record_date);
                itemPlace = itemView.findViewById(R.id.item_eparking_state_record_place);
                itemPrice = itemView.findViewById(R.id.item_eparking_state_record_price);
                bottomLine = itemView.findViewById(R.id.item_eparking_state_record_bottom_line);
            }
        }

        public EParkingArrearsRecordAdapter(List<ParkingRecordListData> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public EParkingArrearsRecordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.item_eparking_state_record, parent, false);
            return new ViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(@NonNull final EParkingArrearsRecordAdapter.ViewHolder holder, final int position) {
            // Hides the divider under the last row only: with 3 records, position 2 is invisible.
            // Other rows are set visible explicitly, because recycled holders may carry the hidden
            // state.
            if (position == dataList.size()-1) {
                holder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }

            final ParkingRecordListData data = dataList.get(position);
            // PayTaipei and PayTaipei_Entrust rows show the departure time; all others show the
            // arrival time. Either way, the weekday of that same time follows in parentheses.
            if (data.providerType.equals("PayTaipei")||data.providerType.equals("PayTaipei_Entrust"))
                holder.itemDate.setText(String.format(Locale.getDefault(), "%s (%s)", data.getDepartTime(),data.getWeekDayName(data.departTime)));
            else
                holder.itemDate.setText(String.format(Locale.getDefault(), "%s (%s)", data.getArriveTime(),data.getWeekDayName(data.arriveTime)));

            // For "O" rows, the two PayTaipei types append their label in parentheses and other
            // providers append the generic name directly. "E" rows show the channel alone.
            if (data.serviceCode.equals("O")){
                if (data.providerType.equals("PayTaipei"))
                    holder.itemPlace.setText(String.format(Locale.getDefault(), "%s(%s)", data.channel,getString(R.string.parking_rating_name_paytaipei)));
                else if (data.providerType.equals("PayTaipei_Entrust"))
                    holder.itemPlace.setText(String.format(Locale.getDefault(), "%s(%s)", data.channel,getString(R.string.parking_rating_name_paytaipei_entrustT)));
                else
                    holder.itemPlace.setText(String.format(Locale.getDefault(), "%s%s", data.channel,getString(R.string.parking_rating_name)));
            }
            else {
                holder.itemPlace.setText(data.channel);
            }
            holder.itemPrice.setText(String.format(Locale.getDefault(), "$%s", getFormatPriceString(data.getPrice())));

            // Each tap passes the car number, ID number and this record to
            // EParkingStateDetailFragment, using request code 2 to match enterPoint.
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setClass(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                bundle.putString("carNumber", carData.carNumber);
                bundle.putString("idNumber", carData.idNo);
                bundle.putSerializable("data", data);

                bundle.putString("fragmentName", EParkingStateDetailFragment.class.getName());
                bundle.putInt("enterPoint", 2);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }
    /**
     * Formats with the default-locale NumberFormat, e.g. 1500 gives "1,500". "--" is returned only
     * if formatting throws NumberFormatException.
     */
    private String getFormatPriceString(int price) {
        String priceString = "--";

        try {
            priceString = NumberFormat.getNumberInstance().format(price);
        } catch (NumberFormatException e) {
        }

        return priceString;
    }
    private void updateActionBar() {
        // action bar layout
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }

    /**
     * Delegates to the activity's back handling and does nothing when the fragment is detached.
     */
    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
