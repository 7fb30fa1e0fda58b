/*
 * A three-level cascading picker: three WheelView children found after inflation each show one
 * level of names from AddressDataManager, kept in parallel TextInfo lists. prepareData fills all
 * levels once, optionally starting from a path looked up by id. When a wheel stops, the shared
 * listener records the new name and position, and refreshWheelDatas rebuilds the levels below it;
 * the third list is refilled only while its wheel is visible. The current names feed
 * getFormatAddress and getCurAdressId. onFinishInflate must have run before prepareData or any
 * fling, since both use the wheels and their adapters.
 */
package com.evtanix.widget.wheelview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.example.mytest.R;

import java.util.ArrayList;

public class WheelViewAddressCtrl extends LinearLayout
{
	private ArrayList<TextInfo> mFirstDatas = new ArrayList<TextInfo>();
	private ArrayList<TextInfo> mSecondDatas = new ArrayList<TextInfo>();
	private ArrayList<TextInfo> mThirdDatas = new ArrayList<TextInfo>();

	private WheelView mFirstWheel = null;
	private WheelView mSecondWheel = null;
	private WheelView mThirdWheel = null;

	private String mCurFirstData = "";
	private String mCurSecondData = "";
	private String mCurThirdData = "";

	/**
	 * Start index for a level with more than two entries; with two or fewer the last entry is used
	 * instead, e.g. count 2 gives index 1 and count 1 gives index 0.
	 */
	private int defaultPos = 2;

	/**
	 * Positions set by the fling listener just before refreshWheelDatas, which marks the item at
	 * this position as selected; prepareData does not set them.
	 */
	private int mCurFirstPos = 0;
	private int mCurSecondPos = 0;
	private int mCurThirdPos = 0;

	public WheelViewAddressCtrl(Context context)
	{
		super(context);

	}

