/*
 * Holds one weather report read from a JSON object and maps its numeric weather code to display
 * text, an animation file name and a background drawable. The constructor first fills fixed code
 * tables, then copies the string fields. Each getter parses wxId and scans the tables, taking day
 * or night variants from DeviceTool through bIsDaylight. newInstance stores the latest object in a
 * static slot that getInstance hands back, so getInstance returns null until newInstance has run
 * once.
 */
package com.torvovo.etaggo.ui.data;

import com.torvovo.etaggo.R;
import com.torvovo.etaggo.Tool.DeviceTool;

import org.json.JSONObject;

public class WeatherData {

	/**
	 * Shared slot that each newInstance call replaces; earlier objects stay usable by whoever
	 * still holds them.
	 */
	private static WeatherData m_instance;

	private String city;
	private String town = null;
	private String t = null;
	private String wx = null;
	private String wxId = null;

	/**
	 * Each code from 1 to 42 except 40 sits in exactly one of the twelve groups below, so at most
	 * one loop in getWxTxt and getWxAnimation can match a code.
	 */
	private int[] clear = new int[1];
	private int[] m_clear = new int[1];
	private int[] p_cloudy = new int[2];
	private int[] p_rain = new int[6];
	private int[] p_fog = new int[4];

	private int[] cloudy = new int[3];
	private int[] rain = new int[7];
	private int[] thundershowers = new int[6];

	private int[] cloudy_fog = new int[1];
	private int[] rain_fog = new int[5];
	private int[] thundershowers_fog = new int[3];

	private int[] snow = new int[2];

	/**
	 * These regroup the same codes into three looks. bg_rain takes every rain, thunder, snow and
	 * rain-with-fog code, bg_cloudy takes the partly cloudy, cloudy and fog codes, and bg_clear
	 * takes codes 1 and 2.
	 */
	private int bg_clear[] = new int[2];
	private int bg_rain[] = new int[29];
	private int bg_cloudy[] = new int[10];

	/**
	 * The tables are filled before the null check, so even new WeatherData(null) can answer the
	 * getters; it leaves every string null, and the getters then fall back to their defaults.
	 */
	public WeatherData(JSONObject obj) {
		clear[0] = 1;
		m_clear[0] = 2;

		p_cloudy[0] = 3;
		p_cloudy[1] = 4;

		p_rain[0] = 19;
		p_rain[1] = 20;
		p_rain[2] = 21;
		p_rain[3] = 22;
		p_rain[4] = 29;
		p_rain[5] = 30;

		p_fog[0] = 24;
		p_fog[1] = 25;
		p_fog[2] = 26;
		p_fog[3] = 27;

		cloudy[0] = 5;
		cloudy[1] = 6;
		cloudy[2] = 7;

		rain[0] = 8;
		rain[1] = 9;
		rain[2] = 10;
		rain[3] = 11;
		rain[4] = 12;
		rain[5] = 13;
		rain[6] = 14;

		thundershowers[0] = 15;
		thundershowers[1] = 16;
		thundershowers[2] = 17;
		thundershowers[3] = 18;
		thundershowers[4] = 33;
		thundershowers[5] = 34;

		cloudy_fog[0] = 28;

		rain_fog[0] = 31;
		rain_fog[1] = 32;
		rain_fog[2] = 37;
		rain_fog[3] = 38;
		rain_fog[4] = 39;

		thundershowers_fog[0] = 35;
		thundershowers_fog[1] = 36;
		thundershowers_fog[2] = 41;

		snow[0] = 23;
		snow[1] = 42;

		bg_clear[0] = 1;
		bg_clear[1] = 2;

		bg_rain[0] = 8;
		bg_rain[1] = 9;
		bg_rain[2] = 10;
		bg_rain[3] = 11;
		bg_rain[4] = 12;
		bg_rain[5] = 13;
		bg_rain[6] = 14;
		bg_rain[7] = 15;
		bg_rain[8] = 16;
		bg_rain[9] = 17;
		bg_rain[10] = 18;
		bg_rain[11] = 33;
		bg_rain[12] = 34;
		bg_rain[13] = 19;
		bg_rain[14] = 20;
		bg_rain[15] = 21;
		bg_rain[16] = 22;
		bg_rain[17] = 23;
		bg_rain[18] = 29;
		bg_rain[19] = 30;
		bg_rain[20] = 31;
		bg_rain[21] = 32;
		bg_rain[22] = 37;
		bg_rain[23] = 38;
		bg_rain[24] = 39;
		bg_rain[25] = 35;
		bg_rain[26] = 36;
		bg_rain[27] = 41;
		bg_rain[28] = 42;

		bg_cloudy[0] = 3;
		bg_cloudy[1] = 4;
		bg_cloudy[2] = 5;
		bg_cloudy[3] = 6;
		bg_cloudy[4] = 7;
		bg_cloudy[5] = 24;
		bg_cloudy[6] = 25;
		bg_cloudy[7] = 26;
		bg_cloudy[8] = 27;
		bg_cloudy[9] = 28;

		if(obj == null)
			return;

		// optString gives an empty string for a missing key, so a parsed object has non-null
		// fields that may be empty.
		city = obj.optString("city");		
		town = obj.optString("town");
		wx = obj.optString("wx");
		wxId = obj.optString("wxId");
		t = obj.optString("t");
	}

