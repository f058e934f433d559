/*
 * Plain holder of a label, percent, color and count, set directly.
 */
package kz.lorrobex.nine;

public class PieDetailsItem {
	public String label;
	public float percent;
	public int color;
	public int count;
}
