/*
 * Serializable calendar cell holding a day, month, year and weekday, plus three boolean flags.
 */
package com.evderel.javabean;

import java.io.Serializable;

public class DateEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible edits to the
     * class.
     */
    private static final long serialVersionUID = -6053739977785155088L;
    public int day;

    public int month;

    public int year;

    public String weekDay;

    public boolean isNowDate;

    public boolean isSelfMonthDate;

    /**
     * Only this flag is private; it is read through isSign() and written through setSign().
     */
    private boolean isSign;

    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

}
