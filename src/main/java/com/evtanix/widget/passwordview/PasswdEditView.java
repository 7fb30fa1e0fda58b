/*
 * A numeric EditText that hides its own text and cursor and instead draws six boxes plus one
 * filled circle per typed digit. initView must run before the first draw, because it creates the
 * three paints that drawLine and drawPassword use. onDraw reads the measured size on every draw.
 * onTextChanged keeps the digit count that drawPassword reads, resets the box color on the first
 * digit and closes input at the sixth.
 */
package com.evtanix.widget.passwordview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evtanix.common.MiddlewareProxy;

public class PasswdEditView extends EditText {
    private static final int PASSWORD_LENGTH = 6;
    private static final int PASSWORD_RADIUS = 10;
    private Paint mBorderPaint;
    private Paint mLinePaint;
    private Paint mPasswordPaint;
    private int mWidth; // 整个编辑框的宽度
    private int mHeight;// 整个编辑框的高度
    /**
     * Count of typed characters, updated in onTextChanged and read by drawPassword.
     */
    private int mPassworgTextLength;
    
	public PasswdEditView(Context context) {
		super(context);
		
	}
    public PasswdEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
 
	public PasswdEditView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	public void initView() {
    	setFocusable(true);
    	setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setTextSize(0);// 设置字体大小，默认为0，不在界面中显示提示信息。

        mBorderPaint = new Paint();
        mBorderPaint.setStrokeWidth(8);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.FILL);

        mLinePaint = new Paint();
        mLinePaint.setColor(Color.parseColor("#838B8B"));
        mLinePaint.setStrokeWidth(1.0f);

        mPasswordPaint = new Paint();
        mPasswordPaint.setColor(Color.BLACK);
        mPasswordPaint.setStrokeWidth(12);
    }

	@Override
	protected void onDraw(Canvas pCanvas) {
		super.onDraw(pCanvas);		
	    mWidth = getMeasuredWidth();
	    mHeight = getMeasuredHeight();
	    drawLine(pCanvas);
	    drawPassword(pCanvas);
	}
	
	public void drawError(){
		 Canvas pCanvas = new Canvas();
		 // The color stays in mLinePaint, so later drawLine calls from onDraw use it until
		 // drawNormal or the first typed digit resets it.
		 mLinePaint.setColor(Color.parseColor("#ff582b"));
		 drawLine(pCanvas);
	}
	
	public void drawNormal(){
		 Canvas pCanvas = new Canvas();
		 mLinePaint.setColor(Color.parseColor("#838B8B"));
		 drawLine(pCanvas);
	}
	
    /**
     * 绘制圆角矩形边框
     *
     * @param pCanvas
     */
    @TargetApi(21)
	private void drawRoundRect(Canvas pCanvas) {
        pCanvas.drawRoundRect(0, 0, mWidth, mHeight, 12, 12, mBorderPaint);
    }

    /**
     * 根据用户传的密码位数绘制
     *
     * @param pCanvas
     */
    private void drawLine(Canvas pCanvas) {
    	for(int i = 0; i < PASSWORD_LENGTH; i++) {
    		// Box edges use integer arithmetic: with mWidth 600, box 0 spans 0 to 91 ((600-50)/6 =
    		// 91), and box 1 spans 100 to 191, drawn shifted by 5 to 105 to 196.
    		float start = i * mWidth / 6;
    		float end = start + (mWidth - 50) / 6;
    		
    		// The first box sits flush with the left edge; every later box is shifted right by 5.
    		if(i == 0) {
    			//after the first Vertical line
    			pCanvas.drawLine(start, 0, start, mHeight, mLinePaint);
        		
        		//before the final vertical line
        		pCanvas.drawLine(end, 0, end, mHeight, mLinePaint);
        		
        		//up horizontal line
        		pCanvas.drawLine(start, 0, end, 0, mLinePaint);
        		
        		//down horizontal line
        		pCanvas.drawLine(start, mHeight - 1, end, mHeight - 1, mLinePaint);
        		
    		} else {
    			//after the first Vertical line
    			pCanvas.drawLine(5 + start, 0, 5 + start, mHeight, mLinePaint);
        		
        		//before the final vertical line
        		pCanvas.drawLine(5 + end, 0, 5 + end, mHeight, mLinePaint);
        		
        		//up horizontal line
        		pCanvas.drawLine(5 + start, 0, 5 + end, 0, mLinePaint);
        		
        		//down horizontal line
        		pCanvas.drawLine(5 + start, mHeight - 1, 5 + end, mHeight - 1, mLinePaint);
    		}
    	}
    }

    /**
     * 绘制用户输入的密码
     *
     * @param pCanvas
     */
    private void drawPassword(Canvas pCanvas) {
    	float cy = mHeight / 2; // y轴坐标
        // With mWidth 600, cx is 50, so the circles are centered at 50, 150, 250 and so on, the
        // middle of each sixth.
        float cx = mWidth / PASSWORD_LENGTH / 2;// 画出第一个圆的中心点X轴位置
        for (int i = 0; i < mPassworgTextLength; i++) {// 按已输入的密码位数画圆
            pCanvas.drawCircle(mWidth * i / PASSWORD_LENGTH + cx, cy, PASSWORD_RADIUS, mPasswordPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        mPassworgTextLength = text.toString().length();
        // A length of 1 means a fresh entry has begun, so any error color is reset.
        if(mPassworgTextLength == 1){
        	drawNormal();
        }
        // The sixth digit completes the password and hands this view to
        // MiddlewareProxy.closeInput.
        if (mPassworgTextLength == PASSWORD_LENGTH)
        	MiddlewareProxy.closeInput(this);
    }
    
    /**
     * @description   输入密码为错误的清除输入
     */
    public void clearInput(){
    	// setText fires onTextChanged, which sets the count to 0, so drawPassword draws no
    	// circles.
    	setText("");
    }
    
	public String getInputPasswd() {
		return this.getText().toString();
	}


}
