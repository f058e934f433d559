// Stand-in for the Dropbox Core API v1 (com.dropbox.client2; the service is gone): a key and its secret.
package com.dropbox.client2.session;

public abstract class TokenPair {

	public final String key;
	public final String secret;

	public TokenPair(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}
}
