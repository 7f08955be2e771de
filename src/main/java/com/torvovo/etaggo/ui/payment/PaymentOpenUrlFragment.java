/*
 * Picks a payment URL for the user's situation, opens it outside the app with ACTION_VIEW and then
 * pops itself through the host's onBackPressed. openUrl makes the decision and is re-entered after
 * each asynchronous step: a missing member token is fetched and stored by getResponse, and the
 * plain channel route first gathers nearby parking-lot site codes. That route runs location
 * permission and GPS checks, then location updates, a parking-lot query from each fix, and a
 * response that fills channelList. Declining permission or GPS skips the lookup and opens the
 * channel URL through openBrowserAndCloseByNoGPS.
 */
package com.torvovo.etaggo.ui.payment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.LogUtil;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOpenUrlFragment extends FragmentBase {

    /**
     * Request code that onRequestPermissionsResult matches for the location request.
     */
    private static final int PERMISSION_REQUEST_LOCATION = 1001;
    /**
     * Null until supplied in the arguments or by the member-token response; for a logged-in user
     * openUrl treats null as the signal to fetch one.
     */
    private String mgmToken;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    /**
     * Null means site codes were never requested; an empty list means the lookup is pending, was
     * declined or found nothing. openUrl uses this difference to choose between starting the
     * lookup and building the URL.
     */
    private List<String> channelList;
    private String carNumber;
    /**
     * Result of the last GPS provider check, which decides between starting updates and showing
     * the GPS dialog.
     */
    private boolean isGpsOn = false;
    private String finalUrl;
    private String providerCode;
    private boolean isNewGoif;
    private boolean isArrears;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment_open_url, container, false);
        updateActionBar();

        View backView = rootView.findViewById(R.id.payment_open_url_back);
        backView.setOnClickListener(v -> {
            goBack();
        });

        Bundle bdl = this.getArguments();
        if (bdl != null) {
            mgmToken = bdl.getString("MagToken");
            // Missing string keys default to empty, so the later isEmpty checks pick the URL
            // without plate or channel; missing booleans read as false.
            carNumber = bdl.getString("carNumber", "");
            providerCode = bdl.getString("providerCode", "");
            isNewGoif = bdl.getBoolean("isNewGoif");
            isArrears = bdl.getBoolean("isArrears");
        }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        // Each fix triggers a parking-lot query with the fix's latitude, longitude and 0.5, whose
        // reply arrives in getResponse.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Location location = locationResult.getLastLocation();
                String mLat = String.valueOf(location.getLatitude());
                String mLng = String.valueOf(location.getLongitude());
                LogUtil.debug("AA latitude:" + mLat + "|longitude:" + mLng);
                queryParkingLotByGoif(mLat, mLng, 0.5);
            }
        };

        openUrl();
        return rootView;
    }

    /**
     * Returns early without setting finalUrl whenever it starts a token request or the location
     * lookup, since those paths call openUrl again once their results arrive.
     */
    private void openUrl() {
        String URL = "";
        // Guests get the generic pay URL with no token.
        if (!LoginManager.getInstance().isUserLogin()) {
            URL = CmsAdManager.getInstance().getURLByCode("uTagGO_GOiF_Pay");
            finalUrl = URL;
        } else {
            if (mgmToken == null) {
                // The token request is authorized with the login token; its reply reaches
                // getResponse, which stores mgmToken and calls back into this method.
                String authorization = LoginManager.getInstance().getAuthToken();
                getMgmToken(authorization, 3);
                return;
            }

            if (isNewGoif) {
                if (!carNumber.isEmpty() && !providerCode.isEmpty()) {
                    URL = CmsAdManager.getInstance().getURLByCode("uTagGO_GOiF_Pay_byChannelAndPlate");
                    // With provider and plate known, both go into the query with the token, so
                    // channel P1 and plate ABC123 yield URL?channel=P1&plate=ABC123&mgmToken=
                    // followed by the token.
                    finalUrl = URL + "?channel=" + providerCode + "&plate=" + carNumber + "&mgmToken=" + mgmToken;
                } else {
                    URL = CmsAdManager.getInstance().getURLByCode("uTagGO_GOiF_Pay");
                    finalUrl = URL;
                }
            } else {
                if (isArrears) {
                    // With an empty plate this branch sets nothing, so unless finalUrl was set
                    // earlier no browser opens and the fragment stays on screen.
                    if (!carNumber.isEmpty()) {
                        URL = CmsAdManager.getInstance().getURLByCode("uTagGO_Arrears_byPlateAndMgmToken");
                        finalUrl = URL + "?plate=" + carNumber + "&mgmToken=" + mgmToken;
                    }
                } else {
                    if (channelList == null) {
                        // The empty list marks the lookup as started, so the next pass, from the
                        // parking-lot response, builds the URL instead of asking for location
                        // again.
                        channelList = new ArrayList<>();
                        checkLocationPermission();
                        return;
                    } else {
                        URL = CmsAdManager.getInstance().getURLByCode("uTagGO_GOiF_Pay_byChannel");
                        String channels = getChannels();
                        if(channels.isEmpty()) {
                            finalUrl = URL + mgmToken;
                        }else {
                            // The token is appended directly onto the looked-up URL and the
                            // channels follow as a query string, for example URL + token +
                            // "?channels=A&channels=B".
                            finalUrl = URL + mgmToken + "?"+channels;
                        }
                    }
                }

            }
        }
        // Opening also closes this fragment, so it happens only once a URL exists.
        if (finalUrl != null && !finalUrl.isEmpty()) {
            openBrowserAndClose(finalUrl);
        }
    }


    /**
     * Builds the channel URL from whatever channelList holds, which is empty unless a parking-lot
     * response has already filled it, so declining location usually gives the URL with the token
     * alone.
     */
    private void openBrowserAndCloseByNoGPS(){
        String URL = CmsAdManager.getInstance().getURLByCode("uTagGO_GOiF_Pay_byChannel");
        String channels = getChannels();
        if(channels.isEmpty()) {
            finalUrl = URL + mgmToken;
        }else {
            finalUrl = URL + mgmToken + "?"+channels;
        }
        if (finalUrl != null && !finalUrl.isEmpty()) {
            openBrowserAndClose(finalUrl);
        }
    }

    /**
     * goBack runs even when no activity can handle the intent; that failure is only logged.
     */
    private void openBrowserAndClose(String finalUrl) {
        try {
            Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
            startActivity(openIntent);
        } catch (Exception e) {
            LogUtil.debug("無法開啟瀏覽器" + e);
        }
        goBack();
    }


    private void checkLocationPermission() {
        // Only coarse permission is checked, but a first request asks for coarse and fine
        // together; if permission was asked about before, the settings dialog appears instead of a
        // second request.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (CommonDataManager.getInstance().gpsPermissionIsAsked() == false) {
                //如未允許過，跳出詢問視窗詢問權限
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                        PERMISSION_REQUEST_LOCATION);
            } else {
                showGpsOpenAlertDialog();
            }
        } else {
            //確認 GPS 是否啟用
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                // A null LocationManager leaves isGpsOn at its previous value.
                isGpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            if (isGpsOn) {
                startLocationUpdates();
            } else {
                showGpsOpenAlertDialog();
            }
        }
    }


    /**
     * Shows one of two dialogs: without coarse permission, one that leads to the app's settings;
     * with permission but GPS off, one that leads to location settings. With permission and GPS
     * on, nothing is shown. Each cancel button falls back to openBrowserAndCloseByNoGPS.
     */
    private void showGpsOpenAlertDialog() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //未取得權限,顯示詢問視窗
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
            alertBuilder.setTitle(R.string.explore_gps_can_get_permission_title);
            alertBuilder.setMessage(R.string.explore_gps_can_get_permission_body);
            alertBuilder.setPositiveButton(R.string.explore_gps_can_get_permission_confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //導向應用程式設定畫面
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                            intent.setData(uri);
                            // The fragment stays open while the user is in settings.
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
            alertBuilder.setNegativeButton(R.string.explore_gps_can_get_permission_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openBrowserAndCloseByNoGPS();
                            dialog.dismiss();
                        }
                    });
            alertBuilder.show();
            CommonDataManager.getInstance().setGPSAlertShowed(true);
        } else {
            //取得權限,確認GPS是否開啟
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                isGpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            if (isGpsOn == false) {
                //跳出詢問視窗詢問是否開啟
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
                alertBuilder.setTitle(R.string.explore_gps_is_off_title);
                alertBuilder.setMessage(R.string.explore_gps_is_off_body);
                alertBuilder.setPositiveButton(R.string.explore_gps_is_off_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //導向定位設定畫面
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        });
                alertBuilder.setNegativeButton(R.string.explore_gps_is_off_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openBrowserAndCloseByNoGPS();
                                dialog.dismiss();
                            }
                        });
                alertBuilder.show();
                CommonDataManager.getInstance().setGPSAlertShowed(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result decides, which is coarse location as listed first in the request;
        // a grant starts updates and a denial opens the URL without channels, while an empty
        // result array does nothing.
        if (requestCode == PERMISSION_REQUEST_LOCATION) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationUpdates();
                } else {
                    openBrowserAndCloseByNoGPS();
                }
            }
        }
    }


    @Override
    public void getResponse(int responseCode, int apiName, JSONObject jSONObject) {
        if (responseCode == 200) {
            switch (apiName) {
                case AppDefine.API_GET_MEMBER_TOKEN:
                    try {
                        String code = jSONObject.getString("code");
                        if (code.equals("0000")) {
                            JSONObject dataOBJ = jSONObject.getJSONObject("data");
                            // getString throws when serviceToken is missing; the catch only prints
                            // it, so openUrl is not re-entered.
                            mgmToken = dataOBJ.getString("serviceToken");
                            openUrl();
                        } else {
                            String msg = jSONObject.getString("Message");
                            InfoAlertDialog messageDialog = InfoAlertDialog.newInstance(this.mContext, "", msg, null, getString(R.string.btn_confirm));
                            messageDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case AppDefine.API_GRAPHQLQUERY_PARKINGLOT_GOIF:
                    try {
                        if (jSONObject != null) {
                            // Each node's siteCode becomes one channel; the list is cleared first
                            // so a repeated query replaces the codes rather than adding to them.
                            JSONArray nodes = jSONObject.getJSONObject("queryParkingLot").getJSONArray("nodes");
                            channelList.clear();
                            if (nodes.length() > 0) {
                                for (int i = 0; i < nodes.length(); i++) {
                                    JSONObject node = nodes.getJSONObject(i);
                                    String siteCode = node.getString("siteCode");
                                    channelList.add(siteCode);
                                }
                            }
                        }
                        // Runs even for a null body, leaving the list as it was; channelList is
                        // non-null by now, so openUrl builds the channel URL. A JSONException
                        // skips this call.
                        openUrl();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        } else if (responseCode == 999) {
            // Response code 999 sends the user home with TOKEN_EXPIRE.
            FragmentActivityBase myAct = (FragmentActivityBase) getActivity();
            if (myAct != null) {
                myAct.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    /**
     * The empty check comes first because deleteCharAt(-1) on an empty builder would throw.
     */
    private String getChannels() {
        if (channelList.isEmpty()){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String channel : channelList) {
            sb.append("channels=").append(channel).append("&");
        }
        // Channels A and B build "channels=A&channels=B&"; removing the last character drops the
        // trailing ampersand.
        sb.deleteCharAt(sb.length() - 1);

        return sb.toString();
    }

    /**
     * Callers reach this only after coarse location permission is found or granted, so the
     * missing-permission lint check is suppressed.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Both intervals are 10 * 60 * 1000 = 600000 ms, so after the first fix, further fixes and
        // the parking-lot queries they trigger come at most every ten minutes.
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 60 * 1000)
                .setFastestInterval(10 * 60 * 1000);
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    private void goBack() {
        // With no activity attached nothing happens.
        FragmentActivityBase myAct = (FragmentActivityBase) getActivity();
        if (myAct != null) {
            myAct.onBackPressed();
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            // Hides the host's title and back container, leaving this view's own back control.
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops location updates so no parking-lot query or openUrl call follows once the view is
        // gone.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

}
