// Stand-in for the MES host: a point in time, held as a Calendar.
package com.datasweep.compatibility.ui;

import java.util.Calendar;

public class Time {
	private final Calendar calendar;

	public Time(Calendar calendar) {
		this.calendar = calendar;
	}

	public Calendar getCalendar() {
		return calendar;
	}
}
