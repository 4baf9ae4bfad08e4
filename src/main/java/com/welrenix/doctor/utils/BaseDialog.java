/*
 * Builds a title-less Dialog around an inflated layout entirely inside the constructor: the
 * subclass's two abstract methods supply the layout id and the ids to hide, then the window is
 * placed, sized and shown. Because both methods run from the superclass constructor, they execute
 * before the subclass's own field initializers and must not depend on those fields.
 */
package com.welrenix.doctor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

/**
 * 用布局文件做内容的对话框，创建后立即显示。
 * 子类给出布局（setContentView）和要隐藏的控件 id（setGoneViewList，可为 null），
 * 调用方通过 layoutView 找控件、通过 dialog 设置监听或关闭。
 */
public abstract class BaseDialog {
    public Dialog dialog;
    public View layoutView;

    /**
     * 居中、大小随内容的对话框
     */
    public BaseDialog(Activity activity) {
        this(activity, Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, 0);
    }

    /**
     * @param gravity 窗口位置，如 Gravity.BOTTOM
     * @param width   窗口宽度（像素或 LayoutParams.MATCH_PARENT / WRAP_CONTENT）
     * @param height  窗口高度
     * @param style   对话框主题，0 为默认主题
     */
    public BaseDialog(Context context, int gravity, int width, int height, int style) {
        dialog = style == 0 ? new Dialog(context) : new Dialog(context, style);
        // Window features must be requested before content is set; calling this after
        // setContentView throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so the layout root's own width and height attributes are not
        // applied; the window size set below decides the dialog's size.
        layoutView = LayoutInflater.from(context).inflate(setContentView(), null);
        List<Integer> goneViewIds = setGoneViewList();
        if (goneViewIds != null) {
            for (Integer id : goneViewIds) {
                View view = layoutView.findViewById(id);
                // Ids that are not in the layout are skipped instead of failing.
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
        dialog.setContentView(layoutView);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        window.setLayout(width, height);
        // Showing a dialog on a finishing activity would throw BadTokenException.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * @return 对话框内容的布局 id
     */
    public abstract int setContentView();

    /**
     * @return 布局中要隐藏（GONE）的控件 id，不隐藏时返回 null
     */
    public abstract List<Integer> setGoneViewList();
}
