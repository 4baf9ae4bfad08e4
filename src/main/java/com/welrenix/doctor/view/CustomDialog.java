/*
 * Builds the dialog's content in code: Builder collects texts, a custom view, items and listeners,
 * and create() stacks whichever parts are present in a vertical LinearLayout in a fixed order,
 * title, message, custom view, item list, then a divider and button row. The window then gets a
 * rounded white background and a width of 85% of the screen. create() caches its result in
 * mDialog, so setters called after the first create() no longer change the dialog.
 */
package com.welrenix.doctor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.library.util.UIUtils;

/**
 * 统一样式的对话框：白色圆角窗口，可有标题、文字、自定义内容、选项列表和左右两个按钮。
 * 只能由 Builder 创建，用法同 AlertDialog.Builder。
 * 按钮设置了监听时由监听自行决定是否关闭对话框；监听为 null 的按钮点击后直接关闭。
 * 选项列表点击后先回调监听再关闭。
 */
public class CustomDialog extends Dialog {

    /**
     * The title feature is removed here, before create() sets content, because window features
     * cannot be requested once content exists.
     */
    private CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Holds the state of exactly one dialog; a Builder cannot produce a second dialog, since
     * create() keeps returning the cached one.
     */
    public static class Builder {
        /**
         * Used for string lookups in the setters and for every view built in create(), so it must
         * still be valid when create() runs.
         */
        private Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mContentView;
        private String[] mItems;
        private DialogInterface.OnClickListener mItemsListener;
        private CharSequence mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;
        private CustomDialog mDialog;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * null 或空字符串时不显示标题
         */
        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            // The string is resolved at once, so an unknown id throws Resources.NotFoundException
            // here rather than in create().
            mTitle = mContext.getString(titleId);
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            mMessage = mContext.getString(messageId);
            return this;
        }

        /**
         * 显示在文字下方的自定义内容
         */
        public Builder setContentView(View view) {
            mContentView = view;
            return this;
        }

        /**
         * null items means no list; an empty array still adds an empty ListView.
         */
        public Builder setItems(String[] items, DialogInterface.OnClickListener listener) {
            mItems = items;
            // listener may be null; an item tap then only closes the dialog.
            mItemsListener = listener;
            return this;
        }

        public Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
            return setItems(mContext.getResources().getStringArray(itemsId), listener);
        }

        /**
         * The button exists only when text is not null, whatever the listener; an empty string
         * still shows a blank button.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getString(textId), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getString(textId), listener);
        }

        /**
         * 第一次调用时创建对话框，之后返回同一个对话框，所以可以先 create() 设置监听再 create().show()。
         */
        public CustomDialog create() {
            if (mDialog != null) {
                return mDialog;
            }
            final CustomDialog dialog = new CustomDialog(mContext);
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.common_activity_padding);
            int primaryColor = mContext.getResources().getColor(R.color.primary_text);

            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);

            if (!TextUtils.isEmpty(mTitle)) {
                TextView titleView = new TextView(mContext);
                titleView.setText(mTitle);
                titleView.setTextColor(primaryColor);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                // The check is on null, not on emptiness, so setMessage("") also gives a bottom
                // padding of 0 here.
                titleView.setPadding(padding, padding, padding, mMessage == null ? padding / 2 : 0);
                root.addView(titleView);
            }
            // TextUtils.isEmpty treats null and "" alike, so either one leaves out the message
            // view.
            if (!TextUtils.isEmpty(mMessage)) {
                TextView messageView = new TextView(mContext);
                messageView.setText(mMessage);
                messageView.setTextColor(primaryColor);
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // 1.2f multiplies the line height, adding 20% space between the lines of a long
                // message.
                messageView.setLineSpacing(0, 1.2f);
                messageView.setPadding(padding, padding, padding, padding);
                root.addView(messageView);
            }
            if (mContentView != null) {
                // The view must not already have a parent, or addView throws
                // IllegalStateException; the wrapper takes the full width while the view keeps its
                // own size inside it.
                FrameLayout contentLayout = new FrameLayout(mContext);
                contentLayout.addView(mContentView);
                root.addView(contentLayout, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (mItems != null) {
                ListView listView = new ListView(mContext);
                listView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, mItems));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mItemsListener != null) {
                            // The listener gets the item's position as which, e.g. tapping the
                            // third item passes 2, and runs before dismiss, so the dialog is still
                            // showing during the callback.
                            mItemsListener.onClick(dialog, position);
                        }
                        dialog.dismiss();
                    }
                });
                root.addView(listView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The separator line and button row are added only when at least one button text was
            // set.
            if (mPositiveText != null || mNegativeText != null) {
                View line = new View(mContext);
                line.setBackgroundColor(mContext.getResources().getColor(R.color.grid_line_normal_color));
                root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        UIUtils.dip2Px(mContext, 1)));

                LinearLayout buttonLayout = new LinearLayout(mContext);
                buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Negative is added first, so it sits on the left and positive on the right.
                if (mNegativeText != null) {
                    buttonLayout.addView(createButton(dialog, mNegativeText, R.color.secondary_text,
                            mNegativeListener, DialogInterface.BUTTON_NEGATIVE));
                }
                if (mPositiveText != null) {
                    // The 1dp vertical divider is added only when both buttons exist.
                    if (mNegativeText != null) {
                        View divider = new View(mContext);
                        divider.setBackgroundColor(mContext.getResources().getColor(R.color.grid_line_normal_color));
                        buttonLayout.addView(divider, new LinearLayout.LayoutParams(
                                UIUtils.dip2Px(mContext, 1), ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    buttonLayout.addView(createButton(dialog, mPositiveText, R.color.main_highlight,
                            mPositiveListener, DialogInterface.BUTTON_POSITIVE));
                }
                // Fixed 48dp row; the buttons fill its height through their MATCH_PARENT height.
                root.addView(buttonLayout, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2Px(mContext, 48)));
            }
            dialog.setContentView(root);

            // This drawable replaces the window's default frame, giving the rounded white shape;
            // the content views have no background of their own, so the corners show.
            GradientDrawable background = new GradientDrawable();
            background.setColor(mContext.getResources().getColor(R.color.white));
            background.setCornerRadius(mContext.getResources().getDimension(R.dimen.round_size));
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(background);
            // 85% of the screen width whatever the content, so short messages do not give a
            // narrow box.
            window.setLayout(UIUtils.getScreenSize(mContext)[0] * 85 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Cached only after every part is set, so a later create() or show() returns the
            // finished dialog.
            mDialog = dialog;
            return dialog;
        }

        public CustomDialog show() {
            // Reuses the cached dialog, so show() after create() shows the same instance.
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * which is passed to the listener as BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener
         * can serve both buttons.
         */
        private TextView createButton(final CustomDialog dialog, CharSequence text, int colorId,
                                      final DialogInterface.OnClickListener listener, final int which) {
            TextView button = new TextView(mContext);
            button.setText(text);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setTextColor(mContext.getResources().getColor(colorId));
            // StateListDrawable uses the first entry whose states match, so the empty state set,
            // which matches everything, has to be added after the pressed one.
            StateListDrawable pressed = new StateListDrawable();
            pressed.addState(new int[]{android.R.attr.state_pressed},
                    new ColorDrawable(mContext.getResources().getColor(R.color.common_item_pressed)));
            pressed.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
            button.setBackgroundDrawable(pressed);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open unless the listener dismisses it, e.g.
                    // after checking input in a custom view; without one the tap just closes it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Width 0 with weight 1 shares the row equally: with two buttons each gets half of the
            // row minus the 1dp divider.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            return button;
        }
    }
}
