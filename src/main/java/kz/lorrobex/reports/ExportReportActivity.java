/*
 * Builds a spreadsheet report from the database when the create button is pressed and writes it to
 * Download/report.xls on external storage. The first row holds the month labels from
 * getAllMontheOfLog, one per column starting at column 1. Below it come the outcome entries and
 * then the income entries, each under its name in column 0. Each positive sum is placed in the
 * column of its month. A second button builds an email intent and shows a toast.
 */
package kz.lorrobex.reports;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.R;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ExportReportActivity extends Activity {
	public static final String TAG = "ERA";
	DBAdapter db;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.export_report_activity);
		Button bCreate = (Button) findViewById(R.id.era_buttoncreate);
		bCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new DBAdapter is created and opened on every click, before the three report
				// queries run.
				db = new DBAdapter(ExportReportActivity.this);
				db.open();
				List<DBAdapter.ReportData> outcomes = db.getOutcomesForReport();
				List<DBAdapter.ReportData> incomes = db.getIncomesForReport();
				List<String> dates = db.getAllMontheOfLog();
				int oCount = 0;
				int id = outcomes.isEmpty() ? -1 : outcomes.get(0).getId();
				for(DBAdapter.ReportData rData : outcomes) {
					if(rData.getId() != id) {
						id = rData.getId();
						oCount++;
					}
				}
				File reportFile = new File(Environment.getExternalStorageDirectory() + "/Download/report.xls");
				if(!reportFile.exists()) {
					try {
						reportFile.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				// New book in xls file
				Workbook workbook = new HSSFWorkbook();
				try {
					// FileOutputStream replaces any previous contents, so each click overwrites
					// the last report.
					FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Download/report.xls");
					Sheet sheet = workbook.createSheet("Report");
					// Create a row and put some cells
					Row row = sheet.createRow(0);
					Cell cell = row.createCell(0);
					cell.setCellValue("");
					Cell dataCell;
					for(int i = 0; i < dates.size(); i++) {
						dataCell = row.createCell(((short) i + 1));
						dataCell.setCellValue(dates.get(i));
					}
					int lastId = -1;
					int rowN = 1;
					for(int k = 0; k < outcomes.size(); k++) {
						// A new row starts whenever the id differs from the previous entry's, so
						// the list must be ordered by id to give one row per item; interleaved ids
						// would produce repeated rows.
						if(lastId != outcomes.get(k).getId()) {
							row = sheet.createRow((short) rowN);
							dataCell = row.createCell(0);
							dataCell.setCellValue(outcomes.get(k).getName());
							lastId = outcomes.get(k).getId();
							rowN++;
						}
						if(outcomes.get(k).getSumm() > 0.0) {
							// The column is found by matching "month.year" against the header
							// labels, plus one for the name column. For a label at index 2, the
							// value goes to column 3. The cell text is the sum, a space, then
							// getCode(), for example "150.0 " followed by the code.
							dataCell = row.createCell(((short)isDate(outcomes.get(k).getMonthe() + "." + outcomes.get(k).getYear(), dates) + 1));
							dataCell.setCellValue(outcomes.get(k).getSumm() + " " + outcomes.get(k).getCode());
						}
					}
					lastId = -1;
				    // This leaves two empty rows between the groups: with three outcome rows (1 to
				    // 3), rowN goes from 4 to 6, so incomes start at row 6.
				    rowN += 2;
					for(int k = 0; k < incomes.size(); k++) {
						if(lastId != incomes.get(k).getId()) {
							row = sheet.createRow((short) rowN);
							dataCell = row.createCell(0);
							dataCell.setCellValue(incomes.get(k).getName());
							lastId = incomes.get(k).getId();
							rowN++;
						}
						if(incomes.get(k).getSumm() > 0.0) {
							dataCell = row.createCell(((short)isDate(incomes.get(k).getMonthe() + "." + incomes.get(k).getYear(), dates) + 1));
							dataCell.setCellValue(incomes.get(k).getSumm() + " " + incomes.get(k).getCode());
						}
					}
					workbook.write(fos);
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		Button send = (Button) findViewById(R.id.era_send_mail);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("image/jpeg");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				        new String[]{"recipient@mail.example"});
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Test Subject");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "go on read the emails");
				Toast.makeText(ExportReportActivity.this, "Email was send", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Returns the index of the first matching label. An unmatched label returns 0, which places
	 * its value in the first month's column.
	 */
	private int isDate(String date, List<String> dates) {
		for(int i = 0; i < dates.size(); i++){
			if(dates.get(i).equals(date))
				return i;
		}
		return 0;
	}

}
