/*
 * Holds one row of the category manager: a category or expense item with its ids, its title and a
 * visibility flag, built once through the constructor.
 */
package kz.lorrobex.newstuff.managers_outcomes;

/**
 * Категория (или статья расходов) в менеджере категорий.
 */
public class CategoryManagerModel {
	private int id;
	private int categoryID;
	private int parentID;
	private String title;
	private int visibility;

	/**
	 * Only the title and visibility can change after construction; the three ids are fixed.
	 */
	public CategoryManagerModel(int id, int categoryID, int parentID, String title, int visibility) {
		this.id = id;
		this.categoryID = categoryID;
		this.parentID = parentID;
		this.title = title;
		this.visibility = visibility;
	}

	public int getId() {
		return id;
	}

	public int getCategoryID() {
		return categoryID;
	}

	public int getParentID() {
		return parentID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}
}
