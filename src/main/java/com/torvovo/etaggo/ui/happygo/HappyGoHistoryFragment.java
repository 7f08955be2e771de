/*
 * Shows a points balance and a year of point records, split into two tabs: records signed "P" are
 * shown with a plus, records signed "M" with a minus. onCreateView binds the views, wires the
 * listeners and calls updateHappyGo, which requests the balance and the records when a user is
 * logged in. The answers arrive in getResponse, which updates the balance text and LoginManager,
 * rebuilds and sorts the two lists, and redraws the open tab. previousPos is shared by tab
 * switching and redrawing, so a refresh keeps the tab the user is on. A pull-down on the scroll
 * view while it is at the top shows a loading animation, and releasing it far enough starts the
 * same reload.
 */
package com.torvovo.etaggo.ui.happygo;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.airbnb.lottie.LottieAnimationView;
import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.data.HappyGORecordData;
import com.torvovo.etaggo.ui.manager.LoginManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the tabs and barcode icon, and as the touch listener that
 * drives the pull-to-refresh gesture.
 */
public class HappyGoHistoryFragment extends FragmentBase implements View.OnClickListener, View.OnTouchListener {
    private LottieAnimationView m_PullLoadView;
    private CoordinatorLayout layout_2;

    private NestedScrollView historyNs;
    private LinearLayout historyContainer;
    private TextView pointTextView;
    private ConstraintLayout tabBarRoot;
    private TextView tab1TextView;
    private TextView tab2TextView;
    private ImageView happyGoBarcodeIv;

