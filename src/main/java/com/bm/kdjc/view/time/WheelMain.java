/*
 * Keeps three WheelViews consistent. initDateTimePicker fills them with NumericAdapters and hooks
 * one listener on year and month that rebuilds the day wheel. getTime reads the three positions
 * back as a date. Year positions are offsets from startYear, while month and day positions are
 * zero-based, so every read adds the base back. Set screenheight or call setTextSize before
 * initDateTimePicker, and call initDateTimePicker before getTime.
 */
package com.bm.kdjc.view.time;

import android.view.View;

import com.bm.kdjc.R;

import java.util.Locale;

/**
 * Drives the three date wheels (year, month, day) of a view_timepicker layout. The number of days
 * follows the chosen month and leap years.
 */
public class WheelMain {

	/** Years offered after the starting year. */
	private static final int YEARS_AHEAD = 10;

	/**
	 * Screen height in px. When no text size was set, the wheels take 4% of it as their text
	 * size.
	 */
	public int screenheight;

	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private int textSize;
	private int startYear;

	/**
	 * @param view
	 *            the inflated view_timepicker, holding the WheelViews year, month and day
	 */
	public WheelMain(View view) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
	}

	/**
	 * @param textSize
	 *            text size of the wheels in px
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
		wv_year.setTextSize(textSize);
		wv_month.setTextSize(textSize);
		wv_day.setTextSize(textSize);
	}

	/**
	 * Fills the wheels and shows the given date. The years run from year to year + 10.
	 * 
	 * @param month
	 *            zero-based, as Calendar.MONTH (0 is January)
	 */
	public void initDateTimePicker(int year, int month, int day) {
		startYear = year;
		if (textSize <= 0 && screenheight > 0) {
			// The division runs first, so a 1920 px screen gives 1920 / 100 * 4 = 76 px.
			setTextSize(screenheight / 100 * 4);
		}

		wv_year.setAdapter(new NumericAdapter(startYear, startYear + YEARS_AHEAD));
		wv_year.setCyclic(false);
		wv_year.setLabel("年");
		// The starting year is always the first item, so this position is 0.
		wv_year.setCurrentItem(year - startYear);

		wv_month.setAdapter(new NumericAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		// The zero-based month is exactly the wheel position for the items 1..12.
		wv_month.setCurrentItem(month);

		// getDaysOfMonth takes months 1..12, hence month + 1. February 2024 gives 29 day items.
		wv_day.setAdapter(new NumericAdapter(1, getDaysOfMonth(year, month + 1)));
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		// day - 1 converts the one-based day into a wheel position.
		wv_day.setCurrentItem(day - 1);

		// The listener is added only after the first setCurrentItem calls, so filling the wheels
		// does not run updateDays.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
	}

	/**
	 * Gives the day wheel as many days as the chosen month has; a day past the end moves back to
	 * the month's last day.
	 */
	private void updateDays() {
		// Both the year and the month are read, because the year matters for February.
		int year = startYear + wv_year.getCurrentItem();
		int month = wv_month.getCurrentItem() + 1;
		int days = getDaysOfMonth(year, month);
		// setAdapter moves a day past the end back to the last one.
		wv_day.setAdapter(new NumericAdapter(1, days));
	}

	private static int getDaysOfMonth(int year, int month) {
		switch (month) {
		case 2:
			// Gregorian leap rule: 2024 and 2000 are leap years, 1900 is not.
			boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
			return leap ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return 31;
		}
	}

	/**
	 * @return the chosen date as yyyy-MM-dd
	 */
	public String getTime() {
		int year = startYear + wv_year.getCurrentItem();
		int month = wv_month.getCurrentItem() + 1;
		int day = wv_day.getCurrentItem() + 1;
		// Locale.US keeps the digits ASCII whatever the device locale. Year 2024 with month
		// position 1 and day position 4 gives 2024-02-05.
		return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
	}

	/**
	 * The whole numbers from min to max.
	 */
	private static class NumericAdapter implements WheelAdapter {
		private int min;
		private int max;

		NumericAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			// The range is inclusive, so 1..12 gives 12 items.
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			if (index < 0 || index >= getItemsCount()) {
				return null;
			}
			return String.valueOf(min + index);
		}

		@Override
		public int getMaximumLength() {
			// The longest number in digits; for a range of years that is 4.
			return Math.max(String.valueOf(min).length(), String.valueOf(max).length());
		}
	}
}
