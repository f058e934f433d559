// Stand-in for the Dropbox Core API v1 (com.dropbox.client2; the service is gone): the same calls, with the "remote"
// files kept in a local folder: the one named by the Java system property dropbox.stub.root if it is set, else
// BudgetBookCloud on the device's external storage. A path "/a/b" is the file a/b in that folder. A file's rev is its
// last-modified time, so it changes whenever the file is written. Calls fail with DropboxUnlinkedException while the
// session is not linked, and with DropboxException ("404 ...") for a missing path.
package com.dropbox.client2;

import android.os.Environment;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DropboxAPI<SESS_T extends Session> {

	/** System property naming the folder that holds the "remote" files. */
	public static final String ROOT_PROPERTY = "dropbox.stub.root";

	private final SESS_T session;

	public DropboxAPI(SESS_T session) {
		this.session = session;
	}

	public SESS_T getSession() {
		return session;
	}

	/** A file or folder as the service described it. */
	public static class Entry {
		public long bytes;
		/** Last-modified time, e.g. "Sat, 21 Aug 2010 22:31:20 +0000". */
		public String modified;
		/** Path from the root, starting with "/". */
		public String path;
		public boolean isDir;
		/** Always false: deleted files are not kept. */
		public boolean isDeleted;
		/** True for images (the service had thumbnails only for them). */
		public boolean thumbExists;
		public String rev;
		/** The folder's children when metadata was asked to list them, else null. */
		public List<Entry> contents;

		public String fileName() {
			return path.substring(path.lastIndexOf('/') + 1);
		}
	}

	/** What getFile fetched. */
	public static class DropboxFileInfo {
		private final Entry metadata;

		DropboxFileInfo(Entry metadata) {
			this.metadata = metadata;
		}

		public Entry getMetadata() {
			return metadata;
		}
	}

	/** The type of an upload in progress; the callers only declare fields of it (uploads here are putFile calls). */
	public interface UploadRequest {
	}

	/**
	 * The entry at path; with list true and a folder, its children in contents (a DropboxException "406" when there
	 * are more than fileLimit). hash is not used (every call answers in full); a rev other than the current one is
	 * a "404" (old revisions are not kept).
	 */
	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
		File file = existing(path);
		Entry entry = entryFor(normalize(path), file);
		checkRev(entry, rev);
		if (list && file.isDirectory()) {
			File[] children = file.listFiles();
			if (children == null) children = new File[0];
			if (children.length > fileLimit) {
				throw new DropboxException("406 more than " + fileLimit + " entries in " + path);
			}
			Arrays.sort(children);
			entry.contents = new ArrayList<Entry>();
			String parent = entry.path.equals("/") ? "" : entry.path;
			for (File child : children) {
				entry.contents.add(entryFor(parent + "/" + child.getName(), child));
			}
		}
		return entry;
	}

	/** Writes the file at path (its current rev, or rev if given) to os; os is left open. */
	public DropboxFileInfo getFile(String path, String rev, OutputStream os, ProgressListener listener)
			throws DropboxException {
		File file = existing(path);
		if (file.isDirectory()) throw new DropboxException("404 not a file: " + path);
		Entry entry = entryFor(normalize(path), file);
		checkRev(entry, rev);
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			copy(in, os, file.length(), listener);
		} catch (IOException e) {
			throw new DropboxException("500 could not read " + path, e);
		} finally {
			closeQuietly(in);
		}
		return new DropboxFileInfo(entry);
	}

	/**
	 * Stores length bytes of is as the file at path (making its folders) and returns its new entry. A file already
	 * at path is overwritten; parentRev is not used.
	 */
	public Entry putFile(String path, InputStream is, long length, String parentRev, ProgressListener listener)
			throws DropboxException {
		File file = local(path);
		if (file.isDirectory()) throw new DropboxException("403 a folder is at " + path);
		File parent = file.getParentFile();
		if (!parent.isDirectory() && !parent.mkdirs()) {
			throw new DropboxException("500 could not make the folder of " + path);
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			copy(is, out, length, listener);
			out.close();
			out = null;
		} catch (IOException e) {
			throw new DropboxException("500 could not write " + path, e);
		} finally {
			closeQuietly(out);
		}
		return entryFor(normalize(path), file);
	}

	/** Deletes the file or folder (with its contents) at path. */
	public void delete(String path) throws DropboxException {
		File file = existing(path);
		if (!deleteTree(file)) throw new DropboxException("500 could not delete " + path);
	}

	private File root() throws DropboxException {
		if (session == null || !session.isLinked()) throw new DropboxUnlinkedException();
		String dir = System.getProperty(ROOT_PROPERTY);
		File root = dir != null ? new File(dir) : new File(Environment.getExternalStorageDirectory(), "BudgetBookCloud");
		if (!root.isDirectory() && !root.mkdirs()) {
			throw new DropboxException("500 could not make the folder " + root);
		}
		return root;
	}

	private File local(String path) throws DropboxException {
		String p = normalize(path);
		return p.equals("/") ? root() : new File(root(), p.substring(1));
	}

	private File existing(String path) throws DropboxException {
		File file = local(path);
		if (!file.exists()) throw new DropboxException("404 not found: " + path);
		return file;
	}

	/** "/" followed by the path without leading or trailing slashes. */
	private static String normalize(String path) {
		String p = path == null ? "" : path;
		while (p.startsWith("/")) p = p.substring(1);
		while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
		return "/" + p;
	}

	private static Entry entryFor(String path, File file) {
		Entry entry = new Entry();
		entry.path = path;
		entry.isDir = file.isDirectory();
		entry.isDeleted = false;
		entry.bytes = entry.isDir ? 0 : file.length();
		entry.rev = Long.toHexString(file.lastModified());
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		entry.modified = format.format(new Date(file.lastModified()));
		String name = file.getName().toLowerCase(Locale.US);
		entry.thumbExists = !entry.isDir && name.matches(".*\\.(jpe?g|png|gif|bmp|tiff?)");
		return entry;
	}

	private static void checkRev(Entry entry, String rev) throws DropboxException {
		if (rev != null && !rev.equals(entry.rev)) {
			throw new DropboxException("404 revision " + rev + " of " + entry.path + " is not kept");
		}
	}

	private static void copy(InputStream in, OutputStream out, long length, ProgressListener listener)
			throws IOException {
		byte[] buffer = new byte[8192];
		long done = 0;
		int n;
		while (done < length && (n = in.read(buffer, 0, (int) Math.min(buffer.length, length - done))) > 0) {
			out.write(buffer, 0, n);
			done += n;
			if (listener != null) listener.onProgress(done, length);
		}
		out.flush();
	}

	private static boolean deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				if (!deleteTree(child)) return false;
			}
		}
		return file.delete();
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			// nothing more to do
		}
	}
}
