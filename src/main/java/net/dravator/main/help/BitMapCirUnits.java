/*
 * Cuts a circle from a bitmap. The output is a square whose side is the source's shorter side. A
 * shader shifted by half the excess draws the source's centre into a filled circle, which leaves
 * the corners transparent.
 */
package net.dravator.main.help;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/** Crops the centre square of a picture to a circle. */
public class BitMapCirUnits {
	private static final BitMapCirUnits ins = new BitMapCirUnits();

	public static BitMapCirUnits getIns() {
		return ins;
	}

	public Bitmap doHandle(Bitmap source) {
		// For example, a 200x100 source gives a 100x100 output.
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix centre = new Matrix();
		// For 200x100 the shift is (-50, 0), so source columns 50 to 149 fill the output.
		centre.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
		shader.setLocalMatrix(centre);
		paint.setShader(shader);
		new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return out;
	}
}
