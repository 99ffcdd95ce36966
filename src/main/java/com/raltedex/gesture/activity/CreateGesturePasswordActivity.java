/*
 * Lets the user set a gesture password on a 3×3 grid drawn by PatternView. Each touch adds the
 * cell it falls in as one digit, 0 to 8. On finger up, the string goes to onPatternDrawn, which
 * asks for the pattern twice. The pattern is passed to SPUtils.put under gesture_password only
 * when both drawings match and cover at least MIN_POINTS cells.
 */
package com.raltedex.gesture.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.raltedex.hybrid.utils.SDToast;
import com.raltedex.hybrid.utils.SPUtils;

public class CreateGesturePasswordActivity extends Activity
{

	private static final int MIN_POINTS = 4;
	/**
	 * Null until a first valid drawing; a short or mismatched drawing resets it, so the user
	 * starts over.
	 */
	private String mFirstPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(new PatternView(this));
	}

	private void onPatternDrawn(String pattern)
	{
		// One digit per cell, so the length equals the number of cells visited.
		if (pattern.length() < MIN_POINTS)
		{
			mFirstPattern = null;
			SDToast.showToast("至少连接" + MIN_POINTS + "个点, 请重新绘制");
		} else if (mFirstPattern == null)
		{
			mFirstPattern = pattern;
			SDToast.showToast("请再次绘制解锁图案");
		} else if (!mFirstPattern.equals(pattern))
		{
			mFirstPattern = null;
			SDToast.showToast("与上次绘制不一致, 请重新绘制");
		} else
		{
			SPUtils.put(this, "gesture_password", pattern);
			finish();
		}
	}

	private class PatternView extends View
	{

		private final StringBuilder mPattern = new StringBuilder();
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		PatternView(Context context)
		{
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			// Thirds of the width pick the column: x = 250 on a 900-pixel view gives 250*3/900 =
			// 0.83, which truncates to column 0.
			int col = (int) (event.getX() * 3 / getWidth());
			int row = (int) (event.getY() * 3 / getHeight());
			String cell = String.valueOf(row * 3 + col);
			// A row or column outside 0..2 is skipped, and indexOf keeps each cell at most once.
			if (col >= 0 && col < 3 && row >= 0 && row < 3 && mPattern.indexOf(cell) < 0)
			{
				mPattern.append(cell);
			}
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				onPatternDrawn(mPattern.toString());
				// Cleared after the callback, so the next touch starts a new pattern.
				mPattern.setLength(0);
			}
			invalidate();
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			float w = getWidth() / 3f, h = getHeight() / 3f;
			for (int i = 0; i < 9; i++)
			{
				// Visited cells are drawn blue and the rest gray, each with a radius of a quarter
				// of the smaller cell side.
				mPaint.setColor(mPattern.indexOf(String.valueOf(i)) < 0 ? Color.GRAY : Color.BLUE);
				canvas.drawCircle((i % 3 + 0.5f) * w, (i / 3 + 0.5f) * h, Math.min(w, h) / 4, mPaint);
			}
		}
	}
}
