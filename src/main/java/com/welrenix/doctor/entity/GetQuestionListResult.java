/*
 * Response with a page of questions, their ReturnCount, and a separate TopList of questions.
 */
package com.welrenix.doctor.entity;

import com.welrenix.library.entity.Question;

import java.util.ArrayList;

public class GetQuestionListResult {
    public ArrayList<Question> Questions;
    public int ReturnCount;
    public ArrayList<Question> TopList;
}
