package unnamed;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

public class LunarCalendar
{
	/**
	 * Converts a solar date, month 1 to 12, to the Chinese lunar calendar. Index 0 is the lunar
	 * year, 1 the lunar month (1 to 12), 2 the lunar day (1 to 30) and 3 is 1 in a leap month,
	 * else 0.
	 */
	public static int[] toLunar(int year, int month, int day)
	{
		Calendar solar = Calendar.getInstance();
		solar.clear();
		solar.set(year, month - 1, day);
		ChineseCalendar lunar = new ChineseCalendar(solar.getTime());

		return new int[]
		{ lunar.get(ChineseCalendar.EXTENDED_YEAR) - 2637, lunar.get(ChineseCalendar.MONTH) + 1,
				lunar.get(ChineseCalendar.DAY_OF_MONTH), lunar.get(ChineseCalendar.IS_LEAP_MONTH) };
	}
}
