/*
 * Holds one cell's date parts and sign state; getFormatDate rejoins them with hyphens, unpadded.
 */
package com.evtanix.widget.signdate;

public class SignDateData {
    public String id;
    public String year;
    public String month;
    public String day;
    public boolean isSign;

    public String getFormatDate() {
        return String.format("%s-%s-%s", year, month, day);
    }
}
