package kz.lorrobex.newstuff.blured_image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The blurred background of the menu: BudgetActivity takes a screenshot of its
 * root view, blurs it (Blur.fastblur) and stores it in BLURRED_IMAGE_NAME;
 * MenuActivity reads it back scaled to the screen width.
 */
public class ImageUtils {

	public static final String TAG = "ImageUtils";

	// the same path as BudgetActivity builds: getFilesDir() + name, without a separator
	public static final String BLURRED_IMAGE_NAME = "grimble_blurred_image.png";

	public static Bitmap screenShot(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	public static void storeImage(Bitmap image, File pictureFile) {
		try {
			FileOutputStream fos = new FileOutputStream(pictureFile);
			image.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.close();
		} catch (IOException e) {
			Log.d(TAG, "Error storing the image: " + e.getMessage());
		}
	}

	/**
	 * The stored blurred image scaled to the given width (keeping its proportions),
	 * or null when there is none.
	 */
	public static Bitmap getBlurredImage(Context context, int width) {
		File file = new File(context.getFilesDir() + BLURRED_IMAGE_NAME);
		if (!file.exists())
			return null;
		Bitmap image = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (image == null || image.getWidth() == 0)
			return null;
		int height = (int) ((float) image.getHeight() * width / image.getWidth());
		return Bitmap.createScaledBitmap(image, width, Math.max(height, 1), false);
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
}
