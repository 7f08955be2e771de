/*
 * Builds map-marker bitmaps by drawing text onto drawable resources loaded through the stored
 * Context. drawText writes a "$"-prefixed value centred on a copy of a given bubble drawable.
 * drawTextByMaas builds a larger canvas with a white rounded label holding the text above the
 * destination pin drawable. Both return null if they run out of memory.
 */
package com.torvovo.etaggo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.torvovo.etaggo.R;

public class TextBitmapUtil {
	
	Context mContext = null;
	public TextBitmapUtil(Context context) {
		mContext = context;
	}
	
	/**
	 * point "12" becomes "$12", and "-" becomes just "$". The three listed _m drawables get a 40
	 * font size; every other drawable gets 30.
	 */
	public Bitmap drawText(String point,int color,int bubblePhoto) {
		Bitmap bitmap = null;
		try {
			if (!point.equals("-")) {
				point = "$"+point;
			}else {
				point = "$";
			}
			
			int fontSize = 30;
			
			if (bubblePhoto == R.drawable.btn_fetc_blue_m || 
				bubblePhoto == R.drawable.btn_fetc_gray_m || 
				bubblePhoto == R.drawable.btn_fetc_red_m) {
				fontSize = 40;
			}
			
			bitmap = BitmapFactory.decodeResource(mContext.getResources(), bubblePhoto);
			// Decoded resources can be immutable, and a Canvas needs a mutable bitmap, so a
			// mutable ARGB_8888 copy is drawn on.
			bitmap = bitmap.copy(Config.ARGB_8888, true);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setStyle(Style.FILL);
			paint.setColor(color);
			paint.setTextSize(fontSize);
			paint.setTextAlign(Align.CENTER);
			Typeface typeface = Typeface.create("粗體", Typeface.BOLD);
		    paint.setTypeface(typeface);
			paint.setAntiAlias(true);
			paint.setXfermode(new PorterDuffXfermode(Mode.SRC_OVER));
			// The text is centred horizontally, with its baseline at three fifths of the height: a
			// 100-pixel bubble puts it at y=60.
			canvas.drawText(point, canvas.getWidth()/2, canvas.getHeight()*3/5, paint);

		}catch (OutOfMemoryError e) {
			bitmap = null;
		}
		
		return bitmap;
	}
	
	/**
	 * height acts as a scale factor. The font size is 14×height (3 gives 42), or 40 when height is
	 * not positive.
	 */
	public Bitmap drawTextByMaas(String time,float height) {
		Bitmap bitmap = null;
		int fontSize = 0;
		try {
			if (height > 0) {
				float scale = height;
				fontSize = (int)(14 * scale);
			}else {
				fontSize = 40;
			}
			
			int bubblePhoto = R.drawable.icon_map_pin_destination;
			
			bitmap = BitmapFactory.decodeResource(mContext.getResources(), bubblePhoto);
			bitmap = bitmap.copy(Config.ARGB_8888, true);
			
			int length = time.length();
			int widthCo = 0;
			// Width grows with the text. For "5 min" (5 chars) at height 3, it is 72 + 5×42 = 282;
			// empty text gets 300.
			if (length != 0) {
				widthCo = (int)(24*height);
				widthCo += length*fontSize;
			}else {
				widthCo = 300;
			}
			int heightCo = 0;
			if (bitmap.getHeight() > 0) {
				// Leaves room for the label row above the pin: pin height, plus the font size,
				// plus 40×height.
				heightCo = bitmap.getHeight()+fontSize+(int)(40*height);
			}else {
				heightCo = 200;
			}
			Bitmap copy = Bitmap.createBitmap(widthCo, heightCo, Config.ARGB_8888);
			Canvas canvas = new Canvas(copy);
			Paint paint = new Paint();
			paint.setStyle(Style.FILL);
			paint.setColor(Color.WHITE);
			// The label spans the full width, from the top down to fontSize + 20×height, with
			// 45-pixel corners. The text baseline at 10×height + fontSize sits inside it.
			canvas.drawRoundRect(new RectF(0,0,canvas.getWidth(),fontSize + height * 20), 45, 45, paint);
			
			Paint paint2 = new Paint();
			paint2.setStyle(Style.FILL);
			paint2.setColor(Color.BLACK);
			paint2.setTextSize(fontSize);
			paint2.setTextAlign(Align.CENTER);
			Typeface typeface = Typeface.create("粗體", Typeface.BOLD);
			paint2.setTypeface(typeface);
			paint2.setAntiAlias(true);
			paint2.setXfermode(new PorterDuffXfermode(Mode.SRC_OVER));
			canvas.drawText(time, canvas.getWidth()/2, (height * 10)+fontSize, paint2);
			// The pin is centred horizontally and aligned to the bottom edge, below the label.
			canvas.drawBitmap(bitmap, (widthCo/2)-(bitmap.getWidth()/2),heightCo-bitmap.getHeight(), null);
			bitmap = copy;
			
			
		}catch (OutOfMemoryError e) {
			bitmap = null;
		}
		
		return bitmap;
	}

}
