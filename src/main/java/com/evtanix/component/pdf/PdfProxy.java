/*
 * Opens a PDF by name, downloading it first when it is not already in the shared download folder.
 * DownLoadFile checks the folder and opens a stored copy at once. Otherwise it shows a progress
 * dialog and runs the download on a separate thread. On success that thread dismisses the dialog
 * and calls openFile; on failure it only dismisses the dialog. The single instance keeps the
 * dialog in myDialog, which ShowProgressDialog and cancelHxProgressDialog share.
 */
package com.evtanix.component.pdf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.example.mytest.R;
import com.evtanix.control.PublicInterface;

import cx.hell.android.pdfview.OpenFileActivity;

import java.io.File;
import java.io.IOException;

public class PdfProxy
{
	static final String TAG = "PdfProxy";
	static final String strSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sd/download/";
	private static PdfProxy pdfProxy = null;
	private ProgressDialog myDialog = null;
	public static PdfProxy getInstance()
	{
		if (pdfProxy == null)
		{
			synchronized(PdfProxy.class)
			{
				if (pdfProxy == null)
					pdfProxy = new PdfProxy();
			}
		}
		
		return pdfProxy;
	}

	public void DownLoadFile(final String strUrl, final String fileName)
	{
		final HttpDownLoad httpDownLoad = new HttpDownLoad(PublicInterface.GetContext());
		
		if (httpDownLoad.IsExistFile(strSavePath, fileName))
		{
			openFile(strSavePath + File.separator + fileName);
		}
		else
		{
			ShowProgressDialog();
			new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// A return value of 1 means the download succeeded. Any other value, or an
					// IOException, only closes the dialog and opens nothing.
					if (httpDownLoad.DownLoadfile(strUrl, fileName, strSavePath) == 1)
					{
						cancelHxProgressDialog();
						
						openFile(strSavePath + File.separator + fileName);
					}
					else
					{
						cancelHxProgressDialog();
					}
				} catch (IOException e) {
					cancelHxProgressDialog();
					e.printStackTrace();
				}
				
			}
		}, "downloadfileThread").start();
		}
	}
	public void openFile(String strPath)
	{
		File f = new File(strPath);			
		
		Intent intent = new Intent();					
		intent.setDataAndType(Uri.fromFile(f), "application/pdf");
		intent.setClass(PublicInterface.GetGloablActivity(), OpenFileActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		// With a negative request code no result is delivered back, so this behaves like a plain
		// startActivity.
		PublicInterface.GetGloablActivity().startActivityForResult(intent, -1);
	}
	public void ShowProgressDialog() {
		// A dialog already on screen is reused so that repeated calls don't stack dialogs. The two
		// trailing true arguments make the dialog indeterminate and cancelable.
		if (myDialog == null || !myDialog.isShowing()) {

			String strNotice = PublicInterface.GetContext().getResources()
					.getString(R.string.waiting_dialog_notice);
			myDialog = ProgressDialog.show(PublicInterface.GetContext(),
					null, strNotice, true, true);

			myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancelHxProgressDialog();
				}

			});

		}
	}

	public void cancelHxProgressDialog() {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.cancel();
			// Clearing the field makes the next ShowProgressDialog build a new dialog.
			myDialog = null;
		}
	}

}
