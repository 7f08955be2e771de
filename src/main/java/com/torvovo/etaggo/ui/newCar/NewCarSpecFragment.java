/*
 * Shows the spec sheet for car entries held by NewCarManager, taking one of two lists depending on
 * the bIsOnlyShow argument, and flattens it into header rows and value rows for NewCarSpecAdapter.
 * With one entry it shows a single column; with two or more it compares the entries at position1
 * and position2 side by side. The difference switch sends its state through a LiveData, and the
 * observer rebuilds the rows, keeping only the ones that differ. Tapping either name row opens
 * NewCarSpecTypeFragment for a result, and the index it returns replaces that column's position
 * before the rows are rebuilt. Every builder clears and refills the shared mDataList, and the
 * adapter then receives it through updateDataList.
 */
package com.torvovo.etaggo.ui.newCar;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.base.FragmentGraphqlBase;
import com.torvovo.etaggo.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class NewCarSpecFragment extends FragmentBase implements View.OnClickListener {

    private LinearLayout mBack;
    private TextView mTitle;
    private TextView mCancel;
    private LinearLayout mDiffLl;
    private LinearLayout mDiffCountLl;
    private TextView mDiffCount;
    private Switch mDiffSwitch;
    private LinearLayout mType1Ll;
    private LinearLayout mType2Ll;
    private TextView mType1;
    private TextView mType2;
    private RecyclerView mRv;
    private NewCarSpecAdapter mAdapter;
    private List<NewCarSpecAdapter.ItemData> mDataList;
    /**
     * Two display names for the left and right columns, read from the "carArr" argument;
     * vUpdateTypeName overwrites them in place after a new selection.
     */
    private String[] carArr;
    /**
     * The 34 row labels, read by index in one fixed order. Indexes 0, 9, 19 and 24 are used as
     * group headers with no value, and the builders depend on this order.
     */
    private List<String> mTitles;
    /**
     * The entries being compared; position1 and position2 index into it.
     */
    private List<NewCarInfo> mInfoList;
    /**
     * Defaults to true when no arguments are given. It chooses which NewCarManager list is loaded,
     * whether the cancel button shows, and which family of group-match checks the difference mode
     * uses.
     */
    private boolean bIsOnlyShow = true;

    /**
     * Holds the difference switch state. It starts with no value, so the observer does not run at
     * registration and the rows built in init stay in place until the switch is first toggled.
     */
    private MutableLiveData<Boolean> mutableLiveData = new MutableLiveData<>();
    /**
     * Index of the entry in the left column. Together with position2 it starts at the first two
     * entries and is replaced by the picker result in onActivityResult.
     */
    private int position1 = 0;
    private int position2 = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read before init because init uses carArr and bIsOnlyShow to fill the
        // name rows and choose the data list.
        View v = inflater.inflate(R.layout.fragment_new_car_spec, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            carArr = bundle.getStringArray("carArr");
            bIsOnlyShow = bundle.getBoolean("bIsOnlyShow", true);
        }
        updateActionBar();
        init(v);

        // The observer runs after init has created mAdapter, so mAdapter is never null here. Each
        // switch change rebuilds the whole list for the current pair, in full or difference-only
        // form.
        mutableLiveData.observe(getViewLifecycleOwner(), checked -> {
            if (checked) {
                setTwoDataDiff(position1, position2);
            } else {
                setTwoData(position1, position2);
            }
            mAdapter.updateDataList(mDataList);
        });

        return v;
    }

    private void init(View v) {
        mBack = v.findViewById(R.id.new_car_spec_back);
        mTitle = v.findViewById(R.id.new_car_spec_title);
        mCancel = v.findViewById(R.id.new_car_spec_cancel);
        mDiffLl = v.findViewById(R.id.new_car_spec_diff_ll);
        mDiffCountLl = v.findViewById(R.id.new_car_spec_diff_count_ll);
        mDiffCount = v.findViewById(R.id.new_car_spec_diff_count);
        mDiffSwitch = v.findViewById(R.id.new_car_spec_diff_switch);
        mType1Ll = v.findViewById(R.id.new_car_spec_type1_ll);
        mType2Ll = v.findViewById(R.id.new_car_spec_type2_ll);
        mType1 = v.findViewById(R.id.new_car_spec_type1);
        mType2 = v.findViewById(R.id.new_car_spec_type2);
        mRv = v.findViewById(R.id.new_car_spec_rv);

        mBack.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mType1Ll.setOnClickListener(this);
        mType2Ll.setOnClickListener(this);
        // Besides updating the LiveData, every real change of the checked state logs an analytics
        // event, including changes made by setChecked in onActivityResult.
        mDiffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mutableLiveData.setValue(b);
                AnalyticsUtil.getInstance(FragmentGraphqlBase.mContext).setLogEvent("u_cardetail_style", "看差異-開關");
            }
        });

        // When no "carArr" argument was given, the name rows keep their layout text until a
        // selection is made.
        if (carArr != null) {
            mType1.setText(carArr[0]);
            mType2.setText(carArr[1]);
        }

        // These are the row labels, not the section titles of the five feature lists; those are
        // passed as literals to addItemList and addItemListIfDiff.
        mTitles = Arrays.asList("基本訊息", "售價", "產地",
                "油箱容量", "市區油耗", "高速油耗",
                "平均油耗", "牌照稅", "燃料費",
                "動力", "動力型式", "引擎型式",
                "排氣量", "最大馬力", "最大扭力",
                "壓縮比", "馬達出力", "驅動型式",
                "變速系統", "底盤", "前輪懸吊",
                "後輪懸吊", "煞車型式", "輪胎尺碼",
                "車體", "車身型式", "車門數",
                "座位數", "車長", "車寬",
                "車高", "車重", "軸距", "標準行李箱容量");

        // In show-only mode the detail spec list is used. Otherwise the info list is used and the
        // cancel button is shown, which returns home through goBack(52).
        if (bIsOnlyShow) {
            mInfoList = NewCarManager.getInstance().getNewCarDetailSpecList();
        } else {
            mCancel.setVisibility(View.VISIBLE);
            mInfoList = NewCarManager.getInstance().getNewCarInfoList();
        }

        mDataList = new ArrayList<>();
        // The count shown is the number of loaded entries and is set only here, so it does not
        // follow the switch or later selections.
        mDiffCount.setText(String.valueOf(mInfoList.size()));
        // The layout is chosen by how many entries there are. One entry hides the difference row
        // and the second name row. Two entries compare indexes 0 and 1. More than two adds
        // dropdown arrows to both name rows. With an empty list no branch runs, so the adapter
        // starts with no rows.
        if (mInfoList.size() == 1) {
            mDiffLl.setVisibility(View.GONE);
            mType2Ll.setVisibility(View.GONE);
            setOneData();
        } else if (mInfoList.size() == 2) {
            setTwoData(position1, position2);
        } else if (mInfoList.size() > 2) {
            mType1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_bottom, 0);
            mType2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_bottom, 0);
            setTwoData(position1, position2);
        }

        // The adapter is created with the mDataList instance. Later builders clear and refill that
        // same list before calling updateDataList.
        mAdapter = new NewCarSpecAdapter(mDataList);
        mRv.setAdapter(mAdapter);
    }

    /**
     * Always reads entry 0, whatever position1 holds. The mTitles index i moves one step per call,
     * so the order of calls must match the label order, with a header-only row at indexes 0, 9, 19
     * and 24.
     */
    private void setOneData() {
        mDataList.clear();

        NewCarInfo info = mInfoList.get(0);
        int i = 0;
        addItem(mTitles.get(i++));
        addItem(mTitles.get(i++), info.getPrice());
        addItem(mTitles.get(i++), info.getOrigin());
        addItem(mTitles.get(i++), info.getFuelTank());
        addItem(mTitles.get(i++), info.getCityFuel());
        addItem(mTitles.get(i++), info.getHighwayFuel());
        addItem(mTitles.get(i++), info.getAverageFuel());
        addItem(mTitles.get(i++), info.getLicenseTax());
        addItem(mTitles.get(i++), info.getFuelCost());
        addItem(mTitles.get(i++));
        addItem(mTitles.get(i++), info.getPowerType());
        addItem(mTitles.get(i++), info.getEngineType());
        addItem(mTitles.get(i++), info.getDisplacement());
        addItem(mTitles.get(i++), info.getMaximumHorsepower());
        addItem(mTitles.get(i++), info.getMaximumTorque());
        addItem(mTitles.get(i++), info.getCompressionRatio());
        addItem(mTitles.get(i++), info.getMotorOutput());
        addItem(mTitles.get(i++), info.getDriveType());
        addItem(mTitles.get(i++), info.getTransmissionSystem());
        addItem(mTitles.get(i++));
        addItem(mTitles.get(i++), info.getFrontSuspension());
        addItem(mTitles.get(i++), info.getRearSuspension());
        addItem(mTitles.get(i++), info.getBrakeType());
        addItem(mTitles.get(i++), info.getTireSize());
        addItem(mTitles.get(i++));
        addItem(mTitles.get(i++), info.getBodyType());
        addItem(mTitles.get(i++), info.getNumberOfDoors());
        addItem(mTitles.get(i++), info.getNumberOfSeats());
        addItem(mTitles.get(i++), info.getLength());
        addItem(mTitles.get(i++), info.getWidth());
        addItem(mTitles.get(i++), info.getHeight());
        addItem(mTitles.get(i++), info.getWeight());
        addItem(mTitles.get(i++), info.getWheelbase());
        addItem(mTitles.get(i++), info.getStandardTrunkCapacity());

        // Each feature list adds a section only when it is not empty; see addItemList.
        addItemList("外觀", info.getAppearList());
        addItemList("內裝", info.getInteriorList());
        addItemList("影音", info.getVideoList());
        addItemList("便利", info.getConvenienceList());
        addItemList("安全", info.getSafetyList());
    }

    /**
     * Builds the full side-by-side table. It makes the same 34 label calls in the same order as
     * setOneData, with one value per column, followed by the merged feature lists.
     */
    private void setTwoData(int position1, int position2) {
        mDataList.clear();

        NewCarInfo info1 = mInfoList.get(position1);
        NewCarInfo info2 = mInfoList.get(position2);
        int i = 0;
        addItem(mTitles.get(i++));
        addItem(mTitles.get(i++), info1.getPrice(), info2.getPrice());
        addItem(mTitles.get(i++), info1.getOrigin(), info2.getOrigin());
        addItem(mTitles.get(i++), info1.getFuelTank(), info2.getFuelTank());
        addItem(mTitles.get(i++), info1.getCityFuel(), info2.getCityFuel());
        addItem(mTitles.get(i++), info1.getHighwayFuel(), info2.getHighwayFuel());
        addItem(mTitles.get(i++), info1.getAverageFuel(), info2.getAverageFuel());
        addItem(mTitles.get(i++), info1.getLicenseTax(), info2.getLicenseTax());
        addItem(mTitles.get(i++), info1.getFuelCost(), info2.getFuelCost());
        addItem(mTitles.get(i++));
        addItem(mTitles.get(i++), info1.getPowerType(), info2.getPowerType());
        addItem(mTitles.get(i++), info1.getEngineType(), info2.getEngineType());
        addItem(mTitles.get(i++), info1.getDisplacement(), info2.getDisplacement());
        addItem(mTitles.get(i++), info1.getMaximumHorsepower(), info2.getMaximumHorsepower());
        addItem(mTitles.get(i++), info1.getMaximumTorque(), info2.getMaximumTorque());
        addItem(mTitles.get(i++), info1.getCompressionRatio(), info2.getCompressionRatio());
        addItem(mTitles.get(i++), info1.getMotorOutput(), info2.getMotorOutput());
        addItem(mTitles.get(i++), info1.getDriveType(), info2.getDriveType());
        addItem(mTitles.get(i++), info1.getTransmissionSystem(), info2.getTransmissionSystem());
        addItem(mTitles.get(i++));
        addItem(mTitles.get(i++), info1.getFrontSuspension(), info2.getFrontSuspension());
        addItem(mTitles.get(i++), info1.getRearSuspension(), info2.getRearSuspension());
        addItem(mTitles.get(i++), info1.getBrakeType(), info2.getBrakeType());
        addItem(mTitles.get(i++), info1.getTireSize(), info2.getTireSize());
        addItem(mTitles.get(i++));
        addItem(mTitles.get(i++), info1.getBodyType(), info2.getBodyType());
        addItem(mTitles.get(i++), info1.getNumberOfDoors(), info2.getNumberOfDoors());
        addItem(mTitles.get(i++), info1.getNumberOfSeats(), info2.getNumberOfSeats());
        addItem(mTitles.get(i++), info1.getLength(), info2.getLength());
        addItem(mTitles.get(i++), info1.getWidth(), info2.getWidth());
        addItem(mTitles.get(i++), info1.getHeight(), info2.getHeight());
        addItem(mTitles.get(i++), info1.getWeight(), info2.getWeight());
        addItem(mTitles.get(i++), info1.getWheelbase(), info2.getWheelbase());
        addItem(mTitles.get(i++), info1.getStandardTrunkCapacity(), info2.getStandardTrunkCapacity());

        addItemList("外觀", info1.getAppearList(), info2.getAppearList());
        addItemList("內裝", info1.getInteriorList(), info2.getInteriorList());
        addItemList("影音", info1.getVideoList(), info2.getVideoList());
        addItemList("便利", info1.getConvenienceList(), info2.getConvenienceList());
        addItemList("安全", info1.getSafetyList(), info2.getSafetyList());
    }

    /**
     * Builds only the rows whose two values differ. A group header is added only when
     * NewCarManager reports that the group does not match for this pair. The index is advanced
     * past the header either way, so the labels of the rows that follow stay aligned.
     */
    private void setTwoDataDiff(int position1, int position2) {
        mDataList.clear();

        NewCarInfo info1 = mInfoList.get(position1);
        NewCarInfo info2 = mInfoList.get(position2);
        int i = 0;
        // The two branches differ only in which NewCarManager match methods they call: the detail
        // variants in show-only mode, the plain variants otherwise.
        if (bIsOnlyShow) {
            if (!NewCarManager.getInstance().baseMatchByDetail(position1, position2)) {
                addItem(mTitles.get(i));
            }
            // Without this increment after a skipped header, every following row would take the
            // label of the row before it.
            i++;

            addItemIfDiff(mTitles.get(i++), info1.getPrice(), info2.getPrice());
            addItemIfDiff(mTitles.get(i++), info1.getOrigin(), info2.getOrigin());
            addItemIfDiff(mTitles.get(i++), info1.getFuelTank(), info2.getFuelTank());
            addItemIfDiff(mTitles.get(i++), info1.getCityFuel(), info2.getCityFuel());
            addItemIfDiff(mTitles.get(i++), info1.getHighwayFuel(), info2.getHighwayFuel());
            addItemIfDiff(mTitles.get(i++), info1.getAverageFuel(), info2.getAverageFuel());
            addItemIfDiff(mTitles.get(i++), info1.getLicenseTax(), info2.getLicenseTax());
            addItemIfDiff(mTitles.get(i++), info1.getFuelCost(), info2.getFuelCost());

            if (!NewCarManager.getInstance().powerMatchByDetail(position1, position2)) {
                addItem(mTitles.get(i));
            }
            i++;

            addItemIfDiff(mTitles.get(i++), info1.getPowerType(), info2.getPowerType());
            addItemIfDiff(mTitles.get(i++), info1.getEngineType(), info2.getEngineType());
            addItemIfDiff(mTitles.get(i++), info1.getDisplacement(), info2.getDisplacement());
            addItemIfDiff(mTitles.get(i++), info1.getMaximumHorsepower(), info2.getMaximumHorsepower());
            addItemIfDiff(mTitles.get(i++), info1.getMaximumTorque(), info2.getMaximumTorque());
            addItemIfDiff(mTitles.get(i++), info1.getCompressionRatio(), info2.getCompressionRatio());
            addItemIfDiff(mTitles.get(i++), info1.getMotorOutput(), info2.getMotorOutput());
            addItemIfDiff(mTitles.get(i++), info1.getDriveType(), info2.getDriveType());
            addItemIfDiff(mTitles.get(i++), info1.getTransmissionSystem(), info2.getTransmissionSystem());

            // This check controls the header at index 19, which comes before the four rows from
            // front suspension to tire size.
            if (!NewCarManager.getInstance().TireMatchByDetail(position1, position2)) {
                addItem(mTitles.get(i));
            }
            i++;

            addItemIfDiff(mTitles.get(i++), info1.getFrontSuspension(), info2.getFrontSuspension());
            addItemIfDiff(mTitles.get(i++), info1.getRearSuspension(), info2.getRearSuspension());
            addItemIfDiff(mTitles.get(i++), info1.getBrakeType(), info2.getBrakeType());
            addItemIfDiff(mTitles.get(i++), info1.getTireSize(), info2.getTireSize());

            if (!NewCarManager.getInstance().BodyMatchByDetail(position1, position2)) {
                addItem(mTitles.get(i));
            }
            i++;

            addItemIfDiff(mTitles.get(i++), info1.getBodyType(), info2.getBodyType());
            addItemIfDiff(mTitles.get(i++), info1.getNumberOfDoors(), info2.getNumberOfDoors());
            addItemIfDiff(mTitles.get(i++), info1.getNumberOfSeats(), info2.getNumberOfSeats());
            addItemIfDiff(mTitles.get(i++), info1.getLength(), info2.getLength());
            addItemIfDiff(mTitles.get(i++), info1.getWidth(), info2.getWidth());
            addItemIfDiff(mTitles.get(i++), info1.getHeight(), info2.getHeight());
            addItemIfDiff(mTitles.get(i++), info1.getWeight(), info2.getWeight());
            addItemIfDiff(mTitles.get(i++), info1.getWheelbase(), info2.getWheelbase());
            addItemIfDiff(mTitles.get(i++), info1.getStandardTrunkCapacity(), info2.getStandardTrunkCapacity());

            // Each feature list adds only the items present in exactly one of the two entries; see
            // addItemListIfDiff.
            addItemListIfDiff("外觀", info1.getAppearList(), info2.getAppearList());
            addItemListIfDiff("內裝", info1.getInteriorList(), info2.getInteriorList());
            addItemListIfDiff("影音", info1.getVideoList(), info2.getVideoList());
            addItemListIfDiff("便利", info1.getConvenienceList(), info2.getConvenienceList());
            addItemListIfDiff("安全", info1.getSafetyList(), info2.getSafetyList());
        } else {
            if (!NewCarManager.getInstance().baseMatch(position1, position2)) {
                addItem(mTitles.get(i));
            }
            i++;

            addItemIfDiff(mTitles.get(i++), info1.getPrice(), info2.getPrice());
            addItemIfDiff(mTitles.get(i++), info1.getOrigin(), info2.getOrigin());
            addItemIfDiff(mTitles.get(i++), info1.getFuelTank(), info2.getFuelTank());
            addItemIfDiff(mTitles.get(i++), info1.getCityFuel(), info2.getCityFuel());
            addItemIfDiff(mTitles.get(i++), info1.getHighwayFuel(), info2.getHighwayFuel());
            addItemIfDiff(mTitles.get(i++), info1.getAverageFuel(), info2.getAverageFuel());
            addItemIfDiff(mTitles.get(i++), info1.getLicenseTax(), info2.getLicenseTax());
            addItemIfDiff(mTitles.get(i++), info1.getFuelCost(), info2.getFuelCost());

            if (!NewCarManager.getInstance().powerMatch(position1, position2)) {
                addItem(mTitles.get(i));
            }
            i++;

            addItemIfDiff(mTitles.get(i++), info1.getPowerType(), info2.getPowerType());
            addItemIfDiff(mTitles.get(i++), info1.getEngineType(), info2.getEngineType());
            addItemIfDiff(mTitles.get(i++), info1.getDisplacement(), info2.getDisplacement());
            addItemIfDiff(mTitles.get(i++), info1.getMaximumHorsepower(), info2.getMaximumHorsepower());
            addItemIfDiff(mTitles.get(i++), info1.getMaximumTorque(), info2.getMaximumTorque());
            addItemIfDiff(mTitles.get(i++), info1.getCompressionRatio(), info2.getCompressionRatio());
            addItemIfDiff(mTitles.get(i++), info1.getMotorOutput(), info2.getMotorOutput());
            addItemIfDiff(mTitles.get(i++), info1.getDriveType(), info2.getDriveType());
            addItemIfDiff(mTitles.get(i++), info1.getTransmissionSystem(), info2.getTransmissionSystem());

            if (!NewCarManager.getInstance().TireMatch(position1, position2)) {
                addItem(mTitles.get(i));
            }
            i++;

            addItemIfDiff(mTitles.get(i++), info1.getFrontSuspension(), info2.getFrontSuspension());
            addItemIfDiff(mTitles.get(i++), info1.getRearSuspension(), info2.getRearSuspension());
            addItemIfDiff(mTitles.get(i++), info1.getBrakeType(), info2.getBrakeType());
            addItemIfDiff(mTitles.get(i++), info1.getTireSize(), info2.getTireSize());

            if (!NewCarManager.getInstance().BodyMatch(position1, position2)) {
                addItem(mTitles.get(i));
            }
            i++;

            addItemIfDiff(mTitles.get(i++), info1.getBodyType(), info2.getBodyType());
            addItemIfDiff(mTitles.get(i++), info1.getNumberOfDoors(), info2.getNumberOfDoors());
            addItemIfDiff(mTitles.get(i++), info1.getNumberOfSeats(), info2.getNumberOfSeats());
            addItemIfDiff(mTitles.get(i++), info1.getLength(), info2.getLength());
            addItemIfDiff(mTitles.get(i++), info1.getWidth(), info2.getWidth());
            addItemIfDiff(mTitles.get(i++), info1.getHeight(), info2.getHeight());
            addItemIfDiff(mTitles.get(i++), info1.getWeight(), info2.getWeight());
            addItemIfDiff(mTitles.get(i++), info1.getWheelbase(), info2.getWheelbase());
            addItemIfDiff(mTitles.get(i++), info1.getStandardTrunkCapacity(), info2.getStandardTrunkCapacity());

            addItemListIfDiff("外觀", info1.getAppearList(), info2.getAppearList());
            addItemListIfDiff("內裝", info1.getInteriorList(), info2.getInteriorList());
            addItemListIfDiff("影音", info1.getVideoList(), info2.getVideoList());
            addItemListIfDiff("便利", info1.getConvenienceList(), info2.getConvenienceList());
            addItemListIfDiff("安全", info1.getSafetyList(), info2.getSafetyList());
        }
    }

    @Override
    public void onClick(View view) {
        // The intent and bundle are built for every click but used only by the two name-row
        // branches.
        Intent intent = new Intent();
        intent.setClass(mContext, FragmentActivityBase.class);
        Bundle bundle = new Bundle();

        if (view.getId() == R.id.new_car_spec_back) {
            goBack();
        } else if (view.getId() == R.id.new_car_spec_cancel) {
            goBack(52);
        } else if (view.getId() == R.id.new_car_spec_type1_ll) {
            bundle.putString("fragmentName", NewCarSpecTypeFragment.class.getName());
            bundle.putInt("enterPoint", 50);
            bundle.putBoolean("bIsOnlyShow", bIsOnlyShow);
            bundle.putInt("position1", position1);
            bundle.putInt("position2", position2);
            intent.putExtras(bundle);
            startActivityForResult(intent, 50);
        } else if (view.getId() == R.id.new_car_spec_type2_ll) {
            bundle.putString("fragmentName", NewCarSpecTypeFragment.class.getName());
            bundle.putInt("enterPoint", 51);
            bundle.putBoolean("bIsOnlyShow", bIsOnlyShow);
            bundle.putInt("position1", position1);
            bundle.putInt("position2", position2);
            intent.putExtras(bundle);
            startActivityForResult(intent, 51);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A missing "position" extra becomes index 0. Results with null data, such as a cancelled
        // picker, leave the current selection unchanged.
        switch (requestCode) {
            case 50:
                if (data != null) {
                    position1 = data.getIntExtra("position", 0);
                    vUpdateTypeName();
                    // setOneData ignores position1 and always shows entry 0, so for a single entry
                    // only the name row reflects the pick.
                    if (mInfoList.size() == 1) {
                        setOneData();
                    } else {
                        setTwoData(position1, position2);
                    }
                    mAdapter.updateDataList(mDataList);
                    // The rows have already been rebuilt in full. If the switch was on, turning it
                    // off fires the listener, which rebuilds the same full table again through the
                    // LiveData. If it was already off, no callback fires.
                    mDiffSwitch.setChecked(false);
                }
                break;
            case 51:
                if (data != null) {
                    position2 = data.getIntExtra("position", 0);
                    vUpdateTypeName();
                    // Column two only exists when there are at least two entries, so this branch
                    // always builds the two-column table.
                    setTwoData(position1, position2);
                    mAdapter.updateDataList(mDataList);
                    mDiffSwitch.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * An index outside mInfoList shows "-" instead of a name. The names are written back into
     * carArr, so carArr must already exist here.
     */
    private void vUpdateTypeName() {
        if (position1 >= 0 && position1 < mInfoList.size()) {
            NewCarInfo info = mInfoList.get(position1);
            carArr[0] = info.getName();
            mType1.setText(carArr[0]);
        } else {
            carArr[0] = "-";
            mType1.setText("-");
        }

        if (position2 >= 0 && position2 < mInfoList.size()) {
            NewCarInfo info = mInfoList.get(position2);
            carArr[1] = info.getName();
            mType2.setText(carArr[1]);
        } else {
            carArr[1] = "-";
            mType2.setText("-");
        }
    }

    /**
     * A row with only a label, used for group and section headers.
     */
    private void addItem(String title) {
        mDataList.add(new NewCarSpecAdapter.ItemData(title));
    }

    /**
     * A stored value of the literal text "null" is shown as "-".
     */
    private void addItem(String title, String content) {
        if (content.equals("null")) {
            content = "-";
        }
        mDataList.add(new NewCarSpecAdapter.ItemData(title, content));
    }

    /**
     * Used for a single-column feature item, which addItemList always passes as true.
     */
    private void addItem(String title, boolean content) {
        mDataList.add(new NewCarSpecAdapter.ItemData(title, content));
    }

    private void addItem(String title, boolean content1, boolean content2) {
        mDataList.add(new NewCarSpecAdapter.ItemData(title, content1, content2));
    }

    /**
     * Each side's literal "null" text is replaced by "-" on its own, so one column can show "-"
     * while the other keeps its value.
     */
    private void addItem(String title, String content1, String content2) {
        if (content1.equals("null")) {
            content1 = "-";
        }
        if (content2.equals("null")) {
            content2 = "-";
        }
        mDataList.add(new NewCarSpecAdapter.ItemData(title, content1, content2));
    }

    /**
     * The comparison uses the raw values, before "null" is replaced. Two "null" values count as
     * equal and produce no row.
     */
    private void addItemIfDiff(String title, String content1, String content2) {
        if (!Objects.equals(content1, content2)) {
            if (content1.equals("null")) {
                content1 = "-";
            }
            if (content2.equals("null")) {
                content2 = "-";
            }
            mDataList.add(new NewCarSpecAdapter.ItemData(title, content1, content2));
        }
    }

    private void addItemIfDiff(String title, boolean content1, boolean content2) {
        if (content1 != content2) {
            mDataList.add(new NewCarSpecAdapter.ItemData(title, content1, content2));
        }
    }

    /**
     * Adds the section header followed by one row per item, all marked true. An empty list adds
     * nothing, not even the header.
     */
    private void addItemList(String title, List<String> content1) {
        if (content1.size() != 0) {
            addItem(title);
            for (String str : content1) {
                addItem(str, true);
            }
        }
    }

    /**
     * Merges both lists into a set and marks each item by which side contains it. Example: [A, B]
     * and [B] give B as (true, true) and A as (true, false). Rows follow HashSet iteration order,
     * not the order of either input, and duplicates within a list collapse into one row. If both
     * lists are empty, nothing is added.
     */
    private void addItemList(String title, List<String> content1, List<String> content2) {
        if (content1.size() != 0 || content2.size() != 0) {
            Set<String> s = new HashSet<>(content1);
            s.addAll(content2);
            List<String> titles = new ArrayList<>(s);
            addItem(title);
            for (String str : titles) {
                if (content1.contains(str) && content2.contains(str)) {
                    addItem(str, true, true);
                } else if (content1.contains(str) && !content2.contains(str)) {
                    addItem(str, true, false);
                } else if (!content1.contains(str) && content2.contains(str)) {
                    addItem(str, false, true);
                } else {
                    addItem(str, false, false);
                }
            }
        }
    }

    /**
     * Keeps only the items found on exactly one side, and adds the header only when at least one
     * such item exists. Example: [A, B] and [B, C] give the header, then A as (true, false) and C
     * as (false, true); B is left out.
     */
    private void addItemListIfDiff(String title, List<String> content1, List<String> content2) {
        if (content1.size() != 0 || content2.size() != 0) {
            Set<String> s = new HashSet<>(content1);
            s.addAll(content2);
            List<String> titles = new ArrayList<>(s);
            if (bIsListDiff(titles, content1, content2)) {
                addItem(title);
            }
            for (String str : titles) {
                if (content1.contains(str) && !content2.contains(str)) {
                    addItem(str, true, false);
                } else if (!content1.contains(str) && content2.contains(str)) {
                    addItem(str, false, true);
                }
            }
        }
    }

    /**
     * Returns true when any item in total appears in exactly one of the two lists. It checks every
     * item instead of stopping at the first match, which gives the same result.
     */
    private boolean bIsListDiff(List<String> total, List<String> content1, List<String> content2) {
        boolean res = false;

        for (String str : total) {
            if (content1.contains(str) && !content2.contains(str)) {
                res = true;
            } else if (!content1.contains(str) && content2.contains(str)) {
                res = true;
            }
        }

        return res;
    }

    private void goBack() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * The point value is passed unchanged to the hosting activity's backToHome; the cancel button
     * uses 52.
     */
    private void goBack(int point) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.backToHome(point);
        }
    }

    /**
     * The fragment has its own back and title views in its layout, so the host activity's title
     * and back container are hidden while it is shown.
     */
    private void updateActionBar() {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            activity.hideTitle();
            activity.setBackContainerVisibility(false);
        }
    }
}
