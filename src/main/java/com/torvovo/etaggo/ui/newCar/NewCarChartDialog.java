/*
 * Shows monthly sales as a line chart in a full-screen bottom sheet, with the latest month's total
 * and its change from the month before. newInstance must be used because it sets mContext and
 * dataList, which onCreate reads. The list must hold at least one item, since onCreate reads its
 * last element. setChart plots each entry at its list index and fills customxLable, and
 * MyValueFormatter turns those indexes back into month labels on the x axis. vLastValueDiff then
 * styles the change row from the last two entries.
 */
package com.torvovo.etaggo.ui.newCar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.newCar.data.NcDetailSaleTrend;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public  class NewCarChartDialog extends BottomSheetDialog {
    private LineChart chart;
    /**
     * X-axis labels by entry index, e.g. month 5 at index 2 gives "5 月"; filled by setChart.
     */
    private ArrayList<String> customxLable = new ArrayList<>();
    private List<NcDetailSaleTrend> dataList;
    private TextView monthTitleTv, monthValueTv, lastMonthValueTv;
    private ImageView lastMonthValueIv;
    private Context mContext;
    private View.OnClickListener listener;

    /**
     * Leaves mContext and dataList unset; newInstance fills them.
     */
    public NewCarChartDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public static NewCarChartDialog newInstance(@NonNull Context context, List<NcDetailSaleTrend> list) {
        NewCarChartDialog dialog = new NewCarChartDialog(context, R.style.BottomSheetDialog);
        dialog.mContext = context;
        dialog.dataList = list;

        return dialog;
    }

    public void setOnClickListener(View.OnClickListener itemOnclick) {
        this.listener = itemOnclick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            setContentView(R.layout.dialog_newcar_chart);

            WindowManager.LayoutParams layoutParams = window.getAttributes();

            // Both dimensions are set to MATCH_PARENT so the sheet covers the whole window.
            int activityWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            int activityHeight = ViewGroup.LayoutParams.MATCH_PARENT;

            layoutParams.width = activityWidth;
            layoutParams.height = activityHeight;
            window.setAttributes(layoutParams);
        }

        chart = findViewById(R.id.dialog_newcar_chart_mpchart_view);
        monthTitleTv = findViewById(R.id.dialog_newcar_chart_mpchart_month);
        monthValueTv = findViewById(R.id.dialog_newcar_chart_mpchart_month_sales);
        lastMonthValueTv= findViewById(R.id.dialog_newcar_chart_mpchart_last_month_value);
        lastMonthValueIv= findViewById(R.id.dialog_newcar_chart_mpchart_last_month_iv);

        // Must run after the chart view is found above, since setChart configures it directly.
        setChart();

        //inflate lastMonth
        int lastMonth=dataList.get(dataList.size()-1).getMonth();
        int lastValue=dataList.get(dataList.size()-1).getSaleAmount();

        // The last item is the current month: months 3, 4, 5 give the title "5月銷量" with month 5's
        // sale amount as the value.
        monthTitleTv.setText(String.format("%s月銷量", lastMonth));
        monthValueTv.setText(String.valueOf(lastValue));
        vLastValueDiff();

        findViewById(R.id.dialog_newcar_chart_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Compares the last two entries: 120 then 95 gives -25, so the drop icon, green text and "25"
     * appear. Equal amounts hide the icon and show "- -", and a rise shows the rise icon with the
     * difference in red.
     */
    private void vLastValueDiff(){
        //default
        lastMonthValueIv.setVisibility(View.VISIBLE);


        //有兩個月以上
        if(dataList.size()>1) {
            // Here lastvalue is the previous month and currentValue the latest one.
            int lastvalue = dataList.get(dataList.size() - 2).getSaleAmount();
            int currentValue = dataList.get(dataList.size() - 1).getSaleAmount();
            int changeValue = currentValue - lastvalue;
            if(changeValue>0){//正數
                lastMonthValueIv.setImageResource(R.drawable.icon_rise);
                lastMonthValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_light_Red_color));
                lastMonthValueTv.setText(String.valueOf(changeValue));
            }else if(changeValue<0){//＜0
                lastMonthValueIv.setImageResource(R.drawable.icon_drop);
                lastMonthValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.LightGreen));
                // The drop is shown as a positive number; the icon and color carry the direction.
                lastMonthValueTv.setText(String.valueOf(Math.abs(changeValue)));
            }else{//0
                lastMonthValueIv.setVisibility(View.GONE);
                lastMonthValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_Black_60));
                lastMonthValueTv.setText("- -");
            }
        }else{
            //只有一個月，與0比較而已(default)
            int lastvalue = dataList.get(dataList.size() - 1).getSaleAmount();
                // With one month there is nothing to compare, so its own amount is shown as a rise
                // from zero.
                lastMonthValueIv.setImageResource(R.drawable.icon_rise);
                lastMonthValueTv.setTextColor(ContextCompat.getColor(mContext, R.color.Text_light_Red_color));
                lastMonthValueTv.setText(String.valueOf(lastvalue));

        }


    }
    private void setChart() {
        // Cleared so a repeated call does not append labels after the old ones and shift the
        // lookup.
        customxLable.clear();
        for (int i = 0; i < dataList.size(); i++) {
            String date = dataList.get(i).getMonth() + " 月";
            customxLable.add(date);
        }

        //legend不顯示
        Legend l = chart.getLegend();
        l.setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x軸位置
        xAxis.setValueFormatter(new MyValueFormatter());//設定x軸顯示客製化文字設定
        // Asks for one label fewer than there are months, without forcing it, so the library may
        // space labels itself: 6 months request 5 labels.
        xAxis.setLabelCount(customxLable.size()-1, false);//設定x軸data顯示格式，false:不等比。

        // 隱藏右下文字
        chart.getDescription().setEnabled(false);
        // 不要背景格線
        xAxis.setDrawGridLines(false);

        ArrayList<Entry> entries = new ArrayList<>();

        for (int i = 0; i < dataList.size(); i++) {
            // X is the list index, not the month, so MyValueFormatter can use it to index
            // customxLable directly.
            float data=dataList.get(i).getSaleAmount();
            entries.add(new Entry(i, data));
        }

        LineDataSet lineDataSet = new LineDataSet(entries, "");

        setChartImage(lineDataSet);
        // Zero duration, so the line appears at once.
        chart.animateX(0);//載入數據時顯示Chart0秒

        ArrayList<ILineDataSet> datasets = new ArrayList<>();
        datasets.add(lineDataSet);

        LineData data = new LineData(datasets);
        // setData comes last, after the axes and the data set are styled.
        chart.setData(data);
    }

    /**
     * Line and dots share one color, and the area below the line is filled with the bg_chart_sale
     * drawable.
     */
    private void setChartImage( LineDataSet lineDataSet){
        lineDataSet.setColor(Color.parseColor("#5439B4"));//設定lineColor
        lineDataSet.setCircleColor(Color.parseColor("#5439B4"));//圓點顏色
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_chart_sale));
        lineDataSet.setCircleRadius(4.0f);
        lineDataSet.setCircleHoleRadius(3);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setValueTextSize(20); //數值文字大小

        // 不顯示數值
        lineDataSet.setDrawValues(false);
    }

    //自定義字串顯示
    class MyValueFormatter extends ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            // Truncates the axis value to an index into customxLable, so it relies on the axis
            // only asking for values from 0 to size - 1.
            return customxLable.get((int) value);
        }
    }
}
