/*
 * Builds the member page: a header with the greeting, the avatar, the coin balance and the
 * points-card balance, plus up to five RecyclerView menus whose rows open screens hosted by
 * FragmentActivityBase, chosen through the "fragmentName" and "enterPoint" bundle extras.
 * onCreateView picks the guest or the logged-in layout and sends the member queries. Their answers
 * all return through getResponse, which switches on the request code, updates the shared manager
 * singletons and redraws the header, the top menu or the first menu. Screens opened with
 * startActivityForResult report to onActivityResult, keyed by request code, while screens opened
 * through mStartForResult report to vActivityResult, keyed by the returned "enterPoint" extra.
 * onResume registers the push receiver, which onPause removes, and replays pending coupon links,
 * push types and banner configs left in SharedPreferences or on MainActivity.
 */
package com.torvovo.etaggo.ui.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.bankee.BankeePromoteFragment;
import com.torvovo.etaggo.ui.bankee.BankeeStatusFragment;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.base.FragmentGraphqlBase;
import com.torvovo.etaggo.ui.carcoin.CarCoinMainFragment;
import com.torvovo.etaggo.ui.carcoin.CarCoinNewHistoryFragment;
import com.torvovo.etaggo.ui.carcoin.CarCoinPromoteFragment;
import com.torvovo.etaggo.ui.carcoin.CarCoinSnRedeemFragment;
import com.torvovo.etaggo.ui.carmanagment.CarMgFragment;
import com.torvovo.etaggo.ui.common.CustomAlertDialog;
import com.torvovo.etaggo.ui.common.GreenAlertDialog;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.MembershipAndPrivacyDialog;
import com.torvovo.etaggo.ui.coupon.CouponInfoFragment;
import com.torvovo.etaggo.ui.coupon.CpMyTicketFragment;
import com.torvovo.etaggo.ui.credit.MyCreditFragment;
import com.torvovo.etaggo.ui.data.CarAndIDNo;
import com.torvovo.etaggo.ui.data.CouponListData;
import com.torvovo.etaggo.ui.data.CreditCardData;
import com.torvovo.etaggo.ui.etc.EtcMainFragment;
import com.torvovo.etaggo.ui.happygo.HappyGoHistoryFragment;
import com.torvovo.etaggo.ui.happygo.HappyGoPromoteFragment;
import com.torvovo.etaggo.ui.insurance.FubonHistoryFragment;
import com.torvovo.etaggo.ui.invoice.InvoiceSettingsFragment;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.CarCoinManager;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.manager.CustomerManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.manager.MyCreditManager;
import com.torvovo.etaggo.ui.notify.NotificationFragment;
import com.torvovo.etaggo.ui.notify.NotifyfSettingFragment;
import com.torvovo.etaggo.ui.parking.EParkingApplyPromoteFragment;
import com.torvovo.etaggo.ui.parking.EParkingStateFragment;
import com.torvovo.etaggo.ui.parking.rant.EParkingRentApplyPromoteFragment;
import com.torvovo.etaggo.ui.parking.roadpay.RoadPayApplyStep1Fragment;
import com.torvovo.etaggo.ui.payment.PaymentHistoryFragment;
import com.torvovo.etaggo.ui.payment.PaymentOpenUrlFragment;
import com.torvovo.etaggo.ui.payment.PaymentPromoteActivity;
import com.torvovo.etaggo.ui.repair.RepairRecordFragment;
import com.torvovo.etaggo.ui.settings.IdSettingFragment;
import com.torvovo.etaggo.ui.settings.LoginSettingFragment;
import com.torvovo.etaggo.ui.settings.MemberQRCodeFragment;
import com.torvovo.etaggo.ui.settings.MySettingEditFragment;
import com.torvovo.etaggo.ui.settings.MySettingFragment;
import com.torvovo.etaggo.ui.settings.PasswordSettingFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.Utility;
import com.torvovo.etaggo.util.WindowInsetsUtil;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class MyFragment extends FragmentBase implements View.OnClickListener {
    /**
     * myPhoto shows the avatar drawn by loadCircleImage and opens the profile screen. myBell opens
     * the notification center; updateBellIcon picks its icon, and it is hidden for guests.
     */
    private ImageView myPhoto, myBell;
    private TextView myHello, nameSetting;
    /**
     * carCoin and happyGo hold formatted balances written only by updateCarCoinUI and
     * updateHappyGoUI. openNow is shown only to a logged-in user with no bound points card.
     */
    private TextView carCoin, happyGo, openNow; // 立即開通
    private TextView myUpdate;

    /**
     * myLoginLayout is hidden for guests. carCoinLayout and happyGoLayout are tap targets routed
     * through onClick(View), and happyGoLayout also serves as the parent for layout params when
     * vPopupInfoView inflates the tooltip.
     */
    private ConstraintLayout myLoginLayout, carCoinLayout, happyGoLayout;
    /**
     * Made INVISIBLE rather than GONE in updateHappyGoUI, so the header keeps its height whether
     * or not a balance is shown.
     */
    private ConstraintLayout happyGoPointLayout; //hg 總點數 和 更新時間 的layout
    /**
     * errorTv and errorIcon are only ever made visible, by the failing branches of the point query
     * in getResponse. Tapping errorIcon opens the tooltip built by vPopupInfoView.
     */
    private TextView errorTv; //hg錯誤訊息
    private ImageView errorIcon; //hg的錯誤icon

    /**
     * The top menu holds the coupon row, menu one the account rows, menu three the records and
     * menu four the help rows. Menu four is the only one filled for guests, and each menu's click
     * handler maps rows by adapter position.
     */
    private RecyclerView myRvTop, myRvOne, myRvTwo, myRvThree, myRvFour;
    /**
     * Created only in onCreateView, so myRvTopAdapter and myRvOneAdapter are non-null only after
     * the logged-in branch ran. getResponse and onActivityResult call notifyDataSetChanged on them
     * directly.
     */
    private MyAdapter myRvTopAdapter, myRvOneAdapter, myRvThreeAdapter, myRvFourAdapter;

    /**
     * Every result delivered through this launcher goes to vActivityResult, which reads the
     * returned "enterPoint" extra rather than a request code.
     */
    private ActivityResultLauncher<Intent> mStartForResult;

    /**
     * Title and icon arrays pair by index: row i of a MyAdapter shows iconList[i] beside
     * titleList[i], so each pair must have the same length or onBindViewHolder indexes past the
     * shorter one.
     */
    private int[] titleListTop = new int[]{R.string.my_ticket_title};
    /**
     * The two variants of menu one differ only by the credit card row at index 4.
     * vCreditCardListRefresh assigns one of these two arrays to titleList1 by reference, and the
     * click mapping in myRvOneOnClick follows the same split.
     */
    private final int[] titleList1_haveCredit = {R.string.my_member_info, R.string.my_notification_center,
            R.string.my_quick_login, R.string.my_car_setting, R.string.my_credit_card,
            R.string.my_invoice_settings, R.string.my_invite_friends};
    private final int[] titleList1_NoCredit = {R.string.my_member_info, R.string.my_notification_center,
            R.string.my_quick_login, R.string.my_car_setting,
            R.string.my_invoice_settings, R.string.my_invite_friends};
    /**
     * Empty until vCreditCardListRefresh runs. The == tests in onCreateView and
     * vCreditCardListRefresh compare references, so titleList1 must only ever hold one of the two
     * final arrays, never a copy; a copy would always pick the seven-icon list.
     */
    private int[] titleList1 = new int[]{};
    private int[] titleList2 = new int[]{};
    /**
     * The order matches cases 0 to 4 of myRvThreeOnClick and the order of iconList3, so reordering
     * here means reordering both.
     */
    private int[] titleList3 = new int[]{R.string.my_autopay_record, R.string.my_go_if_record, R.string.my_repair_record, R.string.my_digital_account, R.string.my_car_insurance};
    /**
     * The order matches cases 0 to 3 of myRvFourOnClick and the order of iconList4.
     */
    private int[] titleList4 = new int[]{R.string.my_help_center, R.string.my_contact_customer_service, R.string.my_share_app, R.string.my_membership_terms_and_privacy_policy};

    private int[] iconListTop = new int[]{R.drawable.ic_gift};
    /**
     * Seven icons, one per entry of titleList1_haveCredit, with the credit card icon at index 4.
     */
    private final int[] iconList1 = {R.drawable.ic_face_mem, R.drawable.ic_bell_setting_green, R.drawable.ic_sparks, R.drawable.ic_car_setting,
            R.drawable.ic_credit_card, R.drawable.ic_invoice_green, R.drawable.ic_invite};
    /**
     * iconList1 without the credit card icon, six entries that line up with titleList1_NoCredit.
     */
    private final int[] iconList1_NoCredit = {R.drawable.ic_face_mem, R.drawable.ic_bell_setting_green, R.drawable.ic_sparks, R.drawable.ic_car_setting,
            R.drawable.ic_invoice_green, R.drawable.ic_invite};
    private int[] iconList2 = new int[]{};
    private int[] iconList3 = new int[]{R.drawable.icon_parking_autopay_record, R.drawable.icon_goif_record, R.drawable.ic_repair, R.drawable.ic_price, R.drawable.icon_my_insirance};
    private int[] iconList4 = new int[]{R.drawable.ic_helper, R.drawable.ic_phone, R.drawable.ic_open_link_b, R.drawable.ic_website};

    /**
     * The last known point balance as display text, or null until a successful point query or
     * updateHappyGoUI fills it from the login cache. onClick lets a user with a bound card into
     * the points history only while this is non-null.
     */
    private String happyGoPoint;

    /**
     * isShowPwDialog is set in vActivityResult from LoginManager.isPasswordExpiry and consumed by
     * the next status-200 response in getResponse, which clears it and calls showPwDialog.
     */
    private boolean bGoMyCreditList = false, isShowPwDialog;
    /**
     * The screen density, read in onCreateView. vPopupInfoView multiplies it by 16 per character
     * to estimate the tooltip width, so it stays 0 and yields a zero width if read before
     * onCreateView.
     */
    private float density = 0;

    /**
     * Created on the first status-999 response and then reused, so repeated expired-login answers
     * show a single dialog, guarded by isShowing in getResponse.
     */
    private InfoAlertDialog LogoutDialog = null;
    private CustomAlertDialog customAlertDialog = null;
    /**
     * A new instance is made on each tap of the terms row; onClick dismisses it when one of its
     * two rows comes back as a click.
     */
    private MembershipAndPrivacyDialog membershipAndPrivacyDialog = null;
    /**
     * Shared by every "set your ID first" prompt. Each prompt overwrites it, and the click
     * listeners dismiss whatever instance the field holds at click time.
     */
    private GreenAlertDialog greenAlertDialog = null;
    /**
     * Null until onCreateView creates it. The two coupon cases of getResponse clear and refill it,
     * and vGetCouponCount reads it for the coupon row's label.
     */
    private List<CouponListData> listData = null;
    /**
     * The pending deep-link coupon target. vCouponJump copies only non-empty preference values
     * into these fields and resets each one to "" after opening the coupon screen, so a value
     * survives across resumes until it is used.
     */
    private String mLinkCouponId ="", mLinkStoreNo = "", mLinkCampCode ="";

    /**
     * Must be set before each queryMemberCarList call, because the car-list case of getResponse
     * reads it to choose the add-car prompt title and the screen to open.
     */
    private boolean isRepair; //查完車輛後開維修紀錄(true)或發票設定(false)

    /**
     * Kept so showPwDialog can return early while a previous prompt is still on screen.
     */
    private GreenAlertDialog pwDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered during onCreate because the Activity Result API requires registration before
        // the fragment is started; the callback only unpacks the result code and the intent for
        // vActivityResult.
        mStartForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),  (ActivityResult result) -> {
            vActivityResult(result.getResultCode(), result.getData());
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("MineMemberPage");

        // Read once per view creation; the tooltip width estimate in vPopupInfoView depends on it.
        density = getResources().getDisplayMetrics().density;

        // The CMS data supplies the URLs read through getURLByCode for the help center, the terms,
        // the privacy page and the payment history. It is fetched only while the manager holds
        // none, and the API_CMS_GET_AD case of getResponse stores it.
        if(CmsAdManager.getInstance().noData()) {
            getCmsAd();
        }

        myBell = view.findViewById(R.id.my_bell);
        // Adds the status bar height as a margin so the bell is not drawn under the status bar.
        WindowInsetsUtil.setStatusBarMargin(mContext, myBell);
        myPhoto = view.findViewById(R.id.my_photo);

        myHello = view.findViewById(R.id.my_hello);
        nameSetting = view.findViewById(R.id.my_name_setting);
        carCoin = view.findViewById(R.id.my_car_coin);
        happyGo = view.findViewById(R.id.my_happy_go);

        myLoginLayout = view.findViewById(R.id.my_login_layout);
        carCoinLayout = view.findViewById(R.id.my_car_coin_layout);
        happyGoLayout = view.findViewById(R.id.my_happy_go_layout);
        happyGoPointLayout = view.findViewById(R.id.my_happy_go_point_layout);
        openNow = view.findViewById(R.id.my_open_now);
        errorTv = view.findViewById(R.id.my_error_tv);
        errorIcon = view.findViewById(R.id.my_error_icon);

        myUpdate = view.findViewById(R.id.my_update);
        // myVersion, like notLoginTitle, loginBtn and the row titles below, is a field declared in
        // the Controls region at the end of the class.
        myVersion= view.findViewById(R.id.my_version);

        myRvTop = view.findViewById(R.id.my_rv_top);
        myRvOne = view.findViewById(R.id.my_rv_one);
        myRvTwo = view.findViewById(R.id.my_rv_two);
        myRvThree = view.findViewById(R.id.my_rv_three);
        myRvFour = view.findViewById(R.id.my_rv_four);
        notLoginTitle = view.findViewById(R.id.my_not_login_title);
        loginBtn = view.findViewById(R.id.my_login_btn);

        // 登入後才需要用到
        myRvOneTitle = view.findViewById(R.id.my_rv_one_title);
        // These titles are hidden for guests and stay as laid out for logged-in users.
        myRvTwoTitle = view.findViewById(R.id.my_rv_two_title);
        myRvThreeTitle = view.findViewById(R.id.my_rv_three_title);
        myRvFourTitle = view.findViewById(R.id.my_rv_four_title);

        // Created before the logged-in branch sends the coupon query, because both coupon cases of
        // getResponse clear and fill this list.
        listData = new ArrayList<>();

        // 版本資訊
        try {
            // Reads the installed versionName into the formatted label; on NameNotFoundException
            // the stack trace is printed and the label keeps its layout text.
            PackageInfo packageInfo = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0);
            myVersion.setText(String.format(getString(R.string.my_version), packageInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // set Click
        errorIcon.setOnClickListener(this);
        // Each header view shares the fragment's onClick(View), which branches on the view id.
        myBell.setOnClickListener(this);
        myPhoto.setOnClickListener(this);
        nameSetting.setOnClickListener(this);
        carCoinLayout.setOnClickListener(this);
        happyGoLayout.setOnClickListener(this);
        loginBtn.setOnClickListener(this);

        if (!LoginManager.getInstance().isUserLogin()) {
            // 沒登入
            myRvOneTitle.setVisibility(View.GONE);
            // The guest layout keeps only the login prompt, the login button and menu four; the
            // bell, the header and the other menus are GONE.
            myRvTwoTitle.setVisibility(View.GONE);
            myRvThreeTitle.setVisibility(View.GONE);
            myBell.setVisibility(View.GONE);
            myLoginLayout.setVisibility(View.GONE);
            notLoginTitle.setVisibility(View.VISIBLE);
            loginBtn.setVisibility(View.VISIBLE);
            myRvTop.setVisibility(View.GONE);
            myRvOne.setVisibility(View.GONE);
            myRvTwo.setVisibility(View.GONE);
            myRvThree.setVisibility(View.GONE);
            // myRvFour shows in both cases, so not here

            myRvFourAdapter = new MyAdapter(iconList4, titleList4);
            // Menu four gets the same arrays in both branches; only the guest branch needs this
            // early return of setup, since the other menus stay empty.
            myRvFour.setAdapter(myRvFourAdapter);
            myRvFourOnClick(myRvFourAdapter);
        } else {
            // 已登入
            vCreditCardListRefresh();
            //查詢AUTH
            validateAuthToken(LoginManager.getInstance().getAuthToken());

            //拿到信用卡列表
            memberCreditCardList(LoginManager.getInstance().getAuthToken());

            //我的卡券
            queryMemberCoupon(LoginManager.getInstance().getAuthToken(), null);

            // vCreditCardListRefresh must already have chosen titleList1 here; it gives the adapter
            // the new lists when the credit card list changes.
            myRvTopAdapter = new MyAdapter(iconListTop, titleListTop);
            // By this point the logged-in branch has already called vCreditCardListRefresh with
            // whatever card list MyCreditManager holds, then sent the token check, the card list
            // query and the coupon query. Each adapter is bound to its RecyclerView and given its
            // click handler right away, since MyAdapter forwards taps to a listener that is
            // otherwise null.
            myRvOneAdapter = new MyAdapter(titleList1 == titleList1_NoCredit ? iconList1_NoCredit : iconList1, titleList1);
            myRvThreeAdapter =  new MyAdapter(iconList3, titleList3);
            myRvFourAdapter = new MyAdapter(iconList4, titleList4);
            myRvTop.setAdapter(myRvTopAdapter);
            myRvOne.setAdapter(myRvOneAdapter);
            myRvTopOnClick(myRvTopAdapter);
            myRvOneOnClick(myRvOneAdapter);
            myRvThree.setAdapter(myRvThreeAdapter);
            myRvThreeOnClick(myRvThreeAdapter);
            myRvFour.setAdapter(myRvFourAdapter);
            myRvFourOnClick(myRvFourAdapter);
            // Only logged-in users see the bell, so only this branch reads the unread flag.
            updateBellIcon();
        }

        /* 隱藏功能 OneSignal 檢查用 */
        view.findViewById(R.id.my_version).setOnLongClickListener(new View.OnLongClickListener() {
            // A long press on the version label shows the push subscription id and the app build
            // code in an info dialog.
            @Override
            public boolean onLongClick(View view) {
                // If the push subscription has no id yet, string concatenation prints the word
                // null in the dialog.
                String onesignalPlayerId = OneSignal.getUser().getPushSubscription().getId();
                InfoAlertDialog dialog = InfoAlertDialog.newInstance(FragmentGraphqlBase.mContext,
                        "", "PlayerId:" + onesignalPlayerId + " / Build " + Utility.getAppVersionCode(FragmentGraphqlBase.mContext), null, getString(R.string.btn_confirm));
                dialog.show();
                // Returning false reports the long click as not consumed.
                return false;
            }
        });

        // Only logged-in users trigger these queries. The profile answer in getResponse may then
        // start the point query.
        updateHappyGo(); //取會員資料，有綁定快樂狗的帳號再拿快樂狗資訊
        updateCarCoin();

        // These draw from the cached manager state at once; getResponse redraws the same views
        // when the profile, point and coin answers arrive, so the header never waits blank.
        updateHelloUI();
        updateCarCoinUI();
        updateHappyGoUI();
        updatePhoto();

        return view;
    }

    /**
     * The top menu has one row, so any tap opens the coupon list under ENTER_POINT_MYTICKET. In
     * onActivityResult, result 1087 switches MainActivity to tab 3; any other result reloads the
     * coupons so the count label updates.
     */
    public void myRvTopOnClick(com.torvovo.etaggo.ui.home.MyFragment.MyAdapter myAdapter){
        myAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event is logged before the screen is launched.
                AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext)
                        .setLogEvent("u_app_member_mycoupon", "\u6211\u7684\u512a\u60e0\u52b5");
                Intent intent = new Intent();
                intent.setClass(FragmentGraphqlBase.mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();

                bundle.putString("fragmentName", CpMyTicketFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_MYTICKET);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_MYTICKET);
            }
        });
    }

    /**
     * Row positions depend on which title list was built. With no bound card the list has six
     * rows: invoice settings is at 4 and invite friends at 5. With a card, my credit card takes 4,
     * invoice moves to 5 and invite to 6. The branch is picked from the current credit list, which
     * vCreditCardListRefresh also gives the adapter.
     */
    public void myRvOneOnClick(com.torvovo.etaggo.ui.home.MyFragment.MyAdapter myAdapter){
        // The bundle and intent are built fresh for each tap and filled only by the branch that
        // runs.
        myAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(FragmentGraphqlBase.mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                // The branch is decided at tap time from the manager, not from the adapter, so the
                // two must agree; vCreditCardListRefresh keeps them in step.
                if(MyCreditManager.getInstance().getMyCreditList().isEmpty()){
                    // getChildAdapterPosition returns RecyclerView.NO_POSITION, -1, for a view
                    // that is not bound; no case matches it, so such a tap does nothing.
                    int index = myRvOne.getChildAdapterPosition(view);
                    switch (index){
                        case 0: //會員資料設定
                            AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext)
                                    .setLogEvent("u_app_member_profile", "1_會員資料設定");
                            bundle.putString("fragmentName", MySettingFragment.class.getName());
                            bundle.putInt("enterPoint", 3);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 3);
                            break;
                        case 1: //通知設定
                            AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext)
                                    .setLogEvent("u_app_member_notification", "1_通知設定");
                            bundle.putString("fragmentName", NotifyfSettingFragment.class.getName());
                            bundle.putInt("enterPoint", 11);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 11);
                            break;
                        case 2: //快速登入設定
                            AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext)
                                    .setLogEvent("u_app_member_quicklogin", "1_快速登入設定");
                            // Without a user name the row asks for one first. Confirming opens
                            // IdSettingFragment with enterPoint 25 under request 3, and
                            // onActivityResult answers result 25 under request 3 by opening
                            // LoginSettingFragment, the screen this row opens directly once a name
                            // exists.
                            if (LoginManager.getInstance().getUserName().isEmpty()) {
                                greenAlertDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.dialog_password_title,
                                        -1, R.string.dialog_cancel, R.string.dialog_password_confirm);
                                greenAlertDialog.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (v.getId() == R.id.dialog_cus_confirm) {
                                            AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext).setLogEvent("u_app_membersetting_setting", "3_前往設定");
                                            // The listener fills the bundle and intent captured
                                            // from the row tap, so they are used only when the
                                            // user confirms.
                                            bundle.putString("fragmentName", IdSettingFragment.class.getName());
                                            bundle.putInt("enterPoint", 25);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 3);
                                        }
                                        // Both the confirm and the cancel button dismiss the
                                        // prompt.
                                        greenAlertDialog.dismiss();
                                    }
                                });
                                greenAlertDialog.show();
                            } else {
                                bundle.putString("fragmentName", LoginSettingFragment.class.getName());
                                bundle.putInt("enterPoint", 3);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 3);
                            }
                            break;
                        case 3: //車輛管理
                            AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext)
                                    .setLogEvent("u_app_member_caradmin", "1_車輛管理");
                            bundle.putString("fragmentName", CarMgFragment.class.getName());
                            bundle.putInt("enterPoint", 3);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 3);
                            break;
                        case 4: // 報帳專區
                            AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext)
                                    .setLogEvent("u_app_member_mycreditcard", "1_發票報帳專區");
                            // isRepair is cleared before the car list query, so the car-list case
                            // of getResponse opens invoice settings instead of repair records, or
                            // shows the add-car prompt with the invoice title when no car is
                            // bound.
                            isRepair = false;
                            queryMemberCarList(LoginManager.getInstance().getAuthToken());
                            break;
                        case 5: // 邀請好友
                            // Same ID-first pattern as quick login, but with enterPoint 26.
                            // onActivityResult answers result 26 under request 3 by opening
                            // MemberQRCodeFragment, the invite screen opened directly below.
                            if (LoginManager.getInstance().getUserName().isEmpty()) {
                                greenAlertDialog = GreenAlertDialog.newInstance(FragmentGraphqlBase.mContext, -1, R.string.dialog_password_title,
                                        -1, R.string.dialog_cancel, R.string.dialog_password_confirm);
                                greenAlertDialog.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (v.getId() == R.id.dialog_cus_confirm) {
                                            AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext).setLogEvent("u_app_membersetting_setting", "3_前往設定");
                                            bundle.putString("fragmentName", IdSettingFragment.class.getName());
                                            bundle.putInt("enterPoint", 26);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 3);
                                        }
                                        greenAlertDialog.dismiss();
                                    }
                                });
                                greenAlertDialog.show();
                            } else {
                                AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext)
                                        .setLogEvent("u_app_member_invite", "1_邀請好友");
                                bundle.putString("fragmentName", MemberQRCodeFragment.class.getName());
                                bundle.putInt("enterPoint", 3);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 3);
                            }
                            break;
                    }
                }
                else{
                    // With a bound card, the extra credit card row at position 4 shifts invoice
                    // settings to 5 and the invite row to 6; cases 0 to 3 stay the same as in the
                    // branch above.
                    switch (myRvOne.getChildAdapterPosition(view)){
                        case 0: //會員資料設定
                            AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext)
                                    .setLogEvent("u_app_member_profile", "1_會員資料設定");
                            bundle.putString("fragmentName", MySettingFragment.class.getName());
                            bundle.putInt("enterPoint", 3);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 3);
                            break;
                        case 1: //通知設定
                            AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext)
                                    .setLogEvent("u_app_member_notification", "1_通知設定");
                            bundle.putString("fragmentName", NotifyfSettingFragment.class.getName());
                            bundle.putInt("enterPoint", 11);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 11);
                            break;
                        case 2: //快速登入設定
                            AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext)
                                    .setLogEvent("u_app_member_quicklogin", "1_快速登入設定");
                            if (LoginManager.getInstance().getUserName().isEmpty()) {
                                greenAlertDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.dialog_password_title,
                                        -1, R.string.dialog_cancel, R.string.dialog_password_confirm);
                                greenAlertDialog.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (v.getId() == R.id.dialog_cus_confirm) {
                                            AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext).setLogEvent("u_app_membersetting_setting", "3_前往設定");
                                            bundle.putString("fragmentName", IdSettingFragment.class.getName());
                                            bundle.putInt("enterPoint", 25);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 3);
                                        }
                                        greenAlertDialog.dismiss();
                                    }
                                });
                                greenAlertDialog.show();
                            } else {
                                bundle.putString("fragmentName", LoginSettingFragment.class.getName());
                                bundle.putInt("enterPoint", 3);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 3);
                            }
                            break;
                        case 3: //車輛管理
                            AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext)
                                    .setLogEvent("u_app_member_caradmin", "1_車輛管理");
                            bundle.putString("fragmentName", CarMgFragment.class.getName());
                            bundle.putInt("enterPoint", 3);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 3);
                            break;
                        case 4: //我的信用卡
                            AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext)
                                    .setLogEvent("u_app_member_mycreditcard", "1_我的信用卡");
                            // The session is checked again at tap time; a user who is no longer
                            // logged in gets the login screen under request 3 instead of the card
                            // list.
                            if (LoginManager.getInstance().isUserLogin()) {
                                bundle.putString("fragmentName", MyCreditFragment.class.getName());
                                bundle.putInt("enterPoint", 1033);
                                intent.putExtras(bundle);
                                // Request 1033 makes onActivityResult redraw menu one, so the card
                                // status label reflects changes made in the card screen.
                                startActivityForResult(intent, 1033);
                            } else {
                                bundle.putString("fragmentName", LoginFragment.class.getName());
                                bundle.putInt("enterPoint", 3);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 3);
                            }
                            break;
                        case 5: // 報帳專區
                            AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext)
                                    .setLogEvent("u_app_member_mycreditcard", "1_發票報帳專區");
                            isRepair = false;
                            queryMemberCarList(LoginManager.getInstance().getAuthToken());
                            break;
                        case 6: // 邀請好友
                            if (LoginManager.getInstance().getUserName().isEmpty()) {
                                greenAlertDialog = GreenAlertDialog.newInstance(FragmentGraphqlBase.mContext, -1, R.string.dialog_password_title,
                                        -1, R.string.dialog_cancel, R.string.dialog_password_confirm);
                                greenAlertDialog.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (v.getId() == R.id.dialog_cus_confirm) {
                                            AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext).setLogEvent("u_app_membersetting_setting", "3_前往設定");
                                            bundle.putString("fragmentName", IdSettingFragment.class.getName());
                                            bundle.putInt("enterPoint", 26);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 3);
                                        }
                                        greenAlertDialog.dismiss();
                                    }
                                });
                                greenAlertDialog.show();
                            } else {
                                AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext)
                                        .setLogEvent("u_app_member_invite", "1_邀請好友");
                                bundle.putString("fragmentName", MemberQRCodeFragment.class.getName());
                                bundle.putInt("enterPoint", 3);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 3);
                            }
                            break;
                    }
                }
            }
        });
    }

    public void myRvThreeOnClick(com.torvovo.etaggo.ui.home.MyFragment.MyAdapter myAdapter){
        myAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = (MainActivity) getActivity();
                Intent intent = new Intent();
                intent.setClass(FragmentGraphqlBase.mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                // Rows follow titleList3: autopay records, one-off payment records, repair
                // records, digital account, insurance.
                switch (myRvThree.getChildAdapterPosition(view)){
                    case 0:
                        // 代扣記錄
                        AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext).setLogEvent("u_app_member_orderone", "1_停車代扣紀錄");
                        // The car number comes from the "Home_Car_Tag" preferences and is "" when
                        // none was saved.
                        bundle.putString("CarNumber", GetTitleCarNumber());
                        bundle.putString("fragmentName", EParkingStateFragment.class.getName());
                        bundle.putInt("enterPoint", 3);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 3);
                        break;
                    case 1:
                        // 單次繳費紀錄
                        AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext).setLogEvent("u_app_member_goif", "1_單次繳費紀錄");
                        // Without a user name the ID screen opens first with enterPoint 1050.
                        // onActivityResult answers result MY_ID_GOIF under request 3 with the same
                        // getMgmToken call the else branch makes.
                        if (LoginManager.getInstance().getUserName().isEmpty()) {
                            bundle.putString("fragmentName", IdSettingFragment.class.getName());
                            bundle.putInt("enterPoint", 1050);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 3);
                        } else {
                            // The API_GET_MEMBER_TOKEN case of getResponse takes the returned
                            // service token, appends it to the CMS history URL and opens the
                            // payment history.
                            getMgmToken(LoginManager.getInstance().getAuthToken(), 3);
                        }
                        break;
                    case 2:
                        // 愛車保養維修
                        AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext).setLogEvent("u_app_member_carfix", "1_愛車保養維修");
                        // isRepair is set before the car list query so that its answer opens
                        // repair records, or the add-car prompt with the repair title.
                        isRepair = true;
                        queryMemberCarList(LoginManager.getInstance().getAuthToken());
                        break;
                    case 3:
                        // 數位帳戶自動儲
                        AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext).setLogEvent("u_app_member_bankee", "1_數位帳戶自動儲");
                        if (LoginManager.getInstance().getUserName().isEmpty()) {
                            bundle.putString("fragmentName", IdSettingFragment.class.getName());
                            // Same ID-first step as above with enterPoint 1051. onActivityResult
                            // maps result MY_ID_BANKEE under request 3 to the same account check
                            // that the else branch runs.
                            bundle.putInt("enterPoint", 1051);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 3);
                        } else {
                            // The answer is routed by the API_BANKEE_ACCOUNT_CHECK case of
                            // getResponse, which picks a status screen, a promotion screen or an
                            // info dialog.
                            checkBankeeAccount(LoginManager.getInstance().getAuthToken());

                        }
                        break;
                    case 4:
                        // 車險
                        AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext).setLogEvent("u_app_member_insurance", "1_我的保險");
                        bundle.putString("fragmentName", FubonHistoryFragment.class.getName());
                        bundle.putInt("enterPoint", 13);
                        intent.putExtras(bundle);
                        // Request 13 makes onActivityResult dispatch this screen's result codes to
                        // other features, such as coins, parking or card screens.
                        startActivityForResult(intent, 13);
                        break;
                }
            }
        });
    }

    public void myRvFourOnClick(com.torvovo.etaggo.ui.home.MyFragment.MyAdapter myAdapter){
        myAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(FragmentGraphqlBase.mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                // Rows follow titleList4: help center, customer service, share app, terms and
                // privacy.
                switch (myRvFour.getChildAdapterPosition(view)){
                    case 0:
                        // 幫助中心
                        AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext).setLogEvent("u_app_member_help", "1_幫助中心");
                        bundle.putString("fragmentName", WebViewFragment.class.getName());
                        // The help center URL is whatever the CMS data holds under the
                        // "helpCenter" code.
                        bundle.putString("url", CmsAdManager.getInstance().getURLByCode("helpCenter"));
                        bundle.putString("title", getString(R.string.my_menu_help));
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 3);
                        break;
                    case 1:
                        // 聯絡客服
                        AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext).setLogEvent("u_app_member_contactus", "1_聯絡客服");
                        // Customer service opens a dialog on the activity instead of a new screen.
                        CustomerManager.getInstance().vShowCustomerDialog(requireActivity());
                        break;
                    case 2:
                        // 分享APP
                        AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext).setLogEvent("u_app_member_shareapp", "1_分享app");
                        // Sharing first requests a short URL; the API_CREATE_SHORT_URL case of
                        // getResponse receives it and opens the share chooser.
                        shortDynamicLink();
                        break;
                    case 3:
                        //會員條款與隱私權政策
                        AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext).setLogEvent("u_app_member_terms", "1_會員條款與隱私權政策");
                        // The dialog's two rows report back through onClick(View) as
                        // membership_terms_layout and privacy_policy_layout, which open the
                        // matching web page.
                        membershipAndPrivacyDialog = MembershipAndPrivacyDialog.newInstance(requireActivity());
                        if (!membershipAndPrivacyDialog.isShowing()) {
                            membershipAndPrivacyDialog.setOnClickListener(MyFragment.this);
                            membershipAndPrivacyDialog.show();
                        }
                        break;
                }
            }
        });
    }

    // Get the results
    @Override
    public void getResponse(int statusCode, int requestCode, JSONObject response) {
        // Status 200 is a successful call and 999 an expired login; other statuses are ignored.
        // requestCode tells which query the response answers.
        if (statusCode == 200 && response!= null) {
            // getResponse handles only status 200 with a response body and status 999, the expired
            // login; other statuses fall through silently. Any successful answer, whatever its
            // request code, first shows a pending password-expiry prompt, so the prompt rides on
            // the next query after vActivityResult sets the flag.
            if (isShowPwDialog) {
                isShowPwDialog = false;
                showPwDialog();
            }
            switch (requestCode) {
                case AppDefine.API_ETAGGO_GETMEMBERINFOBYROCID:
                    // 會員資料整理
                    try {
                        // getJSONObject throws JSONException when the key is missing; the catch
                        // below prints it and leaves the header as it was.
                        JSONObject Data = response.getJSONObject("queryMemberProfile");
                        if (Data == null) {
                            return;
                        }
                        // The full profile is stored before the UI redraw, because updateHelloUI
                        // and updatePhoto read the name and photo URL from LoginManager.
                        LoginManager.getInstance().updateUserDetailInfo(Data); //更新user的完整資料
                        LoginManager.getInstance().setDetailGet(true);   //已得到完整資料

                        updateHelloUI();
                        updatePhoto();

                        if (LoginManager.getInstance().isHappyGoBind()) { //如果有綁定快樂狗的帳號，拿快樂狗資訊
                            // The points are queried only for a bound card, and then only when the
                            // cache check asks for it or no card id is stored yet.
                            if (true == LoginManager.getInstance().bCheckHGCache() ||LoginManager.getInstance().getHappyCard().isEmpty() ){
                                getHappyGOPoint(LoginManager.getInstance().getAuthToken());
                            }
                        }
                    } catch (JSONException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                case AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR://會員車輛列表
                    try {
                        // This endpoint uses lowercase "code" and "data" keys, unlike the point,
                        // coin and account endpoints below, which use "Code" and "Data".
                        if (response.getString("code").equals("0000")) {
                            JSONObject Data = response.getJSONObject("data");
                            // The car list is stored before getCarListReqObj reads it back; a null
                            // or empty result means the member has no car, so the prompt offers to
                            // add one.
                            CarInfoManager.getInstance().setCarList(Data.getJSONArray("cars"));
                            LoginManager.getInstance().setCarListGet(true);   //已得到車輛資料
                            CarAndIDNo[] carAndIDNo = CarInfoManager.getInstance().getCarListReqObj();
                            if (carAndIDNo == null || carAndIDNo.length == 0) {
                                if(isRepair){
                                    vShoeAddCarAlert(R.string.repair_detail_addcar_record_alert_title);
                                }else{
                                    vShoeAddCarAlert(R.string.my_invoice_settings_alert_title);
                                }
                            } else {
                                if(isRepair){
                                    vGeRecord();
                                }else{
                                    vInvoiceSettings();
                                }
                            }
                        } else {
                            // Any other code shows the server's "Message"; if that key is missing
                            // too, getString throws and the catch only prints it.
                            InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext,
                                    "", response.getString("Message"), null, getString(R.string.btn_confirm));
                            dialog.show();
                        }
                    } catch (JSONException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                case AppDefine.API_ETAGGO_GET_MEMBERCREDITCARDLIST:
                    //getMemberCreditCardList
                    try {
                        // Lowercase keys again; a non-"0000" code leaves the cached card list and
                        // the menu unchanged and shows the server message.
                        if(response.getString("code").equals("0000")){
                            JSONObject jsonObject = response.getJSONObject("data");

                            // Store the list, switch titleList1 and the adapter arrays, then
                            // notify, in that order. For example, when a first card is bound, menu
                            // one grows from 6 rows to 7, and notifying before the swap would
                            // redraw with the old count.
                            MyCreditManager.getInstance().setMyCreditList(jsonObject);
                            vCreditCardListRefresh();
                            myRvOneAdapter.notifyDataSetChanged();
                        }else{
                            InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext,
                                    "", response.getString("Message"), null, getString(R.string.btn_confirm));
                            dialog.show();
                        }
                    } catch (JSONException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                case AppDefine.API_ETAGGO_HAPPY_GO_GET_POINT:
                    try {
                        // The point endpoint uses capitalized keys. Every branch ends in
                        // updateHappyGoUI, so the header redraws even on failure.
                        if (response.getString("Code").equals("0000")) {
                            JSONObject jsonD = response.getJSONObject("Data");

                            // RemainPoint is kept as the string the server sent, and LoginManager
                            // also stores it with the card id.
                            happyGoPoint =  jsonD.getString("RemainPoint");
                            LoginManager.getInstance().setUserHappyGoData(happyGoPoint,jsonD.getString("HgCardId"));
                        } else if(response.getString("Code").equals("2004") && (response.optString("Message","").contains("H:5015") || response.optString("Message","").contains("H:5020"))) {
                            // 身分證與手機號碼不符
                            errorTv.setText(getString(R.string.my_no_data_error));
                            errorTv.setVisibility(View.VISIBLE);
                            errorIcon.setVisibility(View.VISIBLE);

                            LoginManager.getInstance().setUserHappyGoData(null, getString(R.string.my_happygo_info_id_and_phone_different));
                        }else if(response.getString("Code").equals("2004") && (response.optString("Message","").contains("H:5012") || response.optString("Message","").contains("H:5026"))) {
                            // 綁定失敗
                            errorTv.setText(getString(R.string.my_bind_fail));
                            errorTv.setVisibility(View.VISIBLE);
                            errorIcon.setVisibility(View.VISIBLE);

                            // On a bind failure a cached balance is kept and shown; only without a
                            // cache does the server message replace the stored card data.
                            if (LoginManager.getInstance().getsHGCachepoint() == null) {
                                LoginManager.getInstance().setUserHappyGoData(null, response.getString("Message"));
                            } else {
                                happyGoPoint = LoginManager.getInstance().getFormatHGCachepointString();
                            }
                        } else {
                            // 其他錯誤
                            errorTv.setText(getString(R.string.my_no_data_error));
                            errorTv.setVisibility(View.VISIBLE);
                            errorIcon.setVisibility(View.VISIBLE);

                            LoginManager.getInstance().setUserHappyGoData(null, response.getString("Message"));
                        }

                        // updateHappyGoUI may overwrite happyGoPoint again with the formatted
                        // cached value, so the header shows what LoginManager now holds.
                        updateHappyGoUI();
                    } catch (JSONException | IllegalStateException e) {
                        e.printStackTrace();
                    }

                    break;

                case AppDefine.API_GET_MEMBER_CAR_COIN_BALANCE:
                    try {
                        //更新user的車幣資訊
                        if (response.getString("Code").equals("0000")) {
                            // The coin account state is replaced only on "0000"; otherwise
                            // updateCarCoinUI redraws from the state already held, showing "0"
                            // when no account exists.
                            JSONObject jsonData = response.getJSONObject("Data");
                            CarCoinManager.getInstance().init(jsonData);
                        }

                        updateCarCoinUI();
                    } catch (JSONException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                case AppDefine.API_BANKEE_ACCOUNT_CHECK:
                    try {
                        if(response.getString("Code").equals("0000")) {
                            JSONObject jsonD = response.getJSONObject("Data");
                            // All five flags and empBranchType are read as strings and compared
                            // with "1", "0", "-1" or "2". A missing key throws, the catch prints
                            // it, and nothing opens.
                            String isBankAcct, isApplyStatus, isAuthStatus, accountStatus, authDebitFlag;
                            String empBranchType;

                            isBankAcct = jsonD.getString("isBankAcct");
                            isApplyStatus = jsonD.getString("isApplyStatus");
                            isAuthStatus = jsonD.getString("isAuthStatus");
                            accountStatus = jsonD.getString("accountStatus");
                            authDebitFlag = jsonD.getString("authDebitFlag");

                            JSONObject authData = jsonD.getJSONObject("authData");
                            empBranchType = authData.getString("empBranchType");

                            Intent intent = new Intent();
                            intent.setClass(mContext, FragmentActivityBase.class);
                            Bundle bundle = new Bundle();
                            // With accountStatus "1", an empBranchType other than "1" shows the
                            // completed dialog. With empBranchType "1", authDebitFlag "1" opens
                            // the status screen; otherwise, for example with isAuthStatus "0" and
                            // isApplyStatus "0", the promotion opens with bIsApplyBank true, while
                            // either flag at "1" shows the already-applied dialog.
                            if (accountStatus.equals("1")) {
                                // 數位帳戶狀態為正常
                                if (empBranchType.equals("1")) {
                                    if (authDebitFlag.equals("1")) {
                                        // 授權狀態為生效
                                        bundle.putString("fragmentName", BankeeStatusFragment.class.getName());
                                        bundle.putInt("enterPoint", 3);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 3);
                                    } else {
                                        // 授權狀態為無授權
                                        if (!isAuthStatus.equals("1") && !isApplyStatus.equals("1")) {
                                            bundle.putBoolean("bIsApplyBank", true);
                                            bundle.putString("fragmentName", BankeePromoteFragment.class.getName());
                                            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_BANKEE);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_BANKEE);
                                        } else {
                                            InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext,
                                                    "", getString(R.string.bankee_status_alert_apply_title), null, getString(R.string.bankee_status_alert_iknow));
                                            dialog.show();
                                        }
                                    }
                                } else {
                                    InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext,
                                            "", getString(R.string.bankee_status_alert_completed_title), null, getString(R.string.btn_confirm));
                                    dialog.show();
                                }
                            } else {
                                // 數位帳戶狀態為無
                                if (isBankAcct.equals("1")) {
                                    // With accountStatus not "1" and isBankAcct "1": isAuthStatus
                                    // "1" with empBranchType "1" shows the applied dialog;
                                    // empBranchType "2" with isAuthStatus "1", or with
                                    // isApplyStatus "-1" and isAuthStatus "0", shows the completed
                                    // dialog; any other mix opens the promotion with bIsApplyBank
                                    // true.
                                    if (isAuthStatus.equals("1") && empBranchType.equals("1")) {
                                        InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext,
                                                "", getString(R.string.bankee_status_alert_apply_title), null, getString(R.string.bankee_status_alert_iknow));
                                        dialog.show();
                                    } else if ((isAuthStatus.equals("1") ||
                                            (isApplyStatus.equals("-1") && isAuthStatus.equals("0"))) &&
                                                    empBranchType.equals("2")) {
                                        InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext,
                                                "", getString(R.string.bankee_status_alert_completed_title), null, getString(R.string.btn_confirm));
                                        dialog.show();
                                    } else {
                                        // 其他狀態，跳推廣
                                        bundle.putBoolean("bIsApplyBank", true);
                                        bundle.putString("fragmentName", BankeePromoteFragment.class.getName());
                                        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_BANKEE);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_BANKEE);
                                    }
                                } else {
                                    // Without an account flag, only isApplyStatus "1" with
                                    // empBranchType "1" shows the applied dialog; every other mix
                                    // opens the promotion with bIsApplyBank false, which is the
                                    // only place it is false.
                                    if (isApplyStatus.equals("1") && empBranchType.equals("1")) {
                                        // 已申請
                                        InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext,
                                                "", getString(R.string.bankee_status_alert_apply_title), null, getString(R.string.bankee_status_alert_iknow));
                                        dialog.show();
                                    } else {
                                        // 其他狀態，跳推廣
                                        bundle.putBoolean("bIsApplyBank", false);
                                        bundle.putString("fragmentName", BankeePromoteFragment.class.getName());
                                        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_BANKEE);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_BANKEE);
                                    }
                                }
                            }
                        } else {
                            InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext,
                                    "", response.getString("Message"), null, getString(R.string.btn_confirm));
                            dialog.show();
                        }
                    } catch (JSONException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                case AppDefine.API_COUPON_MY_LIST:
                    // 取優惠券列表
                    try {

                        if (response.getString("Code").equals("0000")) {
                            // This older list format uses setCouponDetail, while the GraphQL case
                            // below uses setCouponDetailByNew; both refill the same listData, so
                            // the coupon row shows whichever answered last.
                            JSONArray jsonArray = response.getJSONArray("Data");
                            listData.clear();

                            int length = jsonArray.length();
                            for (int index = 0; index < length; index++) {
                                CouponListData couponListData = new CouponListData();
                                couponListData.setCouponDetail(jsonArray.getJSONObject(index));
                                listData.add(couponListData);
                            }

                            // Redraws the single top row, whose label counts entries with Status
                            // "0" through vGetCouponCount.
                            myRvTopAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;

                case AppDefine.API_CMS_GET_AD:
                    try {
                        // An answer without "items" leaves the CMS data as it was, so URL lookups
                        // keep their earlier values.
                        if (response.has("items")) {
                            JSONArray jsonArray =  response.getJSONArray("items");
                            CmsAdManager.getInstance().setJsonArray(jsonArray);
                        }
                    } catch (JSONException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                case AppDefine.API_GRAPHQLQUERY_MEMBER_COUPON:
                    // 取會員優惠券
                    try {
                        if (response == null) {
                            return;
                        }

                        // The GraphQL answer nests the coupons under queryMemberCoupons.nodes; a
                        // missing level throws and the catch leaves listData as it was, because
                        // clear runs only after the outer object is read.
                        JSONObject jsonOb = response.getJSONObject("queryMemberCoupons");
                        listData.clear();

                        JSONArray jsonArray = jsonOb.getJSONArray("nodes");
                        int length = jsonArray.length();
                        for(int index = 0; index < length; index++){
                            CouponListData couponListData = new CouponListData();
                            couponListData.setCouponDetailByNew(jsonArray.getJSONObject(index));

                            listData.add(couponListData);
                        }

                        myRvTopAdapter.notifyDataSetChanged();
                    } catch (JSONException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                case AppDefine.API_CREATE_SHORT_URL:
                    // 短網址
                    try {
                        if (response == null) {
                            return;
                        }
                        // The "shortUrl" string is parsed into a Uri and passed to the share
                        // chooser.
                        shareShortLink(Uri.parse(response.getString("shortUrl")));
                    } catch (JSONException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                case AppDefine.API_GET_MEMBER_TOKEN:
                    // 會員中心單次繳費紀錄
                    try {

                        if (response.getString("code").equals("0000")) {
                            // The history URL is the CMS base for the "uTagGO_GOiF_History" code,
                            // followed by "token/" and the service token.
                            String tokenString = response.getJSONObject("data").optString("serviceToken", null);
                            String strUrl = CmsAdManager.getInstance().getURLByCode("uTagGO_GOiF_History") + "token/" + tokenString;

                            Intent intent = new Intent();
                            // Unlike the other screens, this one is hosted by
                            // PaymentPromoteActivity, still under request 3.
                            intent.setClass(mContext, PaymentPromoteActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("fragmentName", PaymentHistoryFragment.class.getName());
                            bundle.putInt("enterPoint", 3);
                            bundle.putString("Payment_history_url", strUrl);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 3);
                        } else {
                            InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext,
                                    "", response.getString("Message"), null, getString(R.string.btn_confirm));
                            dialog.show();
                        }
                    } catch (JSONException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } else if (statusCode == 999) {
            // 登入逾期
            if (LogoutDialog == null) {
                // The dialog is built once; its dismiss listener asks MainActivity to refresh its
                // fragments, which redraws this page in its logged-out state after the user
                // acknowledges.
                LogoutDialog = InfoAlertDialog.newInstance(requireContext(), -1, R.string.alert_token_expire, null,
                        R.string.btn_confirm);
                LogoutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        MainActivity activity = (MainActivity) getActivity();
                        if (activity != null) {
                            activity.refreshFragment();
                        }
                    }
                });
            }

            // The dialog is shown only if it is not already on screen, so a burst of 999 answers
            // gives one dialog.
            if (!LogoutDialog.isShowing()) {
                LogoutDialog.show();
            }
        }
    }

    /**
     * Selects menu one's title array from the current card list: empty gives the six-row variant,
     * anything else the seven-row one. It also pushes the matching arrays into an existing
     * adapter, but callers must still notify it; getResponse does so after the card list answer.
     */
    private void vCreditCardListRefresh(){
        if(MyCreditManager.getInstance().getMyCreditList().isEmpty()){
            titleList1 = titleList1_NoCredit;
        }
        else{
            titleList1 = titleList1_haveCredit;
        }
        // The rows shown follow the list that myRvOneOnClick picks its branch from.
        if (myRvOneAdapter != null) {
            myRvOneAdapter.titleList = titleList1;
            myRvOneAdapter.iconList = titleList1 == titleList1_NoCredit ? iconList1_NoCredit : iconList1;
        }
    }

    /**
     * A non-static inner class, because binding reads fragment state: the card list, the coupon
     * count, the profile tip and getString. vCreditCardListRefresh replaces its two arrays
     * directly.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private int[] iconList;
        private int[] titleList;
        private View.OnClickListener listener;

        /**
         * The arrays are kept by reference, not copied, so the == identity checks on titleList1
         * stay valid.
         */
        public MyAdapter(int[] iconList, int[] titleList) {
            this.iconList = iconList;
            this.titleList = titleList;
        }

        /**
         * Each adapter keeps one listener for all its rows; the menu's click handler reads the
         * tapped row's position to branch.
         */
        public void setItemClickListener(View.OnClickListener listener){
            this.listener = listener;
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows inflate with the shared context and the parent for layout params, without
            // attaching, as RecyclerView requires.
            View view = LayoutInflater.from(FragmentGraphqlBase.mContext).inflate(R.layout.item_my, parent, false);
            return new MyAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {
            // The card list is read on each bind, so notifyDataSetChanged alone is enough to pick
            // up a new card status.
            List<CreditCardData> creditCardData = MyCreditManager.getInstance().getMyCreditList();

            // Holders are recycled, so the content label is hidden first; otherwise a row could
            // keep the card or coupon text of the row last bound to it.
            holder.itemContent.setVisibility(View.GONE);
            // Only the first card in the list decides the label. For example, an OverdueStatus of
            // "2" on that card shows the expiring-soon text in red, whatever the other cards hold.
            if (titleList[position] == R.string.my_credit_card) {
                holder.itemContent.setVisibility(View.VISIBLE);
                if(creditCardData.isEmpty()){ //未綁定
                    holder.itemContent.setText(R.string.my_credit_card_no_bind);
                    holder.itemContent.setTextColor(ContextCompat.getColor(FragmentGraphqlBase.mContext, R.color.darkSeaGreen));
                }else if(creditCardData.get(0).getOverdueStatus().equals("1")) { //已綁定
                    holder.itemContent.setText(R.string.my_credit_card_bound);
                    holder.itemContent.setTextColor(ContextCompat.getColor(FragmentGraphqlBase.mContext, R.color.Text_Black));
                } else if (creditCardData.get(0).getOverdueStatus().equals("2")) { //即將到期
                    holder.itemContent.setText(R.string.my_credit_card_expires_soon);
                    holder.itemContent.setTextColor(ContextCompat.getColor(FragmentGraphqlBase.mContext, R.color.Text_light_Red_color));
                } else if (creditCardData.get(0).getOverdueStatus().equals("3")) { //已過期
                    holder.itemContent.setText(R.string.my_credit_card_expired);
                    holder.itemContent.setTextColor(ContextCompat.getColor(FragmentGraphqlBase.mContext, R.color.Text_light_Red_color));
                }
            }

            // The coupon row shows a prompt in green when no coupon has Status "0"; with three
            // such coupons it formats the count into the unit string, in black.
            if (titleList[position] == R.string.my_ticket_title) {
                holder.itemContent.setVisibility(View.VISIBLE);
                int count = vGetCouponCount();
                if(count==0) { //沒有可用的優惠券
                    holder.itemContent.setText(R.string.my_ticket_get);
                    holder.itemContent.setTextColor(ContextCompat.getColor(FragmentGraphqlBase.mContext, R.color.darkSeaGreen));
                }else {
                    holder.itemContent.setText(String.format(getString(R.string.my_ticket_unit), count));
                    holder.itemContent.setTextColor(ContextCompat.getColor(FragmentGraphqlBase.mContext, R.color.Text_Black));
                }
            }

            // Only two rows can show the tip dot: member info while any profile field is empty,
            // and notifications until the "IsEnterSetting" flag is set. Every other row clears it,
            // which also resets recycled holders.
            if (titleList[position] == R.string.my_member_info && memberTipShow()) {
                holder.itemTipIcon.setVisibility(View.VISIBLE);
            } else if (titleList[position] == R.string.my_notification_center && !vIsEnterNotifySetting()) {
                holder.itemTipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.itemTipIcon.setVisibility(View.GONE);
            }

            holder.itemIcon.setImageResource(iconList[position]);
            holder.itemTitle.setText(titleList[position]);
            // The divider is hidden only under the last row; with six titles, position 5 gets
            // INVISIBLE, which keeps the row height the same.
            holder.bottomLine.setVisibility(position == titleList.length - 1 ? View.INVISIBLE : View.VISIBLE);
            // A new forwarder is set on each bind and passes the row's itemView to the menu
            // listener, so the listener can call getChildAdapterPosition on it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The title array alone sets the row count, which is why it and the icon array must be
            // the same length.
            return titleList.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * itemTipIcon is the dot driven by memberTipShow and vIsEnterNotifySetting;
             * itemContent is the right-hand label used only by the card and coupon rows.
             */
            public ImageView itemIcon, itemTipIcon;
            public TextView itemTitle, itemContent;
            private View bottomLine;

            public ViewHolder(View view) {
                super(view);
                itemIcon = view.findViewById(R.id.my_icon);
                itemTitle = view.findViewById(R.id.my_tv);
                itemContent = view.findViewById(R.id.my_content_tv);
                bottomLine = view.findViewById(R.id.bottom_line);
                itemTipIcon = view.findViewById(R.id.my_edit_tip);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        // Handles header views, the terms dialog rows and the login button by id; views with any
        // other id do nothing.
        if (v.getId() == R.id.my_bell) {
            //通知中心

            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_notification", "1_通知中心");

            bundle.putString("fragmentName", NotificationFragment.class.getName());
            bundle.putInt("enterPoint", 11);
            intent.putExtras(bundle);
            startActivityForResult(intent, 11);
        } else if (v.getId() == R.id.my_photo) {
            //按頭像進會員資料頁面
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_profile", "1_會員資料");

            bundle.putString("fragmentName", MySettingFragment.class.getName());
            bundle.putInt("enterPoint", 3);
            intent.putExtras(bundle);
            startActivityForResult(intent, 3);
        } else if (v.getId() == R.id.my_name_setting) {
            //名字設定

            bundle.putString("fragmentName", MySettingEditFragment.class.getName());
            bundle.putInt("enterPoint", 3);
            intent.putExtras(bundle);
            startActivityForResult(intent, 3);
        } else if (v.getId() == R.id.my_car_coin_layout) {
            //減碳車幣
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_morecrcoin", "1_減碳車幣");

            // An existing coin account opens the promotion with CoinEnter true when LoginManager
            // asks for the promotion, otherwise the coin main screen. Without an account, the
            // promotion opens with CoinEnter false.
            if (CarCoinManager.getInstance().isAccountExists()) {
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

            bundle.putInt("enterPoint", 3);
            intent.putExtras(bundle);
            // Launched through mStartForResult, so the result goes to vActivityResult instead of
            // onActivityResult.
            mStartForResult.launch(intent);
        } else if (v.getId() == R.id.my_happy_go_layout) {
            //快樂狗點數
            if(!LoginManager.getInstance().isHappyGoBind() || happyGoPoint!=null) {
                // The outer test lets a tap through when no card is bound, or when one is bound
                // and happyGoPoint is known. A bound card whose balance has not loaded yet, so
                // happyGoPoint is null, makes the tap do nothing.
                if (LoginManager.getInstance().isHappyGoBind()) {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_happygo", "1_happygo");
                    bundle.putString("fragmentName", HappyGoHistoryFragment.class.getName());
                    // The history screen receives the balance text as shown in the header.
                    bundle.putString("point", happyGoPoint);
                    bundle.putInt("enterPoint", 3);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 3);
                } else {
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_happygo", "1_happygo");
                    // 沒有身分證號時先去設定
                    if (LoginManager.getInstance().getUserName().isEmpty()) {
                        // Without a user name the ID screen opens first with enterPoint 1049;
                        // onActivityResult opens the points promotion when request 3 returns
                        // MY_ID_HAPPYGO.
                        bundle.putString("fragmentName", IdSettingFragment.class.getName());
                        bundle.putInt("enterPoint", 1049);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 3);
                    } else {
                        bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                        bundle.putInt("enterPoint", 3);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 3);
                    }
                }
            }
        }else if (v.getId() == R.id.membership_terms_layout) {
            //會員條款
            membershipAndPrivacyDialog.dismiss();

            // These two ids come only from the terms dialog, whose listener is this fragment; the
            // field holds the instance that sent the click, so dismissing it is valid here.
            bundle.putString("fragmentName", WebViewFragment.class.getName());
            bundle.putString("title", getString(R.string.my_about_memberShipTerms));
            bundle.putString("url", CmsAdManager.getInstance().getURLByCode("memberShipTerms"));
            intent.putExtras(bundle);
            // Plain startActivity, so returning from the web page triggers no result handling.
            startActivity(intent);
        } else if (v.getId() == R.id.privacy_policy_layout) {
            //隱私權政策
            membershipAndPrivacyDialog.dismiss();

            bundle.putString("fragmentName", WebViewFragment.class.getName());
            bundle.putString("title", getString(R.string.my_about_statement));
            bundle.putString("url", CmsAdManager.getInstance().getURLByCode("privacyDeclare"));
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.my_login_btn) {
            //登入
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_Login", "1_登入");

            bundle.putString("fragmentName", LoginFragment.class.getName());
            bundle.putInt("enterPoint", 3);
            intent.putExtras(bundle);
            // Login goes through the launcher, so vActivityResult re-checks the token and
            // refreshes the page afterwards.
            mStartForResult.launch(intent);
        } else if (v.getId() == R.id.my_error_icon) {
            // The tooltip shows the string held by LoginManager.getHappyCard; the error branches
            // of the point query replace that data through setUserHappyGoData.
            PopupWindow Popup = vPopupInfoView(LoginManager.getInstance().getHappyCard());
            // The tooltip drops below the icon, aligned to its end edge and shifted 28 pixels
            // along x.
            PopupWindowCompat.showAsDropDown(Popup, v, 28, 0, Gravity.END);
        }
    }

    private void vActivityResult(int result, Intent data) {
        LogUtil.debug("AA vActivityResult resultCode:" + result);

        // Result 999 shows the expiry dialog and refreshes MainActivity at once, without waiting
        // for the dialog to close, unlike the 999 status path in getResponse.
        if (result == 999) {
            // 999 登入逾期
            InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext,
                    -1, R.string.alert_token_expire, null, R.string.btn_confirm);
            dialog.show();

            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.refreshFragment();
            }
        } else {
            // Any other result re-checks the token while logged in, so a session that ended inside
            // the child screen is caught on return.
            if (LoginManager.getInstance().isUserLogin()) {
                validateAuthToken(LoginManager.getInstance().getAuthToken());
            }

            // -1 marks a missing intent or a missing "enterPoint" extra; in that case nothing else
            // runs.
            int enterPoint = -1;
            if (data != null) {
                enterPoint = data.getIntExtra("enterPoint", -1);
                LogUtil.debug("AA enterPoint:" + enterPoint);
            }

            if (-1 != enterPoint) {
                MainActivity activity = (MainActivity) getActivity();
                // The refresh is skipped only when enterPoint is 3 and the result is 1003; every
                // other combination refreshes MainActivity.
                if (enterPoint != 3
                        || result != 1003) {
                    if (activity != null) {
                        activity.refreshFragment();
                        // executePendingTransactions runs the refresh's fragment transactions now,
                        // before the password-expiry flag is set for the next successful response.
                        requireActivity().getSupportFragmentManager().executePendingTransactions();
                        isShowPwDialog = LoginManager.getInstance().isPasswordExpiry();
                    }
                }

                // Both enter points come from vGoAddCar. Result 1067 runs vGoAddCar again: for
                // example, after the ID screen saved a user name, it now opens AddCarFragment with
                // enterPoint 36 instead of the ID screen.
                if(enterPoint == 36 || enterPoint == 1067){
                    if(result == 1067) {
                        vGoAddCar();
                    }else if(result == 1 && data != null && true == data.getBooleanExtra("EtcAddUpdate", false)) {
                        vGeRecord();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results of screens opened with startActivityForResult, keyed by the request
        // code.
        if (resultCode == FragmentActivityBase.TOKEN_EXPIRE) {
            // 999 登入逾期
            InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext,
                    -1, R.string.alert_token_expire, null, R.string.btn_confirm);
            dialog.show();

            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.refreshFragment();
            }
        } else {
            LogUtil.debug("AA MY requestCode:" + requestCode + "|resultCode:" + resultCode);
            if (LoginManager.getInstance().isUserLogin()) {
                validateAuthToken(LoginManager.getInstance().getAuthToken());
            }

            // RESULT_OK only redraws the coin balance and returns early, so there is no refresh
            // and no follow-up screen.
            if (resultCode == Activity.RESULT_OK) {
                updateCarCoinUI();
                return;
            }

            // The activity may be null once the fragment is detached; the cases below check it
            // before use, and the refresh is skipped in that case.
            MainActivity activity = (MainActivity) getActivity();
            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);
            Bundle bundle = new Bundle();

            // Only request 3 with REGISTER_RESULT_SUCCESS_CONTINUE skips the refresh, since that
            // case opens the points promotion right away.
            if (requestCode != 3 || resultCode != FragmentActivityBase.REGISTER_RESULT_SUCCESS_CONTINUE) {
                if (activity != null) {
                    activity.refreshFragment();
                }
            }

            switch (requestCode) {
                case 3:
                    // Request 3 chains flows: each result code names the next screen, so a child
                    // screen can hand the user on to registration, parking, coin or ID-dependent
                    // follow-ups without returning to this page first.
                    if (resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS_CONTINUE) {
                        bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                        bundle.putInt("enterPoint", 3);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 3);
                    } else if (resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS_GO_PARKING_APPLY) {
                        bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                        bundle.putBoolean("isShowDebit", false);
                        bundle.putInt("enterPoint", 3);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 3);
                    } else if (resultCode == FragmentActivityBase.RESET_PASSWORD_RESULT_SUCCESS) {
                        bundle.putString("fragmentName", LoginFragment.class.getName());
                        bundle.putInt("enterPoint", 3);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 3);
                    } else if (resultCode == FragmentActivityBase.REGISTER_RESULT_ALREADY_EXIST) {
                        bundle.putString("fragmentName", LoginFragment.class.getName());
                        bundle.putInt("enterPoint", 3);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 3);
                    } else if (resultCode == FragmentActivityBase.PARKING_APPLY_SUCCESS_HAPPY_GO_BIND) {
                        bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                        bundle.putInt("enterPoint", 3);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 3);
                    } else if (resultCode == FragmentActivityBase.HAPPY_GO_BIND_SUCCESS_GO_PARKING_APPLY) {
                        bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                        bundle.putBoolean("isShowDebit", false);
                        bundle.putInt("enterPoint", 3);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 3);
                    } else if (resultCode == FragmentActivityBase.MAAS_COIN_MAIN || resultCode == FragmentActivityBase.REDEEM_COIN_TO_ETC_SUCCESS) {
                        bundle.putString("fragmentName", CarCoinMainFragment.class.getName());
                        bundle.putInt("enterPoint", 3);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 3);
                    } else if (resultCode == 25) {
                        bundle.putString("fragmentName", LoginSettingFragment.class.getName());
                        bundle.putInt("enterPoint", 3);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 3);
                    } else if (resultCode == 26) {
                        bundle.putString("fragmentName", MemberQRCodeFragment.class.getName());
                        bundle.putInt("enterPoint", 3);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 3);
                    } else if (resultCode == FragmentActivityBase.MY_ID_HAPPYGO) {
                        bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                        bundle.putInt("enterPoint", 3);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 3);
                    } else if (resultCode == FragmentActivityBase.MY_ID_GOIF) {
                        // Continues the one-off payment record flow with the same token request
                        // the record row makes once a user name exists.
                        getMgmToken(LoginManager.getInstance().getAuthToken(), 3);
                    } else if (resultCode == FragmentActivityBase.MY_ID_BANKEE) {
                        checkBankeeAccount(LoginManager.getInstance().getAuthToken());
                    } else if (resultCode == 27) {
                        if (activity != null) {
                            activity.refreshFragment();
                        }
                    } else if (resultCode == FragmentActivityBase.PARKING_GO_TO_EXPLORE && activity != null) {
                        // The returned intent is handed to MainActivity as the search intent
                        // before switching to tab 2.
                        activity.setSearchIntent(data);
                        activity.showFragment(2);
                    }
                    break;

                case 11:
                    //從通知中心回來
                    if (activity != null) {
                        // Request 11 is the notification center; each result code opens a screen,
                        // switches a MainActivity tab, records a push type string, or does several
                        // of these. Unmatched codes open UpdateFragment.
                        switch (resultCode) {
                            // Result 0 or a login success reopens the notification center under
                            // the same request.
                            case 0:
                            case FragmentActivityBase.LOGIN_RESULT_SUCCESS:
                                bundle.putString("fragmentName", NotificationFragment.class.getName());
                                bundle.putInt("enterPoint", 11);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 11);
                                break;
                            case 1:
                                activity.showFragment(0);
                                break;
                            case 3:
                                //外部瀏覽器開啟
                                if (data != null) {
                                    // Result 3 opens the "URL" extra in an outside app through
                                    // ACTION_VIEW; a missing extra or intent does nothing.
                                    String url = data.getStringExtra("URL");
                                    if (url != null) {
                                        Intent viewIntent = new Intent();
                                        viewIntent.setAction(Intent.ACTION_VIEW);
                                        viewIntent.setData(Uri.parse(url));
                                        startActivity(viewIntent);
                                    }
                                }
                                break;
                            case 4:
                                //APP內開網頁
                                if (data != null) {
                                    // Result 4 opens the URL inside the app; the "html" extra is
                                    // passed on only when it is true, so the web screen sees its
                                    // default otherwise.
                                    String url = data.getStringExtra("URL");
                                    if (url != null) {
                                        bundle.putString("url", url);
                                    }
                                    if (data.getBooleanExtra("html", false)) {
                                        bundle.putBoolean("html", true);
                                    }
                                }
                                bundle.putString("fragmentName", WebViewFragment.class.getName());
                                bundle.putString("title", getString(R.string.notification_title));
                                intent.putExtras(bundle);
                                startActivity(intent);
                                break;
                            case 6:
                                if (LoginManager.getInstance().isHappyGoBind()) {
                                    bundle.putString("fragmentName", HappyGoHistoryFragment.class.getName());
                                    bundle.putInt("enterPoint", 3);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 3);
                                }
                                break;
                            case 8:
                                if(data!=null){
                                    // The car number is set on the activity before switching to
                                    // tab 0, and the push type is recorded after it.
                                    String LitecarNumber = data.getStringExtra("carNumber");
                                    if(LitecarNumber!=null)
                                        activity.setmCarNumber(LitecarNumber);
                                }
                                activity.showFragment(0);
                                activity.setmPushType("Type08");
                                break;
                            case 9:
                                if(data!=null){
                                    String LitecarNumber = data.getStringExtra("carNumber");
                                    if(LitecarNumber!=null)
                                        bundle.putString("CarNumber", LitecarNumber);
                                }
                                bundle.putString("fragmentName", EParkingStateFragment.class.getName());
                                bundle.putInt("enterPoint", 3);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 3);
                                break;
                            case 15:
                                activity.showFragment(0);
                                activity.setmPushType("Type15");
                                break;
                            case 16:
                                activity.showFragment(0);
                                activity.setmPushType("Type16");
                                break;
                            case 17:
                                activity.showFragment(1);
                                break;
                            case 18:
                                activity.showFragment(0);
                                activity.setmPushType("Type18");
                                break;
                            case 19:
                                activity.showFragment(2);
                                break;
                            case 20:
                                // These search cases reuse the intent only to carry a boolean flag
                                // into MainActivity's search intent; the flag names the search
                                // category and tab 2 is shown.
                                bundle.putBoolean("inGas", true);
                                intent.putExtras(bundle);
                                activity.setSearchIntent(intent);
                                activity.showFragment(2);
                                break;
                            case 21:
                                bundle.putString("fragmentName", MySettingFragment.class.getName());
                                bundle.putInt("enterPoint", 3);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 3);
                                break;
                            case 22:
                                activity.setmPushType("Type22");
                                break;
                            case 24:
                                activity.showFragment(0);
                                activity.setmPushType("Type24");
                                break;
                            case 25:
                                bundle.putString("fragmentName", NotifyfSettingFragment.class.getName());
                                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                                break;
                            case 26:
                                activity.showFragment(0);
                                activity.setmPushType("Type26");
                                break;
                            case 27:
                                activity.showFragment(0);
                                activity.setmPushType("Type27");
                                break;
                            case 28:
                                activity.showFragment(0);
                                activity.setmPushType("Type28");
                                break;
                            case 29:
                                if(data!=null){
                                    String LitecarNumber = data.getStringExtra("carNumber");
                                    if(LitecarNumber!=null)
                                        activity.setmCarNumber(LitecarNumber);
                                }
                                activity.showFragment(0);
                                activity.setmPushType("Type29");
                                break;
                            case 30:
                                //我的信用卡列表
                                bundle.putString("fragmentName", MyCreditFragment.class.getName());
                                bundle.putInt("enterPoint", 1033);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 1033);
                                break;
                            case 31:
                                if(data!=null){
                                    String LitecarNumber = data.getStringExtra("carNumber");
                                    if(LitecarNumber!=null)
                                        activity.setmCarNumber(LitecarNumber);
                                }
                                activity.showFragment(0);
                                activity.setmPushType("Type31");
                                break;
                            case 32:
                                //Call客服
                                CustomerManager.getInstance().vShowCustomerDialog(requireActivity());
                                break;
                            case 33:
                                if(data!=null){
                                    String LitecarNumber = data.getStringExtra("carNumber");
                                    if(LitecarNumber!=null)
                                        activity.setmCarNumber(LitecarNumber);
                                }
                                activity.showFragment(0);
                                activity.setmPushType("Type33");
                                break;
                            case 34:
                                if (CarCoinManager.getInstance().isAccountExists()) {
                                    bundle.putString("fragmentName", CarCoinNewHistoryFragment.class.getName());
                                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                                }
                                break;
                            case 35:
                                activity.showFragment(0);
                                activity.setmPushType("Type35");
                                break;
                            case 36:
                                if (data != null) {
                                    String LitecarNumber = data.getStringExtra("carNumber");
                                    String providerCode = data.getStringExtra("providerCode");
                                    if (LitecarNumber != null) {
                                        bundle.putString("carNumber", LitecarNumber);
                                        bundle.putString("providerCode", providerCode);
                                    }
                                }
                                bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                                bundle.putBoolean("isNewGoif", true);
                                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                                break;
                            case 37:
                                bundle.putBoolean("inShareCar", true);
                                intent.putExtras(bundle);
                                activity.setSearchIntent(intent);
                                activity.showFragment(2);
                                break;
                            case 39:
                                if (CarCoinManager.getInstance().isAccountExists()) {
                                    bundle.putString("fragmentName", CarCoinMainFragment.class.getName());
                                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                                }
                                break;
                            case 40:
                                activity.showFragment(0);
                                activity.setmPushType("Type40");
                                break;
                            case 41:
                                if(data!=null){
                                    String LitecarNumber = data.getStringExtra("carNumber");
                                    if(LitecarNumber!=null)
                                        activity.setmCarNumber(LitecarNumber);
                                }
                                activity.showFragment(0);
                                activity.setmPushType("Type41");
                                break;
                            case 42:
                                bundle.putBoolean("inTourist", true);
                                intent.putExtras(bundle);
                                activity.setSearchIntent(intent);
                                activity.showFragment(2);
                                break;
                            case 43:
                                if(data!=null){
                                    String LitecarNumber = data.getStringExtra("carNumber");
                                    if(LitecarNumber!=null)
                                        activity.setmCarNumber(LitecarNumber);
                                }
                                activity.showFragment(0);
                                activity.setmPushType("Type43");
                                break;
                            case 45:
                                //邀請好友
                                if (!LoginManager.getInstance().getUserName().isEmpty()) {
                                    // Result 45 repeats the invite row logic: open the QR screen
                                    // when a user name exists, otherwise prompt for the ID setting
                                    // with enterPoint 26.
                                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_member_invite", "1_邀請好友");
                                    bundle.putString("fragmentName", MemberQRCodeFragment.class.getName());
                                    bundle.putInt("enterPoint", 3);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 3);
                                } else {
                                    greenAlertDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.dialog_password_title,
                                            -1, R.string.dialog_cancel, R.string.dialog_password_confirm);
                                    greenAlertDialog.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (v.getId() == R.id.dialog_cus_confirm) {
                                                AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext).setLogEvent("u_app_membersetting_setting", "3_前往設定");
                                                bundle.putString("fragmentName", IdSettingFragment.class.getName());
                                                bundle.putInt("enterPoint", 26);
                                                intent.putExtras(bundle);
                                                startActivityForResult(intent, 3);
                                            }
                                            greenAlertDialog.dismiss();
                                        }
                                    });
                                    greenAlertDialog.show();
                                }
                                break;
                            case 46:
                                activity.setmPushType("Type46");
                                break;
                            case 47:
                                bundle.putBoolean("inEv", true);
                                intent.putExtras(bundle);
                                activity.setSearchIntent(intent);
                                activity.showFragment(2);
                                break;
                            case 48:
                                bundle.putBoolean("inParkingRent", true);
                                intent.putExtras(bundle);
                                activity.setSearchIntent(intent);
                                activity.showFragment(2);
                                break;
                            case 49:
                                bundle.putBoolean("inCarWash", true);
                                intent.putExtras(bundle);
                                activity.setSearchIntent(intent);
                                activity.showFragment(2);
                                break;
                            case 50:
                                bundle.putBoolean("inCarValidate", true);
                                intent.putExtras(bundle);
                                activity.setSearchIntent(intent);
                                activity.showFragment(2);
                                break;
                            case 51:
                                activity.showFragment(0);
                                activity.setmPushType("Type51");
                                break;
                            case 52:
                                bundle.putBoolean("inAccessStore", true);
                                intent.putExtras(bundle);
                                activity.setSearchIntent(intent);
                                activity.showFragment(2);
                                break;
                            case 53:
                                activity.showFragment(3);
                                break;
                            // Any result code not listed above falls back to UpdateFragment under
                            // request 3.
                            default:
                                //其他類型
                                bundle.putString("fragmentName", UpdateFragment.class.getName());
                                bundle.putInt("enterPoint", 3);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 3);
                                break;
                        }
                    }
                    break;

                case 13:
                    // Request 13 is the insurance history; its result codes steer to other
                    // features, and unknown codes do nothing.
                    if (activity != null) {
                        switch (resultCode) {
                            case 3:
                                checkBankeeAccount(LoginManager.getInstance().getAuthToken());
                                break;
                            case 4:
                                // Result 4 warns a user who already has a bound card, and
                                // otherwise opens the points promotion.
                                if (LoginManager.getInstance().isHappyGoBind()) {
                                    InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext, -1, R.string.home_banner_hg_warning, null,
                                            R.string.home_banner_hg_warning_close);
                                    dialog.show();
                                } else {
                                    bundle.putString("fragmentName", HappyGoPromoteFragment.class.getName());
                                    bundle.putInt("enterPoint", 3);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 3);
                                }
                                break;
                            case 5:
                                bundle.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
                                bundle.putBoolean("isShowDebit", false);
                                bundle.putInt("enterPoint", 3);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 3);
                                break;
                            case 8:
                                activity.showFragment(3);
                                break;
                            // Cases that call showFragment(0) first switch MainActivity to tab 0,
                            // then open the named screen on top of it.
                            case 9:
                                activity.showFragment(0);

                                bundle.putString("fragmentName", EtcMainFragment.class.getName());
                                bundle.putInt("enterPoint", 3);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 3);
                                break;
                            case 10:
                                activity.showFragment(0);

                                bundle.putString("fragmentName", EParkingStateFragment.class.getName());
                                bundle.putInt("enterPoint", 3);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 3);
                                break;
                            case 14:
                                activity.showFragment(0);

                                bundle.putString("fragmentName", EParkingMenuFragment.class.getName());
                                bundle.putInt("enterPoint", 3);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 3);
                                break;
                            case 15:
                                activity.showFragment(0);

                                bundle.putString("fragmentName", RoadPayApplyStep1Fragment.class.getName());
                                bundle.putInt("enterPoint", 3);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 3);
                                break;
                            case 16:
                                //減碳車幣
                                if (CarCoinManager.getInstance().isAccountExists()) {
                                    // Same coin routing as the header's coin tap in onClick(View),
                                    // but through startActivityForResult under request 3.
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
                                bundle.putInt("enterPoint", 3);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 3);
                                break;
                            case 17:
                                bundle.putString("fragmentName", CarCoinSnRedeemFragment.class.getName());
                                bundle.putInt("enterPoint", 3);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 3);
                                break;
                            case 18:
                                activity.showFragment(1);
                                break;
                            case 19:
                                bundle.putString("fragmentName", MyCreditFragment.class.getName());
                                bundle.putInt("enterPoint", 3);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 3);
                                break;
                            case 20:
                                bundle.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
                                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                                break;
                            case 22:
                                activity.showFragment(2);
                                break;
                            case 23:
                                activity.showFragment(0);

                                bundle.putString("fragmentName", EParkingRentApplyPromoteFragment.class.getName());
                                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                                break;
                            default:
                                break;
                        }
                    }
                    break;

                case 36:
                    // Result 1067 reruns vGoAddCar, which builds and launches its own intent, so
                    // the add-car screen opens through mStartForResult.
                    if (resultCode == 1067) {
                        bundle.putString("fragmentName", AddCarFragment.class.getName());
                        bundle.putInt("enterPoint", 36);
                        intent.putExtras(bundle);
                        vGoAddCar();
                    } else if (resultCode == 1 && data != null && true == data.getBooleanExtra("EtcAddUpdate", false)) {
                        vGeRecord();
                    }
                    break;

                case FragmentActivityBase.ENTER_POINT_PUSH_COUPON:
                    // Login or registration that came from a coupon link runs vCouponJump again;
                    // the coupon keys were kept in preferences for this retry.
                    if (resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS || resultCode == FragmentActivityBase.REGISTER_RESULT_SUCCESS) {
                        vCouponJump();
                    }
                    break;

                case FragmentActivityBase.ENTER_POINT_MYTICKET:
                    // Result 1087 switches to tab 3 without reloading; any other result refreshes
                    // the coupon list for the top row's count.
                    if (resultCode == 1087) {
                        activity.showFragment(3);
                    } else {
                        queryMemberCoupon(LoginManager.getInstance().getAuthToken(), null);
                    }
                    break;

                case 1033:
                    // Redraws menu one so the card status label follows changes made in the card
                    // screen.
                    myRvOneAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private int vGetCouponCount(){
        // Counts coupons whose Status equals "0", ignoring case; for statuses "0", "1", "0" the
        // result is 2. An empty list returns 0 before the loop.
        int result = 0;
        int size = listData.size();
        if(size==0) return 0;

        for(CouponListData item:listData){
            LogUtil.debug("AA couponListData Status:"+item.Status);
            if(item.Status.compareToIgnoreCase("0")==0){
                result++;
            }
        }

        return result;
    }

    private void updateCarCoin() {
        // Sends the coin balance query while logged in; the API_GET_MEMBER_CAR_COIN_BALANCE case
        // of getResponse stores it and redraws.
        if (LoginManager.getInstance().isUserLogin()) {
            //拿到user的車幣資訊
            queryMemberCarCoinBalance(LoginManager.getInstance().getAuthToken());
        }
    }

    private void updatePhoto() {
        // The photo URL comes from LoginManager, so this shows the cached photo until the profile
        // answer updates it and calls this again.
        if (LoginManager.getInstance().isUserLogin()) {
            //拿到user的頭像
            loadCircleImage(LoginManager.getInstance().getPhotoUrl());
        }
    }

    private void updateHappyGo() {
        // Starts the profile query; the profile case of getResponse may then ask for the point
        // balance.
        if (LoginManager.getInstance().isUserLogin()) {
            //取會員資料，有綁定快樂狗的帳號再拿快樂狗資訊
            queryMemberDetail(LoginManager.getInstance().getAuthToken());
        }
    }

    private String GetTitleCarNumber() {
        // Returns the car number saved under "CarNumber" in the "Home_Car_Tag" preferences, or ""
        // when none was saved.
        SharedPreferences carInfo = requireContext().getSharedPreferences("Home_Car_Tag", Context.MODE_PRIVATE);
        return carInfo.getString("CarNumber", "");
    }


    private void updateHelloUI() {
        if (LoginManager.getInstance().isUserLogin()) {
            // The greeting prefers the nickname, then the name; with both empty it shows a fixed
            // greeting and reveals the name-setting link, which opens MySettingEditFragment.
            if (!LoginManager.getInstance().getNickname().isEmpty()) {
                myHello.setText(String.format(getString(R.string.my_hello_name), LoginManager.getInstance().getNickname()));
                nameSetting.setVisibility(View.GONE);
            } else if (!LoginManager.getInstance().getName().isEmpty()) {
                myHello.setText(String.format(getString(R.string.my_hello_name), LoginManager.getInstance().getName()));
                nameSetting.setVisibility(View.GONE);
            } else {
                myHello.setText("你好");
                nameSetting.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateCarCoinUI() {
        if (LoginManager.getInstance().isUserLogin()) {
            // The balance comes from CarCoinManager's formatter; without an account the label
            // reads "0". Guests get no update, and their header is hidden anyway.
            if (CarCoinManager.getInstance().isAccountExists()) {
                carCoin.setText(CarCoinManager.getInstance().getFormatCarCoinBalanceString());
            } else {
                carCoin.setText("0");
            }
        }
    }

    private void updateHappyGoUI() {
        if (LoginManager.getInstance().isUserLogin()) {
            // A bound card hides the open-now link. When bCheckHGCache is true the balance and
            // update time are hidden; otherwise both come from LoginManager's cache, and
            // happyGoPoint is reset to the formatted cached value.
            if (LoginManager.getInstance().isHappyGoBind()) {
                openNow.setVisibility(View.GONE);

                if (LoginManager.getInstance().bCheckHGCache()){
                    //清空
                    happyGoPointLayout.setVisibility(View.INVISIBLE);
                    myUpdate.setVisibility(View.INVISIBLE);
                } else {
                    happyGoPointLayout.setVisibility(View.VISIBLE);

                    happyGoPoint = LoginManager.getInstance().getFormatHGCachepointString();
                    happyGo.setText(happyGoPoint);
                    // The update time is formatted into the my_update string, so the user sees
                    // when the cached balance was taken.
                    myUpdate.setText(String.format(getString(R.string.my_update), LoginManager.getInstance().getHGCacheTime()));
                    myUpdate.setVisibility(View.VISIBLE);
                }
            } else {
                // An unbound card hides the balance and shows the open-now link instead.
                happyGoPointLayout.setVisibility(View.INVISIBLE);
                openNow.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateBellIcon() {
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("Notification", Context.MODE_PRIVATE);
        // Reads the unread flag from the "Notification" preferences, false when unset, and picks
        // the bell icon with or without the notice mark.
        boolean hasUnreadMessage = sharedPreferences.getBoolean("hasUnreadMessage", false);

        myBell.setImageResource(hasUnreadMessage ? R.drawable.ic_bell_notice : R.drawable.ic_bell);
    }

    private void loadCircleImage(Object object) {
        // Skipped when the fragment is not attached, since requireContext would throw.
        if(isAdded()){
            // Any object that is not a String is cast to Bitmap, so passing any other type throws
            // ClassCastException.
            if (LauncherFragment.mCacheDateTime.isEmpty()) {
                Glide.with(requireContext())
                        .asBitmap()
                        .load((object instanceof String) ? (String) object : (Bitmap) object)
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.ic_photo)
                        .into(myPhoto);
            } else {
                // When LauncherFragment holds a cache time, it becomes Glide's signature, so a new
                // time makes Glide treat the same URL as a new image instead of reusing the cached
                // one.
                Glide.with(requireContext())
                        .asBitmap()
                        .load((object instanceof String) ? (String) object : (Bitmap) object)
                        .signature(new ObjectKey(LauncherFragment.mCacheDateTime))
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.ic_photo)
                        .into(myPhoto);
            }
        }
    }

    private boolean memberTipShow() {
        // True when any of ten profile fields is empty; it drives the tip dot on the member info
        // row.
        return (LoginManager.getInstance().getFirstname().isEmpty() || LoginManager.getInstance().getLastname().isEmpty()
                || LoginManager.getInstance().getNickname().isEmpty() || LoginManager.getInstance().getBirthday().isEmpty()
                || LoginManager.getInstance().getGender().isEmpty() || LoginManager.getInstance().getAddress1().isEmpty()
                || LoginManager.getInstance().getAddress2().isEmpty()  ||  LoginManager.getInstance().getUserName().isEmpty()
                || LoginManager.getInstance().getEmail().isEmpty() || LoginManager.getInstance().getMobile().isEmpty());
    }

    private boolean vIsEnterNotifySetting(){
        // Reads "IsEnterSetting" from the "Notification" preferences, false when unset, so the
        // notification row shows its dot until the flag is set.
        SharedPreferences notificationSharedPreference = requireContext().getSharedPreferences("Notification", Context.MODE_PRIVATE);
        return notificationSharedPreference.getBoolean("IsEnterSetting", false);
    }

    private void vBannerType(String codeType){
        // Opens the screen for a banner config code taken from MainActivity in onResume: "19" the
        // card list, "26" repair records, "34" invoice settings, "39" the invite screen, and any
        // other code UpdateFragment.
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        MainActivity activity = (MainActivity) getActivity();
        if (codeType.compareTo("19") == 0) {
            //我的信用卡
            bundle.putString("fragmentName", MyCreditFragment.class.getName());
            bundle.putInt("enterPoint", 3);
            intent.putExtras(bundle);
            mStartForResult.launch(intent);
        }else if (codeType.compareTo("26") == 0) {
            //愛車保養維修
            isRepair = true;
            // The repair and invoice codes first query the car list, and getResponse reads
            // isRepair to pick the screen.
            queryMemberCarList(LoginManager.getInstance().getAuthToken());
        }else if (codeType.compareTo("34") == 0) {
            //發票報帳
            isRepair = false; //判定要開啟維修紀錄或是發票報帳
            queryMemberCarList(LoginManager.getInstance().getAuthToken());
        }else  if (codeType.compareTo("39") == 0) {
            //跳邀請好友
            bundle.putString("fragmentName", MemberQRCodeFragment.class.getName());
            bundle.putInt("enterPoint", 3);
            intent.putExtras(bundle);
            mStartForResult.launch(intent);
        } else  {
            bundle.putString("fragmentName", UpdateFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
            intent.putExtras(bundle);
            mStartForResult.launch(intent);
        }

        // After any branch, vClearConfig is called on the activity so onResume does not act on the
        // same config again.
        if (activity != null) {
            activity.vClearConfig();
        }
    }

    private void vShoeAddCarAlert(int title){
        // Asks the user to add a car, with the title passed in chosen by isRepair; confirming runs
        // vGoAddCar and both buttons dismiss.
        GreenAlertDialog LoginDialog = GreenAlertDialog.newInstance(requireContext(), -1, title, -1, R.string.repair_detail_addcar_alert_cancel, R.string.repair_detail_addcar_alert_confirm);
        LoginDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.dialog_cus_confirm) {
                    //跳往車輛新增
                    vGoAddCar();
                }

                LoginDialog.dismiss();
            }
        });

        LoginDialog.show();
    }

    private void vGeRecord(){
        // Opens the repair records through the launcher, so their result goes to vActivityResult.
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        bundle.putString("fragmentName", RepairRecordFragment.class.getName());
        bundle.putInt("enterPoint", 3);
        intent.putExtras(bundle);
        mStartForResult.launch(intent);
    }

    private void vInvoiceSettings(){
        // Opens invoice settings through the launcher; it is reached only after the car list shows
        // at least one car.
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        bundle.putString("fragmentName", InvoiceSettingsFragment.class.getName());
        bundle.putInt("enterPoint", 3);
        intent.putExtras(bundle);
        mStartForResult.launch(intent);
    }

    private void vGoAddCar(){
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        // Without a user name the ID screen opens first with enterPoint 1067; with one,
        // AddCarFragment opens with enterPoint 36. vActivityResult handles both enter points.
        if (LoginManager.getInstance().getUserName().isEmpty()) {
            bundle.putString("fragmentName", IdSettingFragment.class.getName());
            bundle.putInt("enterPoint", 1067);
            intent.putExtras(bundle);
            mStartForResult.launch(intent);
        } else {
            bundle.putString("fragmentName", AddCarFragment.class.getName());
            bundle.putInt("enterPoint", 36);
            intent.putExtras(bundle);
            mStartForResult.launch(intent);
        }
    }

    private PopupWindow vPopupInfoView(String strInfo) {
        // Builds the tooltip shown under the error icon, sized from the text length and capped at
        // 80 percent of the screen width.
        int maxWidth = 0;
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        // From API 30, getRealMetrics is used, which includes the system bar area; otherwise
        // getMetrics is used. Both branches take 80 percent of widthPixels.
        if (Build.VERSION.SDK_INT >= 30) {
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            maxWidth = (int)(displayMetrics.widthPixels * 0.8);
        } else {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            maxWidth = (int)(displayMetrics.widthPixels * 0.8);
        }

        // happyGoLayout is passed only for layout params; attachToRoot is false because the
        // PopupWindow owns the view.
        View popview = LayoutInflater.from(mContext).inflate(R.layout.dialog_my_hg_tooltip, happyGoLayout, false);

        View addCarLayout = popview.findViewById(R.id.dialog_popup_car_add_ll);
        // Clicks on the add-car row go to onClick(View), which branches on view ids.
        addCarLayout.setOnClickListener(this);
        TextView Info = popview.findViewById(R.id.dialog_popup_tv);
        Info.setText(strInfo);

        // 依文字長度估算寬度，最大為螢幕寬的 80%
        int finalWidth = (int)(Info.getText().length() * (density * 16.0F));
        // The estimate is length times density times 16. For example, 10 characters at density 3.0
        // give 480 pixels; 25 characters give 1200, which a 1080-pixel-wide screen caps at 864.
        if (finalWidth > maxWidth) {
            finalWidth = maxWidth;
        }

        PopupWindow popup = new PopupWindow(getActivity());
        // Focusable and outside-touchable so that a touch outside closes the popup; height wraps
        // the content.
        popup.setFocusable(true);
        popup.setWidth(finalWidth);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable is set so outside touches can dismiss the popup on
        // older platform versions, without drawing a frame.
        popup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setContentView(popview);

        return popup;
    }

    //region FCM
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast's "PushType" extra goes to vPushJump, which ignores null and unknown
            // types.
            if (intent != null) {
                String pushType = intent.getStringExtra("PushType");
                vPushJump(pushType);
            }
        }
    };

    /**
     * Called only from onResume, so the receiver listens for the "custom-listener" action only
     * while the page is in the foreground.
     */
    private void setup() {
        // Register to receive messages.
        // We are registering an observer (mMessageReceiver) to receive Intents
        // with actions named "custom-listener".
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mMessageReceiver, new IntentFilter("custom-listener"));
    }

    @Override
    public void onPause() {
        // The receiver is unregistered after super.onPause; a push arriving while paused is not
        // handled by this receiver.
        super.onPause();
        // Paired with setup in onResume, so each return does not add one more delivery of a push.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order on each resume: listen for pushes, replay a pending coupon link, replay a push
        // type stored on MainActivity, then, for logged-in users, redraw menu one and act on a
        // banner config.
        setup();
        vCouponJump();

        vCheckPsuhType();

        // Guests skip the menu redraw and the banner config; menu one has no adapter in the guest
        // layout.
        if (LoginManager.getInstance().isUserLogin()) {
            if (myRvOneAdapter != null) {
                // 更新信用卡綁定狀態
                myRvOneAdapter.notifyDataSetChanged();
            }

            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                // A non-null config code is handled by vBannerType, which then asks the activity
                // to clear it.
                String type = activity.sGetConfigByType();
                if(type!=null){
                    vBannerType(type);
                }
            }
        }
    }

    private void vCheckPsuhType(){
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            // The push type stored on MainActivity is handled once, then set to null so the next
            // resume does not repeat it.
            String type = activity.getmPushType();
            if(type!=null) {
                vPushJump(type);

                activity.setmPushType(null);
            }
        }
    }

    private void vPushJump(String type){
        // Handles only "Type21", "Type22", "Type30", "Type32", "Type45" and "Type46"; any other
        // string, or null, does nothing.
        if(type!=null){
            LogUtil.debug("AA vPushJump:"+type);
            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);
            Bundle bundle = new Bundle();

            // The repair and invoice types set isRepair before the car list query, like the
            // matching rows and banner codes.
            switch (type){
                case "Type21": //會員資料
                    bundle.putString("fragmentName", MySettingFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                    break;
                case "Type22": //愛車保養維修
                    isRepair = true;
                    queryMemberCarList(LoginManager.getInstance().getAuthToken());
                    break;
                case "Type30": //我的信用卡
                    bundle.putString("fragmentName", MyCreditFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_HOME);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_HOME);
                    break;
                case "Type32": //Call客服
                    CustomerManager.getInstance().vShowCustomerDialog(requireActivity());
                    break;
                case "Type45": //邀請好友
                    if (!LoginManager.getInstance().getUserName().isEmpty()) {
                        bundle.putString("fragmentName", MemberQRCodeFragment.class.getName());
                        bundle.putInt("enterPoint", 3);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 3);
                    } else {
                        greenAlertDialog = GreenAlertDialog.newInstance(requireContext(), -1, R.string.dialog_password_title,
                                -1, R.string.dialog_cancel, R.string.dialog_password_confirm);
                        greenAlertDialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.dialog_cus_confirm) {
                                    AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext).setLogEvent("u_app_membersetting_setting", "3_前往設定");
                                    bundle.putString("fragmentName", IdSettingFragment.class.getName());
                                    bundle.putInt("enterPoint", 26);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 3);
                                }
                                greenAlertDialog.dismiss();
                            }
                        });
                        greenAlertDialog.show();
                    }
                    break;
                case "Type46": //發票報帳
                    isRepair = false;
                    queryMemberCarList(LoginManager.getInstance().getAuthToken());
                    break;
            }
        }
    }
    //endregion FCM

    //取優惠券 #優化體驗用
    public void vCouponJump() {
        // Reads the coupon link from the "Coupon" preferences. A coupon id takes precedence over a
        // store number: with both set and logged in, only the coupon id opens, and the store
        // number waits in its field for a later call.
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("Coupon", Context.MODE_PRIVATE);
        String couponId = sharedPreferences.getString("CouponId", "");
        String storeNo = sharedPreferences.getString("storeNo", "");
        String campaignCode = sharedPreferences.getString("campaign_code", "");
        // Only non-empty values overwrite the fields, so a value copied earlier stays until it is
        // used, even after vRemoveCouponTag removed it from the preferences.
        if (!couponId.isEmpty()) {
            mLinkCouponId = couponId;
        }
        if (!storeNo.isEmpty()) {
            mLinkStoreNo = storeNo;
        }
        if (!campaignCode.isEmpty()) {
            mLinkCampCode = campaignCode;
        }

        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        // The "bIsAPPLink" flag, false when unset, marks a link still waiting for login.
        boolean activeLink = sharedPreferences.getBoolean("bIsAPPLink", false);
        // Logged out with an active link, login opens with request 57. The link flag is removed so
        // a later resume does not open login again, while the coupon keys stay in place. The retry
        // after login then finds them again.
        if (true == activeLink && (!couponId.isEmpty() || !storeNo.isEmpty()) && !LoginManager.getInstance().isUserLogin()) {
            //未登入，去登入
            sharedPreferences.edit().remove("bIsAPPLink").apply();
            // Login is opened under ENTER_POINT_PUSH_COUPON; onActivityResult calls vCouponJump
            // again after a login or registration success.
            bundle.putString("fragmentName", LoginFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_PUSH_COUPON);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_PUSH_COUPON);
        } else if (LoginManager.getInstance().isUserLogin() && !mLinkCouponId.isEmpty()) {
            // The preference keys are removed before the coupon screen opens, so a later resume
            // cannot open it again; the field is cleared after the launch.
            vRemoveCouponTag();

            bundle.putString("couponNo", mLinkCouponId);
            bundle.putBoolean("bIsAPPLink", true);
            bundle.putString("fragmentName", CouponInfoFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_COUPON);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_COUPON);
            mLinkCouponId = "";
        } else if (LoginManager.getInstance().isUserLogin() && !mLinkStoreNo.isEmpty()) {
            // The store-number path passes the campaign code as well, and clears both fields after
            // the launch.
            vRemoveCouponTag();

            bundle.putString("storeNo", mLinkStoreNo);
            bundle.putString("campaign_code", mLinkCampCode);
            bundle.putBoolean("bIsAPPLink", true);
            bundle.putString("fragmentName", CouponInfoFragment.class.getName());
            bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_COUPON);
            intent.putExtras(bundle);
            startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_COUPON);
            mLinkStoreNo = "";
            mLinkCampCode = "";
        }
    }

    //取優惠券 #優化體驗用, 清除取券tag
    private void vRemoveCouponTag() {
        // Removes all four coupon keys in one apply. Any exception, such as a null activity, is
        // printed and the keys stay.
        try {
            SharedPreferences.Editor sharedData = getActivity().getSharedPreferences("Coupon", Context.MODE_PRIVATE).edit();
            sharedData.remove("CouponId");
            sharedData.remove("storeNo");
            sharedData.remove("campaign_code");
            sharedData.remove("bIsAPPLink");
            sharedData.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 短網址
    private void shortDynamicLink() {
        // The link text comes from my_share_app_link; createShortUrl's answer reaches
        // shareShortLink through the API_CREATE_SHORT_URL case of getResponse.
        String text = getString(R.string.my_share_app_link);
        createShortUrl(text, "uTagGo APP - 分享App", "分享app");
    }

    private void shareShortLink(Uri link) {
        // Sends the short link as plain text through the system chooser, formatted into
        // my_share_content_format; the chooser has no title.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.my_share_content_format), link.toString()));
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, null));
    }

    // region 密碼處理

    // 密碼到期提醒：前往設定新密碼或延長使用
    private void showPwDialog() {
        // Returns early while an earlier prompt is still showing, so repeated successful responses
        // do not stack prompts.
        if (pwDialog != null && pwDialog.isShowing()) {
            return;
        }

        // A new prompt replaces the field each time the previous one is not showing.
        pwDialog = GreenAlertDialog.newInstance(mContext, -1, R.string.home_pw_dialog_title, -1,
                R.string.home_pw_dialog_cancel, R.string.home_pw_dialog_confirm);
        // The prompt is dismissed before either action. Confirm opens the password setting screen
        // through the launcher, and the other button calls extendedPassword with the current
        // token.
        pwDialog.setOnClickListener(v -> {
            pwDialog.dismiss();
            if (v.getId() == R.id.dialog_cus_confirm) {
                Intent intent = new Intent();
                intent.setClass(mContext, FragmentActivityBase.class);
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", PasswordSettingFragment.class.getName());
                bundle.putInt("enterPoint", 3);
                intent.putExtras(bundle);
                mStartForResult.launch(intent);
            } else {
                extendedPassword(LoginManager.getInstance().getAuthToken());
            }
        });

        // show must run on the main thread; getResponse may call this from another thread, so the
        // show is then posted through runOnUiThread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            pwDialog.show();
        } else {
            requireActivity().runOnUiThread(() -> pwDialog.show());
        }
    }
    // endregion 密碼處理

    // region Controls
    private TextView notLoginTitle; // 未登入
    /**
     * loginBtn is shown only in the guest layout and opens LoginFragment through mStartForResult.
     */
    private Button loginBtn;
    /**
     * The menu titles are hidden for guests, except myRvFourTitle, which stays as laid out in both
     * states.
     */
    private TextView myRvOneTitle, myRvTwoTitle, myRvThreeTitle, myRvFourTitle;// 有登入
    /**
     * myVersion holds the formatted version name; a long press on it shows the push id dialog.
     */
    private TextView myVersion;// 版本資訊
    // endregion Controls
}
