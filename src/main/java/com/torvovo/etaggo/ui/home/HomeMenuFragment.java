/*
 * Shows the full home function menu as four titled sections of icon tiles and sends each tile tap
 * back to the hosting activity. onCreateView builds the rows with getMenuItems, which walks the
 * parallel icons and titles arrays through the shared currentIndex cursor, so each section takes
 * the next run of entries. Each tile carries its overall array index. onClick maps that index to
 * an analytics event and to activity.backToHome with the same number, while the back row calls
 * backToHome(-1). The activity's own title and back container are hidden while this screen shows.
 */
package com.torvovo.etaggo.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Assigned in initUI, so initUI has to run before the adapter is attached in onCreateView.
     */
    private RecyclerView mRv;
    private HomeMenuAdapter adapter;

    /** 數據 - 圖示 */
    private final int[] icons = new int[]{
            R.drawable.icon_parking_lot, R.drawable.icon_p_service, R.drawable.icon_parking_rent,
            R.drawable.icon_p_mouthly, R.drawable.ic_parking_service, R.drawable.icon_car_rent,
            R.drawable.icon_car_road_assistance, R.drawable.icon_abroad_rent, R.drawable.icon_point_redeem,
            R.drawable.icon_car_sale, R.drawable.icon_car_fixed, R.drawable.icon_designated_driving,
            R.drawable.icon_car_repair, R.drawable.icon_member_rewards, R.drawable.icon_car_coin,
            R.drawable.icon_car_insurance, R.drawable.icon_car_ranking, R.drawable.icon_travel_jp,
            R.drawable.icon_call_center, R.drawable.ic_parking_ev, R.drawable.icon_order_gas,
            R.drawable.ic_car_wash, R.drawable.ic_car_validate, R.drawable.icon_access_store,
            R.drawable.icon_tourist
    };

    /** 數據 - 標題 */
    private final int[] titles = new int[]{
            R.string.home_function_find_parking, R.string.home_function_goif,
            R.string.home_function_parking_rental, R.string.home_function_car_rent,
            R.string.home_function_parking, R.string.home_function_share_car,
            R.string.home_function_load_assistance, R.string.home_function_abroad_rent,
            R.string.home_function_happgo, R.string.home_function_car_sale,
            R.string.home_function_repair, R.string.home_function_call_driving,
            R.string.home_function_repair_2, R.string.home_function_member_rewards,
            R.string.home_function_carcoin, R.string.home_function_insurance,
            R.string.home_function_new_car, R.string.home_function_travel_jap,
            R.string.home_function_ai_service, R.string.home_function_parking_ev,
            R.string.home_function_order_gas, R.string.home_function_car_wash,
            R.string.home_function_car_validate, R.string.home_function_access_store,
            R.string.home_function_tourist,
    };

    /** icon - new 圖示位置 */
    private int iNewPosition = 4;
    /** icon - hot 圖示位置 */
    private int iHotPosition = 9;
    /** function 數組下標 */
    private int currentIndex = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_menu, container, false);

        // Logged each time this fragment's view is created.
        AnalyticsUtil.getInstance(mContext).setLogScreenView("UtaggoLovecar");

        initUI(view);

        updateActionBar();

        // The menu data is rebuilt on every onCreateView, and getMenuItems resets currentIndex so
        // the indexes restart at 0.
        adapter = new HomeMenuAdapter(getMenuItems());
        // The adapter shows the hot tag on the tile whose position equals this value.
        adapter.setHotPosition(iHotPosition);
        // The fragment handles both the tile taps and the back row, and onClick tells them apart.
        adapter.setClickListener(this);

        // The outer list scrolls vertically, and each function row inside it lays out its own
        // four-column grid.
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.setAdapter(adapter);

        return view;
    }

    /** 初始化UI */
    private void initUI(View view) {
        mRv = view.findViewById(R.id.home_function_rv);
        // Shares onClick with the tiles, where it is recognised by its id before any tag is read.
        view.findViewById(R.id.home_menu_back_ll).setOnClickListener(this);
    }

    /** 取得首頁選單 */
    private List<HomeMenuItem> getMenuItems() {
        List<HomeMenuItem> data = new ArrayList<>();
        // Reset so a rebuilt menu starts again at the first array entry instead of running on past
        // the end.
        currentIndex = 0;
        data.add(new SectionTitleItem(getString(R.string.home_function_parking_service)));
        // The section sizes 5, 4, 9 and 7 add up to 25, the length of both arrays, so the sections
        // take indexes 0–4, 5–8, 9–17 and 18–24.
        data.add(new FunctionListItem(makeFunctionList(5)));
        data.add(new SectionTitleItem(getString(R.string.home_function_car_travel)));
        data.add(new FunctionListItem(makeFunctionList(4)));
        data.add(new SectionTitleItem(getString(R.string.home_function_member_rewards)));
        data.add(new FunctionListItem(makeFunctionList(9)));
        data.add(new SectionTitleItem(getString(R.string.home_function_map_explore)));
        data.add(new FunctionListItem(makeFunctionList(7)));
        return data;
    }

    /** 每個分區 function list 創建 - Adapter */
    private List<FunctionItem> makeFunctionList(int count) {
        List<FunctionItem> functionItems = new ArrayList<>();
        // Clamped to the icons length, so a count that runs past the end just gives a shorter
        // list. For example, currentIndex 20 with count 9 gives endIndex min(29, 25) = 25 and five
        // items. titles is read with the same index, so it must be at least as long as icons.
        final int endIndex = Math.min(count + currentIndex, icons.length);
        while (currentIndex < endIndex) {
            final String name = getString(titles[currentIndex]);
            // The stored position is the overall array index, not the index within the section; it
            // becomes the tile's view tag and the key switched on in onClick.
            functionItems.add(new FunctionItem(icons[currentIndex], name, currentIndex));
            // Moving the shared cursor forward lets the next call continue where this one stopped.
            currentIndex++;
        }
        return functionItems;
    }

    /** RV item click */
    @Override
    public void onClick(View v) {
        // getActivity() is null when the fragment is detached, so every navigation call below is
        // guarded; the cast expects the host to be a FragmentActivityBase.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (v.getId() == R.id.home_menu_back_ll) { // 標題回首頁
            if (activity != null)
                activity.backToHome(-1);
            return;
        }
        // Every other view routed here is a tile whose tag holds the Integer position set in
        // FunctionViewHolder.bind; a view without that tag would fail at this unboxing.
        int position = (int) v.getTag();
        // Each case logs the same event name with a label for its tile, then asks the activity to
        // open the function with that same index. A number outside 0–24 does nothing.
        switch (position) {
            // Index 0 is the first tile of the first section.
            case 0: // 找停車位
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_找停車位");
                if (activity != null)
                    activity.backToHome(0);
                break;
            case 1: // 單次繳費
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_單次繳費");
                if (activity != null)
                    activity.backToHome(1);
                break;
            case 2: // 租車位
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_租車位");
                if (activity != null)
                    activity.backToHome(2);
                break;
            case 3: // 月租扣繳
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_月租扣繳");
                if (activity != null)
                    activity.backToHome(3);
                break;
            // Index 4 is the last of the first section's 5 tiles.
            case 4: // 停車代扣
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_停車代扣");
                if (activity != null)
                    activity.backToHome(4);
                break;
            // Index 5 begins the second section.
            case 5: // 我要租車
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_我要租車");
                if (activity != null)
                    activity.backToHome(5);
                break;
            case 6: // 道路救援
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_道路救援");
                if (activity != null)
                    activity.backToHome(6);
                break;
            case 7: // 國外租車
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_國外租車");
                if (activity != null)
                    activity.backToHome(7);
                break;
            case 8: // 儲ETC
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_儲ETC");
                if (activity != null)
                    activity.backToHome(8);
                break;
            // Index 9 begins the third section and is the tile that shows the hot tag, since
            // iHotPosition is 9.
            case 9: // 我要賣車
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_我要賣車");
                if (activity != null)
                    activity.backToHome(9);
                break;
            case 10: // 預約保養
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_預約保養");
                if (activity != null)
                    activity.backToHome(10);
                break;
            case 11: // 呼叫代駕
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_呼叫代駕");
                if (activity != null)
                    activity.backToHome(11);
                break;
            case 12: // 車輛維修
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_車輛維修");
                if (activity != null)
                    activity.backToHome(12);
                break;
            case 13: // 會員禮遇
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_會員禮遇");
                if (activity != null)
                    activity.backToHome(13);
                break;
            case 14: // 會員點數
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_會員點數");
                if (activity != null)
                    activity.backToHome(14);
                break;
            case 15: // 申請保險
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_申請保險");
                if (activity != null)
                    activity.backToHome(15);
                break;
            case 16: // 新車賞車
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_新車賞車");
                if (activity != null)
                    activity.backToHome(16);
                break;
            case 17: // 旅日必備
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_旅日必備");
                if (activity != null)
                    activity.backToHome(17);
                break;
            // Index 18 begins the fourth and last section.
            case 18: // AI助理
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_AI助理");
                if (activity != null)
                    activity.backToHome(18);
                break;
            case 19: // 充電服務
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_充電服務");
                if (activity != null)
                    activity.backToHome(19);
                break;
            case 20: // 加油地圖
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_加油地圖");
                if (activity != null)
                    activity.backToHome(20);
                break;
            case 21: // 洗車地圖
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_洗車地圖");
                if (activity != null)
                    activity.backToHome(21);
                break;
            case 22: // 驗車地圖
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_驗車地圖");
                if (activity != null)
                    activity.backToHome(22);
                break;
            case 23: // 商家地圖
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_商家地圖");
                if (activity != null)
                    activity.backToHome(23);
                break;
            // Index 24 is the last array entry. Adding a tile means extending both arrays, one
            // section count in getMenuItems and this switch together.
            case 24: // 觀光100
                AnalyticsUtil.getInstance(mContext)
                    .setLogEvent("u_app_index_Lovememu", "2_觀光100");
                if (activity != null)
                    activity.backToHome(24);
                break;
        }
    }

    /** 初始化 UI */
    private void updateActionBar() {
        // Hidden while this screen shows; nothing in this fragment shows them again.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            // 隱藏標題
            activity.hideTitle();
            // 隱藏返回
            activity.setBackContainerVisibility(false);
        }
    }
}
