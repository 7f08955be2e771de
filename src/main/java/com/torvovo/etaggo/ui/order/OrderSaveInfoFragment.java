/*
 * Shows one location as a pinned, non-scrolling map with its address and an editable tag, and lets
 * the user save, update, remove or open that location. The arguments bundle sets the mode:
 * bEnterSave shows a single Add button, and otherwise iType 0 offers go and save while iType 1
 * offers remove and update. Clicks call the save, update and delete request helpers, and
 * getResponse handles their replies by request code. On success it updates CommonDataManager's
 * order search history and returns to the host activity through backToHome with a result code. The
 * MapView gets every lifecycle call forwarded from the matching fragment callback.
 */
package com.torvovo.etaggo.ui.order;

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
import com.torvovo.etaggo.util.Utility;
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

public class OrderSaveInfoFragment extends FragmentBase implements View.OnClickListener, OnMapReadyCallback, ToastDialog.OnTimeUpListener {

    private MapView mMapView;
    private GoogleMap mMap;
    private TextView AddressTv, TagWarningTv;
    private EditText TagEdt;
    private Button Addbtn, Leftbtn, Rightbtn;
    private LinearLayout Updatell;

    /**
     * address is shown and sent with a new save. m__sPoiId is the string id used to remove the old
     * history entry when a type-0 location is saved.
     */
    private String address, m__sPoiId = "";
    /**
     * m_iPoiId is the numeric id used by update and delete, and -1 means none was passed. iType
     * picks the button pair: 0 for go/save and 1 for remove/update.
     */
    private int m_iPoiId = -1, iType = 0;
    /**
     * The map pin and camera target. It is set in onCreateView before getMapAsync so onMapReady
     * always finds a value.
     */
    private LatLng myLatLng = null;
    /**
     * Coordinates from the arguments, sent unchanged with a save and forwarded by vGetMap. They
     * are 0f when the keys are missing.
     */
    private float lat, lng;
    /**
     * The initializer true only holds when there are no arguments, because a present bundle
     * defaults Enter_Save to false.
     */
    private boolean bEnterSave = true;
    /**
     * Kept in a field so repeated token-expired replies reuse one dialog instead of stacking new
     * ones.
     */
    private InfoAlertDialog LogoutDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_save_info, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("AddOillocation");


        mMapView = (MapView) view.findViewById(R.id.order_save_info_mapView);
        // MapView needs onCreate with the saved state before getMapAsync and the later lifecycle
        // forwards.
        mMapView.onCreate(savedInstanceState);
        AddressTv = (TextView) view.findViewById(R.id.order_save_info_address_tv);
        TagEdt = (EditText) view.findViewById(R.id.order_save_info_tag_edt);
        TagWarningTv = (TextView) view.findViewById(R.id.order_save_info_tag_warning);

        Addbtn = (Button) view.findViewById(R.id.order_save_info_add_btn);
        Updatell = (LinearLayout) view.findViewById(R.id.order_save_info_update_ll);
        Leftbtn = (Button) view.findViewById(R.id.order_save_info_left_btn);
        Rightbtn = (Button) view.findViewById(R.id.order_save_info_right_btn);

        Utility.setNoSpecialCharsFilter(TagEdt, 20);
        setTextWatcher();
        Addbtn.setOnClickListener(this);
        Rightbtn.setOnClickListener(this);
        Leftbtn.setOnClickListener(this);
        view.findViewById(R.id.order_save_info_back_ll).setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            iType = bundle.getInt("POI_Type", 0);
            m_iPoiId = bundle.getInt("POI_ID", -1);
            m__sPoiId = bundle.getString("POI_sID", "");
            address = bundle.getString("POI_Address", "");
            String POI_tag = bundle.getString("POI_Tag", "");
            // With a bundle, a missing Enter_Save gives update mode (false). With no bundle,
            // vUpdateUI never runs and the buttons keep their layout visibility.
            bEnterSave = bundle.getBoolean("Enter_Save", false);
            lat = bundle.getFloat("POI_lat");
            lng = bundle.getFloat("POI_long");

