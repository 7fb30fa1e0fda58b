/*
 * Shows a full-screen popup that hosts a LinkageSelectView for choosing a province and city. The
 * popup is built on the first showDlg call, seeded with the names given to the constructor. It is
 * then reloaded with showDlg's own arguments before every display. The inner view holds a
 * reference to this object and to the listener, so it can close the popup and report the choice.
 * closeDialog discards the popup so it is rebuilt next time, while dismiss hides it for reuse.
 */
package com.evtanix.widget.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.evtanix.widget.LinkageSelectView.LinkageSelectListener;
import com.evtanix.widget.LinkageSelectView.LinkageSelectView;

public class CityChooseDlg {
	
    private View parent = null;
	private PopupWindow dialog = null;
	private LinkageSelectView innerView=null;
	
	private Context context;
	
	private LinkageSelectListener mListener;
	
	private String provinceName;
	private String cityName;
	
	/**
	 * citySpell and provinceSpell only seed the first build; later shows use the values passed to
	 * showDlg.
	 */
	public CityChooseDlg(Context context, View parent,String citySpell, String provinceSpell, LinkageSelectListener linkageSelectListener) {
		this.context = context;
		this.parent = parent;
		this.cityName=citySpell;
		this.provinceName=provinceSpell;
		this.mListener=linkageSelectListener;
	}

	public void showDlg(String parent,String child) {
		if (dialog == null) {
			initDlg();
		}
		if (!dialog.isShowing()) {
			// Reloading before each display makes a reused popup show the requested pair rather
			// than the previous selection.
			innerView.reload(parent,child);
			dialog.showAtLocation(this.parent, Gravity.CENTER, -1, -1);
		}
	}
	
	public void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	/**
	 * Unlike closeDialog, this keeps the popup instance, so the next showDlg reuses it without
	 * rebuilding.
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	public boolean isShowing(){
		if(dialog!=null && dialog.isShowing()){
			return true;
		}
		return false;
	}
	
	private void initDlg() {
		innerView = new LinkageSelectView(context);
		innerView.reload(provinceName, cityName);
		innerView.setDialog(this);
		innerView.setLinkageListener(mListener);
		dialog = new PopupWindow(innerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog.setFocusable(true);
		// Taps outside do not close the popup; it already fills the screen, so the inner view must
		// close it.
		dialog.setOutsideTouchable(false);
		dialog.setBackgroundDrawable(new BitmapDrawable());
	}
}
