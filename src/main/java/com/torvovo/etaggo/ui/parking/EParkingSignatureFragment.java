/*
 * Shows a signature pad in landscape and lets the user save, clear or close it. A background
 * thread ticks once a second and, through timerHandler on the main thread, enables Save only while
 * the pad holds strokes. On Save the transparent signature bitmap is encoded to a string and
 * stored on the shared EParkingApplyInfo from CommonDataManager. The fragment then pops itself
 * and, in step-forward mode, opens EParkingApplyStep5Fragment with its own arguments.
 */
package com.torvovo.etaggo.ui.parking;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.data.EParkingApplyInfo;
import com.torvovo.etaggo.ui.manager.CarInfoManager;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.torvovo.etaggo.util.Utility;
import com.github.gcacace.signaturepad.views.SignaturePad;

@SuppressWarnings("WeakerAccess")
public class EParkingSignatureFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Default mode: Save and close only pop this fragment.
     */
    public static final int EXIT_MODE_POPSELF = 0;
    /**
     * onClick tests the literal 1, so this is the only value that also opens the step 5 page after
     * Save.
     */
    public static final int EXIT_MODE_STEP_FORWARD = 1;

    private Button m_btnSave = null;
    private SignaturePad m_signaturePad = null;
    private int m_iExitMode = EXIT_MODE_POPSELF;
    private boolean bIsRent = false;
    private Thread m_timerThread = null;

    public EParkingSignatureFragment() {
    }

    /**
     * Sets the exit mode on the new instance; a fragment built through the empty constructor keeps
     * EXIT_MODE_POPSELF.
     */
    public static EParkingSignatureFragment newInstance(int iExitMode) {
        EParkingSignatureFragment fragment = new EParkingSignatureFragment();
        fragment.setExitMode(iExitMode);
        return fragment;
    }

    private void setExitMode(int iExitMode) {
        m_iExitMode = iExitMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        LogUtil.debug("onCreateView " + getClass().getSimpleName());
        // Precondition: a car must be selected, since getCurrSelectedCarInfo() is dereferenced
        // without a null check.
        LogUtil.debug("current car:" + CarInfoManager.getInstance().getCurrSelectedCarInfo().getCarNo());

        AnalyticsUtil.getInstance(mContext).setLogScreenView("ParkingRegisterform");

        Bundle bundle = getArguments();
        if(bundle != null)
            bIsRent = bundle.getBoolean("bIsRent", false);

        // Landscape is set on every view creation; onHiddenChanged switches back to portrait while
        // hidden and to landscape again when shown.
        FragmentActivityBase activity = (FragmentActivityBase)getActivity();
        if(activity != null){
            activity.setLandscapeMode();
        }

        View view = inflater.inflate(R.layout.fragment_eparking_signature, container, false);
        initLayout(view);
        updateActionBar();

        // Polls every second so Save follows strokes and clears. Each tick posts what=0 to
        // timerHandler, which runs checkBtnStatus on the main thread. The loop has no exit
        // condition of its own; it ends when the thread is interrupted in onDestroyView.
        Thread timerThread = new Thread(){

            @Override
            public void run(){
                try{
                    while(true){
                        sleep(1000);
                        Message msgToMain = new Message();
                        msgToMain.what = 0;
                        timerHandler.sendMessage(msgToMain);
                    }
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        };
        timerThread.start();
        m_timerThread = timerThread;

        return view;
    }

    @Override
    public void onDestroyView() {
        if(m_timerThread != null){
            // Interrupting wakes the sleep with InterruptedException, which ends the polling loop.
            m_timerThread.interrupt();
            m_timerThread = null;
        }
        // Drops ticks already queued so checkBtnStatus cannot run after the views are gone.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Built with no Looper argument, so it uses the Looper of the thread that constructs the
     * fragment; handleMessage ignores msg.what.
     */
    private Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            checkBtnStatus();
        }
    };

    private void initLayout(View view){
        m_signaturePad = view.findViewById(R.id.sigPad);
        ImageButton mIbClose = view.findViewById(R.id.ibClose);
        mIbClose.setOnClickListener(this);
        m_btnSave = view.findViewById(R.id.btnSave);
        m_btnSave.setOnClickListener(this);
        // Save starts disabled; the checkBtnStatus call below and each timer tick keep it in step
        // with the pad.
        m_btnSave.setEnabled(false);
        Button btnDel = view.findViewById(R.id.btnDelete);
        btnDel.setOnClickListener(this);

        ViewGroup.MarginLayoutParams paramCancel = (ViewGroup.MarginLayoutParams) mIbClose.getLayoutParams();
        ViewGroup.MarginLayoutParams paramSave = (ViewGroup.MarginLayoutParams) m_btnSave.getLayoutParams();
        ViewGroup.MarginLayoutParams paramDelete = (ViewGroup.MarginLayoutParams) btnDel.getLayoutParams();

        // 72dp in pixels, e.g. 144px at density 2: close gets a 144 right margin, Save gets 48
        // left and 288 right, then an end margin of 144, which replaces the right margin in a
        // left-to-right layout.
        int margins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, mContext.getResources().getDisplayMetrics());
        paramCancel.setMargins(0, 0, margins, 0);
        paramSave.setMargins(margins / 3, 0, margins * 2, 0);
        paramDelete.bottomMargin = 0;
        paramSave.setMarginEnd(margins);


        mIbClose.setLayoutParams(paramCancel);
        m_btnSave.setLayoutParams(paramSave);
        btnDel.setLayoutParams(paramDelete);

        checkBtnStatus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        FragmentActivityBase activity = (FragmentActivityBase)getActivity();

        if(hidden){

            if(activity != null){
                activity.setPortraitMode();
            }

        }
        else{

            if(activity != null){
                activity.setLandscapeMode();
                // The title is hidden again on each reshow.
                updateActionBar();

            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.btnSave){
            AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_Parking_addsignname","7_完成");
            // Encoding runs before the checks. The signature is stored only if the pad has
            // strokes, the string is non-empty and apply info exists; otherwise nothing is written
            // but the fragment still closes.
            String strEncodeSig = Utility.bitmapToString(m_signaturePad.getTransparentSignatureBitmap());
            if(!m_signaturePad.isEmpty() && !TextUtils.isEmpty(strEncodeSig)){
                EParkingApplyInfo info = CommonDataManager.getInstance().getEParkingApplyInfo();
                if(info != null){
                    info.setUserSignature(strEncodeSig);
                }
            }

            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if(activity != null){
                // Pops first, then shows step 5 with this fragment's arguments bundle.
                activity.popFragment();

                if(m_iExitMode == 1){
                    // show next page

                    Bundle bundle = getArguments();

                    activity.showFragment(EParkingApplyStep5Fragment.class.getName(), bundle);
                }
            }
        }else if(id == R.id.btnDelete){
            // Clearing does not disable Save at once; the next tick does, up to a second later.
            m_signaturePad.clear();
        }else if(id == R.id.ibClose){
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if(activity != null){
                activity.popFragment();
            }
        }
    }

    /**
     * Uses the views bound in initLayout, so it must not run before initLayout.
     */
    private void checkBtnStatus(){

        boolean bEnable = !m_signaturePad.isEmpty();
        m_btnSave.setEnabled(bEnable);

    }

    private void updateActionBar(){
        FragmentActivityBase activity = (FragmentActivityBase)getActivity();
        if(activity != null){

            activity.hideTitle();
        }

    }
}
