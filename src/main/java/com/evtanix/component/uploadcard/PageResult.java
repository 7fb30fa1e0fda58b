/*
 * Defines one callback that receives an activity result's request code, result code and intent.
 */
package com.evtanix.component.uploadcard;

import android.content.Intent;

public interface PageResult {
    void onComponentContainerResult(final int requestCode, final int resultCode, final Intent data);
}
