/*
 * Hosts the doctor app's four-tab home screen: a ViewPager of four fragments kept in step with a
 * RadioGroup, so a tab tap and a page change each update the other. The starting tab comes from
 * the launching intent, saved state or push data, and onNewIntent repeats that choice for later
 * intents. The static MAIN_CURRENT_TAB and TAB_DIAGNOSIS_ACTION are shared state: setTab records
 * the tab, and the diagnosis sub-tab value is reapplied whenever page 0 is selected. onCreate runs
 * initView before initData, because push handling in initData calls setTab on the pager built
 * there; EventBus handlers stay registered from initView until onDestroy.
 */
package com.welrenix.doctor.ui;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.UmengEventHandler;
import com.welrenix.doctor.common.UnreadRefreshEvent;
import com.welrenix.doctor.database.NoticeRecord;
import com.welrenix.doctor.entity.UpdateLocationParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.service.NTPTimeService;
import com.welrenix.doctor.service.UpdateDoctorLocationService;
import com.welrenix.doctor.service.UpdateTemplateService;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.doctor.utils.VersionUpdateUtils;
import com.welrenix.doctor.view.DoctorAddScoreTipView;
import com.welrenix.library.common.PushTypeEnum;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.PushData;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.pushservice.PushUtils;
import com.welrenix.library.util.MyLocationManager;
import com.welrenix.library.view.ViewPagerFixed;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends DoctorBaseActivity {
	/**
	 * @see   Tab
	 *
	 * */
	@Deprecated
	static SparseArray<Fragment> fragments = new SparseArray<Fragment>();
	
	/*Which tab the main activity is 
	 * */
	public static int MAIN_CURRENT_TAB = 0;
	
	/**
	 * Static, so it outlives a single activity instance; it is written by onNewIntent and
	 * DuduAndFollowQuestionTabEvent, saved in onSaveInstanceState and read back in initView.
	 */
	public static int TAB_DIAGNOSIS_ACTION = DuduAndFollowFragment.TabFragType.QUESTION_DUDU.value;
	
	//自定义参数
    private final String PATH = Environment.getExternalStorageDirectory() + "/Doctor";
    // 从assets目录拷贝到本地的mp3文件
    private final String DEFAULT_AMR = PATH + "/example.mp3";
    /**
     * Upper bound on bytes moved per read when copying the asset in copyLocalMusicFile.
     */
    private final int BUFFER_SIZE = 400000;
    /** 对应四个tab */
    private int[] mTabId = {R.id.rb_main, R.id.rb_patient, R.id.rb_workbench, R.id.rb_usercenter};
    /**
     * Tab to show. It is set from the intent, saved state, push handling and page selection, and
     * saved under "tab_index" so a recreated activity returns to it.
     */
    private int mTargetIndex = 0;
    private Adapter adapter;
    
	/**
	 * Follows this activity's lifecycle through dispatchCreate, dispatchResume and dispatchPause.
	 */
	private LocalActivityManager mManager;
	private NoticeRecord mRecord;
	
	private static final String EXTRA_ISLOGOUT = "EXTRA_ISLOGOUT";
	
	private RadioGroup mRadioGroup;
	private View mUnreadView0;
	private View mUnreadView1;
	private View mUnreadView2;
	
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mExitTime; 
	
	@Retention(RetentionPolicy.SOURCE)
	@interface TabWhere {
	}
	
	/**
	 * 处理intent
	 * @param tabIndex 需要跳转的子界面，具体对应@see Tab
	 */
	public static void intent2Here(Context context, int tabIndex) {
		// Carries only the tab index; with no next-jump extra, initView falls back to
		// DUDUQUESTION, so no feedback screen is opened.
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra(EXTRA_TABINDEX, tabIndex);
        context.startActivity(intent);
    }
	
	/** 返回MainActivity的intent，携带是否已登出的标志 */
	public static Intent generateIntent(Context context, boolean isLogout) {
		// Sets no tab index, so initView falls back to tab 0.
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		intent.putExtra(EXTRA_ISLOGOUT,isLogout);
		return intent;
	}
	
	/**
	 * Same string as the saved-state key in onSaveInstanceState.
	 */
	private static final String EXTRA_TABINDEX = "tab_index";
	
	/** 跳转到tab后的下一步动作，取值见 {@link TabNextJumpAction} */
	private static final String EXTRA_TABINDEX_NEXTJUMP = "tabindex_next_jump";

	public static Intent generateIntent(Context context, int tabIndex) {
		// NONE matches no branch in initView or onNewIntent, so only the tab switches.
		return generateIntent(context, tabIndex, TabNextJumpAction.NONE);
	}
	
	public static Intent generateIntent(Context context, int tabIndex, int tabNextJump) {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		intent.putExtra(EXTRA_TABINDEX, tabIndex);
		intent.putExtra(EXTRA_TABINDEX_NEXTJUMP, tabNextJump);
		return intent;
	}
	
	/**
	 * Values are page positions; they must match the adapter's fragment order and the mTabId
	 * order, 0 diagnosis through 3 user center.
	 */
	public static interface Tab {
		int TAB_DIAGNOSIS = 0;
		int TAB_PATIENT = 1;
		int TAB_WORKBENCH = 2;
		int TAB_USERCENTER = 3;
	}	
	
	/**在Tab_diagnosis 的针对于 dudu和follow的tab，而请求哪一个tab
	 * 
	 * */
	public static interface TabNextJumpAction {
		/**
		 * MEIQIA opens the feedback activity; DUDUQUESTION and QUESTION select the diagnosis
		 * sub-tab in onNewIntent; NONE triggers nothing.
		 */
		int MEIQIA = 0;
		int DUDUQUESTION = 1;
		int QUESTION = 2;
		int NONE = 3;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        PushUtils.registerPush(this);
		mManager = new LocalActivityManager(this, true);
		// Must follow the manager's creation so it receives the saved state with the create call.
		mManager.dispatchCreate(savedInstanceState);
        
        mRecord = new NoticeRecord(this);
        
        NTPTimeService.adjustLocalTime(this);
        
        // initView must come first: it builds the pager adapter that setTab, reached from push
        // handling in initData, relies on.
        initView(savedInstanceState);
        
        initData();
	}
	
	private void initView(Bundle savedInstanceState){
		if(savedInstanceState != null) {
			// Default is the QUESTION_DUDU sub-tab when the saved bundle has no value.
			TAB_DIAGNOSIS_ACTION = savedInstanceState.getInt("tab_diagnosis_action", DuduAndFollowFragment.TabFragType.QUESTION_DUDU.value);
		}
		
		initViewpager();
		
		mUnreadView0 = findViewById(R.id.unread0);
		mUnreadView1 = findViewById(R.id.unread1);
		mUnreadView2 = findViewById(R.id.unread2);
		
		// Assigned before the first setTab, because a page change fires onPageSelected, which
		// calls mRadioGroup.check.
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_main_btns);
		mUnreadView0.setVisibility(View.GONE);
		mUnreadView1.setVisibility(View.GONE);
		mUnreadView2.setVisibility(View.GONE);
		
		// Missing extra means tab 0 (diagnosis).
		mTargetIndex = getIntent().getIntExtra(EXTRA_TABINDEX, 0);
		
		//handle for push from a new intent incomming
		if(mTargetIndex == Tab.TAB_USERCENTER) {
			// Defaults to DUDUQUESTION, so only an explicit MEIQIA opens the feedback activity;
			// for example, a user-center intent without the extra just shows the tab.
			int action = getIntent().getIntExtra(EXTRA_TABINDEX_NEXTJUMP, TabNextJumpAction.DUDUQUESTION);
			
			if (action == TabNextJumpAction.MEIQIA) {
				IntentUtils.toFeedBackActivity(this);
			}
		}
		// Saved state wins over the intent, so after recreation the last shown tab comes back
		// instead of the launch tab.
		if(savedInstanceState != null) {
			mTargetIndex = savedInstanceState.getInt("tab_index", Tab.TAB_DIAGNOSIS);
		}
		setTab(mTargetIndex);
		// Attached after the first setTab, so the radio check caused by that first selection does
		// not call setTab a second time.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The tab is the checked button's child position, so the buttons must stay in Tab
				// order as children of the group.
				int tabIndex = group.indexOfChild(group.findViewById(checkedId));
				setTab(tabIndex);
			}
		});
		
		// Enables the onEventMainThread handlers below; paired with unregister in onDestroy.
		EventBus.getDefault().register(this);
	}
	
	private void initData(){
		File file=new File(PATH);
        if(!file.exists()){
            // mkdir creates only the last folder, so the external storage root must already exist.
            file.mkdir();
        }
        // 拷贝资源文件
        if (TextUtils.isEmpty(DEFAULT_AMR) || !new File(DEFAULT_AMR).exists()) {
            // Copies only when the file is absent, so later launches skip the copy.
            copyLocalMusicFile();
        }
		
		if (getIntent().hasExtra("PARA_PUSHDATA")) {
			// Push data may change mTargetIndex and switch away from the tab picked in initView.
			handlePushIntent(getIntent());
        }
		
		{
			UpdateTemplateService.loadData(this, 0);
			UpdateTemplateService.loadData(this, 1);
		}
		
		recordLocation();

		showScoreTipView();
	}
	
	private MyLocationManager mMyLocationManager;
	private void recordLocation(){
		if (LocalConfig.isDoctorLocated()) {
		}
		// Kept in a field so onDestroy can release it.
		mMyLocationManager = new MyLocationManager(this);
		mMyLocationManager.getLocation(new MyLocationManager.OnLocationListener() {
			@Override
			public void onLocation(Location location) {
				// Formats the fix as "latitude,longitude", e.g. 31.2 and 121.5 give "31.2,121.5",
				// sent with the doctor id to the update service.
				String locationStr = location.getLatitude() + "," + location.getLongitude();
				UpdateLocationParam updateLocationParam = new UpdateLocationParam(LocalConfig.getDoctor().DoctorId, locationStr);
				UpdateDoctorLocationService.startActionFoo(MainActivity.this, updateLocationParam);
			}
		});
	}
	
	/**
	 * Package-private so SignedInfoListener can create and reuse it.
	 */
	DoctorAddScoreTipView mScoreTipView;
	private void showScoreTipView(){
	}
	
	@Override
	protected boolean isMobclickEnable() {
		return false;
	}
	
	public static void destroyFragments() {
		fragments.clear();
	}
	
	public static void destroyFragments(Fragment fragment) {
		// Returns early when the cache is null or empty or no fragment is given.
		if(fragments == null || fragments.size() == 0 || fragment == null) {
			return;
		}
		int index = fragments.indexOfValue(fragment);
		if(-1 != index)
			fragments.delete(index);
	}
	
	/**
	 * Only records and moves the pager; the radio button follows through onPageSelected. Each
	 * index submits its own event code, and any index other than 0, 1 or 2 gets the last code.
	 */
	void setTab(int index) {
		MAIN_CURRENT_TAB = index;
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPagerMain); 
		viewPager.setCurrentItem(index);
		if(index == 2){
			UmengEventHandler.submitEvent(MainActivity.this, "dr000");
		}else if(index == 0){
			UmengEventHandler.submitEvent(MainActivity.this,"dr100");
		}else if(index == 1){
			UmengEventHandler.submitEvent(MainActivity.this, "dr002");
		}else {
			UmengEventHandler.submitEvent(MainActivity.this, "dr200");
		}
	}
	
	private void initViewpager() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPagerMain); 
		((ViewPagerFixed)viewPager).setLocked(true);
		// Keeps one page on each side of the current one alive.
		viewPager.setOffscreenPageLimit(1);
		adapter = new Adapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// mTabId order matches page order, so the button for the new page becomes checked;
				// checking an already checked button fires no listener, which ends the loop with
				// setTab.
				mRadioGroup.check(mTabId[position]);
				mTargetIndex = position;
				if (position == 0) {
					// getItem returns the instance stored by instantiateItem, so this reaches the
					// fragment actually attached rather than a new one.
					DuduAndFollowFragment fragment = (DuduAndFollowFragment) adapter.getItem(position);//回到诊断界面，更新子界面
					// Reapplies the stored sub-tab each time the diagnosis page is selected.
					fragment.change2TabFrag(DuduAndFollowFragment.TabFragType.getType(MainActivity.TAB_DIAGNOSIS_ACTION));//jump to what tabfrag
				}else if (3 == position) {
					UserCenterFragment fragment = (UserCenterFragment) adapter.getItem(position);
					// Reloads the user center each time its page is selected.
					fragment.refresh();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	@Override
	protected void onResume() {
        mManager.dispatchResume();
		super.onResume();
		
		//update
		VersionUpdateUtils.newInstance(this).checkUpdate();
		
		if (mRecord.getColumnIsRead(0) <= 0) {
			mUnreadView2.setVisibility(View.GONE);
		}
		mUnreadView2.setVisibility(View.GONE);
	}
	
	@Override
	protected void onPause() {
		// Tells the managed activities whether this activity is finishing.
		mManager.dispatchPause(isFinishing());
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		VersionUpdateUtils.newInstance(this).cancelUpdate();
		EventBus.getDefault().unregister(this);
		if (mMyLocationManager != null) {
			mMyLocationManager.destroy();
		}
	}
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Needed because the steps below read getIntent(); without it they would see the launching
        // intent.
        setIntent(intent);
        if (intent.hasExtra("PARA_PUSHDATA")) {
			handlePushIntent(intent);
        }
        
        // Handled after the push data, so an explicit tab index overrides the push's tab choice.
        if (intent.hasExtra(EXTRA_TABINDEX)) {
        	int tabIndex = getIntent().getIntExtra(EXTRA_TABINDEX, 0);
            setTab(tabIndex);
            if (tabIndex == Tab.TAB_USERCENTER || tabIndex == Tab.TAB_DIAGNOSIS) {
				// Defaults to -1, which matches no branch, so only the tab switches;
				// TAB_DIAGNOSIS_ACTION still receives the -1.
				int action = getIntent().getIntExtra(EXTRA_TABINDEX_NEXTJUMP, -1);
				TAB_DIAGNOSIS_ACTION = action;
				
				if (action == TabNextJumpAction.MEIQIA) {
					IntentUtils.toFeedBackActivity(this);
				} else if (action == TabNextJumpAction.DUDUQUESTION) {
					// Index 0 is the diagnosis page; getItem returns the attached instance kept by
					// instantiateItem.
					DuduAndFollowFragment fragment = (DuduAndFollowFragment) adapter.getItem(0);//回到诊断界面，更新子界面
					fragment.change2TabFrag(DuduAndFollowFragment.TabFragType.QUESTION_DUDU);//jump to what tabfrag
				} else if (action == TabNextJumpAction.QUESTION) {
					DuduAndFollowFragment fragment = (DuduAndFollowFragment) adapter.getItem(0);//回到诊断界面，更新子界面
					fragment.change2TabFrag(DuduAndFollowFragment.TabFragType.QUESTION_FOLLOW);//jump to what tabfrag
				}
			}
		}
    }
    
    private void handlePushIntent(Intent intent){
        PushData pushData = intent.getParcelableExtra("PARA_PUSHDATA");
        if (pushData != null) {
            // handlePushMsg picks mTargetIndex; for a push type it does not list, the previous tab
            // is shown again.
            handlePushMsg(pushData);
            setTab(mTargetIndex);
        }
    }
    
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState); 
    	// Read back in initView, not in onRestoreInstanceState.
    	outState.putInt("tab_index", mTargetIndex);
    	outState.putInt("tab_diagnosis_action", TAB_DIAGNOSIS_ACTION);
    }
	
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState); 
    	savedInstanceState.getInt("tab_diagnosis_action");
    }
    
    /**
     * Holds the four tab fragments in Tab order and swaps in the instances the FragmentManager
     * actually attaches.
     */
    class Adapter extends FragmentPagerAdapter {
        
    	ArrayList<Fragment> data = new ArrayList<>();
		public Adapter(FragmentManager fm) {
			super(fm);
			data.add(new DuduAndFollowFragment());
			data.add(new PatientsOfHeaderViewFragment());
			data.add(new WorkbenchV2Fragment());
			data.add(new UserCenterFragment());
		}
		
		@Override
		public Fragment getItem(int position) {
			return data.get(position);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After recreation the FragmentManager may reuse an existing fragment instead of
			// calling getItem; storing it keeps data pointing at the fragment on screen.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			data.set(position, fragment);
			return fragment;
		}
		
		@Override
		public int getCount() {
			return this.data.size();
		}
		
		@Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, so notifyDataSetChanged rebuilds each page.
            return POSITION_NONE;
        }
        
    }
    
    @Override
    protected boolean isShowBackButton() {
        return false;
    }
    
    @Override
	public void onPushDataReceived(PushData pushData) {
		super.onPushDataReceived(pushData);
		PushTypeEnum type = pushData.getPushType();
		if(type == PushTypeEnum.NEW_MSG) {
		}else if(type == PushTypeEnum.NEWQUESTION){
			// Data must be a decimal integer string, or Integer.valueOf throws
			// NumberFormatException.
			LocalConfig.putInt("new_question", Integer.valueOf(pushData.Data));
		}else if(type == PushTypeEnum.PAYQUESTION
        		|| type == PushTypeEnum.CONVERSATION) {
		}else if(type == PushTypeEnum.TRUST
        		|| type == PushTypeEnum.ADDNUM) {
		}
	}
    
    /**
     * 转到支付问诊页面
     */
    public void toPayQuestionPage(PushData pushData) {
    	// Data must be JSON holding QuestionId and IsRepetition; e.g.
    	// {"QuestionId":12,"IsRepetition":1} opens ConversationActivity for question 12, while
    	// IsRepetition 0 opens PayQuestionActivity. A missing key throws JSONException, which is
    	// caught, and no screen opens.
    	JSONObject obj = null;
    	Intent intent = null;
		try {
			obj = new JSONObject(pushData.Data);
			int questionID = obj.getInt("QuestionId");
			if (obj.getInt("IsRepetition") == 0) {
				intent = new Intent(this, PayQuestionActivity.class);
			} else {
				intent = new Intent(this, ConversationActivity.class);
			}
			intent.putExtra("question_id", questionID);
	        startActivity(intent);
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
    }
    
    public void onEventMainThread(QuestionUnreadEvent questionUnreadEvent) {
    	// Received on the main thread through EventBus; a push-originated event hides the
    	// diagnosis badge.
    	if (questionUnreadEvent.isFromPush) {    		
    		mUnreadView0.setVisibility(View.GONE);
    	} else {
    		boolean isHasQuestion = false;
    		mUnreadView0.setVisibility(isHasQuestion ? View.VISIBLE : View.GONE);	
    	}
    }
    
    /**
     * 转到问诊聊天页面
     * @param quesitonId
     */
    public void toConversationPage(int quesitonId) {
    	Intent intent = new Intent(this, ConversationActivity.class);
        intent.putExtra("question_id", quesitonId);
        startActivity(intent);
    }
    
    private PushTypeEnum handlePushMsg(PushData pushData) {
		// Maps the push type to the tab to show and may open a screen at once. For example,
		// CONVERSATION picks tab 0 and opens the conversation for reply.QuestionId. Types not
		// listed, and LOGOUT, leave mTargetIndex unchanged; the caller shows the tab afterwards.
		PushTypeEnum type = pushData.getPushType();
        if(type == PushTypeEnum.CONVERSATION) {
            mTargetIndex = 0;
            toConversationPage(pushData.reply.QuestionId);
        } else if (type == PushTypeEnum.NEW_MSG) {
            mTargetIndex = Tab.TAB_USERCENTER;
		} else if (type == PushTypeEnum.MESSAGE) {
			mTargetIndex = Tab.TAB_USERCENTER;
        } else if(type == PushTypeEnum.NEWQUESTION) {
        	mTargetIndex = Tab.TAB_DIAGNOSIS;
        	// Stored so the diagnosis screen can read the new question later; question_type 1 goes
        	// with it.
        	LocalConfig.putInt("new_question", Integer.valueOf(pushData.Data));  //在这里保存此字段
        	LocalConfig.putInt("question_type", 1);
        } else if(type == PushTypeEnum.EFFECT) {
        	mTargetIndex = Tab.TAB_USERCENTER;
		} else if(type == PushTypeEnum.TRUST) {
        	mTargetIndex = Tab.TAB_USERCENTER;
		} else if(type == PushTypeEnum.PAYQUESTION) {
        	mTargetIndex = Tab.TAB_DIAGNOSIS;
        	toPayQuestionPage(pushData);
        } else if(type == PushTypeEnum.OFFLINE){
			mTargetIndex = Tab.TAB_WORKBENCH;
		} else if(type == PushTypeEnum.OFFLINE_TIMING){
			mTargetIndex = Tab.TAB_WORKBENCH;
		} else if(type == PushTypeEnum.APPEAL_RESULT){
			mTargetIndex = Tab.TAB_USERCENTER;
		} else if(type == PushTypeEnum.CUSTOMERSERVICE) {
			mTargetIndex = Tab.TAB_USERCENTER;	
		} else if (type == PushTypeEnum.LOGOUT) {
			IntentUtils.showReloginDialog(this, getString(R.string.error_relogin));
		}
        
        return type;
    }
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Every back press goes through exit() instead of the default back handling.
    	if(keyCode == KeyEvent.KEYCODE_BACK){//双击退出back button
			exit();
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
    }
    
    public void exit() { 
		// A second press within 2000 ms exits. For example, a press at 10000 ms shows the toast;
		// one at 11500 ms (1500 elapsed) exits, but one at 12500 ms (2500 elapsed) shows the toast
		// again and resets the time.
		if ((System.currentTimeMillis() - mExitTime) > 2000) { 
			Toast.makeText(getApplicationContext(), getString(R.string.tip_close_application), Toast.LENGTH_SHORT).show();   
			mExitTime = System.currentTimeMillis();   
		} 
		else {
			finish(); 
			// Ends the whole process after finishing the activity.
			System.exit(0); 
		} 
	} 
    
    private void getDoctorInfo() {
		// ErrorCode 0 saves the returned doctor locally; other codes go to the error code handler,
		// and a failed request to the error message handler.
		DoctorRequestHandler.newInstance(this).getDoctorInfo(LocalConfig.getUserId(), new HttpSyncHandler.OnResponseListener<Doctor>() {

			@Override
			public void onSuccess(ResponseResult<Doctor> result) {
				if (result.ErrorCode == 0) {
					LocalConfig.saveDoctor(result.mResultResponse);
				} else {
					ResultHandler.handleCodeError(MainActivity.this, result);
				}
			}

			@Override
			public void onFailure(ResponseResult<Doctor> errorResult) {
				ResultHandler.handleErrorMsg(errorResult);
			}
		});
	}
    
    public void onEventMainThread(UnreadRefreshEvent event) {
    	if (event.mTabIndex == Tab.TAB_DIAGNOSIS) {
    		
    	}else if(event.mTabIndex == Tab.TAB_USERCENTER) {//我 tab
    		
    	}
    }
    
    public void copyLocalMusicFile(){
        AssetManager assetManager = getAssets();
        try {
        	InputStream is = assetManager.open("example.mp3");
        	File file=new File(PATH);
        	if(!file.exists()){
        		// Creates the folder again so this method also works when called on its own.
        		file.mkdir();
        	}
            FileOutputStream fos = new FileOutputStream(DEFAULT_AMR);
            byte[] bytes = new byte[BUFFER_SIZE];
            int hasRead;
            // read returns -1 at the end of the stream, which ends the loop; each chunk writes
            // only the bytes actually read.
            while ((hasRead = is.read(bytes)) > 0) {
                fos.write(bytes,0, hasRead);
            }
            fos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	public void onEventMainThread(LogoutEvent event) {
		// Same relogin dialog as a LOGOUT push.
		IntentUtils.showReloginDialog(this, getString(R.string.error_relogin));
	}
	
	public static class LogoutEvent {}
	
	/**
	 * Posted through EventBus; isFromPush selects the branch in the matching handler.
	 */
	public static class QuestionUnreadEvent {
		public boolean isFromPush;
		public QuestionUnreadEvent(boolean isFromPush) {
			this.isFromPush = isFromPush;
		}
		public QuestionUnreadEvent() {}
	}
	
	/**
	 * Carries the diagnosis sub-tab to select the next time page 0 is shown.
	 */
	public static class DuduAndFollowQuestionTabEvent {
		public DuduAndFollowQuestionTabEvent(DuduAndFollowFragment.TabFragType tab) {
			this.tab = tab;
		}
		
		public DuduAndFollowFragment.TabFragType tab;
	}
	
	public void onEventMainThread(DuduAndFollowQuestionTabEvent event) {
		// Stored only; onPageSelected applies it when the diagnosis page is next selected.
		TAB_DIAGNOSIS_ACTION = event.tab.value;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
