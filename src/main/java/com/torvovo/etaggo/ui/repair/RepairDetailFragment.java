/*
 * Shows one repair shop's details and lets the user share the shop or start a booking. The shop
 * comes either as a serialized RepairData in the arguments or from a shop query by shop code,
 * whose reply reaches getResponse. updateData then fills the views and reveals each section only
 * when its field has content. Booking runs through a chain. A logged-out user is sent to login for
 * request code 36. A logged-in user with no cached cars triggers a car-list fetch. With cars in
 * hand, vGoOrder opens the order fragment. repairData and carDataList are the state that all of
 * these steps share.
 */
package com.torvovo.etaggo.ui.repair;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.SimpleImagePagerAdapter;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.home.WebViewFragment;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.manager.RepairInfoManager;
import com.torvovo.etaggo.ui.settings.IdSettingFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick handles every click registered in vInit and tells them apart by view id, so a
 * new clickable view needs both a registration and a branch there.
 */
public class RepairDetailFragment extends FragmentBase implements View.OnClickListener {
    /**
     * The shop being shown. It stays null until the arguments or the shop query response supply
     * it, and the click, share and navigation code all read it.
     */
    private RepairData repairData = null;
    /**
     * The member's cars, rebuilt from each successful car-list response. While it is empty, the
     * order button and a login result fetch the list before ordering.
     */
    private List<CarData> carDataList = null;
    /*UI*/
    private NestedScrollView mScrollView;
    //top
    private TextView m_TitleTv;
    private TextView m_TalkTv;
    private ImageView m_TalkIv;
    private TextView m_TalkNameTv;
    private TextView m_BannerTitleTv;
    private TextView m_BannerContentTv;
    private TextView m_AddressTv;
    private TextView m_InfoTv;
    private RecyclerView m_TagRv;
    private ConstraintLayout m_TalkLl;
    private ConstraintLayout m_BannerLl;
    private ConstraintLayout m_AddressLl;
    private ConstraintLayout m_TagLl;
    private ConstraintLayout m_OpentimeLl;
    private ConstraintLayout m_InfoLl;
    private LinearLayout m_OpentimeContainerLl;
    //pic
    private ImageView m_PicIv;
    private ViewPager adViewPager;
    private LinearLayout adViewPagerIndicatorGroup;

    /*Data*/
    private int mEnterPoint;
    /**
     * Kept as a field so repeated 999 responses reuse one dialog instead of stacking a new one
     * each time.
     */
    private InfoAlertDialog LogoutDialog = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated here, but the fields that point into it are only set in vInit, so
        // nothing before vInit may touch them.
        View v = inflater.inflate(R.layout.fragment_repair_detail, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("CarfixStore");
        Bundle data = getArguments();
        if (data != null) {
            // enterPoint is kept for the back button, where a value of 43 sends the user home
            // instead of popping this fragment.
            mEnterPoint = data.getInt("enterPoint");
            String shopCode = data.getString("shopCode", "");
            // getString with a "" default turns a missing key into an empty string. A non-empty
            // shopCode takes priority, and in that case the serialized RepairData is not read.
            // repairData stays null until the shop response arrives.
            if (!shopCode.isEmpty()) {
                queryShopByDetail(shopCode);
            } else {
                repairData = (RepairData) data.getSerializable("RepairData");
            }
        }
        // vInit finds the views and then calls updateData. If repairData is still null at this
        // point, nothing is filled, and getResponse fills the views later.
        vInit(v);
        // The list is created after vInit, which is harmless because updateData never reads it. It
        // must exist before any click or car-list response, since those read it.
        carDataList = new ArrayList<>();
        // A wrapping row flexbox lets feature tags of different widths flow onto as many lines as
        // they need.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
        layoutManager.setFlexDirection(FlexDirection.ROW);//ROW/ROW_REVERSE/COLUMN/COLUMN_REVERSE
        layoutManager.setFlexWrap(FlexWrap.WRAP);//NOWRAP/WRAP/WRAP_REVERSE
        m_TagRv.setLayoutManager(layoutManager);

        // The layout draws its own top bar with back and share buttons, so the host activity's
        // title, back button and right action are turned off.
        updateActionBar();
        return v;
    }

