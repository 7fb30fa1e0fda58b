/*
 * When the button is tapped, sets up and starts push delivery with a listener that logs each
 * received message or click event and shows it in an alert over this activity. Pause and resume
 * then tell the push manager whether the app is in the background.
 */
package build.android.com.pushexample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.evtanix.push.MessageReceiveListener;
import com.evtanix.push.PushManager;

public class MainActivity extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Button btnStart = (Button) findViewById(R.id.btn_start);
		btnStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is passed to initPush with the application context before startPush
				// is called, and each tap repeats both calls.
				PushManager.getInstance().initPush(getApplicationContext(), new MessageReceiveListener() {
					
					@Override
					public void onReceiveMessage(int type, String message) {
                        Log.i("PUSH", "onReceiveMessage type = " + type + "\n" + " message = " + message);
					    // The alert title carries the numeric message type, for example "type=2".
					    PushManager.getInstance().ShowAlertInUIThread(MainActivity.this,"type=" + type, message);
					}
					
					@Override
					public void onClickMessageEvent(String message) {
						Log.i("PUSH", "onClickMessageEvent message = " + message);
						PushManager.getInstance().ShowAlertInUIThread(MainActivity.this,"click event", message);
					}
				});
				PushManager.getInstance().startPush();
			}
		});
		
	}
	
	@Override
    protected void onPause() 
	{
        // The background flag is set to true before the activity pauses, and set back to false on
        // resume.
        PushManager.getInstance().notifyAppBackground(true);
        super.onPause();
    }

    @Override
    protected void onResume() 
    {
        PushManager.getInstance().notifyAppBackground(false);
        super.onResume();
    }
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

}
