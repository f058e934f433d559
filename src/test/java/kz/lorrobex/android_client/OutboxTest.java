/*
 * Runs a local HTTP server on the port and path of the outbox URL resource, queues one profile
 * record through the JavaScript bridge, runs one sync and checks what the server got and whether
 * the record is still in the out-data table. Each request is logged as its query string plus body,
 * the reply code is set per test, and the stored SERVICE_STATE decides whether sync sends at all.
 */
package kz.lorrobex.android_client;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The outbox: queued records go to the service named by R.string.outbox_url. */
@RunWith(RobolectricTestRunner.class)
public class OutboxTest {

	private final MainApplication app = MainApplication.getInstance();
	private final List<String> received = new ArrayList<String>();
	private HttpServer server;
	private int status = 200;

	@Before
	public void startService() throws IOException {
		URI uri = URI.create(app.getString(R.string.outbox_url));
		// Binds on loopback at the URL's own port, so the URL must name one; backlog 0 lets the
		// system choose.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
		server.createContext(uri.getPath(), new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				// The \\A delimiter makes next() return the whole request body as one token.
				String body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
				received.add(ex.getRequestURI().getQuery() + " " + body);
				// Length -1 sends the status with no response body.
				ex.sendResponseHeaders(status, -1);
				ex.close();
			}
		});
		server.start();
	}

	@After
	public void stopService() {
		server.stop(0);
	}

	/**
	 * Returns 1 while the record is still queued and 0 once sync has removed it.
	 */
	private long sync(String serviceState) throws InterruptedException {
		C_DBHelper h = new C_DBHelper(app);
		h.SetVar(h.getWritableDatabase(), "SERVICE_STATE", serviceState);
		h.close();
		long id = C_JavascriptInterface.InsOutDataNew(app, "V_PRIV_INFO", "{\"V_USER_NAME\":\"Ann\"}");
		// join waits for the sync thread, so the count below sees its final outcome.
		C_NetHelper.SyncData(app, false, false).join();
		SQLiteDatabase db = h.getWritableDatabase();
		long queued = DatabaseUtils.queryNumEntries(db, C_DBHelper.T_OUT_DATA, "_id=" + id);
		h.close();
		return queued;
	}

	@Test
	public void profileRecordReachesTheServiceAndLeavesTheQueue() throws Exception {
		assertEquals(0, sync("ON"));
		assertEquals("[type=V_PRIV_INFO {\"V_USER_NAME\":\"Ann\"}]", received.toString());
	}

	@Test
	public void refusedRecordStaysQueued() throws Exception {
		status = 500;
		assertEquals(1, sync("ON"));
		assertEquals(1, received.size());
	}

	@Test
	public void nothingIsSentWhileTheServiceIsOff() throws Exception {
		assertEquals(1, sync("OFF"));
		assertEquals(0, received.size());
	}
}
