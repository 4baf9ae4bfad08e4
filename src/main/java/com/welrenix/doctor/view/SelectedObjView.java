/*
 * Shows a list of MultiSelectObject entries inside an EditText as chips. Each entry's title is
 * inserted as text that carries an Annotation holding its id and a DeleteableDrawableSpan, which
 * draws an inflated layout in place of the text. mTargets holds the entries in chip order, and
 * addTargets, setTargets, onKeyDown and isTouchDelete change text and list together, so an index
 * into mTargets is also an index among the chip spans. A chip is removed by the delete key when
 * the cursor sits at its end, or by tapping it, and the listener then receives the removed index.
 * updateTargets prunes mTargets down to the ids still present in the text.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Annotation;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import com.welrenix.doctor.entity.MultiSelectObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SelectedObjView extends EditText
{
    private CountChangeListener mCountChangeListener;

    /**
     * Appended after a name that DeleteableDrawableSpan cuts to 16 characters.
     */
    private final char fEllipsis = (char) 0x2026;
    /**
     * Set after a tap has been handled and cleared by the next onScrollChanged, so only the first
     * scroll change after a tap is undone.
     */
    private boolean mActionUp;
    /**
     * Only when this is true does expand put back the saved text and clear it again.
     */
    private boolean mAddEllipsis;

    /**
     * Kept in the same order as the chip spans, because deletions remove the entry at the index
     * found among the spans.
     */
    private ArrayList<MultiSelectObject> mTargets = new ArrayList<>();
    /**
     * Text that expand puts back into the field.
     */
    private SpannableStringBuilder mTempSpannableStringBuilder = new SpannableStringBuilder();

    private Context mContext;

    public SelectedObjView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }

    /**
     * super runs first so normal cursor handling still happens. The method returns true on every
     * path, so the view consumes all touch events. Chip removal by tap is tried only on ACTION_UP,
     * and only while the view has focus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);
        if (this.hasFocus())
        { // 是否此控件获取了焦点
            if (this.requestFocus())
            { // 请求父控件和祖宗控件给自己分配焦点，焦点的分配需要层层上报
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    expand();
                    isTouchDelete((int) event.getX(), (int) event.getY());
                    mActionUp = true;
                }
                return true;
            }
            return true;
        }
        // 如果此控件获取焦点失败或者请求焦点失败时，就不执行下面的本控件响应点击事件的逻辑
        return true;
    }

    /**
     * 创建一个用名字绘制区域的drawable
     */
    private class DeleteableDrawableSpan extends DynamicDrawableSpan
    {
        private Resources mResources;
        private LinearLayout mLayout;

        /**
         * Inflates item_participant once per chip and writes the name into capsule_left; the
         * layout is later rendered to a bitmap in getDrawable.
         */
        public DeleteableDrawableSpan(Context context, String string)
        {
            mResources = context.getResources();
            mLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_participant, null);
            TextView textView = (TextView) mLayout.findViewById(R.id.capsule_left);
            // A 20-character name keeps its first 16 characters, followed by fEllipsis, giving 17
            // characters in all.
            int maxStringLength = 16;
            if (string.length() > maxStringLength)
            {
                string = string.substring(0, maxStringLength) + fEllipsis;
            }
            textView.setText(string);
            // getDrawable reads the rendered bitmap through getDrawingCache, which needs this
            // switched on.
            mLayout.setDrawingCacheEnabled(true);
        }

        @Override
        public Drawable getDrawable()
        {
            // Measures with UNSPECIFIED in both directions so the layout takes its natural size,
            // lays it out at that size, and wraps the cached bitmap in a drawable with bounds 0,0
            // to that size. isTouchDelete calls this for each chip to read its width.
            final int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mLayout.measure(spec, spec);
            int measuredWidth = mLayout.getMeasuredWidth();
            int measuredHeight = mLayout.getMeasuredHeight();
            mLayout.layout(0, 0, measuredWidth, measuredHeight);
            Bitmap bitmap = mLayout.getDrawingCache();
            Drawable bkg = new BitmapDrawable(mResources, bitmap);
            final int width = bkg.getIntrinsicWidth();
            final int height = bkg.getIntrinsicHeight();
            bkg.setBounds(0, 0, width, height);
            return bkg;
        }
    }

    /**
     * Moves back to the top-left, puts back the saved text and places the cursor at its end;
     * nothing happens unless mAddEllipsis is set.
     */
    private void expand()
    {
        if (mAddEllipsis)
        { // 省略号的显示状态下
            scrollTo(0, 0);
            // 将显示的内容替换为保存的多个收件人的文本内容
            this.setText(mTempSpannableStringBuilder);
            this.setSelection(length());
            mAddEllipsis = false;
        }
    }

    /**
     * super is not called, and when the flag is clear nothing is done.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        if (mActionUp)
        {
            mActionUp = false;
            // 恢复到抬起操作时的位置
            scrollTo(oldl, oldt);
        }
    }

    /**
     * Only acts on the delete key over non-empty text. It looks for a chip whose end equals the
     * cursor position; without one, super does the ordinary single-character delete.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_DEL)
        { // 删除键删除光标前的整个收件人
            Editable editable = getText();
            if (editable.length() > 0)
            {
                int end = getSelectionEnd();
                SpannableStringBuilder s = (SpannableStringBuilder) getText();
                DeleteableDrawableSpan[] deleteableDrawableSpans = s.getSpans(0, length(), DeleteableDrawableSpan.class);
                int remove = -1;
                for (int i = 0; i < deleteableDrawableSpans.length; i++)
                {
                    int spanStart = s.getSpanStart(deleteableDrawableSpans[i]);
                    int spanEnd = s.getSpanEnd(deleteableDrawableSpans[i]);
                    // Chips "Ann" at 0–3 and "Bob" at 3–6: a cursor at 6 removes Bob (index 1),
                    // while a cursor at 4, inside Bob, matches nothing.
                    if (end == spanEnd)
                    {
                        editable.delete(spanStart, spanEnd);
                        remove = i;
                        break;
                    }
                }
                // The same index i is used for mTargets, the span array and the listener, which is
                // why mTargets must stay in chip order.
                if (remove != -1)
                {
                    mTargets.remove(remove);
                    s.removeSpan(deleteableDrawableSpans[remove]);
                    if (mCountChangeListener != null)
                    {
                        mCountChangeListener.updateDeleteTarget(remove);
                    }
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Converts the tap to a position along all lines laid end to end, then walks the chips, adding
     * up their drawable widths, to find the one that covers that position.
     */
    private void isTouchDelete(int x, int y)
    {
        x -= getCompoundPaddingLeft();
        int srollX = getScrollX();
        x += srollX;
        // From here x counts from the start of the first line, with each earlier line adding the
        // full layout width.
        x = getAbsoluteX(x, y);

        SpannableStringBuilder s = (SpannableStringBuilder) getText();
        DeleteableDrawableSpan[] deleteableDrawableSpans = s.getSpans(0, length(), DeleteableDrawableSpan.class);
        int currentLength = 0;
        int remove = -1;
        for (int i = 0; i < deleteableDrawableSpans.length; i++)
        {
            final DeleteableDrawableSpan userSpan = deleteableDrawableSpans[i];
            int sizeWidth = userSpan.getDrawable().getIntrinsicWidth();
            currentLength += sizeWidth;
            // getRight moves the running right edge to the next line when a chip would cross the
            // end of the current one.
            currentLength = getRight(sizeWidth, currentLength);
            // The left edge is exclusive and the right edge gets 15 extra pixels. With layout
            // width 500, a chip 500–700 on the second line is hit by a tap at 100 px on that line:
            // x = 100 + 500 = 600.
            if (currentLength - sizeWidth < x && x < currentLength + 15)
            { // 点中了该收件人，将其删除
                int start = s.getSpanStart(deleteableDrawableSpans[i]);
                int end = s.getSpanEnd(deleteableDrawableSpans[i]);
                getText().delete(start, end);
                remove = i;
                break;
            }
        }
        if (remove != -1)
        {
            mTargets.remove(remove);
            s.removeSpan(deleteableDrawableSpans[remove]);
            if (mCountChangeListener != null)
            {
                mCountChangeListener.updateDeleteTarget(remove);
            }
            this.invalidate();
        }
    }

    /**
     * getLineForVertical is zero-based, so a tap on the first line keeps x, and a tap on the third
     * line gets twice the layout width added. Without a layout the result is -1.
     */
    private int getAbsoluteX(int x, int y)
    {
        y -= getExtendedPaddingTop();
        final int scrollY = getScrollY();
        y += scrollY;
        final Layout layout = getLayout();
        if (layout == null)
        {
            x = -1;
        }
        else
        {
            final int line = layout.getLineForVertical(y);
            x += layout.getWidth() * line;
        }
        return x;
    }

    /**
     * 获取界面大图标的右边边坐标
     */
    private int getRight(int intrinsicWidth, int currentLength)
    {
        final int line = getLine(intrinsicWidth, currentLength);
        final int width = getLayout().getWidth();
        final int currentLineStart = line * width;
        if (currentLength > currentLineStart)
        {   //获取在当前行的收件人的位置
            currentLength = intrinsicWidth + currentLineStart;
        }
        return currentLength;
    }

    /**
     * 获取当前矩形在的行数
     */
    private int getLine(int intrinsicWidth, int currentLength)
    {
        // Counts from 1 upward until line times the width reaches the chip's left edge: with width
        // 500, a left edge of 0 gives 1, and 600 gives 2.
        int line = 1;
        final int width = getLayout().getWidth();
        int start = currentLength  - intrinsicWidth;
        while (start > line * width)
        {
            line++;
        }
        return line;
    }

    /**
     * The Annotation value is the id text that addTargets and updateTargets compare against; only
     * the value is compared, never the key.
     */
    private CharSequence toDrawableSpan(CharSequence text, String key, String value)
    {
        SpannableString ss = new SpannableString(text);
        Annotation annotation = new Annotation(key, value);
        ss.setSpan(annotation, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String string = ss.toString();
        DeleteableDrawableSpan span = new DeleteableDrawableSpan(mContext, string);
        // The drawable span covers the whole title, so the title is drawn as a single chip image.
        ss.setSpan(span, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 往编辑框中添加收件人
     */
    public void addTargets(ArrayList<MultiSelectObject> targets)
    {
        // First drops chips whose id is missing from targets, then appends the targets not yet
        // shown. With an empty targets list every chip is dropped.
        SpannableStringBuilder s = (SpannableStringBuilder) getText();
        // This array is taken before any removal, and the second pass below still checks against
        // all of it.
        Annotation[] annotations = s.getSpans(0, length(), Annotation.class);
        DeleteableDrawableSpan[] deleteDrawableSpans = s.getSpans(0, length(), DeleteableDrawableSpan.class);
        // 将编辑框的收件人信息去除重复添加的信息
        Iterator<Annotation> annotationIterator = new ArrayList<>(Arrays.asList(annotations)).iterator();
        // The position of the current kept chip among the drawable spans; it advances only when a
        // chip stays, because a removal shifts the later chips down by one.
        int spanIndex = 0;
        while (annotationIterator.hasNext())
        { // 注释的方式添加收件人
            Annotation annotation = annotationIterator.next();
            boolean needDelete = true;
            for (MultiSelectObject obj :
                    targets)
            { // 遍历收件人信息，查找是否有已添加的人
                needDelete = true;
                if (annotation.getValue().equals(String.valueOf(obj.id)))
                { // 已添加时不用新增
                    needDelete = false;
                    break;
                }
            }
            if (needDelete)
            { // 未添加时在编辑的文本内容中去除
                annotationIterator.remove();
                // Relies on annotations and drawable spans being returned in the same chip order,
                // so spanIndex picks the chip that owns this annotation.
                int start = s.getSpanStart(deleteDrawableSpans[spanIndex]);
                int end = s.getSpanEnd(deleteDrawableSpans[spanIndex]);
                getText().delete(start, end);
                s.removeSpan(deleteDrawableSpans[spanIndex]);
                // Fetched again, because the old array still holds the removed span.
                deleteDrawableSpans = s.getSpans(0, length(), DeleteableDrawableSpan.class);
                mTargets.remove(spanIndex);
            }
            else
            {
                spanIndex++;
            }
        }
        // 将未添加到编辑框的收件人信息添加到编辑框中
        Iterator<MultiSelectObject> ContactIterator = targets.iterator();
        while (ContactIterator.hasNext())
        { // 遍历收件人列表的信息，判断每一个收件人是否已添加
            MultiSelectObject obj = ContactIterator.next();
            for (Annotation annotation :
                    annotations)
            {
                if (annotation.getValue().equals(String.valueOf(obj.id)))
                { // 已添加的收件人不在此处添加
                    // Removes entries from the caller's targets list. Shown ids {1,2} and targets
                    // {2,3}: chip 1 was dropped above, and 2 is removed here, so only 3 is
                    // appended below.
                    ContactIterator.remove();
                    break;
                }
            }
        }
        // 新增的收件人放入收件人列表
        mTargets.addAll(targets);
        for (MultiSelectObject obj :
                targets)
        { // 逐个收件属性添加到编辑框中
            getText().append(toDrawableSpan(obj.title, "userid", String.valueOf(obj.id)));
        }
    }


    /**
     * 设置收件人列表并填入编辑框
     */
    public void setTargets(List<MultiSelectObject> targets)
    {
        // Unlike addTargets, this clears everything and adds all entries again, without comparing
        // ids and without changing the caller's list.
        setText("");
        mTargets.clear();
        mTargets.addAll(targets);
        for (MultiSelectObject obj :
                targets)
        {
            getText().append(toDrawableSpan(obj.title, "userid", String.valueOf(obj.id)));
        }
    }

    /**
     * 更新收件人，编辑框中删除的收件人，在mTargets中也相应删除
     */
    public void updateTargets()
    {
        // Keeps an entry if any annotation in the text still holds its id, so entries whose chip
        // text was removed by ordinary editing rather than through onKeyDown or a tap get dropped.
        SpannableStringBuilder s = (SpannableStringBuilder) getText();
        Annotation[] annotations = s.getSpans(0, length(), Annotation.class);
        Iterator<MultiSelectObject> iterator = mTargets.iterator();
        while (iterator.hasNext())
        {
            MultiSelectObject obj = iterator.next();
            boolean needDelete = true;
            for (Annotation annotation :
                    annotations)
            {
                if (annotation.getValue().equals(String.valueOf(obj.id)))
                {
                    needDelete = false;
                    break;
                }
            }
            if (needDelete)
            {
                iterator.remove();
            }
        }
    }

    /**
     * 获取输入框中的收件人
     */
    public ArrayList<MultiSelectObject> getTargetContacts()
    {
        // Returns the internal list itself, so any change the caller makes to it changes this
        // view's state.
        return mTargets;
    }

    public void removeTargets(MultiSelectObject obj)
    {

    }

    public void setCountChangeListener(CountChangeListener participantCountChangeListener)
    {
        mCountChangeListener = participantCountChangeListener;
    }

    /**
     * Called by onKeyDown and isTouchDelete with the index the entry had in mTargets before it was
     * removed; addTargets does not call it.
     */
    public interface CountChangeListener
    {
        public void updateDeleteTarget(int pos);
    }
}
