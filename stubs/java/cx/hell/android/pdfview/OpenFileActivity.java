// Stand-in for OpenFileActivity of APV, the Android PDF viewer (cx.hell.android.pdfview): the served viewer renders
// the PDF through its native library; this one opens the file its intent names and shows its name and size, without
// rendering pages.
package cx.hell.android.pdfview;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class OpenFileActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        File file = new File(uri.getPath());
        TextView text = new TextView(this);
        text.setText(file.getName() + "\n" + file.length() + " 字节");
        setContentView(text);
    }
}
