/*
 * Runs the new-car screen: a horizontal strip of suggested models, four tabbed ranking lists in a
 * ViewPager2, a filter bar and a two-slot compare bar. NewCarMainFragment owns all filter choices,
 * page cursors and list data. Each ListFragment page reads that state through the
 * onListFragmentParamter object the adapter hands it, and sends its clicks back the same way. Any
 * filter change clears the cursors and re-queries all four lists from the first page, and
 * getResponse either replaces or appends each list depending on its cursor. Other screens open in
 * FragmentActivityBase under a "fragmentName" extra, and their results come back through
 * onActivityResult keyed by request code.
 */
package com.torvovo.etaggo.ui.newCar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.carinfo.CarInfoFragment;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.home.WebViewFragment;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.newCar.data.NcData;
import com.torvovo.etaggo.ui.newCar.filter.NcFilterBrandFragment;
import com.torvovo.etaggo.ui.newCar.filter.NcFilterData;
import com.torvovo.etaggo.ui.newCar.filter.NcFilterManager;
import com.torvovo.etaggo.ui.newCar.filter.NcFilterMoreFragment;
import com.torvovo.etaggo.ui.newCar.filter.NcFilterPriceDialog;
import com.torvovo.etaggo.ui.newCar.filter.NcFilterTypeDialog;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own buttons, for the confirm buttons of the price and type
 * dialogs, and for items in the top strip. It is also the parent whose state every ListFragment
 * page reads through the adapter.
 */
public class NewCarMainFragment extends FragmentBase implements View.OnClickListener, NewCarAdapter.OnListItemClickListener{
    /**
     * The adapter, RecyclerView and data for the horizontal top strip. vUpdateTopData swaps in a
     * new adapter each time the data changes.
     */
    private NewCarAdapter TopLikeAdapter;
    private RecyclerView TopLikeRv;
    private ArrayList<NcData> mTopLikeData;

    private ConstraintLayout titleBarLayout,SearchLayout,mFormll,mCompareLl;
    private TextView titleTv,mFirstCar,mSecondCar,mCompare;
    private ImageView mClearFirstCar,mClearSecondCar;

    /**
     * The current filter choices. Each list is replaced as a whole by a dialog or screen result
     * rather than edited in place. vUpdateData turns each one into a list of sName strings for the
     * queries.
     */
    private ArrayList<NcFilterData> mSelectBrandList,mSelectTypeList,
            mSelectEngineList,mSelectGearboxList,mSelectDoorList,mSelectSeatsList,mSelectEquippedList;
    /**
     * Both dialogs are rebuilt on every filter-button tap. The fields keep the latest one so
     * onClick can read its values when its confirm button is pressed.
     */
    private NcFilterPriceDialog ncFilterPriceDialog = null;
    private NcFilterTypeDialog ncFilterTypeDialog = null;

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Index of the visible page. The page-change callback writes it, and only the page at this
     * index is refreshed at once after a filter or response change.
     */
    private int iSelect = 0;
    /**
     * Passed to vGoReserve when login or registration returns on request 53. Nothing in this class
     * assigns it a new value.
     */
    private int iSelectPosition = -1;

    /**
     * The default price range. vCheckFilterPrice treats exactly 0 to 300 as no price filter, so
     * these two numbers must match the check there.
     */
    private float m_fPriceFrom = 0,m_fPriceTo = 300;

    /**
     * Paging cursors for the four lists, in the same order as the pages. A null cursor makes the
     * next response replace its list rather than append to it, and vUpdateLoadMore sends nothing
     * while the cursor is null.
     */
    private String mRecommendAfter = null;
    private String mSalesAfter = null;
    private String mPopularAfter = null;
    private String mValueAfter = null;
    /**
     * Rows for the four pages. ListFragment takes these same list objects through the getters and
     * does not copy them, so getResponse clears and fills them in place.
     */
    private ArrayList<NcData> mRecommendData;
    private ArrayList<NcData> mSalesRankData;
    private ArrayList<NcData> mPopularRankData;
    private ArrayList<NcData> mResaleValueData;
    private ViewPagerFragmentAdapter viewPagerAdapter;
    private AppBarLayout appBarLayout;

    /**
     * Stays empty until the settings response fills it. vGoTerms does nothing while it is empty.
     */
    private String mTermsURL = "";
    private float density = 0;

    /**
     * The two compare slots, each a car label or null. They are sent to the detail and spec
     * screens and replaced by the array the detail screen returns.
     */
    private String[] carArr = new String[2];

