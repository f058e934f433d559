/*
 * Declares an empty public class with no fields or methods.
 */
package kz.lorrobex.nine;

public class MainBudgetBook {
}
