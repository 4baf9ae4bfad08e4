/*
 * Plain holder for a question's closed flag, diagnosis, comment, source, visibility flag and group
 * list.
 */
package com.welrenix.doctor.entity;

import com.welrenix.library.entity.Group;

import java.util.ArrayList;

public class BaseQuestionInfo {
    public int IsClosed;
    public String Diagnosis;
    public String SubComment;
    public int Source;

    public int IsShow;
    public ArrayList<Group> GroupIdList;
}
