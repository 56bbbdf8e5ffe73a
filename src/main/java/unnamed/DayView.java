/*
 * TextView that paints one CalendarDay itself. It draws an optional rounded selection frame with a
 * translucent gray fill, the main text in large bold type, the sub text below it, and an optional
 * short line along the top. All sizes derive from the measured width and height, so the drawing
 * scales with the cell. setDay must be called before the first draw, because onDraw reads day's
 * fields directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lornelia.ecalendar.ECalendarActivity;

public class DayView extends TextView
{
	private CalendarDay day;
	private boolean selected;

	public DayView(Context context)
	{
		super(context);
		setDrawingCacheEnabled(true);
	}

	public DayView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setDrawingCacheEnabled(true);
	}

	public DayView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setDrawingCacheEnabled(true);
	}

	public void setDay(CalendarDay calendarDay, boolean isSelected)
	{
		day = calendarDay;
		selected = isSelected;

		// invalidate schedules a redraw with the new day and selection state.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		Rect clip;
		RectF rect;
		Paint paint;

		if (selected)
		{
			paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLACK);
			paint.setAntiAlias(true);
			clip = canvas.getClipBounds();
			rect = new RectF(clip);
			// The integer division sets an inset of one twelfth of each side. For a 120 by 120
			// cell, that is 10 px inward, with outline corner radii of 24.
			rect.inset(getMeasuredWidth() / 12, getMeasuredHeight() / 12);
			canvas.drawRoundRect(rect, getMeasuredWidth() / 5, getMeasuredHeight() / 5, paint);

			paint = new Paint();
			paint.setColor(Color.GRAY);
			paint.setAntiAlias(true);
			paint.setAlpha(50);
			// The fill's radii both use the width (120 / 6 = 20), so they differ slightly from the
			// outline's.
			canvas.drawRoundRect(rect, getMeasuredWidth() / 6, getMeasuredWidth() / 6, paint);
		}

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFakeBoldText(true);
		// The text size is half the width (60 for a 120-wide cell). The measured text bounds
		// center it horizontally, and its baseline sits just below the vertical middle.
		paint.setTextSize(getMeasuredWidth() / 2);
		if (day.highlighted)
		{
			paint.setColor(ECalendarActivity.textColor);
		}
		else
		{
			paint.setColor(Color.BLACK);
		}
		Rect textRect = new Rect();
		paint.getTextBounds(day.mainText, 0, day.mainText.length(), textRect);
		canvas.drawText(day.mainText, (getMeasuredWidth() - textRect.width()) / 2,
				getMeasuredHeight() / 2 + 1, paint);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(getMeasuredWidth() / 4);
		if (day.secondaryHighlighted)
		{
			paint.setColor(ECalendarActivity.textColor);
		}
		else
		{
			paint.setColor(Color.BLACK);
		}
		// textRect is reused. The sub text baseline lies its own height plus 2 px below the
		// middle, placing it under the main text.
		paint.getTextBounds(day.subText, 0, day.subText.length(), textRect);
		canvas.drawText(day.subText, (getMeasuredWidth() - textRect.width()) / 2,
				getMeasuredHeight() / 2 + 2 + textRect.height(), paint);

		if (day.underlined)
		{
			paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(ECalendarActivity.textColor);
			paint.setStrokeWidth(2.0f);
			clip = canvas.getClipBounds();
			rect = new RectF(clip);
			rect.inset(getMeasuredWidth() / 12, getMeasuredHeight() / 12);
			// The line spans the middle half of the inset top edge. In a 120-wide cell it runs
			// from x = 35 to x = 85 at y = 10.
			canvas.drawLine(rect.left + rect.width() / 4, rect.top, rect.right - rect.width() / 4,
					rect.top, paint);
		}
	}
}
