/*
 * Shows the user's notifications in two tabs, personal (P) and service (A), and sends a tapped
 * item to the screen its push type names. onCreateView wires the views and asks the server for the
 * list, using the logged-in or the anonymous query; getResponse stores and sorts the returned data
 * in NotificationDataManager and reads back the items for the current TabType into
 * notificationList, which the inner adapter draws. Tab taps read the manager again for the other
 * type. The same onClick also handles the action bar's settings button, which asks for a login
 * first when no user is logged in. Tapping an item reports it as read for a logged-in user, then
 * returns home with a type code, opens a web view, or checks the bank-link status, whose answer
 * getResponse turns into a screen or an alert.
 */
package com.torvovo.etaggo.ui.notify;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.bankee.BankeePromoteFragment;
import com.torvovo.etaggo.ui.bankee.BankeeStatusFragment;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.common.NewAlertDialog;
import com.torvovo.etaggo.ui.data.NotificationData;
import com.torvovo.etaggo.ui.home.WebViewFragment;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.manager.NotificationDataManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends FragmentBase implements View.OnClickListener{
    /**
     * Parent of the two tab labels and of the indicator whose constraints tabViewAnimation moves,
     * so it is also the root passed to the transition.
     */
    private ConstraintLayout tabBarRoot;
    private TextView tab1TextView;
    private TextView tab2TextView;
    private ImageView emptyImageView;
    private TextView emptyTextView;
    private RecyclerView mRecycleView;
    private List<ContentValues> messageList = null;
    /**
     * Items of the current tab as handed back by notificationDataManager. The adapter reads this
     * field directly, so each reassignment is followed by notifyDataSetChanged. It may be null,
     * which the adapter and the visibility checks treat as empty.
     */
    private List<NotificationData> notificationList = null;
    /**
     * Holds the data for both tabs; created in onCreateView before the first query, so responses
     * can always store into it.
     */
    private NotificationDataManager notificationDataManager;
    private NewAlertDialog AlertDialog = null;
    /**
     * Kept as a field so onClick and getResponse can call notifyDataSetChanged after replacing
     * notificationList.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Index of the tab drawn as selected, 0 for personal and 1 for service. It starts at 0 to
     * match TabType starting at P.
     */
    private int previousPos = 0;
    /**
     * Which tab's items are shown. It is read when a list response arrives and when an item tap is
     * logged, so a tab switch also decides what later responses fill in.
     */
    private String TabType = TAB_TYPE_P;
    private ArrayList<String> idlist;
    private ArrayList<String> statuslist;
    /**
     * Set by a Type02 or Type12 item tap. A successful status update then fetches the list again
     * instead of leaving it unchanged.
     */
    private boolean bIsRefresh = false;

    //Animation
    private float density = 0;
    /**
     * Type keys passed to getNotifictData to select one tab's items.
     */
    private static final String TAB_TYPE_P = "P"; // 個人通知
    private static final String TAB_TYPE_A = "A"; // 服務公告

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        // Logs a screen view each time the view is created, including re-creation after the
        // fragment returns from the back stack.
        AnalyticsUtil.getInstance(mContext).setLogScreenView("NotificationCenterServe");
        notificationDataManager = new NotificationDataManager(mContext);
        tabBarRoot = view.findViewById(R.id.notification_tab_bar);
        tab1TextView = view.findViewById(R.id.sub_tab_bar_tab1);
        tab2TextView = view.findViewById(R.id.sub_tab_bar_tab2);
        tab1TextView.setText(R.string.notification_tab_personal);
        tab2TextView.setText(R.string.notification_tab_service);
        tab1TextView.setOnClickListener(this);
        tab2TextView.setOnClickListener(this);
        emptyImageView = view.findViewById(R.id.notification_empty_icon_iv);
        emptyTextView = view.findViewById(R.id.notification_empty_tv);
        // The lists are created before the adapter is attached because getItemCount and onBind
        // read notificationList.
        notificationList = new ArrayList<>();
        idlist = new ArrayList<>();
        statuslist = new ArrayList<>();
        mRecycleView = view.findViewById(R.id.notification_content_rv);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new notificationRecyclerViewAdapter();
        mRecycleView.setAdapter(adapter);


        // A logged-in user's list is fetched with the auth token; otherwise the anonymous query is
        // used. Both answers reach the same case in getResponse.
        if (LoginManager.getInstance().isUserLogin()){
            queryMessageList(LoginManager.getInstance().getAuthToken());
        }
        else {
            queryMsgListByNoLogin();
        }
        // Stored for tabViewAnimation, which divides pixel dimensions by it to get text sizes back
        // in scaled units.
        density = getResources().getDisplayMetrics().density;

        // Sets the title bar and makes this fragment the right-action listener, which is how the
        // settings button reaches onClick.
        updateActionBar();
        return view;
    }

    /**
     * Handles three sources: the two tab labels and the action bar's right action. The Intent and
     * Bundle built first are used only by the settings branch.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        if (v.getId() == R.id.sub_tab_bar_tab1) {
            // TabType is set before the manager is read, so the lookup, later list responses and
            // item-tap logging all use the new tab.
            TabType = TAB_TYPE_P;
            tabViewAnimation(0, R.id.sub_tab_bar_tab1);
            notificationList.clear();
            notificationList = notificationDataManager.getNotifictData(TabType);
            // The list is first hidden behind the empty placeholders and shown again only if the
            // new tab has at least one item. A null result counts as empty.
            adapter.notifyDataSetChanged();
            mRecycleView.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.VISIBLE);
            if (notificationList != null && notificationList.size() != 0) {
                mRecycleView.setVisibility(View.VISIBLE);
                emptyImageView.setVisibility(View.INVISIBLE);
                emptyTextView.setVisibility(View.INVISIBLE);
            }
        }
        else if (v.getId() == R.id.sub_tab_bar_tab2) {
            // Same steps as the personal tab, with type A and indicator position 1.
            TabType = TAB_TYPE_A;
            tabViewAnimation(1, R.id.sub_tab_bar_tab2);
            notificationList.clear();
            notificationList = notificationDataManager.getNotifictData(TabType);
            adapter.notifyDataSetChanged();
            mRecycleView.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.VISIBLE);
            if (notificationList != null && notificationList.size() != 0) {
                mRecycleView.setVisibility(View.VISIBLE);
                emptyImageView.setVisibility(View.INVISIBLE);
                emptyTextView.setVisibility(View.INVISIBLE);
            }
        }

        else if (v.getId() == R.id.fragment_right_action_container_ll) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                // Settings need a login. A logged-in user opens NotifyfSettingFragment directly.
                // Others get a dialog whose confirm button starts login under the same request
                // code, so onActivityResult can open the settings after the login succeeds; cancel
                // only closes the dialog.
                if (LoginManager.getInstance().isUserLogin()) {
                    bundle.putString("fragmentName", NotifyfSettingFragment.class.getName());
                    bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_NOTIFICATION);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_NOTIFICATION);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialog);
                    builder.setTitle(R.string.notification_setting_alert_title);
                    builder.setMessage(R.string.notification_alert_login)
                            .setPositiveButton(R.string.notification_alert_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    vGoLogin();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

            }
        }
    }

    /**
     * Starts LoginFragment inside FragmentActivityBase with the notification entry point as both
     * the bundle value and the request code. The result comes back to onActivityResult.
     */
    private void vGoLogin() {
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", LoginFragment.class.getName());
        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_NOTIFICATION);
        intent.putExtras(bundle);
        startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_NOTIFICATION);
    }

    /**
     * Only response codes 200 and 999 are acted on; any other code is ignored. Under 200 the
     * request code picks the handler. A server Code other than "0000" leaves the screen unchanged,
     * except for the bank check, which shows the server's Message.
     */
    @Override
    public void getResponse(int responseCode, int requestCode, JSONObject object) {
        if (responseCode == 200) {
            switch (requestCode) {
                // Both list requests are handled the same way. "0000" is the success code. The
                // data is stored and sorted before it is read back for the current tab, so the
                // adapter sees the sorted list. The list or the empty placeholders are then shown
                // to match whether it has items.
                case AppDefine.API_PUSH_QUERY_MESSAGE_LIST:
                case AppDefine.API_PUSH_QUERY_MESSAGE_LIST_NO_LOGIN: {
                    try {
                        if (object.getString("Code").equals("0000")) {
                            notificationDataManager.setNotificatData(object.getJSONArray("Data"));
                            notificationDataManager.vListSort();
                            notificationList = notificationDataManager.getNotifictData(TabType);
                            adapter.notifyDataSetChanged();
                            if (notificationList != null && notificationList.size() != 0) {
                                mRecycleView.setVisibility(View.VISIBLE);
                                emptyImageView.setVisibility(View.INVISIBLE);
                                emptyTextView.setVisibility(View.INVISIBLE);
                            } else {
                                mRecycleView.setVisibility(View.GONE);
                                emptyImageView.setVisibility(View.VISIBLE);
                                emptyTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                // Answer to the updateMessageStatus call from an item tap. The list is fetched
                // again only when that tap set bIsRefresh.
                case AppDefine.API_PUSH_UPDATE_MESSAGE_STATUS:
                    try {
                        if (object.getString("Code").equals("0000")) {
                            if(bIsRefresh){
                                queryMessageList(LoginManager.getInstance().getAuthToken());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Answer to checkBankeeAccount from a Type12 item. All six flags are read up
                // front, so a missing key, including authData.empBranchType, throws JSONException,
                // which is caught, and nothing is shown.
                case AppDefine.API_BANKEE_ACCOUNT_CHECK:
                    try {
                        if (object.getString("Code").equals("0000")) {
                            JSONObject dataJson = object.getJSONObject("Data");
                            String isBankAcct = dataJson.getString("isBankAcct");
                            String isApplyStatus = dataJson.getString("isApplyStatus");
                            String isAuthStatus = dataJson.getString("isAuthStatus");
                            String accountStatus = dataJson.getString("accountStatus");
                            String authDebitFlag = dataJson.getString("authDebitFlag");
                            String empBranchType = dataJson.getJSONObject("authData").getString("empBranchType");
                            // 進入拍允付
                            Intent intent = new Intent();
                            intent.setClass(mContext, FragmentActivityBase.class);
                            Bundle bundle = new Bundle();
                            // Linked account. With empBranchType "1", authDebitFlag "1" opens
                            // BankeeStatusFragment (request 3). Otherwise, when neither
                            // isAuthStatus nor isApplyStatus is "1", BankeePromoteFragment opens
                            // with bIsApplyBank true (request 14); else the apply alert shows. Any
                            // other empBranchType shows the completed alert. Example:
                            // accountStatus 1, empBranchType 1, authDebitFlag 0, isAuthStatus 0,
                            // isApplyStatus 0 opens the promote page with bIsApplyBank true.
                            if(accountStatus.equals("1")){// 連結濟濟
                                if(empBranchType.equals("1")) {
                                    if (authDebitFlag.equals("1"))// 已加入自動扣款
                                    {
                                        bundle.putString("fragmentName", BankeeStatusFragment.class.getName());
                                        bundle.putInt("enterPoint", 3);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 3);
                                    } else {
                                        if (!isAuthStatus.equals("1") && !isApplyStatus.equals("1")) {// 開通拍允付
                                            bundle.putBoolean("bIsApplyBank", true);
                                            bundle.putString("fragmentName", BankeePromoteFragment.class.getName());
                                            bundle.putInt("enterPoint", 14);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 14);
                                        } else {
                                            InfoAlertDialog alertDialog = InfoAlertDialog.newInstance(mContext, "",
                                                    getString(R.string.bankee_status_alert_apply_title), null,
                                                    getString(R.string.bankee_status_alert_iknow));
                                            alertDialog.show();
                                        }
                                    }
                                }
                                else
                                {
                                    InfoAlertDialog alertDialog = InfoAlertDialog.newInstance(mContext, "",
                                            getString(R.string.bankee_status_alert_completed_title), null,
                                            getString(R.string.btn_confirm));
                                    alertDialog.show();
                                }
                            }
                            else{// 未連結濟濟
                                // Not linked but isBankAcct "1". isAuthStatus "1" with branch type
                                // "1" shows the apply alert. Branch type "2" with either
                                // isAuthStatus "1", or isApplyStatus "-1" and isAuthStatus "0",
                                // shows the completed alert. Every other mix opens the promote
                                // page with bIsApplyBank true; for example isAuthStatus 0,
                                // isApplyStatus 0, branch type 1.
                                if(isBankAcct.equals("1")){ // 設置了付費帳戶

                                    if(isAuthStatus.equals("1") && empBranchType.equals("1")){
                                        InfoAlertDialog alertDialog = InfoAlertDialog.newInstance(mContext, "",
                                                getString(R.string.bankee_status_alert_apply_title), null,
                                                getString(R.string.bankee_status_alert_iknow));
                                        alertDialog.show();
                                    }
                                    else if((isAuthStatus.equals("1") || (isApplyStatus.equals("-1") && isAuthStatus.equals("0")))
                                            && empBranchType.equals("2"))
                                    {
                                        InfoAlertDialog alertDialog = InfoAlertDialog.newInstance(mContext, "",
                                                getString(R.string.bankee_status_alert_completed_title), null,
                                                getString(R.string.btn_confirm));
                                        alertDialog.show();
                                    }
                                    else {
                                        bundle.putBoolean("bIsApplyBank", true);
                                        bundle.putString("fragmentName", BankeePromoteFragment.class.getName());
                                        bundle.putInt("enterPoint", 14);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 14);
                                    }
                                }
                                else{ // 未設置付費帳戶
                                    // No bank account set. Only isApplyStatus "1" together with
                                    // branch type "1" shows an alert. Every other combination
                                    // opens the promote page with bIsApplyBank false; for example
                                    // isApplyStatus "0" goes straight there whatever the branch
                                    // type.
                                    if(isApplyStatus.equals("1")){
                                        if(empBranchType.equals("1")) {
                                            InfoAlertDialog alertDialog = InfoAlertDialog.newInstance(mContext, "",
                                                    getString(R.string.bankee_status_alert_apply_title), null,
                                                    getString(R.string.bankee_status_alert_iknow));
                                            alertDialog.show();
                                        }
                                        else{
                                            bundle.putBoolean("bIsApplyBank", false);
                                            bundle.putString("fragmentName", BankeePromoteFragment.class.getName());
                                            bundle.putInt("enterPoint", 14);
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 14);
                                        }
                                    }
                                    else {
                                        bundle.putBoolean("bIsApplyBank", false);
                                        bundle.putString("fragmentName", BankeePromoteFragment.class.getName());
                                        bundle.putInt("enterPoint", 14);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 14);
                                    }
                                }

                            }
                        } else {
                            // A Code other than "0000" shows the server's Message. If Message is
                            // absent, the JSONException is caught and no alert appears.
                            InfoAlertDialog alertDialog = InfoAlertDialog.newInstance(mContext, "",
                                    object.getString("Message"), null, getString(R.string.btn_confirm));
                            alertDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (responseCode == 999) {
            // 999 is treated as an expired token: the host activity returns home with
            // TOKEN_EXPIRE. This is skipped when the fragment is no longer attached and
            // getActivity returns null.
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    /**
     * Opening this screen clears the hasUnreadMessage flag in the Notification preferences.
     * super.onAttach runs before mContext is used.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SharedPreferences notificationSP = mContext.getSharedPreferences("Notification", Context.MODE_PRIVATE);
        SharedPreferences.Editor notificationEdit = notificationSP.edit();
        notificationEdit.putBoolean("hasUnreadMessage", false);
        notificationEdit.apply();
    }

    /**
     * Reapplies the title, the right-action icon and listener, and the back behaviour each time
     * the fragment is shown again after being hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateActionBar();
        }
    }

    /**
     * RESULT_OK from any screen started here refreshes the action bar, which rereads
     * IsEnterSetting and may change the settings icon, and fetches the list again for a logged-in
     * user.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("AA Notify requestCode:" + requestCode + "|resultCode:" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            updateActionBar();
            if (LoginManager.getInstance().isUserLogin()){
                queryMessageList(LoginManager.getInstance().getAuthToken());
            }
        }
        else{
            Intent intent = new Intent();
            intent.setClass(mContext, FragmentActivityBase.class);
            Bundle bundle = new Bundle();
            // Any other result is checked for a successful login started from this screen, as
            // vGoLogin does. In that case the settings page the user asked for is opened next.
            if (requestCode == FragmentActivityBase.ENTER_POINT_NOTIFICATION && resultCode == FragmentActivityBase.LOGIN_RESULT_SUCCESS) {
                bundle.putString("fragmentName", NotifyfSettingFragment.class.getName());
                bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_NOTIFICATION);
                intent.putExtras(bundle);
                startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_NOTIFICATION);
            }
        }
    }

    private void tabViewAnimation(int tabPos, int tabID) {
        // getDimensionPixelSize returns rounded pixels and setTextSize(float) takes scaled units,
        // so dividing by density converts back. For example, 16dp on a density 2.0 screen is 32
        // px, which becomes 16.
        float selectTextSize = (float) getResources().getDimensionPixelSize(R.dimen.text_tab_select) / density;
        float noSelectTextSize = (float) getResources().getDimensionPixelSize(R.dimen.text_tab_not_select) / density;
        int selectTextColor = getResources().getColor(R.color.textEnable);
        int noSelectTextColor = getResources().getColor(R.color.textMain);
        // Tapping the tab that is already selected leaves the views and previousPos as they are.
        if (previousPos == tabPos) {
            return;
        }

        // There are only two tabs, so any previous position other than 0 means tab 2 loses its
        // selected style.
        if (previousPos != 0) {
            tab2TextView.setTextSize(noSelectTextSize);
            tab2TextView.setTextColor(noSelectTextColor);
        }else {
            tab1TextView.setTextSize(noSelectTextSize);
            tab1TextView.setTextColor(noSelectTextColor);
        }

        // The indicator is pinned under the chosen tab: its top to the tab's bottom, and its start
        // and end to the tab's edges, which centers it under that tab.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(tabBarRoot);
        constraintSet.connect(R.id.sub_tab_bar_indicator, ConstraintSet.TOP, tabID, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.sub_tab_bar_indicator, ConstraintSet.START, tabID, ConstraintSet.START);
        constraintSet.connect(R.id.sub_tab_bar_indicator, ConstraintSet.END, tabID, ConstraintSet.END);

        // beginDelayedTransition must come before applyTo. It records the current bounds so
        // ChangeBounds can animate the indicator to its new place over 100 ms. In the reverse
        // order the indicator would jump without animation.
        Transition transition = new ChangeBounds();
        transition.setDuration(100);
        TransitionManager.beginDelayedTransition(tabBarRoot, transition);

        constraintSet.applyTo(tabBarRoot);
        switch (tabPos) {
            case 0:
                tab1TextView.setTextSize(selectTextSize);
                tab1TextView.setTextColor(selectTextColor);
                break;
            case 1:
                tab2TextView.setTextSize(selectTextSize);
                tab2TextView.setTextColor(selectTextColor);
                break;
        }
        // Updated last, so the next call knows which tab to restyle and can detect a repeat tap.
        previousPos = tabPos;
    }

    /**
     * clickedPos is the position captured when the row was bound, and it indexes notificationList
     * directly.
     */
    private void onItemClicked(int clickedPos) {
        if (notificationList != null) {
            NotificationData notificationData = notificationList.get(clickedPos);
            // The status update takes parallel arrays, here one ID paired with status "R". It is
            // sent only for a logged-in user, so anonymous taps change nothing on the server.
            String[] ids = new String[1];
            String[] status = new String[1];
            ids[0] = notificationData.ID;
            status[0] = "R";
            if (LoginManager.getInstance().isUserLogin()) {
                updateMessageStatus(LoginManager.getInstance().getAuthToken(), ids, status);
            }
            // The current tab picks the logged event name, and the item title is sent with it.
            if (TabType == TAB_TYPE_P){
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_notification_serve", notificationData.Title);
            }
            else{
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_notification_promotion", notificationData.Title);
            }
            String pushType = notificationData.PushType;
            String contentType = notificationData.ContentType;
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The push type picks the destination. Most types return home with the number from
                // the type name; for example "Type15" calls backToHome(15). Types that need a
                // vehicle put carNumber, and Type36 also providerCode, into the intent passed
                // along. Unknown types return home with 0.
                switch (pushType) {
                    case "Type01": // 告訴我通知
                        activity.backToHome(1);
                        break;
                    // Type02 opens nothing. It only marks the list for a new query once the status
                    // update answers.
                    case "Type02":
                        bIsRefresh = true;
                        break;
                    case "Type03": // 輕鬆懶系統
                        bundle.putString("URL", notificationData.Content);
                        intent.putExtras(bundle);
                        activity.backToHome(3, intent);
                        break;
                    // Opens WebViewFragment inside FragmentActivityBase. A URL item passes its
                    // Content as url. An HTML item saves its Content to preferences and passes
                    // only the html flag, leaving the markup under Html in PushContent.
                    case "Type04": // Html推播
                        intent.setClass(mContext, FragmentActivityBase.class);
                        bundle.putString("fragmentName", WebViewFragment.class.getName());
                        bundle.putInt("enterPoint", FragmentActivityBase.ENTER_POINT_NOTIFICATION);
                        bundle.putString("title", getString(R.string.notification_title));
                        // When contentType is empty, or other than URL or HTML, only the title
                        // is passed.
                        if (!TextUtils.isEmpty(contentType)) {
                            if (contentType.equals("URL")) {
                                bundle.putString("url", notificationData.Content);
                            }
                            if (contentType.equals("HTML")) {
                                vSavePushHtmlText(notificationData.Content);
                                bundle.putBoolean("html", true);
                            }
                        }
                        intent.putExtras(bundle);
                        startActivityForResult(intent, FragmentActivityBase.ENTER_POINT_NOTIFICATION);
                        break;
                    case "Type06":
                        activity.backToHome(6);
                        break;
                    case "Type08": // PO-初始密碼
                        // 用車號處理
                        bundle.putString("carNumber", notificationData.carNumber);
                        intent.putExtras(bundle);
                        activity.backToHome(8, intent);
                        break;
                    case "Type09": // PO-認證碼
                        bundle.putString("carNumber", notificationData.carNumber);
                        intent.putExtras(bundle);
                        activity.backToHome(9, intent);
                        break;

                    // Asks the server for the bank-link status; the API_BANKEE_ACCOUNT_CHECK case
                    // in getResponse chooses the page or alert. bIsRefresh makes the status
                    // update's answer fetch the list again.
                    case "Type12": // 確認拍允付連結資訊
                        checkBankeeAccount(LoginManager.getInstance().getAuthToken());
                        bIsRefresh = true;
                        break;
                    case "Type15":// 檢舉車輛通知
                        activity.backToHome(15);
                        break;
                    case "Type16":// 違規初查通知
                        activity.backToHome(16);
                        break;
                    case "Type17":
                        activity.backToHome(17);
                        break;
                    case "Type18":// 違規單確認
                        activity.backToHome(18);
                        break;
                    case "Type19":// 違規單確認-有申訴無更正，未確認
                        activity.backToHome(19);
                        break;
                    case "Type20":// 違規單確認-有申訴無更正，已確認
                        activity.backToHome(20);
                        break;
                    case "Type21":
                        activity.backToHome(21);
                        break;
                    case "Type22":// 有申訴、有更正，已確認(結案)
                        activity.backToHome(22);
                        break;
                    case "Type24":// 檢舉初查不合格通知檢舉人
                        activity.backToHome(24);
                        break;
                    case "Type25":// 檢舉初查合格通知檢舉人
                        activity.backToHome(25);
                        break;
                    case "Type26":// 進入違規檢舉記錄頁
                        activity.backToHome(26);
                        break;
                    case "Type27": // 違建認證碼
                        activity.backToHome(27);
                        break;
                    case "Type28":// 違規單自行更正待確認
                        activity.backToHome(28);
                        break;
                    case "Type29":// 除權凍結警示
                        // 用車號處理
                        bundle.putString("carNumber", notificationData.carNumber);
                        intent.putExtras(bundle);
                        activity.backToHome(29, intent);
                        break;
                    case "Type30":// 違規舉發警示
                        activity.backToHome(30);
                        break;
                    case "Type31":// 異常舉發警示
                        // 用車號處理
                        bundle.putString("carNumber", notificationData.carNumber);
                        intent.putExtras(bundle);
                        activity.backToHome(31, intent);
                        break;
                    case "Type32":// 待檢舉違規檢舉審查小幫手
                        activity.backToHome(32);
                        break;
                    case "Type33":// 待檢舉違規檢舉審查大師
                        // 用車號處理
                        bundle.putString("carNumber", notificationData.carNumber);
                        intent.putExtras(bundle);
                        activity.backToHome(33, intent);
                        break;
                    case "Type34":// 違規確認小幫手
                        activity.backToHome(34);
                        break;
                    case "Type35":// 違規通知檢舉組
                        activity.backToHome(35);
                        break;
                    case "Type36":// 燃料稅通知
                        // 用車號處理
                        bundle.putString("carNumber", notificationData.carNumber);
                        bundle.putString("providerCode", notificationData.providerCode);
                        intent.putExtras(bundle);
                        activity.backToHome(36, intent);
                        break;
                    case "Type37":// 舉發違規確認小幫手
                        activity.backToHome(37);
                        break;

                    case "Type38":// 待證據檢舉書需加註檢舉時速審查小幫手
                        activity.backToHome(38);
                        break;
                    case "Type39":// 驗證碼寄送警示
                        activity.backToHome(39);
                        break;
                    case "Type40":// 舉發即審即發警示
                        activity.backToHome(40);
                        break;
                    case "Type41":
                        bundle.putString("carNumber", notificationData.carNumber);
                        intent.putExtras(bundle);
                        activity.backToHome(41, intent);
                        break;
                    case "Type42":
                        activity.backToHome(42);
                        break;
                    case "Type43":
                        // 收到未繳違規罰單通知
                        bundle.putString("carNumber", notificationData.carNumber);
                        intent.putExtras(bundle);
                        activity.backToHome(43, intent);
                        break;
                    case "Type45": // 營業用輕型車5天內過期
                        activity.backToHome(45);
                        break;
                    case "Type46": // 尚有ETC標籤尚待啟用通知
                        activity.backToHome(46);
                        break;
                    case "Type47": // 車主本人 -  No ETC
                        activity.backToHome(47);
                        break;
                    case "Type48": // 營業用重型車10天內過期
                        activity.backToHome(48);
                        break;
                    case "Type49": // 新車領牌通知Push
                        activity.backToHome(49);
                        break;
                    case "Type50": // ETC停用通知Push
                        activity.backToHome(50);
                        break;
                    case "Type51": // 點點ETC即將到期尚未繳費通知
                        activity.backToHome(51);
                        break;
                    case "Type52": // ETC停用通知(轉置)
                        activity.backToHome(52);
                        break;
                    case "Type53": // 超匠上刑車通知
                        activity.backToHome(53);
                        break;
                    default:
                        activity.backToHome(0);
                        break;
                }
            }
        }
    }

    /**
     * Stores the markup under key Html in the PushContent preferences, replacing any earlier
     * value. apply updates the in-memory preferences at once and writes to disk in the background,
     * so a later read in this process sees the new text.
     */
    private void vSavePushHtmlText(String htmlText) {
        SharedPreferences notificationSP = mContext.getSharedPreferences("PushContent", Context.MODE_PRIVATE);
        SharedPreferences.Editor notificationEdit = notificationSP.edit();
        notificationEdit.putString("Html", htmlText);
        notificationEdit.apply();
    }

    private void vShowAlertDialog(String message) {
        if (AlertDialog != null) {
            AlertDialog.dismiss();
            AlertDialog = null;
        }
        AlertDialog = NewAlertDialog.newInstance(mContext,
                R.drawable.ic_list_empty, message, "", false, R.string.bankee_status_alert_cancel_btn, R.string.bankee_apply_error_confirm_btn);
        AlertDialog.setOnClickListener(this);
        AlertDialog.show();
    }

    /**
     * Reads IsEnterSetting from the Notification preferences, false when it was never written.
     * updateActionBar uses it to pick between the two settings icons.
     */
    private boolean vIsEnterNotifySetting() {
        SharedPreferences notificationSP = requireContext().getSharedPreferences("Notification", Context.MODE_PRIVATE);
        return notificationSP.getBoolean("IsEnterSetting", false);
    }

    /**
     * Configures the host activity's bar for this screen: title and black style, a settings icon
     * chosen by vIsEnterNotifySetting, this fragment as the right-action listener so onClick
     * receives the tap, and back press set to go home. Nothing happens when the fragment is not
     * attached.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.setTitle(R.string.notification_title);
            activity.setTitleVisibility(true);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            if (vIsEnterNotifySetting()){
                activity.setRightAction(R.drawable.ic_my_setting);
            }
            else {
                activity.setRightAction(R.drawable.ic_my_setting_notice);
            }
            activity.setRightActionOnClickListener(this);
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_HOME, FragmentActivityBase.NO_BACK_ACTION);
        }
    }

    /**
     * Draws notificationList as read from the field on every call, so it follows the list
     * replacements made in onClick and getResponse once notifyDataSetChanged is called.
     */
    private class notificationRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_notification, parent, false);
            return new NotificationItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only NotificationItemHolder is ever created, so this cast matches every holder.
            NotificationItemHolder itemHolder = (NotificationItemHolder) holder;
            itemHolder.onBind(position);
        }

        @Override
        public int getItemCount() {
            // A null list shows as no rows.
            if (notificationList == null) {
                return 0;
            }
            else {
                return notificationList.size();
            }
        }

        class NotificationItemHolder extends RecyclerView.ViewHolder{
            private View rootView;
            private ImageView isReadImageView;
            private TextView dateTextView;
            private TextView titleTextView;
            private TextView contentTextView;
            public NotificationItemHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                isReadImageView = itemView.findViewById(R.id.notification_item_unread_mark_iv);
                dateTextView = itemView.findViewById(R.id.notification_item_date_tv);
                titleTextView = itemView.findViewById(R.id.notification_item_title_tv);
                contentTextView = itemView.findViewById(R.id.notification_item_content_tv);
            }

            /**
             * Fills the date, title and subtitle from the item at this position and toggles the
             * unread mark.
             */
            public void onBind(int position) {
                NotificationData notificationData = notificationList.get(position);
                dateTextView.setText(notificationData.GetstrDate());
                titleTextView.setText(notificationData.Title);
                contentTextView.setText(notificationData.SubTitle);
                // compareToIgnoreCase makes both "y" and "Y" count as read, which hides the mark;
                // any other value shows it.
                if (notificationData.Readed.compareToIgnoreCase("Y") == 0) {
                    isReadImageView.setVisibility(View.INVISIBLE);
                }
                else {
                    isReadImageView.setVisibility(View.VISIBLE);
                }
                // A new click listener is set on every bind, capturing this bind's position for
                // onItemClicked.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClicked(position);
                    }
                });
            }


        }
    }
}
