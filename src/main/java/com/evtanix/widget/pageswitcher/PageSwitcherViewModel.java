/*
 * Builds the page switcher's pages from the `ext` settings. `initExt` finds the `PageSwitcher`
 * named by `id`, sets the shared head image, and inflates one `PageSwitcherItem` per entry of
 * `pages` into `mViewPagerList`. Each page gets its title, description, content and an optional
 * jump button. `initFinish` then wraps that list with copies of the last and first pages and hands
 * the result to the switcher. It relies on `initExt` having filled the list before it runs.
 */
package com.evtanix.widget.pageswitcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytest.R;
import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.control.PublicInterface;
import com.evtanix.framework.model.NetViewModel;

import java.util.ArrayList;
import java.util.List;

public class PageSwitcherViewModel extends NetViewModel {
	protected PageSwitcher pageSwitcher;
	private ArrayList<PageSwitcherItem> mViewPagerList = null;
	
	@Override
	protected void initExt() {
		super.initExt();
		// With no `ext` or no matching switcher, `pageSwitcher` or `mViewPagerList` stays null, so
		// `initFinish` does nothing.
		if (ext != null) {
			String switcherId = (String) ext.get("id");
			pageSwitcher = (PageSwitcher) findRealViewById(switcherId);
			if (pageSwitcher != null) {
				mViewPagerList = new ArrayList<PageSwitcherItem>();

				//head-image (common part)
				if (ext.containsKey("headImg")) {
					String imgName = (String) ext.get("headImg");
					int imgId = getDrawableId(getContext(), imgName);
					ImageView headImgView = (ImageView)pageSwitcher.findViewById(R.id.imageview_head);
					headImgView.setImageResource(imgId);
				}

				// pageitems(per described)
				if (ext.containsKey("pages")) {
					List<Object> pages = (List<Object>) ext.get("pages");
					int pageCount = pages.size();
					// Items are added at index `i`, so the list order matches the order of
					// `pages`.
					for (int i = 0; i < pageCount; i++) {
						PageSwitcherItem itemView = (PageSwitcherItem)LayoutInflater.from(getContext()).inflate(R.layout.page_switcher_itemview, null);
						mViewPagerList.add(i, itemView);

						// Each page entry must be a Gson `LinkedTreeMap`; any other element type
						// fails here with a `ClassCastException`.
						LinkedTreeMap<String, Object> extItem = (LinkedTreeMap<String, Object>) pages.get(i);
						//title
						if (extItem.containsKey("title")) {
							String strTitle = (String) extItem.get("title");
							TextView textTitle = (TextView)itemView.findViewById(R.id.text_title);
							textTitle.setText(strTitle);
						}

						//description
						if (extItem.containsKey("description")) {
							String strDescription = (String) extItem.get("description");
							TextView textDescription = (TextView)itemView.findViewById(R.id.text_descript);
							textDescription.setText(strDescription);
						}

						//content
						if (extItem.containsKey("content")) {
							String strContent = (String) extItem.get("content");
							TextView textContent = (TextView)itemView.findViewById(R.id.text_content);
							textContent.setText(strContent);
						}

						//jumpTo
						if (extItem.containsKey("jumpName") && extItem.containsKey("jumpToPageId")) {
							final String strJumpName = (String) extItem.get("jumpName");
							final String strPageId = (String) extItem.get("jumpToPageId");
							Button jumpBtn = (Button)itemView.findViewById(R.id.button_jump);
							jumpBtn.setText(strJumpName);
							// The page id is kept in the tag so `copyItemObject` can read it back
							// from the button.
							jumpBtn.setTag(strPageId);
							jumpBtn.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									//友盟统计
									MiddlewareProxy.saveUmBehavior("lijiwanshan");
									// When logged in, the configured id is parsed at click time,
									// so a non-numeric id throws `NumberFormatException` here;
									// when not logged in, navigation always goes to page 1200.
									if (MiddlewareProxy.isLogin()) {
										PublicInterface.gotoPageWithPageId(Integer.parseInt(strPageId));
									} else {
										PublicInterface.gotoPageWithPageId(1200);
									}
								}
							});
						}
					}
				}
			}
		}
	}

	@Override
	protected void initFinish() {
		super.initFinish();
		// An empty `pages` list leaves nothing to wrap, and the switcher's list is never set.
		if (pageSwitcher != null && mViewPagerList != null && !mViewPagerList.isEmpty()) {
			//头+中+尾
			ArrayList<PageSwitcherItem> tempPagerList = new ArrayList<PageSwitcherItem>();
			int pageCount = mViewPagerList.size();
			// For pages A, B, C the result is [copy of C, A, B, C, copy of A]. For a single page A
			// it is [copy of A, A, copy of A].
			tempPagerList.add(copyItemObject(mViewPagerList.get(pageCount - 1)));
			for (int i = 0; i < pageCount; i++) {
				tempPagerList.add(mViewPagerList.get(i));
			}
			tempPagerList.add(copyItemObject(mViewPagerList.get(0)));
			//set view-page-list, init begin!
			pageSwitcher.setmViewPagerList(tempPagerList);
			//destroy old obj
			mViewPagerList.clear();
		}
	}

	//通过拷贝实现无限滚动
	private PageSwitcherItem copyItemObject(PageSwitcherItem itemSrc) {
		// Only the texts, the button label and the tag are copied, by reading them back from the
		// source views. The copy's listener parses the tag directly, with no login check and no
		// behaviour record, and does nothing when the source had no tag.
		PageSwitcherItem itemView = (PageSwitcherItem)LayoutInflater.from(getContext()).inflate(R.layout.page_switcher_itemview, null);
		//title
		String strTitle = ((TextView)itemSrc.findViewById(R.id.text_title)).getText().toString();
		((TextView)itemView.findViewById(R.id.text_title)).setText(strTitle);
		//description
		String strDescription = ((TextView)itemSrc.findViewById(R.id.text_descript)).getText().toString();
		((TextView)itemView.findViewById(R.id.text_descript)).setText(strDescription);
		//content
		String strContent = ((TextView)itemSrc.findViewById(R.id.text_content)).getText().toString();
		((TextView)itemView.findViewById(R.id.text_content)).setText(strContent);
		//jumpTo
		final String strJumpName = ((Button)itemSrc.findViewById(R.id.button_jump)).getText().toString();
		final String strPageId = (String) itemSrc.findViewById(R.id.button_jump).getTag();
		((Button) itemView.findViewById(R.id.button_jump)).setText(strJumpName);
		((Button)itemView.findViewById(R.id.button_jump)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (strPageId != null) {
					PublicInterface.gotoPageWithPageId(Integer.parseInt(strPageId));
				}
			}
		});
		return itemView;
	}

	/**
	 *描述：通过资源名获取图片ID.
	 * @param paramContext
	 * @param paramString 图片资源名
	 * @return 图片ID，找不到时为0
	 */
	private int getDrawableId(Context paramContext, String paramString){
		// The name is looked up as a `drawable` resource in this application's own package.
		return paramContext.getResources().getIdentifier(paramString, "drawable", paramContext.getPackageName());
	}
}
