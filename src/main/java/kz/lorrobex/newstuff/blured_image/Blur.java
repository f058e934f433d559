package kz.lorrobex.newstuff.blured_image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blur of a bitmap: a box blur of the given radius, once along the rows and once
 * along the columns (BudgetActivity runs it twice, which comes close to a gaussian blur).
 */
public class Blur {

	public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
		Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1)
			return bitmap;

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);

		int[] tmp = new int[w * h];
		blurLine(pix, tmp, w, h, radius, 1, w);   // rows: pix -> tmp
		blurLine(tmp, pix, h, w, radius, w, 1);   // columns: tmp -> pix

		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Blurs `lines` lines of `len` pixels each: pixel k of line l is at l * lineStep + k * step.
	 * Every channel of a pixel becomes the mean of the 2 * radius + 1 pixels around it
	 * (the edge pixels repeat past the ends).
	 */
	private static void blurLine(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
		int div = radius * 2 + 1;
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[base + clamp(i, len) * step];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int k = 0; k < len; k++) {
				out[base + k * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				int pOut = in[base + clamp(k - radius, len) * step];
				int pIn = in[base + clamp(k + radius + 1, len) * step];
				a += (pIn >>> 24) - (pOut >>> 24);
				r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				b += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}
}
