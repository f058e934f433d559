/*
 * Shows a category ledger of incomes (index 0) or outgoings (index 1) for a date range, with one
 * expandable group per category and one child row per logged entry. onCreate reads the index and
 * title from the arguments and builds the database, calendar-dialog and number-format helpers.
 * onCreateView binds the views, fills the summary lines and calls updateDisplay. updateDisplay
 * queries DBAdapter with the current startDate/endDate fields, refills the list it shares with
 * GreatBookAdapter, and re-sets the adapter. The arrows move the range by whole months, and
 * callers can set it with setDate followed by updatePeriod.
 */
package kz.lorrobex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kz.lorrobex.newstuff.graph.CaldroidFragmentDialog;
import kz.lorrobex.newstuff.graph.DateHelper;
import kz.lorrobex.newstuff.graph.fragment.NumberFormat;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.DBAdapter.GBitem;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

/**
 * The fragment is both the click listener for the period controls and the outer instance that the
 * inner list item and adapter classes read their db, dates, mIndex and resources from.
 */
public class GreatBookFragment extends ParentFragment implements View.OnClickListener {
    private Resources resources;
    private float coef_dp;
    private Context myContext;

    /**
     * The list view and its adapter are created once per fragment; later refreshes reuse the
     * adapter.
     */
    private ExpandableListView lv;
    private ExpandableListAdapter adapter;
    /**
     * Selects the data set: 0 and any value other than 1 query incomes, 1 queries outgoings.
     */
    private int mIndex = 0;
    private CaldroidFragmentDialog caldroidFragmentDialog;
    private FragmentManager fragmentManager;
    public String title = "";

    public static GreatBookFragment newInstance(int index, String _title) {
        GreatBookFragment df = new GreatBookFragment();

        // The title is stored in the arguments as well as the field, so onCreate can restore it
        // when the fragment is rebuilt from its arguments alone.
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("title", _title);
        df.setArguments(args);
        df.title = _title;

        return df;
    }

    @Override
    public void onCreate(Bundle myBundle) {
        super.onCreate(myBundle);
        // Reading the arguments here assumes the fragment was made through newInstance; without
        // arguments getArguments() is null.
        mIndex = getArguments().getInt("index", 0);
        title = getArguments().getString("title", title);

        db = new DBAdapter(MainApplication.getInstance().getContext());

        // Needs the fragment to be attached, so the support fragment manager handed to the
        // calendar dialog is the hosting activity's.
        fragmentManager = getActivity().getSupportFragmentManager();

        resources = getResources();
        // Screen density factor, later used to rescale category icon bitmaps in getGroupView.
        coef_dp = resources.getDisplayMetrics().density;

        caldroidFragmentDialog = new CaldroidFragmentDialog(fragmentManager, resources, getActivity());

        numberFormat = new NumberFormat();
        decimalFormat = numberFormat.getDecimalFormat();
    }

    public int getShowIndex() {
        return mIndex;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context that the adapter casts to Activity to get a layout inflater.
        myContext = activity;
    }

    /**
     * Delegates to the static factory with an empty title, so only the index is carried over from
     * the bundle.
     */
    public GreatBookFragment newInstance(Bundle b) {
        return newInstance(b.getInt("index"), "");
    }

    private DBAdapter db;
    private TextView text;
    private TextView text2;
    private TextView total;
    private TextView textValue;
    private TextView text2Value;
    private TextView totalValue;
    private TextView editPeriod;

    private ImageView rightArrow;
    private ImageView leftArrow;
    private RelativeLayout choosePeriod;
    private LinearLayout llContainer;
    private RelativeLayout rlContainer;

    /**
     * Current range as "year-month-day" strings; onClick and updateButton split them on '-' and
     * expect exactly that order.
     */
    private String startDate, endDate;

    private NumberFormat numberFormat;
    private DecimalFormat decimalFormat;

