/*
 * A popup notice whose title, message and button actions are set after construction; the caller
 * shows it and closes it with cancelWindow. Neither button does anything, not even dismiss the
 * window, until a listener is attached.
 */
package cw.cex.ui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelberix.cex.module.R;

/**
 * A notice with a title, a message and OK / Cancel buttons, shown below the title bar.
 */
public class NoticePopupwindow extends PopupWindow {

    private TextView mTitle;
    private TextView mMessage;
    private Button mBtnOK;
    private Button mBtnCancel;

    public NoticePopupwindow(Context context) {
        // The content is inflated with no parent, takes the full width and is as tall as its
        // content; it must be in place before the lookups below.
        super(LayoutInflater.from(context).inflate(R.layout.layout_notice_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // getContentView returns the view just passed to super, so the four widgets are looked up
        // once and kept.
        View view = getContentView();
        mTitle = (TextView) view.findViewById(R.id.tv_notice_title);
        mMessage = (TextView) view.findViewById(R.id.tv_notice_Message);
        mBtnOK = (Button) view.findViewById(R.id.btn_notice_OK);
        mBtnCancel = (Button) view.findViewById(R.id.btn_notice_Cancel);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void btnOKOnClickListener(View.OnClickListener l) {
        mBtnOK.setOnClickListener(l);
    }

    /**
     * This only sets the handler; closing the window is left to the listener, for example by
     * calling cancelWindow.
     */
    public void btnCancleOnClickListener(View.OnClickListener l) {
        mBtnCancel.setOnClickListener(l);
    }

    /** Leaves only the OK button. */
    public void hideCancle() {
        // GONE rather than INVISIBLE, so the Cancel button gives up its space in the layout.
        mBtnCancel.setVisibility(View.GONE);
    }

    public void cancelWindow() {
        dismiss();
    }
}
