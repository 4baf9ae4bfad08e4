/*
 * Builds and shows the app's toasts and CustomDialog popups from static helpers, so callers pass a
 * Context, texts and a listener instead of assembling builders themselves. Most overload families
 * turn resource ids into strings or fill in a default title or request code, then delegate to one
 * full version that does the work. Button choices come back through OnConfirmListener or
 * OnWheelSelectedListener, but the meaning of the which argument differs from method to method.
 * The call-dialog helpers run gate checks on the cached doctor and the phone number, then open
 * PhonePreviewActivity either directly or after showCallConfirmDialog. The static mDialog field is
 * the only shared state, used just by the share dialog and its click handler.
 */
package com.welrenix.doctor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.PatientInfo;
import com.welrenix.doctor.ui.MainActivity;
import com.welrenix.doctor.ui.PhonePreviewActivity;
import com.welrenix.doctor.view.CustomDialog;
import com.welrenix.doctor.view.WheelListView;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.Question;
import com.welrenix.library.util.UIUtils;

import java.util.ArrayList;

public class DialogUtils {

	/**
	 * Holds the dialog from the latest showShareDialog call; the share buttons' handler reads it
	 * at click time, so a click dismisses whichever share dialog was created most recently.
	 */
	private static Dialog mDialog;
    public DialogUtils() {

    }
    
    /**
     * Each Toast helper does nothing when ctx is null; this one lets the caller choose the
     * duration, such as Toast.LENGTH_LONG.
     */
    public static void showErrorMsg(Context ctx,int strId,int duration){
    	if(ctx!=null){
    		Toast.makeText(ctx, strId, duration).show();
    	}
    	
    }
    
    public static void showErrorMsg(Context ctx,int strId){
    	if(ctx!=null){
    		Toast.makeText(ctx, strId, Toast.LENGTH_SHORT).show();
    	}
    }

