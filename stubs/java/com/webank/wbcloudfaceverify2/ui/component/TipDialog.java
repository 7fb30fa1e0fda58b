// Stand-in for the WeBank face SDK's tip dialog (com.webank.wbcloudfaceverify2.ui.component.TipDialog): a title,
// a message and two buttons. The SDK's pages call it by two vocabularies (setTitleText/setContentText with
// onPositiveClick/onNegativeClick, and setTitle/setMessage with onConfirm/onCancel); both name the same things.
// A listener overrides one pair; the other pair passes to it.
package com.webank.wbcloudfaceverify2.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TipDialog extends Dialog {
    public interface TipDialogListener {
        default void onPositiveClick() {
            onConfirm();
        }

        default void onNegativeClick() {
            onCancel();
        }

        default void onConfirm() {
            onPositiveClick();
        }

        default void onCancel() {
            onNegativeClick();
        }
    }

    private final TextView titleView;
    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;
    private TipDialogListener listener;

    public TipDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        messageView = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
        setCancelable(false);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
    }

    public TipDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    public TipDialog setTitle(String title) {
        return setTitleText(title);
    }

    public TipDialog setContentText(String content) {
        messageView.setText(content);
        return this;
    }

    public TipDialog setMessage(String message) {
        return setContentText(message);
    }

    public TipDialog setPositiveText(String text) {
        positiveButton.setText(text);
        return this;
    }

    public TipDialog setNegativeText(String text) {
        negativeButton.setText(text);
        return this;
    }

    public void setOnButtonClickListener(TipDialogListener listener) {
        this.listener = listener;
    }

    public void setListener(TipDialogListener listener) {
        this.listener = listener;
    }
}
