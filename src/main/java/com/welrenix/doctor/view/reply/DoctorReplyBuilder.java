/*
 * Maps a reply item view type to the layout that renders it, for the conversation list. Types 0 to
 * 2 inflate patient text, image and voice rows. Types 3 to 6 inflate doctor text, voice,
 * prescription and image rows. Type 7 inflates the add-number row and type 8 inflates the
 * ask-to-close row.
 */
package com.welrenix.doctor.view.reply;

import android.view.LayoutInflater;

import com.welrenix.doctor.R;
import com.welrenix.library.view.reply.BaseReplyBuilder;
import com.welrenix.library.view.reply.IReplyView;

public class DoctorReplyBuilder extends BaseReplyBuilder {
    @Override
    public IReplyView getItemView(int itemViewType, LayoutInflater inflater) {
        IReplyView replyView = null;
        // Any type outside 0 to 8 falls through to default and returns null.
        switch (itemViewType) {
        case 0:
            // Inflated without a parent, so the row's root layout params from XML are not applied.
            // The cast requires each layout's root view to implement IReplyView.
            replyView = (IReplyView) inflater.inflate(R.layout.item_reply_patient_text, null);
            break;
        case 1:
            replyView = (IReplyView) inflater.inflate(R.layout.item_reply_patient_img, null);
            break;
        case 2:
            replyView = (IReplyView) inflater.inflate(R.layout.item_reply_patient_voice, null);
            break;
        case 3:
            replyView = (IReplyView) inflater.inflate(R.layout.item_reply_doctor_text, null);
            break;
        case 4:
            replyView = (IReplyView) inflater.inflate(R.layout.item_reply_doctor_voice, null);
            break;
        case 5:
            replyView = (IReplyView) inflater.inflate(R.layout.item_reply_doctor_prescription, null);
            break;
        case 6:
            replyView = (IReplyView) inflater.inflate(R.layout.item_reply_doctor_img, null);
            break;
        case 7:
            replyView = (IReplyView) inflater.inflate(R.layout.item_reply_doctor_addnum, null);
            break;
        case 8: // 提醒关闭会话
            replyView = (IReplyView) inflater.inflate(R.layout.item_reply_doctor_askclose, null);
            break;
        default:
            break;
        }
        return replyView;
    }
}
