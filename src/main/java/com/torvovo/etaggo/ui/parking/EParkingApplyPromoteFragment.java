/*
 * Shows a promotion screen with two parking-payment sign-up sections. Fragment arguments can hide
 * either section. When the screen is entered from the EV/ETC path, it also loads the terms URL and
 * shows a bottom bar whose next button is enabled only while the terms checkbox is ticked. Taps
 * lead to the step-1 screen, or to a fresh fetch of the member's card list. When that list arrives
 * in getResponse, vCheckBindCard picks the debit-cars screen, the step-1 screen, or the add-card
 * activity. onActivityResult routes on the result code that the add-card activity returns.
 */
package com.torvovo.etaggo.ui.parking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.credit.AddCreditFragment;
import com.torvovo.etaggo.ui.home.WebViewFragment;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.manager.MyCreditManager;
import com.torvovo.etaggo.ui.parking.debit.DebitCarsFragment;
import com.torvovo.etaggo.util.AnalyticsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EParkingApplyPromoteFragment extends FragmentBase implements View.OnClickListener {

    private Button m_epkInfoBtn, m_debitInfoBtn;
    private ConstraintLayout m_EpkLayout, m_DebitLayout;
    private TextView m_epkBank, m_epkInfo1Tv, m_epkInfo2Tv, m_epkInfo3Tv,
            m_debitBank, m_debitInfo1Tv, m_debitInfo2Tv, m_debitInfo3Tv;
    /**
     * Stays empty until the CMS auto-debit reply fills it in getResponse; vGoTerms does nothing
     * while it is empty.
     */
    private String mTermsURL = "";
    /**
     * These defaults match the getBoolean fallbacks below, so with no arguments both sections show
     * and the EV/ETC-only steps are skipped.
     */
    private boolean bIsShowEpk = true;
    private boolean bIsShowDebit = true;
    /**
     * Also changes vCheckBindCard: when this is true, a bound five-bank card still goes to the
     * debit-cars screen instead of step 1.
     */
    private boolean isEnterEVorETC = false;
    private ConstraintLayout m_nextLl;
    private CheckBox m_terms;
    private TextView m_nextBtn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eparking_promote_new, container, false);
        AnalyticsUtil.getInstance(mContext).setLogScreenView("ParkingRegisterform");
        vInit(view);

        Bundle bundle = getArguments();
        if (bundle != null){
            bIsShowEpk = bundle.getBoolean("isShowEPK", true);
            bIsShowDebit = bundle.getBoolean("isShowDebit", true);
            isEnterEVorETC = bundle.getBoolean("isEnterEVorETC", false);
            if (!bIsShowEpk) {
                m_EpkLayout.setVisibility(View.GONE);
            }

            if (!bIsShowDebit) {
                m_DebitLayout.setVisibility(View.GONE);
            }

            // Only this path requests the terms URL and reveals the next bar, so the terms link
            // only works after entering from EV/ETC.
            if (isEnterEVorETC){
                getCmsAutoDebit();
                vUpdateUI();
            }
        }

        updateActionBar();
        return view;
    }

    /**
     * Reveals the next bar and hides the debit section's own button and bank label. The debit flow
     * must then go through the terms checkbox and the next button.
     */
    private void vUpdateUI(){
        m_nextLl.setVisibility(View.VISIBLE);
        m_debitInfoBtn.setVisibility(View.GONE);
        m_debitBank.setVisibility(View.GONE);
    }

    private void vInit(View view){
        m_epkInfoBtn = view.findViewById(R.id.epk_promote_applyepk_info_btn);
        m_debitInfoBtn = view.findViewById(R.id.epk_promote_applydebit_info_btn);

        m_EpkLayout = view.findViewById(R.id.epk_promote_applyepk_ll);
        m_DebitLayout = view.findViewById(R.id.epk_promote_applydebit_ll);

        m_epkBank = view.findViewById(R.id.epk_promote_applyepk_bank);
        m_epkInfo1Tv = view.findViewById(R.id.epk_promote_applyepk_info_tv);
        m_epkInfo2Tv = view.findViewById(R.id.epk_promote_applyepk_info_tv2);
        m_epkInfo3Tv = view.findViewById(R.id.epk_promote_applyepk_info_tv_3);

        m_debitBank = view.findViewById(R.id.epk_promote_applydebit_bank);
        m_debitInfo1Tv = view.findViewById(R.id.epk_promote_applydebit_info_tv);
        m_debitInfo2Tv = view.findViewById(R.id.epk_promote_applydebit_info_tv2);
        m_debitInfo3Tv = view.findViewById(R.id.epk_promote_applydebit_info_tv_3);

        m_nextLl = view.findViewById(R.id.eparking_promote_next_ll);
        m_terms = view.findViewById(R.id.eparking_promote_terms_check);
        m_nextBtn = view.findViewById(R.id.eparking_promote_next_btn);
        m_nextBtn.setOnClickListener(this);
        // Starts disabled. The checkbox listener below is the only thing that enables it, and it
        // keeps the enabled state and the colors in step with the check.
        m_nextBtn.setEnabled(false);

        m_terms.setOnCheckedChangeListener((buttonView, isChecked) -> {
            m_nextBtn.setEnabled(isChecked);
            if(isChecked){
                m_nextBtn.setBackgroundResource(R.drawable.bg_green_radius24);
                m_nextBtn.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else{
                m_nextBtn.setBackgroundResource(R.drawable.bg_light_gray_radius24);
                m_nextBtn.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_40));
            }
        });

        m_epkInfoBtn.setOnClickListener(this);
        m_debitInfoBtn.setOnClickListener(this);
        m_nextLl.setOnClickListener(this);
        view.findViewById(R.id.eparking_promote_terms).setOnClickListener(this);

        Spannable spannable = new SpannableString(getResources().getString(R.string.eparking_epk_promote_info_1));
        // The green span runs from a fixed character offset to the end of the string. The string
        // resource must be at least that long (15 here), or setSpan throws.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.LightGreen)),
                15 , spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        m_epkInfo1Tv.setText(spannable, TextView.BufferType.SPANNABLE);

        Spannable spannable2 = new SpannableString(getResources().getString(R.string.eparking_epk_promote_info_2));
        spannable2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.LightGreen)),
                9 , spannable2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        m_epkInfo2Tv.setText(spannable2, TextView.BufferType.SPANNABLE);

        Spannable spannable3 = new SpannableString(getResources().getString(R.string.eparking_epk_promote_info_3));
        spannable3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.LightGreen)),
                12 , spannable3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        m_epkInfo3Tv.setText(spannable3, TextView.BufferType.SPANNABLE);

        Spannable spannableDebit = new SpannableString(getResources().getString(R.string.eparking_debit_promote_info_1));
        // Characters 17 up to 20 are colored green, and from 20 to the end a clickable span calls
        // vGoTeams, so the string must have at least 20 characters.
        spannableDebit.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.LightGreen)),
                17 , 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

        spannableDebit.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                vGoTeams();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
                ds.setUnderlineText(true);
                // Converts 14sp to pixels with scaledDensity, so the link text follows the user's
                // font-size setting.
                ds.setTextSize(getResources().getDisplayMetrics().scaledDensity * 14);
            }
        }, 20 , spannableDebit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        m_debitInfo1Tv.setText(spannableDebit, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod, the ClickableSpan above would not receive taps.
        m_debitInfo1Tv.setMovementMethod(LinkMovementMethod.getInstance());

        Spannable spannableDebit2 = new SpannableString(getResources().getString(R.string.eparking_debit_promote_info_2));
        spannableDebit2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.LightGreen)),
                9 , spannableDebit2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        m_debitInfo2Tv.setText(spannableDebit2, TextView.BufferType.SPANNABLE);

        Spannable spannableDebit3 = new SpannableString(getResources().getString(R.string.eparking_debit_promote_info_3));
        spannableDebit3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.LightGreen)),
                12 , spannableDebit3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        m_debitInfo3Tv.setText(spannableDebit3, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onClick(View v) {
        // Every route needs the host activity. If the fragment is detached, getActivity returns
        // null and the tap is ignored.
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
        if (fragmentActivityBase != null) {
            if(v.getId() == R.id.epk_promote_applyepk_info_btn){
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Parking_addbank", "1_五家銀行");
                fragmentActivityBase.showFragment(EParkingApplyStep1Fragment.class.getName());
            } else if(v.getId() == R.id.fragment_right_action_container_ll ){
                fragmentActivityBase.backToHome(FragmentActivityBase.PARKING_APPLY_CANCEL);
            } else if(v.getId() == R.id.epk_promote_applydebit_info_btn ){
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Parking_addbank", "1_其他銀行");

                // The card list is always fetched again before routing. The reply in getResponse
                // stores it and calls vCheckBindCard.
                memberCreditCardList(LoginManager.getInstance().getAuthToken());
            } else if(v.getId() == R.id.eparking_promote_terms){
                vGoTerms();
            } else if(v.getId() == R.id.eparking_promote_next_btn){
                vCheckBindCard();
            } else if(v.getId() == R.id.eparking_promote_next_ll){
                // When only the debit section is shown, the bar starts the debit flow; when only
                // the EPK section is shown, it opens step 1. With both sections shown, the tap
                // does nothing.
                if (!bIsShowEpk) {

                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Parking_addbank", "1_其他銀行");

                    memberCreditCardList(LoginManager.getInstance().getAuthToken());
                } else if (!bIsShowDebit) {
                    //直接轉去 ETaggo eParking 五家開通
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Parking_addbank", "1_五家銀行");
                    fragmentActivityBase.showFragment(EParkingApplyStep1Fragment.class.getName());
                }
            }
        }
    }

    private void vGoTerms(){
        if(mTermsURL.isEmpty()) return;
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);

        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", WebViewFragment.class.getName());
        // Shown as the title of the web page screen.
        bundle.putString("title", "服務條款");
        bundle.putString("url", mTermsURL);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void vCheckBindCard() {
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);

        // This is the fragment's own arguments object, so the keys added below are written into it
        // and stay there. A new Bundle is used only when the fragment has no arguments.
        Bundle bundle = getArguments();
        if (fragmentActivityBase == null) {
            return;
        }
        // 是否已綁卡
        if (MyCreditManager.getInstance().bIsBindCard()) {
            // A bound five-bank card goes to step 1 only outside the EV/ETC path. Any other bound
            // card, or the EV/ETC path, opens the debit-cars screen with the original arguments.
            if (MyCreditManager.getInstance().bIsFiveBank() && !isEnterEVorETC) {
                // 顯示五大行頁面
                fragmentActivityBase.showFragment(EParkingApplyStep1Fragment.class.getName());
            } else {
                // 顯示其他綁卡頁面
                fragmentActivityBase.showFragment(DebitCarsFragment.class.getName(), bundle);
            }
        }  else {
            //沒有綁卡，直接引去綁卡畫面
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("fragmentName", AddCreditFragment.class.getName());
            bundle.putInt("enterPoint", 3);
            intent.putExtras(bundle);
            // The reply comes back in onActivityResult, which routes on resultCode alone and never
            // checks this request code 3.
            startActivityForResult(intent, 3);
        }
    }

    private void vGoTeams(){
        // Together, CLEAR_TOP and SINGLE_TOP reuse an existing MainActivity already in the task
        // and clear the screens above it, handing it the isDebit and showFragment extras.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDebit", true);
        intent.putExtras(bundle);
        intent.putExtra("showFragment", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies this screen's title bar settings each time the fragment is shown again.
        if (!hidden) {
            updateActionBar();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK is ignored on purpose. Routing uses the add-card activity's custom result
        // codes, and any other non-OK code, including a plain cancel, returns home with
        // PARKING_APPLY_CANCEL.
        if (resultCode != Activity.RESULT_OK) {
            FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
            if (fragmentActivityBase != null) {
                if (resultCode == FragmentActivityBase.ADD_CREDITCARD_SUCCESS_DEBIT) {
                    Bundle bundle = getArguments();
                    fragmentActivityBase.showFragment(DebitCarsFragment.class.getName(), bundle);
                } else if (resultCode == FragmentActivityBase.ADD_CREDITCARD_SUCCESS_EPK) {
                    fragmentActivityBase.showFragment(EParkingApplyStep1Fragment.class.getName());
                } else if (resultCode == FragmentActivityBase.ADD_ID_SUCCESS) {
                    fragmentActivityBase.showFragment(EParkingApplyStep1Fragment.class.getName());
                }
                else {
                    fragmentActivityBase.backToHome(FragmentActivityBase.PARKING_APPLY_CANCEL);
                }
            }
        }
    }

    @Override
    public void getResponse(int statusCode, int apiId, JSONObject jsonObject) {
        // Only status 200 with a body is parsed. Status 999 means the token expired and sends the
        // user home; any other status is dropped without feedback.
        if (statusCode == 200 && jsonObject != null) {
            if(apiId == AppDefine.API_CMS_GET_AUTODEBIT){
                try{
                    JSONArray cmsItems = jsonObject.getJSONArray("items");
                    mTermsURL = getURL(cmsItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (apiId == AppDefine.API_ETAGGO_GET_MEMBERCREDITCARDLIST) {
                try {
                    String code = jsonObject.getString("code");
                    // "0000" means success. The new list is stored before vCheckBindCard runs, so
                    // the bind check uses current data.
                    if (code.equals("0000")) {
                        JSONObject jsonObj = jsonObject.getJSONObject("data");
                        MyCreditManager.getInstance().setMyCreditList(jsonObj);
                        vCheckBindCard();
                    } else {
                        // If the reply has no "Message" field, getString throws and the catch
                        // below only logs it, so no dialog appears.
                        InfoAlertDialog.newInstance(mContext, "", jsonObject.getString("Message"), null, getString(R.string.btn_confirm)).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if( statusCode == 999){
            FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
            if(fragmentActivityBase != null){
                fragmentActivityBase.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
            }
        }
    }

    /**
     * Sets a blank white title with a close icon that routes to onClick and hides the back button.
     * The system back press goes home with PARKING_APPLY_CANCEL, the same result as the close
     * icon.
     */
    private void updateActionBar() {
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
        if (fragmentActivityBase != null) {
            fragmentActivityBase.setTitleByString("");
            fragmentActivityBase.setTitleStyle(FragmentActivityBase.TITLE_STYLE_WHITE);
            fragmentActivityBase.hideTitle2();
            fragmentActivityBase.setRightAction(R.drawable.ic_close_black);
            fragmentActivityBase.setBackBtnVisibility(false);
            fragmentActivityBase.setRightActionOnClickListener(this);
            fragmentActivityBase.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_HOME, FragmentActivityBase.PARKING_APPLY_CANCEL);
        }
    }
}
