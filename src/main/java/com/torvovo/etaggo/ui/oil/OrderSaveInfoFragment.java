/*
 * Shows one location's address and a pinned map, and lets the user tag that place and then save
 * it, update its tag, delete it or navigate to it. onCreateView reads the location from the
 * fragment arguments, and vUpdateUI picks between a single add button (save mode) and a left/right
 * button pair whose meaning depends on iType: 0 for a searched place (go/save), 1 for an already
 * saved one (remove/update). Click handlers check the tag with vCheckEdt and send member*Location
 * requests; getResponse handles the replies by request id, updates CommonDataManager's search
 * history and returns home through backToHome with a result code. The MapView only works because
 * every fragment lifecycle callback is forwarded to it.
 */
package com.torvovo.etaggo.ui.oil;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler, map-ready callback and toast timer listener, so these callbacks
 * all share the fields below.
 */
public class OrderSaveInfoFragment extends FragmentBase implements View.OnClickListener, OnMapReadyCallback, ToastDialog.OnTimeUpListener {
    private GoogleMap mMap;
    private MapView mMapView;
    private TextView AddressTv;
    private EditText TagEdt;
    private TextView TagWarningTv;
    private Button Addbtn;
    private LinearLayout Updatell;
    private Button Leftbtn;
    private Button Rightbtn;
    /**
     * String id, used only to drop the search-history entry when a searched place is saved; the
     * int id below is used for update and delete, with -1 meaning no id was given.
     */
    private String m__sPoiId = "";
    private int m_iPoiId = -1;
    private String address;
    private float lat;
    private float lng;
    /**
     * 0 = searched place (go/save buttons), 1 = saved place (remove/update buttons); it picks both
     * the button labels and the click actions.
     */
    private int iType = 0;
    private LatLng myLatLng = null;
    /**
     * Stays true when there are no arguments at all, but becomes false when arguments exist
     * without an "Enter_Save" key.
     */
    private boolean bEnterSave = true;

