/*
 * Holds one billing record for a vehicle and turns it into display text. newCarRecordListData
 * builds a record from a list-entry JSON object, parsing the rating date and the status fields.
 * setDetailData can later add the detail fields from a second JSON object to the same instance.
 * The other methods only read ratingDate, statusCode and isRepayDiscount: they format the date in
 * several layouts with Chinese weekday characters, or turn the status code into a label or a
 * billing flag.
 */
package com.torvovo.etaggo.ui.data;

import android.text.format.DateFormat;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CarRecordListData implements Serializable
{
    public static final int PAY_STATUS_BOOKED   = 0;
    public static final int PAY_STATUS_DONE     = 1;
    public static final int PAY_STATUS_OWE      = 2;


    public Date      ratingDate;                                        //费用日。
    public String    txId;                                              //交易序号。
    /**
     * Kept as text. It stays "0" when the list entry has no RatingAmt.
     */
    public String    ratingAmt                    = "0";
    public double    miles;                                             //里程。
    public int       rateType;
    public int       statusCode;                                        //状态代码（0:试算扣款、1:欠费、2:已扣款、3:已繳费、4:强制执行、5:部分销账、6:资料异常）。
    public String    statusMsg;                                         //计费状态文字。
    public String    statusDesc;
    public String    statusRemark;                                      //状态代码说明。
    public int       onTimeDiscount;
    public int       isShowingDiscount;                                 //是否显示折抵。
    public int       isDebitAble;                                       //是否可以扣款。
    public String    isRepayDiscount;                                   //是否可还款(Y/N)。
    public String    ratingPaidDate;                                    //计费缴款日。
    public String    periodCodeId;


    // Detail
    public String    longDistDiscount;                                  //长途折扣额。
    public String    basicDistDiscount;                                 //基本里程折扣额。
    /**
     * offsetDiscount and writeOffAmt start at "0", so they read as zero before setDetailData runs
     * or when its JSON leaves them out.
     */
    public String    offsetDiscount = "0";
    public int       writeOffStatus;
    public String    writeOffType;
    public int       writeOffDiscount;
    public String    writeOffAmt = "0";
    public String    ratingWording;
    public int       isNotOutOfAccount;
    public String    totalListAmt;
    public String    ratingIdentityId;
    public String    benefitAmtWording;
    public int       benefitAmt;
    /**
     * Filled from the detail JSON's RatingAmt and kept apart, so the list-level ratingAmt is not
     * overwritten.
     */
    public String    ratingAmtforDetail;

    /**
     * Returns null instead of throwing when a required key is missing or has the wrong type, or
     * when RatingDate does not match yyyy-MM-dd, so callers must check for null. The half-filled
     * instance is dropped. Only RatingAmt is optional; it falls back to "0".
     */
    public static CarRecordListData newCarRecordListData(JSONObject data)
    {
        CarRecordListData newData;

        try
        {
            newData = new CarRecordListData();

            // The date is parsed first, so a malformed date returns null before any other key is
            // read.
            newData.ratingDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(data.getString("RatingDate"));
            newData.txId = data.getString("TxBatchId");
            newData.ratingAmt = data.optString("RatingAmt", "0");
            newData.miles = data.getDouble("Miles");
            newData.rateType = data.getInt("RateType");
            newData.statusCode = data.getInt("StatusCode");         //计费状态。
            newData.statusMsg = data.getString("StatusMsg");        //计费状态描述说明。
            newData.statusDesc = data.getString("StatusDesc");      //计费状态文字。
            newData.statusRemark = data.getString("StatusRemark");
            newData.onTimeDiscount = data.getInt("OntimeDiscount");
            newData.isShowingDiscount = data.getInt("IsShowDiscount");
            newData.isDebitAble = data.getInt("IsDebitAble");
            newData.isRepayDiscount = data.getString("IsRepayDiscount");
            newData.ratingPaidDate = data.getString("RatingPaidDate");
            newData.periodCodeId = data.getString("PeriodCodeId");
        }
        catch (JSONException e)
        {
            e.printStackTrace();

            return null;
        }
        catch (ParseException e)
        {
            e.printStackTrace();

            return null;
        }

        return newData;
    }

    /**
     * All keys are read before any field is set. A missing or mistyped key leaves every field
     * with its old value. The caller gets no signal.
     */
    public void setDetailData(JSONObject detailData)
    {
        try
        {
            String longDistDiscount = detailData.getString("LongDistDiscount");
            String basicDistDiscount = detailData.getString("BasicDistDiscount");
            String offsetDiscount = detailData.optString("OffsetDiscount", "0");
            int writeOffStatus = detailData.getInt("WriteOffStatus");
            String writeOffType = detailData.getString("WriteOffType");
            int writeOffDiscount = detailData.getInt("WriteOffDiscount");
            String writeOffAmt = detailData.optString("WriteOffAmt", "0");
            String ratingWording = detailData.getString("RatingWording");
            int isNotOutOfAccount = detailData.getInt("IsNotOutOfAccount");
            String totalListAmt = detailData.getString("TotalListAmt");
            String ratingIdentityId = detailData.getString("RatingIdentityId");
            String benefitAmtWording = detailData.getString("BenefitAmtWording");
            int benefitAmt = detailData.getInt("BenefitAmt");
            String ratingAmtforDetail = detailData.optString("RatingAmt", "0");
            // PeriodCodeId is also set by newCarRecordListData. A successful detail load replaces
            // that value.
            String periodCodeId = detailData.getString("PeriodCodeId");

            this.longDistDiscount = longDistDiscount;
            this.basicDistDiscount = basicDistDiscount;
            this.offsetDiscount = offsetDiscount;
            this.writeOffStatus = writeOffStatus;
            this.writeOffType = writeOffType;
            this.writeOffDiscount = writeOffDiscount;
            this.writeOffAmt = writeOffAmt;
            this.ratingWording = ratingWording;
            this.isNotOutOfAccount = isNotOutOfAccount;
            this.totalListAmt = totalListAmt;
            this.ratingIdentityId = ratingIdentityId;
            this.benefitAmtWording = benefitAmtWording;
            this.benefitAmt = benefitAmt;
            this.ratingAmtforDetail = ratingAmtforDetail;
            this.periodCodeId = periodCodeId;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Formats the year as four digits and parses it back to an int. ratingDate must be set, which
     * it always is on instances returned by newCarRecordListData.
     */
    public int getRatingDateYear()
    {
        String year = (String)DateFormat.format("yyyy", ratingDate);


        return Integer.parseInt(year);
    }

    public int getRatingDateMonth()
    {
        String month = (String)DateFormat.format("MM", ratingDate);


        // Two-digit month text such as "03" parses to 3, so the result runs from 1 to 12.
        return Integer.parseInt(month);
    }

    public String getRatingDateYearAndMonth()
    {
        // The month keeps its leading zero here, so March shows as "03月".
        return   (String)DateFormat.format("yyyy年 MM月", ratingDate);
    }

    public String getRatingDateMonthAndDay()
    {
        String[] weekdays = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
        String[] chineseWeekdays = {"一", "二", "三", "四", "五", "六", "日"};


        String dataAndDay = (String)DateFormat.format("MM/dd", ratingDate);
        // The weekday name is taken in Locale.US so it matches the English array whatever the
        // device language is. The loop then swaps it for the Chinese character at the same index;
        // for example, Friday at index 4 becomes 五. If no name matched, the English name would be
        // kept.
        String weekDay = new SimpleDateFormat("EEEE", Locale.US).format(ratingDate);


        for (int i = 0; i < weekdays.length; ++i)
        {
            if (weekDay.equals(weekdays[i]))
            {
                weekDay = chineseWeekdays[i];


                break;
            }
        }


        return dataAndDay + " (" + weekDay + ")";
    }


    public String getRatingDateAndWeek()
    {
        String[] weekdays = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
        String[] chineseWeekdays = {"一", "二", "三", "四", "五", "六", "日"};


        // Uses the same weekday mapping as getRatingDateMonthAndDay but with the full date, giving
        // text shaped like yyyy-MM-dd (日) for a Sunday.
        String dataAndDay = (String)DateFormat.format("yyyy-MM-dd", ratingDate);
        String weekDay = new SimpleDateFormat("EEEE", Locale.US).format(ratingDate);


        for (int i = 0; i < weekdays.length; ++i)
        {
            if (weekDay.equals(weekdays[i]))
            {
                weekDay = chineseWeekdays[i];


                break;
            }
        }


        return dataAndDay + " (" + weekDay + ")";
    }

    /**
     * The pattern is built at call time, so passing '/' gives yyyy/MM/dd.
     */
    public String getDateByString(char charNum)
    {
        // charNum separates year, month and day
        return (String)DateFormat.format("yyyy" + charNum + "MM" + charNum + "dd", ratingDate);

    }

    public boolean bIsRepayDiscount()
    {
        // Only an exact, case-sensitive "Y" counts. null, "N" and "y" all give false.
        return isRepayDiscount != null && isRepayDiscount.equals("Y");
    }

    public String sGetStatusMsg()
    {
        // Labels are in traditional Chinese. Codes outside 0 to 6 give an empty string rather than
        // null.
        switch (statusCode)
        {
            case 0:     return "試算扣款";

            case 1:     return "欠費";

            case 2:     return "已扣款";

            case 3:     return "已繳費";

            case 4:     return "強制執行";

            case 5:     return "部分銷帳";

            case 6:     return "資料異常";

            default:    return "";
        }
    }

    public boolean bIsBilling()
    {
        // True only for codes 1, 2 and 3. Codes 0 and 4 to 6 give false.
        return (statusCode == 1 || statusCode == 2 || statusCode == 3);
    }
}
