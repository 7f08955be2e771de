/*
 * Holds the placement and style of one PDF form field read from JSON: element type, page, box
 * position and size, font size and alignment. fromJson fills defaults for absent keys and returns
 * null on any parse error, so callers must check its result.
 */
package com.torvovo.etaggo.ui.data;

import org.json.JSONObject;

/**
 * PDF欄位配置類別
 * 包含欄位名稱、位置、字型大小、對齊方式等資訊
 */
public class PdfFieldConfig {
    public String fieldName;
    public int pageNumber;
    public float x;
    public float y;
    public float width;
    public float height;
    public float fontSize;
    public String textAlignment;
    public String elementType;

    /**
     * 從JSON物件創建PdfFieldConfig實例
     * @param json JSON物件
     * @return PdfFieldConfig實例
     */
    public static PdfFieldConfig fromJson(JSONObject json) {
        // Every value is read with optString and then parsed, so both a JSON number and a numeric
        // string are accepted. A value that does not parse, such as pageNumber "1.5", makes the
        // whole call return null.
        try {
            PdfFieldConfig config = new PdfFieldConfig();
            config.elementType = json.optString("elementType", "TEXT");
            config.pageNumber = Integer.parseInt(json.optString("pageNumber", "1"));
            config.textAlignment =  json.optString("textAlignment", "LEFT");
            config.fieldName = json.optString("fieldName", "");

            // Without a position object, x, y, width and height stay at the float default 0. The
            // 100 and 16 defaults apply only when the object exists but lacks those keys.
            JSONObject posObj = json.optJSONObject("position");
            if (posObj != null) {
                config.x = Float.parseFloat(posObj.optString("x", "0"));
                config.y = Float.parseFloat(posObj.optString("y", "0"));
                config.width = Float.parseFloat(posObj.optString("width", "100"));
                config.height = Float.parseFloat(posObj.optString("height", "16"));

            }
            config.fontSize = Float.parseFloat(json.optString("fontSize", "12"));
            return config;

        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // elementType is left out of this text.
        return "PdfFieldConfig{" +
                "fieldName='" + fieldName + '\'' +
                ", pageNumber=" + pageNumber +
                ", x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                ", fontSize=" + fontSize +
                ", textAlignment='" + textAlignment + '\'' +
                '}';
    }
}
