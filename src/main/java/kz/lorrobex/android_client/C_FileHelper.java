/*
 * Copies the app's top-level asset files into its private files folder and reads a whole file into
 * a byte array. Both paths share one 8192-byte copy loop, and their input and file streams are
 * closed in finally blocks, even when copying fails.
 */
package kz.lorrobex.android_client;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class C_FileHelper {

	/** Copies the files at the top of the assets folder into the files dir (folders are skipped). */
	public static void CopyAssetFiles(Context context) {
		AssetManager am = context.getAssets();
		String[] names;
		try {
			names = am.list("");
		} catch (IOException e) {
			return;
		}
		File dir = context.getFilesDir();
		for (String name : names) {
			InputStream in = null;
			OutputStream out = null;
			try {
				in = am.open(name);
				out = new FileOutputStream(new File(dir, name));
				copy(in, out);
			} catch (IOException e) {
				// a folder, not a file
			} finally {
				close(in);
				close(out);
			}
		}
	}

	public static byte[] ReadFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