    private void vInit(View view) {
        // Every view registered here is handled by this fragment's onClick.
        view.findViewById(R.id.repair_detail_back_ll).setOnClickListener(this);
        view.findViewById(R.id.repair_detail_share_ll).setOnClickListener(this);
        view.findViewById(R.id.repair_detail_banner_info).setOnClickListener(this);
        view.findViewById(R.id.repair_detail_address).setOnClickListener(this);
        view.findViewById(R.id.repair_detail_terms).setOnClickListener(this);
        view.findViewById(R.id.repair_detail_privacy).setOnClickListener(this);
        view.findViewById(R.id.repair_detail_order_btn).setOnClickListener(this);
        //top
        mScrollView = view.findViewById(R.id.repair_detail_sv);
        m_TitleTv = view.findViewById(R.id.repair_detail_top_bar_title);
        m_TalkTv = view.findViewById(R.id.repair_detail_talk_tv);
        m_TalkIv = view.findViewById(R.id.repair_detail_talk_iv);
        m_TalkNameTv = view.findViewById(R.id.repair_detail_talk_name_tv);
        m_BannerTitleTv = view.findViewById(R.id.repair_detail_banner_title_tv);
        m_BannerContentTv = view.findViewById(R.id.repair_detail_banner_content_tv);
        m_AddressTv = view.findViewById(R.id.repair_detail_address_tv);
        m_InfoTv = view.findViewById(R.id.repair_detail_info_tv);
        m_TagRv = view.findViewById(R.id.repair_detail_tag_rv);
        m_TalkLl = view.findViewById(R.id.repair_detail_talk_ll);
        m_BannerLl = view.findViewById(R.id.repair_detail_banner_ll);
        m_AddressLl = view.findViewById(R.id.repair_detail_address_ll);
        m_TagLl = view.findViewById(R.id.repair_detail_tag_ll);
        m_OpentimeLl = view.findViewById(R.id.repair_detail_opentime_ll);
        m_InfoLl = view.findViewById(R.id.repair_detail_info_ll);
        m_OpentimeContainerLl = view.findViewById(R.id.repair_detail_opentime_container_ll);
        //pic
        m_PicIv = view.findViewById(R.id.repair_detail_pic_iv);
        adViewPager = view.findViewById(R.id.repair_detail_pic_vp);
        adViewPagerIndicatorGroup = view.findViewById(R.id.repair_detail_pic_vp_indicator_group_ll);
        // This call must come after all findViewById calls, because updateData writes straight
        // into these fields.
        updateData();

    }

    private void updateData() {
        if (repairData != null) {
            // If bCheckHaveData reports no data, the method returns and every view keeps its
            // layout state.
            if (!repairData.bCheckHaveData()) {
                return;
            }
            m_TitleTv.setText(repairData.getName());

            List<String> picList = repairData.getImageList();
            updatePicView();
            // Sections are only ever switched to VISIBLE here and never hidden again. A field that
            // is empty leaves its section exactly as the layout defined it.
            if (!repairData.getManagerMsg().isEmpty()) {
                m_TalkLl.setVisibility(View.VISIBLE);

                // Long messages are cut to 50 characters plus "...". A 60-character message shows
                // as 53 characters, while a message of exactly 50 characters is shown whole.
                if (repairData.getManagerMsg().length() > 50) {
                    m_TalkTv.setText(repairData.getManagerMsg().subSequence(0, 50) + "...");
                } else {
                    m_TalkTv.setText(repairData.getManagerMsg());
                }
                m_TalkNameTv.setText(repairData.getManagerName());
            }
            if (!repairData.getManagerImage().isEmpty()) {
                m_TalkIv.setVisibility(View.VISIBLE);
                // Glide loads the manager's image asynchronously and crops it to a circle.
                Glide.with(mContext)
                        .load(repairData.getManagerImage())
                        .apply(RequestOptions.circleCropTransform())
                        .into(m_TalkIv);
            }
            if (!repairData.getMarketTitle().isEmpty()) {
                m_BannerLl.setVisibility(View.VISIBLE);
                m_BannerTitleTv.setText(repairData.getMarketTitle());
                m_BannerContentTv.setText(repairData.getMarketContent());
            }
            if (!repairData.getAddress().isEmpty()) {
                m_AddressLl.setVisibility(View.VISIBLE);
                m_AddressTv.setText(repairData.getAddress());
            }
            if (repairData.getFeatureTagList().size() != 0) {
                m_TagLl.setVisibility(View.VISIBLE);
                // A new adapter is built from the tag list on each call, so a refreshed repairData
                // replaces the old tags.
                RepairTagAdapter repairTagAdapter = new RepairTagAdapter(mContext, repairData.getFeatureTagList());
                m_TagRv.setAdapter(repairTagAdapter);
            }
            if (!repairData.getBusinessTime().isEmpty()) {
                m_OpentimeLl.setVisibility(View.VISIBLE);
                // Each business-day entry becomes one row in the open-time container.
                vOpenTimeUI(repairData.getBusinessTime());
            }
            if (!repairData.getProfile().isEmpty()) {
                m_InfoLl.setVisibility(View.VISIBLE);
                m_InfoTv.setText(repairData.getProfile());
            }
        }
    }

