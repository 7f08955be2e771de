/*
 * A Fragment that shows the travel screen: a car-coin balance tile, travel-service cards, two tabs
 * that switch between a banner list and a web view, a horizontal event list and a mid-page ad. CMS
 * content is cached in the CmsTravelManager singleton. It is fetched only when that cache is
 * empty, and getResponse stores each reply there and redraws the views that depend on it. Taps
 * read the cache and usually start FragmentActivityBase with the target fragment's class name
 * under "fragmentName" in the extras. A tap that needs a login first opens LoginFragment with a
 * request code and an "enterMaasType", and onActivityResult uses the returned values to carry on
 * to the original target. While the fragment is resumed, a local broadcast can rebuild the ad.
 */
package com.torvovo.etaggo.ui.maas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.TextViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.firebase.FireBaseConfigManager;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.base.FragmentGraphqlBase;
import com.torvovo.etaggo.ui.carcoin.CarCoinMainFragment;
import com.torvovo.etaggo.ui.carcoin.CarCoinPromoteFragment;
import com.torvovo.etaggo.ui.carcoin.CarCoinSnRedeemFragment;
import com.torvovo.etaggo.ui.common.BottomMaasRecyclerViewAdapter;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.MaasDialog;
import com.torvovo.etaggo.ui.home.EParkingMenuFragment;
import com.torvovo.etaggo.ui.home.UpdateFragment;
import com.torvovo.etaggo.ui.home.WebViewFragment;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.CarCoinManager;
import com.torvovo.etaggo.ui.manager.CmsTravelManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.parking.rant.EParkingRentApplyPromoteFragment;
import com.torvovo.etaggo.ui.parking.roadpay.RoadPayApplyStep1Fragment;
import com.torvovo.etaggo.ui.payment.PaymentHistoryFragment;
import com.torvovo.etaggo.ui.payment.PaymentOpenUrlFragment;
import com.torvovo.etaggo.ui.payment.PaymentPromoteActivity;
import com.torvovo.etaggo.ui.repair.RepairMainFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the tabs, the balance tile and the service cards, and as the item
 * listener for the rental dialog's list. Because of that, onClick and onItemClick have to tell
 * callers apart by view id or by list position.
 */
public class MaasMainFragment extends FragmentBase implements View.OnClickListener, BottomMaasRecyclerViewAdapter.OnItemClickListener{
    private TextView tab1TextView;
    private TextView  tab2TextView;
    private ConstraintLayout tabBarRoot;
    /**
     * Index of the selected tab, 0 or 1. It starts at 0, so the first tab counts as selected
     * before any tap, and tabViewAnimation uses it to find the tab it must grey out.
     */
    private int previousPos = 0;
    /**
     * Only one rental dialog is kept. vShowCarPlusDailog dismisses the old one before making a new
     * one, and onItemClick dismisses it through this field.
     */
    private MaasDialog maasDialog;
    private TextView m_CoinTv,m_CardPromoteTitleTv, m_CardPromoteContentTv,m_KlookNoteTv;
    private RecyclerView recyclerView;
    /**
     * These values line up with the enterMaasType numbers that case 22 of onActivityResult acts
     * on: 0 reopens the rental choice, 1 and 2 open the promote pages for services looked up by
     * name, and 3 reopens an event item.
     */
    private static final int TAG_ENTER_TYPE_RENTCAR = 0;
    private static final int TAG_ENTER_TYPE_THSRC   = 1;
    private static final int TAG_ENTER_TYPE_BUG     = 2;
	private static final int TAG_ENTER_TYPE_KLOOK_ZONE     = 3;
    /**
     * Shown only while the second tab is selected; the first tab hides it and shows the banner
     * list in its place.
     */
    private WebView TaskWebview;

    /**
     * Holds one generated wrapper per travel news item; updateBanner empties it and fills it again
     * on every call.
     */
    private LinearLayout BannerLayout;
	/**
	 * Holds the single mid-page ad view. It is shown when an ad loads and hidden when loading
	 * fails.
	 */
	private LinearLayout midAdviewll;
    /**
     * Pixels per dp. It stays 0 until onCreateView reads it, and updateBanner relies on it for the
     * banner height, so that call has to come after this one.
     */
    private float density = 0;
    /**
     * Created on the first code-999 reply and reused afterwards, so later replies with the same
     * code show this one dialog again rather than stacking new ones.
     */
    private InfoAlertDialog LogoutDialog = null;
    private KLookAdapter adapter;
    private AdManagerAdView adManagerAdView;

    /**
     * Shared by every banner wrapper. The wrapper's tag holds its index into the manager's news
     * list, and that list is read again at tap time.
     */
    private View.OnClickListener BannerClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            List<CmsTravelManager.TravelNews> _aTravelNews = CmsTravelManager.getInstance().getTravelNewsList();
            // The tag was set to the loop index in updateBanner. The lookup holds only while the
            // news list has not been replaced since the banners were last built, and a reply to
            // the news request calls updateBanner again.
            int iIndex = (int)v.getTag();
            // The item's type string picks the destination in vBannerType, and the link is used
            // only by the browser and in-app web-view types.
            vBannerType(_aTravelNews.get(iIndex).getType(),_aTravelNews.get(iIndex).getLink());
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carbon_reduction_adbn",_aTravelNews.get(iIndex).getTitle());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        // The inflated view is returned without being attached, as the container is passed only
        // for layout parameters.
        View view = inflater.inflate(R.layout.fragment_maas_main, container, false);
		AnalyticsUtil.getInstance(mContext).setLogScreenView("CarbonReduction");
        density = getResources().getDisplayMetrics().density ;
        // The four requests answer through getResponse, which fills the manager and refreshes the
        // related views. When the cache already holds data, the screen is drawn from it and
        // nothing is fetched.
        if(CmsTravelManager.getInstance().noData()){ //一開要是沒資料的話執行
            getCmsTravelService();
            getCmsTravelSetting();
			getCmsTravelEvent();
            getCmsTravelNews();
        }

