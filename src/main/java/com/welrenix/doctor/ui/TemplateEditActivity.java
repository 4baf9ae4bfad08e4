/*
 * Edits an existing reply template or creates a new one, saves it to the server, then copies the
 * server's answer into the local template store. onCreate reads the template passed as "content",
 * where a missing template means a new one, and reads "view_type", which becomes the new
 * template's type. The done menu item checks that title and content are not empty, runs checkValid
 * against the local store, and sends either an update or a submit request. On a good reply,
 * onSuccess writes the returned template locally and hands it back to the caller under "data"
 * before closing.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.database.TemplateRecord;
import com.welrenix.doctor.entity.Template;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.DialogUtils;
import com.welrenix.library.util.InputMethodUtils;

public class TemplateEditActivity extends DoctorBaseActivity implements HttpSyncHandler.OnResponseListener<Template> {
    private EditText mContentView, mTitleView;
    private DoctorRequestHandler mHandler;
    /**
     * Local template store, used both for the duplicate check and to save the server's result.
     */
    private TemplateRecord mLoader;
    private int mType;
    private int MAX_WORDS = 200, MAX_TITLE_WORDS = 20;
    /**
     * Template being edited. Null means this screen creates a new one, and it also decides between
     * insert and update in onSuccess.
     */
    private Template mTemplate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_edit);
        mTemplate = getIntent().getParcelableExtra("content");
        mType = getIntent().getIntExtra("view_type", 0);
        mTitleView = (EditText) findViewById(R.id.et_title);
        mContentView = (EditText) findViewById(R.id.et_content);
        if(mTemplate != null){
            setTitle(R.string.title_edit_template);
            mTitleView.setText(mTemplate.Title);
            mContentView.setText(mTemplate.Content);
            // Templates with a negative TemplateId get their text fields locked, and checkValid
            // refuses to save them.
            if(mTemplate.TemplateId < 0){
                disableEditText();
            }
        }else{
            setTitle(R.string.title_add_template);
        }
        // Caps the content at MAX_WORDS (200) characters. This setFilters call replaces any
        // filters already on the content view.
        mContentView.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(MAX_WORDS)
        });
        mLoader = new TemplateRecord(this);
        mHandler = DoctorRequestHandler.newInstance(this);
    }

    // Default templates are read-only: reject any inserted text and keep deleted text
    private void disableEditText(){
        // A view that is not focusable cannot take focus, so typing into it cannot start.
        mTitleView.setFocusable(false);
        mTitleView.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An empty source means a deletion, and returning the replaced range from dest
                // puts the deleted text back. For example, deleting "ab" at dstart 2, dend 4
                // returns "ab", so the text stays the same.
                if(source.length() < 1){
                    return dest.subSequence(dstart, dend);
                }
                return "";
            }
        }});
        mContentView.setFocusable(false);
        mContentView.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if(source.length() < 1){
                    return dest.subSequence(dstart, dend);
                }
                return "";
            }
        }});
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.templateedit, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_done){
            InputMethodUtils.hide(getApplicationContext(), mTitleView);
            String title = mTitleView.getText().toString().trim();
            String content = mContentView.getText().toString().trim();
            // Both fields were trimmed first, so input made only of whitespace counts as empty and
            // is rejected.
            if(TextUtils.isEmpty(title) || TextUtils.isEmpty(content)){
                DialogUtils.showErrorMsg(getApplicationContext(), R.string.error_template_null_name);
            }else{
                if(mTemplate != null){
                    // The new text is written into the passed-in template before validation, so a
                    // failed check still leaves the edited text in that object.
                    mTemplate.Title = title;
                    mTemplate.Content = content;
                    if(checkValid(mTemplate)){
                        mHandler.updateTemplate(mTemplate, this);
                    }
                }else{
                    Template tmp = new Template(0, LocalConfig.getUserId(), mType, title, content);
                    if(checkValid(tmp)){
                        mHandler.submitTemplate(tmp, this);
                    }
                }
            }
        }else{
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Returns false and closes the screen for a negative TemplateId. Otherwise it passes when the
     * store lacks either the title or the content. For example, an existing title "A" with new
     * content "X" passes, and only a template whose title and content both exist already is
     * rejected.
     */
    private boolean checkValid(Template temp){
        if(temp.TemplateId < 0){
            DialogUtils.showErrorMsg(getApplicationContext(), R.string.error_default_template_denied);
            finish();
        }else if(!mLoader.isNameExist(temp.Title) || !mLoader.isTemplateExist(temp.Content)){
            return true;
        }else{
            DialogUtils.showErrorMsg(getApplicationContext(), R.string.error_template_exist);
        }
        return false;
    }

    @Override
    public void onSuccess(ResponseResult<Template> result) {
        // A nonzero ErrorCode means the server refused the request; nothing is stored locally and
        // the screen stays open.
        if (result.ErrorCode != 0) {
            ResultHandler.handleCodeError(this, result);
        } else {
            // Whether to insert or update depends on whether a template came in the intent. What
            // gets stored is the server's returned template, not the local edit.
            if(mTemplate == null){
                mLoader.insertTemplate(result.mResultResponse);
            }else{
                mLoader.updateTemplate(result.mResultResponse);
            }
            Intent intent = new Intent(this, TemplateListActivity.class);
            // TemplateListActivity.onActivityResult reads this "data" extra to add or replace its
            // list entry.
            intent.putExtra("data", result.mResultResponse);
            setResult(RESULT_OK, intent);
            InputMethodUtils.hide(getApplicationContext(), mContentView);
            finish();
        }
    }

    @Override
    public void onFailure(ResponseResult<Template> errorResult) {
        ResultHandler.handleErrorMsg(errorResult);
    }

    @Override
    protected void onPause() {
        // Hides the keyboard whenever the screen leaves the foreground.
        InputMethodUtils.hide(getApplicationContext(), mTitleView);
        super.onPause();
    }
}
