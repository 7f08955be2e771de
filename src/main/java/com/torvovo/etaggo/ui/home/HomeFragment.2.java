package com.torvovo.etaggo.ui.home;

import android.location.LocationListener;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Tool.DeviceTool;
import com.torvovo.etaggo.firebase.FireBaseConfigManager;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.common.BottomPlateRecyclerViewAdapter;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.data.CarOptionData;
import com.torvovo.etaggo.ui.data.WeatherData;
import com.torvovo.etaggo.ui.manager.GreetManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.newCar.NewCarAdapter;
import com.torvovo.etaggo.ui.newCar.data.NcData;
import com.torvovo.etaggo.util.AnalyticsUtil;
import com.torvovo.etaggo.util.LogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HomeFragment extends FragmentBase implements View.OnClickListener, BottomPlateRecyclerViewAdapter.OnItemClickListener, LocationListener, NewCarAdapter.OnListItemClickListener {

    private ConstraintLayout m_CarInfoll;
    private ConstraintLayout m_CarInfoLoadll;


    private ImageView m_CInfoCarIconIv;
    private ImageView m_CInfoEvChargGunIconIv;
    private ConstraintLayout m_CInfoEvIconll;
    private TextView m_CInfoParkingTitleTv;
    private TextView m_CInfoParkingContentTv;
    private LinearLayout m_CInfoParkingApplyll;
    private TextView m_CInfoParkingLookTv;

    private TextView m_CInfoParkingDiscountTv;
    private ImageView m_CinfoParkingArrowIv;
    private Chronometer m_CInfoParkingContentCv;

    private TextView m_CarNumberTv;
    private TextView m_eTagTv;
    private TextView m_eTagTitleTv;
    private TextView m_eTagStoredTv;
    private TextView m_eTagOweTv;

    private LinearLayout AdBannerll;
    private LinearLayout AdLargeBannerll;
    private LinearLayout AdRewardsll_1;
    private LinearLayout AdRewardsll_2;
    private LinearLayout AdRewardsll_3;
    private TextView m_RewardTitleTv;
    private TextView m_RewardLookTv;

    private TextView m_GreetMarqeeTv;
    private ImageView m_WeatherBgIv;
    private ImageView m_WeatherLtIv;
    private LottieAnimationView m_WeatherIcon;
    private TextView m_WeatherTv;
    private ImageView m_NotLoginIv;
    private ImageView m_NotBindCar;

    private RecyclerView m_HomeCarLikeRv;
    private NewCarAdapter m_HomeCarLikeAdapter;
    private ArrayList<NcData> mCarLikeList;

    private List<CarData> carDataList = null;
    private int currentCardPosition = 0;
    private int m_iRewardAdCount = 3;

    private LottieAnimationView m_PullLoadview;
    private int iLoadY = 0;
    private float m_iTouchdown = -1.0f;
    private float m_iMove = -1.0f;
    private int ScreenHeight = -1;
    private int TOUCH_MOVE_THRESHOLD = 50;
    private boolean bIsRefresh = false;
    private boolean bIsGoif = false;

    private boolean bIsEvCharging = false;

    private void vAddAdView() {

        // adID and s2PlusAdID are assigned only once, so the click listeners can capture them.
        String adID;
        String s2PlusAdID;

        // Clearing first keeps a reload from stacking a second banner in the container.
        AdBannerll.removeAllViews();

        AdView adView = new AdView(mContext);
        adView.setAdSize(AdSize.BANNER);
        adID = FireBaseConfigManager.getInstance().getM_HomeAdID();
        adView.setAdUnitId(adID);
        AdBannerll.addView(adView);

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClicked() {
                String ad ="1_首頁GAM廣告_" + adID;
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_AD1",ad);
                super.onAdClicked();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdBannerll.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AdBannerll.setVisibility(View.GONE);
            }
        });

            // The large banner follows the same clear, add and load order as the small one, with
            // its own click event name.
            AdLargeBannerll.removeAllViews();


            AdView adLargeView = new AdView(mContext);

            adLargeView.setAdSize(AdSize.LARGE_BANNER);

            s2PlusAdID = FireBaseConfigManager.getInstance().getM_HomeLargeAdID();
            adLargeView.setAdUnitId(s2PlusAdID);

            AdLargeBannerll.addView(adLargeView);


            AdManagerAdRequest requestLarge = new AdManagerAdRequest.Builder().build();
            adLargeView.loadAd(requestLarge);

            adLargeView.setAdListener(new AdListener() {

                @Override
                public void onAdClicked() {
                    String ad = "1_首頁GAM廣告_" + s2PlusAdID;
                    AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_AD2", ad);
                    super.onAdClicked();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    AdLargeBannerll.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    AdLargeBannerll.setVisibility(View.GONE);
                }
            });


        vSetupAdView(AdRewardsll_1,"/0000000000/AD_UNIT_PLACEHOLDER_1");
        vSetupAdView(AdRewardsll_2,"/0000000000/AD_UNIT_PLACEHOLDER_2");
        vSetupAdView(AdRewardsll_3,"/0000000000/AD_UNIT_PLACEHOLDER_3");

    }
    private void vUpdateRewardUI() {
        if(m_iRewardAdCount <= 0){
            m_RewardTitleTv.setVisibility(View.GONE);
            m_RewardLookTv.setVisibility(View.GONE);
        }
        else {
            m_RewardTitleTv.setVisibility(View.VISIBLE);
            m_RewardLookTv.setVisibility(View.VISIBLE);

        }
    }
    private void vSetupAdView(LinearLayout adContainer, String adUnitId) {
        // Old views are removed so repeated setup leaves one AdView per container.
        adContainer.removeAllViews();

        AdView adView = new AdView(mContext);
        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdUnitId(adUnitId);

        adContainer.addView(adView);


        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                AnalyticsUtil.getInstance(mContext).setLogEvent("u_app_index_Adbanner", adUnitId);
                super.onAdClicked();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                adContainer.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Each failed slot lowers the count from its initial 3. Once all three have
                // failed, the reward title and link are hidden. vAddAdView does not reset the
                // count.
                m_iRewardAdCount--;
                adContainer.setVisibility(View.GONE);
                vUpdateRewardUI();
            }
        });
    }

    private void vUpdateNewCarLikeUI() {
        if (mCarLikeList.size() > 0) {
            m_HomeCarLikeRv.setVisibility(View.VISIBLE);
        } else {
            m_HomeCarLikeRv.setVisibility(View.GONE);
        }

        // A new layout manager and adapter replace the old ones on every call. mCarLikeList must
        // not be null.
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        m_HomeCarLikeRv.setLayoutManager(layoutManager);

        m_HomeCarLikeAdapter = new NewCarAdapter(requireContext(), 5, this, this);
        m_HomeCarLikeAdapter.setDataList(mCarLikeList);
        m_HomeCarLikeRv.setAdapter(m_HomeCarLikeAdapter);
    }


    private void handleMoveEvent(MotionEvent event) {
        // Pull-to-refresh starts only after the finger has moved more than TOUCH_MOVE_THRESHOLD
        // (50) pixels down from the touch-down point.
        if (event.getY() - m_iTouchdown > TOUCH_MOVE_THRESHOLD) {
            m_PullLoadview.setVisibility(View.VISIBLE);
            int currentY = (int) (event.getY() - m_iTouchdown);

            // The first qualifying move only records a baseline offset, so the view does not jump
            // by the threshold distance.
            if (m_iMove == -1) {
                m_iMove = currentY;
                return;
            }

            float delta = currentY - m_iMove;
            int targetY = (int) (iLoadY + delta);
            // The pull is capped at 20% of the screen height. With ScreenHeight 2000 the cap is
            // 400. While ScreenHeight is still -1 the cap is (int)(-0.2) = 0, so any pull arms a
            // refresh.
            int maxHeight = (int) (ScreenHeight * 0.2);

            // Reaching the cap arms the refresh, and pulling back below it disarms it before
            // release.
            bIsRefresh = targetY >= maxHeight;
            m_PullLoadview.setY(Math.min(targetY, maxHeight));
            float alpha = getAlphaValue(targetY, maxHeight);
            m_PullLoadview.setAlpha(alpha);
        }
    }

    private void handleUpEvent() {
        m_PullLoadview.setVisibility(View.GONE);
        m_PullLoadview.setY(iLoadY);
        // This is reset to -1 so the next drag takes a new baseline.
        m_iMove = -1.0f;

        // The refresh runs only on release, and the flag is cleared first so one pull gives one
        // reload.
        if (bIsRefresh) {
            bIsRefresh = false;
            reload();
        }
    }



    private void vUpdateGreetUI(){
         String sTemp; //溫度  70-39

        String sGreetContent;

        // Without weather data the greeting is built from nulls for both weather id and
        // temperature.
        if(WeatherData.getInstance() == null){
            sGreetContent = GreetManager.getInstance().sGetGreetTxt(null,null);
        }
        else {
            String sWx = WeatherData.getInstance().getWxId();
            sTemp = WeatherData.getInstance().getT();
            sGreetContent = GreetManager.getInstance().sGetGreetTxt(sWx,sTemp);
        }
        // The greet counter advances every time a greeting is shown.
        GreetManager.getInstance().vUpdateCount();
        m_GreetMarqeeTv.setText(sGreetContent);
    }
    private void vUpdateWeatherUI() {
         String sWx; //天氣 cloudy
         String sTemp; //溫度  70-39
         String sTown; //城市 竹東

        LogUtil.debug("AA vUpdateWeatherUI");

        // Without weather data only the background is set, by time of day. The text and icon keep
        // their current state.
        if (WeatherData.getInstance() == null) {
            if(DeviceTool.bIsDaylight()){
                m_WeatherBgIv.setImageResource(R.drawable.bg_clear);
            }
            else{
                m_WeatherBgIv.setImageResource(R.drawable.bg_clear_night);
            }
        } else {
            LogUtil.debug("AA vUpdateWeatherUI 2");

            sTown = WeatherData.getInstance().getTown();
            sWx = WeatherData.getInstance().getWx();
            sTemp = WeatherData.getInstance().getT();

            // A missing weather id or an empty description shows the default text and the static
            // icon instead of the animation.
            if ( WeatherData.getInstance().getWxId() == null || sWx.isEmpty()) {
                m_WeatherLtIv.setVisibility(View.VISIBLE);
                m_WeatherIcon.setVisibility(View.GONE);

                m_WeatherTv.setText(getString(R.string.home_weather_default));
            }
            else{
                m_WeatherLtIv.setVisibility(View.GONE);
                m_WeatherIcon.setVisibility(View.VISIBLE);
                String sShowText = String.format(getString(R.string.home_weather_txt), sTown, sWx, sTemp);
                m_WeatherTv.setText(sShowText);
            }

            // The background and animation come from WeatherData in both branches, even when the
            // default text is shown.
            m_WeatherBgIv.setImageResource(WeatherData.getInstance().getWxBgResource());
            m_WeatherIcon.setAnimation(WeatherData.getInstance().getWxAnimation());
            m_WeatherIcon.playAnimation();
        }
    }

    private void vUpdateUI() {
        if (!LoginManager.getInstance().isUserLogin()) {
            m_NotLoginIv.setVisibility(View.VISIBLE);
            m_NotBindCar.setVisibility(View.GONE);
            m_CarInfoll.setVisibility(View.GONE);
            m_CarInfoLoadll.setVisibility(View.GONE);
        } else if (carDataList == null) {
            m_NotLoginIv.setVisibility(View.GONE);
            m_NotBindCar.setVisibility(View.GONE);
            m_CarInfoll.setVisibility(View.GONE);
            m_CarInfoLoadll.setVisibility(View.VISIBLE);
        } else if (carDataList.size() > 0) {
            m_CarInfoLoadll.setVisibility(View.GONE);
            m_NotLoginIv.setVisibility(View.GONE);
            m_NotBindCar.setVisibility(View.GONE);
            m_CarInfoll.setVisibility(View.VISIBLE);
            vUpdateCarInfoUI(0);
        } else {
            m_CarInfoLoadll.setVisibility(View.GONE);
            m_NotLoginIv.setVisibility(View.GONE);
            m_NotBindCar.setVisibility(View.VISIBLE);
            m_CarInfoll.setVisibility(View.GONE);

            vRemoveEtagCard();
        }
    }

    private void vUpdateCarInfoUI(int iIdx) {
        CarData carData = null;

        List<CarData> showCarDataList = carDataList;
        Iterator iterator;

        if (showCarDataList.size() > 0){ //有車卡可顯示
            String sTitleCarNumber = GetTitleCarNumber();//刷新前抓主車

            // iIdx is used only when no title car number is stored; otherwise the card is picked
            // by car number.
            if(sTitleCarNumber.isEmpty()){
                carData = showCarDataList.get(iIdx);
            }
            else if(!sTitleCarNumber.isEmpty()){
                iterator = showCarDataList.iterator();
                int index = 0;

                // When a card matches the title car number, its position becomes
                // currentCardPosition. If the loop ends without a match, index equals the list
                // size.
                while(iterator.hasNext()){
                    CarData carData1 = (CarData)iterator.next();
                    if(sTitleCarNumber.equals(carData1.carNumber)){
                        currentCardPosition = index;
                        carData = carData1;
                        break;
                    }
                    index++;
                }
                // index is 0 here only when the first card matched. With no match carData stays
                // null, so both update calls below only reset their views.
                if(index == 0){
                    carData = showCarDataList.get(0);
                }
            }
            else{
                carData = showCarDataList.get(iIdx);
            }
        }
        else{
            vRemoveEtagCard();
            return;
        }

        vUpdateParkingInfo( carData );
        vUpdateETCInfo(carData);
    }

    private void vUpdateCarIcon(){
        if(!CarOptionData.getInstance().bIsGetAllData()){
            m_CInfoCarIconIv.setImageResource(R.drawable.bg_home_carinfo_default);
        }
        else{

            String sCarIconUrl = CarOptionData.getInstance().getCarIcon();

            try{
                // With a cache timestamp, the icon is loaded with it as a Glide signature, so a
                // new timestamp gives a new cache key. Without one, Glide caches by URL alone.
                if(LauncherFragment.mCacheDateTime.isEmpty()){
                    Glide.with(requireContext()).load(sCarIconUrl).into(m_CInfoCarIconIv);
                }
                else{
                    Glide.with(requireContext()).load(sCarIconUrl).signature(new ObjectKey(LauncherFragment.mCacheDateTime)).into(m_CInfoCarIconIv);
                }
            }
            catch(Exception e){
                // requireContext() throws IllegalStateException when the fragment is detached, so
                // the default image is used instead.
                m_CInfoCarIconIv.setImageResource(R.drawable.bg_home_carinfo_default);
            }
        }
    }

    private void vUpdateParkingInfo(CarData carData){
        // All views are reset to the apply state first, so every early return below leaves a
        // consistent layout.
        m_CInfoParkingTitleTv.setText(R.string.home_carinfo_parking_apply_title);
        m_CInfoParkingContentTv.setVisibility(View.GONE);
        m_CInfoParkingApplyll.setVisibility(View.VISIBLE);
        m_CInfoParkingContentCv.setVisibility(View.GONE);
        m_CInfoParkingDiscountTv.setVisibility(View.GONE);
        m_CinfoParkingArrowIv.setVisibility(View.VISIBLE);
        m_CInfoParkingLookTv.setVisibility(View.GONE);

        if(carData == null){
            return;
        }

        // Without car detail there is no parking data, so the apply state stays.
        if(!carData.isCarDetailSet){ //個別車卡沒打天下車號到臨停拿資訊
            return;
        }

        if( (carData.eParkingApplyStatus.equals("0") ||carData.eParkingApplyStatus.equals("3")) && carData.autoDebitStatus.equals("0")){ //未申請過臨停 0:未申請 3:申請失敗（含電子停車收費駕駛人註冊失敗與無車籍創建失敗狀態）
            // In the not-applied state a running timer is shown only for a transaction that has
            // bIsGoif set and has not left.
            if(carData.carEPKtransaction != null && carData.carEPKtransaction.bIsGoif && carData.isCarTransaction && !carData.carEPKtransaction.bIsLeave()){
                //有泊車中交易
                m_CInfoParkingTitleTv.setText(R.string.home_carinfo_parking_transaction_title);
                m_CInfoParkingLookTv.setVisibility(View.VISIBLE);

                long lCountTime = carData.carEPKtransaction.arriveDate.getTime();

                // Chronometer bases are on the SystemClock.elapsedRealtime() timeline, so the
                // wall-clock arrival time is shifted by the boot instant. For example, arrival at
                // wall time 1,000,000, now 1,600,000 and elapsedRealtime 50,000 give a base of
                // -550,000, so the display starts at 600,000 ms elapsed.
                long deviceBootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
                lCountTime = lCountTime - deviceBootTime;

                m_CInfoParkingContentCv.setBase(lCountTime);
                m_CInfoParkingContentCv.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        // The elapsed milliseconds are formatted as a date in UTC so no zone
                        // offset is added; 5,400,000 ms prints as "1小時30分".
                        long elapsedTime = SystemClock.elapsedRealtime() - chronometer.getBase(); // 获取计时经过的时间
                        Date date = new Date(elapsedTime); // 将时间转换为日期
                        SimpleDateFormat sdf = new SimpleDateFormat("H小時mm分", Locale.US); // 设置日期格式
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC")); // 设置时区

                        m_CInfoParkingContentCv.setText(sdf.format(date));
                    }
                });

                m_CInfoParkingContentCv.start();
                m_CInfoParkingContentCv.setVisibility(View.VISIBLE);
                float fDiscountTime = carData.carEPKtransaction.discountHours;
                // 更新UI
                if(carData.carEPKtransaction.discountHours == 0){
                    m_CInfoParkingDiscountTv.setVisibility(View.GONE);
                }
                else{
                    m_CInfoParkingDiscountTv.setVisibility(View.VISIBLE);
                }


                String discountTxt = "";

                // A whole discount such as 2.0 is printed through "%d" as "2", while 1.5 keeps the
                // "%.1f" pattern. The replace works only if the resource text contains "%.1f"
                // literally; otherwise formatting an int against a float pattern throws
                // IllegalFormatConversionException.
                if(fDiscountTime == (int) fDiscountTime){
                    discountTxt = String.format(getString(R.string.home_carinfo_parking_transaction_discount).replace("%.1f", "%d"), (int) fDiscountTime);
                }
                else{
                    discountTxt = String.format(getString(R.string.home_carinfo_parking_transaction_discount), fDiscountTime);
                }
                m_CInfoParkingDiscountTv.setText(discountTxt);

                m_CInfoParkingContentTv.setVisibility(View.GONE);
                m_CInfoParkingApplyll.setVisibility(View.GONE);
                return;
            }
            else{
                m_CInfoParkingTitleTv.setText(R.string.home_carinfo_parking_apply_title);
                m_CinfoParkingArrowIv.setVisibility(View.GONE);
                m_CInfoParkingContentTv.setVisibility(View.GONE);
                m_CInfoParkingApplyll.setVisibility(View.VISIBLE);
                m_CInfoParkingContentCv.setVisibility(View.GONE);
            }
        } else if(carData.eParkingApplyStatus.equals("1")&& carData.autoDebitStatus.equals("0")){
            if(carData.isOverTenDays){ //申請已超過10天，須重新申請
                m_CInfoParkingTitleTv.setText(R.string.home_carinfo_parking_apply_title);
                m_CinfoParkingArrowIv.setVisibility(View.GONE);
                m_CInfoParkingContentTv.setVisibility(View.GONE);
                m_CInfoParkingApplyll.setVisibility(View.VISIBLE);
                m_CInfoParkingContentCv.setVisibility(View.GONE);
            }
            else{ //申請中，未超過10天

                m_CInfoParkingTitleTv.setText(R.string.home_carinfo_parking_epk_title);
                m_CInfoParkingContentTv.setText(R.string.home_carinfo_parking_applying);
                m_CInfoParkingContentTv.setVisibility(View.VISIBLE);
                m_CInfoParkingApplyll.setVisibility(View.GONE);
                m_CInfoParkingContentCv.setVisibility(View.GONE);
            }
        }
        else if(carData.isCarTransaction && !carData.carEPKtransaction.bIsLeave()){//已申請，有交易並未駛離
            m_CInfoParkingTitleTv.setText(R.string.home_carinfo_parking_transaction_title);
            m_CInfoParkingLookTv.setVisibility(View.VISIBLE);

            long lCountTime = carData.carEPKtransaction.arriveDate.getTime();
            // This is the same conversion as in the not-applied branch: base = arrival - (now -
            // elapsedRealtime).
            long deviceBootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();

            lCountTime = lCountTime - deviceBootTime;


            m_CInfoParkingContentCv.setBase(lCountTime);
            m_CInfoParkingContentCv.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    long elapsedTime = SystemClock.elapsedRealtime() - chronometer.getBase(); // 获取计时经过的时间
                    Date date = new Date(elapsedTime); // 将时间转换为日期
                    SimpleDateFormat sdf = new SimpleDateFormat("H小時mm分", Locale.US); // 设置日期格式
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC")); // 设置时区

                    m_CInfoParkingContentCv.setText(sdf.format(date));
                }
            });

            m_CInfoParkingContentCv.start();
            m_CInfoParkingContentCv.setVisibility(View.VISIBLE);
            float fDiscountTime = carData.carEPKtransaction.discountHours;
            // 更新UI
            if(carData.carEPKtransaction.discountHours == 0){
                m_CInfoParkingDiscountTv.setVisibility(View.GONE);
            }
            else{
                m_CInfoParkingDiscountTv.setVisibility(View.VISIBLE);
            }

            String discountTxt = "";

            // This uses the same whole-number check as the other transaction branch.
            if(fDiscountTime == (int) fDiscountTime){
                discountTxt = String.format(getString(R.string.home_carinfo_parking_transaction_discount).replace("%.1f", "%d"), (int) fDiscountTime);
            }
            else{
                discountTxt = String.format(getString(R.string.home_carinfo_parking_transaction_discount), fDiscountTime);
            }
            m_CInfoParkingDiscountTv.setText(discountTxt);
            m_CInfoParkingContentTv.setVisibility(View.GONE);
            m_CInfoParkingApplyll.setVisibility(View.GONE);
        }
        else{//已申請，已駛離
            m_CInfoParkingTitleTv.setText(R.string.home_carinfo_parking_transaction_title);
            m_CInfoParkingContentTv.setText(R.string.home_carinfo_parking_transaction_not);
            m_CInfoParkingContentTv.setVisibility(View.VISIBLE);
            m_CInfoParkingLookTv.setVisibility(View.VISIBLE);

            m_CInfoParkingApplyll.setVisibility(View.GONE);
            m_CInfoParkingContentCv.setVisibility(View.GONE);
            // This stops the ticker started for a previously shown car, so it no longer updates
            // the hidden view.
            m_CInfoParkingContentCv.stop();
        }

        vUpdateCarHimtUI(carData);
    }

    private void vUpdateEvStatus(){
        // Both the EV frame and the charging gun icon follow bIsEvCharging together.
        if(bIsEvCharging){
            m_CInfoEvIconll.setVisibility(View.VISIBLE);
            m_CInfoEvChargGunIconIv.setVisibility(View.VISIBLE);
        }
        else{
            m_CInfoEvIconll.setVisibility(View.GONE);
            m_CInfoEvChargGunIconIv.setVisibility(View.GONE);
        }

    }

    private void vUpdateETCInfo(CarData carData) {
        // Defaults are set first so a null card or a card without detail keeps the placeholder
        // text.
        m_eTagTv.setText( R.string.home_carinfo_etag_default);
        m_eTagTitleTv.setText(R.string.home_carinfo_etag);
        m_eTagStoredTv.setText(R.string.home_carinfo_etag_look);
        m_eTagOweTv.setVisibility(View.GONE);

        if( carData == null){
            return;
        }

        if(!carData.isCarDetailSet){
            m_CarNumberTv.setText( carData.carNumber );
            vSaveEtagError(carData);
            return;
        }

        m_CarNumberTv.setText( carData.carNumber );

        // A balance is shown only for an "E" account that is not shared, has status "R" and has no
        // pending non-debit amount. Every other case falls through to the owed amount.
        if( carData.idType.equals("E") && carData.shareAccTypeId.equals("") && carData.accStatusId.equals("R") && !carData.isHaveNoDebit){//餘額
            String sBalance = sNumberFormat(carData.preBalance);
            String sCarBalance = String.format(getString(R.string.home_carinfo_etag_format), sBalance);

            m_eTagTv.setText( sCarBalance );
            m_eTagTitleTv.setText(R.string.home_carinfo_etag_balance);
            m_eTagOweTv.setVisibility(View.GONE);

            if(carData.isAccountLink){ //自動加值中 要顯示儲值
                m_eTagStoredTv.setText(R.string.home_carinfo_etag_stored);
            }
            else{
                m_eTagStoredTv.setText(R.string.home_carinfo_etag_redeem);
            }
            vSaveEtagCard(carData.eTagCard ,carData.carNumber, carData.token);
        }
        else {//欠費
            String sOwe = sNumberFormat(carData.owe + carData.noneDebit);
            String sCarOwe = String.format(getString(R.string.home_carinfo_etag_format), sOwe);

            m_eTagTv.setText( sCarOwe );

            // The amount line always shows owe plus noneDebit, but the owe marker appears only
            // when that sum is positive.
            if (carData.owe + carData.noneDebit > 0) {
                m_eTagOweTv.setVisibility(View.VISIBLE);
            } else {
                m_eTagOweTv.setVisibility(View.GONE);
            }

            vSaveEtagError(carData);
        }
    }

}
