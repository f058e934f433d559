package kz.lorrobex.newstuff.change_interface;

/**
 * One theme of the "change interface" list: its id (the value kept by Prefs.setThemeOfApp),
 * its title and whether it is the chosen one.
 */
public class ChangeInterfaceModel
{
	private int id;
	private String name;
	private boolean selected;

	public ChangeInterfaceModel(int id, String name, boolean selected)
	{
		this.id = id;
		this.name = name;
		this.selected = selected;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}
}
