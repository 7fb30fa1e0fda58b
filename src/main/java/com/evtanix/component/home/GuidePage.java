/*
 * Shows a start-up splash and, on first launch only, a set of guide images before handing control
 * to a listener. onFinishInflate puts up the splash image and after two seconds checks a stored
 * flag: if it is blank, the flag is saved and the image switcher with a skip button is built;
 * otherwise the listener is called at once. Guide images come from a file group, are decoded into
 * bitmaps kept in imageList, and go to the switcher once loading ends. The skip button, the
 * switcher's last-page action and the returning-user path all end in gotoNextPage, and destroy
 * recycles the bitmaps.
 */
package com.evtanix.component.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.mytest.R;
import com.evtanix.android.util.CommonUtils;
import com.evtanix.common.SPConfig;
import com.evtanix.component.updatefile.FileUpdateCtrl;
import com.evtanix.component.updatefile.OnFileGroupLoadSucceedListener;
import com.evtanix.widget.imageswtich.BitMapConfig;
import com.evtanix.widget.imageswtich.ImageSwitcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuidePage extends RelativeLayout {
    public interface OnLoadFinishedListener {
        void onLoadFinished();
    }

    private ImageSwitcher imageSwitcher;
    /**
     * Holds only Bitmap objects added in initImage; destroy casts each element back to Bitmap.
     */
    private List<Object> imageList;

    /**
     * Holds a plain reference to the listener; gotoNextPage does nothing while it is unset.
     */
    private OnLoadFinishedListener listenerWeakReference;

    public GuidePage(Context context) {
        super(context);
    }

    public GuidePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuidePage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ImageView imgView = new ImageView(getContext());

        imgView.setImageResource(R.drawable.page_start);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(imgView, params);
        // Example: on first launch the stored value is empty, so "1" is saved and the guide shows;
        // on every later launch the value is "1" and the listener fires after the 2000 ms splash.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                String spValue = SPConfig.getStringSPValue(getContext(), "sp_guide_page_name", "sp_guide_page_key");
                Log.i("GuidePage", "sp_guide_page value = " + spValue);
                if (spValue == null || spValue.isEmpty()) {
                    SPConfig.saveStringSPValue(getContext(), "sp_guide_page_name", "sp_guide_page_key", "1");
                    showSwitcher();
                } else {
                    gotoNextPage();
                }
            }
        }, 2000);
    }

    private void showSwitcher() {
        imageSwitcher = new ImageSwitcher(getContext());
        addView(imageSwitcher, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button skipButton = new Button(getContext());
        skipButton.setText(getContext().getString(R.string.skip));
        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextPage();
            }
        });
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout's TRUE value, so the button is pinned to the top right corner, 10
        // dip below the top and 20 dip in from the right edge.
        layoutParams.addRule(ALIGN_PARENT_RIGHT, -1);
        layoutParams.addRule(ALIGN_PARENT_TOP, -1);
        int marginTop = CommonUtils.dipTopx(getContext(), 10.0F);
        int marginRight = CommonUtils.dipTopx(getContext(), 20.0F);
        layoutParams.setMargins(0, marginTop, marginRight,0);
        addView(skipButton, layoutParams);

        // Loading is posted to run after the current message, once the switcher and button have
        // been added.
        post(new Runnable() {
            @Override
            public void run() {
                initImage();
            }
        });
    }

    /**
     * Runs only after image loading ends: the switcher gets the bitmaps, a 2000 ms delay, no wrap
     * from the last image back to the first, and gotoNextPage as its action after the last image.
     */
    private void initView() {
        imageSwitcher.setDelayTime(2000);
        imageSwitcher.setData(imageList);
        imageSwitcher.setCanFromEndToStart(false);
        imageSwitcher.setPointMarinBottom(50);
        imageSwitcher.setLastOperationListener(new ImageSwitcher.LastOperationListener() {
            @Override
            public void doLast() {
                gotoNextPage();
            }
        });
        imageSwitcher.init();
    }

    private void initImage() {

        imageList = new ArrayList<>();

        FileUpdateCtrl.getInstance().getFileGroup("guide", new OnFileGroupLoadSucceedListener() {
            @Override
            public void onFileGroupLoadSuccedd(List<InputStream> fileInputStreamList) {
                // A null or empty group leaves imageList empty, yet initView still runs below.
                if (fileInputStreamList != null && fileInputStreamList.size() > 0) {
                    int count = fileInputStreamList.size();
                    for (int i = 0; i < count; i++) {
                        InputStream inputStream = fileInputStreamList.get(i);
                        if (inputStream != null) {
                            try {
                                // A stream that fails to read is logged and skipped; the finally
                                // block closes every non-null stream either way.
                                byte[] data = BitMapConfig.getBytes(inputStream);
                                //options只用于得到宽度和高度,所以这里不加载bitmap,只设置inJustDecodeBounds为true
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                                //很重要,因为这个函数之前options.outWidth,options.outHeight无值
                                //让它真正解析图片
                                options.inJustDecodeBounds = false;
                                // The bounds-only decode filled outWidth and outHeight; the sample
                                // size, worked out from those bounds and this view's current width
                                // and height, is applied by the second decode.
                                options.inSampleSize = BitMapConfig.calculateInSampleSize(options, getWidth(), getHeight());
                                Bitmap adImage = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                                // Bytes that BitmapFactory cannot decode give null and are left
                                // out of the list.
                                if (adImage != null) {
                                    imageList.add(adImage);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                initView();
            }
        });
    }

    /**
     * Both lifecycle hooks do nothing until showSwitcher has run, which happens only on first
     * launch.
     */
    public void foreground() {
        if (imageSwitcher != null) {
            imageSwitcher.onForeground();
        }
    }

    public void background() {
        if (imageSwitcher != null) {
            imageSwitcher.onBackground();
        }
    }



    /**
     * Stops the switcher first, then recycles every bitmap and drops the list, so no recycled
     * bitmap stays reachable here.
     */
    public void destroy() {
        background();
        if (imageList != null) {
            for (Object o : imageList) {
                if (o != null) {
                    ((Bitmap)o).recycle();
                }
            }
            imageList.clear();
            imageList = null;
        }
    }

    private void gotoNextPage() {
        if (listenerWeakReference != null) {
            listenerWeakReference.onLoadFinished();
        }
    }

    public void setOnLoadFinishedListener(OnLoadFinishedListener listener) {
        listenerWeakReference = listener;
    }
}
