/*
 * Mutable holder for five int values stored in constructor order. All fields are public, and only
 * the fifth has a getter.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization;

public class Metrics {

    public int first;
    public int second;
    public int third;
    public int fourth;
    public int fifth;

    public Metrics(int first, int second, int third, int fourth, int fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public int getFifth() {
        return fifth;
    }
}