    /**
     * Builds the views, applies the launch arguments, then sends the startup requests. The first
     * page of all four lists is queried with the default, empty filters.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newcar_main, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("UtaggoNewCar");
        // init View
        vInitView(view);
        // The arguments can show the vehicle-management form row and choose the starting page.
        // vInitView has to run first because it sets mFormll and viewPager.
        Bundle bundle = getArguments();
        if(bundle != null) {
            if(bundle.getBoolean("bIsShowForm",false))
                mFormll.setVisibility(View.VISIBLE);
            int toPageIndex = bundle.getInt("toPageIndex", 0);
            viewPager.setCurrentItem(toPageIndex);
        }

        // Three startup requests. Their responses are handled in getResponse: the terms URL, brand
        // filter data and search-condition filter data.
        getCmsNewCarSetting();
        getNcBrands();
        getNcSearchConditions();

        // The top strip uses a token-free request when no user is logged in. getResponse handles
        // both variants in the same case.
        if(!LoginManager.getInstance().isUserLogin()) {
            getRecommendCarModelNoLogin();
        } else {
            getRecommendCarModel( LoginManager.getInstance().getAuthToken());
        }

        // The filter lists are all freshly empty and the price is at its default here, so this
        // first query runs unfiltered.
        vUpdateData();

        // update ActionBar
        updateActionBar();
        return view;
    }
    /**
     * Re-applies the activity's title and back-button state each time this fragment is shown or
     * hidden, since other fragments in the same activity may change it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateActionBar();
    }

    /**
     * Does nothing once the fragment is detached, because getActivity then returns null.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            // hide title
            activity.hideTitle();
            activity.setBackContainerVisibility(false);//nc main
        }
    }

    /**
     * Allocates every data and filter list and wires all view listeners. It runs on each
     * onCreateView, so any earlier filter choices and list contents are discarded when the view is
     * rebuilt.
     */
    private void vInitView(View view){
        mTopLikeData = new ArrayList<>();
        mRecommendData = new ArrayList<>();
        mSalesRankData = new ArrayList<>();
        mPopularRankData = new ArrayList<>();
        mResaleValueData = new ArrayList<>();
        mSelectBrandList = new ArrayList<> ();
        mSelectTypeList = new ArrayList<> ();
        mSelectEngineList = new ArrayList<> ();
        mSelectGearboxList = new ArrayList<> ();
        mSelectDoorList = new ArrayList<> ();
        mSelectSeatsList = new ArrayList<> ();
        mSelectEquippedList = new ArrayList<> ();

        //Init filter data
        NcFilterManager.Init();

        // Pixels per dp, used to convert the fixed title height below.
        density = getResources().getDisplayMetrics().density;

        view.findViewById(R.id.newcar_main_btn_back).setOnClickListener(this);
        view.findViewById(R.id.newcar_main_btn_share).setOnClickListener(this);
        view.findViewById(R.id.newcar_main_search_layout).setOnClickListener(this);
        mFormll = view.findViewById(R.id.newcar_main_form_layout);
        SearchLayout = view.findViewById(R.id.newcar_main_search_layout);
        titleBarLayout = view.findViewById(R.id.newcar_main_title_layout);
        titleTv = view.findViewById(R.id.newcar_main_title);
        mCompareLl = view.findViewById(R.id.newcar_main_compare_ll);
        mFirstCar = view.findViewById(R.id.newcar_main_first_car);
        mSecondCar = view.findViewById(R.id.newcar_main_second_car);
        mCompare = view.findViewById(R.id.newcar_main_compare);
        mClearFirstCar = view.findViewById(R.id.newcar_main_clear_first_car);
        mClearSecondCar = view.findViewById(R.id.newcar_main_clear_second_car);
        mClearFirstCar.setOnClickListener(this);
        mClearSecondCar.setOnClickListener(this);
        mCompare.setOnClickListener(this);
        mFormll.setOnClickListener(this);
        appBarLayout = view.findViewById(R.id.newcar_main_app_bar_layout);
        // A 44 dp title height in pixels. For example, a density of 3.0 gives 132.
        final int iTitleHeight = (int)(44 * density);
        // verticalOffset is 0 while the app bar is fully expanded and grows more negative as it
        // collapses. At a density of 3.0, an offset of -132 or lower switches the title bar to its
        // solid style.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) >= iTitleHeight) {
                    vUpdateTitle(true);
                }
                else {
                    vUpdateTitle(false);
                }
            }
        });

        // The top strip starts with an empty adapter of type -2, the same type vUpdateTopData uses
        // when no suggestions come back.
        TopLikeRv = (RecyclerView)view.findViewById(R.id.newcar_main_top_like_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        TopLikeRv.setLayoutManager(layoutManager);
        TopLikeAdapter = new NewCarAdapter(requireContext(), -2,
                            this, this);
        TopLikeRv.setAdapter(TopLikeAdapter);

        tabLayout = (TabLayout)view.findViewById(R.id.newcar_main_tab_layout);
        // Adds one tab per entry in the string array. The pager's page count is fixed at 4 in
        // getItemCount.
        String Items[] = getResources().getStringArray(R.array.newcar_main_tab_array);
        for (int i = 0; i < Items.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(Items[i]));
        }

        viewPager = (ViewPager2)view.findViewById(R.id.newcar_main_view_pager);
        // The adapter is built with this fragment as host, so its pages are child fragments of
        // NewCarMainFragment. ListFragment.onResume relies on this when it looks up the parent.
        viewPagerAdapter = new ViewPagerFragmentAdapter(this);
        // This anonymous object is the pages' only link to the parent. The adapter stores it and
        // gives it to each page it creates, and restored pages fetch it from the adapter in
        // onResume.
        viewPagerAdapter.vSetonListFragmentParamter(new ListFragment.onListFragmentParamter() {
            @Override
            public void onClickBrand() {
                vGoBrandList();
            }
            @Override
            public void onClickType() {
                // Builds a new type dialog from the current selection. Its confirm button reaches
                // this fragment's onClick as dialog_ncfilter_type_btn.
                ncFilterTypeDialog = NcFilterTypeDialog.newInstance(requireContext(),
                        mSelectTypeList);
                if(ncFilterTypeDialog.isShowing()) {
                    return;
                }
                ncFilterTypeDialog.setOnClickListener(NewCarMainFragment.this);
                ncFilterTypeDialog.show();
            }
            @Override
            public void onClickPrice() {
                // The price dialog starts from the current range. Its confirm button reaches
                // onClick as dialog_ncfilter_price_btn.
                ncFilterPriceDialog = NcFilterPriceDialog.newInstance(requireContext(),
                        m_fPriceFrom,m_fPriceTo);
                if(ncFilterPriceDialog.isShowing()) {
                    return;
                }
                ncFilterPriceDialog.setOnClickListener(NewCarMainFragment.this);
                ncFilterPriceDialog.show();
            }
            @Override
            public void onClickMore() {
                vGoMoreList();
            }

            @Override
            public void onClickTerms() {
                vGoTerms();
            }

            @Override
            public void onClickOrder(int position) {
                vGoReserve(position);
            }
            @Override
            public void onClickItem(int position,String carUid) {
                // The position is not used here. The detail screen is chosen by carUid and also
                // receives the compare slots, and its result comes back on request 55.
                Intent intent = new Intent();
                intent.setClass(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", NewCarDetailFragment.class.getName());
                bundle.putInt("enterPoint", 55);
                bundle.putStringArray("carArr", carArr);
                bundle.putString("carUID", carUid);
                intent.putExtras(bundle);
                startActivityForResult(intent,55);
            }
            @Override
            public boolean bFilterBrand() { return vCheckFilterBrand();}
            @Override
            public boolean bFilterPrice() {return vCheckFilterPrice();}
            @Override
            public boolean bFilterMore() {return vCheckFilterMore();}
            @Override
            public boolean bFilterType() {return vCheckFilterType();}

            @Override
            public List<NcData> vGetRecommendListData() {
                return mRecommendData;
            }

            @Override
            public List<NcData> vGetSalesListData() {
                return mSalesRankData;
            }

            @Override
            public List<NcData> vGetPopularListData() {
                return mPopularRankData;
            }

            @Override
            public List<NcData> vGetResaleValueListData() {
                return mResaleValueData;
            }

            @Override
            public void vLoadMore(int position) {
                vUpdateLoadMore(position);
            }
        });
        // Any page within 4 of the current one stays alive. With only 4 pages, every page
        // therefore stays created and keeps its place in the adapter's FragmentList.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(viewPagerAdapter);
        // A tab tap moves the pager and logs a fixed analytics label for that tab. Case 0 logs and
        // then falls into default's break, and any position outside 0 to 3 logs nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                switch (tab.getPosition()){
                    case 0:
                        AnalyticsUtil.getInstance(mContext)
                                .setLogEvent("u_newcar_memubar", "推薦精選");
                        default:
                            break;
                    case 1:
                        AnalyticsUtil.getInstance(mContext)
                                .setLogEvent("u_newcar_memubar", "銷售排行");
                            break;
                    case 2:
                        AnalyticsUtil.getInstance(mContext)
                                .setLogEvent("u_newcar_memubar", "人氣熱榜");
                            break;
                    case 3:
                        AnalyticsUtil.getInstance(mContext)
                                .setLogEvent("u_newcar_memubar", "保值車款");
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
        // Swipes update iSelect and keep the tab row in step. This callback is the only place
        // iSelect changes.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback(){
            @Override
            public void onPageSelected(int position) {
                iSelect = position;
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        });

    }
    /**
     * Builds a new layout manager and adapter each time. The adapter type is 5 when there are
     * suggestions and -2 when the list is empty.
     */
    private void vUpdateTopData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        TopLikeRv.setLayoutManager(layoutManager);
        if(mTopLikeData.size() > 0)
            TopLikeAdapter = new NewCarAdapter(requireContext(), 5,
                this,this);
        else
            TopLikeAdapter = new NewCarAdapter(requireContext(), -2,
                this,this);
        TopLikeAdapter.setDataList(mTopLikeData);
        TopLikeRv.setAdapter(TopLikeAdapter);
    }

    /**
     * Converts every filter into query arguments, resets all four cursors, and sends a first-page
     * query for each list. Each response then replaces its list, because getResponse clears a list
     * when its cursor is null.
     */
    private void vUpdateData(){

        List<String> brandLists = new ArrayList<>();
        if(mSelectBrandList.size() > 0) {
            for (NcFilterData d:mSelectBrandList) {
                brandLists.add(d.sName);
            }
        }
        // -1 means no price filter. A changed range is multiplied by 10000 and truncated, so a
        // range of 10.5 to 150 sends a minimum of 105000 and a maximum of 1500000.
        int Price_Maximum = -1,Price_Minimum = -1;
        if(vCheckFilterPrice()) {
            Price_Maximum = (int) (m_fPriceTo * 10000);
            Price_Minimum = (int) (m_fPriceFrom * 10000);
        }
        List<String> typeLists = new ArrayList<>();
        if(vCheckFilterType()) {
            for (NcFilterData d:mSelectTypeList) {
                typeLists.add(d.sName);
            }
        }
        List<String> engineLists = new ArrayList<>();
        if(mSelectEngineList.size() > 0) {
            for (NcFilterData d:mSelectEngineList) {
                engineLists.add(d.sName);
            }
        }
        List<String> gearboxLists = new ArrayList<>();
        if(mSelectGearboxList.size() > 0) {
            for (NcFilterData d:mSelectGearboxList) {
                gearboxLists.add(d.sName);
            }
        }
        List<String> doorLists = new ArrayList<>();
        if(mSelectDoorList.size() > 0) {
            for (NcFilterData d:mSelectDoorList) {
                doorLists.add(d.sName);
            }
        }
        List<String> seatsLists = new ArrayList<>();
        if(mSelectSeatsList.size() > 0) {
            for (NcFilterData d:mSelectSeatsList) {
                seatsLists.add(d.sName);
            }
        }
        List<String> equippedLists = new ArrayList<>();
        if(mSelectEquippedList.size() > 0) {
            for (NcFilterData d:mSelectEquippedList) {
                equippedLists.add(d.sName);
            }
        }

        //Reset All After
        mRecommendAfter = null;
        // These resets, together with mRecommendAfter just above, must come before the queries.
        // The cursor is both sent with each query and checked again when its response arrives.
        mSalesAfter = null;
        mPopularAfter = null;
        mValueAfter = null;
        //All Data Query
        //Get Token
        String authToken = "";
        // An empty token is sent when no user is logged in.
        if(LoginManager.getInstance().isUserLogin())
            authToken = LoginManager.getInstance().getAuthToken();

        QueryRecommendPickList( authToken, mRecommendAfter,
                Price_Maximum,
                Price_Minimum,
                brandLists,
                typeLists,
                engineLists,
                gearboxLists,
                doorLists,
                seatsLists,
                equippedLists);
        QuerysalesRankingList(authToken,mSalesAfter,
                Price_Maximum,
                Price_Minimum,
                brandLists,
                typeLists,
                engineLists,
                gearboxLists,
                doorLists,
                seatsLists,
                equippedLists);
        QuerypopularityRankingList(authToken,mPopularAfter,
                Price_Maximum,
                Price_Minimum,
                brandLists,
                typeLists,
                engineLists,
                gearboxLists,
                doorLists,
                seatsLists,
                equippedLists);
        QueryresaleValueList(authToken,mValueAfter,
                Price_Maximum,
                Price_Minimum,
                brandLists,
                typeLists,
                engineLists,
                gearboxLists,
                doorLists,
                seatsLists,
                equippedLists);
    }
    /**
     * Requests the next page for one list with the current filters. The filters are rebuilt here
     * rather than cached, so a page fetched after a filter change already uses the new filters.
     */
    private void vUpdateLoadMore(int position) {

        List<String> brandLists = new ArrayList<>();
        if(mSelectBrandList.size() > 0) {
            for (NcFilterData d:mSelectBrandList) {
                brandLists.add(d.sName);
            }
        }
        // The same price rule as in vUpdateData: -1 for the default range, otherwise the range
        // times 10000.
        int Price_Maximum = -1,Price_Minimum = -1;
        if(vCheckFilterPrice()) {
            Price_Maximum = (int) (m_fPriceTo * 10000);
            Price_Minimum = (int) (m_fPriceFrom * 10000);
        }
        List<String> typeLists = new ArrayList<>();
        if(vCheckFilterType()) {
            for (NcFilterData d:mSelectTypeList) {
                typeLists.add(d.sName);
            }
        }
        List<String> engineLists = new ArrayList<>();
        if(mSelectEngineList.size() > 0) {
            for (NcFilterData d:mSelectEngineList) {
                engineLists.add(d.sName);
            }
        }
        List<String> gearboxLists = new ArrayList<>();
        if(mSelectGearboxList.size() > 0) {
            for (NcFilterData d:mSelectGearboxList) {
                gearboxLists.add(d.sName);
            }
        }
        List<String> doorLists = new ArrayList<>();
        if(mSelectDoorList.size() > 0) {
            for (NcFilterData d:mSelectDoorList) {
                doorLists.add(d.sName);
            }
        }
        List<String> seatsLists = new ArrayList<>();
        if(mSelectSeatsList.size() > 0) {
            for (NcFilterData d:mSelectSeatsList) {
                seatsLists.add(d.sName);
            }
        }
        List<String> equippedLists = new ArrayList<>();
        if(mSelectEquippedList.size() > 0) {
            for (NcFilterData d:mSelectEquippedList) {
                equippedLists.add(d.sName);
            }
        }

        //Get Token
        String authToken = "";
        if(LoginManager.getInstance().isUserLogin())
            authToken = LoginManager.getInstance().getAuthToken();
        // position is the page index from ListFragment. A null cursor means either the first page
        // has not arrived yet or the server reported no next page, and in both cases nothing is
        // sent.
        switch (position) {
            case 0:
                if(mRecommendAfter != null)
                    QueryRecommendPickList( authToken, mRecommendAfter,
                        Price_Maximum,
                        Price_Minimum,
                        brandLists,
                        typeLists,
                        engineLists,
                        gearboxLists,
                        doorLists,
                        seatsLists,
                        equippedLists);
                break;
            case 1:
                if(mSalesAfter != null)
                    QuerysalesRankingList(authToken,mSalesAfter,
                        Price_Maximum,
                        Price_Minimum,
                        brandLists,
                        typeLists,
                        engineLists,
                        gearboxLists,
                        doorLists,
                        seatsLists,
                        equippedLists);
                break;
            case 2:
                if(mPopularAfter != null)
                    QuerypopularityRankingList(authToken,mPopularAfter,
                        Price_Maximum,
                        Price_Minimum,
                        brandLists,
                        typeLists,
                        engineLists,
                        gearboxLists,
                        doorLists,
                        seatsLists,
                        equippedLists);
                break;
            case 3:
                if(mValueAfter != null)
                    QueryresaleValueList(authToken,mValueAfter,
                        Price_Maximum,
                        Price_Minimum,
                        brandLists,
                        typeLists,
                        engineLists,
                        gearboxLists,
                        doorLists,
                        seatsLists,
                        equippedLists);
                break;
        }
    }

    /**
     * IsTop is true once the app bar has collapsed past the title height. It swaps the search box
     * and title bar between their collapsed and expanded backgrounds.
     */
    private void vUpdateTitle(boolean IsTop) {
        if(IsTop) {
            SearchLayout.setBackground(ContextCompat.getDrawable(getActivity(),
                    R.drawable.bg_blue_gray_radius20));
            titleBarLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),
                    R.color.Background_White));
        } else {
            SearchLayout.setBackground(ContextCompat.getDrawable(getActivity(),
                    R.drawable.bg_white_radius20));
            titleBarLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),
                    R.color.colorTransparent));
        }
    }

    /**
     * Handles this fragment's own buttons and the confirm buttons of both filter dialogs. The
     * intent and bundle are prepared up front and used only by the branches that open another
     * screen.
     */
    @Override
    public void onClick(View view) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        // Back returns the activity to its home state. The -1 argument is passed through to
        // backToHome as it stands.
        if (view.getId() == R.id.newcar_main_btn_back) {
            if (activity != null) {
                // to home
                activity.backToHome(-1);
            }
        }
        else if(view.getId() == R.id.dialog_ncfilter_price_btn) {
            // Reads the new range from the dialog after dismissing it. It then restyles the
            // visible page's price button and re-queries all four lists. Pages not in view pick up
            // the change when they resume.
            if (ncFilterPriceDialog != null) {
                ncFilterPriceDialog.dismiss();
                m_fPriceFrom = ncFilterPriceDialog.getmValueFrom();
                m_fPriceTo = ncFilterPriceDialog.getmValueTo();
                String s = ncFilterPriceDialog.getPriceText();
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_carselect_pricerange", s);

                viewPagerAdapter.vUpdatePrice(iSelect);
                vUpdateData();
            }
        } else if(view.getId() == R.id.dialog_ncfilter_type_btn) {
            if (ncFilterTypeDialog != null) {
                ncFilterTypeDialog.dismiss();
                // The dialog's list replaces the type selection as a whole. vCheckFilterType
                // treats it as active whenever it is non-empty.
                mSelectTypeList = ncFilterTypeDialog.getSelectList();
                String s = ncFilterTypeDialog.getTypeText();
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_carselect_style", s);

                viewPagerAdapter.vUpdateType(iSelect);
                vUpdateData();
            }
        }else if(view.getId() == R.id.newcar_main_search_layout) {
            // The search screen returns a car uid on request 46, and onActivityResult opens that
            // car's detail.
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_newcar_search", "2_搜尋");
            bundle.putString("fragmentName", NewCarSearchFragment.class.getName());
            bundle.putInt("enterPoint", 46);
            intent.putExtras(bundle);
            startActivityForResult(intent, 46);
        }else if(view.getId() == R.id.newcar_main_clear_first_car) {
            // Both clear buttons go through removeCarItem, which also updates NewCarManager.
            removeCarItem(0);
        }else if(view.getId() == R.id.newcar_main_clear_second_car) {
            removeCarItem(1);
        }else if(view.getId() == R.id.newcar_main_compare) {
            // The spec screen receives both slots. A result code of 52 from it clears both slots
            // in onActivityResult.
            bundle.putString("fragmentName", NewCarSpecFragment.class.getName());
            bundle.putStringArray("carArr", carArr);
            bundle.putBoolean("bIsOnlyShow", false);
            bundle.putInt("enterPoint", 52);
            intent.putExtras(bundle);
            startActivityForResult(intent, 52);
        }else if(view.getId() == R.id.newcar_main_btn_share) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_newcar_share", "2_分享");
            shortDynamicLink();
        }else if(view.getId() == R.id.newcar_main_form_layout) {
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_newcar_management", "2_車輛管理");
            // Writes into this fragment's own arguments bundle. The fragmentName and enterPoint
            // keys stay changed there afterwards, and the existing carNumber and idNo values go
            // along to CarInfoFragment.
            Bundle bundle2 = getArguments();
            bundle2.putString("fragmentName", CarInfoFragment.class.getName());
            bundle2.putString("carNumber",bundle2.getString("carNumber"));
            bundle2.putString("idNo", bundle2.getString("idNo"));
            bundle2.putInt("enterPoint", 2053);

            intent.putExtras(bundle2);
            startActivityForResult(intent,2053);
        }
    }

    /**
     * Click on a suggestion in the top strip. position indexes mTopLikeData for the analytics
     * label, and carUid chooses the car to show.
     */
    @Override
    public void onListItemClick(int position,String carUid) {
        String s = mTopLikeData.get(position).GetModelName();
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_newcar_lookalike", s);

        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", NewCarDetailFragment.class.getName());
        bundle.putInt("enterPoint", 55);
        bundle.putStringArray("carArr", carArr);
        bundle.putString("carUID", carUid);
        intent.putExtras(bundle);
        startActivityForResult(intent,55);
    }
    /**
     * Order clicks from the top strip pass the index straight to vGoReserve, which reads it from
     * mRecommendData.
     */
    @Override
    public void onListItemOrderClick(int position) {
        vGoReserve(position);
    }
    /**
     * Opens the detail screen for a uid from search. It uses the same request code 55 as list
     * clicks, so its result is handled the same way.
     */
    private void vGeCarDetail(String carUID) {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", NewCarDetailFragment.class.getName());
        bundle.putInt("enterPoint", 55);
        bundle.putStringArray("carArr", carArr);
        bundle.putString("carUID", carUID);
        intent.putExtras(bundle);
        startActivityForResult(intent,55);
    }
    /**
     * Opens the reserve page inside the current activity with the model's official website URL.
     * The URL comes from mRecommendData at the given index, whichever page the click came from.
     */
    private void vGoReserve(int position) {
        String mURL = mRecommendData.get(position).GetOfficialWebsiteUrl();
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if(activity == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putString("url", mURL);
        activity.showFragment(NewCarWebReserveFragment.class.getName(),bundle);
    }

    /**
     * The current brand selection travels as a Serializable extra. The brand screen answers on
     * request 44 with NEWCAR_FILTER_BRAND and a new list under the same key.
     */
    private void vGoBrandList() {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", NcFilterBrandFragment.class.getName());
        bundle.putInt("enterPoint", 44);

        bundle.putSerializable("selectBrandList", mSelectBrandList);
        bundle.putBoolean("isFullscreen", false);

        intent.putExtras(bundle);
        startActivityForResult(intent,44);
    }
    /**
     * Sends all five "more" lists and expects them back under the same keys on request 45 with
     * NEWCAR_FILTER_MORE.
     */
    private void vGoMoreList() {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", NcFilterMoreFragment.class.getName());

        bundle.putSerializable("selectEngineList", mSelectEngineList);
        bundle.putSerializable("selectGearboxList", mSelectGearboxList);
        bundle.putSerializable("selectDoorList", mSelectDoorList);
        bundle.putSerializable("selectSeatsList", mSelectSeatsList);
        bundle.putSerializable("selectEquippedList", mSelectEquippedList);
        bundle.putInt("enterPoint", 45);
        bundle.putBoolean("isFullscreen", false);

        intent.putExtras(bundle);
        startActivityForResult(intent,45);
    }

    /**
     * Opens the terms in a web view with startActivity, because no result is needed.
     */
    private void vGoTerms(){
        if(mTermsURL.isEmpty())
            return;

        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", WebViewFragment.class.getName());

        bundle.putString("title", "服務條款");
        bundle.putString("url", mTermsURL);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Brand filter is active whenever at least one brand is chosen.
     */
    private boolean vCheckFilterBrand(){
        if(mSelectBrandList.size() > 0) {
            return true;
        }
        return false;
    }
    private boolean vCheckFilterType(){
        if(mSelectTypeList.size() > 0)
            return true;
        return false;
    }
    /**
     * Any value other than exactly 0 to 300 counts as active. For example, 0 to 250 does, and 0 to
     * 300 does not.
     */
    private boolean vCheckFilterPrice(){
        if(m_fPriceFrom != 0 || m_fPriceTo != 300)
            return true;
        return false;
    }
    /**
     * The "more" button is marked active if any of its five lists has a choice.
     */
    private boolean vCheckFilterMore(){
        if(mSelectEngineList.size() > 0 ||
                mSelectGearboxList.size() > 0 ||
                mSelectDoorList.size() > 0 ||
                mSelectSeatsList.size() > 0 ||
                mSelectEquippedList.size() > 0  )
            return true;
        return false;
    }

    /**
     * Dispatches on request code first, then on result code. A result code of 52 means "clear the
     * compare slots" from the spec screen but "new compare slots" from the detail screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("AA NcMain requestCode:" + requestCode + "|resultCode:" + resultCode);
        // After the spec screen clears the comparison, both slots and NewCarManager's stored info
        // are emptied.
        if (requestCode == 52) {
            if(resultCode == 52) {
                removeCarItem(0);
                removeCarItem(1);
                NewCarManager.getInstance().vRemoveNewCarInfoClear();
            }
        }
        else if (requestCode == 44) {
            // This branch reads the extras without a null check, so it expects the brand screen to
            // return data with NEWCAR_FILTER_BRAND.
            if(resultCode == FragmentActivityBase.NEWCAR_FILTER_BRAND) {

                // The returned list replaces the selection. The visible page is restyled and all
                // four lists are re-queried, as for the dialogs.
                mSelectBrandList =
                        (ArrayList<NcFilterData>)data.getExtras().getSerializable("selectBrandList");
                //Update UI
                viewPagerAdapter.vUpdateBrand(iSelect);
                vUpdateData();
            }
        }
        else if(requestCode == 45) {
            if(resultCode == FragmentActivityBase.NEWCAR_FILTER_MORE) {
                // All five lists are replaced together from the same result.
                mSelectEngineList =
                        (ArrayList<NcFilterData>)data.getExtras().getSerializable("selectEngineList");
                mSelectGearboxList =
                        (ArrayList<NcFilterData>)data.getExtras().getSerializable("selectGearboxList");
                mSelectDoorList =
                        (ArrayList<NcFilterData>)data.getExtras().getSerializable("selectDoorList");
                mSelectSeatsList =
                        (ArrayList<NcFilterData>)data.getExtras().getSerializable("selectSeatsList");
                mSelectEquippedList =
                        (ArrayList<NcFilterData>)data.getExtras().getSerializable("selectEquippedList");

                //Update UI
                viewPagerAdapter.vUpdateMore(iSelect);
                vUpdateData();
            }
        } else if(requestCode == 46) {
            // Opens the detail screen only when the search screen returned data.
            if(resultCode == FragmentActivityBase.NEWCAR_SEARCH_RESULT) {
                if (data != null) {
                    vGeCarDetail(data.getStringExtra("Search_uid"));
                }
            }
        }
        else if(requestCode == 53) {
            // Login and registration are handled the same way. The top strip is reloaded with the
            // new token, then vGoReserve is called with iSelectPosition.
            if(resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS) {
                getRecommendCarModel( LoginManager.getInstance().getAuthToken());
                vGoReserve(iSelectPosition);
            }
            else if(resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {
                getRecommendCarModel( LoginManager.getInstance().getAuthToken());
                vGoReserve(iSelectPosition);
            }
        }
        else if(requestCode == 55) {
            if(resultCode == 52) {
                //save car arr
                if(data != null) {
                    // The detail screen's array becomes the new slot array. If it is null,
                    // updateCarArr hides the bar.
                    carArr = data.getStringArrayExtra("carArr");
                    updateCarArr(carArr);
                }
            }
            else if(resultCode == FragmentActivityBase.NEWCAR_DETAIL_TAG) {
                if(data != null) {
                    // The detail screen can ask to switch to another page, with 0 as the default.
                    int toPageIndex = data.getIntExtra("toPageIndex", 0);
                    viewPager.setCurrentItem(toPageIndex);
                }
            }
        }
    }

    /**
     * A null array hides the compare bar. Index 0 and 1 are the two slots, and null marks an empty
     * one. The compare button is enabled only when both slots are filled, and disabled otherwise.
     */
    private void updateCarArr(String[] carArr) {
        if(carArr == null) {
            mCompareLl.setVisibility(View.GONE);
            return;
        }

        // A single filled slot is enough to show the bar.
        if (carArr[0] == null && carArr[1] == null) {
            mCompareLl.setVisibility(View.GONE);
        }
        else {
            mCompareLl.setVisibility(View.VISIBLE);
        }

        //update UI
        if(carArr[0] != null) {
            mFirstCar.setText(carArr[0]);
            mFirstCar.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black));
            mFirstCar.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
            mClearFirstCar.setVisibility(View.VISIBLE);
        }
        else {
            mFirstCar.setText(R.string.nc_first_car);
            mFirstCar.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black_60));
            mFirstCar.setBackgroundResource(R.drawable.bg_dotted_line);
            mClearFirstCar.setVisibility(View.GONE);
        }
        if(carArr[1] != null) {
            mSecondCar.setText(carArr[1]);
            mSecondCar.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black));
            mSecondCar.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
            mClearSecondCar.setVisibility(View.VISIBLE);
        }
        else {
            mSecondCar.setText(R.string.nc_second_car);
            mSecondCar.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black_60));
            mSecondCar.setBackgroundResource(R.drawable.bg_dotted_line);
            mClearSecondCar.setVisibility(View.GONE);
        }
        if(carArr[0] != null && carArr[1] != null) {
            mCompare.setTextColor(ContextCompat.getColor(mContext,R.color.Text_White));
            mCompare.setBackgroundResource(R.drawable.bg_black_radius18);
            mCompare.setEnabled(true);
        }
        else {
            mCompare.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
            mCompare.setBackgroundResource(R.drawable.bg_light_gray_radius18);
            mCompare.setEnabled(false);
        }
    }
    /**
     * Indices outside 0 to 1 are ignored. For a valid index, the slot is removed from
     * NewCarManager first and then reset in the UI.
     */
    private void removeCarItem(int arrIndex) {
        if(arrIndex >= 0 && arrIndex < carArr.length) {
            NewCarManager.getInstance().vRemoveNewCarInfoList(arrIndex);
            //for UI
            if (arrIndex == 0) {
                carArr[0] = null;
                mFirstCar.setText(R.string.nc_first_car);
                mFirstCar.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
                mFirstCar.setBackgroundResource(R.drawable.bg_dotted_line);
                mClearFirstCar.setVisibility(View.GONE);
            } else if (arrIndex == 1) {
                carArr[1] = null;
                mSecondCar.setText(R.string.nc_second_car);
                mSecondCar.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
                mSecondCar.setBackgroundResource(R.drawable.bg_dotted_line);
                mClearSecondCar.setVisibility(View.GONE);
            }
            // The bar hides only when both slots are empty.
            if (carArr[0] == null && carArr[1] == null) {
                mCompareLl.setVisibility(View.GONE);
            }
            // Compare is always disabled after a removal, since at least one slot is now empty.
            mCompare.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
            mCompare.setBackgroundResource(R.drawable.bg_light_gray_radius18);
            mCompare.setEnabled(false);
        }
    }

    /**
     * A confirm or cancel dialog. Confirm opens the login screen, and either button dismisses it.
     */
    private void vShoeLoginAlert() {
        GreenAlertDialog LoginDialog = GreenAlertDialog.newInstance(requireContext(), -1,
                R.string.repair_main_login_alert_title, -1,
                R.string.repair_detail_login_alert_cancel,
                R.string.repair_detail_login_alert_confirm);
        LoginDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.dialog_cus_confirm) {
                    vGoLogin();
                }
                LoginDialog.dismiss();
            }
        });
        LoginDialog.show();
    }
    /**
     * Login answers on request 53, which onActivityResult handles for both login and registration
     * success.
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
    //Get Response
    @Override
    public void getResponse(int statusCode, int requestId, JSONObject responseObj) {
        try {
            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);
            switch (requestId) {
                case AppDefine.API_CMS_GET_NEWCAR_SETTING:
                    if (responseObj != null) {
                        // The terms URL is taken from the settings "items" array.
                        mTermsURL = getURL(responseObj.getJSONArray("items"));
                    }
                    break;
                case AppDefine.API_NEWCAR_BRANDS:
                    if (responseObj != null) {
                        // A code of "0000" counts as success. For brands, any other code is
                        // ignored without a message.
                        if(responseObj.getString("code").equals("0000")) {
                            JSONArray array = responseObj.getJSONArray("data");
                            NcFilterManager.getInstance().setFilterBrandData(array);
                        }
                    }
                    break;
                case AppDefine.API_NEWCAR_SEARCH_CONDITIONS:
                    if (responseObj != null) {
                        // On success the conditions go to NcFilterManager. Otherwise the server's
                        // "Message" is shown in an info dialog.
                        if(responseObj.getString("code").equals("0000")) {
                            JSONObject dataJ = responseObj.getJSONObject("data");

                            //Save Filter data to util
                            NcFilterManager.getInstance().setFilterData(dataJ);
                        }
                        else {
                            InfoAlertDialog.newInstance(mContext,
                                    "", responseObj
                                            .getString("Message"),
                                    null,
                                    getString(R.string.btn_confirm)).show();
                        }
                    }
                    break;
                case AppDefine.API_NEWCAR_RECOMMEND_MODEL_NOLOGIN:
                case AppDefine.API_NEWCAR_RECOMMEND_MODEL:
                    // The strip is cleared before parsing. A failed code or a null reply therefore
                    // leaves it empty, and vUpdateTopData still runs to show that state.
                    mTopLikeData.clear();
                    if (responseObj != null) {
                        if(responseObj.getString("code").equals("0000")) {
                            JSONArray jsonArray = responseObj.getJSONArray("data");
                            // Each entry is parsed on its own, so a malformed entry is skipped and
                            // the rest still load.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                try {
                                    NcData data = new NcData(jsonArray.getJSONObject(j));
                                    mTopLikeData.add(data);
                                } catch (NumberFormatException | JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }else {
                            InfoAlertDialog.newInstance(mContext,
                                    "", responseObj
                                            .getString("Message"),
                                    null,
                                    getString(R.string.btn_confirm)).show();
                        }
                    }
                    vUpdateTopData();
                    break;
                case AppDefine.API_GRAPHQLQUERY_CARMODE_RECOMMEND_PICK:
                    // Paging example: vUpdateData sets the cursor to null, so this reply clears
                    // the list. If hasNextPage is true, endCursor is kept. A later vLoadMore sends
                    // it, and that reply sees a non-null cursor and appends.
                    if (responseObj != null) {
                        if (mRecommendAfter == null)
                            mRecommendData.clear();
                        JSONObject jsonObj = responseObj.getJSONObject("recommendPickList");
                        boolean hasNextPage = jsonObj.getJSONObject("pageInfo").optBoolean("hasNextPage");
                        if (hasNextPage) {
                            // A missing endCursor falls back to null, which also stops further
                            // paging for this list.
                            mRecommendAfter = jsonObj.getJSONObject("pageInfo").optString("endCursor", null);
                        } else
                            mRecommendAfter = null;
                        // Each edge's "node" becomes one row, and a malformed node is skipped.
                        JSONArray jsonArray = jsonObj.getJSONArray("edges");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject node = jsonArray.getJSONObject(i).getJSONObject("node");
                                NcData data = new NcData(node);
                                mRecommendData.add(data);
                            } catch (NumberFormatException | JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Only the visible page is refreshed now. The others read the same list
                        // again in onResume.
                        if(iSelect == 0)
                            viewPagerAdapter.vupdateData(iSelect);
                    }
                    break;
                // The same paging rules as the recommended list, applied to the sales list, its
                // cursor and page 1.
                case AppDefine.API_GRAPHQLQUERY_CARMODE_SALES_RANK:
                    if (responseObj != null) {
                        if (mSalesAfter == null)
                            mSalesRankData.clear();
                        JSONObject jsonObj = responseObj.getJSONObject("salesRankingList");
                        boolean hasNextPage = jsonObj.getJSONObject("pageInfo").optBoolean("hasNextPage");
                        if (hasNextPage) {
                            mSalesAfter = jsonObj.getJSONObject("pageInfo").optString("endCursor", null);
                        } else
                            mSalesAfter = null;
                        JSONArray jsonArray = jsonObj.getJSONArray("edges");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject node = jsonArray.getJSONObject(i).getJSONObject("node");
                                NcData data = new NcData(node);
                                mSalesRankData.add(data);
                            } catch (NumberFormatException | JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        if(iSelect == 1)
                            viewPagerAdapter.vupdateData(iSelect);
                    }
                    break;
                // The same paging rules applied to the popularity list, its cursor and page 2.
                case AppDefine.API_GRAPHQLQUERY_CARMODE_POPULAR_RANK:
                    if (responseObj != null) {
                        if (mPopularAfter == null)
                            mPopularRankData.clear();
                        JSONObject jsonObj = responseObj.getJSONObject("popularityRankingList");
                        boolean hasNextPage = jsonObj.getJSONObject("pageInfo").optBoolean("hasNextPage");
                        if (hasNextPage) {
                            mPopularAfter = jsonObj.getJSONObject("pageInfo").optString("endCursor", null);
                        } else
                            mPopularAfter = null;
                        JSONArray jsonArray = jsonObj.getJSONArray("edges");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject node = jsonArray.getJSONObject(i).getJSONObject("node");
                                NcData data = new NcData(node);
                                mPopularRankData.add(data);
                            } catch (NumberFormatException | JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        if(iSelect == 2)
                            viewPagerAdapter.vupdateData(iSelect);
                    }
                    break;
                // The same paging rules applied to the resale-value list, its cursor and page 3.
                case AppDefine.API_GRAPHQLQUERY_CARMODE_RESALE_VALUE:
                    if (responseObj != null) {
                        if (mValueAfter == null)
                            mResaleValueData.clear();
                        JSONObject jsonObj = responseObj.getJSONObject("resaleValueList");
                        boolean hasNextPage = jsonObj.getJSONObject("pageInfo").optBoolean("hasNextPage");
                        if (hasNextPage) {
                            mValueAfter = jsonObj.getJSONObject("pageInfo").optString("endCursor", null);
                        } else
                            mValueAfter = null;
                        JSONArray jsonArray = jsonObj.getJSONArray("edges");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject node = jsonArray.getJSONObject(i).getJSONObject("node");
                                NcData data = new NcData(node);
                                mResaleValueData.add(data);
                            } catch (NumberFormatException | JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        if(iSelect == 3)
                            viewPagerAdapter.vupdateData(iSelect);
                    }
                    break;
                case AppDefine.API_CREATE_SHORT_URL:
                    // The reply's "shortUrl" is handed to the share sheet.
                    if(responseObj != null) {
                        Uri data = Uri.parse(responseObj.getString("shortUrl"));
                        shareShortLink(data);
                    }
                    break;
                default:
                    // do nothing
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks for a short link to this screen, with a fixed title and description. getResponse shares
     * the shortUrl from the API_CREATE_SHORT_URL reply.
     */
    private void shortDynamicLink(){
        String mLink = getString(R.string.new_car_main_app_link);
        String mTitle = "uTagGo APP - " + "新車排行榜";
        String mDescription = "新車";
        createShortUrl(mLink,
                mTitle,
                mDescription);
    }
    /**
     * Places the short link into the share text resource as its first format argument, then lets
     * the user pick a target app.
     */
    private void shareShortLink(Uri uri) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, String.format( getString(R.string.nc_main_share_url), uri.toString()));
        sendIntent.setType("text/plain");

        // Show the Sharesheet
        Intent chooser=Intent.createChooser(sendIntent, null);
        // The chooser has no title because null is passed.
        startActivity(chooser);
    }
    //Adapter
    private static class ViewPagerFragmentAdapter extends FragmentStateAdapter {

        /**
         * The static adapter tracks the pages it has created in creation order. The vUpdate
         * methods treat an index in this list as a page position, which holds while pages are
         * created in position order.
         */
        private List<ListFragment> FragmentList;
        private ListFragment.onListFragmentParamter onListFragmentParamter;

        /**
         * The hosting fragment is passed to FragmentStateAdapter, which makes each page a child
         * fragment of NewCarMainFragment.
         */
        public ViewPagerFragmentAdapter(@NonNull Fragment fragment) {
            super(fragment);
            FragmentList = new ArrayList<>();
        }

        /**
         * Must be set before the pager asks for its first page, because createFragment gives this
         * object to every new page.
         */
        public void vSetonListFragmentParamter(ListFragment.onListFragmentParamter onListFragmentParamter) {
            this.onListFragmentParamter = onListFragmentParamter;
        }

        /**
         * A page can only match if its iPosition is already set, which happens in
         * ListFragment.onCreate. On a match it returns the entry at index position. Otherwise it
         * creates, wires and records a new page.
         */
        @NonNull
        @Override
        public Fragment createFragment(int position) {
            boolean IsNeed = true;
            for(ListFragment f:FragmentList){
                if(f.iPosition == position) {
                    IsNeed = false;
                }
            }
            if(!IsNeed && position < FragmentList.size()) {
                return FragmentList.get(position);
            }
            ListFragment listFragment = ListFragment.newInstance(position);
            listFragment.setOnListFragmentParamter(onListFragmentParamter);
            FragmentList.add(listFragment);
            return listFragment;
        }
        /**
         * Each of these methods ignores positions that have not been created yet, and otherwise
         * forwards the call to that page's onListFragmentInterface.
         */
        public void vUpdateType(int position) {
            if(position >= FragmentList.size())
                return;
            ListFragment listFragment = FragmentList.get(position);
            listFragment.onListFragmentInterface.vUpdateTypeUI();
        }
        public void vUpdateBrand(int position) {
            if(position >= FragmentList.size())
                return;
            ListFragment listFragment = FragmentList.get(position);
            listFragment.onListFragmentInterface.vUpdateBrandUI();
        }
        public void vUpdatePrice(int position) {
            if(position >= FragmentList.size())
                return;
            ListFragment listFragment = FragmentList.get(position);
            listFragment.onListFragmentInterface.vUpdatePriceUI();
        }
        public void vUpdateMore(int position) {
            if(position >= FragmentList.size())
                return;
            ListFragment listFragment = FragmentList.get(position);
            listFragment.onListFragmentInterface.vUpdateMoreUI();
        }
        public void vupdateData(int position) {
            if(position >= FragmentList.size())
                return;
            ListFragment listFragment = FragmentList.get(position);
            listFragment.onListFragmentInterface.vUpdateData();
        }
        /**
         * The page count is fixed at 4. The page index doubles as the list kind in ListFragment: 0
         * recommended, 1 sales, 2 popularity, 3 resale value.
         */
        @Override
        public int getItemCount() {
            return 4;
        }
    }
    //Fragment
    public static class ListFragment extends FragmentBase implements View.OnClickListener, NewCarAdapter.OnListItemClickListener {

        /**
         * Shows one ranking list with its filter buttons. It keeps no filter or data state of its
         * own and reads both from the parent through m_OnListFragmentParamter. iPosition is -1
         * until onCreate reads it from the arguments.
         */
        private int iPosition = -1;
        /**
         * A latch so one arrival at the bottom sends only one vLoadMore. It resets as soon as the
         * scroll position leaves the bottom.
         */
        private boolean bIsRefresh = false;
        private RecyclerView ListRv;
        private NestedScrollView scrollView;
        private NewCarAdapter LikeAdapter;
        private List<NcData> mListData;
        private LinearLayout emptyll, Commitll, Termsll;
        private TextView ValueCommitTv;
        private TextView filterBrandTv,filterPriceTv,filterTypeTv,filterMoreTv;
        /**
         * The link to the parent's state and click handling. The adapter sets it, and onResume
         * restores it from the parent when it is missing.
         */
        public onListFragmentParamter m_OnListFragmentParamter = null;

        public void setOnListFragmentParamter(ListFragment.onListFragmentParamter onListFragmentParamter) {
            this.m_OnListFragmentParamter = onListFragmentParamter;
        }

        /**
         * A public no-argument constructor lets the framework recreate this fragment, which is why
         * the position travels in its arguments.
         */
        public ListFragment() {}
        /**
         * Stores the position in the arguments so a recreated page keeps its list kind.
         */
        public static ListFragment newInstance(int param1) {
            ListFragment fragment = new ListFragment();
            Bundle args = new Bundle();
            args.putInt("Position", param1);
            fragment.setArguments(args);
            return fragment;
        }
        @Override
        public void onResume() {
            // Filter buttons and rows are refreshed on every resume. This is how pages that were
            // not current when a filter or a response changed pick up the new state.
            // A restored page takes m_OnListFragmentParamter from the parent here.
            super.onResume();
            if(m_OnListFragmentParamter == null && getParentFragment() instanceof NewCarMainFragment)
                m_OnListFragmentParamter = ((NewCarMainFragment) getParentFragment()).viewPagerAdapter.onListFragmentParamter;
            vUpdateBrand();
            vUpdateType();
            vUpdatePrice();
            vUpdateMore();
            vUpdateDataUI();
            LogUtil.debug("AA ListFragment position:"+iPosition);
        }
        /**
         * Reads the page position from the arguments. createFragment in the adapter depends on it
         * being set here.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            if (bundle != null) {
                iPosition = bundle.getInt("Position");
            }
        }
        /**
         * Builds the list view in its "has data" state. vUpdateDataUI in onResume then switches to
         * the empty state if needed.
         */
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.item_newcar_view_pager, container, false);
            mListData = new ArrayList<>();
            emptyll = view.findViewById(R.id.newcar_main_empty_layout);
            Termsll = view.findViewById(R.id.newcar_main_terms_ll);
            ValueCommitTv = view.findViewById(R.id.newcar_main_value_commit);

            filterBrandTv = view.findViewById(R.id.newcar_main_filter_brand_tv);
            filterPriceTv = view.findViewById(R.id.newcar_main_filter_price_tv);
            filterTypeTv = view.findViewById(R.id.newcar_main_filter_type_tv);
            filterMoreTv = view.findViewById(R.id.newcar_main_filter_more_tv);

            filterBrandTv.setOnClickListener(this);
            filterPriceTv.setOnClickListener(this);
            filterTypeTv.setOnClickListener(this);
            filterMoreTv.setOnClickListener(this);

            LogUtil.debug("AA iPosition:"+iPosition);

            Commitll = view.findViewById(R.id.newcar_main_commit_ll);
            ListRv = (RecyclerView)view.findViewById(R.id.newcar_main_list_rv);
            // mListData was just replaced with an empty list, so the adapter built below starts
            // with type -1 until vUpdateDataUI runs.
            emptyll.setVisibility(View.GONE);
            ListRv.setVisibility(View.VISIBLE);
            Commitll.setVisibility(View.VISIBLE);
            Termsll.setVisibility(View.VISIBLE);
            Termsll.setOnClickListener(this);

            LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(),
                                                RecyclerView.VERTICAL, false);

            DividerItemDecoration decoration = new DividerItemDecoration(ListRv.getContext(),
                                                RecyclerView.VERTICAL);
            decoration.setDrawable(ContextCompat.getDrawable(getActivity(),
                                    R.drawable.bg_horizontol_divider));
            ListRv.addItemDecoration(decoration);
            ListRv.setLayoutManager(layoutManager);
            // The adapter's type comes from iGetListType, so it depends on this page's position
            // and whether it has rows.
            LikeAdapter = new NewCarAdapter(requireContext(), iGetListType(),
                    this,this);
            ListRv.setAdapter(LikeAdapter);

            // Paging is triggered by this NestedScrollView, not by the RecyclerView inside it.
            scrollView = view.findViewById(R.id.newcar_main_list_sv);

            // Load the next page once the list is scrolled to the bottom
            scrollView.getViewTreeObserver().
                    addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            // Measures against the scroll view's last child.
                            View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                            int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                            // diff is 0 only when the last child's bottom lines up exactly with
                            // the visible bottom edge. For example, a child bottom of 2400 equals
                            // a height of 1800 plus scrollY of 600. Only the first scroll event
                            // that lands there calls vLoadMore, until the list leaves the bottom
                            // again, and the parent sends nothing when that page has no cursor.
                            if (diff == 0) {
                                if (!bIsRefresh) {
                                    bIsRefresh = true;
                                    m_OnListFragmentParamter.vLoadMore(iPosition);
                                }
                            } else
                                bIsRefresh = false;
                        }
                    });
            return view;
        }

        /**
         * -1 when there are no rows. Otherwise the page index for pages 0 to 3, so a sales page
         * with rows gets 1.
         */
        private int iGetListType() {
            if(mListData.size() == 0)
                return  -1;
            switch (iPosition) {
                case 0:
                    return 0;
                case 1:
                    return 1;
                case 2:
                    return 2;
                case 3:
                    return 3;
            }
            return -1;
        }
        /**
         * Implemented by the parent's anonymous object. It lets a page read filter state and list
         * data and report clicks and load-more requests.
         */
        private interface onListFragmentParamter {
            void onClickBrand();
            void onClickType();
            void onClickPrice();
            void onClickMore();
            void onClickTerms();
            void onClickOrder(int position);
            void onClickItem(int position,String carUID);
            boolean bFilterBrand();
            boolean bFilterPrice();
            boolean bFilterMore();
            boolean bFilterType();
            List<NcData> vGetRecommendListData();
            List<NcData> vGetSalesListData();
            List<NcData> vGetPopularListData();
            List<NcData> vGetResaleValueListData();
            void vLoadMore(int position);
        }
        /**
         * The adapter uses this to push changes into a page. update(int) does nothing.
         */
        private interface onListFragmentInterface {
            void update(int position);
            void vUpdateBrandUI();
            void vUpdateTypeUI();
            void vUpdatePriceUI();
            void vUpdateMoreUI();
            void vUpdateData();
        }
        /**
         * Each method redraws one filter button or the list from the parent's current state.
         */
        public onListFragmentInterface onListFragmentInterface = new onListFragmentInterface() {
            @Override
            public void update(int position) {
            }

            @Override
            public void vUpdateTypeUI() {
                vUpdateType();
            }

            @Override
            public void vUpdateBrandUI() {
                vUpdateBrand();
            }

            @Override
            public void vUpdatePriceUI() {
                vUpdatePrice();
            }

            @Override
            public void vUpdateMoreUI() {
                vUpdateMore();
            }

            @Override
            public void vUpdateData() {
                vUpdateDataUI();
            }
        };

        /**
         * A filter button shows as active when the parent reports that filter in use: selected
         * state, green text and green arrow. Otherwise it shows the plain style. The three methods
         * below follow the same pattern for brand, price and more.
         */
        private void vUpdateType(){
            if(m_OnListFragmentParamter.bFilterType()) {
                filterTypeTv.setSelected(true);
                filterTypeTv.setTextColor(ContextCompat.getColor(mContext,R.color.darkSeaGreen));
                filterTypeTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_down_green,0);
            } else {
                filterTypeTv.setSelected(false);
                filterTypeTv.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black));
                filterTypeTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_arrow_bottom,0);
            }
        }
        private void vUpdateBrand(){
            if(m_OnListFragmentParamter.bFilterBrand()) {
                filterBrandTv.setSelected(true);
                filterBrandTv.setTextColor(ContextCompat.getColor(mContext,R.color.darkSeaGreen));
                filterBrandTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_down_green,0);
            } else {
                filterBrandTv.setSelected(false);
                filterBrandTv.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black));
                filterBrandTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_arrow_bottom,0);
            }
        }
        private void vUpdatePrice(){
            if(m_OnListFragmentParamter.bFilterPrice()) {
                filterPriceTv.setSelected(true);
                filterPriceTv.setTextColor(ContextCompat.getColor(mContext,R.color.darkSeaGreen));
                filterPriceTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_down_green,0);
            } else {
                filterPriceTv.setSelected(false);
                filterPriceTv.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black));
                filterPriceTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_arrow_bottom,0);
            }
        }
        private void vUpdateMore(){
            if(m_OnListFragmentParamter.bFilterMore()) {
                filterMoreTv.setSelected(true);
                filterMoreTv.setTextColor(ContextCompat.getColor(mContext,R.color.darkSeaGreen));
                filterMoreTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_down_green,0);
            } else {
                filterMoreTv.setSelected(false);
                filterMoreTv.setTextColor(ContextCompat.getColor(mContext,R.color.Text_Black));
                filterMoreTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_arrow_bottom,0);
            }
        }
        /**
         * Points mListData at the parent's list for this page, so rows appended in getResponse are
         * the same objects. It then picks the empty or list layout and rebuilds the adapter, whose
         * type can change once rows appear.
         */
        private void vUpdateDataUI(){
            switch (iPosition) {
                case 0:
                    mListData = m_OnListFragmentParamter.vGetRecommendListData();
                    break;
                case 1:
                    mListData = m_OnListFragmentParamter.vGetSalesListData();
                    break;
                case 2:
                    mListData = m_OnListFragmentParamter.vGetPopularListData();
                    break;
                case 3:
                    mListData = m_OnListFragmentParamter.vGetResaleValueListData();
                    break;
            }
            // An empty list hides the list, the commit row, the value note and the terms link, and
            // shows the empty layout.
            if(mListData.size() == 0) {
                emptyll.setVisibility(View.VISIBLE);
                ListRv.setVisibility(View.GONE);
                Commitll.setVisibility(View.GONE);
                ValueCommitTv.setVisibility(View.GONE);
                Termsll.setVisibility(View.GONE);
            }
            else {
                emptyll.setVisibility(View.GONE);
                ListRv.setVisibility(View.VISIBLE);
                Commitll.setVisibility(View.VISIBLE);
                Termsll.setVisibility(View.VISIBLE);
                // The value note is made visible only on page 3, the resale-value list.
                if(iPosition == 3)
                    ValueCommitTv.setVisibility(View.VISIBLE);
            }
            // A new adapter on every refresh, so appended pages are shown by rebinding the whole
            // list.
            LikeAdapter = new NewCarAdapter(requireContext(), iGetListType(),this,this);
            LikeAdapter.setDataList(mListData);
            ListRv.setAdapter(LikeAdapter);

        }
        /**
         * Each filter button logs a fixed analytics label and then lets the parent open its dialog
         * or screen. The terms row goes to the parent's vGoTerms.
         */
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.newcar_main_filter_brand_tv) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_newcar_selectbar", "品牌");
                m_OnListFragmentParamter.onClickBrand();
            }else if(view.getId() == R.id.newcar_main_filter_price_tv) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_newcar_selectbar", "價格");
                m_OnListFragmentParamter.onClickPrice();
            }else if(view.getId() == R.id.newcar_main_filter_type_tv) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_newcar_selectbar", "車型");
                m_OnListFragmentParamter.onClickType();
            }else if(view.getId() == R.id.newcar_main_filter_more_tv) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_newcar_selectbar", "更多");
                m_OnListFragmentParamter.onClickMore();
            }else if(view.getId() == R.id.newcar_main_terms_ll) {
                m_OnListFragmentParamter.onClickTerms();
            }
        }
        /**
         * position indexes mListData for the analytics label. The parent opens the detail screen
         * by carUid alone.
         */
        @Override
        public void onListItemClick(int position, String carUid) {
            String s = mListData.get(position).GetModelName();
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_newcar_car", s);
            m_OnListFragmentParamter.onClickItem(position, carUid);
        }

        /**
         * The index is passed to the parent, whose vGoReserve looks it up in mRecommendData.
         */
        @Override
        public void onListItemOrderClick(int position) {
            String s = mListData.get(position).GetModelName();
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_newcar_carshow", s);

            m_OnListFragmentParamter.onClickOrder(position);
        }
    }
}
