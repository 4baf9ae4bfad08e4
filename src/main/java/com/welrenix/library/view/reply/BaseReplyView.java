/*
 * A LinearLayout base for reply views. Its IReplyView setData does nothing here. Its protected
 * helpers format a reply's time, collect image urls from a cursor, find the index of a url among
 * them and read the global recording flag from RecordUtils.
 */
package com.welrenix.library.view.reply;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.Reply;
import com.welrenix.library.util.ImageUtils;
import com.welrenix.library.util.RecordUtils;
import com.welrenix.library.util.ReplyTimeUtils;

import java.text.ParseException;
import java.util.ArrayList;

public class BaseReplyView extends LinearLayout implements IReplyView{

	public BaseReplyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BaseReplyView(Context context) {
		super(context);
	}


    @Override
    public void setData(Reply reply, Question question, Cursor imgCursor) {
    	
    }
    
    /**
     * Returns an empty string unless IsShowTime is 1. If the time cannot be parsed, the raw
     * CreateTime text is returned instead.
     */
    protected String getReplyTime(Reply data) {
        String createTimeText = "";
        if (data.IsShowTime == 1) {
            try {
                createTimeText = ReplyTimeUtils.getRightTime(data.CreateTime);
            } catch (ParseException e) {
                e.printStackTrace();
                createTimeText = data.CreateTime;
            }
        }
        return createTimeText;
    }
    
    /**
     * Returns the index of the first equal entry. If the url is absent, the array length is
     * returned: for ["a","b"] and "c" the result is 2, which is past the last index. A null entry
     * in the array throws.
     */
    protected int getImageUrlIndex(String[] imgUrls, String url) {
    	int result=0;
    	for (String value:imgUrls){
    		if (value.equals(url)){
    			return result;
    		}else{
    			result+=1;
    		}
    	}
    	return result;
    }
    
    /**
     * Rows that give no Reply or an empty ImgInfo are skipped. The cursor is left past its last
     * row.
     */
    protected String[] getImageUrlFromCursor(Cursor imgCursor) {
        ArrayList<String> imgUrls = new ArrayList<String>();
        // Position before the first row so the loop also reads it
    	imgCursor.moveToPosition(-1);
        while (imgCursor.moveToNext()) {
            Reply img = Reply.fromCursor(imgCursor);
            if (img != null) {
                String originUrl = img.ImgInfo;
                if (!TextUtils.isEmpty(originUrl)) {
                    imgUrls.add(ImageUtils.getRightImgUrl(originUrl));
                }
            }
        }
        return imgUrls.toArray(new String[imgUrls.size()]);
    }
    
    protected boolean isRecordingAudio() {
        return RecordUtils.mIsRecording;
    }
}
