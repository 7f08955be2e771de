/*
 * Fills a PDF template from assets with values from a map. It loads field positions from a JSON
 * asset and copies the template to a cache temp file. It then rasterizes each page with
 * PdfRenderer, draws that image onto a new PdfDocument page, and draws the page's text fields on
 * top. The new document goes to a second temp file, is read back as bytes, and is returned in a
 * PdfProcessResult. Failures are logged and returned as success=false with a message, not thrown.
 */
package com.torvovo.etaggo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.torvovo.etaggo.ui.data.PdfFieldConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PdfProcessor {
    
    /**
     * PDF 處理結果
     */
    public static class PdfProcessResult {
        /**
         * When success is true, pdfData holds the whole output file and errorMessage is null. When
         * false, pdfData is null and errorMessage explains the step that failed.
         */
        public boolean success;
        public byte[] pdfData;
        public String errorMessage;
        
        public PdfProcessResult(boolean success, byte[] pdfData, String errorMessage) {
            this.success = success;
            this.pdfData = pdfData;
            this.errorMessage = errorMessage;
        }
    }
    
    /**
     * 處理帶資料的 PDF，將基本資料帶入指定欄位
     */
    public static PdfProcessResult processPdfWithData(Context context, String templateFileName, 
                                                     String fieldConfigFileName, HashMap<String, Object> data) {
        try {
            // 1. 讀取欄位配置
            List<PdfFieldConfig> fieldConfigs = loadFieldConfigs(context, fieldConfigFileName);
            // A null list (load error) and an empty list (no usable entries) both stop here,
            // before the template is opened.
            if (fieldConfigs == null || fieldConfigs.isEmpty()) {
                return new PdfProcessResult(false, null, "無法載入 PDF 配置文件");
            }
            
            // 2. 複製 assets 中的 PDF 到臨時檔案
            // PdfRenderer needs a seekable ParcelFileDescriptor, which an asset stream cannot
            // supply, so the template is copied to the cache directory first.
            File tempPdfFile = File.createTempFile("pdf_template", ".pdf", context.getCacheDir());
            byte[] resultPdfData;
            // The finally deletes the copied template even if the copy or render throws. The
            // exception then reaches the outer catch.
            try {
            
                try (InputStream inputStream = context.getAssets().open(templateFileName);
                     FileOutputStream outputStream = new FileOutputStream(tempPdfFile)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    // Copies in 1 KB chunks until read reports end of stream.
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                }
            
                // 3. 處理 PDF
                resultPdfData = renderPdfWithText(tempPdfFile, fieldConfigs, data);
            } finally {
            
                // 4. 清理臨時檔案
                tempPdfFile.delete();
            }
            
            // renderPdfWithText returns null on its own errors and logs them, so only a generic
            // message is possible here.
            if (resultPdfData != null) {
                return new PdfProcessResult(true, resultPdfData, null);
            } else {
                return new PdfProcessResult(false, null, "PDF 處理失敗");
            }
            
        } catch (Exception e) {
            LogUtil.debug("PdfProcessor: Error processing PDF - " + e.getMessage());
            return new PdfProcessResult(false, null, "PDF 處理異常: " + e.getMessage());
        }
    }
    
    /**
     * 從 assets 載入欄位配置
     */
    private static List<PdfFieldConfig> loadFieldConfigs(Context context, String fileName) {
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            
            String jsonString = new String(buffer, "UTF-8");
            JSONArray jsonArray = new JSONArray(jsonString);
            
            List<PdfFieldConfig> configs = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                PdfFieldConfig config = PdfFieldConfig.fromJson(jsonObject);
                if (config != null) {
                    configs.add(config);
                }
            }
            
            return configs;
        } catch (Exception e) {
            LogUtil.debug("PdfProcessor: Error loading field configs - " + e.getMessage());
            return null;
        }
    }
    
    /**
     * 渲染 PDF 並添加文字
     */
    private static byte[] renderPdfWithText(File pdfFile, List<PdfFieldConfig> fieldConfigs, 
                                           HashMap<String, Object> data) {
        File tempOutputFile = null;
        PdfDocument pdfDocument = null;
        // try-with-resources closes the renderer and then the descriptor, even on error.
        try (ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer pdfRenderer = new PdfRenderer(fileDescriptor)) {
            
            pdfDocument = new PdfDocument();
            
            for (int i = 0; i < pdfRenderer.getPageCount(); i++) {
                PdfRenderer.Page page = pdfRenderer.openPage(i);
                try {
                
                    // 創建新頁面
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                        page.getWidth(), page.getHeight(), i + 1).create();
                    PdfDocument.Page newPage = pdfDocument.startPage(pageInfo);
                    Bitmap bitmap;
                    // finishPage sits in a finally because PdfDocument needs each started page
                    // finished before another page can start or the document can be closed.
                    try {
                
                        // 渲染原始頁面
                        bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                        // Null clip and transform render the whole page scaled to fill the bitmap.
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                
                        // 在新頁面上繪製背景
                        Canvas canvas = newPage.getCanvas();
                        canvas.drawBitmap(bitmap, 0, 0, null);
                
                        // 添加文字欄位
                        addTextFields(canvas, fieldConfigs, data, i + 1);
                
                    } finally {
                        // 完成頁面
                        pdfDocument.finishPage(newPage);
                    }
                
                    bitmap.recycle();
                } finally {
                    page.close();
                }
            }
            
            // 將 PdfDocument 寫入臨時檔案
            tempOutputFile = File.createTempFile("pdf_output", ".pdf", pdfFile.getParentFile());
            try (FileOutputStream outputStream = new FileOutputStream(tempOutputFile)) {
                pdfDocument.writeTo(outputStream);
            }
            
            // Closed before the file is read, then nulled so the outer finally does not close it
            // twice.
            pdfDocument.close();
            pdfDocument = null;
            
            // 讀取檔案內容到 byte array
            FileInputStream fileInputStream = new FileInputStream(tempOutputFile);
            // The buffer is sized to the file length so the whole output comes back as one array.
            byte[] result = new byte[(int) tempOutputFile.length()];
            fileInputStream.read(result);
            fileInputStream.close();
            
            // 清理臨時檔案
            tempOutputFile.delete();
            
            return result;
            
        } catch (Exception e) {
            LogUtil.debug("PdfProcessor: Error rendering PDF with text - " + e.getMessage());
            return null;
        } finally {
            // Covers the error path: it closes a document left open and removes the output file.
            // On success the file is already gone, and the second delete just returns false.
            if (pdfDocument != null) {
                pdfDocument.close();
            }
            if (tempOutputFile != null) {
                tempOutputFile.delete();
            }
        }
    }
    
    /**
     * 添加文字欄位到 Canvas
     */
    private static void addTextFields(Canvas canvas, List<PdfFieldConfig> fieldConfigs, 
                                    HashMap<String, Object> data, int pageNumber) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        
        for (PdfFieldConfig config : fieldConfigs) {
            // 只處理當前頁的欄位
            if (config.pageNumber != pageNumber) {
                continue;
            }
            
            // 檢查資料中是否有對應的值
            if (!data.containsKey(config.fieldName)) {
                continue;
            }
            
            Object valueObj = data.get(config.fieldName);
            if (valueObj == null) {
                continue;
            }
            
            String value = valueObj.toString();
            
            // 設置字體大小
            paint.setTextSize(config.fontSize);
            
            // 設置對齊方式
            switch (config.textAlignment) {
                case "CENTER":
                    paint.setTextAlign(Paint.Align.CENTER);
                    break;
                case "RIGHT":
                    paint.setTextAlign(Paint.Align.RIGHT);
                    break;
                default:
                    paint.setTextAlign(Paint.Align.LEFT);
                    break;
            }
            
            // 計算繪製位置
            float drawX = config.x;
            // config.y is treated as the top of the field, but drawText takes a baseline. Adding
            // the font size shifts it down: y=100 with fontSize 12 gives a baseline at 112.
            float drawY = config.y + config.fontSize; // 基準線調整
            
            // The anchor moves to suit the Paint alignment. With x=50, width=200 and CENTER, drawX
            // is 150, centring the text in the 50–250 box; RIGHT gives 250.
            if (config.textAlignment.equals("CENTER")) {
                drawX = config.x + (config.width / 2.0f);
            } else if (config.textAlignment.equals("RIGHT")) {
                drawX = config.x + config.width;
            }
            
            // 繪製文字
            canvas.drawText(value, drawX, drawY, paint);
        }
    }
}
