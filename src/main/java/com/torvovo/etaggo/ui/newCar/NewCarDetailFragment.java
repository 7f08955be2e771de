/*
 * Shows the detail screen for one new-car model, whose uid and compare-tray labels arrive as
 * fragment arguments. The uid is sent as a detail request, and getResponse turns the reply into
 * mNcDetailData. That reply drives updateData, which fills the header, picture pager, price, tag
 * and the three-page pager of car types, articles and videos. The same reply also triggers a
 * sales-trend request, whose reply feeds updateSale. A two-slot compare tray (carArr plus the tray
 * views) is kept in step with the list held by NewCarManager. Sub-pages are started with request
 * codes 52 to 55, and onActivityResult reacts to what they return.
 */
package com.torvovo.etaggo.ui.newCar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.SimpleImagePagerAdapter;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.newCar.data.NcDetailArticles;
import com.torvovo.etaggo.ui.newCar.data.NcDetailData;
import com.torvovo.etaggo.ui.newCar.data.NcDetailSaleTrend;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCarDetailFragment extends FragmentBase implements View.OnClickListener {
    /**
     * Screen density in pixels per dp. It stays 0 until onCreateView reads the display metrics,
     * which must happen before vInit converts the 280 dp title threshold into pixels.
     */
    private float density = 0;
    private ImageView m_PicIv;
    private ViewPager picViewPager;
    private LinearLayout adViewPagerIndicatorGroup;
    private TextView mTitleTv,mPriceTv, mSpecNumTv,titleTv, tagTv,saleNumTv;
    private LinearLayout tagLayout;
    private ImageView saleArrowIv;
    private ConstraintLayout titleLayout, whiteTitleLayout,mOrderll,mCompareLl,saleLayout;
    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private List<NewCarType> mNewCarTypeList;
    private List<NewCarInfo> mNewCarCompareList;
    private List<NcDetailArticles> mNcArticlesList;
    private List<NcDetailArticles> mNcVideoList;
    private List<NcDetailSaleTrend> mNcSaleTrendList;
    /**
     * Labels of the two compare slots; a null entry means that slot is empty. The array comes only
     * from the arguments, so it stays null when the fragment is created without a bundle.
     */
    private String[] carArr;
    /**
     * Up to two car-type names passed to the spec page as its "carArr"; always exactly two slots,
     * allocated in the constructor.
     */
    private String[] carDetailArr;
    private String mUid;
    private TextView mFirstCar ;
    private TextView mSecondCar ;
    private TextView mCompare;
    private LinearLayout mCoinll;
    private ImageView mClearFirstCar, mClearSecondCar;
    /**
     * Index of the page currently shown by the ViewPager2, updated by its page-change callback.
     */
    private int iSelect;
    private GreenAlertDialog mAlertDialog;
    /**
     * Parsed detail reply; null until the detail response succeeds, and most display and
     * navigation code checks it or runs only after it is set.
     */
    private NcDetailData mNcDetailData;
    private NewCarChartDialog newCarChartDialog;

    public NewCarDetailFragment() {
        // Starts on the first page with an empty two-slot spec array and no detail data; carArr is
        // left unset until onCreateView reads the arguments.
        iSelect = 0;
        carDetailArr = new String[2];
        mNcDetailData = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_newcar_detail, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("UtaggoCardetail");

        // The lists start empty so the pager adapter can report zero rows before any detail data
        // has arrived.
        mNewCarTypeList = new ArrayList<>();
        mNcArticlesList = new ArrayList<>();
        mNcVideoList = new ArrayList<>();
        mNewCarCompareList = new ArrayList<>();

        // Without arguments, no uid is read and no detail request is sent, so the screen keeps its
        // empty state and the compare tray stays as inflated, because updateCarArr ignores a null
        // array.
        Bundle bundle = getArguments();
        if (bundle != null) {
            carArr = bundle.getStringArray("carArr");
            mUid = bundle.getString("carUID");
            vGetDetail();
        }

        // Read before vInit because the app-bar listener's pixel threshold is computed from it.
        density = getResources().getDisplayMetrics().density;

        vInit(view);
        updateActionBar();
        return view;
    }

    /**
     * Binds every view and click listener, fills the compare tray from carArr, and connects the
     * tab layout with the ViewPager2. It ends with updateData, which returns at once until
     * mNcDetailData has been set; getResponse calls updateData again once the detail arrives.
     */
    private void vInit(View view) {
        View mBackBtn = view.findViewById(R.id.newcar_detail_btn_back);
        mBackBtn.setOnClickListener(this);
        View mBackWhiteBtn = view.findViewById(R.id.newcar_detail_btn_back_white);
        mBackWhiteBtn.setOnClickListener(this);
        View mShareWhiteBtn = view.findViewById(R.id.newcar_detail_btn_share_white);
        mShareWhiteBtn.setOnClickListener(this);
        View mShareBtn = view.findViewById(R.id.newcar_detail_btn_share);
        mShareBtn.setOnClickListener(this);

        View specBtn = view.findViewById(R.id.newcar_detail_more_specification_ll);
        specBtn.setOnClickListener(this);
        View testBtn = view.findViewById(R.id.newcar_detail_more_test_ll);
        testBtn.setOnClickListener(this);

        titleTv = (TextView) view.findViewById(R.id.newcar_detail_title_white);
        tagLayout = (LinearLayout) view.findViewById(R.id.newcar_detail_tag_ll);
        tagTv = (TextView) view.findViewById(R.id.newcar_detail_tag_tv);
        tagLayout.setOnClickListener(this);
        saleLayout = (ConstraintLayout) view.findViewById(R.id.newcar_detail_more_sales_ll);
        saleLayout.setOnClickListener(this);
        saleNumTv = (TextView) view.findViewById(R.id.newcar_detail_more_sales_num_tv);
        saleArrowIv = (ImageView) view.findViewById(R.id.newcar_detail_more_sales_num_iv);

        View orderBtn = view.findViewById(R.id.repair_detail_order_btn_ll);
        orderBtn.setOnClickListener(this);

        mTitleTv = (TextView) view.findViewById(R.id.newcar_detail_name_tv);
        mPriceTv = (TextView) view.findViewById(R.id.newcar_detail_price_tv);
        mSpecNumTv = (TextView) view.findViewById(R.id.newcar_detail_more_specification_num_tv);

        m_PicIv = (ImageView) view.findViewById(R.id.newcar_detail_pic_iv);
        picViewPager = (ViewPager) view.findViewById(R.id.newcar_detail_pic_vp);
        adViewPagerIndicatorGroup = (LinearLayout) view.findViewById(R.id.newcar_detail_pic_vp_indicator_group_ll);

        titleLayout = (ConstraintLayout) view.findViewById(R.id.newcar_detail_title_layout);
        whiteTitleLayout = (ConstraintLayout) view.findViewById(R.id.newcar_detail_title_layout_white);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.newcar_detail_app_bar_layout);

        mCompareLl = (ConstraintLayout) view.findViewById(R.id.newcar_detail_compare_ll);
        mOrderll = (ConstraintLayout) view.findViewById(R.id.newcar_detail_order_ll);
        mCoinll = (LinearLayout) view.findViewById(R.id.repair_detail_order_text_ll);
        mFirstCar = (TextView) view.findViewById(R.id.newcar_detail_first_car);
        mSecondCar = (TextView) view.findViewById(R.id.newcar_detail_second_car);
        mCompare = (TextView) view.findViewById(R.id.newcar_detail_compare);
        mClearFirstCar = (ImageView) view.findViewById(R.id.newcar_detail_clear_first_car);
        mClearSecondCar = (ImageView) view.findViewById(R.id.newcar_detail_clear_second_car);
        mClearFirstCar.setOnClickListener(this);
        mClearSecondCar.setOnClickListener(this);
        mCompare.setOnClickListener(this);
        updateCarArr(carArr);

        // Converts 280 dp into pixels; for example, a density of 3.0 gives 840 px of collapse
        // before the title bars swap.
        final int iTitleHeight = (int)(density * 280);
        //AppBarlayout Scroll Listenner
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero when expanded and negative while collapsing, so its
                // absolute value is the collapsed distance. At or beyond the threshold the white
                // title bar replaces the normal one, and the swap is undone when the app bar
                // expands again.
                if (Math.abs(verticalOffset) >= iTitleHeight) {
                    titleLayout.setVisibility(View.GONE);
                    whiteTitleLayout.setVisibility(View.VISIBLE);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    whiteTitleLayout.setVisibility(View.GONE);
                }
                
            }
        });

        tabLayout = view.findViewById(R.id.newcar_detail_tab_layout);
        // One tab is added per string in the resource array. Tab positions are used directly as
        // pager page indexes 0 to 2.
        final String[] TabTitles = getResources().getStringArray(R.array.newcar_detail_tab_array);
        for (int i = 0; i < TabTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(TabTitles[i]));
        }

        viewPager = (ViewPager2) view.findViewById(R.id.newcar_detail_view_pager);
        viewPagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(viewPagerAdapter);

        // Selecting a tab moves the pager to the same index and logs an analytics event labelled
        // for that tab. Because the page callback below also selects tabs, a swipe to a different
        // page logs the event as well.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                switch (tab.getPosition()) {
                    case 0:
                        AnalyticsUtil.getInstance(mContext).setLogEvent("u_cardetail_menu", "車型");
                        break;
                    case 1:
                        AnalyticsUtil.getInstance(mContext).setLogEvent("u_cardetail_menu", "相關文章");
                        break;
                    case 2:
                        AnalyticsUtil.getInstance(mContext).setLogEvent("u_cardetail_menu", "相關影音");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Keeps the tab strip in step with swipes and records the current page in iSelect.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                iSelect = position;
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        });
        updateData();
    }

    /**
     * Sends the detail request for mUid; the reply comes back through getResponse as
     * API_NEWCAR_DETAIL.
     */
    private void vGetDetail(){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",mUid);
        //針對查指定車型
        getCarModelDetail(params);
    }
    /**
     * Sends the sales-trend request for the same uid. It is called only from the detail response,
     * so mNcDetailData already exists when its reply is stored.
     */
    private void vGetSeleTrend(){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",mUid);
        getCarModelSaletrend(params);
    }

    /**
     * Copies the detail data into the header views, refreshes the list fields read by the pager,
     * and shows or hides the order and reward rows. It returns early while no detail has loaded.
     */
    private void updateData() {
        if (mNcDetailData == null) return;

        titleTv.setText(mNcDetailData.GetModelName());
        mTitleTv.setText(mNcDetailData.GetModelName());
        mPriceTv.setText(mNcDetailData.GetPriceRange());
        String tag = mNcDetailData.GetTag();
        // The tag row is only ever made visible here. An empty tag leaves it in whatever state the
        // layout gave it.
        if(!tag.isEmpty()){
            tagLayout.setVisibility(View.VISIBLE);
            tagTv.setText(tag);
        }
        // The spec counter shows how many car types the model has, e.g. 4 types gives "4".
        int iNcCarTag = mNcDetailData.GetCarTypeList().size();
        mSpecNumTv.setText(String.valueOf(iNcCarTag));

        mNewCarTypeList = mNcDetailData.GetCarTypeList();
        mNcArticlesList = mNcDetailData.GetCarArticlesList();
        mNcVideoList = mNcDetailData.GetCarVideoList();
        LogUtil.debug("AA mNcTestList.Size:"+mNcDetailData.GetCarTestList().size());
        //車款圖片
        updatePicView();

        // Reloads the tray list from the manager before the pages rebind, so each car-type row's
        // compare button reflects what is already in the tray.
        mNewCarCompareList = NewCarManager.getInstance().getNewCarInfoList();
        // Every page is rebound with the new lists, including pages the pager keeps cached.
        viewPagerAdapter.notifyDataSetChanged();
        //前往原廠官網訂購 && 回饋集點
        if(mNcDetailData.GetOfficialWebsiteUrl().isEmpty()) {
            mOrderll.setVisibility(View.GONE);
        }else{
            mOrderll.setVisibility(View.VISIBLE);
        }
        if(mNcDetailData.bIsRewardCoins()) {
            mCoinll.setVisibility(View.VISIBLE);
        }else {
            mCoinll.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header gallery from the model's image list. By default the pager and its indicator
     * dots are shown and the static image is hidden.
     */
    private void updatePicView(){
        List<String> picList = mNcDetailData.GetImgList();
        m_PicIv.setVisibility(View.GONE);
        picViewPager.setVisibility(View.VISIBLE);
        adViewPagerIndicatorGroup.setVisibility(View.VISIBLE);

        // With no images, the static picture is shown instead. The pager is set to INVISIBLE
        // rather than GONE, so it keeps its space, and the dots are removed from layout.
        if (picList.size() == 0) {
            //以自己的圖 填入
            m_PicIv.setVisibility(View.VISIBLE);
            picViewPager.setVisibility(View.INVISIBLE);
            adViewPagerIndicatorGroup.setVisibility(View.GONE);
        } else {
            //圖庫有圖依照圖量處理
            final SimpleImagePagerAdapter adapter = new SimpleImagePagerAdapter(requireContext(),picList, null);
            picViewPager.setAdapter(adapter);

            //依圖片數量建立指示點，第一張為選中狀態
            for (int i = 0; i < picList.size(); i++) {
                ImageView imgView = new ImageView(mContext);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                imgView.setLayoutParams(layoutParams);
                if (i == 0) {
                    imgView.setImageResource(R.drawable.ic_home_ad_indicator_on);
                } else {
                    imgView.setImageResource(R.drawable.ic_home_ad_indicator_off);
                }
                adViewPagerIndicatorGroup.addView(imgView);
            }
            picViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }
                @Override
                public void onPageSelected(int i) {
                    // Every dot is turned off and then only the selected one is turned on, so
                    // exactly one is lit; swiping to index 2 of 3 gives off, off, on. This depends
                    // on the group holding one dot per page in page order.
                    for (int j = 0; j < adViewPagerIndicatorGroup.getChildCount(); j++) {
                        ImageView imgView = (ImageView) adViewPagerIndicatorGroup.getChildAt(j);
                        imgView.setImageResource(R.drawable.ic_home_ad_indicator_off);
                    }
                    ImageView imgView = (ImageView) adViewPagerIndicatorGroup.getChildAt(i);
                    imgView.setImageResource(R.drawable.ic_home_ad_indicator_on);
                }
                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
    }

    /**
     * Shows the latest monthly sales figure and whether it rose or fell. The last list entry is
     * taken as the latest and is compared with the entry before it. An empty trend list leaves the
     * sales row as it was.
     */
    private void updateSale(){
        if(mNcDetailData == null) return;
        mNcSaleTrendList = mNcDetailData.getCarSaleTrendList();
        if(mNcSaleTrendList.size() == 0) return;

        saleLayout.setVisibility(View.VISIBLE);
        int iTrendNum = mNcSaleTrendList.get(mNcSaleTrendList.size()-1).getSaleAmount();
        saleNumTv.setText(String.valueOf(iTrendNum));
        if(mNcSaleTrendList.size() > 1){
            // Example: last two amounts 100 then 120 give +20, so a rise icon and red text; 120
            // then 100 give -20, so a drop icon and green text. Equal amounts hide the arrow and
            // use grey text.
            int iCompare = iTrendNum-mNcSaleTrendList.get(mNcSaleTrendList.size()-2).getSaleAmount();
            if(iCompare> 0){
                saleArrowIv.setImageResource(R.drawable.icon_rise);
                saleNumTv.setTextColor(ContextCompat.getColor(mContext,R.color.Text_light_Red_color));
            }else if(iCompare < 0){
                saleArrowIv.setImageResource(R.drawable.icon_drop);
                saleNumTv.setTextColor(ContextCompat.getColor(mContext,R.color.LightGreen));
            }else {
                saleNumTv.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black_60));
                saleArrowIv.setVisibility(View.GONE);
            }
        }else {
            // With only one month there is nothing to compare, so it is shown with the rise
            // styling.
            saleArrowIv.setImageResource(R.drawable.icon_rise);
            saleNumTv.setTextColor(ContextCompat.getColor(mContext,R.color.Text_light_Red_color));
        }

    }

    /**
     * Chooses the home page index sent back when the tag is tapped. The tag is tested for three
     * keywords in a fixed order and the first match wins (1, 2 or 3). An empty tag or no match
     * gives 0.
     */
    private int vReturnPage(){
        String tag = mNcDetailData.GetTag();

        if(!tag.isEmpty()){
            if(tag.contains("銷量")){
                return 1;
            } else if(tag.contains("人氣")){
                return 2;
            } else if(tag.contains("保值")){
                return 3;
            }
        }
        return 0;
    }

    /**
     * Reapplies the host activity's title-bar settings each time this fragment is shown or hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateActionBar();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles every click registered with this fragment, including the full-tray dialog's confirm
     * button. An Intent aimed at FragmentActivityBase is prepared up front. Only the branches that
     * start a sub-page fill it with a bundle; the back and tag branches instead pass carArr back
     * to the activity.
     */
    @Override
    public void onClick(View view) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        int id = view.getId();
        // Both back buttons, one per title-bar variant, return to home with the current tray
        // labels.
        if (id == R.id.newcar_detail_btn_back || id == R.id.newcar_detail_btn_back_white) {
            intent.putExtra("carArr",carArr);
            activity.backToHome(52,intent);
        } else if (id == R.id.newcar_detail_tag_ll) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_cardetail_sales",mNcDetailData.GetModelName());
            intent.putExtra("carArr",carArr);
            intent.putExtra("toPageIndex",vReturnPage());
            activity.backToHome(FragmentActivityBase.NEWCAR_DETAIL_TAG,intent);
        } else if (id == R.id.newcar_detail_more_specification_ll && mNcDetailData != null) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_cardetail_type",mNcDetailData.GetModelName());
            vDetailRemoveCarItemByAll();
            NewCarManager.getInstance().setDetailSpecList(mNewCarTypeList);
            bundle.putString("fragmentName", NewCarSpecFragment.class.getName());
            bundle.putStringArray("carArr",carDetailArr);
            bundle.putInt("enterPoint", 52);
            intent.putExtras(bundle);
            startActivityForResult(intent, 52);
        } else if (id == R.id.newcar_detail_more_test_ll && mNcDetailData != null) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_cardetail_report",mNcDetailData.GetModelName());
            bundle.putString("fragmentName", NcDetailTestFragment.class.getName());
            bundle.putString("carOfficialWebUrl",mNcDetailData.GetOfficialWebsiteUrl());
            bundle.putBoolean("bIsRewardCoins",mNcDetailData.bIsRewardCoins());
            bundle.putSerializable("carDetail", mNcDetailData);
            bundle.putInt("enterPoint", 54);
            intent.putExtras(bundle);
            startActivityForResult(intent,54);
        } else if (id == R.id.newcar_detail_more_sales_ll) {
            // A new chart dialog is built for each tap from the current trend list, which stays
            // null until a sales-trend reply has been processed.
            newCarChartDialog = NewCarChartDialog.newInstance(requireContext(),mNcSaleTrendList);
            if (!newCarChartDialog.isShowing()) {
                newCarChartDialog.show();
            }
        } else if (id == R.id.repair_detail_order_btn_ll) {
            vGoReserve();
        } else if (id == R.id.newcar_detail_clear_first_car) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_cardetail_style","刪除");
            removeCarItem(0);
        } else if (id == R.id.newcar_detail_clear_second_car) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_cardetail_style","刪除");
            removeCarItem(1);
        } else if (id == R.id.newcar_detail_compare) {
            // The compare button opens the spec page with the tray labels and bIsOnlyShow false,
            // under request code 52.
            bundle.putString("fragmentName", NewCarSpecFragment.class.getName());
            bundle.putStringArray("carArr",carArr);
            bundle.putBoolean("bIsOnlyShow",false);
            bundle.putInt("enterPoint", 52);
            intent.putExtras(bundle);
            startActivityForResult(intent,52);
        } else if (id == R.id.dialog_cus_confirm) {
            mAlertDialog.dismiss();
        } else if (id == R.id.newcar_detail_btn_share || id == R.id.newcar_detail_btn_share_white) {
            // The share link is requested only once the detail has loaded. Its short URL comes
            // back through getResponse as request code 7020.
            if(mNcDetailData != null) shortDynamicLink(mNcDetailData.GetUID());
        }
    }

    /**
     * Reacts to sub-pages started for a result. A token-expiry result only shows an alert and
     * stops.
     */
    @Override
    public void onActivityResult(int requestCode, int resultType, Intent data) {
        LogUtil.debug("AA NcDetail requestCode:" + requestCode + "|resultCode:" + resultType);

        if (resultType == FragmentActivityBase.TOKEN_EXPIRE) {
            InfoAlertDialog alertDialog = InfoAlertDialog.newInstance(mContext,-1, R.string.alert_token_expire,null, R.string.btn_confirm);
            alertDialog.show();
            return;
        }

        // Result code 52 from a sub-page empties both tray slots, the manager's list and the local
        // compare list.
        if (resultType != Activity.RESULT_OK) {
            if(resultType == 52){
                removeCarItem(0);
                removeCarItem(1);
                NewCarManager.getInstance().vRemoveNewCarInfoClear();
                mNewCarCompareList.clear();
            }

            // Only results from the login, test-report and web/video pages can continue into the
            // official-site order page (the video page into the test-drive reservation), and only for
            // the result codes listed.
            switch (requestCode) {
                case 53:
                case 54:
                case 55:
                    switch (resultType){
                        // After a login or registration started from a sub-page, or a reserve
                        // request from the test or web page, the official-site order page is
                        // opened.
                        case FragmentActivityBase.LOGIN_RESULT_SUCCESS:
                        case FragmentActivityBase.REGISTER_RESULT_SUCCESS:
                        case FragmentActivityBase.NEWCAR_DETAIL_TEST_RESERVE:
                        case FragmentActivityBase.NEWCAR_DETAIL_WEB_RESERVE:
                            vGoReserve();
                            break;
                        // The video page's reserve result opens the reservation fragment in the
                        // host activity instead of the official-site page.
                        case FragmentActivityBase.NEWCAR_DETAIL_VIDEO_RESERVE:
                            ((FragmentActivityBase) getActivity()).showFragment(NewCarReserveFragment.class.getName());
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Opens the model's official website inside the host activity's web reserve fragment. It is
     * not started for a result, so nothing returns to onActivityResult from it.
     */
    private void vGoReserve(){
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_cardetail_book",mNcDetailData.GetModelName());
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if(activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", mNcDetailData.GetOfficialWebsiteUrl());
        activity.showFragment(NewCarWebReserveFragment.class.getName(),bundle);
    }

    /**
     * Asks the user to log in; confirm starts the login page, and any button closes the dialog.
     */
    private void vShoeLoginAlert() {
        GreenAlertDialog LoginDialog = GreenAlertDialog.newInstance(requireContext(),
                -1, R.string.repair_main_login_alert_title,
                -1, R.string.repair_detail_login_alert_cancel, R.string.repair_detail_login_alert_confirm);
        LoginDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.dialog_cus_confirm) {
                    vGoLogin();
                }
                LoginDialog.dismiss();
            }
        });
        LoginDialog.show();
    }

    /**
     * Starts the login page with request code 53, which onActivityResult handles in its 53/54/55
     * branch.
     */
    private void vGoLogin() {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", LoginFragment.class.getName());
        bundle.putInt("enterPoint", 53);
        intent.putExtras(bundle);
        startActivityForResult(intent,53);
    }

    /**
     * Opens an article in the web page. The booking URL is empty and IsShowOrder false when the
     * model has no official website URL. The reward flag is sent as the string "Y" or "N", and
     * results return under request code 55.
     */
    private void vGoWebView(String sCategory, String sTitle, String sUrl) {
        String sOrderUrl;
        boolean bIsShowOrder = false;
        if(mNcDetailData.GetOfficialWebsiteUrl().isEmpty()) {
            sOrderUrl = "";
        }else {
            sOrderUrl = mNcDetailData.GetOfficialWebsiteUrl();
            bIsShowOrder = true;
        }
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", NewCarWebFragment.class.getName());
        bundle.putString("url", sUrl);
        bundle.putString("title", sCategory);
        bundle.putString("artTitle", sTitle);
        bundle.putString("bookingUrl", sOrderUrl);
        bundle.putString("modelName", mNcDetailData.GetModelName());
        bundle.putString("isRewardCoins", mNcDetailData.bIsRewardCoins() ? "Y" : "N");
        bundle.putBoolean("IsShowOrder", bIsShowOrder);
        bundle.putInt("enterPoint", 55);
        intent.putExtras(bundle);
        startActivityForResult(intent,55);
    }

    /**
     * Opens a video page with request code 55. IsShowOrder is true only when an official website
     * URL exists.
     */
    private void vGoVideo(String sTitle, String sUrl) {
        boolean bIsShowOrder = false;
        if(!mNcDetailData.GetOfficialWebsiteUrl().isEmpty()) {
            bIsShowOrder = true;
        }
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", NewCarVideoFragment.class.getName());
        bundle.putString("url", sUrl);
        bundle.putString("title", sTitle);
        bundle.putBoolean("IsShowOrder", bIsShowOrder);
        bundle.putString("carModelName", mNcDetailData.GetModelName());
        bundle.putInt("enterPoint", 55);
        intent.putExtras(bundle);
        startActivityForResult(intent,55);
    }

    /**
     * Opens the spec page for a single car type, passing carDetailArr, whose first slot was just
     * set to this type's name. Results come back under request code 52.
     */
    private void vGoSSpec(NewCarType newCarInfo) {
        NewCarManager.getInstance().setDetailSpecList(newCarInfo);
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("carArr",carDetailArr);
        bundle.putString("fragmentName", NewCarSpecFragment.class.getName());
        bundle.putInt("enterPoint", 52);
        intent.putExtras(bundle);
        startActivityForResult(intent,52);
    }

    /**
     * Reports whether a car-type uid is already in the compare list by a linear scan of uids. An
     * empty list gives false, and a NullPointerException during the scan is caught and also gives
     * false.
     */
    private boolean vCheckCompareUID(String uid){
        try {
            if(mNewCarCompareList.size() == 0) return false;
            for (NewCarInfo info: mNewCarCompareList){
                if (info.getUid().equals(uid)){
                    return true;
                }
            }
            return false;
        }catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Dispatches API replies by request code. A JSONException or IllegalStateException stops
     * handling of that reply after printing the stack trace, leaving the screen as it was.
     */
    @Override
    public void getResponse(int statusCode, int requestCode, JSONObject jsonObject) {

        try {
            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);
            InfoAlertDialog alertDialog;
            switch (requestCode) {
                case AppDefine.API_CREATE_SHORT_URL:
                    if (jsonObject != null) {
                        shareShortLink(Uri.parse(jsonObject.getString("shortUrl")));
                    }
                    break;

                case AppDefine.API_NEWCAR_DETAIL:
                    if (jsonObject != null) {
                        // The code "0000" marks success. Any other code shows the server's Message
                        // text in an info dialog.
                        if (jsonObject.getString("code").equals("0000")) {
                            // The detail is parsed first, because vGetSeleTrend's reply and
                            // updateData both read mNcDetailData.
                            mNcDetailData = new NcDetailData(jsonObject.getJSONObject("data"));
                            vGetSeleTrend();
                            updateData();
                        } else {
                            alertDialog = InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm));
                            alertDialog.show();
                        }
                    }
                    break;
                case AppDefine.API_NEWCAR_SALE_TREND:
                    if (jsonObject != null) {
                        if (!jsonObject.getString("code").equals("0000")) {
                            alertDialog = InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm));
                            alertDialog.show();
                            break;
                        }
                        // Each array element becomes one trend entry with uid, year, month and
                        // sale amount, kept in array order; updateSale treats the last entry as
                        // the newest month.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray != null) {
                            List<NcDetailSaleTrend> saleTrendList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                NcDetailSaleTrend dataCarSaleTrendItem = new NcDetailSaleTrend();
                                dataCarSaleTrendItem.setUid(jsonArray.getJSONObject(i).getString("uid"));
                                dataCarSaleTrendItem.setYear(jsonArray.getJSONObject(i).getInt("year"));
                                dataCarSaleTrendItem.setMonth(jsonArray.getJSONObject(i).getInt("month"));
                                dataCarSaleTrendItem.setSaleAmount(jsonArray.getJSONObject(i).getInt("saleAmount"));
                                saleTrendList.add(dataCarSaleTrendItem);
                            }
                            //更新ListData
                            mNcDetailData.setCarSaleTrendList(saleTrendList);
                            updateSale();
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the compare tray from a label array. Each slot shows its label with a clear button, or
     * a grey dotted placeholder when null. The compare button is only enabled here when both slots
     * are set; this method never disables it. A null array leaves every tray view untouched.
     */
    private void updateCarArr(String[] carArr) {
        if(carArr != null) {
            // The tray becomes visible if either slot is filled. This method never hides it.
            if (carArr[0] != null || carArr[1] != null){
                mCompareLl.setVisibility(View.VISIBLE);
            }
            if(carArr[0] != null) {
                mFirstCar.setText(carArr[0]);
                mFirstCar.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
                mFirstCar.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
                mClearFirstCar.setVisibility(View.VISIBLE);
            }else {
                mFirstCar.setText(R.string.nc_first_car);
                mFirstCar.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
                mFirstCar.setBackgroundResource(R.drawable.bg_dotted_line);
                mClearFirstCar.setVisibility(View.GONE);
            }
            if(carArr[1] != null) {
                mSecondCar.setText(carArr[1]);
                mSecondCar.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
                mSecondCar.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
                mClearSecondCar.setVisibility(View.VISIBLE);
            }else {
                mSecondCar.setText(R.string.nc_second_car);
                mSecondCar.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
                mSecondCar.setBackgroundResource(R.drawable.bg_dotted_line);
                mClearSecondCar.setVisibility(View.GONE);
            }

            if (carArr[0] != null && carArr[1] != null) {
                mCompare.setTextColor(ContextCompat.getColor(mContext, R.color.Text_White));
                mCompare.setBackgroundResource(R.drawable.bg_black_radius18);
                mCompare.setEnabled(true);
            }
        }
    }

    /**
     * Puts a newly chosen car label into the first empty slot and enables comparison once both
     * slots are filled. When both are already full, it shows the full-tray dialog and changes
     * nothing.
     */
    private void addCarItem(String carItem) {
        //array 處理
        mNewCarCompareList = NewCarManager.getInstance().getNewCarInfoList();

        if(carArr[0] == null) {
            // The manager appended this type; it goes first so that list order follows the slots.
            if (mNewCarCompareList.size() == 2) mNewCarCompareList.add(0, mNewCarCompareList.remove(1));
            carArr[0] = carItem;
            mFirstCar.setText(carItem);
            mFirstCar.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
            mFirstCar.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
            mClearFirstCar.setVisibility(View.VISIBLE);
        }else if(carArr[1] == null) {
            carArr[1] = carItem;
            mSecondCar.setText(carItem);
            mSecondCar.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black));
            mSecondCar.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
            mClearSecondCar.setVisibility(View.VISIBLE);
        }else{
            //已經裝滿了，可以透過popup告知使用者
            isFullDialog();
            return;
        }
        if (carArr[0] != null && carArr[1] != null) {
            mCompare.setTextColor(ContextCompat.getColor(mContext, R.color.Text_White));
            mCompare.setBackgroundResource(R.drawable.bg_black_radius18);
            mCompare.setEnabled(true);
        }
    }

    /**
     * Empties one slot (0 or 1) in both the manager and the tray. Any other index is ignored.
     * After a removal at most one car remains, so the compare button is always disabled here, and
     * the tray hides when both slots are empty.
     */
    private void removeCarItem(int iRemovePoint) {
        if (iRemovePoint < 0 || iRemovePoint >= carArr.length) {
            return;
        }
        NewCarManager.getInstance().vRemoveNewCarInfoList(iRemovePoint);
        if(iRemovePoint==0){
            carArr[0]=null;
            mFirstCar.setText(R.string.nc_first_car);
            mFirstCar.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
            mFirstCar.setBackgroundResource(R.drawable.bg_dotted_line);
            mClearFirstCar.setVisibility(View.GONE);
        }else if(iRemovePoint==1){
            carArr[1]=null;
            mSecondCar.setText(R.string.nc_second_car);
            mSecondCar.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
            mSecondCar.setBackgroundResource(R.drawable.bg_dotted_line);
            mClearSecondCar.setVisibility(View.GONE);
        }
        if(carArr[0]==null && carArr[1]==null){
            mCompareLl.setVisibility(View.GONE);
        }

        mCompare.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
        mCompare.setBackgroundResource(R.drawable.bg_light_gray_radius18);
        mCompare.setEnabled(false);
        //更新array
        mNewCarCompareList = NewCarManager.getInstance().getNewCarInfoList();
        //更新ListData配對方式
        viewPagerAdapter.vUpdate();
    }

    /**
     * Shows at most one full-tray dialog at a time. The field is cleared on dismiss so a later
     * attempt can show it again, and its confirm button is handled by this fragment's onClick.
     */
    private void isFullDialog() {
        if (mAlertDialog == null) {
            mAlertDialog = GreenAlertDialog.newInstance(requireContext(), R.drawable.icon_popup_alert,
                    R.string.nc_detail_dialog_title, -1, -1, R.string.nc_detail_dialog_confirm);
            mAlertDialog.setOnClickListener(this);
            mAlertDialog.show();
            mAlertDialog.setOnDismissListener(dialog -> mAlertDialog = null);
        }
    }
    private void vDetailAddCarItem(String carItem) {
        carDetailArr[0] = null;
        carDetailArr[0] = carItem;
    }
    /**
     * Refills carDetailArr with the first two type names. For example, a list of three types sets
     * slots 0 and 1 and stops at index 2; with no types both slots stay null.
     */
    private void vDetailRemoveCarItemByAll() {
        carDetailArr[0] = null;
        carDetailArr[1] = null;
        for(int i =0; i < mNewCarTypeList.size();i++) {
            if(i < 2) {
                carDetailArr[i] = mNewCarTypeList.get(i).getTypeName();
            }else {
                return;
            }
        }
    }

    /**
     * Builds the model's app link from the uid-formatted string resource and asks for a short URL,
     * with a fixed title and description.
     */
    private void shortDynamicLink(String uid) {
        String url = String.format(getString(R.string.new_car_detail_app_link), uid);
        String title = "uTagGo APP - 新車推薦";
        String desc = "新車";
        //產生分享車款的短網址
        createShortUrl(url, title, desc);
    }

    /**
     * Wraps the short URL in the share template and offers it as plain text through the system
     * chooser, with no chooser title.
     */
    private void shareShortLink(Uri url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.nc_detail_share_url), url.toString()));
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Hides the host activity's title, back button and right action, because this screen draws its
     * own title bars. Nothing happens while the fragment is not attached.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackBtnVisibility(false);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }
    /**
     * Supplies the three ViewPager2 pages. Each page is one inflated item with a RecyclerView,
     * shown when its list has rows, or an empty-state layout when the list is empty.
     */
    class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.ViewPagerViewHolder> {
        private DetailAdapter adapter;

        @NonNull
        @Override
        public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_newcar_detail_view_pager, parent, false);
            return new ViewPagerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewPagerViewHolder holder, int position) {
            // A new DetailAdapter is created on every bind. The field keeps only the latest one;
            // vUpdate rebinds the car types page instead.
            adapter = new DetailAdapter(position);
            // A fresh layout manager is made per bind because a RecyclerView cannot share one with
            // another view.
            LinearLayoutManager manager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(holder.recordRv.getContext(), DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_horizontol_divider));
            // Old decorations are removed first so repeated binds of a recycled page do not stack
            // dividers or the car-type spacing.
            while (holder.recordRv.getItemDecorationCount() > 0) {
                holder.recordRv.removeItemDecorationAt(0);
            }
            holder.recordRv.addItemDecoration(dividerItemDecoration);
            // Page index selects the list: 0 car types, 1 articles, 2 videos. Each page's
            // visibility depends only on whether its list is empty.
            switch (position) {
                case 0:
                    if(mNewCarTypeList.size() > 0){
                        holder.emptyLayout.setVisibility(View.GONE);
                        holder.recordRv.setVisibility(View.VISIBLE);
                        holder.commitLayout.setVisibility(View.VISIBLE);
                        holder.recordRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);
                                // Adds 32 px below each car-type row, on top of the divider.
                                outRect.bottom = 32;
                            }
                        });
                        holder.recordRv.setAdapter(adapter);
                    }else {
                        holder.emptyLayout.setVisibility(View.VISIBLE);
                        holder.recordRv.setVisibility(View.GONE);
                        holder.commitLayout.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if(mNcArticlesList.size() > 0){
                        holder.emptyLayout.setVisibility(View.GONE);
                        holder.recordRv.setVisibility(View.VISIBLE);
                        holder.commitLayout.setVisibility(View.VISIBLE);
                        holder.recordRv.setLayoutManager(manager);
                        holder.recordRv.setAdapter(adapter);
                    }else {
                        holder.emptyLayout.setVisibility(View.VISIBLE);
                        holder.recordRv.setVisibility(View.GONE);
                        holder.commitLayout.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if(mNcVideoList.size() > 0){
                        holder.emptyLayout.setVisibility(View.GONE);
                        holder.recordRv.setVisibility(View.VISIBLE);
                        holder.commitLayout.setVisibility(View.VISIBLE);
                        holder.recordRv.setLayoutManager(manager);
                        holder.recordRv.setAdapter(adapter);
                    }else {
                        holder.emptyLayout.setVisibility(View.VISIBLE);
                        holder.recordRv.setVisibility(View.GONE);
                        holder.commitLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Fixed at three to match the tab titles and DetailAdapter's three view types.
            return 3;
        }

        public void vUpdate() {
            // Only the car-types page holds compare buttons whose state depends on the tray, so
            // only page 0 is rebound.
            notifyItemChanged(0);
        }

        /**
         * Holds the empty-state layout, the list and the layout shown with the list; binding keeps
         * the empty layout and the other two mutually exclusive.
         */
        class ViewPagerViewHolder extends RecyclerView.ViewHolder {
            private final LinearLayout emptyLayout,commitLayout;
            private final RecyclerView recordRv;
            public ViewPagerViewHolder(@NonNull View itemView) {
                super(itemView);
                emptyLayout = itemView.findViewById(R.id.item_newcar_detail_vp_empty_layout);
                recordRv = itemView.findViewById(R.id.item_newcar_detail_vp_rv);
                commitLayout = itemView.findViewById(R.id.item_newcar_detail_commit_ll);
            }
        }
    }

    /**
     * Lists one kind of row per instance. The constructor's iType is returned as the view type for
     * every position, so a given adapter only ever creates one holder class, and the same value
     * chooses which fragment list it counts.
     */
    class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int VIEW_DETAIL_TYPE = 0;
        private static final int VIEW_DETAIL_ARTICLE = 1;
        private static final int VIEW_DETAIL_VIDEO = 2;
        private int iType;

        public DetailAdapter(int iType) {
            this.iType = iType;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Unknown view types fall back to the car-type row layout.
            switch (viewType) {
                case VIEW_DETAIL_ARTICLE:
                    return new ArticleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_newcar_detail_article, parent, false));
                case VIEW_DETAIL_VIDEO:
                    return new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_newcar_detail_video, parent, false));
                default:
                    return new CarTypeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_newcar_detail_cartype, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CarTypeViewHolder) {
                ((CarTypeViewHolder) holder).onBind(position);
            } else if (holder instanceof ArticleViewHolder) {
                ((ArticleViewHolder) holder).onBind(position);
            } else if (holder instanceof VideoViewHolder) {
                ((VideoViewHolder) holder).onBind(position);
            }
        }

        @Override
        public int getItemCount() {
            // Counts rows from the fragment's current list for this page type, so a rebind after
            // updateData sees the new lists. An unknown type shows no rows.
            switch (iType) {
                case VIEW_DETAIL_TYPE:
                    return mNewCarTypeList.size();
                case VIEW_DETAIL_ARTICLE:
                    return mNcArticlesList.size();
                case VIEW_DETAIL_VIDEO:
                    return mNcVideoList.size();
                default:
                    return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return iType;
        }

        /**
         * One car-type row: name, price, a power summary, a spec button and a compare button.
         */
        class CarTypeViewHolder extends RecyclerView.ViewHolder {
            private View rootview;
            private TextView NameTv,PriceTv,ContentTv,FormatTv,CompareTv;
            public CarTypeViewHolder(@NonNull View itemView) {
                super(itemView);
                this.rootview = itemView;
                NameTv = itemView.findViewById(R.id.item_nc_detail_cartype_name);
                PriceTv = itemView.findViewById(R.id.item_nc_detail_cartype_price);
                ContentTv = itemView.findViewById(R.id.item_nc_detail_cartype_content);
                FormatTv = itemView.findViewById(R.id.item_nc_detail_cartype_format);
                CompareTv = itemView.findViewById(R.id.item_nc_detail_cartype_compare);
            }

            public void onBind(int position) {
                NewCarType data = mNewCarTypeList.get(position);
                NameTv.setText(data.getTypeName());
                PriceTv.setText(data.getTypePrice());
                // Electric models show only the power type. Otherwise the transmission is included
                // unless it equals the literal text "null". For example, displacement 2.0,
                // transmission AT and power Gas give "2.0/AT/Gas", and a "null" transmission gives
                // "2.0/Gas".
                if(data.bIsPowerOfEv()){
                    ContentTv.setText(data.getPowerType());
                }else{
                    if(data.getTransmissionSystem().equals("null")){
                        ContentTv.setText(String.format("%s/%s",data.getDisplacement(),data.getPowerType()));
                    }else {
                        ContentTv.setText(String.format("%s/%s/%s",data.getDisplacement(),data.getTransmissionSystem(),data.getPowerType()));
                    }
                }

                LogUtil.debug("AA vCheckCompareUID:"+vCheckCompareUID(data.getTypeUid()));
                // A type already in the compare list gets a disabled, greyed compare button; any
                // other type gets an enabled one.
                if(vCheckCompareUID(data.getTypeUid())) {
                    LogUtil.debug("AA vCheckCompareUID");
                    CompareTv.setEnabled(false);
                    CompareTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
                    CompareTv.setBackgroundResource(R.drawable.bg_radius24_dark_gray10);
                }else {
                    CompareTv.setEnabled(true);
                    CompareTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_80));
                    CompareTv.setBackgroundResource(R.drawable.bg_radius24_dark_gray20);
                }

                // The spec button puts this type's name in carDetailArr slot 0 before opening the
                // spec page for this type alone.
                FormatTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtil.getInstance(mContext).setLogEvent("u_cardetail_style","4_規格表");
                        vDetailAddCarItem(data.getTypeName());
                        vGoSSpec(data);
                    }
                });
                CompareTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtil.getInstance(mContext).setLogEvent("u_cardetail_style","4_加入比較");
                        // The full check runs before the manager is changed, so a full tray only
                        // shows the dialog and registers nothing.
                        if (carArr[0] != null && carArr[1] != null) {
                            isFullDialog();
                            return;
                        }
                        mCompareLl.setVisibility(View.VISIBLE);
                        NewCarManager.getInstance().setNewCarInfoList(data);
                        // The tray label joins brand and type name with a space, e.g. brand X and
                        // type Y give "X Y". The button is then disabled so the same type cannot
                        // be added twice.
                        String carItem = String.format("%s %s",data.getTypeBrandName(),data.getTypeName());
                        addCarItem(carItem);
                        CompareTv.setEnabled(false);
                        CompareTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
                        CompareTv.setBackgroundResource(R.drawable.bg_radius24_dark_gray10);
                    }
                });
            }
        }
        /**
         * One article row: title plus a thumbnail.
         */
        class ArticleViewHolder extends RecyclerView.ViewHolder {
            private View rootview;
            private ImageView PicIv;
            private TextView titleTv;
            public ArticleViewHolder(@NonNull View itemView) {
                super(itemView);
                this.rootview = itemView;
                titleTv = itemView.findViewById(R.id.item_nc_detail_article_title_tv);
                PicIv = itemView.findViewById(R.id.item_nc_detail_article_pic_iv);
            }

            public void onBind(int position) {
                NcDetailArticles data = mNcArticlesList.get(position);
                titleTv.setText(data.getArtTitle());
                RequestOptions options = new RequestOptions();
                // Loads the thumbnail center-cropped with 30 px rounded corners on all four sides.
                Glide.with(requireContext())
                        .load(data.getArtImage())
                        .apply(options)
                        .transform(new CenterCrop(), new GranularRoundedCorners(30,30,30,30))
                        .into(PicIv);
                // Tapping the row opens the article in the web page, which reports back with
                // request code 55.
                rootview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vGoWebView("相關文章",data.getArtTitle(),data.getArtUrl());
                    }
                });
            }
        }
        /**
         * One video row, laid out like an article row but bound to the video list.
         */
        class VideoViewHolder extends RecyclerView.ViewHolder {
            private View rootview;
            private ImageView PicIv;
            private TextView titleTv;
            public VideoViewHolder(@NonNull View itemView) {
                super(itemView);
                this.rootview = itemView;
                titleTv = itemView.findViewById(R.id.item_nc_detail_video_title_tv);
                PicIv = itemView.findViewById(R.id.item_nc_detail_video_pic_iv);
            }

            public void onBind(int position) {
                NcDetailArticles data = mNcVideoList.get(position);
                titleTv.setText(data.getArtTitle());
                RequestOptions options = new RequestOptions();
                Glide.with(requireContext())
                        .load(data.getArtImage())
                        .apply(options)
                        .transform(new CenterCrop(), new GranularRoundedCorners(30,30,30,30))
                        .into(PicIv);
                // Tapping the row opens the video page, whose reserve result onActivityResult
                // handles under request code 55.
                rootview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vGoVideo(data.getArtTitle(), data.getArtUrl());
                    }
                });
            }
        }
    }


}
