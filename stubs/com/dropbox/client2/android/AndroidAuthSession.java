// Stand-in for the Dropbox Core API v1 (com.dropbox.client2; the service is gone): the Android session and its
// sign-in. Sign-in services are not rebuilt here: startAuthentication only marks the sign-in as started (the real one
// opened Dropbox's sign-in screen), after which authenticationSuccessful() is true and finishAuthentication() links
// the session with a fixed stand-in access token.
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

public class AndroidAuthSession implements Session {

	private AccessTokenPair accessTokenPair;
	private boolean authenticationStarted;

	/** A session that is not linked yet: sign in with startAuthentication / finishAuthentication. */
	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type) {
		this(appKeyPair, type, null);
	}

	/** A session linked with an access token stored from an earlier sign-in (null: not linked). */
	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type, AccessTokenPair accessTokenPair) {
		this.accessTokenPair = accessTokenPair;
	}

	public void startAuthentication(Context context) {
		authenticationStarted = true;
	}

	public boolean authenticationSuccessful() {
		return authenticationStarted;
	}

	/** Links the session and returns its access token; IllegalStateException if no sign-in was started. */
	public AccessTokenPair finishAuthentication() {
		if (!authenticationStarted) {
			throw new IllegalStateException("authentication was not started");
		}
		accessTokenPair = new AccessTokenPair("stand-in-access-key", "stand-in-access-secret");
		return accessTokenPair;
	}

	/** The access token while linked, else null. */
	public AccessTokenPair getAccessTokenPair() {
		return accessTokenPair;
	}

	@Override
	public boolean isLinked() {
		return accessTokenPair != null;
	}

	@Override
	public void unlink() {
		accessTokenPair = null;
		authenticationStarted = false;
	}
}
