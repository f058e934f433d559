// Stand-in for the Dropbox Core API v1 (com.dropbox.client2; the service is gone): the app's key and secret.
package com.dropbox.client2.session;

public class AppKeyPair extends TokenPair {

	public AppKeyPair(String key, String secret) {
		super(key, secret);
	}
}
