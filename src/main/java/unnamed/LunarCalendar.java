package unnamed;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.Date;

public class LunarCalendar
{
	// 各节气相对于基准时间的分钟偏移
	static final long[] offsets =
	{ 0L, 21208L, 42467L, 63836L, 85337L, 107014L, 128867L, 150921L, 173149L, 195551L, 218072L,
			240693L, 263343L, 285989L, 308563L, 331033L, 353350L, 375494L, 397447L, 419210L,
			440795L, 462224L, 483532L, 504758L };

	/**
	 * 以 1900-01-06 02:05:00 为基准，按回归年毫秒数加上节气分钟偏移，
	 * 返回某年某一节气所在的日期（几日）。
	 * 
	 * @param y
	 *            某年
	 * @param index
	 *            节气索引
	 * @return 返回某年的节气为几日
	 */
	private static int getTermDay(int y, int index)
	{
		Calendar cal = Calendar.getInstance();
		// Month 0 is January. Milliseconds are not reset and keep the current time's value.
		cal.set(1900, 0, 6, 2, 5, 0);
		long time = cal.getTime().getTime();
		// 3.15569259747E10 ms is about 365.2422 days per year. Offsets are minutes, hence the
		// factor 60000. For y=1900 and index 0 the result is the base date itself, day 6.
		cal.setTime(new Date((long) (time + (3.15569259747E10 * (y - 1900) + offsets[index] * 60000L))));

		return cal.get(Calendar.DATE);
	}

	/**
	 * 获得该日期的节气索引
	 * 
	 * @param y
	 *            年份
	 * @param m
	 *            月份
	 * @param d
	 *            日期
	 * @return 返回节气索引，不是节气时返回 -1
	 */
	public static int getTermIndex(int y, int m, int d)
	{
		// Month m holds terms 2(m-1) and 2(m-1)+1, so m=3 checks 4 and 5. m must be 1 to 12 to
		// stay inside offsets.
		if (d == getTermDay(y, (m - 1) * 2))
			return (m - 1) * 2;
		else if (d == getTermDay(y, (m - 1) * 2 + 1))
			return (m - 1) * 2 + 1;
		else
			return -1;
	}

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
