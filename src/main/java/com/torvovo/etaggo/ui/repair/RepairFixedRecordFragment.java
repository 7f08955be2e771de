/*
 * Shows one repair record, which arrives as a serialized RepairFixedData under the
 * "RepairFixedData" argument key. onCreateView first binds the views in vInit and then fills them
 * in vUpdateUI, which writes to the fields vInit sets, so the order matters. vUpdateUI also
 * inflates one row per fixed item into the pay container. A tap on the close area pops the
 * fragment from its FragmentActivityBase. A tap on the shop phone either asks for CALL_PHONE or
 * opens a confirmation dialog that dials. The action bar is reset on creation and each time the
 * fragment is shown again. onActivityResult and getResponse react to child-screen results and
 * network responses.
 */
package com.torvovo.etaggo.ui.repair;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.base.FragmentGraphqlBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.LogUtil;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairFixedRecordFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Created lazily in getResponse and reused, so repeated 999 responses show one dialog rather
     * than stacking several.
     */
    private InfoAlertDialog LogoutDialog = null;
    /**
     * Set only from the fragment arguments; when there are none it stays null and vUpdateUI does
     * nothing.
     */
    private RepairFixedData repairFixedData = null;
    private TextView m_DateTv;
    private TextView m_TotalPriceTv;
    private TextView m_CarcoinTv;
    private TextView m_CarNumberTv;
    private TextView m_MileAgeTv;
    private TextView m_BookingIdTv;

    private TextView m_ShopNameTv;
    private TextView m_ShopPhoneTv;
    private TextView m_ShopAddressTv;
    private LinearLayout m_InfoContainer;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_repair_fixed_record, container, false);
        vInit(view);
        Bundle bundle = this.getArguments();
        if (null != bundle ) {
            // Deserializing runs RepairFixedData.readObject, which rebuilds info_jo from the JSON
            // text.
            repairFixedData = (RepairFixedData) bundle.getSerializable("RepairFixedData");
            vUpdateUI();
        }

        // Runs whether or not arguments were given, so the bar state is always set for this
        // screen.
        updateActionBar();
        return view;
    }

    private void vInit(View view) {
        // Only the close area and the phone text get this fragment as listener, and both are
        // routed through onClick.
        view.findViewById(R.id.repair_fixed_record_close_ll).setOnClickListener(this);
        m_DateTv = view.findViewById(R.id.repair_fixed_record_date);
        m_TotalPriceTv = view.findViewById(R.id.repair_fixed_record_price);
        m_CarcoinTv = view.findViewById(R.id.repair_fixed_record_coin_tv);
        m_CarNumberTv = view.findViewById(R.id.repair_fixed_record_info_car_number_tv);
        m_MileAgeTv = view.findViewById(R.id.repair_fixed_record_info_mile_tv);
        m_BookingIdTv = view.findViewById(R.id.repair_fixed_record_info_order_no_tv);

        m_ShopNameTv = view.findViewById(R.id.repair_fixed_record_info_poi_name_tv);
        m_ShopPhoneTv = view.findViewById(R.id.repair_fixed_record_info_poi_phone_tv);
        m_ShopPhoneTv.setOnClickListener(this);
        m_ShopAddressTv = view.findViewById(R.id.repair_fixed_record_info_poi_address_tv);
        m_InfoContainer = view.findViewById(R.id.repair_fixed_record_info_pay_container_ll);
    }

    private void vUpdateUI() {
        LogUtil.debug("AA vUpdateUI");
        if (null == repairFixedData) return;
        LogUtil.debug("AA getShowName:"+ repairFixedData.getShowName());
        m_DateTv.setText(repairFixedData.getOrderDate());
        // Prefixes "$" to the grouped total, e.g. a totalAmount of 3200 shows as "$3,200" under a
        // comma-grouping locale.
        m_TotalPriceTv.setText(String.format("$%s", repairFixedData.getTotalAmountToString()));
        m_CarcoinTv.setText(repairFixedData.getCarCoinToString());
        m_CarNumberTv.setText(repairFixedData.getCarNo());
        // The mileage gets a " km" suffix, e.g. 45000 becomes "45,000 km"; a missing value shows
        // "0 km".
        m_MileAgeTv.setText(String.format("%s km", repairFixedData.getMileAgeToString()));
        m_BookingIdTv.setText(repairFixedData.getBookingId());

        m_ShopNameTv.setText(repairFixedData.getShowName());
        m_ShopPhoneTv.setText(repairFixedData.getShowPhone());
        // Underlines the phone number to show it can be tapped. onClick opens the call dialog from
        // this view, or first asks for CALL_PHONE.
        m_ShopPhoneTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        m_ShopAddressTv.setText(repairFixedData.getShowAddress());

        vAddInfoUI(repairFixedData.getFixedItemList());
    }

    private void vAddInfoUI(List<RepairFixedData.FixedItem> fixedItemList) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Clears earlier rows first, so a repeated call does not duplicate the item list.
        m_InfoContainer.removeAllViews();

        for (RepairFixedData.FixedItem fixedItem : fixedItemList) {
            // The container is passed for layout parameters only; addView below does the
            // attaching.
            View v = inflater.inflate(R.layout.item_repair_fixed_info, m_InfoContainer, false);
            TextView nameTv = v.findViewById(R.id.item_repair_fixed_info_name);
            TextView countTv = v.findViewById(R.id.item_repair_fixed_info_count);
            TextView amountTv = v.findViewById(R.id.item_repair_fixed_info_amount);
            nameTv.setText(fixedItem.name);
            // Shows the item count with a unit suffix, e.g. a count of 2 becomes "2 /個".
            countTv.setText(String.format("%d /個", fixedItem.count));
            // FixedItem.toString gives the locale-grouped amount, so 1500 shows as "$1,500".
            amountTv.setText(String.format("$%s",fixedItem.toString()));
            m_InfoContainer.addView(v);
        }
    }

    @Override
    public void onHiddenChanged( boolean hidden)
    {
        // When the fragment is shown again after being hidden, another screen may have changed the
        // bar, so it is set again.
        super.onHiddenChanged(hidden);
        updateActionBar();
    }

    @Override
    public void onClick(View v) {
        // getActivity may be null once detached, which is why the close branch checks it before
        // popping.
        FragmentActivityBase parentActivity = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.repair_fixed_record_close_ll:
                if (parentActivity != null) {
                    parentActivity.popFragment();
                }
                break;
            case R.id.repair_fixed_record_info_poi_phone_tv:
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // The request goes through the parent activity, so the grant result reaches
                    // that activity's callback and not this fragment.
                    ActivityCompat.requestPermissions(parentActivity, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    vCallPhoneDialog(repairFixedData.getShowPhone());
                }
            default:
                break;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent mIntent;
        LogUtil.debug("AA Setting requestCode:"+requestCode+"|resultCode:"+resultCode);
        // An expired token only shows the expiry alert, and no other result handling runs.
        if (resultCode == FragmentActivityBase.TOKEN_EXPIRE) {
            InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire, null, R.string.btn_confirm).show();
        }else if (resultCode != Activity.RESULT_OK) {
            mIntent = new Intent();
            mIntent.setClass(mContext, FragmentActivityBase.class);
            Bundle bundle = new Bundle();
            // Only request code 36 is handled. Login or register success and result 1 reload the
            // member's cars with the current auth token. ADD_ID_SUCCESS opens AddCarFragment in a
            // new FragmentActivityBase, with 2040 as both the request code and the enterPoint.
            if (requestCode == 36) {
                switch (resultCode) {
                    case FragmentActivityBase.LOGIN_RESULT_SUCCESS:
                    case FragmentActivityBase.REGISTER_RESULT_SUCCESS:
                        queryMemberCarList(LoginManager.getInstance().getAuthToken());
                        break;
                    case FragmentActivityBase.ADD_ID_SUCCESS:
                        bundle.putString("fragmentName", AddCarFragment.class.getName());
                        bundle.putInt("enterPoint", 2040);
                        mIntent.putExtras(bundle);
                        startActivityForResult(mIntent, 2040);
                        break;
                    case 1:
                        queryMemberCarList(LoginManager.getInstance().getAuthToken());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void getResponse(int httpStatusCode, int actionId, org.json.JSONObject responseJson) {
        // A non-200 status or a missing body shows the token alert only for status 999; execution
        // then still goes on to the switch below.
        if (httpStatusCode != HttpURLConnection.HTTP_OK || null == responseJson) {
            // if token expire then alert dialog and relogin
            if (httpStatusCode == 999) {
                if ( LogoutDialog == null )
                    LogoutDialog = InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire, null, R.string.btn_confirm);
                if ( LogoutDialog.isShowing() == false)
                    LogoutDialog.show();
            }
        }
        try {
            Intent gotointent = new Intent();
            gotointent.setClass(mContext, FragmentActivityBase.class);
            Bundle bundle = new Bundle();
            switch (actionId) {
                case 7012:
                    // For action 7012 with code "0000", the code reads data.poiList. getString,
                    // getJSONObject and getJSONArray throw JSONException when a key is absent, and
                    // that exception is caught below.
                    if (responseJson.getString("code").equals("0000")) {
                        JSONObject dataJson = responseJson.getJSONObject("data");
                        dataJson.getJSONArray("poiList");
                        break;
                    }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void vCallPhoneDialog(String msg) {
        // Builds a "tel:" URI from the shop phone text exactly as stored in the record.
        final String telphone = "tel:"+msg;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(msg)
            .setPositiveButton(R.string.notification_setting_alert_tocall,
                new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent();
                    // ACTION_CALL dials at once without the dialer's confirmation, which is why
                    // onClick checks CALL_PHONE before this dialog can appear.
                    intent.setAction("android.intent.action.CALL");
                    intent.setData(Uri.parse(telphone));
                    // Starts the call through the static mContext declared on FragmentGraphqlBase.
                    FragmentGraphqlBase.mContext.startActivity(intent);
                }
            })
            .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void updateActionBar() {
        FragmentActivityBase parent;
        if ((parent = (FragmentActivityBase) getActivity()) != null) {
            // Title, back button and right action are all hidden because this layout has its own
            // close control, handled in onClick.
            parent.hideTitle();
            parent.setBackBtnVisibility(false);
            parent.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }
}