    /**
     * Both lists are created empty in onCreateView and refilled only when a record response
     * succeeds. Each holds one sign's records, sorted newest first.
     */
    private List<HappyGORecordData> pList;
    private List<HappyGORecordData> mList;
    private String typeP = "P";
    private String typeM = "M";
    /**
     * Tab index, 0 or 1, of the list on screen. tabViewAnimation uses it to ignore a click on the
     * open tab, and getResponse uses it to redraw that tab.
     */
    private int previousPos = 0;
    /**
     * Kept so onDestroyView can dismiss a dialog that is still open.
     */
    private HappyGoBarcodeDialog dialog = null;
    /**
     * Rest position of the loading view, read in onCreateView. Each release puts the view back
     * here, and drag offsets are added to it.
     */
    private int iLoadY = 0;
    private int ScreenHeight = -1;
    /**
     * Pull distance, in pixels, that must be passed before the loading view appears.
     */
    private int TOUCH_MOVE_THRESHOLD = 50;
    /**
     * -1 means the current gesture has no baseline yet. The first qualifying move sets it, and
     * release resets it.
     */
    private float m_iMove = -1.0f;
    private float m_iTouchdown = -1.0f;
    /**
     * True while the last move reached the pull limit. Release reads it and clears it.
     */
    private boolean bIsRefresh = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_happy_go_history, container, false);

        m_PullLoadView = rootView.findViewById(R.id.happy_go_load_view);
        layout_2 = rootView.findViewById(R.id.happy_go_history_layout);
        historyNs = rootView.findViewById(R.id.happy_go_history_nsv);
        historyContainer = rootView.findViewById(R.id.happy_go_history_container_ll);
        pointTextView = rootView.findViewById(R.id.happy_go_history_point_tv);
        tabBarRoot = rootView.findViewById(R.id.happy_go_history_tab_bar);
        tab1TextView = rootView.findViewById(R.id.sub_tab_bar_tab1);
        tab2TextView = rootView.findViewById(R.id.sub_tab_bar_tab2);
        happyGoBarcodeIv = rootView.findViewById(R.id.happy_go_barcode_iv);

        // Captured once here, so later drags measure from this position.
        iLoadY = (int)m_PullLoadView.getY();
        DisplayMetrics dm = new DisplayMetrics();
        // The screen height in pixels sets the pull limit at 20% of the screen in handleMoveEvent.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        ScreenHeight = dm.heightPixels;

        tab1TextView.setText(R.string.happy_go_history_tab1);
        tab2TextView.setText(R.string.happy_go_history_tab2);

        tab1TextView.setOnClickListener(this);
        tab2TextView.setOnClickListener(this);
        happyGoBarcodeIv.setOnClickListener(this);
        // Both the outer layout and the scroll view report touches, so a pull is seen whichever
        // one receives it.
        layout_2.setOnTouchListener(this);
        historyNs.setOnTouchListener(this);

        pList = new ArrayList<>();
        mList = new ArrayList<>();

        // Starts both requests at once. The record list stays empty until getResponse fills it.
        updateHappyGo();
        updateActionBar();

        return rootView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                m_iTouchdown = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                handleMoveEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                handleUpEvent();
                break;
        }
        return false;
    }

    private void handleMoveEvent(MotionEvent event) {
        if (historyNs.getScrollY() == 0 && event.getY() - m_iTouchdown > TOUCH_MOVE_THRESHOLD) { // at the top and pulled down past the threshold
            m_PullLoadView.setVisibility(View.VISIBLE); // show loading view

            // Worked example: screen height 2000 gives a limit of 400. Touch-down at y 100 and a
            // first qualifying move at y 160 give endY 60, which becomes the baseline. A move to y
            // 560 gives endY 460 and diffY 400. With iLoadY 0, layoutY is 400, which arms the
            // refresh with alpha 1.
            int endY = (int)(event.getY() - m_iTouchdown); // offset from the touch-down point

            // The first move past the threshold only records the baseline. Without it, the view
            // would jump by the threshold distance when it appears.
            if (m_iMove == -1) {
                m_iMove = endY;
                return;
            }

            int diffY = (int)(endY - m_iMove); // touch position offset

            int layoutY = iLoadY + diffY;
            int fMoveEndPos = (int)(0.20 * ScreenHeight);

            // Worked out again on every move, so pulling back up before release disarms the
            // refresh.
            bIsRefresh = (layoutY >= fMoveEndPos);

            // The view stops at the limit even if the finger keeps going.
            int finalY = Math.min(layoutY, fMoveEndPos);
            m_PullLoadView.setY(finalY);

            float alpha = getAlphaValue(layoutY, fMoveEndPos);
            m_PullLoadView.setAlpha(alpha);
        }
    }

    private void handleUpEvent() {
        // Release always hides and repositions the view and clears the baseline. Only an armed
        // pull reloads the data.
        m_PullLoadView.setVisibility(View.GONE);
        m_PullLoadView.setY(iLoadY);
        m_iMove = -1.0f;

        if (bIsRefresh) {
            bIsRefresh = false;
            updateHappyGo();
        }
    }

    private float getAlphaValue(int layoutY, int fMoveEndPos) {
        // Fades the view in as it nears the limit. For example, 200 of 400 gives 0.5, and anything
        // past the limit is held at 1.
        float f = (float)layoutY / (float)fMoveEndPos;

        if (f > 1)
            return 1;
        return f;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog and drops its reference along with the view.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Each tab click moves the indicator first and then redraws the list for that tab. Each
     * barcode click builds a new dialog and stores it in the field.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sub_tab_bar_tab1) {
            tabViewAnimation(0, R.id.sub_tab_bar_tab1);
            updateRecordList(0);
        } else if (view.getId() == R.id.sub_tab_bar_tab2) {
            tabViewAnimation(1, R.id.sub_tab_bar_tab2);
            updateRecordList(1);
        } else if (view.getId() == R.id.happy_go_barcode_iv) {
            dialog = HappyGoBarcodeDialog.newInstance(mContext);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void getResponse(int statusCode, int apiCode, JSONObject result) {
        // Any status other than 200 is ignored, leaving the current balance and lists as they are.
        if (statusCode != 200) {
            return;
        }

        switch (apiCode) {
            // get happyGo info
            case AppDefine.API_ETAGGO_HAPPY_GO_GET_POINT:
                try {
                    // On "0000" the balance text is shown, and the balance and card id are handed
                    // to LoginManager together.
                    if (result.getString("Code").equals("0000")) {
                        JSONObject data = result.getJSONObject("Data");

                        String remainPoint = data.getString("RemainPoint");
                        pointTextView.setText(remainPoint);

                        String mHCHgCardId = data.getString("HgCardId");

                        LoginManager.getInstance().setUserHappyGoData(remainPoint, mHCHgCardId);
                    } else if (result.getString("Code").equals("2004") && (result.optString("Message","").contains("H:5015")|| result.optString("Message","").contains("H:5020"))) {
                        LoginManager.getInstance().setUserHappyGoData(null,getString(R.string.my_happygo_info_id_and_phone_different));
                    }else if (result.getString("Code").equals("2004") && (result.optString("Message","").contains("H:5012")|| result.optString("Message","").contains("H:5026"))) {
                        if(LoginManager.getInstance().getsHGCachepoint()==null)
                            LoginManager.getInstance().setUserHappyGoData(null,result.getString("Message"));
                    }else{
                        LoginManager.getInstance().setUserHappyGoData(null,result.getString("Message"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // get happyGo point records
            case AppDefine.API_ETAGGO_HAPPY_GO_GET_RECORD: {
                try {
                    // Only a success rebuilds the lists. Any other code keeps the last lists on
                    // screen.
                    if (result.getString("Code").equals("0000")) {
                        JSONArray data = result.getJSONArray("Data");

                        pList.clear();
                        mList.clear();
                        int count = data.length();
                        // Walks the array from its end. Records with any sign other than "P" or
                        // "M" are dropped. Collections.sort is stable, so records with equal dates
                        // keep this reversed order.
                        for (int i = count - 1; i >= 0; i--) {
                            HappyGORecordData m = new HappyGORecordData(data.getJSONObject(i));
                            if (m.sign.equals(typeP))
                                pList.add(m);
                            if (m.sign.equals(typeM))
                                mList.add(m);
                        }
                        // Sorts newest first: a record dated before the other goes later. Equal
                        // dates compare as 0.
                        Collections.sort(pList, new Comparator<HappyGORecordData>() {
                            @Override
                            public int compare(HappyGORecordData happyGORecordData, HappyGORecordData t1) {
                                return t1.txDate.compareTo(happyGORecordData.txDate);
                            }
                        });
                        Collections.sort(mList, new Comparator<HappyGORecordData>() {
                            @Override
                            public int compare(HappyGORecordData happyGORecordData, HappyGORecordData t1) {
                                return t1.txDate.compareTo(happyGORecordData.txDate);
                            }
                        });
                        // Redraws whichever tab is open, not always the first.
                        updateRecordList(previousPos);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    // fetch the point balance and the point history of the past year
    private void updateHappyGo() {
        // Logged-out users get no requests, so the balance and lists stay as they are.
        if (LoginManager.getInstance().isUserLogin()) {
            getHappyGOPoint(LoginManager.getInstance().getAuthToken());

            Date currentDate = new Date();
            Calendar cal = Calendar.getInstance();

            cal.setTime(currentDate);
            // Going back one year and then forward one month gives the same 12-month window that
            // updateRecordList draws. For example, month 3 now gives a start in month 4 of the
            // previous year, on the first day of that month.
            cal.add(Calendar.YEAR, -1);
            cal.add(Calendar.MONTH, 1);
            cal.set(Calendar.DAY_OF_MONTH, 1);

            // The end date is today, and both dates use the same yyyy/MM/dd form.
            String endDate = (String)DateFormat.format("yyyy/MM/dd", currentDate);
            String startDate = (String)DateFormat.format("yyyy/MM/dd", new Date(cal.getTimeInMillis()));

            getHappyGORecord(LoginManager.getInstance().getAuthToken(), startDate, endDate, "A");
        }
    }

    /**
     * Draws one header per month, from the current month back through backYear/backMonth. Under
     * each header it lists the records for that month from the chosen tab's list.
     */
    private void updateRecordList(int pos) {
        Date currentDate = new Date();

        int currentYear = Integer.parseInt((String)DateFormat.format("yyyy", currentDate));
        int currentMonth = Integer.parseInt((String)DateFormat.format("MM", currentDate));

        int backYear = currentYear - 1;
        // Month 3 of a year gives a lower bound of month 4 of the year before, so 12 headers are
        // drawn: 3, 2, 1, then 12 down to 4. Month 12 gives 13, which rolls to month 1 of the
        // current year, so the headers run from 12 down to 1 of that year.
        int backMonth = currentMonth + 1;
        if (backMonth > 12) {
            backYear = currentYear;
            backMonth = 1;
        }

        // Clears the previous render so switching tabs or reloading does not stack views.
        historyContainer.removeAllViews();
        LayoutInflater infl = LayoutInflater.from(mContext);
        if (pos == 0) {
            // An empty list shows one placeholder and no month headers. A list whose records all
            // fall outside the window shows headers with no rows.
            if (pList.size() == 0) {
                // list empty
                View child = infl.inflate(R.layout.item_happy_go_record_empty, historyContainer, false);
                TextView tT = child.findViewById(R.id.happy_go_item_empty_tv);
                tT.setText(R.string.happy_go_history_tab1_no_data);
                historyContainer.addView(child);
            } else {
                // Cursor into the list, shared across all months. Because the list is newest
                // first, each month takes a run of records that follow each other, and the inner
                // loop stops at the first record from another month.
                int index = 0;
                // Keeps going while the header month is on or after the lower bound.
                while (!(currentYear < backYear || currentYear == backYear && currentMonth < backMonth)) {
                    View child = infl.inflate(R.layout.item_happy_go_record_title, historyContainer, false);
                    TextView tT = child.findViewById(R.id.happy_go_item_title_month_tv);
                    // Year, then the month padded to two digits, each with its own suffix.
                    tT.setText(String.format(Locale.getDefault(), "%d年 %02d月", currentYear, currentMonth));
                    historyContainer.addView(child);

                    int size = pList.size();
                    if (size > 0) {
                        for (int i = index; i < size; i++) {
                            HappyGORecordData m = pList.get(i);
                            if (m.getTxDateYear() != currentYear || m.getTxDateMonth() != currentMonth)
                                break;
                            index++;

                            // "item_happy_go_record.xml"
                            View child2 = infl.inflate(R.layout.item_happy_go_record, historyContainer, false);

                            TextView t1 = child2.findViewById(R.id.happy_go_record_item_title_tv);
                            t1.setText(m.itemName);

                            TextView t2 = child2.findViewById(R.id.happy_go_record_item_value_tv);
                            // Records in this tab are shown as gains.
                            t2.setText(String.format("+%s點", m.getPointString()));

                            TextView t3 = child2.findViewById(R.id.happy_go_record_item_date_tv);
                            t3.setText(m.getFullTxDateString());

                            // add item to container
                            historyContainer.addView(child2);
                        }
                    }

                    // Steps back one month, and at month 0 moves to month 12 of the previous year.
                    currentMonth -= 1;
                    if (currentMonth == 0) {
                        currentMonth = 12;
                        currentYear -= 1;
                    }
                }
            }
        } else if (pos == 1) {
            if (mList.size() == 0) {
                // list empty
                View child = infl.inflate(R.layout.item_happy_go_record_empty, historyContainer, false);
                TextView tT = child.findViewById(R.id.happy_go_item_empty_tv);
                tT.setText(R.string.happy_go_history_tab2_no_data);
                historyContainer.addView(child);
            } else {
                int index = 0;
                while (!(currentYear < backYear || currentYear == backYear && currentMonth < backMonth)) {
                    View child = infl.inflate(R.layout.item_happy_go_record_title, historyContainer, false);
                    TextView tT = child.findViewById(R.id.happy_go_item_title_month_tv);
                    tT.setText(String.format(Locale.getDefault(), "%d年 %02d月", currentYear, currentMonth));
                    historyContainer.addView(child);

                    int size = mList.size();
                    if (size > 0) {
                        for (int i = index; i < size; i++) {
                            HappyGORecordData m = mList.get(i);
                            if (m.getTxDateYear() != currentYear || m.getTxDateMonth() != currentMonth)
                                break;
                            index++;

                            // "item_happy_go_record.xml"
                            View child2 = infl.inflate(R.layout.item_happy_go_record, historyContainer, false);

                            TextView t1 = child2.findViewById(R.id.happy_go_record_item_title_tv);
                            t1.setText(m.itemName);

                            TextView t2 = child2.findViewById(R.id.happy_go_record_item_value_tv);
                            // Records in this tab are shown as deductions, with the same month
                            // layout as the first tab.
                            t2.setText(String.format("-%s點", m.getPointString()));

                            TextView t3 = child2.findViewById(R.id.happy_go_record_item_date_tv);
                            t3.setText(m.getFullTxDateString());

                            // add item to container
                            historyContainer.addView(child2);
                        }
                    }

                    currentMonth -= 1;
                    if (currentMonth == 0) {
                        currentMonth = 12;
                        currentYear -= 1;
                    }
                }
            }
        }
    }

    /**
     * Shrinks the old tab's text and resets its colour, slides the indicator under the new tab,
     * then enlarges and colours the new tab. Clicking the tab already open changes nothing.
     */
    private void tabViewAnimation(int pos, int idRes) {
        int aColor = getResources().getColor(R.color.textEnable);
        int bColor = getResources().getColor(R.color.textMain);

        if (previousPos == pos) return;

        if (previousPos == 0) {
            tab1TextView.setTextSize(14.0f);
            tab1TextView.setTextColor(bColor);
        } else {
            tab2TextView.setTextSize(14.0f);
            tab2TextView.setTextColor(bColor);
        }

        ConstraintSet constraintSet = new ConstraintSet();
        // Starts from the current constraints so that only the indicator's three links change.
        constraintSet.clone(tabBarRoot);
        constraintSet.connect(R.id.sub_tab_bar_indicator, ConstraintSet.TOP, idRes, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.sub_tab_bar_indicator, ConstraintSet.START, idRes, ConstraintSet.START);
        constraintSet.connect(R.id.sub_tab_bar_indicator, ConstraintSet.END, idRes, ConstraintSet.END);

        final long duration = 100;
        final Transition transition = new ChangeBounds();
        transition.setDuration(duration);
        // Must run before applyTo so that the constraint change animates over 100 ms instead of
        // jumping.
        TransitionManager.beginDelayedTransition(tabBarRoot, transition);
        constraintSet.applyTo(tabBarRoot);

        if (pos == 0) {
            tab1TextView.setTextSize(20.0f);
            tab1TextView.setTextColor(aColor);
        } else if (pos == 1) {
            tab2TextView.setTextSize(20.0f);
            tab2TextView.setTextColor(aColor);
        }

        // Updated last, so the reset above uses the tab being left.
        previousPos = pos;
    }

    private void updateActionBar() {
        // The activity is null when the fragment is not attached, and the title is then left as it
        // is.
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.setTitle(R.string.happy_go_history_title);
            activity.setTitleVisibility(true);
            activity.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
            activity.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        }
    }
}
