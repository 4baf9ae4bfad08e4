/*
 * Shows a list of Group targets as chips inside an EditText. toDrawableSpan wraps each target's
 * title in a SpannableString that carries two spans: an Annotation whose value is the GroupId, and
 * a CommonDrawableSpan that draws an inflated layout as a bitmap. addTargets assumes mTargets is
 * in the same order as these spans. setOneLine collapses the text to one line ending in an
 * ellipsis and keeps the full text in mTempSpannableStringBuilder so that expand can restore it.
 * Touches never reach EditText's own handling, so taps do not move the cursor.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Annotation;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.library.entity.Group;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CommonObjView extends EditText{
	/**
	 * U+2026, the single horizontal-ellipsis character, appended when the text is collapsed and
	 * also used to shorten long chip labels.
	 */
	private final char fEllipsis = (char) 0x2026;
    private boolean mActionUp; // 为true时,滚动后恢复到原来的位置
    private boolean mAddEllipsis;// 表示当前状态是否是添加省略号,即未选中状态,控制控件大小时使用.
    private Context mContext;
    private ArrayList<Group> mTargets = new ArrayList<Group>();
    private OnSelectedListener mCountChangeListener; // 参与者变化事件监听器
    /**
     * Holds the full text while mAddEllipsis is true; setOneLine stores the current Editable here
     * before setText installs truncated copies, so this reference keeps every chip.
     */
    private SpannableStringBuilder mTempSpannableStringBuilder = new SpannableStringBuilder();// 临时字段,主要用于在编辑框折叠展开使用
    
    public CommonObjView(Context context, AttributeSet attrs ) {
        super(context, attrs);
        mContext= context;
    }
    
    // 拦截EditText的onTouch事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch without calling super, so EditText's cursor placement and selection
        // by tap never run.
        return true;
    }

    // 滚动的时候滚回原来的位置
    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        if(mActionUp){
            mActionUp = false;
            // The flag is cleared first, so the scroll this call causes is not undone again; super
            // is not called.
            scrollTo(oldHoriz, oldVert);
        }
    }
    
    // 当编辑框处于未选中状态时,显示一行,省略号.
    public void setOneLine() {
    	// Keeps the current Editable; the setText calls below install new copies, so this one
    	// stays intact for expand.
    	mTempSpannableStringBuilder = (SpannableStringBuilder) getText();
		// Does nothing when the text already fits on one line, leaving mAddEllipsis unchanged.
		if (getLineCount() > 1) {
			mAddEllipsis = true;
			CommonDrawableSpan[] deleteDrawableSpans = mTempSpannableStringBuilder.getSpans(0,length(),CommonDrawableSpan.class);
			// Grows the text chip by chip in getSpans order, each time cutting it after chip i and
			// appending the ellipsis, until the result wraps.
			for (int i = 0; i < deleteDrawableSpans.length; i++) {
				int deleteSpanEnd = mTempSpannableStringBuilder.getSpanEnd(deleteDrawableSpans[i]);
				setText(mTempSpannableStringBuilder.subSequence(0, deleteSpanEnd));
				getText().append(fEllipsis);
				// On the first wrap it steps back one chip. Example: with chips A, B and C, where
				// "A B …" fits but "A B C …" wraps, i=2 wraps, i becomes 1, and the text ends
				// after B with the ellipsis. For i of 0 or 1 the index becomes 0, so the text ends
				// after the first chip even if that still wraps.
				if (getLineCount() > 1) {
					i = i - 1 >0 ? i-1 :0;
					int deleteSpanStart = mTempSpannableStringBuilder.getSpanEnd(deleteDrawableSpans[i]);
					setText(mTempSpannableStringBuilder.subSequence(0,deleteSpanStart));
					getText().append(fEllipsis);
					break;
				}
			}
			// Places the cursor after the ellipsis, scrolls by the view's right and bottom
			// coordinates and redraws.
			setSelection(length());
			scrollTo(getRight(), getBottom());
			invalidate();
		}
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	// 展开折叠后的内容.
    private void expand() {
        // Only acts after setOneLine has collapsed the text; it scrolls to the top before
        // restoring the saved text, then puts the cursor at the end and marks the view expanded.
        if(mAddEllipsis){
        	scrollTo(0, 0);
            setText(mTempSpannableStringBuilder);
            setSelection(length());
            mAddEllipsis = false;
        }
    }
    
    /**
     * Hit-tests a touch at view coordinates x,y against the chips. On a hit it draws that chip
     * with the item_common_content1 layout and reports its index to mCountChangeListener.
     */
    private void isTouchDelete(int x, int y){
            //计算坐标
            int newX = x - getCompoundPaddingLeft();
            int newY = y - getExtendedPaddingTop();
            // Adding the scroll offsets turns the point into text-layout coordinates instead of
            // view coordinates.
            int scrollX = getScrollX();
            int scrollY = getScrollY();
            newX = newX + scrollX;
            newY = newY + scrollY;
            // 置换数
            newX = getAbsoluteX(newX, newY);
            //获取所有的Span
            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) getText();
            CommonDrawableSpan[] deleteableDrawableSpans = spannableStringBuilder.getSpans(0,length(),CommonDrawableSpan.class);
            // right accumulates each chip's right edge in the flattened single-line space; dd
            // stays -1 when no chip is hit.
            int right =0;int dd = -1;
            for (int i = 0; i < deleteableDrawableSpans.length; i++) {
                    CommonDrawableSpan commonDrawableSpan = deleteableDrawableSpans[i];
                    int width = commonDrawableSpan.getDrawableWidth();
                    right = right+width;
                    // Moves the edge of a chip that wrapped to a new line; see getRight.
                    right = getRight(width,right);
                    // A hit is any x strictly after the chip's left edge and less than 15 units
                    // past its right edge, so the slack reaches into the next chip; the first
                    // match wins.
                    if(right-width < newX && newX<right+15){
                    	int deleteSpanStart = spannableStringBuilder.getSpanStart(commonDrawableSpan);
                    	int deleteSpanEnd = spannableStringBuilder.getSpanEnd(commonDrawableSpan);
                    	// The new span copies the hit chip's label and is set over the same text
                    	// range.
                    	CommonDrawableSpan selectedDrawableSpan=new CommonDrawableSpan(mContext, commonDrawableSpan);
                    	spannableStringBuilder.setSpan(selectedDrawableSpan, deleteSpanStart, deleteSpanEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    	dd = i;
                    	break;
                    }
            }

            if(dd != -1) {
                   postInvalidate(); // 重绘背景
                   if(mCountChangeListener != null){
                   	mCountChangeListener.updateSelectedTarget(dd);
                   }
            }
    }
    // 把坐标换算成所有行连成一行时的x值
    private int getAbsoluteX(int x, int y) {
    // Returning -1 before layout matches no chip, because the first chip's range starts at 0 and
    // the test needs x above it.
    Layout layout = getLayout();
    if (layout == null) {
            return -1;
    }
    int line = layout.getLineForVertical(y);
    // Flattens the point as if every line were laid end to end: with a layout 500 wide, x=30 on
    // line index 1 becomes 530.
    x=x+layout.getWidth()*line;
    return x;

    }
    // 获取在未置换之前的right值
    private int getRight(int width, int right) {
    // Moves a chip whose flattened right edge falls past its computed line so that it starts the
    // next line. Example with a layout 500 wide and chips 200 wide: the third chip has right=600
    // and getLine gives 1; since 600>500, right becomes 1*500+200=700, so the chip spans 500..700,
    // as it does after wrapping.
    int line = getLine(width, right);
    int layoutWidth=getLayout().getWidth();
    int lineRight = line * layoutWidth+width;
    if(right>layoutWidth*line){
            right=lineRight;
    }
    return right;
    }

    // 获取当前的行数,其中width为最后一个CommonDrawableSpan的宽度,right为当前已完成text的宽度
    private int getLine(int width, int right) {
    // Finds the smallest line count, at least 1, whose total width covers the chip's start
    // (right-width). With a layout 500 wide, start 400 gives 1 and start 600 gives 2.
    int line = 1;
    int layoutWidth=getLayout().getWidth();
    right=right-width;
    while (true) {
            if (right > line * (layoutWidth)) {
                    line++;
                    continue;
            }
            break;
    }
    return line;
    }

    // 封装原有的Text到一个DrawableSpan,并用Annotation加以标记
    private CharSequence toDrawableSpan(CharSequence original, String value, String key) {
        SpannableString spannableString = new SpannableString(original);
        // Annotation(key, value) gets "userid" as its key and the GroupId as its value, so
        // getValue() later returns the id that addTargets and updateTargets match on.
        Annotation annotation = new Annotation(value, key);
        spannableString.setSpan(annotation, 0, spannableString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String contactName = spannableString.toString();
        // The drawable span covers the whole label, so the chip image replaces its characters on
        // screen.
        CommonDrawableSpan drawableSpan = new CommonDrawableSpan(this.mContext, contactName);
        spannableString.setSpan(drawableSpan, 0, contactName.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            
        return spannableString;
	}

    // 添加多个选择对象,供面板调用
	public void addTargets(ArrayList<Group> targets) {
		// Makes the view match targets: it first removes chips whose id is not in targets, then
		// appends chips only for targets not yet shown. An empty list removes every chip. The
		// caller's list is changed: entries already shown are removed from it.
		SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) getText();
		Annotation[] annotations=spannableStringBuilder.getSpans(0, length(),Annotation.class);
		CommonDrawableSpan[] deleteDrawableSpans = spannableStringBuilder.getSpans(0, length(),CommonDrawableSpan.class);
		ArrayList<Annotation> annotationArrayList = new ArrayList<Annotation>(Arrays.asList(annotations));
		// index is the current annotation's position among the chips still present; it indexes
		// both the re-queried span array and mTargets, so both must follow the annotation order.
		int index = 0;
		for (Iterator iterator = annotationArrayList.iterator(); iterator.hasNext();) {
			Annotation annotation = (Annotation) iterator.next();
			boolean isDel = true;
			for (Iterator iterator1 = targets.iterator(); iterator1.hasNext();) {
				Group target = (Group) iterator1.next();
				isDel = true;
				if (annotation.getValue().equals(String.valueOf(target.GroupId))) {
					isDel = false;
					break;
				}
			}
			// 删除并在mTargets对象中删除,保持状态一致
			if (isDel) {
				iterator.remove();
				int deleteSpanStart = spannableStringBuilder.getSpanStart(deleteDrawableSpans[index]);
				int deleteSpanEnd = spannableStringBuilder.getSpanEnd(deleteDrawableSpans[index]);
				getText().delete(deleteSpanStart, deleteSpanEnd);
				spannableStringBuilder.removeSpan(deleteDrawableSpans[index]);
				// Re-reads the spans after the deletion; index is not advanced because the next
				// chip has moved into this slot.
				deleteDrawableSpans = spannableStringBuilder.getSpans(0, length(), CommonDrawableSpan.class);
				mTargets.remove(index);
                    } else {
                            index++;
                    }
            }

            // Removes from the caller's list every target whose id is already shown, comparing
            // against the annotations read before the deletions.
            for (Iterator iterator = targets.iterator(); iterator.hasNext();) {
                    Group target = (Group) iterator.next();
                    for (Annotation annotation : annotations) {
                            if (annotation.getValue().equals(String.valueOf(target.GroupId))) {
                            	iterator.remove();
                            }
                    }
            }
            // The remaining new targets are appended to mTargets and as chips in the same order.
            mTargets.addAll(targets);
            for (Group target : targets) {
            	getText().append(toDrawableSpan(
                                target.GroupTitle, "userid",
                                String.valueOf(target.GroupId)));
            }
    }
    
    public void setTargets(List<Group> targets) {
		// Replaces all chips and mTargets with the given list; unlike addTargets it does not skip
		// targets already shown and leaves the caller's list unchanged.
		setText("");
		mTargets.clear();
		mTargets.addAll(targets);
		for (Group target : targets) {
			// 封装
			getText().append(toDrawableSpan(target.GroupTitle, "userid",String.valueOf(target.GroupId)));
		}
	}

    // 效验mTarget对象,如果和展示不一致时,删除
    public void updateTargets() {
            // Drops from mTargets every group whose id no longer appears in any Annotation, for
            // example after chip text was deleted; it never adds entries.
            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) getText();
            Annotation[] annotations = spannableStringBuilder.getSpans(0,
                            length(), Annotation.class);

            for (Iterator iterator = mTargets.iterator(); iterator.hasNext();) {
                    Group target = (Group) iterator.next();
                    boolean isDel = true;
                    for (Annotation annotation : annotations) {
                            if (annotation.getValue().equals(String.valueOf(target.GroupId))){
                            	isDel = false;
                                    break;
                            }
                    }
                    if (isDel) {
                            iterator.remove();
                    }
            }
    }

    // 获取当前编辑框中的参与者
    public ArrayList<Group> getTargetContacts() {
            // Returns the live list, so changes made by the caller alter this view's state.
            return mTargets;
    }

	public void setCountChangeListener(OnSelectedListener participantCountChangeListener) {
		this.mCountChangeListener = participantCountChangeListener;
	}
	
	public void removeTargets(Group contact) {
    }
	
	 // 选中对象的回调接口
    public static interface OnSelectedListener {
        /**
         * pos is the index of the touched chip among the CommonDrawableSpans.
         */
        void updateSelectedTarget(int pos);
    }

	/**
	 * Draws a chip by rendering an inflated LinearLayout into a bitmap; the two constructors
	 * differ in layout, item_common_content for a normal chip and item_common_content1 for a
	 * touched one.
	 */
	private class CommonDrawableSpan extends DynamicDrawableSpan {
	    private Resources mResources;
	    private LinearLayout mLayout;  // view对象，加载item_common_content
	    private TextView mView; // 显示对象的text
	    private String mText;  // 封装前,展示的文本
	
	    // 构造器，初始化mLayout，mText等数据
		public CommonDrawableSpan(Context context, String contactName) {
			mResources = context.getResources();
			mLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_common_content, null);
			
			TextView txt_glyph = (TextView)mLayout.findViewById(R.id.capsule_left);
			// Labels over 10 characters are cut to 10 plus the ellipsis: "Cardiology Team" (15)
			// becomes "Cardiology…".
			if(contactName.length()>10){
				contactName = contactName.substring(0,10)+ fEllipsis;
			}
			mText=contactName;
			txt_glyph.setText(contactName);
			
			mView = txt_glyph;
			// Needed so that getDrawable can read the layout's drawing cache as a bitmap.
			mLayout.setDrawingCacheEnabled(true);
		}
	
		public CommonDrawableSpan(Context context, CommonDrawableSpan spanSource) {
			mResources = context.getResources();
			mLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_common_content1, null);
			// Copies the already shortened label, so it is not cut again.
			mText = spanSource.mText;
			
			TextView txt_glyph = (TextView)mLayout.findViewById(R.id.capsule_left);
			txt_glyph.setText(mText);
			
			mView = txt_glyph;
			mLayout.setDrawingCacheEnabled(true);
		}
	
		// 加载mLayout到Bitmap上,然后转化成BitmapDrawable.在这过程中,确认图形的边界和文字的边界一致
		@Override
		public Drawable getDrawable() {
            // The same UNSPECIFIED spec serves for both width and height, so the layout takes its
            // natural size.
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
            mLayout.measure(widthMeasureSpec, widthMeasureSpec);
            int width = mLayout.getMeasuredWidth();
            int height = mLayout.getMeasuredHeight();
            mLayout.layout(0, 0, width, height);
            // The bitmap comes from the drawing cache enabled in the constructor, after the layout
            // pass above.
            Bitmap bitmap = mLayout.getDrawingCache();
            BitmapDrawable drawable = new BitmapDrawable(mResources,bitmap);
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            // Bounds equal the bitmap's intrinsic size, which DynamicDrawableSpan uses for the
            // chip's width and height in the line.
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            
            return drawable;
		}
	
		public int getDrawableWidth() {
			// Measures without limits, as getDrawable does, giving the width that isTouchDelete
			// sums to locate chips.
			int widthSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
			mLayout.measure(widthSpec, heightSpec);
			return mLayout.getMeasuredWidth();
		}
	}
	
    
}
