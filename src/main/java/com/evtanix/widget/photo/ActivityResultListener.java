/*
 * Callback interface that receives another activity's request code, result code and returned
 * Intent.
 */
package com.evtanix.widget.photo;

import android.content.Intent;

/**
 * Activity返回结果的回调(拍照、选图、选联系人)
 */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
