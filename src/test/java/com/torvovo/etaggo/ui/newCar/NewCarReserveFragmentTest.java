package com.torvovo.etaggo.ui.newCar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.TestBackend;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewCarReserveFragmentTest {

    static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_cus_title_tv)).getText().toString();
    }

    @Test
    public void aVideosOrderOpensTheTestDriveFormWhichChecksTheEmail() throws Exception {
        Context context = TestBackend.start();
        Bundle extras = Screen.extras(NewCarDetailFragment.class, 55);
        extras.putStringArray("carArr", new String[2]);
        extras.putString("carUID", "0b6c2d1e-0000-4000-8000-000000000001");
        FragmentActivityBase detail = Screen.open(context, extras);
        Screen.waitFor(() -> Screen.texts(detail.getWindow().getDecorView(), R.id.item_nc_detail_cartype_name).size() == 2);
        ((ViewPager2) detail.findViewById(R.id.newcar_detail_view_pager)).setCurrentItem(2, false);
        Screen.waitFor(() -> Screen.views(detail.getWindow().getDecorView(), R.id.item_newcar_detail_vp_rv).stream()
                .anyMatch(v -> Screen.rows((RecyclerView) v, R.id.item_nc_detail_video_title_tv).contains("Walk-around")));
        for (android.view.View v : Screen.views(detail.getWindow().getDecorView(), R.id.item_newcar_detail_vp_rv))
            if (Screen.rows((RecyclerView) v, R.id.item_nc_detail_video_title_tv).contains("Walk-around"))
                Screen.tapRow((RecyclerView) v, R.id.item_nc_detail_video_title_tv, "Walk-around");

        FragmentActivityBase video = Screen.next(detail);
        video.findViewById(R.id.newcar_video_order_btn_ll).performClick();
        assertEquals(1076, shadowOf(video).getResultCode());
        Screen.answer(detail, video);
        Screen.waitFor(() -> detail.findViewById(R.id.new_car_reserve) != null);

        ((EditText) detail.findViewById(R.id.new_car_reserve_edit_name)).setText("Lin Mei");
        ((EditText) detail.findViewById(R.id.new_car_reserve_edit_phone)).setText("0912345678");
        ((EditText) detail.findViewById(R.id.new_car_reserve_edit_email)).setText("lin.mail.example");
        detail.findViewById(R.id.new_car_reserve).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.new_car_reserve_alert_dialog_email), title(alert));
        alert.findViewById(R.id.dialog_cus_confirm).performClick();
        Screen.waitFor(() -> !alert.isShowing());

        ((EditText) detail.findViewById(R.id.new_car_reserve_edit_email)).setText("lin@mail.example");
        detail.findViewById(R.id.new_car_reserve).performClick();
        assertEquals(context.getString(R.string.new_car_reserve_alert_dialog_title), title(ShadowDialog.getLatestDialog()));
    }
}
