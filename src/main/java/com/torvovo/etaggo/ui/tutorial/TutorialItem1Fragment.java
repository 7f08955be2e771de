/*
 * A tutorial step that checks whether the app may show notifications and then moves to the next
 * tutorial screen. Tapping the button advances at once if notifications already work. Otherwise,
 * on API 33 and above, it requests POST_NOTIFICATIONS and advances from onRequestPermissionsResult
 * whatever the answer. On older versions it shows a dialog that either opens the system
 * notification settings or skips ahead. Analytics events record the screen view and each choice.
 * Navigation and action-bar changes go through the hosting FragmentActivityBase.
 */
package com.torvovo.etaggo.ui.tutorial;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.manager.CommonDataManager;
import com.torvovo.etaggo.util.AnalyticsUtil;

import java.util.List;

public class TutorialItem1Fragment extends FragmentBase implements View.OnClickListener{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tutorial_item_2, container, false);

        AnalyticsUtil.getInstance(mContext).setLogScreenView("NotifyCheck");

        v.findViewById(R.id.tutorial_item_2_btn).setOnClickListener(this);
        // Runs while the view is created, so the action bar is set before the step shows; it does
        // nothing if the fragment has no activity yet.
        updateActionBar();
        return v;
    }

    @Override
    public void onClick(View v) {
        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_launcher_notify","2_繼續");
        // Checked first so that users whose notifications already work never see a permission
        // prompt or the dialog.
        if (areNotificationsEnabled()){
            vGoToNext();
            return;
        }
        if(Build.VERSION.SDK_INT >= 33){
            int isPermissionAllow = ContextCompat.checkSelfPermission(mContext, Manifest.permission.POST_NOTIFICATIONS);
            if(isPermissionAllow != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult, which ignores the request code
                // and always advances. The step never stalls on this request.
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1002);
            }else {
                vGoToNext();
            }
        }else {
            // Below API 33 there is no runtime notification permission, so the only option is to
            // point the user to system settings.
            vShowAlerDialog();
        }
    }

    /**
     * On API 26 and above, returns false if app notifications are off or if any one channel is
     * blocked (IMPORTANCE_NONE). An app with no channels counts as enabled. Older versions defer
     * to NotificationManagerCompat.
     */
    public boolean areNotificationsEnabled(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if(!manager.areNotificationsEnabled()){
                return false;
            }
            List<NotificationChannel> list = manager.getNotificationChannels();
            for (NotificationChannel channel: list){
                if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE){
                    return false;
                }
            }
            return true;
        }else{
            return NotificationManagerCompat.from(mContext).areNotificationsEnabled();
        }
    }

    /**
     * The settings button does not advance the tutorial, so this screen stays up and a later tap
     * runs the check again. Only the skip button moves on.
     */
    private void vShowAlerDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(String.format(getString(R.string.tutorial_notification_title),getString(R.string.app_name)))
                .setMessage(R.string.tutorial_notification_content).setPositiveButton(R.string.tutorial_alert_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_launcher_notifyConfirm","3_允許");
                        Intent i;
                        // API 26 and above opens the app's notification settings page, keyed by
                        // the package extra. Older versions open the general app details page
                        // through a package: URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            i = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                            i.putExtra("android.provider.extra.APP_PACKAGE", mContext.getPackageName());
                        } else {
                            i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                    Uri.fromParts("package", mContext.getPackageName(), null));
                        }
                        startActivity(i);
                    }
                }).setNegativeButton(R.string.tutorial_alert_pass, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_launcher_notifyConfirm","3_不允許");
                        vGoToNext();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Only the first result is read, matching the single permission requested. An empty or null
     * array, as when the request is cancelled, logs nothing but still advances.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_launcher_notifyConfirm","3_允許");
            }else
            {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_launcher_notifyConfirm","3_不允許");
            }
        }
        vGoToNext();
    }

    private void vGoToNext(){
        // The cast assumes the host activity extends FragmentActivityBase. A null activity, after
        // detach, makes this a no-op.
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if(activityBase != null){
            activityBase.showFragmentByLeftToRight(TutorialItem2Fragment.class.getName());
        }
    }

    private void updateActionBar() {
        FragmentActivityBase activityBase = (FragmentActivityBase) getActivity();
        if (activityBase != null) {
            activityBase.hideTitle();
            activityBase.setBackBtnVisibility(false);
            activityBase.showHistoryAlert();
        }
    }
}
