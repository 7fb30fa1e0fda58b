/*
 * Opens a selection dialog chosen by an integer type and writes the chosen value into an input
 * field. Type 4 shows a three-column address wheel. Type 11 hands off to the contact picker and
 * waits for the activity result through a static listener slot. Every other type shows a
 * single-column wheel, with its list from getDatas. Types without data show nothing. Both wheel
 * paths finish through setText, which fills the optional related view as well.
 */
package com.evtanix.widget.customview;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.common.MiddlewareProxy;
import com.evtanix.component.union.FileType;
import com.evtanix.component.union.UnionDataManager;
import com.evtanix.widget.contacts.ContactsInfo;
import com.evtanix.widget.photo.ActivityResultListener;
import com.evtanix.widget.wheelview.AddressDataManager;
import com.evtanix.widget.wheelview.WheelViewDlgMode;
import com.evtanix.widget.wheelview.WheelViewSwitchDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单选择弹窗管理：按popType弹出对应的选择窗口，把选中的值写入输入框
 */
public class PopWindowManager {

	/**
	 * 弹出选择窗口
	 * @param edit 选中后写入的输入框
	 * @param popType 选择窗口的类型（与FormManager.parseValueByFileType一致）
	 * @param relate 关联的textview，选中后同时赋值
	 */
	public static void showSelPopWindow(final EditText edit, int popType, final TextView relate) {
		switch (popType) {
			case 4: {
				// 居住城市：省/市/区三级地址，tag中保存地址id
				AddressDataManager.getInstance().initConfig();
				// The address configuration is set up right before the dialog is built, so the
				// dialog can fill its three columns.
				WheelViewSwitchDialog dialog = new WheelViewSwitchDialog(edit, WheelViewDlgMode.DLG_ADDRESS);
				dialog.setColumnNum(3);
				dialog.setOnSwitchDialogClickListener(new WheelViewSwitchDialog.OnSwitchDialogClickListener() {
					@Override
					public void onConfirmBtnClick(String data, int id) {
						// The chosen address id is kept in the field's tag as a string, and
						// hyphens are removed from the shown text: "A-B-C" becomes "ABC".
						edit.setTag(String.valueOf(id));
						setText(edit, relate, data.replace("-", ""));
					}

					@Override
					public void onCancelBtnClick() {
					}
				});
				dialog.showDialog();
				break;
			}
			case 11: {
				// 联系人：从通讯录选择
				ContactsInfo.showContactsWindow();
				// The listener goes into one static slot shared across the app. A second contact
				// request made before a result arrives replaces the first, so only the latest
				// field is filled.
				MiddlewareProxy.activityResultListener = new ActivityResultListener() {
					@Override
					public void onActivityResult(int requestCode, int resultCode, Intent data) {
						// The slot is cleared before handling, so the listener runs at most once.
						MiddlewareProxy.activityResultListener = null;
						ContactsInfo.onActivityResult(requestCode, resultCode, data, edit.getContext(), edit, relate);
					}
				};
				break;
			}
			default: {
				List<String> datas = getDatas(popType);
				// An unknown type, or a configuration that returns null or an empty list, opens
				// nothing and leaves the field unchanged.
				if (datas == null || datas.size() == 0) {
					return;
				}
				WheelViewSwitchDialog dialog = new WheelViewSwitchDialog(edit, datas, WheelViewDlgMode.DLG_SINGLE);
				dialog.setOnSwitchDialogClickListener(new WheelViewSwitchDialog.OnSwitchDialogClickListener() {
					@Override
					public void onConfirmBtnClick(String data, int id) {
						setText(edit, relate, data);
					}

					@Override
					public void onCancelBtnClick() {
					}
				});
				dialog.showDialog();
				break;
			}
		}
	}

	/**
	 * 单列选择的数据
	 */
	private static List<String> getDatas(int popType) {
		// Types 4 and 11 never get here because the caller handles them. Type 12 and any unlisted
		// type return null. Type 2 is the only list built here rather than loaded from
		// configuration.
		switch (popType) {
			case 1:
				return UnionDataManager.getInstance().getConfig(FileType.FILE_HYZK);
			case 2: {
				// 是否有车
				List<String> list = new ArrayList<String>();
				list.add("是");
				list.add("否");
				return list;
			}
			case 3:
				return UnionDataManager.getInstance().getConfig(FileType.FILE_XL);
			case 5:
				return UnionDataManager.getInstance().getConfig(FileType.FILE_JZLX);
			case 6:
				return UnionDataManager.getInstance().getConfig(FileType.FILE_DWXZ);
			case 7:
				return UnionDataManager.getInstance().getConfig(FileType.FILE_GZSC);
			case 8:
				return UnionDataManager.getInstance().getConfig(FileType.FILE_YSR);
			case 9:
				return UnionDataManager.getInstance().getConfig(FileType.FILE_GW);
			case 10:
				return UnionDataManager.getInstance().getConfig(FileType.FILE_JTGX);
			case 13:
				return UnionDataManager.getInstance().getConfig(FileType.FILE_JKYT);
			default:
				return null;
		}
	}

	/**
	 * Here the related view receives the same text as the field. On the contact path the related
	 * view gets the name instead.
	 */
	private static void setText(EditText edit, TextView relate, String text) {
		edit.setText(text);
		if (relate != null) {
			relate.setText(text);
		}
	}
}