            AddressTv.setText(address);
            if (!POI_tag.isEmpty()) {
                TagEdt.setText(POI_tag);
            }
            // Must run after bEnterSave and iType are read, since both choose which buttons
            // appear.
            vUpdateUI();
            myLatLng = new LatLng(lat, lng);
        }

        if (myLatLng == null) {
            // Fallback pin used only when there are no arguments at all. A bundle without
            // coordinates gives (0, 0) instead.
            myLatLng = new LatLng(25.047932, 121.516956);
        }
        // onMapReady uses myLatLng, so the pin position has to be settled by this point.
        mMapView.getMapAsync(this);
        updateActionBar();
        return view;
    }

    private void vUpdateUI() {
        if (bEnterSave) {
            Addbtn.setVisibility(View.VISIBLE);
            Updatell.setVisibility(View.GONE);
        } else {
            Addbtn.setVisibility(View.GONE);
            Updatell.setVisibility(View.VISIBLE);
            // An iType other than 0 or 1 leaves both buttons with their layout text.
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

    private void setTextWatcher() {
        TagEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the red background and warning that vCheckEdt sets for an empty
                // tag.
                TagWarningTv.setVisibility(View.GONE);
                TagEdt.setBackgroundResource(R.drawable.bg_green_edt);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Add is enabled only while the tag is non-empty. Before the first edit, its state
                // comes from the layout.
                if (s.length() > 0) {
                    Addbtn.setEnabled(true);

                } else {
                    Addbtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // getActivity returns null once the fragment is detached, so each navigation below checks
        // act first.
        FragmentActivityBase act = (FragmentActivityBase) getActivity();

        if (v.getId() == R.id.order_save_info_back_ll) {
            if (act != null) {
                act.backToHome(-1);
            }
        } else if (v.getId() == R.id.order_save_info_add_btn) {
            //新增
            if (vCheckEdt()) {
                String sTag = TagEdt.getText().toString();
                // A new save sends the coordinates and address from the arguments, not anything
                // read from the map.
                memberSaveLocation(LoginManager.getInstance().getAuthToken(), lat, lng, address, sTag);
            }
        } else if (v.getId() == R.id.order_save_info_left_btn) {
            // The left button means "go directly" for iType 0 and "remove" for iType 1.
            if (iType == 0) {
                //直接前往
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_go", "4_直接前往");
                vGetMap(true, null);
            } else if (iType == 1) {
                //移除
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_delete", "4_移除");
                vShowRemoveAlert();
            }
        } else if (v.getId() == R.id.order_save_info_right_btn) {
            // iType 0 saves the location as a new entry. iType 1 sends only the new tag for the
            // existing m_iPoiId.
            if (iType == 0) {
                //儲存
                if (vCheckEdt()) {
                    String sTag = TagEdt.getText().toString();
                    String Title = "4_儲存地點_" + sTag;
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_save2", Title);
                    memberSaveLocation(LoginManager.getInstance().getAuthToken(), lat, lng, address, sTag);
                }
            } else if (iType == 1) {
                //儲存
                if (vCheckEdt()) {
                    String sTag = TagEdt.getText().toString();
                    String Title = "4_儲存_" + sTag;
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_save", Title);

                    memberUpdateLocation(LoginManager.getInstance().getAuthToken(), m_iPoiId, sTag);
                }
            }
        }
    }

    /**
     * Marks the tag field red, shows the warning and returns false when it is empty. A tag of only
     * spaces has length above zero and passes.
     */
    private boolean vCheckEdt() {
        if (TagEdt.getText().length() == 0) {
            TagEdt.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            TagWarningTv.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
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
        // Pause and destroy reach the MapView before super, while start, resume, stop and
        // low-memory call super first.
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

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LogUtil.debug("AA onMapReady");
        mMap = googleMap;
        // setMapStyle returns false on an unparsable style, and a missing raw resource throws
        // NotFoundException. Both are only logged and the map keeps its default look.
        try {
            // Customize the styling of the base map using a JSON object defined
            // in a raw resource file.
            boolean success = googleMap.setMapStyle( MapStyleOptions.loadRawResourceStyle( mContext, R.raw.style_json));

            if (!success) {
                LogUtil.debug("AA Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            LogUtil.debug("AA Can't find style. Error:" + e);
        }
        if (myLatLng != null) {
            LogUtil.debug("AA myLatLng:"+myLatLng.latitude+"|"+myLatLng.longitude);
            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(myLatLng.latitude, myLatLng.longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin_destination)));

            // Centers on the pin at zoom level 14.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng( myLatLng.latitude, myLatLng.longitude), 14));
        }
        // Scrolling is turned off so the user cannot drag the pin out of view. Other gestures are
        // left as they are.
        mMap.getUiSettings().setScrollGesturesEnabled(false);
    }

    @Override
    public void getResponse(int ErrCode, int RequestCode, JSONObject response) {
        final int Success = 200;
        // 999: token expired
        if ((ErrCode != Success || response == null) && ErrCode == 999) {
            if(LogoutDialog == null) {
                LogoutDialog = InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire, null, R.string.btn_confirm);
            }
            if (!LogoutDialog.isShowing()) {
                LogoutDialog.show();
            }
            return;
        }
        // Any other call with a null response ends here without feedback. A non-200 code with a
        // body still reaches the switch.
        if (response == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);
            Bundle buddle = new Bundle();

            switch (RequestCode) {
                case AppDefine.API_ETAGGO_SAVE_MEMBER_LOCATION:
                    String sCode = response.getString("code");
                    // "0000" is the success code for all three requests. Any other code shows the
                    // server's message in a dialog.
                    if (sCode.equals("0000")) {
                        JSONObject Item = response.optJSONObject("data");
                        String POI_ID = String.valueOf(Item.getInt("id"));
                        String POI_Name = Item.getString("tag");
                        String Address = Item.getString("address");
                        // optDouble gives NaN when a key is absent, and the cast keeps NaN as a
                        // float.
                        float Lat = (float) Item.optDouble("latitude");
                        float Lng = (float) Item.optDouble("longitude");

                        // For a type-0 save in update mode, the old history entry under the string
                        // id is removed before the saved version is added, so the saved version
                        // takes its place.
                        if (!bEnterSave) {
                            if (iType == 0) {
                                CommonDataManager.getInstance().reomveOrderSearchHistoryById(m__sPoiId);
                            }
                        }
                        CommonDataManager.getInstance().addOrderSearchHistoryBySave(POI_ID, POI_Name, POI_Name, Address, Lat, Lng);

                        // From Add, a toast shows and onTimeUp returns home. From the save button,
                        // a dialog offers to open the map with the saved name.
                        if (bEnterSave) {
                            vShowToast();
                        } else {
                            vShowSaveSuccessAlert(POI_Name);
                        }
                    } else {
                        InfoAlertDialog.newInstance(mContext, "",
                                response.getString("message"), null, getString(R.string.btn_confirm)).show();
                    }

                    break;

                case AppDefine.API_ETAGGO_UPDATE_MEMBER_LOCATION:
                    sCode = response.getString("code");
                    if (sCode.equals("0000")) {
                        // The history entry takes the tag currently in the editor, not a value
                        // from the response.
                        String sTag = TagEdt.getText().toString();
                        CommonDataManager.getInstance().updateOrderSearchHistoryById(m_iPoiId, sTag);
                        FragmentActivityBase act = (FragmentActivityBase) getActivity();
                        if (act != null) {
                            act.backToHome(FragmentActivityBase.ORDER_LOCATION_UPDATE_SUCDESS);
                        }
                    } else {
                        InfoAlertDialog.newInstance(mContext, "",
                                response.getString("message"), null, getString(R.string.btn_confirm)).show();
                    }
                    break;
                case AppDefine.API_ETAGGO_DELETE_MEMBER_LOCATION:
                    sCode = response.getString("code");
                    if (sCode.equals("0000")) {
                        // This removes by the numeric id, while the save path removes by the
                        // string id m__sPoiId.
                        CommonDataManager.getInstance().reomveOrderSearchHistoryById(m_iPoiId);
                        FragmentActivityBase act = (FragmentActivityBase) getActivity();
                        if (act != null) {
                            act.backToHome(FragmentActivityBase.ORDER_LOCATION_Delete_SUCDESS);
                        }
                    } else {
                        InfoAlertDialog.newInstance(mContext, "",
                                response.getString("message"), null, getString(R.string.btn_confirm)).show();
                    }
                    break;
            }
        } catch (JSONException e1) {

        }
    }

    private void vShowToast() {
        // The listener is attached right after show, and its onTimeUp sends the save-success code
        // home.
        ToastDialog toastDialog = ToastDialog.newInstance(requireContext(), "新增成功");
        toastDialog.show();
        toastDialog.setOnTimeUpListener(this);
    }

    @Override
    public void onTimeUp() {
        FragmentActivityBase act = (FragmentActivityBase) getActivity();
        if (act != null) {
            act.backToHome(FragmentActivityBase.ORDER_LOCATION_SAVE_SUCDESS);
        }
    }

    /**
     * Writes name, latitude, longitude and address into the fragment's own arguments bundle and
     * hands it over as intent extras. For example, "go directly" passes bNoSave true, so name
     * comes from the POI_name argument (distinct from POI_Tag). After a save, name is the saved
     * tag instead.
     */
    private void vGetMap(boolean bNoSave, String Tag) {
        FragmentActivityBase act = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();

        Bundle bundle = getArguments();
        if (bNoSave) {
            String POI_Name = bundle.getString("POI_name", "");
            bundle.putString("name", POI_Name);
        } else {
            bundle.putString("name", Tag);
        }
        bundle.putFloat("latitude", lat);
        bundle.putFloat("longitude", lng);
        bundle.putString("address", address);

        intent.putExtras(bundle);
        if (act != null) {
            act.backToHome(FragmentActivityBase.ORDER_LOCATION_GO_MAP, intent);
        }
    }


    private void vShowRemoveAlert() {
        GreenAlertDialog BackDialog = GreenAlertDialog.newInstance(requireContext(),
                -1, R.string.order_save_info_remove_alert_title,
                -1, R.string.order_save_info_remove_alert_save, R.string.order_save_info_remove_alert_remove);
        BackDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog_cus_confirm is the remove choice. Any other button counts as keeping the
                // location and sends nothing.
                if (v.getId() == R.id.dialog_cus_confirm) {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_comfirm", "5_確認移除");

                    // Without a numeric id, no delete request is sent.
                    if (m_iPoiId == -1) return;

                    memberDeleteLocation(LoginManager.getInstance().getAuthToken(), m_iPoiId);
                } else {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_addoil_comfirm", "5_保留地點");
                }
                BackDialog.dismiss();
            }
        });
        BackDialog.show();
    }

    private void vShowSaveSuccessAlert(String sTag) {
        GreenAlertDialog BackDialog = GreenAlertDialog.newInstance(requireContext(),
                -1, R.string.order_save_info_SaveSuccess_alert_title,
                -1, R.string.order_save_info_SaveSuccess_alert_cancel, R.string.order_save_info_SaveSuccess_alert_go);
        BackDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm opens the map under the saved tag, and the other button returns home
                // with the save-success code.
                if (v.getId() == R.id.dialog_cus_confirm) {
                    vGetMap(false, sTag);
                } else {
                    FragmentActivityBase act = (FragmentActivityBase) getActivity();
                    if (act != null) {
                        act.backToHome(FragmentActivityBase.ORDER_LOCATION_SAVE_SUCDESS);
                    }
                }
                BackDialog.dismiss();
            }
        });
        BackDialog.show();
    }
    private void updateActionBar() {
        // Clears the host's title, back button and right action for this screen. A detached
        // fragment skips this.
        final FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
        if (fragmentActivityBase != null) {
            fragmentActivityBase.hideTitle();
            fragmentActivityBase.setBackBtnVisibility(false);
            fragmentActivityBase.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }
}
