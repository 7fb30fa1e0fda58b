/*
 * Shows up to four photo slots (keys 0 to 3 in mapBmp, bound to imgZheng, imgFan, imgZheng2 and
 * imgFan2), fills them from downloaded URLs, camera shots, crop results or an album pick, and
 * enables the confirm button once the set required by showType is complete. A tap on a slot
 * records its key in curClickImgIndex and opens SelectPhotoDialog; the camera path registers this
 * control as MiddlewareProxy.activityResultListener so onActivityResult can decode the file, while
 * the album path is finished later by refreshView. Every incoming bitmap goes through mapBmp and
 * then freshView, which paints the slots and re-evaluates the button.
 */
package com.evtanix.widget.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mytest.R;
import com.evtanix.android.event.action.EQGotoFrameAction;
import com.evtanix.android.event.param.EQParam;
import com.evtanix.common.HexinThreadPool;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.control.PublicInterface;
import com.evtanix.http.HttpUtils;
import com.evtanix.widget.customview.CustomButton;
import com.evtanix.widget.photo.bean.PhotoUpImageItem;
import com.evtanix.widget.photo.utils.CameraHelper;
import com.evtanix.widget.toast.ToastManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class UploadPhotoCtrlEx extends RelativeLayout implements ActivityResultListener, View.OnClickListener {
    private static final String TAG = "UploadPhotoCtrl";

    /**
     * The four title views are labelled by freshTitle according to showType; which of them become
     * visible depends on that type.
     */
    private TextView titleContentZheng; // 身份证正面
    private TextView titleContentFan; // 身份证反面
    private TextView titleContentZheng2; // 配偶身份证正面
    private TextView titleContentFan2; // 配偶身份证反面
    private ImageView imgZheng;
    private ImageView imgFan;
    private ImageView imgZheng2;
    private ImageView imgFan2;
    private CustomButton btnSure;
    private View photoLine;

    /**
     * Selects the layout in freshTitle and the completion rule in freshView: 0 uses all four
     * slots, 1 and 2 use slots 0 and 1, and 3 uses only slot 0.
     */
    private int showType = 0; // 默认 身份证
    /**
     * Copied into MiddlewareProxy.imagePageId when the album is chosen in onClick.
     */
    private int pageId = 1061;

    private TextView headTip;

    /**
     * Slot key to bitmap, always created as a TreeMap in the shown code, so iteration runs in
     * ascending key order. Values may be null when a download or decode failed.
     */
    private Map<Integer, Bitmap> mapBmp;
    /**
     * Key of the slot tapped last; the camera, crop and album results are all stored under this
     * key, so it must not change between the tap and the result arriving.
     */
    private int curClickImgIndex = 0;
    /**
     * -1 means unset; initImgUrl only places downloaded bitmaps at this key (and the next one)
     * when it is not -1.
     */
    private int curInitImgIndex = -1;

    private android.view.View.OnClickListener clickListener = null;

    /**
     * Receives clicks on the confirm button, forwarded from onClick.
     */
    public void setClickListener(android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCurInitImgIndex(int curInitImgIndex) {
        this.curInitImgIndex = curInitImgIndex;
    }

    /**
     * Built in code with no XML inflation, so onFinishInflate is called directly to inflate the
     * child layout and bind the views.
     */
    public UploadPhotoCtrlEx( Context context ) {
        super(context);
        onFinishInflate();
    }

    /**
     * Used for XML inflation; the framework calls onFinishInflate after inflating, which binds the
     * views and creates mapBmp.
     */
    public UploadPhotoCtrlEx( Context context, AttributeSet attrs ) {
        super(context, attrs);
    }
    /**
     * 初始化 图片数据
     * 
     * @param bmpUrlList
     */
    public void initImgUrl( int pageId,ArrayList<String> bmpUrlList,final int showType){
        // The views must already be bound, because setHeadTipValue writes to headTip immediately.
        this.pageId = pageId;
        this.showType = showType;
        setHeadTipValue(showType);
        // With no URLs, the existing bitmaps are redrawn straight away without any download.
        if(bmpUrlList != null && bmpUrlList.size() > 0){

            downLoadImage(bmpUrlList, new DownImgListener() {

                @Override
                public void downImgComplete( boolean bSuccess,ArrayList<Bitmap> tempBmpList ) {
                    if(bSuccess && tempBmpList != null && tempBmpList.size() > 0){
                        // A single bitmap for showType 2 goes into the preset slot, leaving other
                        // entries untouched.
                        if(showType == 2 && tempBmpList != null && tempBmpList.size() == 1 && curInitImgIndex != -1){
                            mapBmp.put(curInitImgIndex, tempBmpList.get(0));
                        }else if(showType == 0 && tempBmpList != null && tempBmpList.size() == 2
                                        && curInitImgIndex != -1){
                            mapBmp.put(curInitImgIndex, tempBmpList.get(0));
                            mapBmp.put(curInitImgIndex + 1, tempBmpList.get(1));
                        }else if(showType == 1){
                            if((tempBmpList != null && tempBmpList.size() == 2 && curInitImgIndex != 2)
                                            || tempBmpList != null && tempBmpList.size() == 4){
                                mapBmp.put(0, tempBmpList.get(0));
                                mapBmp.put(1, tempBmpList.get(1));
                            }
                        }else{
                            Map<Integer, Bitmap> mapBmpTemp = new TreeMap<Integer, Bitmap>();
                            for(int i = 0; i<tempBmpList.size(); i++){
                                mapBmpTemp.put(i, tempBmpList.get(i));
                            }
                            mapBmp = mapBmpTemp;
                        }
                    }
                    // Runs even when the download failed, so the titles and button state are still
                    // refreshed on the main thread.
                    freshViewByOldData();
                }
            });
        }else{
            freshViewByOldData();
        }
    }

    /**
     * Downloads in URL order on HexinThreadPool and calls the listener once from that worker
     * thread. A null URL list or listener skips the callback entirely.
     */
    private void downLoadImage( final ArrayList<String> bmpUrlList, final DownImgListener listener ) {
        if(bmpUrlList == null || listener == null)
            return;
        HexinThreadPool.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                boolean bSuccess = true;
                ArrayList<Bitmap> tempBmpList = new ArrayList<Bitmap>();

                int count = bmpUrlList.size();
                for(int i = 0; i < count; i++){
                    String url = bmpUrlList.get(i);
                    // A failed URL still appends a null bitmap, so list positions stay aligned
                    // with the URL positions.
                    Bitmap bitmap = null;
                    try {
                        HttpURLConnection conn = HttpUtils.createConnection(url);
                        conn.connect();
                        InputStream inputStream = conn.getInputStream();
                        // If the stream cannot be decoded, this yields null without clearing
                        // bSuccess; only an IOException marks the batch as failed.
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (IOException e) {
                        bSuccess = false;
                        e.printStackTrace();
                    }
                    tempBmpList.add(bitmap);
                }
                listener.downImgComplete(bSuccess, tempBmpList);
            }
        });
    }

    /**
     *控件图片
     * 
     * @return 控件图片
     */
    public Map<Integer, Bitmap> getMapBmp() {
        // Returns the live map rather than a copy, so changes made by the caller show up in this
        // control.
        return mapBmp;
    }
    /**
     * 取map中图片的count
     * @return
     */
    public int getBimapCount(){
        // Counts entries, including null bitmaps stored for failed loads.
        int count = 0 ;
        if(mapBmp != null && mapBmp.size() > 0){
            count = mapBmp.size();
        }
        return count;
    }
    /**
     *取控件图片索引号的第一个key值
     * @return
     */
    public int getMapFirstKey(){
        // Because mapBmp is a TreeMap, the first entry has the smallest key; an empty or null map
        // returns 0, which cannot be told apart from a real slot 0.
        int nRet = 0;
        if(mapBmp != null && mapBmp.size() > 0){
            Iterator<Map.Entry<Integer, Bitmap>> iterator = mapBmp.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<Integer, Bitmap> entry = iterator.next();
                Integer in = entry.getKey();
                if(in != null){
                    nRet = in;
                    break;
                }
            }

        }
        return nRet;
    }
    /**
     * listBmp
     * 
     * @return
     */
    public ArrayList<Bitmap> getListBmp() {
        // Values come out in ascending key order and the keys are dropped; for example, keys {1,
        // 3} give [bmp1, bmp3], so callers see positions 0 and 1.
        ArrayList<Bitmap> listBmp = new ArrayList<Bitmap>();
        if(mapBmp != null && mapBmp.size() > 0){
            Set<Integer> setKeys = mapBmp.keySet();
            Iterator<Integer> iterator = setKeys.iterator();
            while(iterator.hasNext()){
                int key = iterator.next();
                Bitmap bmp = mapBmp.get(key);
                listBmp.add(bmp);
            }
        }
        return listBmp;
    }

    /**
     * Only types 0 and 1 change the tip; for other types it keeps its previous text.
     */
    public void setHeadTipValue(int type) {
        if(type == 0){
            headTip.setText("您和妻子的身份证正反面");
        }else if(type == 1){
            headTip.setText("您本人的身份证正反面");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.i(TAG, "enter onFinishInflate");
        // The map is created here, so any call that reads mapBmp before inflation finds it null.
        mapBmp = new TreeMap<Integer, Bitmap>();
        // The inflated container is added as the only child, and the findViewById calls below
        // search inside it.
        RelativeLayout relaContainer = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.upload_photo_ctrl_ex, null);
        relaContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(relaContainer);

        titleContentZheng = (TextView) findViewById(R.id.text_zheng);
        titleContentFan = (TextView) findViewById(R.id.text_fan);
        titleContentZheng2 = (TextView) findViewById(R.id.text_zheng2);
        titleContentFan2 = (TextView) findViewById(R.id.text_fan2);

        imgZheng = (ImageView) findViewById(R.id.img_content_zheng);
        imgFan = (ImageView) findViewById(R.id.img_content_fan);
        imgZheng2 = (ImageView) findViewById(R.id.img_content_zheng2);
        imgFan2 = (ImageView) findViewById(R.id.img_content_fan2);
        // 确定
        btnSure = (CustomButton) findViewById(R.id.btn_complete);
        // 分割线
        photoLine = (View) findViewById(R.id.photo_line);

        headTip = (TextView) findViewById(R.id.text_tip);

        // The slots get click listeners now, while btnSure gets one only when freshView finds the
        // required photos present.
        imgZheng.setOnClickListener(this);
        imgFan.setOnClickListener(this);
        imgZheng2.setOnClickListener(this);
        imgFan2.setOnClickListener(this);
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {

        // Clears the static listener first, so later results from other screens are not routed to
        // this control.
        MiddlewareProxy.activityResultListener = null;
        Log.i(TAG, "requestCode=" + requestCode + ",resultCode=" + resultCode);
        if(resultCode == Activity.RESULT_OK){
            switch(requestCode){
                // The camera result is read from a fixed file in the app's external files
                // directory and decoded on the calling thread. Only storing the bitmap and
                // redrawing are posted to the main looper.
                case 0: {
                    // 拍照

                    MiddlewareProxy.activityResultListener = null;
                    String imagePath = getContext().getExternalFilesDir(null) + "/image.jpg";
                    // 处理图片，压缩
                    final Bitmap bitmap = dealImage(imagePath);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            Log.i(TAG, "add bitmap, curClickImgIndex=" + curClickImgIndex);
                            mapBmp.put(curClickImgIndex, bitmap);
                            freshView();
                        }
                    });
                    break;
                }
                // Crop result: CameraHelper hands back the cropped file path and forgets it; a
                // null path stores a null bitmap in the current slot.
                case 1:
                    MiddlewareProxy.activityResultListener = null;
                    if(data != null){
                        Log.i(TAG, "data!=null");
                        Bitmap bitmap = null;
                        String bitmapFilePath = CameraHelper.getCutFilePathAndRemove();
                        if(bitmapFilePath != null){
                            Log.i(TAG, "bitmapFilePath != null");
                            bitmap = BitmapFactory.decodeFile(bitmapFilePath);
                        }
                        final Bitmap finalBitmap = bitmap;
                        Handler handler1 = new Handler(Looper.getMainLooper());
                        handler1.post(new Runnable() {

                            @Override
                            public void run() {
                                Log.i(TAG, "add in bmpList, curClickImgIndex=" + curClickImgIndex);
                                mapBmp.put(curClickImgIndex, finalBitmap);
                                freshView();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void refreshView() {
        // Consumes an album selection made through MiddlewareProxy; it acts only when exactly one
        // item is present, and clears the list so a later call does not add the same image again.
        List<PhotoUpImageItem> photoUpImageItems = MiddlewareProxy.getListPhotoUpImageItem();
        if(photoUpImageItems != null && photoUpImageItems.size() == 1){
            String imagePath = photoUpImageItems.get(0).getImagePath();
            MiddlewareProxy.setListPhotoUpImageItem(null);
            if(mapBmp != null){
                File file = new File(imagePath);
                // 超过10M不能上传
                if(CameraHelper.isTooBig(file)){
                    ToastManager.showShortTip(getContext(), "图片大小不得超过10M");
                }else{
                    // Decoding and storing happen on the caller's thread, unlike the posted
                    // updates used for the camera paths.
                    Bitmap bitmap = dealImage(imagePath);
                    mapBmp.put(curClickImgIndex, bitmap);
                    freshView();
                }
            }

        }
    }

    public void freshViewByOldData() {
        // Posts to the main looper so it can be called from the download worker thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                freshTitle();
                freshView();
            }
        });
    }

    private void freshTitle() {
        // Each branch only sets titles, placeholder backgrounds and visibility for the slots its
        // type uses; the other views keep whatever visibility the layout gave them.
        if(showType == 0){ // 身份证
            titleContentZheng.setText("身份证正面");
            titleContentFan.setText("身份证反面");
            titleContentZheng2.setText("配偶身份证正面");
            titleContentFan2.setText("配偶身份证反面");

            imgZheng.setBackgroundResource(R.drawable.idcard_zheng);
            imgFan.setBackgroundResource(R.drawable.idcard_fan);
            imgZheng2.setBackgroundResource(R.drawable.idcard_zheng);
            imgFan2.setBackgroundResource(R.drawable.idcard_fan);

            titleContentZheng.setVisibility(View.VISIBLE);
            titleContentFan.setVisibility(View.VISIBLE);
            titleContentZheng2.setVisibility(View.VISIBLE);
            titleContentFan2.setVisibility(View.VISIBLE);

            imgZheng.setVisibility(View.VISIBLE);
            imgFan.setVisibility(View.VISIBLE);
            imgZheng2.setVisibility(View.VISIBLE);
            imgFan2.setVisibility(View.VISIBLE);

            photoLine.setVisibility(View.VISIBLE);
        }else if(showType == 1){
            titleContentZheng.setText("身份证正面");
            titleContentFan.setText("身份证反面");

            imgZheng.setBackgroundResource(R.drawable.idcard_zheng);
            imgFan.setBackgroundResource(R.drawable.idcard_fan);

            titleContentZheng.setVisibility(View.VISIBLE);
            titleContentFan.setVisibility(View.VISIBLE);

            imgZheng.setVisibility(View.VISIBLE);
            imgFan.setVisibility(View.VISIBLE);
        }else if(showType == 2){ // 机动车驾驶证
            titleContentZheng.setText("机动车驾驶证");
            titleContentFan.setText("房产证");

            imgZheng.setBackgroundResource(R.drawable.img_jsz);
            imgFan.setBackgroundResource(R.drawable.img_fcz);

            titleContentZheng.setVisibility(View.VISIBLE);
            titleContentFan.setVisibility(View.VISIBLE);

            imgZheng.setVisibility(View.VISIBLE);
            imgFan.setVisibility(View.VISIBLE);
        }else if(showType == 3){ // 结婚证
            titleContentZheng.setText("结婚证/单身证明");
            imgZheng.setBackgroundResource(R.drawable.img_jhz);

            titleContentZheng.setVisibility(View.VISIBLE);

            imgZheng.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Paints only slots 0 to 3; a bitmap stored under any other key is never shown.
     */
    private void freshView() {
        if(mapBmp != null && mapBmp.size() > 0){
            if(mapBmp.containsKey(0)){
                Bitmap bmp = mapBmp.get(0);
                BitmapDrawable bmpDrawable = new BitmapDrawable(bmp);
                imgZheng.setBackground(bmpDrawable);
            }
            if(mapBmp.containsKey(1)){
                Bitmap bmp = mapBmp.get(1);
                BitmapDrawable bmpDrawable = new BitmapDrawable(bmp);
                imgFan.setBackground(bmpDrawable);
            }
            if(mapBmp.containsKey(2)){
                Bitmap bmp = mapBmp.get(2);
                BitmapDrawable bmpDrawable = new BitmapDrawable(bmp);
                imgZheng2.setBackground(bmpDrawable);
            }
            if(mapBmp.containsKey(3)){
                Bitmap bmp = mapBmp.get(3);
                BitmapDrawable bmpDrawable = new BitmapDrawable(bmp);
                imgFan2.setBackground(bmpDrawable);
            }
        }

        if(showType == 0){ // 身份证
            // Type 0 needs either at least four entries or exactly one complete pair: {0,1} or
            // {2,3}. For example, keys {0,2} have size 2 but form no pair, so the button stays
            // unclickable.
            if(mapBmp != null
                            && (mapBmp.size() >= 4 || (mapBmp.size() == 2 && mapBmp.containsKey(0)
                                            && mapBmp.containsKey(1)) || (mapBmp.size() == 2
                                            && mapBmp.containsKey(2) && mapBmp.containsKey(3)))){
                btnSure.setClickable(true);
                btnSure.setOnClickListener(this);
            }else{
                btnSure.setClickable(false);
            }
        }else if(showType == 1 ){
            // Types 1 to 3 only count entries, without checking which keys they use.
            if(mapBmp != null && mapBmp.size() >= 2){
                btnSure.setClickable(true);
                btnSure.setOnClickListener(this);
            }else{
                btnSure.setClickable(false);
            }
        }else if(showType == 2){
            if(mapBmp != null && mapBmp.size() >= 1){
                btnSure.setClickable(true);
                btnSure.setOnClickListener(this);
            }else{
                btnSure.setClickable(false);
            }
        }else if(showType == 3){
            if(mapBmp != null && mapBmp.size() >= 1){
                btnSure.setClickable(true);
                btnSure.setOnClickListener(this);
            }else{
                btnSure.setClickable(false);
            }
        }
    }

    /**
     * Reads the bounds first without allocating pixels, then decodes with a sample size taken from
     * the larger of the two ceil ratios of image to screen. For example, a 4000x3000 image on a
     * 1080x1920 screen gives ratios W=4 and H=2, so it is decoded with inSampleSize 4. Finally the
     * result is rotated to match the EXIF orientation.
     */
    private Bitmap dealImage( String strImgPath ) {
        int degree = readPictureDegree(strImgPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(strImgPath, options);
        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;

        // 计算缩放比
        int screenWidth = DpToPXUtil.getScreenWidth(getContext());
        int screenHeight = DpToPXUtil.getScreenHeight(getContext());

        int nRatioH = (int) Math.ceil((double) imgHeight / screenHeight);
        int nRatioW = (int) Math.ceil((double) imgWidth / screenWidth);

        // Images that already fit the screen in both directions keep the default sample size and
        // are decoded at full resolution.
        if(nRatioH > 1 || nRatioW > 1){
            if(nRatioH > nRatioW){
                options.inSampleSize = nRatioH;
            }else{
                options.inSampleSize = nRatioW;
            }
        }
        options.inJustDecodeBounds = false;

        Bitmap bmp = BitmapFactory.decodeFile(strImgPath, options);
        Bitmap bmpCompress = bmp;
        //旋转图片
        return rotaingImageView(degree, bmpCompress);
    }

    /**
     * Recycles src whenever a new bitmap is returned, so the caller must not use src afterwards;
     * if the scaler returns the same object, src is kept alive.
     */
    public static Bitmap createScaleBitmap( Bitmap src, int dstWidth, int dstHeight ) {
        Bitmap dst = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, false);
        if(src != dst){ // 如果没有缩放，那么不回收

            src.recycle(); // 释放Bitmap的native像素数组

        }
        return dst;
    }

    /**
     * 读取照片旋转角度
     * 
     * @param path 照片路径
     * @return 角度
     */
    public static int readPictureDegree( String path ) {
        // Only the three pure rotation tags map to degrees; normal, missing and flipped
        // orientations, and any read error, all yield 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch(orientation){
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     * 
     * @param angle
     * @param bitmap
     * @return
     */
    public static Bitmap rotaingImageView( int angle, Bitmap bitmap ) {
        // An angle of 0 or a null bitmap returns the input as is. Otherwise a new filtered bitmap
        // rotated by the angle is returned, and the original is left unrecycled.
        Bitmap result;
        if(angle == 0 || bitmap == null){
            result = bitmap;
        }else{
            //旋转图片 动作
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            // 创建新的图片
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return result;
    }

    @Override
    public void onClick( View v ) {
        // The slot key must be set here before the dialog opens, because every later result path
        // stores into curClickImgIndex.
        int i = v.getId();
        if(i == R.id.btn_complete){
            if(clickListener != null){
                clickListener.onClick(v);
            }
        }else if(i == R.id.img_content_zheng){
            curClickImgIndex = 0;
        }else if(i == R.id.img_content_fan){
            curClickImgIndex = 1;
        }else if(i == R.id.img_content_zheng2){
            curClickImgIndex = 2;
        }else if(i == R.id.img_content_fan2){
            curClickImgIndex = 3;
        }
        if(v.getId() == R.id.img_content_zheng || v.getId() == R.id.img_content_fan
                        || v.getId() == R.id.img_content_zheng2 || v.getId() == R.id.img_content_fan2){
            SelectPhotoDialog selectPhotoDialog = new SelectPhotoDialog(getContext());
            selectPhotoDialog.showDialog();
            selectPhotoDialog.setOnIdeaSelectImgClickListener(new SelectPhotoDialog.OnIdeaSelectImgClickListener() {

                @Override
                public void onIdeaSelectImgClick( int type ) {
                    switch(type){
                        case 0:
                            // 摄像
                            MiddlewareProxy.activityResultListener = UploadPhotoCtrlEx.this;

                            CameraHelper.takeCameraPhoto(PublicInterface.GetGloablActivity());
                            break;
                        case 1:
                            // 影集
                            MiddlewareProxy.imagePageId = pageId;
                            EQGotoFrameAction goToFrameAction = new EQGotoFrameAction(-1, 1050);
                            EQParam eqParam = new EQParam(12, false);
                            goToFrameAction.setParam(eqParam);
                            PublicInterface.gotoPageWithPageId(goToFrameAction);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

    }
}
