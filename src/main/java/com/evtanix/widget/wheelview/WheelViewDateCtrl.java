/*
 * Drives three WheelViews for year, month and day, found by id after inflation, filling each with
 * WheelTextAdapter rows and starting on today's date. Years run from 1900 to the current year. The
 * day list is rebuilt whenever the year or month changes, so its length matches that month. One
 * shared end-fling listener updates mCurYear, mCurMonth, mCurDate and the rows' selected flags,
 * and getFormatDate returns these as yyyy-MM-dd.
 */
package com.evtanix.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.example.mytest.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 年、月、日三个滚轮的日期选择，默认选中今天
 */
public class WheelViewDateCtrl extends LinearLayout
{
	private static final int START_YEAR = 1900;

	private ArrayList<TextInfo> mYearDatas = new ArrayList<TextInfo>();
	private ArrayList<TextInfo> mMonthDatas = new ArrayList<TextInfo>();
	private ArrayList<TextInfo> mDateDatas = new ArrayList<TextInfo>();

	private WheelView mYearWheel = null;
	private WheelView mMonthWheel = null;
	private WheelView mDateWheel = null;

	private int mCurYear;
	private int mCurMonth;// 1-12
	private int mCurDate;// 1-31

	public WheelViewDateCtrl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public String getFormatDate()
	{
		// Zero-padded to four, two and two digits; the month is already 1-based.
		return String.format("%04d-%02d-%02d", mCurYear, mCurMonth, mCurDate);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		// The layout must contain wheel_year, wheel_month and wheel_date WheelViews before these
		// lookups run.
		mYearWheel = (WheelView) findViewById(R.id.wheel_year);
		mMonthWheel = (WheelView) findViewById(R.id.wheel_month);
		mDateWheel = (WheelView) findViewById(R.id.wheel_date);

		mYearWheel.setOnEndFlingListener(mListener);
		mMonthWheel.setOnEndFlingListener(mListener);
		mDateWheel.setOnEndFlingListener(mListener);

		mYearWheel.setSoundEffectsEnabled(true);
		mMonthWheel.setSoundEffectsEnabled(true);
		mDateWheel.setSoundEffectsEnabled(true);

		mYearWheel.setAdapter(new WheelTextAdapter(getContext()));
		mMonthWheel.setAdapter(new WheelTextAdapter(getContext()));
		mDateWheel.setAdapter(new WheelTextAdapter(getContext()));

		Calendar calendar = Calendar.getInstance();
		mCurYear = calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, so one is added to keep mCurMonth in 1..12.
		mCurMonth = calendar.get(Calendar.MONTH) + 1;
		mCurDate = calendar.get(Calendar.DAY_OF_MONTH);

		for (int year = START_YEAR; year <= mCurYear; year++)
		{
			// Each row index equals year - 1900, so a selected position converts back with
			// START_YEAR + position.
			mYearDatas.add(new TextInfo(year - START_YEAR, String.valueOf(year), year == mCurYear));
		}
		((WheelTextAdapter) mYearWheel.getAdapter()).setData(mYearDatas);
		// setSelection jumps without calling the end-fling listener, so setting the initial rows
		// does not run the listener.
		mYearWheel.setSelection(mCurYear - START_YEAR);

		for (int month = 1; month <= 12; month++)
		{
			mMonthDatas.add(new TextInfo(month - 1, String.format("%02d", month), month == mCurMonth));
		}
		((WheelTextAdapter) mMonthWheel.getAdapter()).setData(mMonthDatas);
		mMonthWheel.setSelection(mCurMonth - 1);

		refreshDateDatas();
	}

	/** 按当前年月重新生成日的数据 */
	private void refreshDateDatas()
	{
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time fields, so only the given year and month decide the month
		// length.
		calendar.clear();
		calendar.set(mCurYear, mCurMonth - 1, 1);
		int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The day is clamped to the new month length; e.g. day 31 moved into a 30-day month
		// becomes 30, and the day wheel is set to it.
		if (mCurDate > maxDate)
		{
			mCurDate = maxDate;
		}
		// The same list object is refilled and passed to the adapter again, which notifies the day
		// wheel of the new count.
		mDateDatas.clear();
		for (int date = 1; date <= maxDate; date++)
		{
			mDateDatas.add(new TextInfo(date - 1, String.format("%02d", date), date == mCurDate));
		}
		((WheelTextAdapter) mDateWheel.getAdapter()).setData(mDateDatas);
		mDateWheel.setSelection(mCurDate - 1);
	}

	private void clearSelState(ArrayList<TextInfo> TextInfoList, int selPos)
	{
		int count = TextInfoList.size();
		// Marks only selPos as selected and every other row as unselected.
		for (int i = 0; i < count; i++)
			TextInfoList.get(i).setSelected(i == selPos);
	}

	private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener()
	{
		@Override
		public void onEndFling(TosGallery v)
		{
			int nSel = v.getSelectedItemPosition();
			if (v == mYearWheel)
			{
				// Returns early when the selection is unchanged or past the data, so the lists are
				// rebuilt only on a real change.
				if (nSel >= mYearDatas.size() || START_YEAR + nSel == mCurYear)
					return;
				mCurYear = START_YEAR + nSel;
				clearSelState(mYearDatas, nSel);
				((WheelTextAdapter) mYearWheel.getAdapter()).setData(mYearDatas);
				// A new year can change February's length, so the day list is rebuilt.
				refreshDateDatas();
			}
			else if (v == mMonthWheel)
			{
				if (nSel >= mMonthDatas.size() || nSel + 1 == mCurMonth)
					return;
				mCurMonth = nSel + 1;
				clearSelState(mMonthDatas, nSel);
				((WheelTextAdapter) mMonthWheel.getAdapter()).setData(mMonthDatas);
				// A new month can change the number of days, so the day list is rebuilt and the
				// day clamped.
				refreshDateDatas();
			}
			else if (v == mDateWheel)
			{
				if (nSel >= mDateDatas.size() || nSel + 1 == mCurDate)
					return;
				// Only the day changes here; the year and month lists are left as they are.
				mCurDate = nSel + 1;
				clearSelState(mDateDatas, nSel);
				((WheelTextAdapter) mDateWheel.getAdapter()).setData(mDateDatas);
			}
		}
	};
}
