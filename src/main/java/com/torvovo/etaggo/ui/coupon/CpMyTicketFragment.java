/*
 * Lists the signed-in member's coupons on two swipeable pages: usable coupons (Status "0") and all
 * the others. onCreateView builds the views and starts the member-coupon query, and getResponse
 * refills the shared listData and tells the pager adapter to rebind. Each pager page filters
 * listData and gives its RecyclerView a new CouponAdapter. Tabs and pager follow each other
 * through listeners in both directions. Coming back from the coupon info screen with a "used"
 * result queries again and, 500 ms after the new data arrives, switches to the second tab.
 */
package com.torvovo.etaggo.ui.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.base.FragmentGraphqlBase;
import com.torvovo.etaggo.ui.data.CouponListData;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 類型：Coupon
// 目的：顯示會員的票券資料。
public class CpMyTicketFragment extends FragmentBase implements View.OnClickListener {

    private AppBarLayout appBarLayout;
    private ConstraintLayout titleLayout;
    private TextView titleTv;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private ViewPagerAdapter viewPagerAdapter;

    /**
     * The single source for both pages. It is created empty in vInitView and cleared and refilled
     * on each successful member-coupon response. The pages never keep their own copy; they filter
     * this list again on every bind.
     */
    private List<CouponListData> listData = null;
    /**
     * Screen density, read in onCreateView before vInitView. vInitView turns the 76 dp title
     * threshold into pixels with it.
     */
    private float density = 0f;
    /**
     * Set when the coupon info screen returns a "used" result. The next successful coupon response
     * then schedules the switch to the second tab, and mHandler clears the flag.
     */
    private boolean bInfoBack = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_myticket, viewGroup, false);

        // Analytics screen view
        AnalyticsUtil.getInstance(mContext).setLogScreenView("mystorecoupon");

        // This must run before vInitView. If density were still 0, the title threshold would be 0
        // px and the collapsed-title state would show at every scroll offset.
        density = getResources().getDisplayMetrics().density;

        vInitView(view);

        // Load data from api
        queryMemberCoupon(LoginManager.getInstance().getAuthToken(), null);

        // The fragment draws its own title bar and back button, so the host activity's title and
        // back container are hidden. onHiddenChanged hides them again whenever this fragment's
        // visibility changes.
        updateActionBar();

        return view;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs whether hidden is true or false, so the activity's title is hidden again when
        // this fragment is shown once more.
        updateActionBar();
    }
    private void updateActionBar() {
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (activityBase != null) {
            activityBase.hideTitle();
            activityBase.setBackContainerVisibility(false);
        }
    }

    private void vInitView(View view) {
        listData = new ArrayList<>();

        view.findViewById(R.id.coupon_myticket_btn_back_white).setOnClickListener(this);

        view.findViewById(R.id.coupon_myticket_get).setOnClickListener(this);

        titleTv = view.findViewById(R.id.coupon_myticket_title_white);
        titleLayout = view.findViewById(R.id.coupon_myticket_title_layout_white);

        //移動title
        int iTitleHeight = (int)(76 * density);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.coupon_myticket_app_bar_layout);
        // The offset grows in size as the app bar collapses. Once its absolute value reaches
        // iTitleHeight, the white title appears on a yellow bar; below that, the title is gone and
        // the bar is transparent. With density 3, the threshold is 228 px: an offset of -230 shows
        // the title and -100 hides it.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (Math.abs(i) >= iTitleHeight) {
                    titleTv.setVisibility(View.VISIBLE);
                    titleLayout.setBackgroundResource(R.color.Secondary_Yellow);
                } else {
                    titleTv.setVisibility(View.GONE);
                    titleLayout.setBackgroundResource(R.color.colorTransparent);
                }
            }
        });

        viewPager = (ViewPager2) view.findViewById(R.id.coupon_myticket_view_pager);
        viewPagerAdapter = new ViewPagerAdapter();
        // The adapter always has exactly two pages. Their indexes must line up with the tab order
        // built below.
        viewPager.setAdapter(viewPagerAdapter);

        tabLayout = (TabLayout) view.findViewById(R.id.coupon_myticket_tab_layout);

        // One tab is added per entry in the string array. Tab index n is treated as pager page n,
        // so the array should list the usable tab first and the expired tab second.
        String[] tabTitles = getResources().getStringArray(R.array.coupon_myticket_tab_array);
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int iPos = tab.getPosition();
                // Only positions 0 and 1 log an analytics event; any other position just moves the
                // pager.
                switch (iPos) {
                    case 0:
                        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_mystorecoupon", "可使用");
                        break;
                    case 1:
                        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_mystorecoupon", "已失效");
                        break;
                }
                // Moving the pager triggers onPageSelected, which selects this same tab again.
                // Selecting an already-selected tab goes to the empty onTabReselected, so the two
                // listeners do not loop.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Swiping the pager selects the matching tab.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // This keeps the tab strip in step with swipes. Selecting a tab here calls
                // onTabSelected, which logs the analytics event and sets the pager to the page it
                // is already on.
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        });
    }
    @Override
    public void onClick(View view) {
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (view.getId() == R.id.coupon_myticket_btn_back_white) {
            if (activityBase != null) {
                activityBase.backToHome(FragmentActivityBase.COUPON_MY_TICKET_BACK);
            }
        } else if (view.getId() == R.id.coupon_myticket_get) {
            if (activityBase != null) {
                activityBase.backToHome(1087);
            }
        }
    }
    /**
     * Called by the button inside a page's get-coupon layout. It has the same effect as the header
     * "get" button.
     */
    private void vGoCouponMain() {
        LogUtil.debug("AA vGoCouponMain");
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (activityBase != null) {
            activityBase.backToHome(1087);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        switch (requestCode) {
            case 16:
                switch (resultCode) {
                    case FragmentActivityBase.COUPON_INFO_USED_BACK:
                        // The flag is set before the query, so the response handler knows to
                        // schedule the switch to the second tab once the refreshed list is shown.
                        bInfoBack = true;
                        queryMemberCoupon(LoginManager.getInstance().getAuthToken(), null);
                        break;
                }
                break;
        }
    }

    @Override
    public void getResponse(int iResponseCode, int iFunCode, JSONObject data) {
        switch (iResponseCode) {
            case 200: //正常
                switch (iFunCode) {
                    case AppDefine.API_GRAPHQLQUERY_MEMBER_COUPON:
                        if (data != null) {
                            try {
                                JSONObject couponResponse = data.getJSONObject("queryMemberCoupons");
                                // The list is cleared before parsing. If a lookup then throws
                                // JSONException, the catch skips the notify, and listData keeps
                                // whatever was parsed before the failure, which may be nothing.
                                listData.clear();

                                JSONArray itemArray = couponResponse.getJSONArray("nodes");
                                int iLength = itemArray.length();
                                for (int i = 0; i < iLength; i++) {
                                    CouponListData couponListData = new CouponListData();
                                    couponListData.setCouponDetailByNew(itemArray.getJSONObject(i));
                                    listData.add(couponListData);
                                }
                                // This rebinds both pages. Each page filters listData again and
                                // gets a new CouponAdapter.
                                viewPagerAdapter.notifyDataSetChanged();

                                if (bInfoBack) {
                                    // The tab switch itself happens in mHandler 500 ms later.
                                    // bInfoBack stays true until then.
                                    mHandler.sendEmptyMessageDelayed(0, 500);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
                break;
            case 999:
                FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
                if (activityBase != null) {
                    activityBase.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
        }
    }

    /**
     * Any message, whatever its what value, selects the second tab and clears bInfoBack. Selecting
     * the tab goes through onTabSelected, so it also logs the analytics event and moves the pager
     * to page 1.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tabLayout.selectTab(tabLayout.getTabAt(1));
            bInfoBack = false;
        }
    };

    /**
     * Returns the coupons whose Status equals "0", ignoring case. For statuses "0", "1", "2", "0"
     * it returns the two "0" entries. When listData is empty, it returns listData itself instead
     * of a new list.
     */
    private List<CouponListData> vGetCouponListByNoUse() {
        if (listData.size() == 0) {
            return listData;
        }
        List<CouponListData> filteredList = new ArrayList<>();
        for (CouponListData l : listData) {
            if ((l.Status.compareToIgnoreCase("0") == 0)) {
                filteredList.add(l);
            }

        }

        return filteredList;
    }
    /**
     * The complement of vGetCouponListByNoUse: every coupon whose Status is not "0". For statuses
     * "0", "1", "2", "0" it returns the "1" and "2" entries. Together the two filters split
     * listData with no overlap.
     */
    private List<CouponListData> vGetCouponListByUsed() {
        if (listData.size() == 0) {
            return listData;
        }
        List<CouponListData> filteredList = new ArrayList<>();
        for (CouponListData l : listData) {
            if ((l.Status.compareToIgnoreCase("0") != 0)) {
                filteredList.add(l);
            }

        }

        return filteredList;
    }

    /**
     * Pager adapter with two fixed pages. Page 0 holds the usable coupons and page 1 holds the
     * used and expired ones. Each page is a RecyclerView backed by a CouponAdapter built at bind
     * time.
     */
    class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.ViewPagerViewHolder> {

        @NonNull
        @Override
        public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_cp_myticket_view_pager, parent , false);
            return new ViewPagerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewPagerViewHolder viewHolder, int position) {
            // On page 0, an empty list shows the get-coupon layout and never the empty layout. On
            // page 1, an empty list shows the empty layout and never the get-coupon layout. In
            // both cases a non-empty list shows the RecyclerView instead.
            switch (position) {
                case 0:
                    List<CouponListData> listData = vGetCouponListByNoUse();
                    dataList = listData;
                    viewHolder.emptyLayout.setVisibility(View.GONE);
                    if (dataList.isEmpty()) {
                        viewHolder.getCouponLayout.setVisibility(View.VISIBLE);
                        viewHolder.recordRv.setVisibility(View.GONE);
                    } else {
                        viewHolder.getCouponLayout.setVisibility(View.GONE);
                        viewHolder.recordRv.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    // The filters never return null here, because vInitView creates listData
                    // before the pager can bind. The null check below therefore always passes.
                    dataList = vGetCouponListByUsed();
                    viewHolder.getCouponLayout.setVisibility(View.GONE);
                    if (dataList != null) {
                        viewHolder.emptyLayout.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                        viewHolder.recordRv.setVisibility(dataList.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                    break;
            }

            // dataList and adapter are adapter-wide fields, so after a bind they hold the values
            // of the last page bound, not necessarily the page on screen.
            adapter = new CouponAdapter(dataList);
            viewHolder.recordRv.setAdapter(adapter);

            viewHolder.getCouponBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vGoCouponMain();
                }
            });
        }

        @Override
        public int getItemCount() {
            // This count is fixed to match the two tabs, whatever listData contains.
            return 2;
        }

        private CouponAdapter adapter;

        class ViewPagerViewHolder extends RecyclerView.ViewHolder {
            private final LinearLayout emptyLayout;
            private final LinearLayout getCouponLayout;
            private final LinearLayout getCouponBtn;

            private final RecyclerView recordRv;

            public ViewPagerViewHolder(View itemView) {
                super(itemView);
                emptyLayout = (LinearLayout) itemView.findViewById(R.id.cp_myticket_empty_layout);
                getCouponLayout = (LinearLayout) itemView.findViewById(R.id.cp_myticket_get_layout);
                getCouponBtn = (LinearLayout) itemView.findViewById(R.id.cp_myticket_get_ll);

                recordRv = (RecyclerView) itemView.findViewById(R.id.cp_myticket_rv);
            }
        }

        /**
         * The filtered list of the most recently bound page. Each bind replaces it.
         */
        private List<CouponListData> dataList = null;
    }

    /**
     * Shows one row per coupon. If it is given a null list, it shows three placeholder rows
     * instead, and the last placeholder hides its bottom line. The view type is chosen for the
     * whole list, not per row.
     */
    class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int VIEW_TYPE_PLACEHOLDER = 0;
        private static final int VIEW_TYPE_DATA = 1;

        public CouponAdapter(List<CouponListData> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView;
            if (viewType == VIEW_TYPE_DATA) {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_cp_myticket, parent, false);
                return new ViewHolder(itemView);
            } else {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_eparking_state_record_placeholder, parent, false);
                return new PlaceholderViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PlaceholderViewHolder) {
                // Position 2 is the last of the three placeholder rows, so only that row hides its
                // bottom line.
                if (position == 2) {
                    ((PlaceholderViewHolder)holder).bottomLine.setVisibility(View.INVISIBLE);
                }
            } else {
                final CouponListData couponListData = dataList.get(position);
                String strDate = couponListData.getCouponCloseDate();

                ViewHolder viewHolder = (ViewHolder)holder;
                viewHolder.title.setText(couponListData.Name);
                viewHolder.storeName.setText(String.format("通路｜%s", couponListData.StoreName));

                // An empty Pic2Url clears the image view through Glide. Otherwise a recycled row
                // could keep showing an earlier coupon's picture.
                if (!couponListData.Pic2Url.isEmpty()) {
                    Glide.with(requireContext()).load(couponListData.Pic2Url).into(viewHolder.carNumberTextView);
                } else {
                    Glide.with(requireContext()).clear(viewHolder.carNumberTextView);
                }

                try {
                    // getString throws IllegalStateException when the fragment is not attached to
                    // a context. In that case the date is left blank instead of crashing the bind.
                    viewHolder.date.setText(String.format(getString(R.string.coupon_list_used_date), strDate));
                } catch (IllegalStateException e) {
                    viewHolder.date.setText("");
                }

                // Status "1" shows the used stamp and "2" shows the expired stamp. Any other
                // status, including "0", leaves the stamp row's visibility as the layout or an
                // earlier bind left it.
                if (couponListData.Status.compareToIgnoreCase("1") == 0) {
                    viewHolder.llstatus.setVisibility(View.VISIBLE);
                    viewHolder.statusIv.setImageResource(R.drawable.ic_stamp_used);
                } else if (couponListData.Status.compareToIgnoreCase("2") == 0) {
                    viewHolder.llstatus.setVisibility(View.VISIBLE);
                    viewHolder.statusIv.setImageResource(R.drawable.ic_stamp_expired);
                }
                viewHolder.itemView.setOnClickListener(view -> {
                    // Only usable coupons (Status "0") open the info screen. Taps on any other row
                    // are ignored.
                    if (couponListData.Status.compareToIgnoreCase("0") != 0) {
                        return; //非可使用優惠券，禁掉點選事件
                    }
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_mystorecoupon", couponListData.Name);
                    LogUtil.debug("AA item couponNo:" + couponListData.CouponNo);

                    Intent intent = new Intent();
                    intent.setClass(mContext, FragmentActivityBase.class);
                    Bundle bundle = new Bundle();
                    // The coupon is passed as a Serializable. enterPoint and the request code are
                    // both 16, and onActivityResult only handles request code 16.
                    bundle.putSerializable("couponListData", couponListData);
                    bundle.putString("fragmentName", CouponInfoFragment.class.getName());
                    bundle.putInt("enterPoint", 16);

                    intent.putExtras(bundle);
                    // The request is started from the fragment, so its result comes back to this
                    // fragment's onActivityResult.
                    startActivityForResult(intent, 16);
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list means placeholder mode with exactly three rows. An empty non-null list
            // yields zero rows.
            if (dataList != null) {
                return dataList.size();
            }
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row gets the same view type, chosen only by whether a list was supplied.
            if (dataList != null) {
                return VIEW_TYPE_DATA;
            }
            return VIEW_TYPE_PLACEHOLDER;
        }

        private List<CouponListData> dataList;

        class PlaceholderViewHolder extends RecyclerView.ViewHolder {

            private View bottomLine;

            public PlaceholderViewHolder(View itemView) {
                super(itemView);
                bottomLine = itemView.findViewById(R.id.placeholder_view_bottom_line);
            }
        }


        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView carNumberTextView;
            TextView title;
            TextView date;
            TextView storeName;
            LinearLayout llstatus;
            ImageView statusIv;

            public ViewHolder(View itemView) {
                super(itemView);
                llstatus = (LinearLayout) itemView.findViewById(R.id.coupon_list_item_status_ll);
                statusIv = (ImageView) itemView.findViewById(R.id.coupon_list_item_status_iv);
                carNumberTextView = (ImageView) itemView.findViewById(R.id.coupon_list_item_iv);
                title = (TextView) itemView.findViewById(R.id.coupon_list_item_title);
                date = (TextView) itemView.findViewById(R.id.coupon_list_item_date);
                storeName = (TextView) itemView.findViewById(R.id.coupon_list_item_store);
            }
        }
    }
}
