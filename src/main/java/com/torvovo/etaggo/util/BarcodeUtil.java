/*
 * Turns a string into a Bitmap holding a Code 128, Code 39, QR or Codabar symbol, using the
 * matching ZXing writer. Each method encodes into a BitMatrix of the requested size, then copies
 * it pixel by pixel into an ARGB_8888 bitmap, with black for set modules. A WriterException is
 * printed and the method returns null, so callers must handle a null bitmap. Code 128 paints its
 * background white; the other three leave it transparent.
 */
package com.torvovo.etaggo.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.qrcode.QRCodeWriter;

public class BarcodeUtil {

    /**
     * The only method here that also catches IllegalArgumentException and returns null. In the
     * other three that exception reaches the caller.
     */
    public static Bitmap genBarcodeWithCode128(String content, int width, int height){
        Writer writer = new Code128Writer();
        Bitmap barcodeBitmap = null;
        try{
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.CODE_128, width, height);
            barcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The loops are bounded by the requested width and height, so exactly that region of
            // the matrix is copied. Cost is one setPixel per pixel: a 300×100 barcode takes 30,000
            // calls.
            for (int x = 0; x < width; x ++){
                for (int y = 0; y < height; y ++){
                    barcodeBitmap.setPixel(x,y, bitMatrix.get(x,y) ? Color.BLACK : Color.WHITE);
                }
            }
        }catch (WriterException e){
            e.printStackTrace();
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }

        return barcodeBitmap;
    }

    public static Bitmap genBarcodeWithCode39(String content, int width, int height){
        Writer writer = new Code39Writer();
        Bitmap barcodeBitmap = null;
        try{
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.CODE_39, width, height);
            barcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < width; x ++){
                for (int y = 0; y < height; y ++){
                    // Unset modules stay transparent, so the bars show against whatever view or
                    // background the bitmap is drawn on.
                    barcodeBitmap.setPixel(x,y, bitMatrix.get(x,y) ? Color.BLACK : Color.TRANSPARENT);
                }
            }
        }catch (WriterException e){
            e.printStackTrace();
        }

        return barcodeBitmap;
    }

    public static Bitmap genQRcode(String content, int width, int height){
        Writer writer = new QRCodeWriter();
        Bitmap QRcodeBitmap = null;
        try{
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height);
            QRcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < width; x ++){
                for (int y = 0; y < height; y ++){
                    // A QR matrix also includes ZXing's default quiet zone, which ends up
                    // transparent here.
                    QRcodeBitmap.setPixel(x,y, bitMatrix.get(x,y) ? Color.BLACK : Color.TRANSPARENT);
                }
            }
        }catch (WriterException e){
            e.printStackTrace();
        }
        return QRcodeBitmap;
    }

    public static Bitmap genCodabar(String content, int width, int height){
        Writer writer = new CodaBarWriter();
        Bitmap barcodeBitmap = null;
        try{
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.CODABAR, width, height);
            barcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < width; x ++){
                for (int y = 0; y < height; y ++){
                    barcodeBitmap.setPixel(x,y, bitMatrix.get(x,y) ? Color.BLACK : Color.TRANSPARENT);
                }
            }
        }catch (WriterException e){
            e.printStackTrace();
        }

        return barcodeBitmap;
    }
}
