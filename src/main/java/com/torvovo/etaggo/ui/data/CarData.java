/*
 * Holds one vehicle's account, parking and insurance state, filled from server JSON by the set*
 * methods and then read by the UI through query methods. The main constructor creates every list
 * empty. Detail setters map numeric or Y flags to booleans. The list setters append parsed entries
 * to carEPKserviceList and carInsuranceList. The monthly total methods stop at the first record
 * older than the requested month, so each list must first be sorted newest-first by its sort
 * method. The raw JSON fields are transient and are not kept through serialization, while the
 * parsed lists and flags are.
 */
package com.torvovo.etaggo.ui.data;

import android.text.format.DateFormat;

import com.torvovo.etaggo.util.LogUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarData implements Serializable
{
	public String token;

	public String carNumber; // 車牌
	public String idNo;
	public String autoDebitStatus;
	public String idType; // 帳戶身份別
	public int balance; // 帳戶預存餘額
	public int preBalance; // 帳戶預存試算餘額
	public int owe; // 目前欠費試算結果
	public boolean isHaveNoDebit; // 是否有不列扣金額
	public boolean isAccountLink; // 是否為綁帳戶
	public String bankName; // 綁帳戶的銀行
	public boolean isEParking; // 是否為聯網車
	public String epkBankName; // 聯網車銀行名稱
	public String bankAccId; // 預存帳戶銀行代碼
	public String accStatusId;
	public String shareAccTypeId; // 綁定帳戶共同,專屬
	public boolean isOverDeadlineOwe; // 是否為超過繳款期程欠費
	public int carStatus = 0;
	public int carCathayStatus = 0;
	/**
	 * "-1" is the status that bIsCanApplyFubon and bIsCanApplyCathay treat as able to apply; both
	 * methods overwrite this field.
	 */
	public String carFubonStatus = "-1";
	public String carEpkPushStatus = "PUSH";
	public String eIn;
	public String isSpecialCase; // 汽車為公務
	public String isRent; // 汽車為租賃
	public int memberType;
	public String evId;
	public String evTaxId;
	public boolean hasEVPlugAndCharge;
	public String epkAccId;
	public boolean isBankeePaymentType = false;
	public String eParkingStatus;
	public String eParkingApplyStatus;
	public String cardLastFour;
	public String disabilityServiceStatus;
	public String eTagCard; // eTag 卡號 (4002)
	public String ownerIdNo; // 車主身分證字號 (3004)
	/**
	 * The main constructor creates these lists empty, so the sort and sum methods can iterate them
	 * at once; the copy constructor leaves all of them except carInsuranceList null.
	 */
	public List<CarRecordListData> recordList;
	public List<MonthlyDiscountAmt> discountAmtList;
	public List<ParkingRecordListData> parkingRecordList;
	public List<ParkingRecordListData> parkingRantList;
	public List<CarEPKservice> carEPKserviceList;
	public List<ParkingRecordListData> parkingArrearList;
	public int iNotApplyCityCount = 0;

	public int lastQueryYear = 0;
	public int lastQueryMonth = 0;
	public int lastQueryYearByRant = 0;
	public int lastQueryMonthByRant = 0;
	public boolean hasApplyFile = false; // 申請設定檔

	public boolean isOverTenDays = true;
	public int noneDebit; // 不列扣金額
	public boolean isCarTransaction = false;
	public boolean isSetCarInfo = false;
	public boolean isQueryRating = false;
	public CarEPKtransaction carEPKtransaction = null;
	public List<CarInsurance> carInsuranceList;
	/**
	 * Null until set, and null again after deserialization; the bIsParkingService methods treat a
	 * null EPKgroup as no group.
	 */
	public transient JSONArray EPKservice;
	public String EPKPayment;
	public transient JSONArray EPKgroup;
	public transient JSONArray InsuranceList;
	public boolean isCarDetailSet = false;
	public transient JSONObject EPKtransaction;

	/**
	 * Copies the short-named arguments into their fields and creates all seven lists empty;
	 * balance, owe and the other account fields keep their defaults until setCarDetail or
	 * setCarDetailForHome runs.
	 */
	public CarData(String carNumber, String idNo, String eIn, String andebit, String erad, String last4, String esd,
			String evid, String evTaxId, boolean etvanum, String eID, int mtype)
	{
		this.carNumber = carNumber;
		this.idNo = idNo;
		this.eIn = eIn;
		autoDebitStatus = andebit;
		eParkingApplyStatus = erad;
		cardLastFour = last4;
		disabilityServiceStatus = esd;
		evId = evid;
		this.evTaxId = evTaxId;
		hasEVPlugAndCharge = etvanum;
		epkAccId = eID;
		memberType = mtype;
		recordList = new ArrayList<>();
		discountAmtList = new ArrayList<>();
		parkingRecordList = new ArrayList<>();
		parkingRantList = new ArrayList<>();
		carEPKserviceList = new ArrayList<>();
		carInsuranceList = new ArrayList<>();
		parkingArrearList = new ArrayList<>();
	}

	/**
	 * Orders by sortTime, largest first; a null element or a null sortTime goes to the end,
	 * because Boolean.compare(true, false) is positive, and two missing entries compare equal.
	 */
	public void vParkingRecordListSort()
	{
		Collections.sort(parkingRecordList, new Comparator<ParkingRecordListData>()
		{
			@Override
			public int compare(ParkingRecordListData first, ParkingRecordListData second)
			{
				boolean firstMissing = first == null || first.sortTime == null;
				boolean secondMissing = second == null || second.sortTime == null;
				if(firstMissing || secondMissing)
					return Boolean.compare(firstMissing, secondMissing);
				return second.sortTime.compareTo(first.sortTime);
			}
		});
	}

	/**
	 * Applies the same descending, missing-last order as vParkingRecordListSort to
	 * parkingRantList.
	 */
	public void vParkingRantListSort()
	{
		Collections.sort(parkingRantList, new Comparator<ParkingRecordListData>()
		{
			@Override
			public int compare(ParkingRecordListData first, ParkingRecordListData second)
			{
				boolean firstMissing = first == null || first.sortTime == null;
				boolean secondMissing = second == null || second.sortTime == null;
				if(firstMissing || secondMissing)
					return Boolean.compare(firstMissing, secondMissing);
				return second.sortTime.compareTo(first.sortTime);
			}
		});
	}

	/**
	 * Orders by ratingDate, largest first; this comparator has no null handling, so every element
	 * and its ratingDate must be non-null.
	 */
	public void vRecordListSort()
	{
		Collections.sort(recordList, new Comparator<CarRecordListData>()
		{
			@Override
			public int compare(CarRecordListData first, CarRecordListData second)
			{
				return second.ratingDate.compareTo(first.ratingDate);
			}
		});
	}

	/**
	 * Applies the same descending, missing-last sortTime order to parkingArrearList.
	 */
	public void vLArrearsistSort()
	{
		Collections.sort(parkingArrearList, new Comparator<ParkingRecordListData>()
		{
			@Override
			public int compare(ParkingRecordListData first, ParkingRecordListData second)
			{
				boolean firstMissing = first == null || first.sortTime == null;
				boolean secondMissing = second == null || second.sortTime == null;
				if(firstMissing || secondMissing)
					return Boolean.compare(firstMissing, secondMissing);
				return second.sortTime.compareTo(first.sortTime);
			}
		});
	}

	/**
	 * Reads keys in a fixed order; the first missing or mistyped key throws, and the fields after
	 * it keep their old values. isCarDetailSet is still set true. For example, without "bankName",
	 * balance and the flags before it are updated but bankName through isRent are not.
	 * IsBankeePaymentType uses optString with a default, so its absence never aborts the read.
	 */
	public void setCarDetail(JSONObject jsonObj)
	{
		try
		{
			idType = jsonObj.getString("IdentityId");
			preBalance = jsonObj.getInt("TrialBalance");
			owe = jsonObj.getInt("OweAmt");
			noneDebit = jsonObj.getInt("noneDebitAmt");
			// Must follow the noneDebit read, since the flag is derived from it.
			setIsHaveNoDebit(noneDebit);
			balance = jsonObj.getInt("Balance");
			setOverDeadlineOwe(jsonObj.getInt("IsOverDeadlineOwe"));
			setAccountLink(jsonObj.getInt("IsAccountLink"));
			bankName = jsonObj.getString("bankName");
			setIsBankeePaymentType(jsonObj.optString("IsBankeePaymentType", ""));
			setEParking(jsonObj.getInt("isEParking"));
			epkBankName = jsonObj.getString("EPKbankName");
			bankAccId = jsonObj.getString("bankAccId");
			accStatusId = jsonObj.getString("accStatusId");
			shareAccTypeId = jsonObj.getString("shareAccTypeId");

			isSpecialCase = jsonObj.getString("IsSpecialCase");
			isRent = jsonObj.getString("IsRent");

		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}

		isCarDetailSet = true;
	}

	/**
	 * Reads only the subset the home screen needs. accStatusId becomes null when absent, and
	 * bIsEtagCustomes then returns false through its caught NullPointerException.
	 */
	public void setCarDetailForHome(JSONObject jsonObj)
	{
		try
		{
			idType = jsonObj.getString("IdentityId");
			accStatusId = jsonObj.optString("accStatusId", null);
			shareAccTypeId = jsonObj.getString("shareAccTypeId");
			noneDebit = jsonObj.getInt("noneDebitAmt");
			preBalance = jsonObj.getInt("TrialBalance");
			owe = jsonObj.getInt("OweAmt");
			balance = jsonObj.getInt("Balance");

		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}

		isCarDetailSet = true;
	}

	/**
	 * A positive amount means some amount is not debited; zero or negative clears the flag.
	 */
	private void setIsHaveNoDebit(int num)
	{
		if(num > 0)
			isHaveNoDebit = true;
		else
			isHaveNoDebit = false;
	}

	/**
	 * Any nonzero server value, not only 1, sets the flag.
	 */
	private void setOverDeadlineOwe(int num)
	{
		if(num == 0) // false or true
			isOverDeadlineOwe = false;
		else
			isOverDeadlineOwe = true;
	}

	private void setAccountLink(int num)
	{
		if(num == 0) // false or true
			isAccountLink = false;
		else
			isAccountLink = true;
	}

	private void setEParking(int num)
	{
		if(num == 0) // false or true
			isEParking = false;
		else
			isEParking = true;
	}

	/**
	 * The second test alone decides the result: true only for "Y" or "y", so an empty string also
	 * ends false. The caller passes an optString default, so the value is never null here.
	 */
	private void setIsBankeePaymentType(String num)
	{
		if(num.isEmpty())
			isBankeePaymentType = false;
		if(num.compareToIgnoreCase("Y") == 0) // false or true
			isBankeePaymentType = true;
		else
			isBankeePaymentType = false;
	}

	/**
	 * Expects recordList sorted newest-first. It skips newer months and stops at the first record
	 * from an earlier year, an earlier month of year y, or year 0. Each amount is parsed as a
	 * double and the running sum is truncated after every addition: "10.7" then "5.6" gives
	 * (int)10.7 = 10, then (int)15.6 = 15. A non-numeric ratingAmt throws NumberFormatException.
	 */
	public int getTotalRatingByYearAndMonth(int y, int m)
	{
		int tempAmt = 0;
		for(CarRecordListData recorddate : this.recordList)
		{
			if(recorddate.getRatingDateYear() < y || recorddate.getRatingDateYear() == 0)
				break;
			else
			{
				if(recorddate.getRatingDateYear() == y && recorddate.getRatingDateMonth() < m)
					break;
				else if(recorddate.getRatingDateYear() == y && recorddate.getRatingDateMonth() == m)
				{
					double tempDouble = Double.parseDouble(recorddate.ratingAmt);
					tempAmt = (int) (tempAmt + tempDouble);
				}
			}
		}

		return tempAmt;
	}

	/**
	 * Uses the same newest-first early stop as getTotalRatingByYearAndMonth, keyed on the arrive
	 * date, and adds the integer price of each record in month m that is not cancelled.
	 */
	public int getTotalParkingRatingByYearAndMonth(int y, int m)
	{
		int tempAmt = 0;
		for(ParkingRecordListData recorddate : this.parkingRecordList)
		{
			if(recorddate.getArriveRatingDateYear() < y || recorddate.getArriveRatingDateYear() == 0)
				break;
			else
			{
				if(recorddate.getArriveRatingDateYear() == y && recorddate.getArriveRatingDateMonth() < m)
					break;
				else if(recorddate.getArriveRatingDateYear() == y && recorddate.getArriveRatingDateMonth() == m)
					if(!recorddate.bIsCancel()) // 未被取消的才需要計入
						tempAmt += recorddate.getPrice();
			}
		}

		return tempAmt;
	}

	/**
	 * The early-stop test runs before the payment check, so an unpaid older record still ends the
	 * scan. Only records with paymentStatus "00" are summed, and a null paymentStatus throws.
	 */
	public int getTotalParkingRantByYearAndMonth(int y, int m)
	{
		int tempAmt = 0;
		for(ParkingRecordListData recorddate : this.parkingRantList)
		{
			if(recorddate.getTransactionRantDateYear() < y || recorddate.getTransactionRantDateYear() == 0)
				break;
			else
			{
				if(recorddate.getTransactionRantDateYear() == y && recorddate.getTransactionRantDateMonth() < m)
					break;
				else if(recorddate.paymentStatus.equals("00")) // 要是已付款才需要計入
					if(recorddate.getTransactionRantDateYear() == y
							&& recorddate.getTransactionRantDateMonth() == m)
						tempAmt += recorddate.getPrice();
			}
		}

		return tempAmt;
	}

	/**
	 * Appends without checking for an existing entry; getDiscountAmtByYearAndMonth returns the
	 * first match, so a later duplicate for the same month is never read.
	 */
	public void addMonthlyDiscountAmt(int y, int m, int amt)
	{
		MonthlyDiscountAmt tempMonthData = new MonthlyDiscountAmt(y, m, amt);
		this.discountAmtList.add(tempMonthData);
	}

	/**
	 * Immutable year, month and amount triple; an inner class, so each instance holds a reference
	 * to its CarData.
	 */
	private class MonthlyDiscountAmt implements Serializable
	{
		private int year;
		private int month;
		private int discountAmount;

		public MonthlyDiscountAmt(int y, int m, int amt)
		{
			this.year = y;
			this.month = m;
			this.discountAmount = amt;
		}

		public int getYear()
		{
			return this.year;
		}

		public int getMonth()
		{
			return this.month;
		}

		public int getDiscountAmount()
		{
			return this.discountAmount;
		}
	}

	/**
	 * Linear search returning the first entry for the month, or 0 when none matches.
	 */
	public int getDiscountAmtByYearAndMonth(int y, int m)
	{
		for(MonthlyDiscountAmt tempdata : this.discountAmtList)
		{
			int year = tempdata.getYear();
			int month = tempdata.getMonth();
			if(year == y && month == m)
				return tempdata.getDiscountAmount();
		}

		return 0;
	}

	/**
	 * All four conditions must hold: identity "E", an empty (not null) shareAccTypeId, status "R"
	 * and no non-debited amount. A null field throws NullPointerException, which is caught, so the
	 * result stays false.
	 */
	public boolean bIsEtagCustomes()
	{
		boolean result = false;
		try
		{
			if(idType.equals("E") && shareAccTypeId.equals("") && accStatusId.equals("R") && !isHaveNoDebit)
				result = true;
		}
		catch(NullPointerException e)
		{
		}

		return result;
	}

	// 是否為公務或租賃
	public boolean bIsSpecialCaseAndRend()
	{
		// Matching is exact and case-sensitive; a null field counts as not set.
		if(isSpecialCase != null)
		{
			if(isSpecialCase.equals("Y"))
				return true;
		}

		if(isRent != null)
		{
			if(isRent.equals("Y"))
				return true;
		}

		return false;
	}

	/**
	 * Covers the token, identity and account and bank fields only; lists, parking and insurance
	 * state are left out.
	 */
	@Override
	public String toString()
	{
		StringBuilder strbuild = new StringBuilder();
		strbuild.append("token:" + token + "\n");
		strbuild.append("carNumber:" + carNumber + "\n");
		strbuild.append("idNo:" + idNo + "\n");
		strbuild.append("idType:" + idType + "\n");
		strbuild.append("balance:" + balance + "\n");
		strbuild.append("preBalance:" + preBalance + "\n");
		strbuild.append("owe:" + owe + "\n");
		strbuild.append("isHaveNoDebit:" + isHaveNoDebit + "\n");
		strbuild.append("isAccountLink:" + isAccountLink + "\n");
		strbuild.append("bankName:" + bankName + "\n");
		strbuild.append("isEParking:" + isEParking + "\n");
		strbuild.append("epkBankName:" + epkBankName + "\n");
		strbuild.append("bankAccId:" + bankAccId + "\n");
		return strbuild.toString();
	}

	/**
	 * Scans EPKgroup until the first null or empty entry and is true if any earlier entry equals
	 * "路邊" or "路外", ignoring case. With ["路外"] it returns true; with ["", "路邊"] it stops at index
	 * 0 and returns false.
	 */
	public boolean bIsParkingService()
	{
		if(EPKgroup == null)
			return false;
		else
		{
			for(int i = 0; i < EPKgroup.length(); i++)
			{
				String tp = EPKgroup.optString(i, null);
				if(tp == null || tp.isEmpty())
					break;
				if(tp.compareToIgnoreCase("路邊") == 0)
					return true;
				if(tp.compareToIgnoreCase("路外") == 0)
					return true;
			}

			return false;
		}
	}

	/**
	 * Uses the same scan and early stop as bIsParkingService, but only "路邊" matches.
	 */
	public boolean bIsParkingServiceToRoad()
	{
		if(EPKgroup == null)
			return false;
		else
		{
			for(int i = 0; i < EPKgroup.length(); i++)
			{
				String tp = EPKgroup.optString(i, null);
				if(tp == null || tp.isEmpty())
					break;
				if(tp.compareToIgnoreCase("路邊") == 0)
					return true;
			}

			return false;
		}
	}

	// 第一個停車服務群組不是路邊或路外時回傳 true
	public boolean bIsParkingServiceToRoadAndPark()
	{
		// Only index 0 is checked; a null group, an empty array or an empty first entry all return
		// true.
		if(EPKgroup == null)
			return true;
		if(EPKgroup.length() > 0)
		{
			String tp = EPKgroup.optString(0, null);
			if(tp == null || tp.isEmpty())
				return true;
			if(tp.compareToIgnoreCase("路邊") == 0)
				return false;
			if(tp.compareToIgnoreCase("路外") == 0)
				return false;
		}

		return true;
	}

	// 取得欠費筆數
	public int GetArrearsSize()
	{
		return parkingArrearList.size();
	}

	// 加總服務代碼為 O 或 E 的欠費金額
	public int getTotalArrers()
	{
		// The match on "O" and "E" is case-sensitive; a record with a null serviceCode throws.
		int total = 0;
		for(ParkingRecordListData car : parkingArrearList)
		{
			if(car.serviceCode.equals("O") || car.serviceCode.equals("E"))
				total += car.getPrice();
		}
		return total;

	}

	/**
	 * True as soon as any arrear record has sourceType 0; an empty list returns false.
	 */
	public boolean isFetc()
	{
		for(ParkingRecordListData car : parkingArrearList)
		{
			if(car.sourceType == 0)
				return true;
		}
		return false;
	}

	/**
	 * Null is ignored. Entries are appended, so a second call adds them again beside the earlier
	 * ones. The loop stops at the first element that is not an object and keeps what came before.
	 * A missing key inside an object does not stop it, because CarEPKservice catches that itself.
	 */
	public void setEPKservice(JSONArray epkservice)
	{
		if(epkservice != null)
		{
			EPKservice = epkservice;
			for(int i = 0; i < EPKservice.length(); i++)
			{
				JSONObject jb = null;
				CarEPKservice tep = null;
				try
				{
					jb = EPKservice.getJSONObject(i);
					tep = new CarEPKservice(jb);
					carEPKserviceList.add(tep);
				}
				catch(JSONException e)
				{
					e.printStackTrace();
					break;
				}
			}
		}
	}

	// 取得停車服務開啟停車業者
	public List<String> GetEPKServiceCity(List<String> checkList)
	{
		List<String> orgList = new ArrayList<String>(); // 開通地區

		// Counts only entries with status "1" whose effective day has been reached. Each checkList
		// value is added when the entry's channel contains it as a substring, so a value matched
		// by two entries appears twice. For example, channel "AB" with checkList ["A", "C"] adds
		// "A".
		if(carEPKserviceList.size() == 0 || checkList.size() == 0)
			return orgList;
		for(CarEPKservice cmpModel : carEPKserviceList)
		{
			if(cmpModel.status.compareToIgnoreCase("1") != 0)
				continue;
			if(bIsOverTodayEffective(cmpModel.effectiveTime))
				continue;
			for(String isOpen : checkList)
			{
				if(cmpModel.channel.contains(isOpen))
					orgList.add(isOpen);
			}
		}
		return orgList;
	}

	// 是否為黑名單
	public boolean bIsBlackList()
	{
		boolean bBlack = false;
		if(carEPKserviceList.size() == 0)
			return bBlack;
		for(CarEPKservice cmpModel : carEPKserviceList)
		{
			// Both codes are compared ignoring case; the first match ends the scan.
			if(cmpModel.serviceCode.compareToIgnoreCase("O") == 0
					&& cmpModel.status.compareToIgnoreCase("8") == 0)
			{
				bBlack = true;
				break;
			}
		}
		return bBlack;
	}

	/**
	 * Returns the effectiveTime of the last status "1" entry whose channel contains findChannel,
	 * or null when none does; unlike GetEPKServiceCity it does not check the effective day.
	 */
	public String GetEPKeffectiveTime(String findChannel)
	{
		String time = null;
		for(CarEPKservice cmpModel : carEPKserviceList)
		{
			if(cmpModel.status.compareToIgnoreCase("1") != 0)
				continue;
			if(cmpModel.channel.contains(findChannel))
				time = cmpModel.effectiveTime;
		}
		return time;
	}

	/**
	 * Parses the full timestamp, then formats and reparses it with the date-only pattern to get
	 * midnight of that day. It returns true when that midnight is after the current time, which
	 * means the service is not yet effective. A time later today gives today's midnight, which is
	 * past, so the result is false and the entry counts. Null, empty or unparsable input returns
	 * true, which excludes the entry.
	 */
	private boolean bIsOverTodayEffective(String effectiveTime)
	{
		if(effectiveTime == null)
			return true;
		if(effectiveTime.isEmpty())
			return true;

		SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat sdfLoscall = new SimpleDateFormat("yyyy/MM/dd");

		try
		{
			java.util.Date datetime_1 = new java.util.Date();
			java.util.Date dtEffective = sdfNow.parse(effectiveTime);
			java.util.Date dateConst = sdfLoscall.parse(sdfLoscall.format(dtEffective));
			java.util.Calendar cal_1 = java.util.Calendar.getInstance();
			cal_1.setTime(dtEffective);
			if(dateConst.after(datetime_1))
				return true;
			else
				return false;
		}
		catch(ParseException e)
		{
			return true;
		}
	}

	/**
	 * A null argument keeps the current transaction; otherwise the parsed entry replaces it and
	 * its bIsShow becomes isCarTransaction.
	 */
	public void setEPKtransaction(JSONObject epktransaction)
	{
		if(epktransaction == null)
			return;

		EPKtransaction = epktransaction;
		carEPKtransaction = new CarEPKtransaction(EPKtransaction);
		isCarTransaction = carEPKtransaction.bIsShow;
	}

	/**
	 * Resets the raw JSON, the parsed transaction and the flag together, so isCarTransaction
	 * cannot stay true without a transaction.
	 */
	public void vClearEPKtransaction()
	{
		EPKtransaction = null;
		carEPKtransaction = null;
		isCarTransaction = false;
	}

	/**
	 * Each field is read from the key of the same name, in order. A missing key throws, and that
	 * field and all later ones stay null; for example, without "status" the fields status,
	 * paymentTool, channel and providerId are null, and the callers that read status or channel
	 * then throw.
	 */
	private class CarEPKservice implements Serializable
	{
		transient JSONObject jsonObject;
		String vendor;
		String serviceType;
		String serviceCode;
		String effectiveTime = null;
		String status;
		String paymentTool;
		String channel;
		String providerId;

		public CarEPKservice(JSONObject obj)
		{
			jsonObject = obj;
			try
			{
				vendor = jsonObject.getString("vendor");
				serviceType = jsonObject.getString("serviceType");
				serviceCode = jsonObject.getString("serviceCode");
				effectiveTime = jsonObject.getString("effectiveTime");
				status = jsonObject.getString("status");
				paymentTool = jsonObject.getString("paymentTool");
				channel = jsonObject.getString("channel");
				providerId = jsonObject.getString("providerId");
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parsed display state of one parking transaction. bIsShow starts true, and only vCheckTimeOut
	 * lowers it.
	 */
	public class CarEPKtransaction implements Serializable
	{
		public Date arriveDate = null;
		public Date departDate = null;
		public float discountHours = 0; // 折抵時數
		public boolean bIsShow = true;
		public boolean bIsGoif = false;
		transient JSONObject jsonObject;
		String providerCode;
		String providerName;
		String orderId;
		public Integer fee;
		public Integer price;

		public CarEPKtransaction(JSONObject obj)
		{
			jsonObject = obj;

			try
			{
				// No zone is given in the pattern, so times are read in the default time zone.
				SimpleDateFormat inSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

				providerCode = jsonObject.getString("channel");
				providerName = jsonObject.getString("channelName");
				orderId = jsonObject.getString("orderId");
				// fee and price stay null when a key is absent or holds JSON null.
				if(jsonObject.has("fee") && !jsonObject.isNull("fee"))
					fee = jsonObject.getInt("fee");
				if(jsonObject.has("price") && !jsonObject.isNull("price"))
					price = jsonObject.getInt("price");
				discountHours = (float) jsonObject.optDouble("discountHour", 0);
				bIsGoif = jsonObject.optBoolean("isGoif", false);

				String arriveT = jsonObject.getString("arriveTime");
				String departT = jsonObject.getString("departTime");

				// The text "null" and the empty string both mean no time, and that date stays
				// null.
				if(!arriveT.equals("null") && !arriveT.equals(""))
					arriveDate = inSdf.parse(arriveT);
				if(!departT.equals("null") && !departT.equals(""))
					departDate = inSdf.parse(departT);

				// Reached only if every read and parse above succeeds; after an exception bIsShow
				// keeps its default of true.
				vCheckTimeOut();
			}
			catch(JSONException e)
			{
				LogUtil.debug("AA ");
				e.printStackTrace();
			}
			catch(ParseException e)
			{
				e.printStackTrace();
			}

		}

		/**
		 * With neither date, the transaction is hidden. A departed one shows for 24 hours after
		 * departure; one still parked shows until a day after arrival. For example, an arrival 10
		 * hours ago plus one day is 14 hours ahead, so it shows; a departure 25 hours ago is
		 * 90,000,000 ms, over 86,400,000, so it hides.
		 */
		private void vCheckTimeOut()
		{
			if(arriveDate == null && departDate == null)
			{
				bIsShow = false;
				return;
			}
			if(departDate != null)
			{
				java.util.Calendar cal_1 = java.util.Calendar.getInstance();
				cal_1.setTime(departDate);
				if(isWithin24Hours(cal_1.getTime()))
				{
					bIsShow = true;
				}
				else
				{
					bIsShow = false;
				}
			}
			else
			{
				java.util.Calendar tcal = java.util.Calendar.getInstance();
				tcal.setTime(arriveDate);
				tcal.add(java.util.Calendar.DATE, 1); // 進場日加上一天
				if(new Date().before(tcal.getTime())) // 進場加上一天後大於今日的話
				{
					bIsShow = true;
				}
				else
				{
					bIsShow = false;
				}

			}
		}

		/**
		 * The three getters return an empty string in place of null, so callers need no null
		 * check.
		 */
		public String getProviderCode()
		{
			return (providerCode == null) ? "" : providerCode;
		}

		public String getProviderName()
		{
			return (providerName == null) ? "" : providerName;
		}

		public String getOrderId()
		{
			return (orderId == null) ? "" : orderId;
		}

		/**
		 * True exactly when a departure time was parsed.
		 */
		public boolean bIsLeave()
		{
			if(arriveDate == null && departDate == null)
				return false;
			else if(departDate != null)
				return true;
			else
				return false;
		}

		/**
		 * The date getters return "-" for a missing date and differ only in pattern: with or
		 * without year, with or without seconds.
		 */
		public String GetArriveDate()
		{
			if(arriveDate == null)
				return "-";
			return (String) DateFormat.format("MM/dd HH:mm:ss", arriveDate);
		}

		public String GetArriveDateByFilter()
		{
			if(arriveDate == null)
				return "-";
			return (String) DateFormat.format("yyyy/MM/dd HH:mm:ss", arriveDate);
		}

		public String GetArriveDateByAuto()
		{
			if(arriveDate == null)
				return "-";
			return (String) DateFormat.format("yyyy/MM/dd HH:mm", arriveDate);
		}

		public String GetDepartDate()
		{
			if(departDate == null)
				return "-";
			return (String) DateFormat.format("MM/dd HH:mm:ss", departDate);
		}

		public String GetDepartDateByAuto()
		{
			if(departDate == null)
				return "-";
			return (String) DateFormat.format("yyyy/MM/dd HH:mm", departDate);
		}

		/**
		 * 86,400,000 ms is 24 hours. A date in the future gives a negative difference, which also
		 * counts as within.
		 */
		public boolean isWithin24Hours(Date date)
		{
			long timeDifference = System.currentTimeMillis() - date.getTime();
			return timeDifference <= 86400000;
		}
	}

	public void setInsuranceList(JSONArray insuranceList)
	{
		// An empty array returns early and leaves InsuranceList and the list unchanged, and a null
		// array throws. Entries are appended, and any exception, including one from CarInsurance,
		// stops the loop and keeps the earlier entries.
		if(insuranceList.length() == 0)
			return;
		InsuranceList = insuranceList;
		for(int i = 0; i < InsuranceList.length(); i++)
		{
			JSONObject jb = null;
			CarInsurance tep = null;
			try
			{
				jb = InsuranceList.getJSONObject(i);
				tep = new CarInsurance(jb);
				carInsuranceList.add(tep);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				break;
			}
		}
	}

	public void setInsuranceList(List<CarInsurance> mList)
	{
		// Stores the caller's list itself, so later changes through either reference are shared.
		carInsuranceList = mList;
	}

	public boolean bIsCanApplyFubon(String carNumber)
	{
		if(carInsuranceList.size() == 0)
			return true;
		// Each pass overwrites carFubonStatus, so only the last insurance entry decides; "-1"
		// means able to apply. An empty list returns true without touching the field.
		for(CarInsurance tmpCar : carInsuranceList)
		{
			carFubonStatus = tmpCar.GetCarStatus("Fubon");
		}
		if(carFubonStatus.compareToIgnoreCase("-1") == 0)
			return true;
		else
			return false;
	}

	public boolean bIsCanApplyCathay()
	{
		if(carInsuranceList.size() == 0)
			return true;
		for(CarInsurance tmpCar : carInsuranceList)
		{
			// Stores the Cathay status in carFubonStatus, so after this call that field holds the
			// last entry's Cathay status.
			carFubonStatus = tmpCar.GetCarStatus("Cathay");
		}
		if(carFubonStatus.compareToIgnoreCase("-1") == 0)
			return true;
		else
			return false;
	}

	public boolean isSetCarInfo()
	{
		return isSetCarInfo;
	}

	public void SetCarInfo(boolean info)
	{
		isSetCarInfo = info;
	}

	// 隱碼身分證字號
	public String getHideIdNo()
	{
		// Keeps characters 0 to 2 and everything from index 6, replacing 3 to 5 with "***"; a
		// ten-character ID becomes three characters, "***" and the last four. A length of 3 to 5
		// makes substring(6) throw, and a null idNo throws.
		if(idNo.length() < 3)
			return "***";

		return idNo.substring(0, 3) + "***" + idNo.substring(6);
	}

	/**
	 * Copies only the plate and shares the insurance list reference; the other lists stay null, so
	 * the sort, sum and service methods throw on the copy.
	 */
	public CarData(CarData carData)
	{
		this.carNumber = carData.carNumber;
		this.carInsuranceList = carData.carInsuranceList;
	}
}
