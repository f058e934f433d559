/*
 * Sends the stored PIN by SMTP to the address in the "mail" setting. The constructor reads the
 * server, port, sender, recipient and PIN on the caller's thread, then starts itself, so each new
 * object sends one mail in the background. A failure is only written to the log.
 */
package kz.lorrobex.sendmail;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.util.Locale;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

/** Mails the stored PIN to the user's address (lost-PIN button) through SMTP, off the UI thread. */
public class SendMailOne extends Thread {

	private static final String TAG = "SendMailOne";

	private final String host;
	private final int port;
	private final String from;
	private final String to;
	private final int pin;

	/**
	 * All values are read here, before start, so run uses them as they were when the object was
	 * made.
	 */
	public SendMailOne() {
		Context c = MainApplication.getInstance().getContext();
		Resources r = c.getResources();
		host = r.getString(R.string.mail_smtp_host);
		port = r.getInteger(R.integer.mail_smtp_port);
		from = r.getString(R.string.mail_from);
		to = Prefs.getPrefsStr("mail", c);
		pin = Prefs.getPrefsInt("pcode", c);
		start();
	}

	@Override
	public void run() {
		// The session is made from host and port only, with no login.
		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.port", String.valueOf(port));
		// Connecting and reading each give up after 15 seconds, so a dead server stops the thread
		// instead of leaving it hanging.
		props.put("mail.smtp.connectiontimeout", "15000");
		props.put("mail.smtp.timeout", "15000");
		try {
			MimeMessage m = new MimeMessage(Session.getInstance(props));
			m.setFrom(new InternetAddress(from));
			m.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
			m.setSubject("Budget book: your PIN", "UTF-8");
			// The PIN is padded to four digits, e.g. 42 is sent as "0042".
			m.setText("Your PIN code: " + String.format(Locale.US, "%04d", pin), "UTF-8");
			Transport.send(m);
		} catch (MessagingException e) {
			Log.e(TAG, "mail not sent: " + e);
		}
	}
}