    /**
     * All views must be bound before updateButton and updateDisplay run, since both write into
     * editPeriod, total and totalValue.
     */
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
            android.os.Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.great_book_view, container, false);
        llContainer = (LinearLayout) v.findViewById(R.id.llContainer);
        rlContainer = (RelativeLayout) v.findViewById(R.id.rlContainer);

        text = (TextView) v.findViewById(R.id.gbv_texttotal);
        text2 = (TextView) v.findViewById(R.id.gbv_textoutgoing);
        total = (TextView) v.findViewById(R.id.gbv_textthis);

        textValue = (TextView) v.findViewById(R.id.gbv_texttotalValue);
        text2Value = (TextView) v.findViewById(R.id.gbv_textoutgoingValue);
        totalValue = (TextView) v.findViewById(R.id.gbv_textthisValue);

        choosePeriod = (RelativeLayout) v.findViewById(R.id.choosePeriod);
        editPeriod = (TextView) v.findViewById(R.id.gbv_periodbutton);
        leftArrow = (ImageView) v.findViewById(R.id.leftArrow);
        rightArrow = (ImageView) v.findViewById(R.id.rightArrow);

        text.setText(title);

        editPeriod.setText(MainApplication.getInstance().getTitle(190));

        choosePeriod.setOnClickListener(this);
        editPeriod.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);

        // DateHelper supplies the default range; updateButton then shows it as a single day or as
        // a "start-end" label.
        startDate = DateHelper.getDate(1);
        endDate = DateHelper.getDate(0);

        updateButton(startDate, endDate);

        // The database is opened before the statistics query and stays open for the updateDisplay
        // queries and the per-item log queries below.
        db.open();
        String[][] stat = db.getAllStatNew();

        double sum = db.getAllOutcomesForReportingPeriodDate();

        if (stat != null) {
            // Index 0 shows a value taken from the statistics table (row 0, column 3), while index
            // 1 shows the outgoing total for the reporting period; any other index leaves the
            // first value line untouched.
            switch (mIndex) {
                case 0:
                    text.setText(MainApplication.getInstance().getTitle(188) + ":");
                    textValue.setText(MainApplication.getFormat(stat[0][3]) + " "
                            + db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY));
				break;
			case 1:
				text.setText(MainApplication.getInstance().getTitle(188) + ":");
				textValue.setText(decimalFormat.format(sum) + " "
						+ db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY));
				break;

			}

		}
		// The second summary line shows the account total whatever the index.
		double dooh = db.getAccountsSumm();

		text2.setText(MainApplication.getInstance().getTitle(189) + ":");
		text2Value.setText(String.valueOf(MainApplication.getFormat(dooh)) + " "
				+ db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY));

		lv = (ExpandableListView) v.findViewById(R.id.gbv_listview);
		// The list survives view recreation and is cleared and refilled by updateDisplay rather
		// than replaced, because the adapter keeps a reference to this same list.
		if (list == null) {
			list = new ArrayList<GreatBookFragment.GBListItem>();
		}

		updateDisplay();

		if (Prefs.getThemeOfApp(getActivity()) == 1) {
			llContainer.setBackgroundResource(R.color.great_book_background_old);
			rlContainer.setBackgroundResource(R.color.great_book_statistics_background);
		}

		return v;
	}

	@Override
	public String getTitle() {
		return title;
	}

	private List<GBListItem> list;
	/**
	 * Built when the fragment instance is created, so MainApplication must already hold its
	 * instance; updatePeriod indexes it with a zero-based month, 0 to 11.
	 */
	private String[] months = {
			MainApplication.getInstance().getTitle(240), MainApplication.getInstance()
			.getTitle(241), MainApplication.getInstance().getTitle(242),
			MainApplication.getInstance().getTitle(243),
			MainApplication.getInstance().getTitle(244),
			MainApplication.getInstance().getTitle(245),
			MainApplication.getInstance().getTitle(246),
			MainApplication.getInstance().getTitle(247),
			MainApplication.getInstance().getTitle(248),
			MainApplication.getInstance().getTitle(249),
			MainApplication.getInstance().getTitle(250),
			MainApplication.getInstance().getTitle(251) };

	/**
	 * Rebuilds the groups for the current startDate/endDate and recomputes the period total in the
	 * main currency.
	 */
	private void updateDisplay() {
		List<GBitem> gbi;

		switch (mIndex) {
		case 0:
			gbi = db.getAllIncomesByNew(startDate, endDate);
			break;

		case 1:
			gbi = db.getAllOutcomesByNew(startDate, endDate);
			break;

		// Unknown indexes fall back to the income query, matching case 0.
		default:
			gbi = db.getAllIncomesByNew(startDate, endDate);

		}

		double sm = 0;
		
		// Clearing in place keeps the adapter's reference valid; each new GBListItem runs its own
		// log query for the same date range.
		list.clear();
		for (GBitem item : gbi) {
			list.add(new GBListItem(item));
			// Each item is converted by its currency coefficient before summing; for example a sum
			// of 100 with a coefficient of 0.5 adds 50 to the total.
			sm += item.getSumm() * item.getCurrencyCoefficient();
		}

		total.setText(MainApplication.getInstance().getTitle(198) + ":");
		totalValue.setText(String.valueOf(MainApplication.getFormat(sm)) + " "
				+ db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY));

		// The first call creates the adapter around the shared list, and later calls only notify
		// it of the refilled data.
		if (adapter != null) {
			((GreatBookAdapter) adapter).notifyData();
		} else {
			adapter = new GreatBookAdapter(list, myContext);
		}

		// Re-setting the adapter forces the expandable list to rebuild its group views even when
		// the adapter object is unchanged.
		lv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choosePeriod:
		case R.id.gbv_periodbutton:
			caldroidFragmentDialog.showCaldroidFragmentDialog();
			break;
		case R.id.leftArrow:
			// The start date is split as year-month-day; only its month and year decide the new
			// range, and the day is only passed on to DateHelper.
			String[] outerParts = startDate.split("-");
			int iDay = Integer.parseInt(outerParts[2]);
			int iMonth = Integer.parseInt(outerParts[1]);
			int iYear = Integer.parseInt(outerParts[0]);

			// January wraps to December of the previous year, then iMonth - 1 converts to the
			// zero-based month used by DateHelper and the months array; so a start month of 1
			// gives month index 11 and year minus one.
			if (iMonth == 1) {
				iYear--;
				iMonth = 12;
			} else {
				iMonth--;
			}
			startDate = DateHelper.getFirstDayOfMonth(iDay, iMonth - 1, iYear);
			endDate = DateHelper.getLastDayOfMonth(iDay, iMonth - 1, iYear);

			// updatePeriod shows the month name and year, then reloads the list for the new
			// startDate/endDate, so the two fields must be set first.
			updatePeriod(iMonth - 1, iYear);
			break;
		case R.id.rightArrow:
			outerParts = startDate.split("-");
			iDay = Integer.parseInt(outerParts[2]);
			iMonth = Integer.parseInt(outerParts[1]);
			iYear = Integer.parseInt(outerParts[0]);

			// December wraps to January of the next year; the other months just add one before the
			// same zero-based conversion.
			if (iMonth == 12) {
				iYear++;
				iMonth = 1;
			} else {
				iMonth++;
			}
			startDate = DateHelper.getFirstDayOfMonth(iDay, iMonth - 1, iYear);
			endDate = DateHelper.getLastDayOfMonth(iDay, iMonth - 1, iYear);

			updatePeriod(iMonth - 1, iYear);

			break;
		}
	}
	
	private String date_first, date_second;

	/**
	 * Turns "year-month-day" strings into "day.month.year" for the period label, showing one date
	 * when both are equal ignoring case and "first-second" otherwise; if any step throws, the
	 * exception is swallowed and the label is left as it stood.
	 */
	public void updateButton(String date1, String date2) {
		try {

			if (date1.equalsIgnoreCase(date2)) {
				String[] first = date1.split("-");
				date_first = first[2] + "." + first[1] + "." + first[0];
				date_second = "";
				editPeriod.setText(date_first);

			} else {
				String[] first = date1.split("-");
				String[] second = date2.split("-");
				date_first = first[2] + "." + first[1] + "." + first[0];
				date_second = second[2] + "." + second[1] + "." + second[0];
				editPeriod.setText(date_first + "-" + date_second);
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Shows "month year" using the zero-based month index, then reloads the list for the fields
	 * already set.
	 */
	public void updatePeriod(int month, int year) {
		editPeriod.setText(months[month] + " " + year);
		updateDisplay();
	}

	/**
	 * The dates given here only change the label; the query uses startDate/endDate, so setDate
	 * must be called first for the list to match the label.
	 */
	public void updatePeriod(String date1, String date2) {
		updateButton(date1, date2);
		updateDisplay();
	}

	/**
	 * Only stores the range and refreshes nothing; an updatePeriod call has to follow.
	 */
	public void setDate(String start, String end) {
		startDate = start;
		endDate = end;
	}

	/**
	 * One category group; as an inner class it reads the fragment's db and current dates, so
	 * building it runs a log query for that category over the current range.
	 */
	public class GBListItem {
		int tab;
		String category, currency, sum, icon;
		List<GBListItemChild> child;

		public GBListItem(GBitem item) {
			category = item.getName();
			sum = MainApplication.getFormat(item.getSumm());
			currency = item.getCurrency();
			icon = item.getIcon();
			tab = item.getTab();
			// Log rows are read by column: 0 is the source, 1 the sum, 2 the date, 7 the currency
			// and 10 the comment, in the order GBListItemChild expects.
			String[][] c = db.selectAllLog(item.getId(), item.getTab(), startDate, endDate);
			child = new ArrayList<GreatBookFragment.GBListItemChild>();
			if (c != null && c.length > 0) {
				for (int i = 0; i < c.length; i++) {
					child.add(new GBListItemChild(c[i][0], c[i][1], c[i][2], c[i][7], c[i][10]));
				}
			}
		}

		/**
		 * Like the other constructor, but takes the already formatted values and the log label
		 * directly instead of a database item, and leaves the icon null.
		 */
		public GBListItem(String _category, String _sum, int tab, int label, String _currency) {
			category = _category;
			sum = _sum;
			currency = _currency;
			this.tab = tab;
			String[][] c = db.selectAllLog(label, tab, startDate, endDate);
			child = new ArrayList<GreatBookFragment.GBListItemChild>();
			if (c != null && c.length > 0) {
				for (int i = 0; i < c.length; i++) {
					child.add(new GBListItemChild(c[i][0], c[i][1], c[i][2], c[i][7], c[i][10]));
				}
			}
		}

		public String getCategory() {
			return category;
		}

		public String getCurrency() {
			return currency;
		}

		public String getIcon() {
			return icon;
		}

		/**
		 * The stored sum was already passed through getFormat in the first constructor and is
		 * formatted again here on read.
		 */
		public String getSum() {
			return MainApplication.getFormat(sum);
		}

		public int getTab() {
			return tab;
		}

		public int childCount() {
			return child.size();
		}

		public String getChildDate(int position) {
			return child.get(position).getDate();
		}

		public String getChildSum(int position) {
			return child.get(position).getSum();
		}

		public GBListItemChild getChild(int position) {
			return child.get(position);
		}
	}

	/**
	 * One logged entry under a category, holding its raw strings as read from the log query.
	 */
	public class GBListItemChild {
		String from, date, sum, cur, comment;

		public GBListItemChild(String _from, String _sum, String _date, String _cur, String _comment) {
			from = _from;
			cur = _cur;
			sum = _sum;
			date = _date;
			comment = _comment;
		}

		public String getCurrency() {
			return cur;
		}

		@SuppressLint("SimpleDateFormat")
		public String getDate() {
			// Reformats the stored "yyyy-MM-dd" date as "dd.MM.yyyy"; if parsing fails the stack
			// trace is printed and the current time is formatted instead.
			SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
			SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd");
			Date dat = new Date();
			try {
				dat = iso8601Format.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return formatter.format(dat);
		}

		public String getSum() {
			return String.valueOf(MainApplication.getFormat(sum)) + " " + cur;
		}

		public String getComment() {
			return comment;
		}

		public String getFrom() {
			return from;
		}
	}

	/**
	 * Loads a category icon from the application's private files by name; a missing file prints
	 * the stack trace and yields null, which setImageBitmap then shows as no image.
	 */
	private static Bitmap getBitmap(String s) {

		ContextWrapper cw = new ContextWrapper(MainApplication.getInstance().getContext());

		try {
			InputStream istr;
			istr = cw.openFileInput(s);
			Bitmap bmp = BitmapFactory.decodeStream(istr);
			return bmp;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		;

		return null;

	}

	/**
	 * Serves the shared list to the expandable list view: groups are GBListItem entries and
	 * children are their log entries, reading mIndex and resources from the enclosing fragment.
	 */
	class GreatBookAdapter extends BaseAdapter implements ExpandableListAdapter {
		List<GBListItem> list;
		/**
		 * Holds only the most recently decoded icon; each getGroupView call replaces it.
		 */
		Bitmap bm;
		Context mContext;

		public GreatBookAdapter(List<GBListItem> _list, Context context) {
			list = _list;
			mContext = context;
		}

		public void notifyData() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onGroupCollapsed(int groupPosition) {
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
		}

		@Override
		public long getCombinedChildId(long groupId, long childId) {
			return 0;
		}

		@Override
		public long getCombinedGroupId(long groupId) {
			return 0;
		}

		@Override
		public GBListItemChild getChild(int groupPosition, int childPosition) {
			return list.get(groupPosition).getChild(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// mContext must be an Activity, which holds because onAttach stores the attaching
			// activity.
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.great_book_adapter_child_tmp, parent, false);
			}

			TextView date = (TextView) convertView.findViewById(R.id.gbact_date);
			date.setText(getChild(groupPosition, childPosition).getDate());

			TextView sum = (TextView) convertView.findViewById(R.id.gbact_sum);
			sum.setText(getChild(groupPosition, childPosition).getSum());

			TextView comment = (TextView) convertView.findViewById(R.id.comment);
			View viewTransparentLine = convertView.findViewById(R.id.viewTransparentLine);
			View viewTransparentLine2 = convertView.findViewById(R.id.viewTransparentLine2);

			TextView from = (TextView) convertView.findViewById(R.id.from);
			from.setText(getChild(groupPosition, childPosition).getFrom());

			// The first child in a group shows the first separator line and every later child
			// shows the second one instead.
			if (childPosition == 0) {
				viewTransparentLine.setVisibility(View.VISIBLE);
				viewTransparentLine2.setVisibility(View.GONE);
			} else {
				viewTransparentLine.setVisibility(View.GONE);
				viewTransparentLine2.setVisibility(View.VISIBLE);
			}

			// An empty comment hides the comment view, so recycled rows do not keep a previous
			// entry's text.
			if (getChild(groupPosition, childPosition).getComment().equalsIgnoreCase("")) {
				comment.setVisibility(View.GONE);
			} else {
				comment.setVisibility(View.VISIBLE);
				comment.setText(getChild(groupPosition, childPosition).getComment());
			}
			// Child sums are coloured by the fragment's index (0 green, 1 red); any other index
			// keeps whatever colour the recycled view had.
			switch (mIndex) {
			case 0:
				sum.setTextColor(resources.getColor(R.color.reminderGreen));
				break;
			case 1:
				sum.setTextColor(resources.getColor(R.color.reminderRed));
				break;
			}

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return list.get(groupPosition).childCount();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return list.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.great_book_adapter_tmp, parent, false);
			}

			TextView category = (TextView) convertView.findViewById(R.id.gbat_category);

			category.setText(list.get(groupPosition).getCategory());

			TextView sum = (TextView) convertView.findViewById(R.id.gbat_sum);
			sum.setText(list.get(groupPosition).getSum() + " " + list.get(groupPosition).getCurrency());
			View parentLineDivider = convertView.findViewById(R.id.parentLineDivider);
			// IMAGE ICON
			bm = getBitmap(list.get(groupPosition).getIcon());
			// The icon density is rescaled by the screen factor; for example a bitmap density of
			// 160 on a screen with coef_dp 3 becomes (int)(160 / 3 * 2) = 106, while at coef_dp 2
			// it stays 160.
			if (bm != null) {
				bm.setDensity((int) (bm.getDensity() / coef_dp * 2));
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.gbat_icon);
			icon.setImageBitmap(bm);
			View backgroundOfItem = convertView.findViewById(R.id.backgroundOfItem);

			// The first group hides its top divider so the list does not begin with a line.
			if (groupPosition == 0) {
				parentLineDivider.setVisibility(View.GONE);
			} else {
				parentLineDivider.setVisibility(View.VISIBLE);
			}

			// Groups are coloured by their tab, green for 2 and red for 3; other tab values leave
			// the recycled view's colours unchanged.
			switch (list.get(groupPosition).getTab()) {
			case 2:
				sum.setTextColor(resources.getColor(R.color.reminderGreen));
				backgroundOfItem.setBackgroundColor(resources.getColor(R.color.reminderGreen));
				break;
			case 3:
				backgroundOfItem.setBackgroundColor(resources.getColor(R.color.reminderRed));
				sum.setTextColor(resources.getColor(R.color.reminderRed));
				break;
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}

	}
}
