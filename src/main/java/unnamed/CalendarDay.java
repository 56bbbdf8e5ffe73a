/*
 * Data holder for one calendar cell drawn by DayView: main and sub text plus three highlight
 * flags. highlighted and underlined start false and must be set after construction.
 */
package unnamed;

public class CalendarDay
{
	public String mainText; // 居中大号字体，日历上显示的日期
	public String subText; // 小号副字体
	public boolean highlighted; // 加高亮
	public boolean secondaryHighlighted; // 副字体加高亮
	public boolean underlined; // 顶部横线

	public CalendarDay(String mainText, String subText, boolean secondaryHighlighted)
	{
		this.mainText = mainText;
		this.subText = subText;
		this.secondaryHighlighted = secondaryHighlighted;

		highlighted = false;
		underlined = false;
	}
}
