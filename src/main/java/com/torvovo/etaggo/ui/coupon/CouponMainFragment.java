/*
 * Shows a screen of stores with coupon offers: a banner strip of ads, a row of store-type filter
 * chips, a city picker, a debounced name search and a paged store list that loads more when the
 * outer scroll view reaches its bottom. Queries go out through request methods inherited from the
 * base fragment, and every answer comes back through getResponse, which stores the data in
 * CouponStoreManager and rebuilds the matching views. The city, name and tag filters, the paging
 * cursor and the selected row are fields shared by the query, response and click paths. Actions
 * that need an account first pass through login and ID screens, and onActivityResult resumes the
 * interrupted action by request code (16 for store coupons, 62 for my tickets, 63 for app-link
 * login). On each resume the fragment also handles a pending app-link store jump and a pending
 * push type, and it listens for local broadcasts only while resumed.
 */
package com.torvovo.etaggo.ui.coupon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Tool.DeviceTool;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.AutoLoadingScrollView;
import com.torvovo.etaggo.ui.common.CityPickerDialog;
import com.torvovo.etaggo.ui.data.AccessStoreData;
import com.torvovo.etaggo.ui.home.WebViewFragment;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.CouponStoreManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.settings.IdSettingFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.Utility;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponMainFragment  extends FragmentBase implements View.OnClickListener , CouponAdapter.OnListItemClickListener, TextWatcher{

  /**
   * Created anew by vShowCityPickerDialog and read when its confirm button reaches onClick, so it
   * is non-null whenever a dialog button click arrives.
   */
  private CityPickerDialog cityPickerDialog = null;
  private TextView m_FilterCityTv;
  private ImageView m_searchCloseIv;
  /**
   * Replaced by a new adapter in vLoadingUI and vUpdateData rather than being notified of changes.
   */
  private CouponAdapter ListAdapter;

  /**
   * Row positions reported by the list adapter index into this list, so it must be the same list
   * the current adapter was built with.
   */
  private List<AccessStoreData>accessStoreDataList;
  /**
   * Filled only by the ad response, sorted by sequence, and read by AdAdapter for both count and
   * binding.
   */
  private List<CouponAdData>couponAdDataList = null;
  private RecyclerView m_AdRv;
  private RecyclerView m_recyclerView;
  private TextView m_RvEmptyTv;
  private LinearLayout m_Filterll;
  private LinearLayout m_Emptyll;
  private EditText m_searchEt;
  private AutoLoadingScrollView m_MainSv;
  private HorizontalScrollView m_filterSv;
  /**
   * handler and runnable form the search debounce: each edit cancels the pending runnable and
   * posts a new one.
   */
  private Handler handler;
  private Runnable runnable;

  /**
   * A null city, null name and empty tagList together mean an unfiltered query (bAll true).
   */
  private String mCityFilter = null;
  private String mNameFilter = null;
  private List<Integer> tagList = null;
  /**
   * Position of the store row whose coupon claim is pending across a login or ID screen; -1 means
   * none.
   */
  private int m_iSelect = -1;

  /**
   * endCursor from the last page that reported a next page; passed as the after argument when
   * loading more.
   */
  private String mAfter = null;
  private boolean m_bNextPage = false;
  private boolean bIsRefresh = false;
  private AdAdapter adAdapter;
  /**
   * Debounce wait in milliseconds between the last keystroke and the name query.
   */
  private static final long DELAY = 500;
  /**
   * Store number taken from the app-link preference; kept here so the store can still be opened
   * after a login round trip, and emptied once opened.
   */
  private String mLinkStoreNo ="";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // vinit must run before vSendQuery because it creates the lists that the responses fill.
    View root = inflater.inflate(R.layout.fragment_coupon_main2, container, false);

    //Log Event
    AnalyticsUtil.getInstance(mContext).setLogScreenView("storepromotion");

    vinit(root);
    vSendQuery();
    return root;
  }

  private void vinit(View _root) {

    View myticket = _root.findViewById(R.id.coupon_main_title_myticket_ll);
    myticket.setOnClickListener(this);

    m_filterSv = _root.findViewById(R.id.coupon_main_filter_tag_sv);
    m_Filterll = _root.findViewById(R.id.coupon_main_filter_tag_container_ll);
    m_RvEmptyTv = _root.findViewById(R.id.coupon_main_list_end_tv);

    m_MainSv  = _root.findViewById(R.id.coupon_main_sv);
    // Fires on every scroll change of the outer scroll view and asks for the next page when the
    // bottom is reached.
    m_MainSv.getViewTreeObserver()
            .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
              @Override
              public void onScrollChanged() {

                View view = m_MainSv.getChildAt(m_MainSv.getChildCount() - 1);
                // diff is the distance from the visible bottom to the last child's bottom; for
                // example a child bottom of 2000, a view height of 800 and scrollY 1200 give 0,
                // meaning the end of the content is showing.
                int diff = (view.getBottom() - (m_MainSv.getHeight() + m_MainSv
                                .getScrollY()));
                if (diff == 0) {
                  bIsRefresh = true;
                  // vLoadMoreQuery itself returns when there is no next page or cursor, so
                  // repeated bottom hits past the last page do nothing.
                  vLoadMoreQuery();
                }else {
                  bIsRefresh = false;
                }
              }
            });

    m_AdRv = _root.findViewById(R.id.coupon_main_ad_rv);
    LinearLayoutManager Layoutmanager   = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
    adAdapter = new AdAdapter();
    m_AdRv.setLayoutManager(Layoutmanager);
    m_AdRv.setAdapter(adAdapter);

    m_Emptyll = _root.findViewById(R.id.coupon_main_empty_ll);
    m_recyclerView = _root.findViewById(R.id.coupon_main_list_rv);
    // Starts with a null list; real data is bound later by vLoadingUI or vUpdateData.
    ListAdapter = new CouponAdapter(this.requireContext() , -1,null,this);
    LinearLayoutManager manager = new LinearLayoutManager(mContext);
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    m_recyclerView.setLayoutManager(manager);
    m_recyclerView.setAdapter(ListAdapter);
    // The list lays out at full height inside the outer scroll view, so scrolling, and the bottom
    // detection above, happen on m_MainSv.
    m_recyclerView.setNestedScrollingEnabled(false);

    m_FilterCityTv = _root.findViewById(R.id.coupon_main_filter_city_tv);
    m_FilterCityTv.setOnClickListener(this);


    m_searchCloseIv = _root.findViewById(R.id.coupon_main_search_close);
    m_searchCloseIv.setOnClickListener(this);

    m_searchEt = _root.findViewById(R.id.coupon_main_search_editText);
    Utility.setNoSpecialCharsFilter(m_searchEt,50);
    m_searchEt.addTextChangedListener(this);

    // The search key only clears focus and hides the keyboard; the query itself is started by the
    // debounce in afterTextChanged.
    m_searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener(){
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
          m_searchEt.clearFocus();
          closeKeyborad(v);
          // Returning true consumes the search action; any other action falls through to the
          // default handling.
          return true;
        }
        return false;
      }
    });

    // Created with the no-argument constructor, so it posts to the looper of the thread running
    // vinit, the main thread here.
    handler = new Handler();
    accessStoreDataList = new ArrayList<>();
    couponAdDataList = new ArrayList<>();
    tagList = new ArrayList<>();
  }

  private void closeKeyborad(View _v){
    if(_v != null){
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
      // A flag of 0 hides the keyboard whatever way it was opened.
      imm.hideSoftInputFromWindow(_v.getWindowToken(),0);    //强制隐藏键盘
    }

  }

  /**
   * Full reload: clears the cursor and CouponStoreManager, then requests ads, store types and the
   * first page of stores with the current filters.
   */
  private void vSendQuery(){

    mAfter = null;
    CouponStoreManager.getInstance().clear();

    // 取得廣告
    getCmsStoreAd();

    // 取得Type
    getStoreType();

    // 取得店家清單
    String nowTime = DeviceTool.GetNowTime();
    LogUtil.debug("AA Date:"+nowTime);

    // bAll is passed as true here even when filters are set, unlike vResetQuery which derives it
    // from the filters.
    queryAccessStoreByCoupon(true,null,nowTime,mCityFilter,mNameFilter,tagList);
  }

  /**
   * Restarts the store list from its first page after a filter change; m_bNextPage is cleared so a
   * scroll to the bottom cannot request a page from the old filter while the new one loads.
   */
  private void vResetQuery(){
    mAfter = null;
    m_bNextPage = false;

    vLoadingUI();

    CouponStoreManager.getInstance().vClearAccessStoreDataList();
    // 取得店家清單
    String nowTime = DeviceTool.GetNowTime();

    // bAll is true only with no city, no name and no tags; for example picking a city alone makes
    // it false.
    boolean bAll = ( mCityFilter ==null && mNameFilter == null && tagList.size()<=0)? true : false;

    LogUtil.debug("AA City:"+ mCityFilter +"|Name:"+ mNameFilter);
    queryAccessStoreByCoupon(bAll,null,nowTime,mCityFilter,mNameFilter,tagList);
  }

  private void vLoadMoreQuery(){

    // Needs both a reported next page and a cursor; either missing means the last page is already
    // shown.
    if(m_bNextPage ==false || mAfter == null) return;

    String nowTime = DeviceTool.GetNowTime();
    boolean bAll = ( mCityFilter ==null && mNameFilter == null && tagList.size()<=0)? true : false;
    LogUtil.debug("AA mAfter:"+  mAfter);
    queryAccessStoreByCoupon(bAll,mAfter,nowTime,mCityFilter,mNameFilter,tagList);

  }

  private void vUpdateBanner(){

    // The banner strip is made visible only when ads exist and is never hidden again here.
    if(couponAdDataList.size() == 0)return;
    m_AdRv.setVisibility(View.VISIBLE);
    adAdapter.notifyDataSetChanged();
  }

  /**
   * Rebuilds every filter chip from the store types held by CouponStoreManager, keeping the look
   * of chips whose type is already in tagList.
   */
  private void vUpdateFilterUI(){

    List<CouponStoreManager.StoreTypeData> typeDataList = CouponStoreManager.getInstance().getStoreTypeDataList();
    LayoutInflater layoutInflater = LayoutInflater.from(mContext);
    m_Filterll.removeAllViews();
    m_filterSv.setVisibility((typeDataList.size()>0)? View.VISIBLE : View.GONE);

    for (int i = 0; i < typeDataList.size(); i++) {

      final View filterItem = layoutInflater.inflate(R.layout.item_repair_filter, m_Filterll, false);
      TextView removed_m_albums;
      removed_m_albums = filterItem.findViewById(R.id.item_repair_filter_tv);
      removed_m_albums.setText(typeDataList.get(i).sTypeDesc);
      // The tag holds the store type read back by mFilterClickListener; the id is the chip's index
      // in this row.
      filterItem.setTag(typeDataList.get(i).iStoreType);
      filterItem.setId(i);
      filterItem.setOnClickListener(mFilterClickListener);
      // vFilterUI toggles, so a freshly inflated chip is flipped once into the selected look when
      // its type is already chosen.
      if (tagList.contains(typeDataList.get(i).iStoreType)) vFilterUI(filterItem);
      m_Filterll.addView(filterItem);
    }
  }

  /**
   * Rebinds the list to a fresh adapter while a new query is in flight.
   */
  private void vLoadingUI(){

    ListAdapter = new CouponAdapter(this.requireContext() , -1,accessStoreDataList , this);
    LinearLayoutManager manager = new LinearLayoutManager(mContext);
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    m_recyclerView.setLayoutManager(manager);
    m_recyclerView.setAdapter(ListAdapter);

  }

  /**
   * Takes the current store list from CouponStoreManager and either shows the empty layout or the
   * list.
   */
  private void vUpdateData(){

    accessStoreDataList = CouponStoreManager.getInstance().getAccessStoreDataList();

    if(accessStoreDataList.size() == 0){
      m_Emptyll.setVisibility(View.VISIBLE);
      m_recyclerView.setVisibility(View.GONE);
      // The end-of-list text is hidden for an empty result so only the empty layout shows.
      m_RvEmptyTv.setVisibility(View.GONE);
    }else {
      m_Emptyll.setVisibility(View.GONE);
      m_recyclerView.setVisibility(View.VISIBLE);
    }

    // A new adapter and layout manager are set on each update, which puts the list back at its
    // first row.
    ListAdapter = new CouponAdapter(this.requireContext() , 0,accessStoreDataList , this);
    LinearLayoutManager manager = new LinearLayoutManager(mContext);
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    m_recyclerView.setLayoutManager(manager);
    m_recyclerView.setAdapter(ListAdapter);
  }

  /**
   * The check icon's visibility is the selection state: visible means selected, and each call
   * flips it together with the background.
   */
  private void vFilterUI(View _v){

    LinearLayout ll = _v.findViewById(R.id.item_repair_filter_ll);
    ImageView iv = _v.findViewById(R.id.item_repair_filter_iv);

    if(iv.getVisibility() == View.VISIBLE  ){
      ll.setBackgroundResource(R.drawable.bg_light_gray_8r);
      iv.setVisibility(View.GONE);
    }else{
      ll.setBackgroundResource(R.drawable.bg_green_coupon_8r);
      iv.setVisibility(View.VISIBLE);
    }

  }

  /**
   * Toggles a store type in tagList: adds it when absent, removes it when present. For example
   * [3,5] with 5 gives [3], and with 7 gives [3,5,7].
   */
  private void vUpdateFilterList(int _iTag ){

    if(tagList.size() == 0){
      tagList.add(_iTag);
      return;
    }

    int iIndex = -1;
    for(int i = 0; i < tagList.size(); i++){
      // tagList.get(i) unboxes to int, so this compares values, not Integer objects.
      if(tagList.get(i)==(_iTag))
        iIndex = i;
    }

    if(-1 == iIndex ){
      tagList.add(_iTag);
      return;
    }

    // remove is called with an int, so it removes by index, which is why the loop records the
    // index.
    tagList.remove(iIndex);

  }

  @Override
  public void onPause() {
    super.onPause();
    // Pairs with setup in onResume, so the receiver is only registered while the fragment is
    // resumed.
    LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver);
  }

  @Override
  public void onResume() {
    super.onResume();

    // The app-link jump runs before the receiver is registered and before the push type is
    // handled.
    vStoreJump();

    setup();

    vCheckPsuhType();
  }

  /**
   * Handles the title, city label, search clear button and the city dialog buttons, since the
   * dialog was given this fragment as its listener.
   */
  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClass(mContext, FragmentActivityBase.class);
    Bundle bundle = new Bundle();

    int id = v.getId();
    if (id == R.id.coupon_main_title_myticket_ll) {
      //Log Event
      AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotion","我的票券");
      // Without login the user goes to login with request 62; onActivityResult then continues to
      // the ID screen or my tickets.
      if(!LoginManager.getInstance().isUserLogin()){
        bundle.putString("fragmentName", LoginFragment.class.getName());
        bundle.putInt("enterPoint", 62);
        intent.putExtras(bundle);
        startActivityForResult(intent, 62);
        return;
      }

      if(!LoginManager.getInstance().bHaveId()){
        bundle.putString("fragmentName", IdSettingFragment.class.getName());
        bundle.putInt("enterPoint", 1048);
        intent.putExtras(bundle);
        startActivityForResult(intent, 62);
        return;
      }

      bundle.putString("fragmentName", CpMyTicketFragment.class.getName());
      bundle.putInt("enterPoint", 62);
      intent.putExtras(bundle);
      startActivityForResult(intent, 62);

    } else if (id == R.id.coupon_main_filter_city_tv) {
      vShowCityPickerDialog();

    } else if (id == R.id.dialog_city_picker_confirm_tv) {

      // The filter changes only when city, area and both ids are all non-empty; otherwise the
      // dialog just closes.
      if((!cityPickerDialog.getCity().isEmpty())
              && (!cityPickerDialog.getArea().isEmpty())
              && (!cityPickerDialog.getCityId().isEmpty())
              && (!cityPickerDialog.getAreaId().isEmpty())
              ){

        String sCityName = cityPickerDialog.getCity();
        m_FilterCityTv.setText(sCityName);

        // City id "00" clears the city filter, giving an unfiltered city query; any other id
        // filters by the city's display name.
        if(cityPickerDialog.getCityId().equals("00")){
          mCityFilter = null;
        }else {
          mCityFilter = sCityName;
          //Log Event
          AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotion",mCityFilter+"_搜尋");
        }


        vResetQuery();
      }

      cityPickerDialog.dismiss();

    } else if (id == R.id.dialog_city_picker_cancel_tv) {
      cityPickerDialog.dismiss();

    } else if (id == R.id.coupon_main_search_close) {
      // Emptying the text runs afterTextChanged, which clears the name filter and reloads through
      // the debounce.
      m_searchEt.setText("");
    }
  }

  @Override
  public void onListItemClick(int _iPosition) {
    // Remembered so the coupon claim can continue after login or ID entry returns to
    // onActivityResult with request 16.
    m_iSelect = _iPosition;

    Intent intent = new Intent();
    intent.setClass(mContext, FragmentActivityBase.class);
    Bundle bundle = new Bundle();

    if(!LoginManager.getInstance().isUserLogin()){
      bundle.putString("fragmentName", LoginFragment.class.getName());
      bundle.putInt("enterPoint", 16);
      intent.putExtras(bundle);
      startActivityForResult(intent, 16);
      return;
    }

    if(!LoginManager.getInstance().bHaveId()){
      bundle.putString("fragmentName", IdSettingFragment.class.getName());
      bundle.putInt("enterPoint", 1048);
      intent.putExtras(bundle);
      startActivityForResult(intent, 16);
      return;
    }

    // Both checks passed, so the store's campaigns are queried straight away.
    vQueryCouponInfo(m_iSelect);

  }

  /**
   * Requests the campaigns of the store at _iPos; the answer reaches vGoCouponInfo through
   * getResponse.
   */
  private void vQueryCouponInfo(int _iPos){

    // 領優惠
    AccessStoreData accessStoreData = accessStoreDataList.get(_iPos);
    //Log Event
    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotion", accessStoreData.getStoreName()+"_領優惠");
    QueryStoreCampaigns(LoginManager.getInstance().getAuthToken(),accessStoreData.getStoreNo());
  }

  /**
   * Opens the store's campaign list when there are several campaigns, or the single campaign's
   * page otherwise.
   */
  private void vGoCouponInfo(boolean _bIsList){

    if(-1 == m_iSelect) return;

    AccessStoreData accessStoreData = accessStoreDataList.get(m_iSelect);
    // Reset before navigating so a repeated campaigns response cannot open the screen a second
    // time.
    m_iSelect = -1;

    Intent intent = new Intent();
    intent.setClass(mContext, FragmentActivityBase.class);
    Bundle bundle = new Bundle();

    if(_bIsList){
      bundle.putString("fragmentName", CpStoreListFragment.class.getName());
    }else {
      bundle.putString("fragmentName", CouponInfoFragment.class.getName());
    }

    bundle.putString("storeNo", accessStoreData.getStoreNo());
    bundle.putInt("enterPoint", 16);
    intent.putExtras(bundle);
    startActivityForResult(intent, 16);
  }

  private void vGoMyTicket(){

    // Returns when the fragment is no longer attached to a MainActivity.
    MainActivity mainActivity = (MainActivity) getActivity();

    if (mainActivity == null) {
      return;
    }

    Intent intent = new Intent();
    intent.setClass(mContext, FragmentActivityBase.class);
    Bundle bundle = new Bundle();
    bundle.putString("fragmentName", CpMyTicketFragment.class.getName());
    bundle.putInt("enterPoint", 62);
    intent.putExtras(bundle);
    startActivityForResult(intent, 62);
  }

  @Override
  public void onGoStoreClick(int _iPosition) {

    AccessStoreData accessStoreData = accessStoreDataList.get(_iPosition);
    //Log Event
    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotion",accessStoreData.getStoreName()+"_查看");
    Intent intent = new Intent();
    intent.setClass(mContext, FragmentActivityBase.class);
    Bundle bundle = new Bundle();

    // The whole store record goes along serialized, not only its store number.
    bundle.putSerializable("accessStoreData",accessStoreData);
    bundle.putString("fragmentName", CpStoreFragment.class.getName());
    bundle.putInt("enterPoint", 16);
    intent.putExtras(bundle);
    startActivityForResult(intent, 16);
  }

  /**
   * Continues the action that was interrupted by login, registration or ID entry, chosen by
   * request code.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    MainActivity mainActivity = (MainActivity) getActivity();

    if (mainActivity == null) {
      return;
    }
    LogUtil.debug("AA Coupon requestCode:"+requestCode+"|resultCode:"+resultCode);
    Intent intent = new Intent();
    intent.setClass(mContext, FragmentActivityBase.class);
    Bundle bundle = new Bundle();

    switch (requestCode) {

      case 16:

        if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {
          // The ID screen is opened with the same request code 16, so its ADD_ID_SUCCESS result
          // comes back here and continues the claim.
          if(!LoginManager.getInstance().bHaveId()){
            bundle.putString("fragmentName", IdSettingFragment.class.getName());
            bundle.putInt("enterPoint", 1048);
            intent.putExtras(bundle);
            startActivityForResult(intent, 16);
            return;
          }


          // 領優惠
          vQueryCouponInfo(m_iSelect);

          return;
        } else if (resultCode == FragmentActivityBase.ADD_ID_SUCCESS) {

          // 領優惠
          vQueryCouponInfo(m_iSelect);

          return;
        } else if( resultCode == 1088){

          // 顯示我的票券
          mainActivity.showFragment(4);
          bundle.putString("fragmentName", CpMyTicketFragment.class.getName());
          bundle.putInt("enterPoint", 16);
          intent.putExtras(bundle);
          startActivityForResult(intent, 16);
          return;
        }
        break;

      case 62:

        if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {

          if(!LoginManager.getInstance().bHaveId()){
            bundle.putString("fragmentName", IdSettingFragment.class.getName());
            bundle.putInt("enterPoint", 1048);
            intent.putExtras(bundle);
            startActivityForResult(intent, 62);
            return;
          }

          // 前進我的票券列表
          vGoMyTicket();
          return;

        } else if (resultCode == FragmentActivityBase.ADD_ID_SUCCESS) {

          // 前進我的票券列表
          vGoMyTicket();
          return;

        }
        break;

      // Request 63 comes from the app-link login in vStoreJump; after login the stored store
      // number is opened.
      case 63:

        if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {

          // 登入後前進店頁
          vStoreJump();
          return;
        }
        break;
    }

  }

  @Override
  public void getResponse(int _iStatusCode, int _iApiType, JSONObject _jsonObject) {

    // Any non-200 status ends handling; only 999 is acted on, sending the user home with a
    // token-expired reason.
    if (_iStatusCode != 200) {
      if (_iStatusCode == 999) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
          activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
        }
      }
      return;
    }

    try {
      Intent intent = new Intent();
      intent.setClass(mContext, FragmentActivityBase.class);

      switch (_iApiType) {

        case AppDefine.API_GET_STORE_TYPE:
          // 店家類型
          if (_jsonObject.getString("returnCode").equals("0000")) {
            JSONObject dataObject = _jsonObject.getJSONObject("data");
            CouponStoreManager.getInstance().setStoreTypeDataList(dataObject);
            vUpdateFilterUI();
          }
          break;

        case AppDefine.API_GRAPHQLQUERY_ACCESS_STORE_COUPON:
          // 店家清單
          if (_jsonObject != null) {
            JSONObject storeObject = _jsonObject.getJSONObject("store");
            // A missing hasNextPage counts as false, which shows the end-of-list text and blocks
            // further paging.
            m_bNextPage = storeObject.getJSONObject("pageInfo").optBoolean("hasNextPage", false);
            if (m_bNextPage) {
              m_RvEmptyTv.setVisibility(View.GONE);
              // mAfter is only updated when a next page exists; otherwise it keeps the old cursor,
              // but m_bNextPage false stops it being used.
              mAfter = storeObject.getJSONObject("pageInfo").optString("endCursor", null);
            } else {
              m_RvEmptyTv.setVisibility(View.VISIBLE);
            }
            // The manager holds the list; vUpdateData then reads it back for display.
            CouponStoreManager.getInstance().setAccessStoreInfo(_jsonObject);
            vUpdateData();
          }
          break;

        case AppDefine.API_GRAPHQLQUERY_STORE_CAMPAIGNS:
          // 店家活動
          if (_jsonObject != null) {
            JSONArray nodeArray = _jsonObject.getJSONObject("queryStoreCampaigns").getJSONArray("nodes");
            LogUtil.debug("AA DataArray:" + nodeArray.length());
            if (nodeArray != null && nodeArray.length() > 0) {
              // 多個活動前進列表
              vGoCouponInfo(nodeArray.length() > 1);
            }
          }
          break;

        case AppDefine.API_CMS_GET_STORE_AD:
          // 廣告
          couponAdDataList.clear();
          JSONArray itemArray = _jsonObject.optJSONArray("items");
          for (int i = 0; i < itemArray.length(); i++) {
            JSONObject itemObject = itemArray.getJSONObject(i);
            String sId = itemObject.getString("id");
            String sName = itemObject.getString("name");
            JSONObject properties = itemObject.getJSONObject("properties");
            int iSeq = properties.optInt("orderNumber");
            // Only the first banner entry and first link entry of each item are used.
            String sBanner = properties.getJSONArray("banner").getJSONObject(0).optString("url");
            String sLink = properties.getJSONArray("link").getJSONObject(0).optString("url");

            CouponAdData couponAdData = new CouponAdData();
            couponAdData.setId(sId);
            couponAdData.setSeq(iSeq);
            couponAdData.setBanner(sBanner);
            couponAdData.setLink(sLink);
            couponAdData.setName(sName);
            couponAdDataList.add(couponAdData);
          }
          // Sorts by orderNumber ascending, so sequences 3, 1, 2 show as 1, 2, 3; an item without
          // orderNumber gets 0 from optInt and goes first.
          couponAdDataList.sort(Comparator.comparingInt(CouponAdData::getSeq));
          vUpdateBanner();
          break;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  /*
 *  Private Class
 */
  class AdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      final View view = LayoutInflater.from(mContext).inflate(R.layout.item_repair_main_news, parent, false);
      return new CouponMainFragment.AdAdapter.NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      ((CouponMainFragment.AdAdapter.NewsViewHolder) holder).onBind(position);
    }

    @Override
    public int getItemCount() {
      return couponAdDataList.size();
    }

    /**
     * Holds one banner's root view and image; onBind sets both the image and the click target.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {
      private View rootView;
      private ImageView picImageview;

      NewsViewHolder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView;
        picImageview = itemView.findViewById(R.id.item_repair_news_img);
      }

      public void onBind(int _iPosition) {

        if(couponAdDataList.size()== 0) return;
        CouponAdData couponAdData = couponAdDataList.get(_iPosition);

        try {

          String  sUrl = couponAdData.getImgUrl();
          // Glide crops the image to fill the view, then rounds its corners with a 24-pixel
          // radius.
          RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(24));
          Glide.with(requireContext()).load(sUrl).apply(options).into(picImageview);
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
        }

        rootView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The bound position is captured, so each banner opens the ad it was bound to.
            vOpenStoreAd(_iPosition);
          }
        });
      }
    }
  }

  /**
   * Opens the ad's link in a web view page; startActivity is used because no result is expected.
   */
  private void vOpenStoreAd(int _iPosition) {
    String link = couponAdDataList.get(_iPosition).getLink();
    String sName = couponAdDataList.get(_iPosition).getName();
    //Log Event
    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotion",sName+"_廣告banner");

    Intent intent = new Intent();
    intent.setClass(mContext, FragmentActivityBase.class);
    Bundle bundle = new Bundle();
    bundle.putString("fragmentName", WebViewFragment.class.getName());
    bundle.putString("title", getString(R.string.repair_main_banner_title));
    bundle.putString("url", link);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  private View.OnClickListener mFilterClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {

      // The tag is the store type that vUpdateFilterUI stored on this chip.
      int iTag = (int ) v.getTag();
      String sKey = CouponStoreManager.getInstance().getStoreTypeName(iTag);
      //Log Event
      AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotion", sKey+"_搜尋");

      // Order matters: the look is flipped, tagList is toggled, and then the list is reloaded with
      // the new tag set.
      vFilterUI(v);
      vUpdateFilterList(iTag);
      vResetQuery();
    }
  };

  private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {

      if(intent!= null){
        int iTag = intent.getIntExtra("iUpdateADPage",-1);
        // Only iUpdateADPage 3 triggers a full reload of ads, types and stores; a missing extra
        // gives -1 and is ignored.
        if(iTag == 3){
          vSendQuery();
        }
      }
    }
  };

  private void vShowCityPickerDialog() {

    // Skips the dialog when the fragment is detached or its activity is finishing.
    if (!isAdded() || (getActivity() == null) || getActivity().isFinishing()) {
      return;
    }

    cityPickerDialog = new CityPickerDialog(requireContext(), true, getString(R.string.coupon_main_city_title));
    // Confirm and cancel clicks arrive in this fragment's onClick.
    cityPickerDialog.setOnClickListener(this);
    cityPickerDialog.show();
  }

  @Override
  public void afterTextChanged(Editable editable) {

    // An empty field hides the clear button and drops the name filter at once, while the reload
    // still waits for the debounce.
    if( editable.length() > 0 ){
      m_searchCloseIv.setVisibility(View.VISIBLE);
    }else{
      m_searchCloseIv.setVisibility(View.GONE);
      mNameFilter = null;
    }

    // Cancels the query still pending from an earlier keystroke, so typing "ab" quickly sends one
    // query for "ab" instead of two.
    handler.removeCallbacks(runnable);
    runnable = () -> {

      // The runnable reads the Editable when it runs, so it sees the latest text, not the text at
      // posting time.
      if( editable.length() > 0 ){
        mNameFilter = editable.toString();
        //Log Event
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_storepromotion",mNameFilter+"_搜尋");
      }

      vResetQuery();
    };
    handler.postDelayed(runnable, DELAY);

  }

  /**
   * Required by TextWatcher; this screen reacts only in afterTextChanged.
   */
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  /**
   * Handles a store number saved in the "Coupon" preferences by an app link: logs the user in
   * first if needed, then opens that store's page once.
   */
  public void vStoreJump(){
    SharedPreferences prefs  = requireContext().getSharedPreferences("Coupon", 0);
    String sStoreNo = prefs.getString("storeNo", "");    // 取出連結
    // The store number is kept in the field even when no jump happens now, so a later call after
    // login can still use it.
    if(!sStoreNo.isEmpty()) mLinkStoreNo = sStoreNo;

    Intent intent = new Intent();
    intent.setClass(mContext, FragmentActivityBase.class);
    Bundle bundle = new Bundle();

    // 網頁跳轉 且此時 沒有登入 前進登入
    if(true == prefs.getBoolean("bIsAPPLink", false) && ! sStoreNo.isEmpty() && !LoginManager.getInstance().isUserLogin()){
      // The link flag is removed so a later resume does not open login again; the store number
      // stays for the jump after login.
      prefs.edit().remove("bIsAPPLink").apply();
      bundle.putString("fragmentName", LoginFragment.class.getName());
      bundle.putInt("enterPoint", 63);
      intent.putExtras(bundle);
      startActivityForResult(intent, 63);
      return;
    }

    // 網頁跳轉 且此時 有登入 前進店頁
    if(LoginManager.getInstance().isUserLogin() && !mLinkStoreNo.isEmpty()) {
      vRemoveCouponTag();

      bundle.putString("storeNo", mLinkStoreNo);
      bundle.putBoolean("bIsAPPLink", true);
      bundle.putString("fragmentName", CpStoreFragment.class.getName());
      bundle.putInt("enterPoint", 16);
      intent.putExtras(bundle);
      startActivityForResult(intent, 16);
      mLinkStoreNo = "";
      return;
    }

  }

  /**
   * Deletes both app-link entries; a missing activity raises an exception that is caught and
   * printed.
   */
  private void vRemoveCouponTag(){
    try{
      SharedPreferences prefs = getActivity().getSharedPreferences("Coupon", 0 );
      SharedPreferences.Editor prefsEditor = prefs.edit();

      prefsEditor.remove("storeNo");
      prefsEditor.remove("bIsAPPLink");

      prefsEditor.apply();
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  private void setup(){
    // Receives local broadcasts with the action "custom-listener" until onPause unregisters it.
    LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mMessageReceiver, new IntentFilter("custom-listener"));
  }

  /**
   * Handles the push type held by MainActivity once and then clears it, so later resumes do not
   * repeat the jump.
   */
  private void vCheckPsuhType(){
    MainActivity mainActivity = (MainActivity) getActivity();
    if (null != mainActivity) {
      String sType = mainActivity.getmPushType();
      if (null != sType) {
        vPushJump(sType);
        mainActivity.setmPushType(null);
      }
    }
  }

  /**
   * Only "Type38" is handled; it opens my tickets, or the ID screen first when no ID is set, both
   * with request 62 so onActivityResult can continue.
   */
  private void vPushJump(String _sType) {
    if (_sType != null) {

      LogUtil.debug("AA vPushJump:" + _sType);
      Intent intent = new Intent();
      intent.setClass(mContext, FragmentActivityBase.class);
      Bundle bundle = new Bundle();

      switch (_sType) {

        case "Type38":// 推播跳轉-我的票券

          if (!LoginManager.getInstance().bHaveId()) {
            bundle.putString("fragmentName", IdSettingFragment.class.getName());
            bundle.putInt("enterPoint", 1048);
            intent.putExtras(bundle);
            startActivityForResult(intent, 62);
            return;
          }
          bundle.putString("fragmentName", CpMyTicketFragment.class.getName());
          bundle.putInt("enterPoint", 62);
          intent.putExtras(bundle);
          startActivityForResult(intent, 62);


          break;

      }
    }
  }
}