	public WheelViewAddressCtrl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public WheelViewAddressCtrl(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Once hidden, the third name is dropped from getFormatAddress and getCurAdressId, and
	 * refreshWheelDatas stops refilling the third list.
	 */
	public void hideThirdWheel()
	{
		if(mThirdWheel != null && mThirdWheel.getVisibility() == VISIBLE)
		{
			mThirdWheel.setVisibility(GONE);
		}
	}

	/**
	 * Joins the current names with dashes, e.g. "A-B", or "A-B-C" while the third wheel is
	 * visible; an empty second name still gives "A-".
	 */
	public String getFormatAddress()
	{
		String strRet = String.format("%s-%s", mCurFirstData, mCurSecondData);
		if(mThirdWheel != null && mThirdWheel.getVisibility() == VISIBLE)
		{	
			strRet += "-" + mCurThirdData;
		}
		return strRet;
	}

	/**
	 * Builds a slash path such as "A/B/C" and maps it to an id; the third part is added only while
	 * that wheel is visible and both lower names are non-empty.
	 */
	public int getCurAdressId()
	{
		String strNamepath = mCurFirstData;
		if(!mCurSecondData.isEmpty())
		{
			strNamepath += "/" + mCurSecondData;
		}
		if(mThirdWheel != null && mThirdWheel.getVisibility() == VISIBLE && !mCurSecondData.isEmpty() && !mCurThirdData.isEmpty())
		{	
			strNamepath += "/" + mCurThirdData;
		}
		
		return AddressDataManager.getInstance().getIdForNamepath(strNamepath);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		// These ids must exist in the inflated layout, since the calls below use the wheels
		// without a null check.
		mFirstWheel = (WheelView) findViewById(R.id.wheel_first);
		mSecondWheel = (WheelView) findViewById(R.id.wheel_second);
		mThirdWheel = (WheelView) findViewById(R.id.wheel_third);

		// One listener serves all three wheels and tells them apart by reference.
		mFirstWheel.setOnEndFlingListener(mListener);
		mSecondWheel.setOnEndFlingListener(mListener);
		mThirdWheel.setOnEndFlingListener(mListener);

		mFirstWheel.setSoundEffectsEnabled(true);
		mSecondWheel.setSoundEffectsEnabled(true);
		mThirdWheel.setSoundEffectsEnabled(true);

		// Each wheel gets its own adapter; later code casts getAdapter() back to WheelTextAdapter
		// to push new lists.
		mFirstWheel.setAdapter(new WheelTextAdapter(getContext()));
		mSecondWheel.setAdapter(new WheelTextAdapter(getContext()));
		mThirdWheel.setAdapter(new WheelTextAdapter(getContext()));
	}

	public void setmCurFirstData(String mCurFirstData)
	{
		this.mCurFirstData = mCurFirstData;
	}

	public void setmCurSecondData(String mCurSecondData)
	{
		this.mCurSecondData = mCurSecondData;
	}

	public void setmCurThirdData(String mCurThirdData)
	{
		this.mCurThirdData = mCurThirdData;
	}

	/**
	 * Fills the levels top-down, each list query using the name picked just above it. A numeric id
	 * is mapped to a slash path whose parts choose each level's start item by name; without one,
	 * each level uses the default index.
	 */
	public void prepareData(String id)
	{
		String[] addresses = null;
		// The literal text "null" counts as no id; other non-numeric text makes Integer.parseInt
		// throw.
		if (id != null && !TextUtils.isEmpty(id) && !id.equals("null")){
			AddressDataManager am = AddressDataManager.getInstance();
			String liveCity = am.getNamepathForId(Integer.parseInt(id));
			// A path with no slash gives no parts, so every level falls back to its default index.
			if (liveCity != null && liveCity.contains("/")) {
				addresses = liveCity.split("/");
			}
		}
		ArrayList<String> listProvince = AddressDataManager.getInstance().getListProvince();
		int nSel = 0;
		int i = 0;

		if(listProvince != null && listProvince.size() > 0)
		{
			int count = listProvince.size();
			// e.g. 5 provinces select index 2, 2 select index 1, 1 selects index 0.
			if(count > 2)
			{
				nSel = defaultPos;
			}
			else
			{
				nSel = count - 1;
			}

			for(i = 0; i<count; i++)
			{
				mFirstDatas.add(new TextInfo( i, listProvince.get(i), false));
			}
			// A matching name replaces nSel; with no match nSel keeps its default and no item is
			// flagged selected.
			if (addresses != null && addresses.length > 0) {
				String firstAddress = addresses[0];
				for(i = 0; i<mFirstDatas.size(); i++){
					if (mFirstDatas.get(i).mText.equals(firstAddress)){
						nSel = i;
						mFirstDatas.get(i).setSelected(true);
						break;
					}
				}
			} else {
				mFirstDatas.get(nSel).setSelected(true);
			}
			mCurFirstData = mFirstDatas.get(nSel).mText;

			((WheelTextAdapter) mFirstWheel.getAdapter()).setData(mFirstDatas);
			mFirstWheel.setSelection(nSel);
		}

		// Cities are queried by the province name set above, so that assignment must come first.
		ArrayList<String> listCity = AddressDataManager.getInstance().getListCity(mCurFirstData);
		if(listCity != null && listCity.size() > 0)
		{
			int count = listCity.size();
			if (count > 2) {
				nSel = defaultPos;
			} else {
				nSel = count - 1;
			}
			for(i = 0; i<count; i++){
				mSecondDatas.add(new TextInfo( i, listCity.get(i), false));
			}
			if (addresses != null && addresses.length > 1) {
				String secondAddress = addresses[1];
				for(i = 0; i<mSecondDatas.size(); i++) {
					if (mSecondDatas.get(i).mText.equals(secondAddress)) {
						nSel = i;
						mSecondDatas.get(i).setSelected(true);
						break;
					}
				}
			} else {
				mSecondDatas.get(nSel).setSelected(true);
			}
			mCurSecondData = mSecondDatas.get(nSel).mText;

			((WheelTextAdapter) mSecondWheel.getAdapter()).setData(mSecondDatas);
			mSecondWheel.setSelection(nSel);
		} else {
			// With no cities both lower names are cleared so the format and id methods do not
			// combine them with the new province.
			mCurSecondData = "";
			((WheelTextAdapter) mSecondWheel.getAdapter()).setData(mSecondDatas);
			mCurThirdData = "";
			((WheelTextAdapter) mThirdWheel.getAdapter()).setData(mThirdDatas);
		}

		// Areas are keyed by the two names joined with a dash, e.g. "A-B".
		ArrayList<String> listArea = AddressDataManager.getInstance().getListArea(mCurFirstData+"-"+mCurSecondData);
		if (listArea != null && listArea.size() > 0) {
			int count = listArea.size();
			if (count > 2) {
				nSel = defaultPos;
			} else {
				nSel = count - 1;
			}
			for (i = 0; i<count; i++) {
				mThirdDatas.add(new TextInfo(i , listArea.get(i), false));
			}
			if (addresses != null && addresses.length > 2) {
				String thirdAddress = addresses[2];
				for (i = 0; i < mThirdDatas.size(); i++) {
					if (mThirdDatas.get(i).mText.equals(thirdAddress)) {
						nSel = i;
						mThirdDatas.get(i).setSelected(true);
						break;
					}
				}
			} else {
				mThirdDatas.get(nSel).setSelected(true);
			}
			mCurThirdData = mThirdDatas.get(nSel).mText;

			((WheelTextAdapter) mThirdWheel.getAdapter()).setData(mThirdDatas);
			mThirdWheel.setSelection(nSel);
		} else {
			mCurThirdData = "";
			((WheelTextAdapter) mThirdWheel.getAdapter()).setData(mThirdDatas);
		}
	}

	/**
	 * Resets every flag so that only the item flagged next is marked.
	 */
	private void clearSelState(ArrayList<TextInfo> TextInfoList){
		int count = TextInfoList.size();
		for(int i=0; i<count; i++)
			TextInfoList.get(i).setSelected(false);
	}

	/**
	 * Reads the settled position, ignores it when the list is empty or the position is out of
	 * range, and only when the name changed stores it and its index and refreshes from that level
	 * down.
	 */
	private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener()
	{
		@Override
		public void onEndFling(TosGallery v)
		{
			int nSel = v.getSelectedItemPosition();
			if(v == mFirstWheel)
			{
				if(mFirstDatas == null || mFirstDatas.size() == 0 || nSel >= mFirstDatas.size())
					return;
				TextInfo textInfo = mFirstDatas.get(nSel);
				if(!mCurFirstData.equals(textInfo.mText))
				{
					setmCurFirstData(textInfo.mText);
					mCurFirstPos = nSel;
					refreshWheelDatas(0);
				}
			}
			else if(v == mSecondWheel)
			{
				if(mSecondDatas == null || mSecondDatas.size() == 0 || nSel >= mSecondDatas.size())
					return;
				TextInfo textInfo = mSecondDatas.get(nSel);
				if(!mCurSecondData.equals(textInfo.mText))
				{
					setmCurSecondData(textInfo.mText);
					mCurSecondPos = nSel;
					refreshWheelDatas(1);
				}
			}
			else if(v == mThirdWheel)
			{
				if(mThirdDatas == null || mThirdDatas.size() == 0 || nSel >= mThirdDatas.size())
					return;
				TextInfo textInfo = mThirdDatas.get(nSel);
				if(!mCurThirdData.equals(textInfo.mText))
				{
					setmCurThirdData(textInfo.mText);
					mCurThirdPos = nSel;
					refreshWheelDatas(2);
				}
			}
		}
	};

	/**
	 * index is the level that changed: 0 rebuilds cities and, while the third wheel is visible,
	 * areas; 1 rebuilds only areas; 2 only moves the selected flag. Rebuilt levels start at the
	 * default index and flag it while building.
	 */
	private void refreshWheelDatas(int index)
	{
		if(index == 0)
		{
			clearSelState(mFirstDatas);
			// mCurFirstPos is in range here because the listener checked it just before calling.
			mFirstDatas.get(mCurFirstPos).setSelected(true);
			((WheelTextAdapter) mFirstWheel.getAdapter()).setData(mFirstDatas);

			mSecondDatas.clear();
			ArrayList<String> listCity = AddressDataManager.getInstance().getListCity(mCurFirstData);
			if(listCity != null && listCity.size() > 0)
			{
				int count = listCity.size();
                int nSel;
				if (count > 2) {
					nSel = defaultPos;
				} else {
					nSel = count - 1;
				}
				for (int i=0; i<count; i++) {
					// The flag is set during construction, so no separate clearSelState pass is
					// needed for the new list.
					mSecondDatas.add(new TextInfo(i, listCity.get(i),i == nSel));
				}
				mCurSecondData = mSecondDatas.get(nSel).mText;

				((WheelTextAdapter) mSecondWheel.getAdapter()).setData(mSecondDatas);
				mSecondWheel.setSelection(nSel);

				//有第三行
				if(mThirdWheel != null && mThirdWheel.getVisibility() == VISIBLE)
				{
					mThirdDatas.clear();
					ArrayList<String> listArea = AddressDataManager.getInstance().getListArea(mCurFirstData+"-"+mCurSecondData);
					if(listArea != null && listArea.size() > 0) {
						int count2 = listArea.size();
						int nSel2;
						if (count2 > 2) {
							nSel2 = defaultPos;
						} else {
							nSel2 = count2 - 1;
						}

						for (int i=0; i<count2; i++) {
							mThirdDatas.add(new TextInfo(i, listArea.get(i),i == nSel2));
						}
						mCurThirdData = mThirdDatas.get(nSel2).mText;

						((WheelTextAdapter) mThirdWheel.getAdapter()).setData(mThirdDatas);
						mThirdWheel.setSelection(nSel2);
					} else {
						mCurThirdData = "";
						((WheelTextAdapter) mThirdWheel.getAdapter()).setData(mThirdDatas);
					}
				}
			} else {
				mCurSecondData = "";
				((WheelTextAdapter) mSecondWheel.getAdapter()).setData(mSecondDatas);
				// The third list is emptied whatever the third wheel's visibility, because no city
				// leaves no area to show.
				mThirdDatas.clear();
				mCurThirdData = "";
				((WheelTextAdapter) mThirdWheel.getAdapter()).setData(mThirdDatas);
			}
		}
		else if(index == 1)
		{
			clearSelState(mSecondDatas);
			mSecondDatas.get(mCurSecondPos).setSelected(true);
			((WheelTextAdapter) mSecondWheel.getAdapter()).setData(mSecondDatas);

			if(mThirdWheel != null && mThirdWheel.getVisibility() == VISIBLE)
			{
				mThirdDatas.clear();
				ArrayList<String> listArea = AddressDataManager.getInstance().getListArea(mCurFirstData+"-"+mCurSecondData);
				if(listArea != null && listArea.size() > 0) {
					int count = listArea.size();
					int nSel;
					if (count > 2) {
						nSel = defaultPos;
					} else {
						nSel = count - 1;
					}

					for (int i=0; i<count; i++) {
						mThirdDatas.add(new TextInfo(i, listArea.get(i),i == nSel));
					}
					mCurThirdData = mThirdDatas.get(nSel).mText;

					((WheelTextAdapter) mThirdWheel.getAdapter()).setData(mThirdDatas);
					mThirdWheel.setSelection(nSel);
				} else {
					mCurThirdData = "";
					((WheelTextAdapter) mThirdWheel.getAdapter()).setData(mThirdDatas);
				}
			}
		}
		else if(index == 2)
		{
			clearSelState(mThirdDatas);
			mThirdDatas.get(mCurThirdPos).setSelected(true);
			((WheelTextAdapter) mThirdWheel.getAdapter()).setData(mThirdDatas);
		}
	}
}
