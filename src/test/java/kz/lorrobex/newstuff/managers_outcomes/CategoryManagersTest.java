/*
 * Drives OutcomesManagerActivity through its pager tabs: each tab's fragment view is found by the
 * pager's fragment tag, its rows are laid out and read through their title views, and edits go
 * through row buttons and the dialogs they open. Results are checked in the categorys table and in
 * the redrawn rows. One activity per test is built lazily and reused for every tab. The expected
 * titles are never inserted by the tests, so they come with the database the app creates.
 */
package kz.lorrobex.newstuff.managers_outcomes;

import static kz.lorrobex.nine.TestData.number;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kz.lorrobex.activitys.MainSettingsActivity;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings → managers → categories: the four tabs of OutcomesManagerActivity. */
@RunWith(RobolectricTestRunner.class)
public class CategoryManagersTest {

	private final MainApplication app = MainApplication.getInstance();
	private OutcomesManagerActivity activity;

	/** Opens the manager as the settings' managers page does and shows tab n. */
	private View tab(int n) {
		// Built once per test and reused for every tab; the first test sets it from the intent the
		// settings screen starts instead.
		if (activity == null) {
			activity = Robolectric.buildActivity(OutcomesManagerActivity.class,
					new Intent(app, OutcomesManagerActivity.class)).setup().get();
		}
		ViewPager pager = (ViewPager) activity.findViewById(R.id.gba_pager);
		// false jumps without scrolling, and idle lets the pager attach the fragment before it is
		// looked up.
		pager.setCurrentItem(n, false);
		shadowOf(Looper.getMainLooper()).idle();
		// This is the tag FragmentPagerAdapter gives the fragment at position n of that pager.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.gba_pager + ":" + n).getView();
	}