	public static WeatherData newInstance(JSONObject obj) {
		m_instance = new WeatherData(obj);
		return m_instance;
	}
	
	public static WeatherData getInstance() {
		return m_instance;
	}

	public String getTown() {
		return town;
	}

	public String getT() {
		return t;
	}

	public String getWxId() {
		return wxId;
	}
	
	public String getWx() {
		return wx;
	}

	// 取得天氣的字串
	public String getWxTxt() {
		// Every group loop runs, and break only leaves the inner loop; because the groups don't
		// overlap, the matching group is the only writer. A code in no group, such as 40, returns
		// the empty string.
		String result = "";
		try {
			// Integer.valueOf throws NumberFormatException for a null, empty or non-numeric wxId,
			// and the catch turns that into the default result.
			int wxId_i = Integer.valueOf(wxId);
			for (int i : clear) {
				if (i == wxId_i) {
					if (bIsDaylight()) {
						result = "晴朗";
						break;
					} else {
						result = "晴時有雲";
						break;
					}
				}
			}

			for (int i : m_clear) {
				if (i == wxId_i) {
					result = "晴時多雲";
					break;
				}
			}

			for (int i : p_cloudy) {
				if (i == wxId_i) {
					result = "多雲時晴";
					break;
				}
			}

			for (int i : p_rain) {
				if (i == wxId_i) {
					result = "多雲局部雨";
					break;
				}
			}

			for (int i : p_fog) {
				if (i == wxId_i) {
					if (bIsDaylight()) {
						result = "有霾";
						break;
					} else {
						result = "有霧";
						break;
					}
				}
			}

			for (int i : cloudy) {
				if (i == wxId_i) {
					result = "多雲";
					break;
				}
			}

			for (int i : rain) {
				if (i == wxId_i) {
					result = "雨";
					break;
				}
			}

			for (int i : thundershowers) {
				if (i == wxId_i) {
					result = "雷雨";
					break;
				}
			}

			for (int i : cloudy_fog) {
				if (i == wxId_i) {
					result = "多雲有霧";
					break;
				}
			}

			for (int i : rain_fog) {
				if (i == wxId_i) {
					result = "多雲有霧有陣雨";
					break;
				}
			}

			for (int i : thundershowers_fog) {
				if (i == wxId_i) {
					result = "多雲有霧雷雨";
					break;
				}
			}

			for (int i : snow) {
				if (i == wxId_i) {
					result = "雪";
					break;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return result;
	}

	// 取得動畫檔名
	public String getWxAnimation() {
		String result = null;
		try {
			// This uses the same scan as getWxTxt. A failed parse or an unmatched code leaves
			// result null, and the fallback below replaces it with the clear-sky file.
			int wxId_i = Integer.valueOf(wxId);
			for (int i : clear) {
				if (i == wxId_i) {
					if (bIsDaylight()) {
						result = "weather_clear_day.json";
						break;
					} else {
						result = "weather_clear_night.json";
						break;
					}
				}
			}

			for (int i : m_clear) {
				if (i == wxId_i) {
					if (bIsDaylight()) {
						result = "weather_mostly clear_day.json";
						break;
					} else {
						result = "weather_mostly clear_night.json";
						break;
					}
				}
			}

			for (int i : p_cloudy) {
				if (i == wxId_i) {
					if (bIsDaylight()) {
						result = "weather_partly clear_day.json";
						break;
					} else {
						result = "weather_partly clear_night.json";
						break;
					}
				}
			}

			for (int i : p_rain) {
				if (i == wxId_i) {
					if (bIsDaylight()) {
						result = "weather_partly clear with rain_day.json";
						break;
					} else {
						result = "weather_partly clear with rain_night.json";
						break;
					}
				}
			}

			for (int i : p_fog) {
				if (i == wxId_i) {
					if (bIsDaylight()) {
						result = "weather_partly clear with fog_day.json";
						break;
					} else {
						result = "weather_partly clear with fog_night.json";
						break;
					}
				}
			}

			for (int i : cloudy) {
				if (i == wxId_i) {
					result = "weather_cloudy.json";
					break;
				}
			}

			for (int i : rain) {
				if (i == wxId_i) {
					result = "weather_rain.json";
					break;
				}
			}

			for (int i : thundershowers) {
				if (i == wxId_i) {
					result = "weather_thundershowers.json";
					break;
				}
			}

			for (int i : cloudy_fog) {
				if (i == wxId_i) {
					result = "weather_cloudy with fog.json";
					break;
				}
			}

			for (int i : rain_fog) {
				if (i == wxId_i) {
					result = "weather_rain and fog.json";
					break;
				}
			}

			for (int i : thundershowers_fog) {
				if (i == wxId_i) {
					result = "weather_thunderstorms and fog.json";
					break;
				}
			}

			for (int i : snow) {
				if (i == wxId_i) {
					result = "weather_snow.json";
					break;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (result == null) {
			if (bIsDaylight())
				result = "weather_clear_day.json";
			else
				result = "weather_clear_night.json";
		}
		return result;
	}

	// 取得背景資源Id
	public int getWxBgResource() {
		// Zero marks no match; generated drawable ids are never zero, so the fallback below can
		// test for it.
		int result = 0;
		try {
			int wxId_i = Integer.valueOf(wxId);
			for (int i : bg_clear) {
				if (i == wxId_i) {
					if (bIsDaylight())
						result = R.drawable.bg_clear;
					else
						result = R.drawable.bg_clear_night;
					// This ends only the bg_clear loop; the two loops below still run but cannot
					// match, since the three background tables share no code.
					break;
				}
			}

			for (int i : bg_rain) {
				if (i == wxId_i) {
					if (bIsDaylight())
						result = R.drawable.bg_rain;
					else
						result = R.drawable.bg_rain_night;
					break;
				}
			}

			for (int i : bg_cloudy) {
				if (i == wxId_i) {
					if (bIsDaylight())
						result = R.drawable.bg_cloudy;
					else
						result = R.drawable.bg_cloudy_night;
					break;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// 無對應的天氣代碼時使用晴天背景
		if (result == 0) {
			if (bIsDaylight())
				result = R.drawable.bg_clear;
			else
				result = R.drawable.bg_clear_night;
		}

		return result;
	}

	/**
	 * Delegates to DeviceTool on every call with nothing cached here, so the answer can differ
	 * between two getter calls.
	 */
	public boolean bIsDaylight() {
		return DeviceTool.bIsDaylight();
	}
}
