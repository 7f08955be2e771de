/*
 * Lets the user pick one invoice type, parking lot (0), street parking (1) or all (2), using three
 * checkboxes that act as a single choice, then returns the choice to the activity. The initial
 * type comes from the arguments and is checked by setCheck while isSettings is set, so
 * preselecting it does not count as a user choice. A user check clears the other two boxes and,
 * 200 ms later on the main looper, goBackWithType hands the type home as the "type" extra of an
 * Intent.
 */
package com.torvovo.etaggo.ui.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;

public class InvoiceSettingsTypeFragment extends FragmentBase implements CompoundButton.OnCheckedChangeListener {
    private CheckBox mParkingLot, mStreetParking, mAll;

    // 0: parking lot, 1: street parking, 2: all
    private int type;
    /**
     * True only while setCheck runs; onCheckedChanged returns early during that time.
     */
    private boolean isSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_invoice_settings_type, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "type" key defaults to 2 (all); with no arguments at all the field keeps
            // its int default 0, so parking lot is preselected.
            type = bundle.getInt("type", 2);
        }

        updateActionBar();
        initView(rootView);

        initUI();

        return rootView;
    }

    private void initView(View rootView) {
        this.mParkingLot = rootView.findViewById(R.id.invoice_settings_type_parking_lot);
        this.mStreetParking = rootView.findViewById(R.id.invoice_settings_type_street_parking);
        this.mAll = rootView.findViewById(R.id.invoice_settings_type_all);

        rootView.findViewById(R.id.invoice_settings_type_back).setOnClickListener(view -> {
            goBack();
        });

        this.mParkingLot.setOnCheckedChangeListener(this);
        this.mStreetParking.setOnCheckedChangeListener(this);
        this.mAll.setOnCheckedChangeListener(this);

    }

    private void initUI() {
        setCheck(type);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (isSettings) {
            return;
        }

        // Only a box becoming checked acts; the unchecks below fire this listener again with b
        // false and do nothing.
        if (b) {
            if (compoundButton == this.mParkingLot) {
                type = 0;
            }
            else if (compoundButton == this.mStreetParking) {
                type = 1;
            }
            else {
                type = 2;
            }

            if (compoundButton != this.mParkingLot) {
                this.mParkingLot.setChecked(false);
            }
            if (compoundButton != this.mStreetParking) {
                this.mStreetParking.setChecked(false);
            }
            if (compoundButton != this.mAll) {
                this.mAll.setChecked(false);
            }

            // Navigation is posted with a 200 ms delay to the main looper instead of running
            // inside this callback; each new check posts its own callback.
            new Handler(Looper.getMainLooper()).postDelayed(this::goBackWithType, 200);
        }
    }

    private void setCheck(int type) {
        isSettings = true;

        switch (type) {
            case 0:
                this.mParkingLot.setChecked(true);
                break;
            case 1:
                this.mStreetParking.setChecked(true);
                break;
            // default sits just above case 2, so any value other than 0 or 1 checks the all box.
            default:
            case 2:
                this.mAll.setChecked(true);
                break;
        }

        isSettings = false;
    }

    private void goBack() {
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
        if (fragmentActivityBase == null) {
            return;
        }

        fragmentActivityBase.onBackPressed();
    }

    private void goBackWithType() {
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
        Intent intent = new Intent();
        // The chosen type travels as the "type" extra together with INVOICE_SETTINGS_TYPE_RESULT.
        intent.putExtra("type", type);

        if (fragmentActivityBase == null) {
            return;
        }
        fragmentActivityBase.backToHome(FragmentActivityBase.INVOICE_SETTINGS_TYPE_RESULT, intent);
    }

    private void updateActionBar() {
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
        if (fragmentActivityBase == null) {
            return;
        }

        fragmentActivityBase.hideTitle();
        fragmentActivityBase.setBackContainerVisibility(false);
    }
}
