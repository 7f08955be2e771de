/*
 * Shows a completion screen whose close button returns the activity home with the
 * JKOS_REDEEM_SUCCESS code. Its action bar gets a black-style title, no right action and no back
 * button. It also registers BACK_PRESSED_ACTION_HOME with the value 1007 as the back-press action.
 */
package com.torvovo.etaggo.ui.jkos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;

public class JKosFinishFragment extends FragmentBase implements View.OnClickListener {
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_jkos_finish, container, false);

        rootView.findViewById(R.id.jkos_finish_close_btn).setOnClickListener(this);

        updateActionBar();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Every click here goes home; the close button is the only view this listener is set on.
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
        if (fragmentActivityBase == null) {
            return;
        }

        fragmentActivityBase.backToHome(FragmentActivityBase.JKOS_REDEEM_SUCCESS);
    }

    private void updateActionBar() {
        FragmentActivityBase fragmentActivityBase = (FragmentActivityBase) getActivity();
        if (fragmentActivityBase == null) {
            return;
        }
        
        fragmentActivityBase.setTitle(R.string.jkos_finish_title);
        fragmentActivityBase.setTitleStyle(FragmentActivityBase.TITLE_STYLE_BLACK);
        fragmentActivityBase.setRightAction(FragmentActivityBase.NO_RIGHT_ACTION);
        fragmentActivityBase.setBackBtnVisibility(false);
        fragmentActivityBase.setOnBackPressedAction(FragmentActivityBase.BACK_PRESSED_ACTION_HOME, 1007);
    }
}
