/*
 * Wraps a fuel-price JSON object. The constructor parses its oilList once into formatted
 * per-product price strings under the keys cpc and formosa. The update time and the gasoline and
 * diesel change values are read from the kept JSON on each call. The change values are turned into
 * text with a rise or fall prefix, with or without a unit suffix.
 */
package com.torvovo.etaggo.ui.data.order;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderOilIPriceData implements Serializable{

	private static final int TAA_GAS_TYPE_92 = 1; // 92無鉛
	private static final int TAA_GAS_TYPE_95 = 2; // 95無鉛
	private static final int TAA_GAS_TYPE_98 = 3; // 98無鉛
	private static final int TAA_GAS_TYPE_DEALER = 4; // 超級柴油

	private static final String JSON_UPDATE = "updateTime";
	private static final String JSON_OILLIST = "oilList";
	private static final String JSON_OILLIST_PRODUCT_ID = "productId";
	private static final String JSON_OILLIST_PRODUCT_PRICE = "price";
	private static final String JSON_OILLIST_PRODUCT_PRICE_CPC = "cpc";
	private static final String JSON_OILLIST_PRODUCT_PRICE_FORMOSA = "formosa";

	/**
	 * Transient, so Java serialization keeps only the parsed price strings; a deserialized copy
	 * has this field null, and only the price getters work on it.
	 */
	protected transient JSONObject info_jo;

	/**
	 * Prices stay empty until a matching productId is parsed. An id outside 1 to 4 is ignored, and
	 * a repeated id overwrites the earlier values.
	 */
	private String sCpcPrice_92 = "";
	private String sFpgPrice_92 = "";
	private String sCpcPrice_95 = "";
	private String sFpgPrice_95 = "";
	private String sCpcPrice_98 = "";
	private String sFpgPrice_98 = "";
	private String sCpcPrice_dealer = "";
	private String sFpgPrice_dealer = "";

	public OrderOilIPriceData(JSONObject info_jo) {
		this.info_jo = info_jo;
		vParseData();
	}

	/**
	 * 取得更新時間
	 */
	public String sGetUpdateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		SimpleDateFormat sdf_show = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
		// Reads yyyy-MM-dd HH:mm:ss and rewrites it as yyyy/MM/dd HH:mm, dropping the seconds; a
		// missing key or unparseable text yields an empty string.
		String sUpdateTime = info_jo.optString(JSON_UPDATE);
		if (sUpdateTime.isEmpty())
			return "";

		try {
			return sdf_show.format(sdf.parse(sUpdateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	public double getGasOilChange(){
		// optDouble returns NaN when the key is missing or not numeric.
		return info_jo.optDouble("gasolineChange");
	}

	public double getdealerCHange(){
		return info_jo.optDouble("dieselChange");
	}

	public String sGetGasOilChange(){
		// Shows the magnitude only, so -0.3 becomes "0.3"; a missing value becomes "NaN".
		return String.valueOf(Math.abs(getGasOilChange())) ;
	};
	public String sGetDealerOilChange(){
		return String.valueOf(Math.abs(getdealerCHange()));
	};
	public String getGasOilChangeTxt() {
		double change = getGasOilChange();
		String str = "";
		// NaN fails both comparisons and gets the no-adjustment text. The magnitude is shown, so -0.3
		// gives "跌0.3元".
		if (change > 0) {
			double temp = change;
			str = "漲" + temp + "元";
		} else if (change < 0) {
			double temp = Math.abs(change);
			str = "跌" + temp + "元";
		} else {
			str = "不調整";
		}
		return str;
	}

	public String getDealerChangeTxt() {
		// Same mapping as getGasOilChangeTxt, but on dieselChange.
		double change = getdealerCHange();
		String str = "";
		if (change > 0) {
			double temp = change;
			str = "漲" + temp + "元";
		} else if (change < 0) {
			double temp = Math.abs(change);
			str = "跌" + temp + "元";
		} else {
			str = "不調整";
		}
		return str;
	}

	public String getGasOilChangeTxtByShare() {
		// Like getGasOilChangeTxt without the unit suffix, so 1.5 gives "漲1.5".
		double change = getGasOilChange();
		String str = "";
		if (change > 0) {
			double temp = change;
			str = "漲" + temp;
		} else if (change < 0) {
			double temp = Math.abs(change);
			str = "跌" + temp;
		} else {
			str = "不調整";
		}
		return str;
	}

	public String getDealerChangeTxtByShare() {
		double change = getdealerCHange();
		String str = "";
		if (change > 0) {
			double temp = change;
			str = "漲" + temp;
		} else if (change < 0) {
			double temp = Math.abs(change);
			str = "跌" + temp;
		} else {
			str = "不調整";
		}
		return str;
	}
	private void vParseData() {
		try {
			// Any missing or mistyped key throws JSONException and ends the whole loop, so items
			// already read keep their prices and the rest stay empty.
			JSONArray oilList = info_jo.getJSONArray(JSON_OILLIST);
			for (int i = 0; i < oilList.length(); i++) {
				JSONObject item = oilList.getJSONObject(i);
				item.getString("productName");

				JSONObject product_price = item.getJSONObject(JSON_OILLIST_PRODUCT_PRICE);
				String sCpcPrice = product_price.getString(JSON_OILLIST_PRODUCT_PRICE_CPC);
				String sFpgPrice = product_price.getString(JSON_OILLIST_PRODUCT_PRICE_FORMOSA);
				// A non-numeric price string is stored unchanged rather than stopping the parse.
				sCpcPrice = formatNumberWithOneDecimal(sCpcPrice);
				sFpgPrice = formatNumberWithOneDecimal(sFpgPrice);

				int productId = item.getInt(JSON_OILLIST_PRODUCT_ID);

				switch (productId) {
					case TAA_GAS_TYPE_92:{
						sCpcPrice_92 = sCpcPrice;
						sFpgPrice_92 = sFpgPrice;

						break;}
					case TAA_GAS_TYPE_95:
						sCpcPrice_95 = sCpcPrice;
						sFpgPrice_95 = sFpgPrice;
						break;
					case TAA_GAS_TYPE_98:
						sCpcPrice_98 = sCpcPrice;
						sFpgPrice_98 =sFpgPrice;
						break;
					case TAA_GAS_TYPE_DEALER:
						sCpcPrice_dealer = sCpcPrice;
						sFpgPrice_dealer = sFpgPrice;
						break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Rounds to one decimal with DecimalFormat's default half-even mode and default-locale
	 * symbols, so "29.86" gives "29.9" and "30" gives "30.0". Text that Double.parseDouble rejects
	 * is returned unchanged.
	 */
	public static String formatNumberWithOneDecimal(String numberStr) {
		try {
			// 將字符串轉換為 double
			double number = Double.parseDouble(numberStr);
			// 使用 DecimalFormat 格式化數字到一位數小點
			DecimalFormat df = new DecimalFormat("0.0");
			return df.format(number);
		} catch (NumberFormatException e) {
			// 如果轉換失敗，返回原始字符串
			e.printStackTrace();
			return numberStr;
		}
	}


	public String getsCpcPrice_92() {
		return sCpcPrice_92;
	}

	public String getsFpgPrice_92() {
		return sFpgPrice_92;
	}

	public String getsCpcPrice_95() {
		return sCpcPrice_95;
	}

	public String getsFpgPrice_95() {
		return sFpgPrice_95;
	}

	public String getsCpcPrice_98() {
		return sCpcPrice_98;
	}

	public String getsFpgPrice_98() {
		return sFpgPrice_98;
	}

	public String getsCpcPrice_dealer() {
		return sCpcPrice_dealer;
	}

	public String getsFpgPrice_dealer() {
		return sFpgPrice_dealer;
	}
}
