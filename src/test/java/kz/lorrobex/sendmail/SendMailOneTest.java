package kz.lorrobex.sendmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.internet.MimeMessage;

import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lost-PIN mail goes through the SMTP server named by the settings. */
@RunWith(RobolectricTestRunner.class)
public class SendMailOneTest {

	@Test
	public void lostPinMailCarriesThePin() throws Exception {
		MainApplication app = MainApplication.getInstance();
		GreenMail smtp = new GreenMail(new ServerSetup(app.getResources().getInteger(R.integer.mail_smtp_port),
				app.getString(R.string.mail_smtp_host), ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			Prefs.setPrefsStr("mail", "ann@example.com", app);
			Prefs.setPrefsInt("pcode", 42, app);
			new SendMailOne();
			assertTrue(smtp.waitForIncomingEmail(10000, 1));
			MimeMessage m = smtp.getReceivedMessages()[0];
			assertEquals("ann@example.com", m.getAllRecipients()[0].toString());
			assertTrue(GreenMailUtil.getBody(m).contains("0042"));
		} finally {
			smtp.stop();
		}
	}
}
