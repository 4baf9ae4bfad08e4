/*
 * Lists the locally stored reply templates in one of two modes, chosen by the "view_type" extra.
 * With type 0 it shows titles in a multi-select list and returns the contents of the checked
 * templates, joined by semicolons, as the "data" result. With any other type it shows
 * TemplateListAdapter rows, opens TemplateEditActivity on a tap, toggles an edit state from the
 * menu, and deletes through the server before removing the local record. New or edited templates
 * come back through onActivityResult and are patched into mList and the active adapter.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.TemplateListAdapter;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.database.TemplateRecord;
import com.welrenix.doctor.entity.Template;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.DialogUtils;

import java.util.ArrayList;

public class TemplateListActivity extends DoctorBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
    private ListView mListView;
    private TemplateListAdapter mAdapter;
    /**
     * Title-only adapter for type 0 mode. mAdapter serves the other mode, and onCreate builds only
     * one of the two.
     */
    private ArrayAdapter<String> mAdapter1;
    private TemplateRecord mLoader;
    /**
     * mSelIndex remembers the tapped row, so onActivityResult knows which mList entry an edit
     * replaces.
     */
    private int mType, mSelIndex;
    private ArrayList<Template> mList;
    public final int REQCODE_ADD = 0, REQCODE_EDIT = 1;
    private boolean mIsEditable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_list);
        findViewById(R.id.tv_add_new).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listView_template);
        mLoader = new TemplateRecord(this);
        // Gives -1 when the extra is missing, which picks the adapter mode rather than
        // multi-select.
        mType = getIntent().getIntExtra("view_type", -1);
        setTitle(R.string.title_reply_template);
        // mList must be loaded before either adapter is built from it.
        getAllData();
        if(mType == 0){
            mAdapter1 = new ArrayAdapter<String>(this, R.layout.item_multi_select, getTitleList());
            mListView.setAdapter(mAdapter1);
            mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }else{
            mAdapter = new TemplateListAdapter(this, mList, this);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
        }
    }

    private void getAllData(){
        mList = mLoader.getAllData();
    }

    private ArrayList<String> getTitleList(){
        ArrayList<String> list = new ArrayList<String>();
        // A null list gives an empty title list. Titles are copied in order, so position i in the
        // title adapter matches index i in mList.
        int len = mList == null? 0 : mList.size();
        for(int i = 0; i < len; i++){
            list.add(mList.get(i).Title);
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(mType == 0){
            mListView.setItemChecked(position, true);
        }else{
            // The index is stored before launching the editor, so the result can replace the same
            // entry.
            mSelIndex = position;
            Intent intent = new Intent(this, TemplateEditActivity.class);
            intent.putExtra("content", mList.get(position));
            startActivityForResult(intent, REQCODE_EDIT);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.templatelist, menu);
        if(mType == 0){
            // In multi-select mode the done item is relabelled as a confirm button.
            menu.findItem(R.id.action_done).setTitle(R.string.btn_done);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_done){
            // if call the content query interface
            if(mType == 0){
                StringBuilder sb = new StringBuilder();
                int len = mAdapter1.getCount();

                // Only positions marked true are joined. For example, checked rows 0 and 2 with
                // contents "A" and "C" give "A;C;", and the trailing separator is dropped to give
                // "A;C". With nothing checked the result is an empty string.
                if(mListView.getCheckedItemPositions().size() > 0){
                    for(int i = 0; i < len; i++){
                        if(mListView.getCheckedItemPositions().get(i)){
                            sb.append(mList.get(i).Content).append(";");
                        }
                    }
                    if(sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
                }
                Intent intent = new Intent();
                intent.putExtra("data", sb.toString());
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }else{
                // Flips between edit and normal state, relabels the item and redraws the rows so
                // they are bound again with the new edit state.
                if(mIsEditable){
                    item.setTitle(R.string.btn_edit);
                    mIsEditable = false;
                }else{
                    item.setTitle(R.string.btn_done);
                    mIsEditable = true;
                }
                mAdapter.setEditState(mIsEditable);
                mAdapter.notifyDataSetChanged();
            }
        }
        // The non-multi-select path falls through to the base handler after toggling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_add_new:
                Intent intent = new Intent(this, TemplateEditActivity.class);
                startActivityForResult(intent, REQCODE_ADD);
                break;
            case R.id.btn_del_temp:
                // The delete button carries its row position in its tag.
                delTemplate((Integer) view.getTag());
                break;
        }
    }

    private void delTemplate(final int position){
        // Entries with a negative TemplateId are refused with an error and never sent to the
        // server.
        if(mList.get(position).TemplateId < 0){
            DialogUtils.showErrorMsg(getApplicationContext(), R.string.error_default_template_denied);
        }else{
        // The local record is removed only after the server reports ErrorCode 0. Any other code,
        // or a failure, leaves the list and the store untouched.
        DoctorRequestHandler.newInstance(this).deleteTemplate(LocalConfig.getUserId(), mList.get(position).TemplateId,
                new HttpSyncHandler.OnResponseListener<ResultParam>() {
                    @Override
                    public void onSuccess(ResponseResult<ResultParam> result) {
                        if (result.ErrorCode != 0) {
                            ResultHandler.handleCodeError(TemplateListActivity.this, result);
                        } else {
                            delLocalTemplate(position);
                        }
                    }

                    @Override
                    public void onFailure(ResponseResult<ResultParam> errorResult) {
                        ResultHandler.handleErrorMsg(errorResult);
                    }
                });
        }
    }

    /**
     * The stored record is deleted even while the activity is finishing. The in-memory list and
     * the adapter are touched only while the activity is still alive.
     */
    protected void delLocalTemplate(int position) {
        mLoader.deleteTemplate(mList.get(position).TemplateId);
        if(!isFinishing()){
            mList.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            // Both edit and add results carry the saved template under "data", as set by
            // TemplateEditActivity.onSuccess.
            Template temp = data.getParcelableExtra("data");
            if(REQCODE_EDIT == requestCode){
                // Replaces the row tapped earlier. Only the adapter mode opens edits, so mAdapter
                // is the one refreshed.
                mList.set(mSelIndex, temp);
                mAdapter.notifyDataSetChanged();
            }else if(requestCode == REQCODE_ADD){
                // A new template is appended to mList and, in multi-select mode, its title is also
                // added to mAdapter1, which holds its own copy of the titles.
                mList.add(temp);
                if(mType == 0){
                    mAdapter1.add(temp.Title);
                    mAdapter1.notifyDataSetChanged();
                }else{
                    mAdapter.notifyDataSetChanged();
                }
            }
            mListView.setSelection(mListView.getBottom());
        }
    }
}
