/*
 * Builds app-styled dialogs from one inflated layout that has a title, a message, up to two
 * buttons and a content area. The content area holds either a caller's view or a column of
 * tappable text items. Builder gathers the settings, and create() fills the layout and hides each
 * part left unset; createDialog is a shortcut over the Builder. Each button or item click
 * dismisses the dialog and reports to a DialogInterface listener. dismiss empties the content
 * area, which detaches a caller's view so it can be placed in another dialog.
 */
package com.evtanix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mytest.R;

/**
 * 自定义Dialog
 */
public class CustomDialog extends Dialog {


	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomDialog(Context context) {
		super(context);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Removing the content views detaches a custom view from this layout, which lets
		// createDialog accept that view again, since createDialog rejects views that already have
		// a parent.
		RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.content);
		if(contentLayout != null){
			contentLayout.removeAllViews();
		}
	}

	/**
	 * A button is added only when its text, color and listener are all non-null. Color.parseColor
	 * throws IllegalArgumentException for an unrecognized color string.
	 */
	public static CustomDialog createDialog(Context context, String title,
			String msg, String posiBn, String negaBn, String posiColor,
			String negaColor, DialogInterface.OnClickListener posiListener,
			DialogInterface.OnClickListener negaListener,
			boolean useCustomView, View view) {

		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle(title).setMessage(msg);
		if (posiBn != null && posiColor != null && posiListener != null){
			builder.setPosiButtonTextColor(posiColor).setPosiButton(posiBn,
					posiListener);
		}
		if (negaBn != null && negaColor != null && negaListener != null){
			builder.setNegaButtonTextColor(negaColor).setNegaButton(negaBn,
					negaListener);
		}
		if (useCustomView && view != null) {
			// A view that already has a parent cannot be added to another parent, so the dialog is
			// returned with its title, message and buttons but without the custom content.
			if (view.getParent() != null) {
				return builder.create();
			}
			builder.setUseCustomContentLayout(useCustomView).setmContentView(view);

		}
		return builder.create();

	}

	public static class Builder {
		private Context mContext;
		/**
		 * Set through setItem; these rows are drawn only when the custom content layout is not in
		 * use.
		 */
		String[] items = null;
		private String mTitle;
		private String mMessage;
		private String mPositiveButtonText;
		private String mNegativeButtonText;
		/**
		 * -1 means no color was set, so the button keeps the color from the layout.
		 */
		private int mPosiButtonTextColor = -1;
		private int mNegaButtonTextColor = -1;
		private DialogInterface.OnClickListener mPositiveButtonClickListener;
		private DialogInterface.OnClickListener mNegativeButtonClickListener;
		private DialogInterface.OnClickListener mItemButtonListener;
		private View mContentView;
		private boolean useCustomContentLayout = false;
		private boolean isCenterTitle = false;//是否标题居中
		private boolean isLeftMessage = false;//是否消息居左
		private boolean isMutilLineTitle = false;//是否标题能换行
		/**
		 * Being static, this field is shared by every Builder, and each create() that fills a
		 * content area overwrites it.
		 */
		private static RelativeLayout contentLayout;
		
		public void setCenterTitle(boolean flag){
			isCenterTitle = flag;
		}

		public void setMutilLineTitle(boolean flag){
			isMutilLineTitle = flag;
		}

		public void setLeftMessage(boolean flag){
			isLeftMessage = flag;
		}
		
		public boolean isUseCustomContentLayout() {
			return useCustomContentLayout;
		}

		public Builder setUseCustomContentLayout(boolean useCustomContentLayout) {
			this.useCustomContentLayout = useCustomContentLayout;
			return this;
		}

		public View getmContentView() {
			return mContentView;
		}

		public Builder setmContentView(View mContentView) {
			this.mContentView = mContentView;
			return this;
		}


		public Builder(Context context) {
			this.mContext = context;
		}

		public Builder setTitle(String title) {
			this.mTitle = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.mMessage = message;
			return this;
		}

		public Builder setPosiButtonTextColor(String color) {
			this.mPosiButtonTextColor = Color.parseColor(color);
			return this;
		}

		public Builder setNegaButtonTextColor(String color) {
			this.mNegaButtonTextColor = Color.parseColor(color);
			return this;
		}


		public Builder setItem(String[] items,DialogInterface.OnClickListener listener){
			this.items = items;
			this.mItemButtonListener = listener;
			return this;
		}


		public Builder setPosiButton(String posi,
				DialogInterface.OnClickListener listener) {
			this.mPositiveButtonText = posi;
			this.mPositiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegaButton(String nega,
				DialogInterface.OnClickListener listener) {
			this.mNegativeButtonText = nega;
			this.mNegativeButtonClickListener = listener;
			return this;
		}

		private int px2dp(Context context, int px)
		{
			final float scale = context.getResources().getDisplayMetrics().density;
			// The value is divided by the screen density and rounded half up, for example 100 px
			// at density 3.0 gives 33.33 + 0.5, truncated to 33.
			return (int)(px / scale + 0.5f);
		}
		
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The CustomDialog style is always applied here, whatever the caller would otherwise
			// pick.
			final CustomDialog dialog = new CustomDialog(mContext,R.style.CustomDialog);
			View layout = inflater.inflate(R.layout.component_dialog_layout,
					null);
			dialog.addContentView(layout, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			if (mTitle != null) {
				TextView tv = (TextView) layout.findViewById(R.id.title);
				tv.setText(mTitle);
				if(isCenterTitle){
					tv.setGravity(Gravity.CENTER);
				}
				// Single-line mode is turned off and the height is set to wrap content, so a long
				// title wraps onto more lines instead of being cut off.
				if(isMutilLineTitle){
					tv.setSingleLine(false);
					ViewGroup.LayoutParams params = tv.getLayoutParams();
					params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
					tv.setLayoutParams(params);
				}
			} else {
				((TextView) layout.findViewById(R.id.title))
						.setVisibility(View.GONE);
				layout.findViewById(R.id.title_border).setVisibility(View.GONE);
			}
			if (mMessage != null) {
				TextView tv=((TextView) layout.findViewById(R.id.message));
				tv.setText(mMessage);
				if(isLeftMessage){
					tv.setGravity(Gravity.LEFT);
				}
			} else {
				((TextView) layout.findViewById(R.id.message))
						.setVisibility(View.GONE);
			}

			if (mPositiveButtonText != null) {
				
				final Button mPositiveButton = ((Button) layout
						.findViewById(R.id.positive_button));
				mPositiveButton.setText(mPositiveButtonText);
				if (mPositiveButtonClickListener != null) {
					mPositiveButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {				
							// clickable
							mPositiveButton.setClickable(false);
							dialog.dismiss();
							// BUTTON1 and BUTTON2 are the platform's older names for the positive
							// and negative buttons.
							mPositiveButtonClickListener.onClick(dialog,DialogInterface.BUTTON1);
						}
					});
				}
				if (mPosiButtonTextColor != -1) {
					mPositiveButton.setTextColor(mPosiButtonTextColor);
				}
			} else {
				((Button) layout.findViewById(R.id.positive_button))
						.setVisibility(View.GONE);
			}
			if (mNegativeButtonText != null) {
				final Button mNegativeButton = ((Button) layout
						.findViewById(R.id.negative_button));
				mNegativeButton.setText(mNegativeButtonText);
				if (mNegativeButtonClickListener != null) {
					mNegativeButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							mNegativeButton.setClickable(false);
							dialog.dismiss();
							mNegativeButtonClickListener.onClick(dialog,DialogInterface.BUTTON2);
						}
					});
				}
				if(mNegaButtonTextColor != -1){
					mNegativeButton.setTextColor(mNegaButtonTextColor);
				}
			} else {
				((Button) layout.findViewById(R.id.negative_button))
						.setVisibility(View.GONE);
			}
			// A custom view takes priority over items. If the flag is set but the view is null,
			// the content area stays empty and the items are ignored.
			if (useCustomContentLayout) {
				if (mContentView != null) {
					contentLayout = ((RelativeLayout) layout
							.findViewById(R.id.content));
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					contentLayout.addView(mContentView, params);
				}
			}else if(items != null &&items.length > 0 ){
				contentLayout = (RelativeLayout)layout.findViewById(R.id.content);
				contentLayout.removeAllViews();
				TextView tempItem = null,item = null;
				ImageView tempLine = null,line = null;
        		// Both values are read as pixel sizes, so the text size below is applied in px
        		// units.
        		int textHight = mContext.getResources().getDimensionPixelSize(R.dimen.custom_dialog_item_hight);
        		int textSize =  mContext.getResources().getDimensionPixelSize(R.dimen.custom_dialog_item_text_size);
           	   	// Each item adds a divider and then a text row. Item 0 is centered and placed
           	   	// below its divider, which has no rules. Item i places its divider below item i-1,
           	   	// then places its own row below that divider and aligns it left with item i-1.
           	   	for(int i = 0;i<items.length;i++){
           	   		
           	   		final int pos = i;
           		    item = new TextView(mContext);           		    
           		    // IDs are offset from one resource id by the index so that later rows can
           		    // refer to earlier ones in RelativeLayout rules.
           		    item.setId(R.id.textview_money+i);
           		    line = new ImageView(mContext);
           		    // View.generateViewId requires API level 17 or higher.
           		    line.setId(View.generateViewId());
           		    line.setBackgroundColor(mContext.getResources().getColor(R.color.new_bg_dark));
           		    RelativeLayout.LayoutParams relaParams = new RelativeLayout.LayoutParams(
                           ViewGroup.LayoutParams.WRAP_CONTENT,textHight);
           		    RelativeLayout.LayoutParams relaParams_line = new RelativeLayout.LayoutParams(
                           ViewGroup.LayoutParams.MATCH_PARENT, 2);
                   if(i == 0){
                       relaParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                       relaParams.addRule(RelativeLayout.BELOW, line.getId());
                   }else if(tempItem != null && tempLine != null){
                       relaParams.addRule(RelativeLayout.BELOW, line.getId());
                       relaParams.addRule(RelativeLayout.ALIGN_LEFT, tempItem.getId());
                       relaParams_line.addRule(RelativeLayout.BELOW,tempItem.getId());
                   }
                   line.setLayoutParams(relaParams_line);
                   contentLayout.addView(line);
           		    
           		    // These are updated only after the rules are added, so on the next pass they
           		    // still point at this row.
           		    tempLine = line; 
           		    tempItem = item;              		    

           		    item.setLayoutParams(relaParams);
           		    item.setGravity(Gravity.CENTER);
           		    item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
           		    item.setTextColor(mContext.getResources().getColor(R.color.textDefaultColor));
           		    item.setText(items[i]);
           		   contentLayout.addView(item); 
                  if (mItemButtonListener != null) {
                	  item.setOnClickListener(new View.OnClickListener() {
                    		public void onClick(View arg0) {
                    			// Unlike the buttons, an item reports its index before the dialog
                    			// is dismissed.
                    			mItemButtonListener.onClick(dialog,pos);
                            	dialog.dismiss();
                    		}
                    	});
                	  
                  }         		             		    
           	   }
			}

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
