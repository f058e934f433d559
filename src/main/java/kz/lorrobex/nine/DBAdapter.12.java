package kz.lorrobex.nine;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {
	int id = 0;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		// Applies the schema changes for each older version step by step.
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w("DBA", "Upgrading database from version " + oldVersion + " to " + newVersion
					+ ", which will destroy all old data");
			if (oldVersion < 3) {
				Log.w("DBA", "Upgrading database from version " + oldVersion + " to 3" + ", Alter table");

				db.execSQL("ALTER TABLE 'logedTab' ADD COLUMN 'real_date' DATETIME");
				db.execSQL("update logedTab set real_date=date(substr(trim(date),7)||'-'||substr(trim(date),4,2)||'-'||substr(trim(date),1,2)) ");
				db.execSQL("update logedTab set real_date=date(substr(trim('0'||date),7)||'-'||substr(trim('0'||date),4,2)||'-'||substr(trim('0'||date),1,2)) where real_date is null");
				db.execSQL("update logedTab set real_date=date(substr(trim(date),6)||'-'||'0'||substr(trim(date),4,1)||'-'||substr(trim(date),1,2)) where real_date is null");
				db.execSQL("update logedTab set real_date=date(substr(trim(date),5)||'-'||'0'||substr(trim(date),3,1)||'-'||'0'||substr(trim(date),1,1)) where real_date is null");
				db.execSQL("CREATE  INDEX 'date_index' ON 'logedTab' ('real_date' ASC)");
			}
			if (oldVersion < 4) {
				Log.w("DBA", "Upgrading database from version 3 to " + newVersion + ", Alter table");

				// create new fields for multilang categories
				db.execSQL("ALTER TABLE 'categorys' ADD COLUMN 'ch' TEXT");
				db.execSQL("ALTER TABLE 'categorys' ADD COLUMN 'ci' TEXT");
				db.execSQL("ALTER TABLE 'categorys' ADD COLUMN 'us' INTEGER");
				// shift the category ids of outcomes
				db.execSQL("update outcomesTab set ctID=ctID+16");
				// clean categories
				db.execSQL("DELETE FROM categorys");
				db.execSQL("UPDATE SQLITE_SEQUENCE SET seq=0 WHERE name='categorys'");
				db.execSQL("ALTER TABLE 'accountsTab' ADD COLUMN 'reg' INTEGER default 0");
				db.execSQL("update accountsTab set reg = 0");
				MainApplication.getInstance();
				MainApplication.writeCategorysInDb(MainApplication.getInstance().getContext(), db);
			}
			if (oldVersion < 5) {
				Log.w("DBA", "Upgrading database from version 4 to " + newVersion + ", Alter table");

				int id = MainApplication.getInstance().MAIN_CURRENCY + 1;
				db.execSQL("update currency set coef = coef/ (SELECT coef FROM currency WHERE id=" + id + " LIMIT 1) WHERE stat!=1 or id=" + id);
			}
			if (oldVersion < 6) {
				MainApplication.getInstance();
				MainApplication.writeCategorysInDbUp(MainApplication.getInstance().getContext(), db);

				db.execSQL("ALTER TABLE 'incomesTab' ADD COLUMN 'pos' INTEGER default null");
				db.execSQL("ALTER TABLE 'accountsTab' ADD COLUMN 'pos' INTEGER default null");
				db.execSQL("ALTER TABLE 'outcomesTab' ADD COLUMN 'pos' INTEGER default null");
				db.execSQL("ALTER TABLE 'goalsTab' ADD COLUMN 'pos' INTEGER default null");
			}
			if (oldVersion < 7) {
				MainApplication.getInstance();
				MainApplication.writeCategorysInDbUp(MainApplication.getInstance().getContext(), db);

				db.execSQL("ALTER TABLE 'periodTab' ADD COLUMN 'day' INTEGER default null");
				Prefs.setPrefsInt("dbv", 6, MainApplication.getInstance().getContext());
			}
			if (oldVersion < 8) {
				db.execSQL("create table smsNotifications (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE ," +
						"date DATETIME," +
						"card_id TEXT," +
						"sm DOUBLE," +
						"total DOUBLE," +
						"cr TEXT," +
						"sndr TEXT," +
						"cm TEXT," +
						"did INTEGER," +
						"stat INTEGER," +
						"account INTEGER);");
			}

			if (oldVersion < 9) {
				db.execSQL("create table associate (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE ," +
						"card_nm TEXT," +
						"acc_id INTEGER);");
			}

			if(oldVersion<10)
			{
				db.execSQL("create table notification " +
						"(" +
						"id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL  UNIQUE, " +
						"idOfNotification INTEGER, " +
						"message Text, " +
						"hour INTEGER, " +
						"minute INTEGER, " +
						"period INTEGER, " +
						"time_in_ms INTEGER, " +
						"dayOfMonth INTEGER, " +
						"picture_name Text, " +
						"lastLaunchOfNotification INTEGER DEFAULT 0, " +
						"real_time INTEGER DEFAULT 0" +
						");");
				
				db.execSQL("create table notificationArchive (" +
						"id INTEGER PRIMARY KEY NOT NULL  UNIQUE, " +
						"title Text, " +
						"message Text, " +
						"time_in_ms INTEGER" +
						");");
				db.execSQL("ALTER TABLE 'logedTab' ADD COLUMN 'real_time' INTEGER default 0");
			}
			if(oldVersion<11){
				db.execSQL("UPDATE categorys SET ru='\u0421\u0442\u0430\u0446\u0438\u043e\u043d\u0430\u0440\u043d\u044b\u0439 \u0442\u0435\u043b\u0435\u0444\u043e\u043d', en='Fixed-line telephone', kz='\u0422\u04b1\u0440\u0430\u049b\u0442\u044b \u0442\u0435\u043b\u0435\u0444\u043e\u043d', ci='\u666e\u901a\u7535\u8bdd', ch='\u666e\u901a\u96fb\u8a71' WHERE id=42;");
				db.execSQL("UPDATE categorys SET ru='\u041c\u043e\u0431\u0438\u043b\u044c\u043d\u044b\u0439 \u0442\u0435\u043b\u0435\u0444\u043e\u043d', en='Mobile phone', kz='\u0416\u044b\u043b\u0436\u044b\u043c\u0430\u043b\u044b \u0442\u0435\u043b\u0435\u0444\u043e\u043d', ci='\u624b\u673a', ch='\u624b\u6a5f' WHERE id=43;");
				db.execSQL("UPDATE categorys SET ru='\u0418\u043d\u0442\u0435\u0440\u043d\u0435\u0442', en='Internet', kz='\u0492\u0430\u043b\u0430\u043c\u0442\u043e\u0440', ci='\u4e92\u8054\u7f51', ch='\u4e92\u806f\u7db2' WHERE id=44;");
				db.execSQL("UPDATE categorys SET ru='\u041a\u0430\u0431\u0435\u043b\u044c\u043d\u043e\u0435 \u0422\u0412', en='Cable TV', kz='\u041a\u0430\u0431\u0435\u043b\u0434i\u043a \u0422\u0412', ci='\u6709\u7ebf\u7535\u89c6', ch='\u6709\u7dda\u96fb\u8996' WHERE id=45;");
				db.execSQL("UPDATE categorys SET ru='\u0421\u043f\u0443\u0442\u043d\u0438\u043a\u043e\u0432\u043e\u0435 \u0422\u0412', en='Satellite TV', kz='\u0421\u043f\u0443\u0442\u043d\u0438\u043a\u0442i \u0422\u0412', ci='\u536b\u661f\u7535\u89c6', ch='\u885b\u661f\u96fb\u8996' WHERE id=46;");
				db.execSQL("UPDATE categorys SET ru='IP \u0422\u0412', en='IP TV', kz='IP \u0422\u0412', ci='\u7f51\u7edc\u7535\u89c6', ch='\u7db2\u7d61\u96fb\u8996' WHERE id=47;");
				db.execSQL("UPDATE categorys SET ru='\u041e\u0445\u0440\u0430\u043d\u0430 \u0434\u043e\u043c\u0430', en='House Security', kz='\u04ae\u0439 \u049b\u043e\u0440\u0493\u0430\u0443', ci='\u5728\u5bb6\u91cc\u5b89\u5168', ch='\u5728\u5bb6\u88e1\u5b89\u5168' WHERE id=48;");
				db.execSQL("UPDATE categorys SET ru='\u041e\u0445\u0440\u0430\u043d\u0430 \u0434\u0430\u0447\u0438', en='Cottages guarding', kz='\u0421\u0430\u044f\u0436\u0430\u0439 \u049b\u043e\u0440\u0493\u0430\u0443', ci='\u5b89\u5168\u522b\u5885', ch='\u5b89\u5168\u5225\u5885' WHERE id=49;");
				db.execSQL("UPDATE categorys SET ru='\u0414\u0435\u0442\u0441\u0430\u0434', en='Kindergarten', kz='\u0411\u0430\u043b\u0430\u0431\u0430\u049b\u0448\u0430', ci='\u5e7c\u513f\u56ed', ch='\u5e7c\u5152\u5712' WHERE id=53;");
				db.execSQL("UPDATE categorys SET ru='\u0428\u043a\u043e\u043b\u0430', en='School', kz='\u041c\u0435\u043a\u0442\u0435\u043f', ci='\u5b66\u6821', ch='\u5b78\u6821' WHERE id=54;");
				db.execSQL("UPDATE categorys SET ru='\u0420\u0435\u043f\u0435\u0442\u0438\u0442\u043e\u0440', en='Tutor', kz='\u0420\u0435\u043f\u0435\u0442\u0438\u0442\u043e\u0440', ci='\u5bfc\u5e08', ch='\u5c0e\u5e2b' WHERE id=55;");
				db.execSQL("UPDATE categorys SET ru='\u041a\u0440\u0443\u0436\u043a\u0438/\u0441\u0435\u043a\u0446\u0438\u0438', en='Clubs/groups', kz='\u049a\u043e\u0441\u044b\u043c\u0448\u0430 \u0441\u0430\u0431\u0430\u049b\u0442\u0430\u0440/\u0441\u0435\u043a\u0446\u0438\u044f\u043b\u0430\u0440', ci='\u9a6c\u514b\u676f/\u8282', ch='\u99ac\u514b\u676f/\u7bc0' WHERE id=56;");
				db.execSQL("UPDATE categorys SET ru='\u041d\u044f\u043d\u044f', en='Nanny', kz='\u0411\u0430\u043b\u0430 \u0431\u0430\u0493\u0443\u0448\u044b', ci='\u4fdd\u59c6', ch='\u4fdd\u59c6' WHERE id=57;");
				db.execSQL("UPDATE categorys SET ru='\u0412\u043e\u0434\u0438\u0442\u0435\u043b\u044c', en='Driver', kz='\u0416\u04af\u0440\u0433\u0456\u0437\u0443\u0448\u0456', ci='\u9a71\u52a8\u7a0b\u5e8f', ch='\u9a45\u52d5\u7a0b\u5e8f' WHERE id=58;");
				db.execSQL("UPDATE categorys SET ru='\u0414\u043e\u043c\u0440\u0430\u0431\u043e\u0442\u043d\u0438\u0446\u0430', en='Housekeeper', kz='\u04ae\u0439 \u0448\u0430\u0440\u0443\u0430\u0441\u044b\u043d\u0434\u0430\u0493\u044b \u049b\u044b\u0437\u043c\u0435\u0442\u0448\u0456 \u04d9\u0439\u0435\u043b', ci='\u7ba1\u5bb6', ch='\u7ba1\u5bb6' WHERE id=59;");
				db.execSQL("UPDATE categorys SET ru='\u0421\u0430\u0434\u043e\u0432\u043d\u0438\u043a', en='Gardener', kz='\u0411\u0430\u0493\u0431\u0430\u043d', ci='\u56ed\u4e01', ch='\u5712\u4e01' WHERE id=60;");
				db.execSQL("UPDATE categorys SET ru='\u0418\u043f\u043e\u0442\u0435\u043a\u0430', en='Mortgage', kz='\u0418\u043f\u043e\u0442\u0435\u043a\u0430', ci='\u6309\u63ed', ch='\u6309\u63ed' WHERE id=68;");
				db.execSQL("UPDATE categorys SET ru='\u042d\u043a\u0441\u043f\u0440\u0435\u0441\u0441-\u043a\u0440\u0435\u0434\u0438\u0442', en='Express credit', kz='\u042d\u043a\u0441\u043f\u0440\u0435\u0441\u0441 \u043d\u0435\u0441\u0438\u0435\u0441\u0456', ci='\u5feb\u8d37', ch='\u5feb\u8cb8' WHERE id=69;");
				db.execSQL("UPDATE categorys SET ru='\u0422\u043e\u0432\u0430\u0440\u043d\u044b\u0439 \u043a\u0440\u0435\u0434\u0438\u0442', en='Commodity loan', kz='\u0422\u0430\u0443\u0430\u0440 \u043d\u0435\u0441\u0438\u0435\u0441\u0456', ci='\u5546\u54c1\u8d37\u6b3e', ch='\u5546\u54c1\u8cb8\u6b3e' WHERE id=70;");
				db.execSQL("UPDATE categorys SET ru='\u041a\u0440\u0435\u0434\u0438\u0442\u043d\u0430\u044f \u043a\u0430\u0440\u0442\u0430', en='Credit \u0441ard', kz='\u041d\u0435\u0441\u0438\u0435 \u043a\u0430\u0440\u0442\u0430\u0441\u044b', ci='\u4fe1\u7528\u5361', ch='\u4fe1\u7528\u5361' WHERE id=71;");
				db.execSQL("UPDATE categorys SET ru='\u0421\u0442\u0440\u0430\u0445\u043e\u0432\u043a\u0430', en='Insurance', kz='\u0421\u0430\u049b\u0442\u0430\u043d\u0434\u044b\u0440\u0443', ci='\u4fdd\u9669', ch='\u4fdd\u96aa' WHERE id=72;");
			}
			if(oldVersion<12){
				db.execSQL("create table picturesByCategory " +
						"(" +
						"id Integer PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, " +
						"pictureName Text, " +
						"parentId INTEGER, " +
						"categoryId INTEGER, " +
						"description Text)" +
						";");
				MainApplication.getInstance();
				MainApplication.writePicturesByCategoryInDb(MainApplication.getInstance().getContext(), db);
			}
			if(oldVersion<13){
				db.execSQL("ALTER TABLE 'categorys' ADD COLUMN 'visibility' INTEGER default 1");
				db.execSQL("create table categorysContent (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , " +
						"cid INTEGER, " +
						"ru TEXT, " +
						"en TEXT, " +
						"kz TEXT, " +
						"ci TEXT, " +
						"ch TEXT, " +
						"us INTEGER, " +
						"pid INTEGER, " +
						"visibility INTEGER);");
				MainApplication.getInstance();
				MainApplication.writeCategorysContentInDb(MainApplication.getInstance().getContext(), db);
			}
			if(oldVersion<14){
				db.execSQL("Delete from categorysContent");
				MainApplication.getInstance();
				MainApplication.writeCategorysContentInDb(MainApplication.getInstance().getContext(), db);
			}
		}

	}

}
