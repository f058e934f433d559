// Stand-in for the Dropbox Core API v1 (com.dropbox.client2; the service is gone): a DropboxAPI call made while the
// session is not linked (never signed in, or unlinked).
package com.dropbox.client2.exception;

public class DropboxUnlinkedException extends DropboxException {

	private static final long serialVersionUID = 1L;

	public DropboxUnlinkedException() {
		super("401 the session is not linked");
	}
}
