/*
 * Builds Android dialogs in code, without layout resources, with no title bar, sized from the
 * device's screen width. Each builder measures the display and derives a box 80% of the screen
 * wide and 40% as tall as it is wide. Into a vertical LinearLayout, set as the dialog's content,
 * it stacks a message view, a 2-pixel divider and a button row. The click listeners from this
 * package connect the buttons to a DialogCallback. Neither builder dismisses the dialog on click,
 * so invoking the callback is the only reaction. The dialog is returned without being shown.
 */
package com.braronia.payment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogFactory {

	/**
	 * Dark-themed dialog with one full-width button. Its click reaches callback.cancel through
	 * DismissClickListener. The callback may be null, in which case the button does nothing.
	 */
	public static Dialog createSingleButtonDialog(Context context, String question, String okButton, DialogCallback callback) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(dm);
		// Worked sizes for a display 1080 pixels wide: the width is 864 and the height is (int)
		// 345.6 = 345. Below, the message and the button row each get (int) 172.5 = 172.
		int quDialogWidth = (int) (dm.widthPixels * 0.8);
		int quDialogHeight = (int) (quDialogWidth * 0.4);

		final Dialog dialog = new Dialog(context);
		// Taps outside the window are ignored. The back key still cancels the dialog by default,
		// and that path does not reach the callback.
		dialog.setCanceledOnTouchOutside(false);
		// This must run before setContentView below, because Android rejects window feature
		// requests once content has been set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout quDialog = new LinearLayout(context);
		LinearLayout.LayoutParams lpQuDialog = new LinearLayout.LayoutParams(quDialogWidth, quDialogHeight);
		quDialog.setOrientation(LinearLayout.VERTICAL);

		TextView view4Qu = new TextView(context);
		// Half the box height. The button row below reuses this value as its height.
		int quMessageHeight = (int) (quDialogHeight * 0.5);
		view4Qu.setHeight(quMessageHeight);
		view4Qu.setWidth(quDialogWidth);
		view4Qu.setBackgroundColor(Color.parseColor("#282828"));
		view4Qu.setText(question);
		view4Qu.setTextColor(Color.WHITE);
		view4Qu.setGravity(Gravity.CENTER);
		quDialog.addView(view4Qu);

		TextView quDivider = new TextView(context);
		// A 2-pixel TextView with only a background color draws the horizontal rule between the
		// message and the buttons.
		quDivider.setHeight(2);
		quDivider.setWidth(quDialogWidth);
		quDivider.setBackgroundColor(Color.parseColor("#32ACD8"));
		quDialog.addView(quDivider);

		LinearLayout quButtonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lpQuButtonLayout = new LinearLayout.LayoutParams(quDialogWidth, quMessageHeight);
		quButtonLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView okButtonView = new TextView(context);
		okButtonView.setBackgroundColor(Color.parseColor("#282828"));
		okButtonView.setHeight(quMessageHeight);
		okButtonView.setWidth(quDialogWidth);
		okButtonView.setText(okButton);
		okButtonView.setTextColor(Color.WHITE);
		okButtonView.setGravity(Gravity.CENTER);
		quButtonLayout.addView(okButtonView);

		// DismissClickListener ends in callback.cancel, so this dialog reports its only choice as
		// cancel.
		okButtonView.setOnClickListener(new DismissClickListener(callback));
		quDialog.addView(quButtonLayout, lpQuButtonLayout);
		// lpQuDialog fixes the content to the computed width and height instead of wrapping the
		// text.
		dialog.setContentView(quDialog, lpQuDialog);
		return dialog;
	}

	/**
	 * Light-themed variant. Confirm sits on the left and cancel on the right, each half the box
	 * width, with a 2-pixel vertical divider between them. The callback may be null.
	 */
	public static Dialog createTwoButtonDialog(Context context, String question, String cancelButton, String okButton,
			DialogCallback callback) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(dm);
		int quDialogWidth = (int) (dm.widthPixels * 0.8);
		int quDialogHeight = (int) (quDialogWidth * 0.4);

		final Dialog dialog = new Dialog(context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout quDialog = new LinearLayout(context);
		LinearLayout.LayoutParams lpQuDialog = new LinearLayout.LayoutParams(quDialogWidth, quDialogHeight);
		quDialog.setOrientation(LinearLayout.VERTICAL);

		TextView view4Qu = new TextView(context);
		int quMessageHeight = (int) (quDialogHeight * 0.5);
		view4Qu.setHeight(quMessageHeight);
		view4Qu.setWidth(quDialogWidth);
		view4Qu.setBackgroundColor(Color.parseColor("#ffffff"));
		view4Qu.setText(question);
		view4Qu.setTextColor(Color.parseColor("#262626"));

		view4Qu.setGravity(Gravity.CENTER);
		quDialog.addView(view4Qu);

		TextView quDivider = new TextView(context);
		quDivider.setHeight(2);
		quDivider.setWidth(quDialogWidth);
		quDivider.setBackgroundColor(Color.parseColor("#dddddd"));
		quDialog.addView(quDivider);

		LinearLayout quButtonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lpQuButtonLayout = new LinearLayout.LayoutParams(quDialogWidth, quMessageHeight);
		quButtonLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView okButtonView = new TextView(context);
		okButtonView.setBackgroundColor(Color.parseColor("#ffffff"));
		okButtonView.setHeight(quMessageHeight);
		// Half the box width, for example 432 pixels for an 864-pixel box.
		okButtonView.setWidth((int) (quDialogWidth * 0.5));
		okButtonView.setText(okButton);
		okButtonView.setTextColor(Color.parseColor("#262626"));


		okButtonView.setGravity(Gravity.CENTER);
		quButtonLayout.addView(okButtonView);

		// The confirm view goes to callback.confirm, while the cancel view below goes to
		// callback.cancel.
		okButtonView.setOnClickListener(new ConfirmClickListener(callback));

		// A TextView with only a background color serves as the vertical line between the two
		// buttons.
		TextView quButtonDivider = new TextView(context);
		quButtonDivider.setHeight(quMessageHeight);
		quButtonDivider.setWidth(2);
		quButtonDivider.setBackgroundColor(Color.parseColor("#dddddd"));
		quButtonDivider.setGravity(Gravity.CENTER_VERTICAL);
		quButtonLayout.addView(quButtonDivider);

		TextView cancelButtonView = new TextView(context);
		cancelButtonView.setBackgroundColor(Color.parseColor("#ffffff"));
		cancelButtonView.setHeight(quMessageHeight);
		cancelButtonView.setWidth((int) (quDialogWidth * 0.5));
		cancelButtonView.setText(cancelButton);
		cancelButtonView.setTextColor(Color.parseColor("#262626"));
		cancelButtonView.setGravity(Gravity.CENTER);
		quButtonLayout.addView(cancelButtonView);
		cancelButtonView.setOnClickListener(new CancelClickListener(callback));

		quDialog.addView(quButtonLayout, lpQuButtonLayout);
		dialog.setContentView(quDialog, lpQuDialog);
		return dialog;
	}

}
