// Stand-in for the Dropbox Core API v1 (com.dropbox.client2; the service is gone): told how many bytes of a file
// transfer are done.
package com.dropbox.client2;

public abstract class ProgressListener {

	public abstract void onProgress(long bytes, long total);
}