	/** The titles of the rows a list shows, laid out tall enough for all of them. */
	private static List<String> titles(ViewGroup list) {
		// 4000 pixels is tall enough for every row to get a child view, so child index equals row
		// index.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
		}
		return out;
	}

	/** The row of list that shows title (after a fresh layout). */
	private static View row(ViewGroup list, String title) {
		// A missing title gives index -1, and getChildAt then returns null.
		return list.getChildAt(titles(list).indexOf(title));
	}

	private static EditCategoryDialog edit(View row) {
		row.findViewById(R.id.edit).performClick();
		// The edit button shows an EditCategoryDialog; the latest shown dialog is taken to be it.
		return (EditCategoryDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void eachTabListsTheCategoriesOfItsType() {
		MainSettingsActivity settings = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
		((ViewPager) settings.findViewById(R.id.msa_pager)).setCurrentItem(2, false);
		// Page 2 of the settings pager holds the category button; idle lets that page be created.
		shadowOf(Looper.getMainLooper()).idle();
		settings.findViewById(R.id.fm_category).performClick();
		Intent started = shadowOf(settings).getNextStartedActivity();
		assertEquals(OutcomesManagerActivity.class.getName(), started.getComponent().getClassName());
		// Stored in the field so tab() reuses this activity rather than building another.
		activity = Robolectric.buildActivity(OutcomesManagerActivity.class, started).setup().get();

		assertEquals(Arrays.asList("Зарплата", "Премия", "Пенсия"), titles(list(0)));
		assertEquals(Arrays.asList("Наличные", "Банковская карта", "Депозит"), titles(list(1)));
		ExpandableListView outcomes = (ExpandableListView) tab(2).findViewById(R.id.eListView);
		outcomes.expandGroup(1);
		// An expanded group lists its children between its header and the next header; group 1's
		// first child shares the group's title, so it appears twice.
		assertEquals(Arrays.asList("Питание", "Транспорт", "Транспорт", "Топливо", "Такси", "Прочее"), titles(outcomes));
		assertEquals(Arrays.asList("Отпуск", "Автомобиль", "Жильё"), titles(list(3)));
	}

	private ListView list(int n) {
		return (ListView) tab(n).findViewById(R.id.otherCategoryManagerListView);
	}

	@Test
	public void renameStoresAndShowsTheNewTitle() {
		ExpandableListView outcomes = (ExpandableListView) tab(2).findViewById(R.id.eListView);
		// Group 0 is expanded so its child rows exist to be found.
		outcomes.expandGroup(0);
		EditCategoryDialog dialog = edit(row(outcomes, "Кафе"));
		((EditText) dialog.findViewById(R.id.editTitle)).setText("Ресторан");
		dialog.findViewById(R.id.save).performClick();

		assertFalse(dialog.isShowing());
		// The renamed row is still stored under parent 1.
		assertEquals(1, number("SELECT count(*) FROM categorys WHERE cid=3 and pid=1 and ru='Ресторан'"), 0);
		assertEquals(0, number("SELECT count(*) FROM categorys WHERE ru='Кафе'"), 0);
		// The list redraws with the new title in the old one's place.
		assertEquals(Arrays.asList("Питание", "Питание", "Продукты", "Ресторан", "Транспорт", "Прочее"), titles(outcomes));
	}

	@Test
	public void hideAndShowAgainStoresVisibilityAndMarksHidden() {
		ListView accounts = list(1);
		String visibility = "SELECT visibility FROM categorys WHERE cid=2 and ru='Депозит'";
		// The row is found again after each click, since the list may rebuild its children.
		row(accounts, "Депозит").findViewById(R.id.visibility).performClick();
		assertEquals(0, number(visibility), 0);
		TextView title = (TextView) row(accounts, "Депозит").findViewById(R.id.title);
		// A hidden category is drawn in the hidden_category colour, a shown one in
		// settingsTextColor.
		assertEquals(app.getResources().getColor(R.color.hidden_category), title.getCurrentTextColor());

		row(accounts, "Депозит").findViewById(R.id.visibility).performClick();
		assertEquals(1, number(visibility), 0);
		title = (TextView) row(accounts, "Депозит").findViewById(R.id.title);
		assertEquals(app.getResources().getColor(R.color.settingsTextColor), title.getCurrentTextColor());
	}

	@Test
	public void addSubItemToAnOutcomeGroup() {
		View page = tab(2);
		// Ticking the container opens the group chooser, which lists only the group titles.
		page.findViewById(R.id.cbContainer).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		ListView groups = (ListView) choose.findViewById(R.id.chooseOutcomesCategory);
		assertEquals(Arrays.asList("Питание", "Транспорт", "Прочее"), titles(groups));
		// Choosing position 1 closes the chooser, ticks the box and shows that group as the
		// parent.
		groups.performItemClick(groups.getChildAt(1), 1, 1);
		assertFalse(choose.isShowing());
		assertTrue(((CheckBox) page.findViewById(R.id.checkBox)).isChecked());
		assertEquals("Транспорт", ((TextView) page.findViewById(R.id.textView)).getText().toString());

		((EditText) page.findViewById(R.id.editText)).setText("Парковка");
		// Adds the typed title under the chosen group; group position 1 is stored as pid 2.
		page.findViewById(R.id.imageButton).performClick();

		assertEquals(app.getTitle(333), ShadowToast.getTextOfLatestToast());
		assertEquals(1, number("SELECT count(*) FROM categorys WHERE cid=3 and pid=2 and us=1 and visibility=1 and ru='Парковка'"), 0);
		ExpandableListView outcomes = (ExpandableListView) page.findViewById(R.id.eListView);
		outcomes.expandGroup(1);
		// The new item shows once its group is expanded.
		assertTrue(titles(outcomes).contains("Парковка"));
	}

	@Test
	public void blankTitleIsRefusedWithTheDialogsMessage() {
		EditCategoryDialog dialog = edit(row(list(0), "Зарплата"));
		((EditText) dialog.findViewById(R.id.editTitle)).setText("");
		// An empty title is refused with a toast, and the dialog stays open with the row
		// unchanged.
		dialog.findViewById(R.id.save).performClick();

		assertEquals(app.getTitle(283), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals(1, number("SELECT count(*) FROM categorys WHERE cid=1 and ru='Зарплата'"), 0);
	}
}
