/*
 * Builds a dialog from the custom_builder layout. Builder setters store a title, message, icon, a
 * single positive button and an optional content view, and create() copies them into the inflated
 * views. Any part that was not set is either left as the layout defines it or hidden, as with the
 * button and the content area.
 */
package cw.cex.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelberix.cex.module.R;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private OnClickListener positiveButtonClickListener;
		/**
		 * 0 means no icon. Any other value is treated as a drawable resource ID.
		 */
		private int icon = 0;
		private View contentView;
		/**
		 * 0 keeps the scroll area at the layout's own height. Any other value is a height in dp.
		 */
		private int scrollHeight = 0;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setIcon(int icon) {
			this.icon = icon;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/***
		 * 修改所有高度时，可能会比自适应的高度要大，所以进行限制高度
		 * 
		 * @param scrollHeight
		 *            int
		 */
		public void setAddViewHeight(int scrollHeight) {
			// Unlike the other setters this one returns nothing, so it cannot be chained. The
			// value is converted from dp to pixels only in create().
			this.scrollHeight = scrollHeight;
		}
 
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The dialog is declared final so the button's click handler can pass it to the
			// listener.
			final CustomDialog dialog = new CustomDialog(context,
					R.style.Builder_Dialog);
			View layout = inflater.inflate(R.layout.custom_builder, null);
			// set the dialog title
			if (title != null) {
				((TextView) layout.findViewById(R.id.customTitle))
						.setText(title);
			}

			// set the message with its icon
			if (message != null) {
				((TextView) layout.findViewById(R.id.customMessage))
						.setText(message);
				// The icon is drawn to the left of the message text, and only when a message was
				// set.
				if (icon != 0) {
					Drawable drawable = context.getResources().getDrawable(icon);
					((TextView) layout.findViewById(R.id.customMessage))
							.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				}
			}
			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.customOK))
						.setText(positiveButtonText);
				// When text is set but no listener is given, the button is shown without any click
				// handler being attached here.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.customOK))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// Without button text the button is removed from the layout entirely.
				layout.findViewById(R.id.customOK).setVisibility(View.GONE);
			}

			// create the dialog with the custom layout
			if (contentView != null) {
				LinearLayout ll = ((LinearLayout) layout
						.findViewById(R.id.customView));
				// Clears any children the layout placed in the container, so only the supplied
				// view remains.
				ll.removeAllViews();
				// Only the scroll view's height is fixed here. Its width fills the parent.
				if (scrollHeight != 0) {
					ScrollView sv = ((ScrollView) layout
							.findViewById(R.id.scrollViewCustom));

					RelativeLayout.LayoutParams ll1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							DensityUtil.dp2px(context, scrollHeight));

					sv.setLayoutParams(ll1);

				}
				ll.addView(contentView, new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			} else {
				// Without a content view the container is hidden.
				layout.findViewById(R.id.customView).setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}

}
