/*
 * Requests the car's insurance when the view is created, shows it in two editable fields, and
 * sends the trimmed field text when Save is tapped. Both answers come to getResponse, which reads
 * the lowercase "code" and "data" keys. A successful save leaves the page just as Back does. The
 * car number comes only from the arguments and is used for both the read and the save.
 */
package com.torvovo.etaggo.ui.carinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvovo.etaggo.AppDefine;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.manager.LoginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A bound car's compulsory insurance ("carNumber"): its insurer and end date, read with
 * getCarInsurance (1036) and saved with updateCarInsurance (1037).
 */
public class CarInfoInsuranceFragment extends FragmentBase implements View.OnClickListener {
    /**
     * Empty when the fragment has no arguments, and it is still sent as carNo.
     */
    private String carNumber = "";
    private EditText companyEdt;
    private EditText endDateEdt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_info_insurance, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            carNumber = bundle.getString("carNumber", "");
        }
        ((TextView) view.findViewById(R.id.car_info_insurance_car_number_tv)).setText(carNumber);
        companyEdt = view.findViewById(R.id.car_info_insurance_company_edt);
        endDateEdt = view.findViewById(R.id.car_info_insurance_end_date_edt);
        view.findViewById(R.id.car_info_insurance_back_ll).setOnClickListener(this);
        view.findViewById(R.id.car_info_insurance_save_btn).setOnClickListener(this);
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (activity != null) {
            // This layout has its own back row, so the shared title bar is hidden.
            activity.hideTitle();
        }
        Map<String, String> param = new HashMap<>();
        param.put("carNo", carNumber);
        getCarInsurance(LoginManager.getInstance().getAuthToken(), param);
        return view;
    }

    @Override
    public void onClick(View v) {
        FragmentActivityBase activity = (FragmentActivityBase) getActivity();
        if (v.getId() == R.id.car_info_insurance_back_ll && activity != null) {
            // Back leaves without saving, so anything typed in the fields is lost.
            activity.backToHome(-1);
        } else if (v.getId() == R.id.car_info_insurance_save_btn) {
            // Text is trimmed, and an empty field is sent as an empty string.
            updateCarInsurance(LoginManager.getInstance().getAuthToken(), carNumber,
                    companyEdt.getText().toString().trim(), endDateEdt.getText().toString().trim());
        }
    }

    @Override
    public void getResponse(int httpStatusCode, int requestCode, JSONObject jsonObject) {
        // Non-200 statuses and missing bodies are dropped with no message.
        if (httpStatusCode != 200 || jsonObject == null) {
            return;
        }
        // Uses "message" if present, otherwise "Message".
        String message = jsonObject.optString("message", jsonObject.optString("Message"));
        // The code is compared as text, so a numeric 0 or a missing code counts as a failure.
        if (!"0000".equals(jsonObject.optString("code"))) {
            InfoAlertDialog.newInstance(mContext, "", message, null, getString(R.string.btn_confirm)).show();
        } else if (requestCode == AppDefine.API_ETAGGO_GET_CAR_INSURANCE) {
            JSONObject data = jsonObject.optJSONObject("data");
            // Without a data object, the fields stay as they are.
            if (data != null) {
                companyEdt.setText(data.optString("company"));
                // optString gives "" for a missing key, so an absent value clears that field.
                endDateEdt.setText(data.optString("expireDate"));
            }
        } else if (requestCode == AppDefine.API_ETAGGO_UPDATE_CAR_INSURANCE) {
            FragmentActivityBase activity = (FragmentActivityBase) getActivity();
            if (activity != null) {
                activity.backToHome(-1);
            }
        }
    }
}
