/*
 * Robolectric tests of the app's shipped data. The first test reads titles by id after switching
 * the app's language with setLang: 1 gives the English texts and 0 the Russian ones. The second
 * opens the database and checks that every category of types 1 to 4 matches at least one asset
 * icon. It also checks the outcome groups and one category title by id.
 */
package kz.lorrobex.nine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data the app ships: its texts, and the default categories with their icons. */
@RunWith(RobolectricTestRunner.class)
public class TextsTest {

	private final MainApplication app = MainApplication.getInstance();

	@Test
	public void titlesOfTheAddMenuReadInTheChosenLanguage() {
		app.setLang(1);
		assertEquals("Delete", app.getTitle(351));
		assertEquals("New transaction", app.getTitle(57));
		assertEquals("New income source", app.getTitle(1));
		assertEquals("New goal", app.getTitle(4));
		assertEquals("Cancel", app.getTitle(12));
		app.setLang(0);
		assertEquals("Удалить", app.getTitle(351));
		assertEquals("Новая операция", app.getTitle(57));
		assertEquals("Новый источник дохода", app.getTitle(1));
		assertEquals("Новая цель", app.getTitle(4));
		assertEquals("Отмена", app.getTitle(12));
	}

	@Test
	public void startWritesCategoriesOfEachTypeWithIconsToPickFrom() throws Exception {
		// The root asset names are listed once, and every category's filter is tried against each
		// of them.
		List<String> assets = Arrays.asList(app.getAssets().list(""));
		DBAdapter db = MainApplication.db;
		db.open();
		for (int type = 1; type <= 4; type++) {
			String[][] categories = DBAdapter.getCategoryesByType(type);
			assertTrue("categories of type " + type, categories.length > 0);
			for (String[] c : categories) {
				// as the icon picker (SelectIconDialogFragment) builds its filter
				int parentId = db.getParentIdOfCategory(Integer.parseInt(c[0]));
				// Types 1 and 2 both ask getPictureNames for 12, while types 3 and 4 pass their
				// own type. The result is compiled as a case-insensitive regex, and matches() must
				// cover the whole asset name.
				Pattern p = Pattern.compile(db.getPictureNames(type < 3 ? 12 : type, parentId), Pattern.CASE_INSENSITIVE);
				int icons = 0;
				for (String name : assets) {
					if (p.matcher(name).matches()) {
						icons++;
					}
				}
				// A category fails the test when no asset name matches its pattern; the message
				// names it by c[2].
				assertTrue("icons for " + c[2], icons > 0);
			}
		}
		// getOutcomesCat(1) must give three groups, the first titled "Food" in column 1. Column 2
		// of that group, parsed as an int, is passed back to getOutcomesCat and must return three
		// rows.
		String[][] groups = DBAdapter.getOutcomesCat(1);
		assertEquals(3, groups.length);
		assertEquals("Food", groups[0][1]);
		assertEquals(3, DBAdapter.getOutcomesCat(Integer.parseInt(groups[0][2]), 1).length);
		assertEquals("Other", db.getCategoryTitleById(16, 1));
	}
}
