/*
 * Drives a four-step progress indicator for filling in a profile and authentication. Once
 * inflation finishes, one holder is built per step, and each holder looks up its step's container
 * and label among this layout's children. stepTo and setStepStatus then set the selected state on
 * those pairs, so the holder array is the shared state and must exist before either is used.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.doctor.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FillProfileAndAuthStep extends LinearLayout {
	ViewHolder[] viewHolders = null;
	private OnStepClickListener listener;

	public FillProfileAndAuthStep(Context context) {
		super(context);
	}
	
	public FillProfileAndAuthStep(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FillProfileAndAuthStep(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	/**
	 * This runs from onFinishInflate because each holder calls findViewById, which finds nothing
	 * until the child views exist.
	 */
	private void init() {
		viewHolders = new ViewHolder[] {
				new ViewHolder(1), new ViewHolder(2),
				new ViewHolder(3), new ViewHolder(4)
		};
	}

	/**
	 * Selects the holder whose step matches and clears every other one, so at most one step is
	 * lit. For example, stepTo(Step.STEP_END), value 5, matches no holder and clears all four.
	 * Before inflation the array is null and the call does nothing.
	 */
	public void stepTo(@StepWhere int step) {
		if (viewHolders != null) {
			for (ViewHolder viewHolder : viewHolders) {
				if (viewHolder.step == step) {
					viewHolder.setSelected(true);
				} else {
					viewHolder.setSelected(false);
				}
			}
		}
	}
	
	/**
	 * Changes only the matching step and leaves the others alone. Unlike stepTo it has no null
	 * check, so onFinishInflate must already have run.
	 */
	public void setStepStatus(@StepWhere int step, boolean selectedStatus) {
		for (ViewHolder viewHolder : viewHolders) {
			if (viewHolder.step == step) {
				viewHolder.setSelected(selectedStatus);
			}
		}
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface StepWhere {}
	/**
	 * 界面点之间的关系及其值
	 * 	1 -- 2 -- 3 -- 4
	 */
	public interface Step {
		public static final int STEP_PROFILE_BASIC = 1;
		public static final int STEP_PROFILE_INTRO = 2;
		public static final int STEP_PROFILE_HEAD = 3;
		public static final int STEP_PROFILE_AUTH = 4;
		public static final int STEP_END = 5;
	}
	public static interface OnStepClickListener {
		void onStepClick(int step);
	}
	
	public void setOnStepClickListener(OnStepClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Pairs one step number with its clickable container and its label. The constructor accepts
	 * only steps 1 to 4; any other value leaves the container null, and the listener call below
	 * then fails.
	 */
	class ViewHolder {
		public int step;
		public View vgStepIndi;
		public TextView stepTextView;
		public ViewHolder(int step) {
			this.step = step;
			OnClickListener listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = v.getId();
					if (FillProfileAndAuthStep.this.listener != null) {
						switch (id) {
						case R.id.vgProfileBaisic:
							
							break;
						case R.id.vgProfileIntro:
							
							break;
						case R.id.vgProfileHead:
							
							break;
						case R.id.vgProfileAuth:
							
							break;

						default:
							break;
						}
					}
				}
			};
			if (1 == step) {
				vgStepIndi = findViewById(R.id.vgProfileBaisic);
				stepTextView = (TextView)findViewById(R.id.tvProfileBasic);
			} else if (2 == step) {
				vgStepIndi = findViewById(R.id.vgProfileIntro);
				stepTextView = (TextView)findViewById(R.id.tvProfileIntro);
			} else if (3 == step) {
				vgStepIndi = findViewById(R.id.vgProfileHead);
				stepTextView = (TextView)findViewById(R.id.tvProfileHead);
			} else if (4 == step) {
				vgStepIndi = findViewById(R.id.vgProfileAuth);
				stepTextView = (TextView)findViewById(R.id.tvProfileAuth);
			}
			vgStepIndi.setOnClickListener(listener);
		}
		
		/**
		 * The container and its label always get the same state, so they change together.
		 */
		public void setSelected(boolean selected) {
			vgStepIndi.setSelected(selected);
			stepTextView.setSelected(selected);
			
		}
	}
}
