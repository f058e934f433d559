// Stand-in for the Dropbox Core API v1 (com.dropbox.client2; the service is gone): a session DropboxAPI calls through;
// calls succeed only while it is linked.
package com.dropbox.client2.session;

public interface Session {

	/** Which files the app may reach: the whole Dropbox or its own app folder (both are the same folder here). */
	enum AccessType {
		DROPBOX, APP_FOLDER
	}

	boolean isLinked();

	void unlink();
}
