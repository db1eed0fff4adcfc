/*
 * Collects a problem description and contact text and sends them to the feedback service, and
 * offers up to three "hot issue" radio options. During setup, initView requests the issue list
 * through FSLogcat.getIssuesHardcode with a CallbackIssueQuery. That callback fills the radio
 * buttons and mIssues in the same index order. onCheckedChanged relies on that shared order to map
 * the checked button to its Issue and show a hint toast. Submitting checks the network and a
 * non-empty description before calling PU.reportFeedback; on success it clears the fields, hides
 * the keyboard and finishes.
 */
package com.milavia.tv.vsmart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSDevice;
import com.milavia.tv.fsnet.entity.EntityBase;
import com.milavia.tv.fsnet.rest.PU;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.BaseActivity;

import java.util.ArrayList;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener
		, RadioGroup.OnCheckedChangeListener
{
	public static final String TAG = "FeedbackActivity";

	// max length of the reproduce hint shown in the toast
	private static final int MAX_ISSUE_UI_HINT_LEN = 20;
	/**
	 * Longest title shown on a hot-issue radio button; longer titles are cut to this many
	 * characters.
	 */
	private static final int MAX_ISSUE_UI_TITLE_LEN = 10;

	// feedback content
	private EditText mProblemDescription;
	// contact way
	private EditText mContactWay;
	// submit button
	private Button mSubmitButton;
	// back View
	private LinearLayout mBackView;
	// delete
	private ImageView mDeleteView;

	// issue view
	private RadioGroup mIssueGroup;
	/**
	 * Button at index i shows the issue at index i of mIssues; both lists are kept in step by
	 * CallbackIssueQuery.
	 */
	private ArrayList<RadioButton> mIssueButtons;
	private ArrayList<FSLogcat.Issue> mIssues;
	/**
	 * Title of the checked issue, or empty when the checked button has no matching issue.
	 */
	private String mSelectedIssue = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws at this call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		// Runs before setListeners, because the listeners are attached to fields that initView
		// assigns.
		initView();
		setListeners();
	}

	@Override
	protected void onResume()
	{
		super.onResume();


	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		if (mIssueButtons != null) {
			final int numBtns = mIssueButtons.size();

			int i;
			// Linear search for the checked button; if none matches, i ends equal to numBtns and
			// the block below is skipped.
			for (i = 0; i < numBtns; i++) {

				RadioButton btn = mIssueButtons.get(i);

				if (checkedId == btn.getId()) {
					break;
				}

			}

			if (i < numBtns) {
				// mIssues can be shorter than the button list, for example empty after the issue
				// query failed, so the index is checked before use.
				if (i >= mIssues.size()) {
					FSLogcat.e(TAG, "issues title num less than radio buttons num");
					mSelectedIssue = "";
				}
				else {
					mSelectedIssue = mIssues.get(i).getTitle();
					String repProm = mIssues.get(i).getReproducePrompt();
					if (repProm != null && !repProm.isEmpty()) {
						// A 35-character prompt, for example, is shown as its first 20 characters.
						if (repProm.length() > MAX_ISSUE_UI_HINT_LEN) {
							repProm = repProm.substring(0, MAX_ISSUE_UI_HINT_LEN);
						}
						Toast.makeText(FeedbackActivity.this, repProm, Toast.LENGTH_SHORT).show();
					}
					else {
						// With no reproduce prompt, a generic hint is shown for the longer toast
						// duration instead.
						Toast.makeText(FeedbackActivity.this
								, R.string.feedback_issues_hint, Toast.LENGTH_LONG).show();

					}
				}
			}

		}

	}
	/**
	 * initView
	 */
	private void initView() {
		TextView titleView = (TextView) findViewById(R.id.title_view);
		titleView.setText(R.string.feedback);
		mProblemDescription = (EditText) findViewById(R.id.feedback_problem_content);
		mContactWay = (EditText) findViewById(R.id.feedback_contact_edit);
		mSubmitButton = (Button) findViewById(R.id.feedback_submit_btn);
		mBackView = (LinearLayout) findViewById(R.id.title_left_view);
		mDeleteView = (ImageView) findViewById(R.id.right_img);
		mDeleteView.setVisibility(View.GONE);

		mIssueGroup = (RadioGroup) findViewById(R.id.hotissues_options);
		mIssueButtons = new ArrayList<>();
		RadioButton rb_1 = (RadioButton) findViewById(R.id.hotissues_option_1);
		mIssueButtons.add(rb_1);
		RadioButton rb_2 = (RadioButton) findViewById(R.id.hotissues_option_2);
		mIssueButtons.add(rb_2);
		RadioButton rb_3 = (RadioButton) findViewById(R.id.hotissues_option_3);
		mIssueButtons.add(rb_3);

		mIssues = new ArrayList<>();
		// mIssues is created just above so the callback can clear and refill it whenever it runs.
		FSLogcat.getIssuesHardcode(new CallbackIssueQuery());
	}

	/**
	 * setListeners
	 */
	private void setListeners() {
		mBackView.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);
		mIssueGroup.setOnCheckedChangeListener(this);
	}

	private void submitFeedBackContent() {
		final boolean netAvailable = FSDevice.Network.isAvailable(this);

		// When offline, only a toast appears and nothing is sent.
		if (!netAvailable) {
			Toast.makeText(this, R.string.check_net_tip, Toast.LENGTH_SHORT).show();
		}
		else {
			// Any exception while reading the fields or starting the request is only logged, so
			// the user sees no toast in that case.
			try {

				String problemDescriptionStr = mProblemDescription.getText().toString().trim();
				// Trimmed first, so a description of only spaces counts as empty and blocks
				// sending; the contact text may be empty.
				if (TextUtils.isEmpty(problemDescriptionStr)) {
					Toast.makeText(this, R.string.feedbback_question_description, Toast.LENGTH_SHORT).show();
				} else {
					String contactWay = mContactWay.getText().toString().trim();
					PU.instance().reportFeedback(this, contactWay
							, problemDescriptionStr, new FSSubscriber() {
								@Override
								public void onSuccess(EntityBase entity) {

									// Fields are cleared and the keyboard hidden before finish so
									// the closing screen leaves no input window open.
									clearEditText();
									Toast.makeText(FeedbackActivity.this
											, R.string.submitsuccess, Toast.LENGTH_SHORT).show();
									dismissSoftInput();
									finish();

								}

								@Override
								public void onFailed(Throwable e) {
									Toast.makeText(FeedbackActivity.this
											, R.string.submitfail, Toast.LENGTH_SHORT).show();
								}
							});

				}
			} catch (Exception ex) {
				FSLogcat.e(TAG, "error:", ex);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.feedback_submit_btn:
				submitFeedBackContent();
				break;
			case R.id.title_left_view:
				dismissSoftInput();
				this.finish();
				break;
			default:
				break;
		}
	}

	private void dismissSoftInput(){
		try {
			InputMethodManager manager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
			// When no view has focus, getCurrentFocus returns null and the resulting exception is
			// caught and logged below.
			manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		catch (Exception ex) {
			FSLogcat.e(TAG, "error:", ex);
		}
	}

	private void clearEditText()
	{
		mProblemDescription.setText("");
		mContactWay.setText("");
	}

	/**
	 * startActivity
	 *
	 * @param context
	 */
	public static void start(Activity context)
	{
		// Plays a slide-in pair here; the finish override plays the reverse pair on every finish
		// call.
		Intent intent = new Intent(context, FeedbackActivity.class);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
	}


	private class CallbackIssueQuery implements FSLogcat.IssuesCallback{
		/**
		 * callback on success.
		 *
		 * @param issues issue list, may be null
		 */
		@Override
		public void onSuccess(final ArrayList<FSLogcat.Issue> issues) {
			// A null list leaves the views and mIssues as they were.
			if (issues != null) {
				TextView hotTIssues = (TextView)findViewById(R.id.hotissues_prompt);

				final int lenIssues = issues.size();
				// An empty list hides both the prompt text and the radio group.
				if (lenIssues <= 0) {
					hotTIssues.setVisibility(View.GONE);
					mIssueGroup.setVisibility(View.GONE);
				}
				else {
					hotTIssues.setVisibility(View.VISIBLE);
					mIssueGroup.setVisibility(View.VISIBLE);
					// Cleared before refilling so issue indexes restart at 0 and stay aligned with
					// the buttons.
					mIssues.clear();
					final int lenBtns = mIssueButtons.size();
					// With 5 issues, the three buttons show the first three and mIssues holds 3;
					// with 2 issues, the third button is hidden and mIssues holds 2.
					for (int i = 0; i < lenBtns; i++) {
						RadioButton btn = mIssueButtons.get(i);
						if (i < lenIssues) {
							FSLogcat.Issue isu = issues.get(i);
							String uiTitle = isu.getTitle();
							// A 14-character title, for example, appears on the button as its
							// first 10 characters.
							if (uiTitle.length() > MAX_ISSUE_UI_TITLE_LEN) {
								uiTitle = uiTitle.substring(0, MAX_ISSUE_UI_TITLE_LEN);
							}
							btn.setText(uiTitle);
							btn.setVisibility(View.VISIBLE);
							mIssues.add(isu);
						}
						else {
							btn.setVisibility(View.GONE);
						}
					}

				}
			}

		}

		/**
		 * callback on failed.
		 *
		 * @param errMsg error message
		 */
		@Override
		public void onFailed(String errMsg) {
			// Hides every option and empties mIssues, so a later check change finds no issue to
			// show.
			for (RadioButton btn : mIssueButtons) {
				btn.setVisibility(View.GONE);
			}
			mIssueGroup.setVisibility(View.GONE);
			mIssues.clear();
			TextView hotTIssues = (TextView)findViewById(R.id.hotissues_prompt);
			hotTIssues.setVisibility(View.GONE);
		}
	}
}
