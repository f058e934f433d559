// Stand-in for the Dropbox Core API v1 (com.dropbox.client2; the service is gone): any failure of a DropboxAPI call.
// Its message starts with the HTTP status the service would have answered (e.g. "404").
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

	private static final long serialVersionUID = 1L;

	public DropboxException(String message) {
		super(message);
	}

	public DropboxException(String message, Throwable cause) {
		super(message, cause);
	}
}