        // vInit has to run before updateBanner and updateCarCoinUI, because both write into views
        // that vInit finds and stores in fields.
        vInit(view);
        // Requests the balance only for a logged-in user. The label is updated later, when the
        // reply reaches getResponse.
        updateCarCoin();
        // Draws banners from whatever news the cache holds now, which may be none on a first visit
        // until the news reply arrives.
        updateBanner();
        return view;
    }

	/**
	 * Finds and stores the views, wires the click listeners and sets up the event list, web view,
	 * tabs and ad. Texts come from the cache as it is at this moment, and updateData sets them
	 * again once the travel setting reply arrives.
	 */
	private void vInit(View mView)
    {
        m_CoinTv = mView.findViewById(R.id.maas_main_top_coin_point_tv);
        mView.findViewById(R.id.maas_main_top_coin_ll).setOnClickListener(this);
        mView.findViewById(R.id.maas_main_card_56_ll).setOnClickListener(this);
        mView.findViewById(R.id.maas_main_card_carplus_ll).setOnClickListener(this);
        mView.findViewById(R.id.maas_main_card_thsrc_ll).setOnClickListener(this);
        mView.findViewById(R.id.maas_main_card_bus_ll).setOnClickListener(this);
        m_CardPromoteTitleTv = mView.findViewById(R.id.maas_main_promote_title_tv);
        m_CardPromoteContentTv = mView.findViewById(R.id.maas_main_promote_content_tv);
        m_CardPromoteTitleTv.setText(CmsTravelManager.getInstance().getCardTitle());
        m_CardPromoteContentTv.setText(CmsTravelManager.getInstance().getCardContent());
        mView.findViewById(R.id.maas_main_card_promote_ll).setOnClickListener(this);
		m_KlookNoteTv = mView.findViewById(R.id.maas_main_klook_note_text_iv); //klook 文字
        m_KlookNoteTv.setText(CmsTravelManager.getInstance().getRewardText());

        //klook 活動 start
        recyclerView = mView.findViewById(R.id.maas_main_klook_rv);
        // A horizontal list, so the events scroll sideways within one row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
		// The adapter keeps a reference to the list the manager returns. updateDataList replaces
		// it when new events arrive.
		adapter = new KLookAdapter(CmsTravelManager.getInstance().getTravelEventList());
        recyclerView.setAdapter(adapter);

        //end

        tabBarRoot = mView.findViewById(R.id.maas_main_tab_bar);
        tab1TextView = mView.findViewById(R.id.sub_tab_bar_tab1);
        tab2TextView = mView.findViewById(R.id.sub_tab_bar_tab2);

        WebSettings webSettings = null;
        TaskWebview = (WebView) mView.findViewById(R.id.maas_main_task_web);
        // Overview mode together with a wide viewport makes the page fit the view's width.
        // JavaScript and script-opened windows are allowed for the loaded page.
        webSettings = TaskWebview.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Every navigation goes through this client. Returning true means the WebView never
        // follows a link on its own.
        TaskWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing this marker is handed to an external app with ACTION_VIEW.
                // Every other URL is loaded again inside the same WebView, which keeps navigation
                // in place.
                if(url.contains("uTagGOOB=1")){// 開啟外部瀏覽器
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }else{
                        view.loadUrl(url);
                }
                return true;
            }
        });

        // Both tab labels come from resources. Their selected look is handled in tabViewAnimation,
        // and the tab shown on start is decided by previousPos starting at 0.
        tab1TextView.setText(getString(R.string.maas_home_tab_1));
        tab2TextView.setText(getString(R.string.maas_home_tab_2));

        tab1TextView.setOnClickListener(this);
        tab2TextView.setOnClickListener(this);
        BannerLayout = mView.findViewById(R.id.maas_main_container_ll);
		midAdviewll = mView.findViewById(R.id.maas_main_ad_layout);  //中嵌banner ad
        // Needs midAdviewll, so it must come after that lookup.
        vInitAdView();
    }

    /**
     * Sets the promote card and reward text from the cache again after a travel setting reply. It
     * uses the same getters vInit used.
     */
    private void updateData(){
        m_CardPromoteTitleTv.setText(CmsTravelManager.getInstance().getCardTitle());
        m_CardPromoteContentTv.setText(CmsTravelManager.getInstance().getCardContent());
		m_KlookNoteTv.setText(CmsTravelManager.getInstance().getRewardText());
    }

    /**
     * Builds a fresh ad view each time it is called, on first setup and when the broadcast asks
     * for it, so only one ad is ever in the layout.
     */
    private void vInitAdView()
    {
		// Drops any earlier ad view before the new one is added.
		midAdviewll.removeAllViews();
        AdView adView = new AdView(mContext);
        // MEDIUM_RECTANGLE is the standard 300 by 250 dp ad size.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        // The ad unit id comes from remote configuration, and the click log below reuses it so
        // clicks can be told apart per unit.
        String strAdID = FireBaseConfigManager.getInstance().getM_MaasMidAdID();
        adView.setAdUnitId(strAdID);

        midAdviewll.addView(adView);
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdClicked() {
                // The event value is a fixed prefix followed by the ad unit id, for example unit
                // "u1" gives the prefix plus "u1".
                String strTitle = "3_GAM廣告_" + strAdID;
                AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext).setLogEvent("u_app_etc_ad2",strTitle);
                super.onAdClicked();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The container is shown only once an ad has actually loaded, and a failed load
                // hides it, so no empty box is left on screen.
                midAdviewll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

                super.onAdFailedToLoad(adError);
                midAdviewll.setVisibility(View.GONE);
            }
        }
        );
    }

    /**
     * Nothing is requested for a logged-out user, and the balance label then keeps its layout
     * text.
     */
    private void updateCarCoin(){
        if(LoginManager.getInstance().isUserLogin()){
            queryMemberCarCoinBalance(LoginManager.getInstance().getAuthToken());
        }
    }

    /**
     * Reads only the cached manager state and makes no request. The label changes only when an
     * account exists.
     */
    private void updateCarCoinUI(){
        CarCoinManager _CarCoinManager = CarCoinManager.getInstance();
        if(_CarCoinManager.isAccountExists()){
            m_CoinTv.setText(_CarCoinManager.getFormatCarCoinBalanceString());
        }
    }

    /**
     * Rebuilds the whole banner list from the cache: one clickable wrapper per news item, each
     * holding a 100 dp tall image with rounded corners. For example, a density of 3 gives 300
     * pixel tall images.
     */
    private void updateBanner(){

        List<CmsTravelManager.TravelNews> _aTravelNews = CmsTravelManager.getInstance().getTravelNewsList();
        BannerLayout.removeAllViews();
        // RoundedCorners takes a radius in pixels, so the rounding looks smaller on denser
        // screens. CenterCrop runs first so the corners are cut from the cropped image.
        RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(30));
        for(int i = 0 ; i < _aTravelNews.size() ; i++){
            LinearLayout mLayout = new LinearLayout(mContext);
            mLayout.setLayoutParams(new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            // The tag is the item's index, which BannerClickListener reads back to look up the
            // news item.
            mLayout.setTag(i);
            mLayout.setOnClickListener(BannerClickListener);
            ImageView imagebannerIV = new ImageView(mContext);
            LinearLayout.LayoutParams mLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(100*density));
            // The margins are raw pixels and are not scaled by density.
            mLParams.setMargins(0, 12, 0, 12);
            imagebannerIV.setLayoutParams(mLParams);
            imagebannerIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An IllegalArgumentException from Glide is logged and skipped. The wrapper is still
            // added without its image, and the loop goes on with the next item.
            try{
                Glide.with(requireContext())
                    .load(_aTravelNews.get(i).getImage())
                    .apply(requestOptions)
                    .into(imagebannerIV);
            }catch(IllegalArgumentException e){
                e.printStackTrace();
            }
            mLayout.addView(imagebannerIV);
            BannerLayout.addView(mLayout);
        }
    }

    @Override
    public void onClick(View v) {

        // The intent and bundle are built up front for the branches that launch
        // FragmentActivityBase. A branch whose condition fails adds nothing and launches nothing.
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        // The tabs swap the banner list and the web view. The first tab also rebuilds the banners
        // from the current cache.
        if(v.getId() == R.id.sub_tab_bar_tab1 ){
            tabViewAnimation(0,R.id.sub_tab_bar_tab1);
            BannerLayout.setVisibility(View.VISIBLE);
            TaskWebview.setVisibility(View.GONE);
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carbon_reduction_paging","1_熱門消息");
            updateBanner();
        }else if(v.getId() == R.id.sub_tab_bar_tab2){
            tabViewAnimation(1,R.id.sub_tab_bar_tab2);
            BannerLayout.setVisibility(View.GONE);
            TaskWebview.setVisibility(View.VISIBLE);
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carbon_reduction_paging","1_最新活動");
        }else if(v.getId() == R.id.maas_main_card_promote_ll){
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carbon_reduction_crcoindetail","回饋說明");
            String UrlString = CmsTravelManager.getInstance().getRewardContent();
            LogUtil.debug("AA URL:" + UrlString);
            bundle.putString("fragmentName", WebViewFragment.class.getName());
            bundle.putString("title", getString(R.string.maas_home_bonus_title));
            bundle.putString("url", UrlString);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(v.getId() == R.id.maas_main_card_56_ll){
            String AdContent = sAdContent(CmsTravelManager.getInstance().getTravelService("55688"));
            if (!AdContent.isEmpty()) {
                bundle.putString("fragmentName", MaasPromoteFragment.class.getName());
                bundle.putString("Title", getString(R.string.maas_home_promote_56_title));
                bundle.putString("TargetURL",AdContent);
                bundle.putInt("EnterType",TAG_ENTER_TYPE_RENTCAR);
                intent.putExtras(bundle);
                startActivityForResult(intent, 19);
                return;
            }
        }
        else{

            // The remaining views need a login. A logged-out tap goes to the login screen, and
            // case 22 of onActivityResult carries on to the tapped card.
            if(LoginManager.getInstance().isUserLogin()){
                if(v.getId() == R.id.maas_main_top_coin_ll){
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carbon_reduction_crcoin","減碳車幣");
                    // Three outcomes: an account with the promote flag opens the promote page with
                    // CoinEnter true, an account without the flag opens the main coin page, and no
                    // account opens the promote page with CoinEnter false.
                    if(CarCoinManager.getInstance().isAccountExists()){
                        if(LoginManager.getInstance().bIsShowCoinPromote()){
                            bundle.putBoolean("CoinEnter", true);
                            bundle.putString("fragmentName", CarCoinPromoteFragment.class.getName());
                        }
                        else{
                            bundle.putString("fragmentName", CarCoinMainFragment.class.getName());
                        }
                    }
                    else{
                        bundle.putBoolean("CoinEnter", false);
                        bundle.putString("fragmentName", CarCoinPromoteFragment.class.getName());
                    }
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_MAAS_HOME);
                    intent.putExtras(bundle);
                    // Request code 19 makes onActivityResult refresh the balance label and
                    // possibly open a coin page again.
                    startActivityForResult(intent, 19);
                }else if(v.getId() == R.id.maas_main_card_carplus_ll){
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carbon_reduction_travel_way","1_格上租車");
                    // Shows the two-item rental dialog, and the choice comes back through
                    // onItemClick.
                    vShowCarPlusDailog();
                }else if(v.getId() == R.id.maas_main_card_thsrc_ll){
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carbon_reduction_travel_way","1_高鐵聯票");
                    // The service is looked up by name. When the cache has no such service,
                    // sAdContent gives "" and the tap does nothing.
                    String AdContent = sAdContent(CmsTravelManager.getInstance().getTravelService("高鐵聯票"));
                    if (!AdContent.isEmpty()) {
                        bundle.putString("fragmentName", MaasPromoteFragment.class.getName());
                        bundle.putString("Title", getString(R.string.maas_home_promote_thsrc_title));
                        bundle.putString("TargetURL",AdContent);
                        // Here and in the next branch the EnterType is a literal, 3 or 4, and is
                        // not one of the TAG constants.
                        bundle.putInt("EnterType",3);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        return;
                    }
                }else if(v.getId() == R.id.maas_main_card_bus_ll){
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carbon_reduction_travel_way","1_機場接送");
                    String AdContent = sAdContent(CmsTravelManager.getInstance().getTravelService("機場接送"));
                    if(!AdContent.isEmpty()){
                        bundle.putString("fragmentName", MaasPromoteFragment.class.getName());
                        bundle.putString("Title", getString(R.string.maas_home_promote_airport_title));
                        bundle.putString("TargetURL",AdContent);
                        bundle.putInt("EnterType",4);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        return;
                    }
                }
            }else{
                // The login screen gets enterMaasType 1, 2 or 0 for the tapped card. The coin tile
                // sets none, so for it case 22 finds -1, unless the result says otherwise, and
                // only refreshes the balance.
                intent.setClass(mContext, FragmentActivityBase.class);
                bundle.putString("fragmentName", LoginFragment.class.getName());
                if(v.getId() == R.id.maas_main_card_thsrc_ll){
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carbon_reduction_travel_way","1_高鐵聯票");
                    bundle.putInt("enterMaasType", 1);
                }else if(v.getId() == R.id.maas_main_card_bus_ll){
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carbon_reduction_travel_way","1_機場接送");
                    bundle.putInt("enterMaasType",2);
                }else if(v.getId() == R.id.maas_main_card_carplus_ll){
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carbon_reduction_travel_way","1_租車");
                    bundle.putInt("enterMaasType",0);
                }
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_MAAS_HOME_FUNCTION);
                intent.putExtras(bundle);
                // The login result comes back under request code 22, where the returned
                // enterMaasType picks the next step.
                startActivityForResult(intent, 22);
            }
        }
    }

    /**
     * Builds the two-entry list fresh on every call. The first entry leads to a cached promote
     * page and the second to a confirmation before leaving the app.
     */
    private void vShowCarPlusDailog(){
        // Dismissing any earlier dialog before replacing the field keeps at most one of these on
        // screen.
        if(maasDialog != null)
            maasDialog.dismiss();
        List<BottomMaasRecyclerViewAdapter.ItemData> itemDataList = new ArrayList<BottomMaasRecyclerViewAdapter.ItemData>();

        itemDataList.add(new BottomMaasRecyclerViewAdapter.ItemData(1,
            getString(R.string.maas_home_dialog_title_carplus_shore_title),
            getString(R.string.maas_home_dialog_title_carplus_shore_content),
            R.drawable.icon_car_rent_share));
        itemDataList.add(new BottomMaasRecyclerViewAdapter.ItemData(1,
            getString(R.string.maas_home_dialog_title_insurance_title),
            getString(R.string.maas_home_dialog_title_insurance_content),
            R.drawable.icon_tmnewa_luckybo));
        // The adapter calls back into this fragment's onItemClick with the tapped position.
        maasDialog =  MaasDialog.newInstance(requireContext(),"", new BottomMaasRecyclerViewAdapter(mContext, itemDataList,MaasMainFragment.this));
        maasDialog.show();
	}

    /**
     * Called by the rental dialog's adapter, so maasDialog is set when this runs. Position 0 fills
     * AdContent and opens the promote page. Position 1 leaves AdContent empty and only shows the
     * leave alert.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        String AdContent = "";
        // The dialog is closed before the choice is acted on, so the promote page or alert does
        // not open on top of it.
        maasDialog.dismiss();
        switch (position){
            case 0:
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carbon_reduction_carplus","2_共享車");
                // Looks up cached service 1 by number. If it is missing, AdContent stays "" and
                // nothing opens.
                AdContent = sAdContent(CmsTravelManager.getInstance().getTravelService(1));
                bundle.putInt("EnterType",1);
                break;
            case 1:
                vShowLaaveAlert();
                break;
        }
        // Skipped for position 1 and for an unknown position, since AdContent is still "" in both
        // cases.
        if (!AdContent.isEmpty()) {
            bundle.putString("fragmentName", MaasPromoteFragment.class.getName());
            bundle.putString("Title", getString(R.string.maas_home_promote_carplus_title));
            bundle.putString("TargetURL",AdContent);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * The service's promote page, or "" while the CMS has not given that service, so the tap does
     * nothing.
     */
    private String sAdContent(CmsTravelManager.TravelService service){
        return service == null ? "" : service.getAdContent();
    }

    /**
     * Shows the given text in a dialog whose only button closes it.
     */
    private void vCallCarDialog(String PhoneNumberStr){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.AlertDialog);
        builder.setMessage(PhoneNumberStr);
        builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog Dialog = builder.create();
        Dialog.show();
    }

    /**
     * Sends a banner tap to a screen chosen by its type string. compareTo == 0 is used as an
     * equality test. Logged-in and logged-out users get separate chains, and most logged-out types
     * go to the login screen first with a request code that onActivityResult acts on.
     */
    private void vBannerType(String Type,String Url){
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        // Type "13" is checked before the login split, so it does nothing for every user.
        if(Type.compareTo("13") == 0)
            return;
        // May be null once the fragment is detached. Branches that only switch the main screen
        // then do nothing, while the branches that launch an activity still launch it.
        MainActivity activity = (MainActivity)getActivity();
            if(LoginManager.getInstance().isUserLogin()){
                // Opens the link in an external app. With a null link, the tap does nothing and
                // the method still returns.
                if(Type.compareTo("0") == 0){
                    if(Url != null){
                        Intent browser = new Intent(Intent.ACTION_VIEW);
                        browser.setData(Uri.parse(Url));
                        startActivity(browser);
                    }
                    return;
                }else if(Type.compareTo("7") == 0){
                    bundle.putString("fragmentName", WebViewFragment.class.getName());
                    bundle.putString("url", Url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    return;
                }else if(Type.compareTo("8") == 0){
                    if (activity != null) {
                        activity.showFragment(3);
                        return;
                    }
                }else if(Type.compareTo("11") == 0){
                    if(CarCoinManager.getInstance().isAccountExists()){
                        if(LoginManager.getInstance().bIsShowCoinPromote()){
                            bundle.putBoolean("CoinEnter", true);
                            bundle.putString("fragmentName", CarCoinPromoteFragment.class.getName());
                        }
                        else{
                            bundle.putString("fragmentName", CarCoinMainFragment.class.getName());
                        }
                    }
                    else{
                        bundle.putBoolean("CoinEnter", false);
                        bundle.putString("fragmentName", CarCoinPromoteFragment.class.getName());
                    }
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_MAAS_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 19);
                    return;
                }else if(Type.compareTo("12") == 0){
                    String AdContent = sAdContent(CmsTravelManager.getInstance().getTravelService(1));
                    bundle.putInt("EnterType",1);
                    if (!AdContent.isEmpty()) {
                        bundle.putString("fragmentName", MaasPromoteFragment.class.getName());
                        bundle.putString("Title", getString(R.string.maas_home_promote_carplus_title));
                        bundle.putString("TargetURL",AdContent);
                        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_MAAS_HOME);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 19);
                        return;
                    }
                }else if(Type.compareTo("14") == 0){
                    if (activity != null) {
                        activity.showFragment(0);
                    }
                    bundle.putString("fragmentName", EParkingMenuFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_MAAS_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 19);
                    return;
                }else if(Type.compareTo("15") == 0){
                    if (activity != null) {
                        activity.showFragment(0);
                    }
                    bundle.putString("fragmentName", RoadPayApplyStep1Fragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_MAAS_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 19);
                    return;
                }else if(Type.compareTo("16") == 0){

                    // Same coin page choice as type "11".
                    if(CarCoinManager.getInstance().isAccountExists()){
                        if(LoginManager.getInstance().bIsShowCoinPromote()){
                            bundle.putBoolean("CoinEnter", true);
                            bundle.putString("fragmentName", CarCoinPromoteFragment.class.getName());
                        }
                        else{
                            bundle.putString("fragmentName", CarCoinMainFragment.class.getName());
                        }
                    }
                    else{
                        bundle.putBoolean("CoinEnter", false);
                        bundle.putString("fragmentName", CarCoinPromoteFragment.class.getName());
                    }
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_MAAS_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 19);
                    return;
                }else if(Type.compareTo("17") == 0){
                    bundle.putString("fragmentName", CarCoinSnRedeemFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_MAAS_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 19);
                    return;
                }else if(Type.compareTo("19") == 0){
                    if (activity != null) {
                        activity.showFragment(4);
                        activity.vUpDateConfig(Type);

                        return;
                    }
                }else if(Type.compareTo("20") == 0){
                    if (activity != null) {
                        activity.showFragment(0);
                    }
                    bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                    return;
                }else if(Type.compareTo("21") == 0){
                    if (activity != null) {
                        activity.showFragment(0);
                    }
                    Intent mintent = new Intent();
                    mintent.setClass(mContext, PaymentPromoteActivity.class);
                    Bundle mbundle = new Bundle();
                    mbundle.putString("fragmentName", PaymentHistoryFragment.class.getName());
                    mbundle.putInt("enterPoint", 2040);
                    // bIsHome is false here and true in the logged-out branch; otherwise the two
                    // branches are the same.
                    mbundle.putBoolean("bIsHome", false);
                    mintent.putExtras(mbundle);
                    startActivityForResult(mintent, 2040);
                    return;
                }else if(Type.compareTo("22") == 0){
                    if (activity != null) {
                        activity.showFragment(2);
                        return;
                    }
                }else if(Type.compareTo("23") == 0){//23為租約活動入口
                    if (activity != null) {
                        activity.showFragment(0);
                    }
                    bundle.putString("fragmentName", EParkingRentApplyPromoteFragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                    return;
                }else if(Type.compareTo("25") == 0){
                    if (activity != null) {
                        activity.showFragment(0);
                    }
                    bundle.putString("fragmentName", RepairMainFragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                    return;
                }else{
                    bundle.putString("fragmentName", UpdateFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_MAAS_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 19);
                    return;
                }

            }else{
                // The default target for the logged-out branch. Branches that go somewhere else,
                // such as "7", "20" and "25", overwrite it.
                bundle.putString("fragmentName", LoginFragment.class.getName());

                // Types "0", "7", "8", "19", "20" and "25" behave the same as for a logged-in user
                // and need no login.
                if(Type.compareTo("0") == 0){
                    if(Url != null){
                        Intent browser = new Intent(Intent.ACTION_VIEW);
                        browser.setData(Uri.parse(Url));
                        startActivity(browser);
                    }
                    return;
                }else if(Type.compareTo("7") == 0){
                    bundle.putString("fragmentName", WebViewFragment.class.getName());
                    bundle.putString("url", Url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    return;
                }else if(Type.compareTo("8") == 0){
                    if (activity != null) {
                        activity.showFragment(3);
                        return;
                    }
                }else if(Type.compareTo("11") == 0){
                    bundle.putInt("enterPoint", Integer.parseInt("11"));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 19);
                    return;
                }else if(Type.compareTo("12") == 0){
                    // TAG_ENTER_TYPE_RENTCAR (0) makes onActivityResult open the car-rental choice
                    // after login.
                    bundle.putInt("enterMaasType",TAG_ENTER_TYPE_RENTCAR);
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_MAAS_HOME_FUNCTION);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 22);
                    return;
                }else if(Type.compareTo("14") == 0){
                    if (activity != null) {
                        activity.showFragment(0);
                        return;
                    }
                }
                else if(Type.compareTo("14") == 0){
                    if (activity != null) {
                        activity.showFragment(0);
                    }
                    bundle.putString("fragmentName", EParkingMenuFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_MAAS_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 19);
                    return;
                }else if(Type.compareTo("15") == 0){
                    bundle.putInt("enterPoint", Integer.parseInt("23"));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 23);
                    return;
                }else if(Type.compareTo("16") == 0){
                    bundle.putInt("enterPoint", Integer.parseInt("22"));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 22);
                    return;
                }else if(Type.compareTo("17") == 0){
                    bundle.putInt("enterPoint", Integer.parseInt("22"));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 22);
                    return;
                }else if(Type.compareTo("19") == 0){
                    if (activity != null) {
                        activity.showFragment(4);
                        activity.vUpDateConfig(Type);

                        return;
                    }
                }else if(Type.compareTo("20") == 0){
                    if (activity != null) {
                        activity.showFragment(0);
                    }
                    bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                    return;
                }else if(Type.compareTo("21") == 0){
                    if (activity != null) {
                        activity.showFragment(0);
                    }
                    Intent mintent = new Intent();
                    mintent.setClass(mContext, PaymentPromoteActivity.class);
                    Bundle mbundle = new Bundle();
                    mbundle.putString("fragmentName", PaymentHistoryFragment.class.getName());
                    mbundle.putInt("enterPoint", 2040);
                    // For logged-out users the payment history page is opened with bIsHome true.
                    mbundle.putBoolean("bIsHome", true);
                    mintent.putExtras(mbundle);
                    startActivityForResult(mintent, 2040);
                    return;
                }else if(Type.compareTo("22") == 0){
                    if (activity != null) {
                        activity.showFragment(2);
                    }
                }else if(Type.compareTo("23") == 0){
                    bundle.putInt("enterPoint", Integer.parseInt("23"));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2048);
                    return;
                }else if(Type.compareTo("25") == 0){
                    if (activity != null) {
                        activity.showFragment(0);
                    }
                    bundle.putString("fragmentName", RepairMainFragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                    return;
                }

                else{
                    bundle.putString("fragmentName", UpdateFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_MAAS_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 19);
                    return;
                }

            }

    }
    /**
     * Moves the underline to the tapped tab and swaps the text colours. pos is 0 or 1, and iViewId
     * is that tab's view id.
     */
    private void tabViewAnimation(int pos,int iViewId){

        int selected   = getResources().getColor(R.color.Text_Black);
        int unselected = getResources().getColor(R.color.Text_Black_60);
        // Tapping the tab that is already selected changes nothing. The colour lookups above still
        // run before this check.
        if(previousPos==pos){
            return;
        }
        // With two tabs, any previousPos other than 0 means tab 2 was selected, so that is the one
        // greyed out.
        if(previousPos!=0){
            tab2TextView.setTextSize(16);
            tab2TextView.setTextColor(unselected);
        }else{
            tab1TextView.setTextSize(16);
            tab1TextView.setTextColor(unselected);
        }
        // The indicator's start and end are tied to the target tab's edges, so it takes that tab's
        // width. Cloning first keeps every other constraint in the bar as it is.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(tabBarRoot);
        constraintSet.connect(R.id.sub_tab_bar_indicator, ConstraintSet.START, iViewId, ConstraintSet.START);
        constraintSet.connect(R.id.sub_tab_bar_indicator, ConstraintSet.END,iViewId , ConstraintSet.END);

        // beginDelayedTransition must be called before applyTo, so that the constraint change
        // animates over 100 ms and does not jump.
        Transition transition = new ChangeBounds();
        transition.setDuration(100);
        TransitionManager.beginDelayedTransition(tabBarRoot, transition);
        constraintSet.applyTo(tabBarRoot);

        // For example, going from tab 1 to tab 2 greys tab 1 above, moves the indicator, makes tab
        // 2 black here and stores 1.
        switch(pos){
            case 0:
                tab1TextView.setTextSize(16);
                tab1TextView.setTextColor(selected);
                break;
            case 1:
                tab2TextView.setTextSize(16);
                tab2TextView.setTextColor(selected);
                break;
            default:
                break;
        }
        previousPos = pos;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("AA MaasMain requestCode:" + requestCode + "|resultCode:" + resultCode);
        // The token-expired alert stops all other handling, including the balance refresh.
        if(resultCode==FragmentActivityBase.TOKEN_EXPIRE) {
            InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire,null,R.string.btn_confirm).show();
            return;
        }else if(resultCode == Activity.RESULT_OK || requestCode == 19){
            updateCarCoinUI();;
        }
        final MainActivity activity = (MainActivity)getActivity();
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        // Codes with no case here, such as 2040, get only the refresh above.
        switch (requestCode) {

            case 19:
                if(resultCode==FragmentActivityBase.MAAS_COIN_MAIN) { //註冊完成
                    // Same promote-flag choice as the balance tile, except that an account is
                    // taken as present and CoinEnter false is never set.
                    if(LoginManager.getInstance().bIsShowCoinPromote()) {
                        bundle.putBoolean("CoinEnter", true);
                        bundle.putString("fragmentName", CarCoinPromoteFragment.class.getName());
                    }
                    else{
                        bundle.putString("fragmentName", CarCoinMainFragment.class.getName());
                    }
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_MAAS_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 19);
                    return;
                }else if(resultCode==FragmentActivityBase.REDEEM_SN_TO_COIN_SUCCESS || resultCode==FragmentActivityBase.REDEEM_COIN_TO_ETC_SUCCESS){
                    bundle.putString("fragmentName", CarCoinMainFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_MAAS_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 19);
                    return;
                }
                // Result code 16 switches the main screen to index 3 when the activity is still
                // attached.
                if(resultCode==16) {
                    if (activity != null) {
                        activity.showFragment(3);
                    }
                }
                break;
            case 22:
                int iEnterMaasType = -1;


                // Without data, the type stays -1 and falls to the else branch.
                if(data != null){
                    iEnterMaasType = data.getIntExtra("enterMaasType",-1);
                }
                 // The types match what onClick, vBannerType and onKLookItemClicked put in the
                 // login bundle. Whether they come back depends on the returned Intent.
                 if(iEnterMaasType == 0){ //rentcar
                    vShowCarPlusDailog();
                }else if(iEnterMaasType == 1){
                    String AdContent = sAdContent(CmsTravelManager.getInstance().getTravelService("高鐵聯票"));
                    if (!AdContent.isEmpty()) {
                        bundle.putString("fragmentName", MaasPromoteFragment.class.getName());
                        bundle.putString("Title", getString(R.string.maas_home_promote_thsrc_title));
                        bundle.putString("TargetURL",AdContent);
                        bundle.putInt("EnterType",3);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        return;
                    }
                }
                else if(iEnterMaasType == 2){
                    String AdContent = sAdContent(CmsTravelManager.getInstance().getTravelService("機場接送"));
                    if (!AdContent.isEmpty()) {
                         bundle.putString("fragmentName", MaasPromoteFragment.class.getName());
                         bundle.putString("Title", getString(R.string.maas_home_promote_airport_title));
                         bundle.putString("TargetURL",AdContent);
                         bundle.putInt("EnterType",4);
                         intent.putExtras(bundle);
                         startActivity(intent);
                         return;
                    }
                }else if(iEnterMaasType == 3){
                    // data is not null here, since the type can only be 3 when it was read from
                    // data. A missing position gives -1, and onKLookItemClicked ignores that.
                    int iKlookPosition = data.getIntExtra("enterMaasKlookPosition",-1);
                    onKLookItemClicked(iKlookPosition);
                }else{
                    updateCarCoinUI();
                }
                break;
            case 23: //停車
                // Only a login or registration success leads to the road-pay page, and any other
                // result ends here.
                if(resultCode==FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS){
                    if (activity != null) {
                        activity.showFragment(0);
                    }
                    bundle.putString("fragmentName", RoadPayApplyStep1Fragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_MAAS_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 19);
                    return;
                }
                break;

            case 2048: //租約
                // Only a login or registration success leads to the rent promotion page.
                if(resultCode==FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS){
                    if (activity != null) {
                        activity.showFragment(0);
                    }
                    bundle.putString("fragmentName", EParkingRentApplyPromoteFragment.class.getName());
                    bundle.putInt("enterPoint", 2040);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2040);
                    return;
                }
                break;

        }
    }

    @Override
    public void getResponse(int code, int apiID, JSONObject jsonObj) {

        if (code == 999){
            // Built once; dismissing it switches the main screen back to index 0 whenever the
            // activity is attached.
            if(LogoutDialog == null){
                LogoutDialog = InfoAlertDialog.newInstance(mContext, -1, R.string.alert_token_expire,null,R.string.btn_confirm);
                LogoutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        MainActivity activity = (MainActivity)getActivity();
                        if (activity != null) {
                            activity.showFragment(0);
                        }
                    }
                });
            }

            // Avoids a second show() call while the dialog is still open, for example when several
            // replies fail together.
            if(! LogoutDialog.isShowing()){
                LogoutDialog.show();
            }
        }
        else if(code == 200) {

            // A null body with code 200 is ignored.
            if(jsonObj!=null) {

                    try {
                    switch(apiID) {
                        case AppDefine.API_GET_MEMBER_CAR_COIN_BALANCE: // car coin balance
                            String code1=jsonObj.getString("Code") ;
                            // Only when Code is "0000" is the manager set up again from Data. The
                            // label is refreshed either way, from whatever the manager holds.
                            if(code1.equals("0000")){
                                JSONObject accountData = jsonObj.getJSONObject("Data");
                                CarCoinManager.getInstance().init(accountData);
                            }

                            updateCarCoinUI();
                            return;

                        case AppDefine.API_CMS_GET_TRAVEL_NEWS: // travel news
                            // Replies without "items" are ignored and the cache keeps its old
                            // data. Each of the CMS cases below follows this rule.
                            if(jsonObj.has("items")){
                                JSONArray aTravelNews = jsonObj.getJSONArray("items");
                                CmsTravelManager.getInstance().setTravelNewsList(aTravelNews);
                                // Rebuilds the banners so the new list and the indexes in their
                                // tags agree.
                                updateBanner();
                            }
                            break;

                        case AppDefine.API_CMS_GET_TRAVEL_SETTING: // travel setting
                            if(jsonObj.has("items")) {
                                JSONArray aaTravelSetting = jsonObj.getJSONArray("items");
                                CmsTravelManager.getInstance().setTravelSetting(aaTravelSetting);
                                // Setting replies only change texts, so updateData is enough.
                                updateData();
                            }
                            break;

                        case AppDefine.API_CMS_GET_TRAVEL_SERVICE: // travel service
                            if(jsonObj.has("items")) {
                                JSONArray aTravelService = jsonObj.getJSONArray("items");
                                // Services are read only when a card is tapped, so nothing is
                                // redrawn here.
                                CmsTravelManager.getInstance().setTravelServiceList(aTravelService);
                            }
                            break;

						case AppDefine.API_CMS_GET_TRAVEL_EVENT: // travel event
                            if(jsonObj.has("items")) {
                                JSONArray aTravelEvent = jsonObj.getJSONArray("items");
                                CmsTravelManager.getInstance().setTravelEventList(aTravelEvent);
                                // The adapter gets the manager's list through its getter, so it
                                // stays in step with onKLookItemClicked, which reads the same
                                // getter.
                                adapter.updateDataList(CmsTravelManager.getInstance().getTravelEventList());
                            }
                            break;
                    }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e){
                        e.printStackTrace();
                    }

                    return;


            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers the receiver on each resume, and onPause removes it, so broadcasts are handled
        // only while the fragment is in the foreground.
        setup();
    }
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver( mMessageReceiver);
    }
    private void setup(){
        // The receiver listens on the app-local "custom-listener" action.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, new IntentFilter("custom-listener"));
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.debug("AA Maas onReceive");
            if(intent == null) return;
            // Only iUpdateADPage equal to 2 rebuilds the ad. Missing extras give -1 and are
            // ignored.
            int Type = intent.getIntExtra("iUpdateADPage",-1);
            if(Type == 2)
            {
                vInitAdView();
            }

        }
    };

	/**
	 * Asks before leaving the app for cached service 2's target URL.
	 */
	private void vShowLaaveAlert()
    {
        GreenAlertDialog CheckDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.maas_home_alert_leave_title,
            -1, R.string.btn_cancel,R.string.btn_confirm);
        CheckDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button leaves the app, once the CMS has given the second rental
                // service. Both buttons close the dialog.
                if (v.getId() == R.id.dialog_cus_confirm && CmsTravelManager.getInstance().getTravelService(2) != null)
                {
                    Uri uri = Uri.parse(CmsTravelManager.getInstance().getTravelService(2).getTargetUrl());
                    Intent intent= new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK starts the external app in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      intent.setAction(Intent.ACTION_VIEW);
                      startActivity(intent);
                  }
                CheckDialog.dismiss();
            }
        });
        CheckDialog.show();
    }

    /**
     * Adapter for the horizontal event row. It shows image, title and text for each cached event,
     * and a tap goes to onKLookItemClicked with the item's position.
     */
    private class KLookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private List<CmsTravelManager.TravelEvent> travelEventList;

        public KLookAdapter(List<CmsTravelManager.TravelEvent> TravelEventList) {
			travelEventList = TravelEventList;
		}
		/**
		 * Swaps in a new list and redraws all items. Bindings are refreshed too, so their click
		 * positions match the new list.
		 */
		public void updateDataList(List<CmsTravelManager.TravelEvent> travelEventList){
			this.travelEventList = travelEventList;
			notifyDataSetChanged();
		}

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_klook, parent, false);

			return new KLookItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            KLookItemHolder mKLookItemHolder = (KLookItemHolder)holder;
            mKLookItemHolder.onBind(position);
        }

        @Override
        public int getItemCount() {
			// Counts the list the adapter holds, which must not be null.
			return  travelEventList.size();
        }

        class KLookItemHolder extends RecyclerView.ViewHolder {

            private View rootView;
            private ImageView ImageView;
            private TextView titleTextView;
			private TextView contentTextView;

            public KLookItemHolder(@NonNull View itemView) {
                super(itemView);
                rootView = itemView;
                ImageView = itemView.findViewById(R.id.item_klook_img);
                titleTextView = itemView.findViewById(R.id.item_klook_title_tv);
				contentTextView = itemView.findViewById(R.id.item_klook_content_tv);
            }

            /**
             * The guard skips positions past the current list. A null event leaves image and text
             * unset, but the click listener is still attached.
             */
            public void onBind(int position) {
                if (position >= travelEventList.size())
                    return;
                CmsTravelManager.TravelEvent _TravelEvent = travelEventList.get(position);

				// Smaller corner radius than the banners, also in pixels.
				RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(24));
                if (_TravelEvent != null) {

                    Glide.with(requireContext())
						.load(_TravelEvent.getImage()) // getImage 投影片url
                        .apply(requestOptions)
                        .into(ImageView);
                    titleTextView.setText(_TravelEvent.getTitle());
					contentTextView.setText(_TravelEvent.getContent());

					//字太多調整
					TextViewCompat.setAutoSizeTextTypeWithDefaults(titleTextView,
						TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
						// Uniform auto-size shrinks text to fit the view: the title goes from 14
						// down to 8 dp in 1 dp steps, and the content below from 16 down to 8 dp.
						TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                   			titleTextView,8,14,1,TypedValue.COMPLEX_UNIT_DIP);

					TextViewCompat.setAutoSizeTextTypeWithDefaults(contentTextView,
							TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
							TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
				   			contentTextView,8,16,1,TypedValue.COMPLEX_UNIT_DIP);

                }
                // The position is captured at bind time and is still correct after updateDataList,
                // because notifyDataSetChanged binds every item again.
                rootView.setOnClickListener((view) -> {

					onKLookItemClicked(position);
                });
            }

        }
    }

	/**
	 * Opens an event's promote page for a logged-in user. A logged-out user goes to the login
	 * screen with the index, and case 22 of onActivityResult calls this method again with it after
	 * login.
	 */
	private void onKLookItemClicked(int iIndex){
		Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

		List<CmsTravelManager.TravelEvent> travelEventList = CmsTravelManager.getInstance().getTravelEventList();

        if(LoginManager.getInstance().isUserLogin()){
			// -1 stands for a missing index from a login result, and indexes past the end are
			// rejected too. Both return without doing anything.
			if(iIndex >= travelEventList.size() || iIndex == -1)
                return;
			AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_carbon_reduction_klook", travelEventList.get(iIndex).getTitle());
			// The member code is joined with "&", so it becomes an extra query parameter only when
			// the link already has one. For example, a link ending in "?id=5" and code "AB" gives
			// "?id=5&aff_ext=AB".
			String AffExt = travelEventList.get(iIndex).getLink() + "&aff_ext=" + LoginManager.getInstance().getMgmCode();
			// The same cached promote page is used for every event. When it is empty, the tap does
			// nothing, and only the event's own link differs between items.
			String AdContent = CmsTravelManager.getInstance().getKlookAdCount();
			if (!AdContent.isEmpty()) {
				bundle.putString("fragmentName", MaasPromoteFragment.class.getName());
				bundle.putString("Title", getString(R.string.maas_home_promote_klookzone_title));
				bundle.putString("TargetURL", AdContent);
				bundle.putString("URL", AffExt);
				bundle.putInt("EnterType", 5);
				intent.putExtras(bundle);
				startActivity(intent);
				return;
			}
        }else{
			intent.setClass(mContext, FragmentActivityBase.class);
            bundle.putString("fragmentName", LoginFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_MAAS_HOME_FUNCTION);
			// Type 3 with this position lets case 22 of onActivityResult reopen the same event
			// after login.
			bundle.putInt("enterMaasType", 3);
			bundle.putInt("enterMaasKlookPosition", iIndex); //klook
            intent.putExtras(bundle);
            startActivityForResult(intent, 22);
        }
    }

}
