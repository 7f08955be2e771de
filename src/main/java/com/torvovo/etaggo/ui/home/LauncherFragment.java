package com.torvovo.etaggo.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The first screen of MainActivity: the launch picture without the bottom bar. After a moment it
 * opens the Home tab and hands the launching intent (widget action, app link, push) to
 * MainActivity. Each start also stamps mCacheDateTime, the Glide signature that makes pictures
 * load afresh once per app start.
 */
public class LauncherFragment extends Fragment {
    /** The app start's time, "" until the launcher has shown. */
    public static String mCacheDateTime = "";

    private static final long LAUNCH_DELAY_MS = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable goHome = () -> {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.vGoHomeFragment();
            activity.vCheckNewInter();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_launch, container, false);
        mCacheDateTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.vUpdateNavigationRootStatus(false);
        }
        handler.postDelayed(goHome, LAUNCH_DELAY_MS);
        return view;
    }

    /** A widget action handled at once replaces the launcher first; then it goes nowhere. */
    @Override
    public void onDestroyView() {
        handler.removeCallbacks(goHome);
        super.onDestroyView();
    }
}
