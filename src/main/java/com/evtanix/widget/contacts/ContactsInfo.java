/*
 * Picks a contact's phone entry through the system picker. showContactsWindow starts the picker
 * from the global activity under a fixed request code. The activity result must then be passed to
 * one of the onActivityResult overloads, which match that code. The first overload returns the
 * name and number; the second writes them into views.
 */
package com.evtanix.widget.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.control.PublicInterface;

/**
 * 从通讯录选择联系人
 */
public class ContactsInfo {

    public static final int REQUEST_CODE_CONTACTS = 0x1001;

    /**
     * 打开通讯录，结果在onActivityResult中取
     */
    public static void showContactsWindow() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        PublicInterface.GetGloablActivity().startActivityForResult(intent, REQUEST_CODE_CONTACTS);
    }

    /**
     * @return {姓名, 号码}，不是选联系人的结果或未选中时为null
     */
    public static String[] onActivityResult(int requestCode, int resultCode, Intent data, Context context) {
        // Results from other requests, cancelled picks and intents without a URI all return null
        // before any query runs.
        if (requestCode != REQUEST_CODE_CONTACTS || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        String[] result = null;
        // The projection order fixes the column indexes read below: 0 is the name and 1 is the
        // number.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            // Only the first row is read. An empty cursor leaves the result null.
            if (cursor.moveToFirst()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                if (number != null) {
                    // Spaces and hyphens are removed, so "12 34-56" becomes "123456". A null
                    // number is kept as null.
                    number = number.replace(" ", "").replace("-", "");
                }
                result = new String[]{name, number};
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 号码写入edit，姓名写入relate
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, Context context,
                                        EditText edit, TextView relate) {
        // edit is used without a null check, so it must be non-null. A null result leaves both
        // views unchanged.
        String[] contact = onActivityResult(requestCode, resultCode, data, context);
        if (contact != null) {
            edit.setText(contact[1]);
            if (relate != null) {
                relate.setText(contact[0]);
            }
        }
    }
}