    /**
     * Kept in a field so that repeated 999 replies reuse one dialog instead of stacking new ones.
     */
    private InfoAlertDialog LogoutDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order_save_info, container, false);

        AnalyticsUtil.getInstance(mContext).setLogScreenView("AddOillocation");

        mMapView = view.findViewById(R.id.order_save_info_mapView);
        // MapView needs onCreate with the saved state before getMapAsync and the other forwarded
        // lifecycle calls.
        mMapView.onCreate(savedInstanceState);

        AddressTv = view.findViewById(R.id.order_save_info_address_tv);
        TagEdt = view.findViewById(R.id.order_save_info_tag_edt);
        TagWarningTv = view.findViewById(R.id.order_save_info_tag_warning);
        Addbtn = view.findViewById(R.id.order_save_info_add_btn);
        Updatell = view.findViewById(R.id.order_save_info_update_ll);
        Leftbtn = view.findViewById(R.id.order_save_info_left_btn);
        Rightbtn = view.findViewById(R.id.order_save_info_right_btn);

        setTextWatcher();

        Addbtn.setOnClickListener(this);
        Rightbtn.setOnClickListener(this);
        Leftbtn.setOnClickListener(this);
        view.findViewById(R.id.order_save_info_back_ll).setOnClickListener(this);

        Bundle bundle = getArguments();

        // Without arguments every field keeps its default (lat and lng 0, address null) and
        // vUpdateUI is not called, so both button groups keep their layout visibility.
        if (bundle != null) {
            iType = bundle.getInt("POI_Type", 0);
            m_iPoiId = bundle.getInt("POI_ID", -1);
            m__sPoiId = bundle.getString("POI_sID", "");
            address = bundle.getString("POI_Address", "");
            String sTag = bundle.getString("POI_Tag", "");
            bEnterSave = bundle.getBoolean("Enter_Save", false);
            // getFloat returns 0f when the key is absent.
            lat = bundle.getFloat("POI_lat");
            lng = bundle.getFloat("POI_long");

            AddressTv.setText(address);

            // Setting a non-empty tag fires the text watcher, which enables Addbtn from the start.
            if (!sTag.isEmpty()) {
                TagEdt.setText(sTag);
            }

            vUpdateUI();

            // The float coordinates are widened to double; myLatLng is set here only, so it stays
            // null only when there are no arguments.
            myLatLng = new LatLng(lat, lng);
        }

        // Fallback coordinates, used only for the map pin and camera.
        if (myLatLng == null) {
            myLatLng = new LatLng(25.047932, 121.516956);
        }

        // onMapReady runs later and reads myLatLng, so myLatLng must be set before this call.
        mMapView.getMapAsync(this);

        updateActionBar();
        return view;
    }

    /**
     * In save mode only Addbtn shows; otherwise the pair is labelled by iType, and any iType other
     * than 0 or 1 keeps the layout's default labels.
     */
    private void vUpdateUI() {

        if (bEnterSave) {
            Addbtn.setVisibility(View.VISIBLE);
            Updatell.setVisibility(View.GONE);
        } else {
            Addbtn.setVisibility(View.GONE);
            Updatell.setVisibility(View.VISIBLE);
            switch (iType) {
                case 0:
                    Leftbtn.setText(R.string.order_save_info_go_btn);
                    Rightbtn.setText(R.string.order_save_info_save_btn);
                    break;
                case 1:
                    Leftbtn.setText(R.string.order_save_info_remove_btn);
                    Rightbtn.setText(R.string.order_save_info_update_btn);
                    break;
            }
        }
    }

    /**
     * onTextChanged clears the red error style that vCheckEdt applies; afterTextChanged enables
     * Addbtn only while the field is non-empty, so deleting the last character disables it. The
     * right button is never toggled here, so vCheckEdt remains its guard.
     */
    private void setTextWatcher() {
        TagEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TagWarningTv.setVisibility(View.GONE);
                TagEdt.setBackgroundResource(R.drawable.bg_green_edt);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    Addbtn.setEnabled(true);
                } else {
                    Addbtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // May be null once the fragment is detached; only the back row uses it directly.
        FragmentActivityBase ma = (FragmentActivityBase) getActivity();
        String sTag;
        String sFireBaseMsg = "";

        switch (view.getId()) {
            case R.id.order_save_info_back_ll:
                if (ma != null) {
                    ma.backToHome(-1);
                }
                break;
            case R.id.order_save_info_add_btn:
                // Addbtn is normally disabled when the field is empty, but the check still shows
                // the warning if it is reached.
                if (vCheckEdt()) {
                    sTag = TagEdt.getText().toString();
                    memberSaveLocation(LoginManager.getInstance().getAuthToken(), lat, lng, address, sTag);
                }
                break;
            case R.id.order_save_info_left_btn:
                switch (iType) {
                    // Navigates with the name passed in the arguments, not the tag.
                    case 0: //Go
                        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_go", "4_直接前往");
                        vGetMap(true, null);
                        break;
                    // Only asks for confirmation; the delete request is sent from the dialog.
                    case 1: //Remove
                        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_delete", "4_移除");
                        vShowRemoveAlert();
                        break;
                }
                break;
            case R.id.order_save_info_right_btn:
                switch (iType) {
                    case 0: //Add
                        // Saves the searched place as a new member location, the same request
                        // Addbtn sends, but because bEnterSave is false here the reply opens the
                        // success alert instead of the toast.
                        if (vCheckEdt()) {
                            sTag = TagEdt.getText().toString();
                            sFireBaseMsg = "4_儲存地點_" + sTag;
                            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_save2", sFireBaseMsg);
                            memberSaveLocation(LoginManager.getInstance().getAuthToken(), lat, lng, address, sTag);
                        }
                        break;
                    case 1:
                        // Sends only the new tag for the existing numeric id; the address and
                        // coordinates are not resent.
                        if (vCheckEdt()) {
                            sTag = TagEdt.getText().toString();
                            sFireBaseMsg = "4_儲存_" + sTag;
                            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_save", sFireBaseMsg);
                            memberUpdateLocation(LoginManager.getInstance().getAuthToken(), m_iPoiId, sTag);
                        }
                        break;
                }

                break;
        }
    }

    /**
     * Returns false and shows the red background and warning when the field is empty; only the
     * length is checked, so a tag of spaces passes.
     */
    private boolean vCheckEdt() {
        boolean bCheck = true;

        if (TagEdt.getText().length() == 0) {
            TagEdt.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            TagWarningTv.setVisibility(View.VISIBLE);
            bCheck = false;
        }
        return bCheck;
    }

    @Override
    public void onResume() {
        super.onResume();

        mMapView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    public void onPause() {
        // Pause and destroy are forwarded before the super call, while start, resume, stop and low
        // memory are forwarded after it.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    /**
     * A missing or unparsable style is only logged, and the map keeps its default look.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        LogUtil.debug("AA onMapReady");
        mMap = googleMap;

        try {
            boolean success = googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            mContext, R.raw.style_json));

            if (!success) {
                LogUtil.debug("AA Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            LogUtil.debug("AA Can't find style. Error:" + e);
        }

        if (myLatLng != null) {
            LogUtil.debug("AA myLatLng:" + myLatLng.latitude + "|" + myLatLng.longitude);
            // Places the destination pin and animates to zoom level 14 on the same point.
            mMap.addMarker(new MarkerOptions().position(new LatLng(myLatLng.latitude, myLatLng.longitude)).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin_destination)));

            LatLng loc = new LatLng(myLatLng.latitude, myLatLng.longitude);
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 14));
        }

        // Only scrolling is disabled, so the view stays on the pin.
        mMap.getUiSettings().setScrollGesturesEnabled(false);

    }

    @Override
    public void getResponse(int iStatusCode, int iRequest, JSONObject jObj) {

        // Among failures, only status 999 shows a dialog; a null body returns just below, while a
        // non-200 reply that has a body is still parsed.
        if (iStatusCode != 200 || jObj == null) {
            if (iStatusCode == 999) { // Logout
                if (LogoutDialog == null)
                    LogoutDialog = InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire, null, R.string.btn_confirm);
                if (!LogoutDialog.isShowing())
                    LogoutDialog.show();
            }
        }

        if (jObj == null) {
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);
            Bundle bundle = new Bundle();
            switch (iRequest) {
                case AppDefine.API_ETAGGO_SAVE_MEMBER_LOCATION:
                    String sTag, sAddress;
                    // "0000" marks success; any other code shows the server's message in a dialog.
                    if (jObj.getString("code").equals("0000")) {
                        String sId;
                        float fLat, fLng;
                        // The saved record's id, tag, address and coordinates come from the reply,
                        // not the local fields; optDouble yields NaN when a coordinate is missing.
                        JSONObject dataObject = jObj.optJSONObject("data");
                        sId = String.valueOf(dataObject.getInt("id"));
                        sTag = dataObject.getString("tag");
                        sAddress = dataObject.getString("address");
                        fLat = (float) dataObject.optDouble("latitude");
                        fLng = (float) dataObject.optDouble("longitude");

                        if (!bEnterSave && iType == 0) {
                            //把POI改成SAVE的需要刪除搜尋紀錄
                            CommonDataManager.getInstance().reomveOrderSearchHistoryById(m__sPoiId);
                        }

                        // The tag is passed for two of the entry's fields, so the new history
                        // entry is shown under the user's tag.
                        CommonDataManager.getInstance().addOrderSearchHistoryBySave(sId, sTag, sTag, sAddress, fLat, fLng);

                        // Save mode shows a toast whose timeout returns home; otherwise an alert
                        // offers to navigate to the new place.
                        if (bEnterSave) {
                            vShowToast();
                        } else {
                            vShowSaveSuccessAlert(sTag);
                        }

                    } else {
                        InfoAlertDialog infoAlertDialog = InfoAlertDialog.newInstance(mContext,
                                "",
                                jObj.getString("message"),
                                null,
                                getString(R.string.btn_confirm));
                        infoAlertDialog.show();
                    }
                    break;
                case AppDefine.API_ETAGGO_UPDATE_MEMBER_LOCATION:
                    if (jObj.getString("code").equals("0000")) {

                        // The local history is updated with the tag read from the field, not from
                        // the reply.
                        sTag = TagEdt.getText().toString();
                        CommonDataManager.getInstance().updateOrderSearchHistoryById(m_iPoiId, sTag);
                        FragmentActivityBase ma1 = (FragmentActivityBase) getActivity();
                        if (ma1 != null) {
                            ma1.backToHome(FragmentActivityBase.ORDER_LOCATION_UPDATE_SUCDESS);
                        }
                        break;

                    } else {
                        InfoAlertDialog infoAlertDialog = InfoAlertDialog.newInstance(mContext,
                                "",
                                jObj.getString("message"),
                                null,
                                getString(R.string.btn_confirm));
                        infoAlertDialog.show();
                    }
                    break;
                case AppDefine.API_ETAGGO_DELETE_MEMBER_LOCATION:
                    if (jObj.getString("code").equals("0000")) {
                        // Removes by the numeric id, whereas the save path removes by the string
                        // id.
                        CommonDataManager.getInstance().reomveOrderSearchHistoryById(m_iPoiId);
                        FragmentActivityBase ma1 = (FragmentActivityBase) getActivity();
                        if (ma1 != null) {
                            ma1.backToHome(FragmentActivityBase.ORDER_LOCATION_Delete_SUCDESS);
                        }
                        break;
                    } else {
                        InfoAlertDialog infoAlertDialog = InfoAlertDialog.newInstance(mContext,
                                "",
                                jObj.getString("message"),
                                null,
                                getString(R.string.btn_confirm));
                        infoAlertDialog.show();
                    }
                    break;
            }
        } catch (JSONException e) {

        }
    }

    /**
     * onTimeUp, reached when the toast's time runs out, returns home with the save-success code.
     */
    private void vShowToast() {
        ToastDialog toast = ToastDialog.newInstance(mContext, "新增成功");
        toast.show();
        toast.setOnTimeUpListener(this);
    }

    @Override
    public void onTimeUp() { //回地圖畫面
        FragmentActivityBase ma = (FragmentActivityBase) getActivity();
        if (ma != null) {
            ma.backToHome(FragmentActivityBase.ORDER_LOCATION_SAVE_SUCDESS);
        }

    }

    /**
     * Writes the name, coordinates and address into the fragment's own arguments bundle and sends
     * it home in an intent; for example, vGetMap(false, "Home") sends name "Home", whereas true
     * copies "POI_name" from the arguments.
     */
    private void vGetMap(boolean bOriginalName, String sChangeName) {
        FragmentActivityBase ma = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();

        Bundle bundle = getArguments();

        if (bOriginalName) {
            String sPOIName = bundle.getString("POI_name", "");
            bundle.putString("name", sPOIName);
        } else {
            bundle.putString("name", sChangeName);
        }


        bundle.putFloat("latitude", lat);
        bundle.putFloat("longitude", lng);
        bundle.putString("address", address);

        intent.putExtras(bundle);

        if (ma != null) {
            ma.backToHome(FragmentActivityBase.ORDER_LOCATION_GO_MAP, intent);
        }
    }

    /**
     * The confirm button deletes and the other button keeps the place; both log an event, and no
     * request is sent when there is no numeric id.
     */
    private void vShowRemoveAlert() {
        final GreenAlertDialog BackDialog = GreenAlertDialog.newInstance(mContext, -1, R.string.order_save_info_remove_alert_title, -1, R.string.order_save_info_remove_alert_save, R.string.order_save_info_remove_alert_remove);
        BackDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_cus_confirm) {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_comfirm", "5_確認移除");
                    if (m_iPoiId == -1) {
                        return;
                    } else {
                        memberDeleteLocation(LoginManager.getInstance().getAuthToken(), m_iPoiId);
                    }
                } else {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_comfirm", "5_保留地點");
                }

                BackDialog.dismiss();
            }
        });
        BackDialog.show();
    }

    /**
     * Confirm navigates to the new place under its saved tag; the other button returns home with
     * the save-success code.
     */
    private void vShowSaveSuccessAlert(String sTag) {
        final GreenAlertDialog BackDialog = GreenAlertDialog.newInstance(mContext, -1, R.string.order_save_info_SaveSuccess_alert_title, -1, R.string.order_save_info_SaveSuccess_alert_cancel, R.string.order_save_info_SaveSuccess_alert_go);
        BackDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_cus_confirm) {
                    vGetMap(false, sTag);
                } else {
                    FragmentActivityBase maLocal = (FragmentActivityBase) getActivity();
                    if (maLocal != null) {
                        maLocal.backToHome(FragmentActivityBase.ORDER_LOCATION_SAVE_SUCDESS);
                    }
                }
                BackDialog.dismiss();
            }
        });
        BackDialog.show();
    }

    /**
     * Clears the host's title, back button and right action.
     */
    private void updateActionBar() {
        FragmentActivityBase ma = (FragmentActivityBase) getActivity();
        if (ma != null) {
            ma.hideTitle();
            ma.setBackBtnVisibility(false);
            ma.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }
}