    /**
     * Shows either the single placeholder image or the swipeable pager with one dot per picture.
     * For three pictures, three dots are added and the first is on, matching the pager's starting
     * page.
     */
    private void updatePicView() {
        List<String> picList = repairData.getImageList();
        m_PicIv.setVisibility(View.GONE);
        adViewPager.setVisibility(View.VISIBLE);
        adViewPagerIndicatorGroup.setVisibility(View.VISIBLE);

        // With no pictures, the placeholder is shown. The pager becomes INVISIBLE, so it keeps its
        // layout space, while the dot row becomes GONE.
        if (picList.size() == 0) {
            m_PicIv.setVisibility(View.VISIBLE);
            adViewPager.setVisibility(View.INVISIBLE);
            adViewPagerIndicatorGroup.setVisibility(View.GONE);
        } else {
            SimpleImagePagerAdapter pagerAdapter = new SimpleImagePagerAdapter(mContext, picList, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            adViewPager.setAdapter(pagerAdapter);
            // Dots are added with addView and the group is not cleared beforehand, so each call
            // appends a fresh set of dots.
            for (int i = 0; i < picList.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (i == 0) {
                    imageView.setImageResource(R.drawable.ic_home_ad_indicator_on);
                } else {
                    imageView.setImageResource(R.drawable.ic_home_ad_indicator_off);
                }
                adViewPagerIndicatorGroup.addView(imageView);
            }
            adViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // All dots are switched off, then the dot at the selected position is switched
                    // on. This relies on the child index matching the page index.
                    for (int i = 0; i < adViewPagerIndicatorGroup.getChildCount(); i++) {
                        ImageView imageView = (ImageView) adViewPagerIndicatorGroup.getChildAt(i);
                        imageView.setImageResource(R.drawable.ic_home_ad_indicator_off);
                    }
                    ImageView imageView = (ImageView) adViewPagerIndicatorGroup.getChildAt(position);
                    imageView.setImageResource(R.drawable.ic_home_ad_indicator_on);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Rebuilds the open-time list from scratch. removeAllViews runs first so a second call
     * replaces the rows rather than duplicating them.
     */
    private void vOpenTimeUI(List<RepairData.RepairBusinessData> mBusiness) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        int i;
        m_OpentimeContainerLl.removeAllViews();
        for (i = 0; i < mBusiness.size(); i++) {
            // Inflate the layout items from xml
            View bindTagsView = layoutInflater.inflate(R.layout.item_repair_detail_opemtime,
                    m_OpentimeContainerLl, false);
            RepairData.RepairBusinessData data = mBusiness.get(i);
            TextView weekTv = bindTagsView.findViewById(R.id.item_repair_detail_opemtime_week);
            TextView timeTv = bindTagsView.findViewById(R.id.item_repair_detail_opemtime_time);
            weekTv.setText(data.week);
            // If either the start or the end time is empty, the day shows the closed text.
            // Otherwise, start and end are formatted into the default template, for example
            // "09:00" and "18:00".
            if (data.startTime.isEmpty() || data.endTime.isEmpty()) {
                timeTv.setText(R.string.repair_detail_opentime_time_close);
            } else {
                timeTv.setText(String.format(getString(R.string.repair_detail_opentime_time_default), data.startTime, data.endTime));
            }
            m_OpentimeContainerLl.addView(bindTagsView);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs on both hide and show, so the host's bar is set up again whenever this fragment
        // becomes visible once more.
        updateActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentActivityBase mActivity = (FragmentActivityBase) getActivity();
        if (mActivity != null) {
            // The listener is set on every resume. When the activity reports code 1064, the detail
            // scroll view jumps back to the top.
            mActivity.setOnDataReturnedListener(code -> {
                if (code == 1064) {
                    mScrollView.scrollTo(0, 0);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase mActivity = (FragmentActivityBase) getActivity();
        // The Intent and Bundle are built up front but are only used by the branches that start a
        // new activity.
        Intent i = new Intent();
        i.setClass(mContext, FragmentActivityBase.class);
        Bundle b = new Bundle();
        if (v.getId() == R.id.repair_detail_back_ll) {
            if (mActivity != null) {
                // Entry point 43 leads back to the home screen with -1. Any other entry point pops
                // this fragment.
                if (mEnterPoint == 43) {
                    mActivity.backToHome(-1);
                } else {
                    mActivity.popFragment();
                }
            }
        } else if (v.getId() == R.id.repair_detail_share_ll) {
            if (repairData != null) {
                // The share button does nothing until a shop is loaded. Otherwise it starts the
                // short-link request, and the sharing itself happens when that response arrives.
                shortDynamicLink(repairData.getShowCode());
            }

        } else if (v.getId() == R.id.repair_detail_banner_info) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carfixstore_infor", "3_活動詳情");
            b.putString("fragmentName", WebViewFragment.class.getName());
            b.putString("title", getString(R.string.repair_detail_banner));
            b.putString("url", repairData.getMarketPageUrl());
            i.putExtras(b);
            startActivity(i);
        } else if (v.getId() == R.id.repair_detail_address) {
            vCallAboutDialog();
        } else if (v.getId() == R.id.repair_detail_terms) {
            b.putString("fragmentName", RepairServiceMethodFragment.class.getName());
            i.putExtras(b);
            startActivity(i);
        } else if (v.getId() == R.id.repair_detail_privacy) {
            b.putString("fragmentName", WebViewFragment.class.getName());
            b.putString("title", getString(R.string.repair_detail_privacy));
            // The privacy page URL is looked up by the code "privacyDeclare" from CmsAdManager.
            b.putString("url", CmsAdManager.getInstance().getURLByCode("privacyDeclare"));
            i.putExtras(b);
            startActivity(i);

        } else if (v.getId() == R.id.repair_detail_order_btn) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carfixstore_date", "3_立即預約");
            // The booking gate has three steps. A logged-out user gets the login prompt, a
            // logged-in user with no cached cars starts a car-list fetch, and the order screen
            // opens directly only when cars are already known.
            if (!LoginManager.getInstance().isUserLogin()) {
                vShoeLoginAlert();
            } else if (carDataList.size() == 0) {
                queryMemberCarList(LoginManager.getInstance().getAuthToken());
            } else {
                vGoOrder();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("AA Repair requestCode:" + requestCode + "|resultCode:" + resultCode);
        // An expired token only shows a dialog. A resultCode of -1, which is Activity.RESULT_OK,
        // is ignored altogether.
        if (resultCode == FragmentActivityBase.TOKEN_EXPIRE) {
            InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire, null, R.string.btn_confirm).
                    show();
            return;
        } else if (resultCode == -1) {
            return;
        }

        Intent i = new Intent();
        i.setClass(mContext, FragmentActivityBase.class);
        Bundle b = new Bundle();
        // Only request code 36 is handled, and it is shared by the login, ID-setting and add-car
        // screens started from here.
        if (requestCode == 36) {
            // After a successful login or registration, the booking continues from where the order
            // button left off.
            if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {
                if (carDataList.size() == 0) {
                    queryMemberCarList(LoginManager.getInstance().getAuthToken());
                } else {
                    vGoOrder();
                }
                return;
            } else if (resultCode == FragmentActivityBase.ADD_ID_SUCCESS) {
                b.putString("fragmentName", AddCarFragment.class.getName());
                b.putInt("enterPoint", 36);
                i.putExtras(b);
                startActivityForResult(i, 36);
            } else if (resultCode == 1) {
                // Result 1 refetches the car list only when the returned Intent carries
                // EtcAddUpdate set to true.
                if (null != data && true == data.getBooleanExtra("EtcAddUpdate", false)) {
                    queryMemberCarList(LoginManager.getInstance().getAuthToken());
                }
            }
        }
    }

    @Override
    public void getResponse(int nResponse, int RequestState, JSONObject response) {
        // A 200 with a body needs no extra step. A 999 shows the shared expiry dialog only if it
        // is not already showing. In both cases the request-type dispatch below still runs.
        if (nResponse == 200 && null != response) {
            // ok
        } else if (nResponse == 999) {
            if (null == LogoutDialog) {
                LogoutDialog = InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire, null, R.string.btn_confirm);
            }
            if (!LogoutDialog.isShowing()) {
                LogoutDialog.show();
            }
        }
        try {
            Intent i = new Intent();
            i.setClass(mContext, FragmentActivityBase.class);
            Bundle b = new Bundle();
            if (RequestState == AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR) {
                // Only code "0000" counts as success. In that case the cars array is stored in
                // CarInfoManager and the flag for a fetched list is set before the local list is
                // rebuilt from it.
                if (response.getString("code").equals("0000")) {
                    JSONObject data = response.getJSONObject("data");
                    JSONArray mCarArray = data.getJSONArray("cars");
                    CarInfoManager.getInstance().setCarList(mCarArray);
                    LoginManager.getInstance().setCarListGet(true);
                    CarAndIDNo[] patternList = CarInfoManager.getInstance().getCarListReqObj();
                    // The list is cleared before refilling, so a second fetch replaces the cars
                    // rather than appending duplicates.
                    carDataList.clear();
                    if (patternList != null) {
                        for (CarAndIDNo pattern : patternList) {
                            CarData car = new CarData(pattern.getCarNo(),
                                    pattern.getIDNo(),
                                    pattern.getM_eIn(),
                                    pattern.getAutoDebitStatus(),
                                    pattern.getM_eParkingApplyStatus(),
                                    pattern.getCardLastFour(),
                                    pattern.getM_disabilityServiceStatus(),
                                    pattern.getm_evId(),
                                    pattern.getm_evTaxId(),
                                    pattern.ism_bHasActivatedEVPlugAndCharge(),
                                    pattern.getm_epkAccId(),
                                    pattern.getm_memberType());
                            carDataList.add(car);
                        }
                    }
                    // An empty car list leads to the add-car prompt. Otherwise, the order screen
                    // opens with the cars just loaded.
                    if (carDataList.size() == 0) {
                        vShoeAddCarAlert();
                    } else {
                        vGoOrder();
                    }
                } else {
                    // On failure, the server's "Message" field is shown as the dialog text.
                    InfoAlertDialog.newInstance(mContext, "", response.getString("Message"), null, getString(R.string.btn_confirm)).show();
                }
            } else if (RequestState == AppDefine.API_CREATE_SHORT_URL) {
                if (response != null) {
                    // The reply's shortUrl is parsed into a Uri and handed to the share sheet.
                    String link = response.getString("shortUrl");
                    shareShortLink(Uri.parse(link));
                }
            } else if (RequestState == AppDefine.API_GRAPHQLQUERY_SHOP) {
                if (response != null) {
                    JSONObject shopObj = response.getJSONObject("shop");
                    JSONArray edges = shopObj.getJSONArray("edges");
                    // Only the fetched shop is kept, so getShop gives it and not one loaded before.
                    RepairInfoManager.getInstance().vClearShopList();
                    RepairInfoManager.getInstance().setShopList(edges); //將全部的asset都記錄進來，再從其中選取需要的
                    // The fetched shop replaces repairData, and updateData then redraws the
                    // sections for it.
                    repairData = RepairInfoManager.getInstance().getShop();
                    updateData();
                }
            }
        } catch (JSONException e) {
            // A missing or mistyped JSON field is only printed. The screen stays as it was and no
            // dialog appears.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Login is started for result code 36 so that its outcome returns to onActivityResult and the
     * booking can continue.
     */
    private void vGoLogin() {
        Intent i = new Intent();
        i.setClass(mContext, FragmentActivityBase.class);
        Bundle b = new Bundle();
        b.putString("fragmentName", LoginFragment.class.getName());
        b.putInt("enterPoint", 36);
        i.putExtras(b);
        startActivityForResult(i, 36);
    }

    private void vGoAddCar() {
        Intent i = new Intent();
        i.setClass(mContext, FragmentActivityBase.class);
        Bundle b = new Bundle();
        // Without an ID, the ID-setting screen opens first with enterPoint 1048, still under
        // request code 36. An ADD_ID_SUCCESS result from it then leads on to the add-car screen.
        if (!LoginManager.getInstance().bHaveId()) {
            b.putString("fragmentName", IdSettingFragment.class.getName());
            b.putInt("enterPoint", 1048);
            i.putExtras(b);
            startActivityForResult(i, 36);
            return;
        }
        b.putString("fragmentName", AddCarFragment.class.getName());
        b.putInt("enterPoint", 36);
        i.putExtras(b);

        startActivityForResult(i, 36);
    }

    /**
     * Does nothing when the fragment is detached. Otherwise it adds the car list and the shop to
     * this fragment's own arguments Bundle and passes that same Bundle to the order fragment,
     * together with whatever keys it already holds.
     */
    private void vGoOrder() {
        FragmentActivityBase mActivity = (FragmentActivityBase) getActivity();
        if (mActivity == null)
            return;
        Bundle data = getArguments();
        // The cast is valid because carDataList is always created as an ArrayList, and ArrayList
        // is Serializable.
        data.putSerializable("CarList", (Serializable) carDataList);
        data.putSerializable("RepairData", repairData);

        mActivity.showFragment(RepairOrderSettingFragment.class.getName(), data);
    }

    /**
     * Only the confirm button leads to login. Any click on the dialog dismisses it, so cancelling
     * simply closes it.
     */
    private void vShoeLoginAlert() {
        final GreenAlertDialog LoginDialog =
                GreenAlertDialog.newInstance(requireContext(), -1,
                        R.string.repair_detail_login_alert_title, -1,
                        R.string.repair_detail_login_alert_cancel,
                        R.string.repair_detail_login_alert_confirm);
        LoginDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_cus_confirm) {
                    vGoLogin();
                }
                LoginDialog.dismiss();
            }
        });
        LoginDialog.show();
    }

    /**
     * Same shape as the login prompt: confirm goes to vGoAddCar, and any click dismisses the
     * dialog.
     */
    private void vShoeAddCarAlert() {
        final GreenAlertDialog LoginDialog =
                GreenAlertDialog.newInstance(requireContext(), -1,
                        R.string.repair_detail_addcar_alert_title, -1,
                        R.string.repair_detail_addcar_alert_cancel,
                        R.string.repair_detail_addcar_alert_confirm);
        LoginDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_cus_confirm) {
                    vGoAddCar();
                }
                LoginDialog.dismiss();
            }
        });
        LoginDialog.show();
    }

    /**
     * Asks before leaving the app. Confirming opens turn-by-turn navigation to the shop's
     * coordinates, and cancelling only closes the dialog.
     */
    private void vCallAboutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.repair_detail_navigation)
                .setPositiveButton(R.string.repair_detail_navigation_go, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        LatLng latLng = repairData.getLatLng();

                        // Locale.US forces a dot as the decimal separator whatever the device
                        // locale. With %f, a latitude of 10.5 and a longitude of 20.25 give
                        // "google.navigation:q=10.500000,20.250000".
                        Uri gmmIntentUri = Uri.parse(String.format(Locale.US, "google.navigation:q=%f,%f", latLng.latitude, latLng.longitude));
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        // setPackage limits the intent to the maps app package named here, so no
                        // app chooser is offered.
                        mapIntent.setPackage("com.google.android.apps.maps");
                        startActivity(mapIntent);

                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Clears the host activity's title, back button and right action, because this screen draws
     * its own top bar.
     */
    private void updateActionBar() {
        FragmentActivityBase mActivity = (FragmentActivityBase) getActivity();
        if (mActivity != null) {
            mActivity.hideTitle();
            mActivity.setBackBtnVisibility(false);// back
            mActivity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }

    /**
     * Fills the app-link template with the shop code and builds a title from the shop name.
     * createShortUrl's reply arrives in getResponse as API_CREATE_SHORT_URL and continues in
     * shareShortLink.
     */
    private void shortDynamicLink(String shopCode) {
        String link = String.format(getString(R.string.repair_detail_app_link), shopCode);
        String title = "uTagGo APP - " + repairData.getName();
        String description = "保修";
        createShortUrl(link, title, description);
    }

    /**
     * Shares a plain-text message made from the shop name and the short link through the system
     * chooser. The name falls back to "" if repairData is null.
     */
    private void shareShortLink(Uri shortLink) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        String etcName = "";
        if (null != repairData) {
            etcName = repairData.getName();
        }
        String etcDetail = String.format(getString(R.string.repair_detail_share_url), etcName, shortLink.toString());
        shareIntent.putExtra(Intent.EXTRA_TEXT, etcDetail);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, null));
    }
}
