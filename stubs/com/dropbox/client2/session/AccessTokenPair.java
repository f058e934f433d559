// Stand-in for the Dropbox Core API v1 (com.dropbox.client2; the service is gone): the access token a finished sign-in
// gives; the app stores key and secret to link a later session without signing in again.
package com.dropbox.client2.session;

public class AccessTokenPair extends TokenPair {

	public AccessTokenPair(String key, String secret) {
		super(key, secret);
	}
}
