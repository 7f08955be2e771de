/*
 * Asks the user to re-enter their ID and confirms it against the logged-in user name before
 * returning to the activity's enter point. Confirm runs validateId (empty and format checks), then
 * vCheckId, which repeats the format check and compares the text with the stored user name
 * ignoring case. Only when both pass does a toast appear; its time-up callback calls backToHome
 * with this fragment's arguments as the intent extras. A failed check colours the input red and
 * shows a warning, and any edit hides that warning.
 */
package com.torvovo.etaggo.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.AllCapTransformationMethod;
import com.torvovo.etaggo.ui.common.ToastDialog;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.util.Utility;

import java.util.Arrays;

import org.json.JSONObject;

/*
 * 輸入ID確認
 * */
public class IdCheckFragment extends FragmentBase
        implements View.OnClickListener, View.OnFocusChangeListener {
    private ImageView closeBtn;
    private EditText idInput;
    private TextView idWarm;
    private Button confirmBtn;
    private ToastDialog toastDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_id_check, container, false);
        closeBtn = v.findViewById(R.id.id_setting_close_btn);
        idInput = v.findViewById(R.id.id_check_id_input);
        idWarm = v.findViewById(R.id.id_check_id_warm);
        confirmBtn = v.findViewById(R.id.id_check_confirm_btn);

        // A transformation method changes only how text is displayed, not getText(), so the checks
        // below handle case themselves.
        idInput.setTransformationMethod(new AllCapTransformationMethod ());
        Utility.setNoSpecialCharsFilter(idInput, 10);

        FragmentActivityBase activity = ((FragmentActivityBase) getActivity());
        if (activity != null) {
            activity.hideTitle();
            activity.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_BACK, FragmentActivityBase.NO_BACK_ACTION);
        }
        idInput.requestFocus();
        idInput.setOnFocusChangeListener(this);
        closeBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        idInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                idWarm.setVisibility(View.GONE);
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return v;
    }

    /**
     * onCreateView hides the title only once, so this hides it again each time the fragment
     * becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            FragmentActivityBase activity = ((FragmentActivityBase) getActivity());
            if (activity != null) {
                activity.hideTitle();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_setting_close_btn) {
            goBack();
        } else if (v.getId() == R.id.id_check_confirm_btn) {
            // validateId runs first so empty text gets the empty warning; vCheckId then adds the
            // user-name match.
            if (validateId()) {
                boolean correct = vCheckId();
                if (correct) {
                    vShowToast();
                }
            }
        }
    }
    private void vShowToast() {
        toastDialog = ToastDialog.newInstance(requireContext(), getString(R.string.id_check_toast_title));
        toastDialog.setOnTimeUpListener(() -> {
            FragmentActivityBase activity = ((FragmentActivityBase) getActivity());
            Intent intent = new Intent();
            // The intent's extras are this fragment's own arguments, passed on unchanged.
            intent.putExtras(getArguments());
            if (activity != null) {
                activity.backToHome(activity.getEnterPoint(), intent);
            }
        });
        toastDialog.show();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.bg_blue_gray_radius8_green);
        } else {
            v.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
        }
    }

    @Override
    public void getResponse(int responseCode, int queryType, JSONObject jsonObject) {
        // This class sends no request itself, so 200 needs no handling; 999 returns home with the
        // token-expired flag.
        switch (responseCode) {
            case 200:
                break;
            case 999:
                FragmentActivityBase activity = ((FragmentActivityBase) getActivity());
                if (activity != null) {
                    activity.backToHome(FragmentActivityBase.TOKEN_EXPIRE);
                }
                break;
        }
    }

    /**
     * Returns true only when the trimmed text passes the format check and equals the stored user
     * name ignoring case, so a typed lower-case first letter still matches an upper-case stored
     * one.
     */
    private boolean vCheckId() {
        String account = idInput.getText().toString().trim();
        if (account.isEmpty()) {
            idInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            idWarm.setVisibility(View.VISIBLE);
            idWarm.setText(R.string.id_setting_check_error);
        } else {
            boolean result = isValidIDorRCNumber(account);
            if (!result) {
                idInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
                idWarm.setVisibility(View.VISIBLE);
                idWarm.setText(R.string.id_setting_format_warm);
                return false;
            } else if (account.compareToIgnoreCase(
                    LoginManager.getInstance().getUserName().toUpperCase()) != 0) {
                idInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
                idWarm.setVisibility(View.VISIBLE);
                idWarm.setText(R.string.id_setting_check_error);
                return false;
            }
            // A match resets the plain background and hides any warning left by an earlier
            // attempt.
            idInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
            idWarm.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Empty text gets the empty warning and bad format gets the format warning; both turn the
     * field red.
     */
    private boolean validateId() {
        String account = idInput.getText().toString().trim();
        if (account.isEmpty()) {
            idInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
            idWarm.setVisibility(View.VISIBLE);
            idWarm.setText(R.string.id_setting_empty_warm);
            return false;
        } else {
            boolean result = isValidIDorRCNumber(account);
            if (!result) {
                idInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8_red);
                idWarm.setVisibility(View.VISIBLE);
                idWarm.setText(R.string.id_setting_format_warm);
                return false;
            }
            idInput.setBackgroundResource(R.drawable.bg_blue_gray_radius8);
            idWarm.setVisibility(View.GONE);
            return true;
        }
    }

    private void goBack() {
        FragmentActivityBase activity = ((FragmentActivityBase) getActivity());
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * 驗證身分證或居留證號碼的正確性.
     *
     * @param idno
     *            身分證號碼
     * @return true:正確, false:錯誤
     */
    private boolean isValidIDorRCNumber(String idno) {
        // 若身分證字號為空，則回傳false
        if (idno == null || "".equals(idno)) {
            return false;
        }

        // key is in A to Z order, as Arrays.binarySearch needs; an upper-case letter's search
        // result is its offset from 'A', which indexes the value tables below.
        final char[] key = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
                'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

        final int[] idLetterValues = { 1, 10, 19, 28, 37, 46, 55, 64, 39, 73, 82, 2, 11, 20, 48, 29, 38, 47, 56, 65, 74, 83, 21,
                3, 12, 30 };

        final int[] rcFirstLetterValues = { 1, 10, 9, 8, 7, 6, 5, 4, 9, 3, 2, 2, 11, 10, 8, 9, 8, 7, 6, 5, 4, 3, 11, 3, 12, 10 };

        final int[] rcSecondLetterValues = { 0, 8, 6, 4, 2, 0, 8, 6, 2, 4, 2, 0, 8, 6, 0, 4, 2, 0, 8, 6, 4, 2, 6, 0, 8, 4 };

        // Upper-casing first lets lower-case input match the patterns and be found in key.
        idno = idno.toUpperCase();
        char uniID[] = idno.toCharArray();

        // 原國民身分證檢查
        if (idno.matches("[A-Z]{1}[1-2,8-9]{1}[0-9]{8}")){
            // First form: the first letter's table value plus the digits at positions 1 to 8
            // weighted 8 down to 1. A first letter A (value 1) with digits 1 to 8 gives 1 + 8 + 14
            // + 18 + 20 + 20 + 18 + 14 + 8 = 121.
            int total = idLetterValues[Arrays.binarySearch(key, uniID[0])];
            for (int i=1, j=8; i<9; i++, j--) {
                total += Character.digit(uniID[i], 10) * j;
            }
            // The last digit must equal (10 - total % 10) % 10; 121 needs 9, and a total ending in
            // 0 needs 0 rather than 10.
            return ((10 - (total % 10)) % 10) == Character.digit(uniID[9], 10);
        } // 原居留證號碼檢查
        else if (idno.matches("[A-Z]{1}[A-D]{1}[0-9]{8}")){
            // Second form: each letter is looked up in its own table, and digits 2 to 8 are
            // weighted 7 down to 1. With A (1), B (8) and digits 1 to 7, the total is 9 + 84 = 93,
            // so the check digit must be 7.
            int total = rcFirstLetterValues[Arrays.binarySearch(key, uniID[0])]
                    + rcSecondLetterValues[Arrays.binarySearch(key, uniID[1])];
            for (int i=2, j=7; i<9; i++, j--) {
                total += Character.digit(uniID[i], 10) * j;
            }
            return ((10 - (total % 10)) % 10) == Character.digit(uniID[9], 10);
        } else {
            // Text matching neither ten-character pattern fails.
            return false;
        }
    }

}