    /*
     * 错误提示
     */
    public static void showErrorMsg(Context ctx,String errMsg) {
        if(ctx!=null){
        	Toast.makeText(ctx, errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the toast_img_txt layout; imgId and gravity are applied only when above zero, so
     * passing 0 keeps the layout's own image and the Toast's default position.
     */
    private static void showErrorMsg(Context ctx, int imgId, int gravity, String errMsg) {
        if (ctx != null) {
            View toastView = LayoutInflater.from(ctx).inflate(R.layout.toast_img_txt, null,
                    false);
            TextView tv = (TextView) toastView.findViewById(R.id.tv_toast);
            ImageView iv = (ImageView) toastView.findViewById(R.id.iv_toast);
            if (imgId > 0) {
                iv.setImageResource(imgId);
            }
            tv.setText(errMsg);
            Toast toast = new Toast(ctx);
            if (gravity > 0) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);
            toast.show();
        }
    }
    
    public static void showCustomDialogOfPositiveBtn(Context context, int title, @StringRes int content, @StringRes int positiveText,boolean canceledOnTouchOutside, final OnConfirmListener listener) {
    	// A title id of zero or less becomes a null title, which the String version builds without
    	// setTitle; content and positiveText must be valid string ids because getString is called
    	// on them.
    	showCustomDialogOfPositiveBtn(context, title <= 0 ? null : context.getString(title), context.getString(content), context.getString(positiveText), canceledOnTouchOutside, listener);
    }
    
    public static void showCustomDialogOfPositiveBtn(Context context, int content, @StringRes int positiveText, boolean canceledOnTouchOutside, final OnConfirmListener listener) {
    	// Passes -1 as the title id, so this variant never has a title.
    	showCustomDialogOfPositiveBtn(context, -1, content, positiveText, canceledOnTouchOutside, listener);
    }
    
    
    public static void showCustomDialogOfPositiveBtn(Context context, String content, String positiveText, boolean canceledOnTouchOutside, final OnConfirmListener listener) {
    	showCustomDialogOfPositiveBtn(context, null, content, positiveText, canceledOnTouchOutside, listener);
    }
    
    /**
     * Offers a single button: clicking it calls the listener, if present, with request code 0 and
     * which 1, then dismisses. TextUtils.isEmpty treats null and "" alike, so either value skips
     * setTitle.
     */
    public static void showCustomDialogOfPositiveBtn(Context context, String title, String content, String positiveText, boolean canceledOnTouchOutside, final OnConfirmListener listener) {
    	 DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

             public void onClick(DialogInterface dialog, int which) {
                 if (listener != null) {
                     listener.onConfirmClick(0, 1);
                 }
                 dialog.dismiss();
             }
         };
         CustomDialog menuDialog;
         if(TextUtils.isEmpty(title)){
         	menuDialog = new CustomDialog.Builder(context)
        			 .setMessage(content)
        			 .setPositiveButton(positiveText, clickListener).create();
         } else {
        	 menuDialog = new CustomDialog.Builder(context).setTitle(title)
					 .setMessage(content)
					 .setPositiveButton(positiveText, clickListener).create(); 
         }
         menuDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
         menuDialog.show();
    }
    /**
     * Positive reports which 1 and negative which 0, both tagged with reqCode; listener must not
     * be null because both handlers call it without a check.
     */
    public static void showCustomDialog(Context context, String content,
            final OnConfirmListener listener, final int reqCode) {
    	CustomDialog menuDialog = new CustomDialog.Builder(context).setMessage(content)
				.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								listener.onConfirmClick(reqCode, 1);
								dialog.dismiss();
							}
						}).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								listener.onConfirmClick(reqCode, 0);
								dialog.dismiss();
							}
						}).create();
		menuDialog.show();
    }
    
    /**
     * Same 1/0 contract as the version above, but with caller-supplied button texts; listener is
     * required here too.
     */
    public static void showCustomDialog(Context context, String content,String positiveText, String negativeText,
    		final OnConfirmListener listener, final int reqCode) {
    	CustomDialog menuDialog = new CustomDialog.Builder(context).setMessage(content).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.onConfirmClick(reqCode, 1);
				dialog.dismiss();
			}
		}).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.onConfirmClick(reqCode, 0);
				dialog.dismiss();
			}
		}).create();
    	menuDialog.show();
    }
    
    public static void showCustomDialog(Context context,int  content,int positiveText, int negativeText,
    		final OnConfirmListener listener, final int reqCode) {
    	// Resolves all three ids with getString before delegating, so each must be a valid string
    	// resource.
    	showCustomDialog(context, context.getString(content), context.getString(positiveText), context.getString(negativeText), listener, reqCode);
    }
    
    /**
     * Two buttons under a title, with the message laid out by gravity (e.g. Gravity.LEFT for long
     * rules text). The listener gets reqCode and 0 for the positive button, 1 for the negative
     * one. cancelable lets back and a touch outside close it without calling the listener.
     */
    public static void showCustomDialogV2(Context context, String title, String content, int gravity, String positiveText,
            String negativeText, boolean cancelable, final OnConfirmListener listener, final int reqCode) {
        TextView messageView = new TextView(context);
        messageView.setText(content);
        messageView.setGravity(gravity);
        int padding = UIUtils.dip2Px(context, 16);
        messageView.setPadding(padding, padding, padding, padding);
        // The message is a TextView built here instead of setMessage, which is what lets gravity
        // and padding apply; 16 goes through UIUtils.dip2Px before being used as padding on all
        // four sides.
        CustomDialog menuDialog = new CustomDialog.Builder(context).setTitle(title).setContentView(messageView)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses before calling the listener, so the dialog is already closed
                        // when the listener runs.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onConfirmClick(reqCode, 0);
                        }
                    }
                }).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onConfirmClick(reqCode, 1);
                        }
                    }
                }).create();
        // Both flags follow cancelable, so back and an outside touch are either both allowed or
        // both blocked.
        menuDialog.setCancelable(cancelable);
        menuDialog.setCanceledOnTouchOutside(cancelable);
        menuDialog.show();
    }

    public static void showConfirmDialog(final Context context, @StringRes int contentRes,
            final OnConfirmListener listener) {
        // These overloads pass a null title and -1 as the default request code to the
        // five-argument showConfirmDialog.
        showConfirmDialog(context, context.getString(contentRes), null, listener, -1);
    }

    public static void showConfirmDialog(final Context context, String content,
            final OnConfirmListener listener) {
        showConfirmDialog(context, content, null, listener, -1);
    }

    public static void showConfirmDialog(final Context context, String content,
            final OnConfirmListener listener, final int reqCode) {
        showConfirmDialog(context, content, null, listener, reqCode);
    }
    
    
    /**
     * Shared callback for most dialogs here. requestCode echoes the caller's reqCode or a fixed 0.
     * which is 1/0 in showCustomDialog, 0/1 in showCustomDialogV2, and the raw click value
     * elsewhere, so check the method before relying on it.
     */
    public static interface OnConfirmListener {
        public void onConfirmClick(int requestCode, int which);
    }

    /**
     * Runs its gates in order and stops at the first one that fails: hidden question (IsShow 0),
     * doctor level "0", attestation status other than 3, then a phone number that is null, empty
     * or "0". Only when all of them pass does it build a PatientInfo and open
     * PhonePreviewActivity.
     */
    public static void showCallDialog(final Context context, final Question qe, final String phoneNum,
            final boolean isShowConfirm) {
        if (qe.IsShow == 0) {
            CustomDialog dialog = new CustomDialog.Builder(context)
                    .setMessage(R.string.tip_doctor_phone_question_del_msg)
                    .setTitle(R.string.tip_doctor_phone_question_del)
                    .setNegativeButton(R.string.btn_cancel, null).create();
            dialog.setCancelable(false);
            dialog.show();
            return;
        }
    	Doctor mDoctor = LocalConfig.getDoctor();
        if ("0".equals(mDoctor.DoctorLevel)) {
            CustomDialog dialog = new CustomDialog.Builder(context)
                    .setMessage(R.string.tip_doctor_phone_no_level_msg)
                    .setTitle(R.string.tip_doctor_phone_no_level)
                    .setNegativeButton(R.string.btn_cancel, null).create();
            dialog.setCancelable(false);
            dialog.show();
            return;
        }
        // Any status but 3 goes to showAuthRequestDialog, which only toasts for status 1 and
        // offers the auth screen for every other value.
        if (mDoctor.AttestationStatus != 3) {
        	showAuthRequestDialog(context, mDoctor.AttestationStatus);
            return;
        }

        // TextUtils.isEmpty covers null and "", so phoneNum null, "" or "0" all show the no-phone
        // notice.
        if ("0".equals(phoneNum) || TextUtils.isEmpty(phoneNum)) {
            CustomDialog dialog = new CustomDialog.Builder(context)
                    .setMessage(R.string.tip_patient_no_phone_msg)
                    .setTitle(R.string.tip_patient_no_phone)
                    .setNegativeButton(R.string.btn_cancel, null).create();
            dialog.setCancelable(false);
            dialog.show();
            return;
        }

        // Copies the question's patient fields into a fresh PatientInfo; any field not assigned
        // below keeps whatever a new PatientInfo holds.
        final PatientInfo mSubUser = new PatientInfo();
        //跳转到 PhonePreviewActivity 需要 PatientInfo 实体对象
        mSubUser.QuestionId = qe.QuestionId;
        mSubUser.SubUserId = qe.SubUserId;
        mSubUser.UserId = qe.UserId;
        mSubUser.SubAge = qe.PatientAge;
        mSubUser.SubGender = qe.PatientGender;
        mSubUser.NickName = qe.NickName;
        mSubUser.SubNickName = qe.PatientName;
        mSubUser.Diagnosis = qe.Diagnosis;
        mSubUser.UserHead = qe.getPatientHead();
        if (!isShowConfirm) {
            PhonePreviewActivity.intent2Here(context, mSubUser, phoneNum);
        } else {
        	// The confirm listener ignores both arguments. showCallConfirmDialog calls it only
        	// from its confirm button, so cancel closes the dialog without navigating.
        	showCallConfirmDialog(context, phoneNum, new OnConfirmListener() {
				
				@Override
				public void onConfirmClick(int requestCode, int which) {
					PhonePreviewActivity.intent2Here(context, mSubUser, phoneNum);
				}
			});
        }
    }

    /**
     * Same gates as the Question version minus the hidden-question check; the caller's PatientInfo
     * is passed on as is.
     */
    public static void showCallDialog(final Context context,final PatientInfo user, final String phoneNum,
    		final boolean isShowConfirm) {
    	Doctor mDoctor = LocalConfig.getDoctor();
        if ("0".equals(mDoctor.DoctorLevel)) {
            CustomDialog dialog = new CustomDialog.Builder(context)
                    .setMessage(R.string.tip_doctor_phone_no_level_msg)
                    .setTitle(R.string.tip_doctor_phone_no_level)
                    .setNegativeButton(R.string.btn_cancel, null).create();
            dialog.setCancelable(false);
            dialog.show();
            return;
        }
        if (mDoctor.AttestationStatus != 3) {
        	showAuthRequestDialog(context, mDoctor.AttestationStatus);
            return;
        }

        if ("0".equals(phoneNum) || TextUtils.isEmpty(phoneNum)) {
            CustomDialog dialog = new CustomDialog.Builder(context)
                    .setMessage(R.string.tip_patient_no_phone_msg)
                    .setTitle(R.string.tip_patient_no_phone)
                    .setNegativeButton(R.string.btn_cancel, null).create();
            dialog.setCancelable(false);
            dialog.show();
            return;
        }
        if (!isShowConfirm) {
            PhonePreviewActivity.intent2Here(context, user, phoneNum);
        } else {
        	showCallConfirmDialog(context, phoneNum, new OnConfirmListener() {
				
				@Override
				public void onConfirmClick(int requestCode, int which) {
					PhonePreviewActivity.intent2Here(context, user, phoneNum);
				}
			});
        }
    }
    
    public static void showWheelSelectedDialog(Activity context, String title, ArrayList<String> items, 
    		OnWheelSelectedListener onWheelSelectedListener) {
    	showWheelSelectedDialog(context, title, items, 0, onWheelSelectedListener);
    }
    
    /**
     * The root of view_year_pick must be a WheelListView for the cast to hold. selectedPos is
     * applied before the dialog is built, and the four-argument overload passes 0.
     */
    public static void showWheelSelectedDialog(Activity context, String title, ArrayList<String> items, int selectedPos, 
    		final OnWheelSelectedListener onWheelSelectedListener) {
    	final WheelListView view = (WheelListView) context.getLayoutInflater().inflate(R.layout.view_year_pick, null);
    	view.setItems(items);
    	view.setSelectedItem(selectedPos);
    	CustomDialog.Builder builder = new CustomDialog.Builder(context);
    	builder.setTitle(title);
    	builder.setContentView(view);
    	builder.setPositiveButton(context.getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The position is read from the captured view after dismiss; the listener gets the
				// wheel's position, not the item text.
				int pos = view.getSelectedPosition();
				if(null != onWheelSelectedListener) {
					onWheelSelectedListener.onWheelSelected(pos);
				}
			}
		});
    	builder.setNegativeButton(R.string.btn_cancel, null);
    	builder.create().show();
    }

    /**
     * 自定义dialog，可附标题
     *
     * @param context
     * @param content
     * @param listener
     */
    public static void showConfirmDialog(final Context context, String content, String title,
            final OnConfirmListener listener, final int reqCode) {
    	CustomDialog menuDialog = new CustomDialog.Builder(context).setMessage(content).setTitle(title)
                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                        // Passes on the which value CustomDialog gives the click callback instead
                        // of a fixed code; the cancel button only dismisses and never calls
                        // listener, which must be non-null.
                        listener.onConfirmClick(reqCode, which);
                    }
                }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        menuDialog.show();
    }

	/**
	 * Shows one non-cancelable button that calls listener with request code 0. context must be an
	 * Activity, because it is cast to check isFinishing. When that Activity is finishing, the
	 * dialog is not shown and null is returned, so callers must check the result for null.
	 */
	public static Dialog show1OptionDialog(final Context context, String title, String content, int btnString, final OnConfirmListener listener) {
		CustomDialog menuDialog = new CustomDialog.Builder(context).setTitle(title).setMessage(content)
				.setPositiveButton(btnString, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onConfirmClick(0, which);
						dialog.dismiss();
					}
				}).create();
		
		menuDialog.setCancelable(false);
		if(context != null && !((Activity)context).isFinishing()){
			menuDialog.show();
		} else {
			menuDialog = null;
		}
		
		return menuDialog;
	}

    /**
     * Status 1 only shows a toast. Any other status shows a non-cancelable prompt whose go-to-auth
     * button opens MainActivity with 3 and finishes the current Activity when context is one.
     */
    public static void showAuthRequestDialog(final Context context, int status) {
        if(status == 1) {
            UIUtils.showToast(context, "当前正在认证，请认证通过后申请");
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(context).setMessage(R.string.error_not_authorized).setNegativeButton(
                    R.string.btn_cancel, null);
            builder.setPositiveButton(R.string.btn_goto_auth, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    MainActivity.intent2Here(context, 3);
                    if (context instanceof Activity)
                        ((Activity)context).finish();
                }
            });
            CustomDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public static void showCallConfirmDialog(final Context context, String phoneNum, final OnConfirmListener listener) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE; view_dialog_phone_num
        // must have a TextView as its root for the cast.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        TextView tvPhone = (TextView)inflater.inflate(  R.layout.view_dialog_phone_num, null);
        tvPhone.setText(phoneNum);
        CustomDialog dialog = new CustomDialog.Builder(context).setContentView(tvPhone)
                .setTitle(R.string.title_call_confirm)
                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Request code is always 0 here; the callers in this class ignore both
                        // arguments.
                        listener.onConfirmClick(0, which);
                    }
                }).setNegativeButton(R.string.btn_cancel, null).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void showQuitDialog(final Activity activity) {
    	showQuitDialog(activity, activity.getString(R.string.popup_query_quit));
    }
    
    public static void showQuitDialog(final Activity activity, OnConfirmListener onConfirmListener) {
    	showQuitDialog(activity, activity.getString(R.string.popup_query_quit), onConfirmListener);
    }
    
    public static void showQuitDialog(final Activity activity, String msg) {
    	showQuitDialog(activity, msg, null);
    }

    /**
     * With no listener, confirm finishes the activity. With a listener, the activity stays open
     * and the listener gets the click's which as both requestCode and which, so finishing is up to
     * it. Cancel just closes.
     */
    public static void showQuitDialog(final Activity activity, String msg, final OnConfirmListener onConfirmListener) {
        CustomDialog menuDialog = new CustomDialog.Builder(activity).setMessage(msg)
                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog,int which) {
    					if(onConfirmListener != null) {
    						onConfirmListener.onConfirmClick(which, which);
    					} else {
    						activity.finish();
    					}
    					dialog.dismiss();
    				}
    			}).setNegativeButton(R.string.btn_cancel, null).create();
        menuDialog.show();
    }

    /**
     * Passes a null title to the full version.
     */
    public static Dialog showShareDialog(final Activity activity, String msg, String[] imgUrl, int iconRes, String contentUrl) {
    	return showShareDialog(activity, null, msg, imgUrl, iconRes, contentUrl);
    }
    
    /**
     * 分享
     *
     * @param activity
     * @param msg
     * @param imgUrl   能显示图片的URL地址
     */
    public static Dialog showShareDialog(final Activity activity, final String title, final String msg, final String[] imgUrl, final int iconRes, final String contentUrl) {
        // Each call replaces mDialog with the new dialog, which the share buttons later dismiss;
        // cancel dismisses its own dialog directly.
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View view) {
                if (R.id.tv_weixin == view.getId()) {
                    ShareUtils.shareToFriend(activity, title, msg, imgUrl, iconRes, contentUrl);

                } else if (R.id.tv_timeline == view.getId()) {
                    // Timeline sharing passes msg in both the title and message slots, while the
                    // other two targets pass title, which is null when the short overload was
                    // used.
                    ShareUtils.shareToTimeLine(activity, msg, msg, imgUrl, iconRes, contentUrl);

                } else if (R.id.tv_weibo == view.getId()) {
                    ShareUtils.shareToSinaWeibo(activity, title, msg, imgUrl, iconRes, contentUrl);

                }
                // Dismisses after sharing only while the activity is alive and the stored dialog
                // is still showing, so otherwise the click does nothing more after sharing.
                if (!activity.isFinishing() && mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
            }
        };
        View mView = activity.getLayoutInflater().inflate(R.layout.view_share, null);
        mView.findViewById(R.id.tv_weixin).setOnClickListener(listener);
        mView.findViewById(R.id.tv_timeline).setOnClickListener(listener);
        mView.findViewById(R.id.tv_weibo).setOnClickListener(listener);
        builder.setTitle(R.string.btn_share_qrcode);
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setContentView(mView);
        mDialog = builder.create();
        mDialog.show();
        return mDialog;
    }
    
    /**
     * Receives the position the wheel holds when confirm is pressed; cancel never calls it.
     */
    public interface OnWheelSelectedListener {
    	public void onWheelSelected(int pos);
    }
}
