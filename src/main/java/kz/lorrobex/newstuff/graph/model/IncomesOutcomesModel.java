/*
 * Holds one pair of actual amounts, for accounts and outcomes, with a date; it only stores values
 * and does no checking or computing.
 */
package kz.lorrobex.newstuff.graph.model;

public class IncomesOutcomesModel {

    private double accountsActual;
    private double outcomesActual;
    /**
     * The date stays an unparsed string, so its format is whatever the caller passes in.
     */
    private String date;

    public IncomesOutcomesModel(double accountsActual, double outcomesActual, String date) {
        this.accountsActual = accountsActual;
        this.outcomesActual = outcomesActual;
        this.date = date;
    }

    public double getAccountsActual() {
        return accountsActual;
    }

    public void setAccountsActual(double accountsActual) {
        this.accountsActual = accountsActual;
    }

    public double getOutcomesActual() {
        return outcomesActual;
    }

    public void setOutcomesActual(double outcomesActual) {
        this.outcomesActual = outcomesActual;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
