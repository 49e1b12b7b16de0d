/*
 * Full-screen dialog where the player writes an in-game mail to a fixed recipient, with the result
 * sent back to Unity. onCreate loads its layout and view ids by name through ResIdManager, locks
 * the recipient field, hides the subject row and limits the message with lengthFilter. Send
 * reports WriteGameMail with code 0 and the message as the single parameter. Cancel and the back
 * key report code -1 with "Cancelled". Each path then calls finishSelf, which drops the view
 * references and dismisses the dialog.
 */
package com.obsalia.jinjidemowang;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.obsalia.utils.CommunicateUtility;
import com.obsalia.utils.StringUtils;

public class MailDialog extends Dialog{
	
	public static final String IT_TAG_MAIL_TO = "MailTo";
	public static final String IT_TAG_MAIL_BODY = "MailBody";
	public static final String IT_TAG_IS_GAME_MAIL = "IsGameMail";
	
	String mMailTo = "";
	String mMailBody;
	
	EditText mTextTo;
	EditText mTextSubject;
	EditText mTextMessage;
	ScrollView mMailScrollPane;
	
	ImageButton mMailBtnSend;
	ImageButton mMailBtnCancel;

	public MailDialog(Context context, String mailTo) {
		super(context);
		mMailTo = mailTo;
	}
	public MailDialog(Context context, String mailTo, String mailBody) {
		super(context);
		mMailTo = mailTo;
		mMailBody = mailBody;
	}

	/**
	 * Installs a single filter, which replaces any filters the EditText had; lengths of both the
	 * existing text and the input are measured with StringUtils.getCharacterNum.
	 */
	public static void lengthFilter(final Context context, EditText editText, final int max_length, final String err_msg) {
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(max_length) {
			@Override
			public CharSequence filter(CharSequence source, int arg1, int arg2, Spanned beforeText, int arg4, int arg5) {
				CharSequence cs = source;

				// The replaced range arg4..arg5 of the text no longer counts.
				int nCurLen = StringUtils.getCharacterNum(beforeText.toString())
						- StringUtils.getCharacterNum(beforeText.subSequence(arg4, arg5).toString());
				int nInputLen = StringUtils.getCharacterNum(source.toString());
				// The insert is all or nothing. With max_length 100, existing text counting 98 and
				// nothing replaced, input counting 2 gives 100 and is kept. Input counting 3 gives
				// 101, which shows err_msg and returns an empty string, so nothing is added.
				if (nCurLen + nInputLen > max_length) {
					Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
					cs = "";
				}
				return cs;
			}
		};
		editText.setFilters(filters);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_RESIZE shrinks the window when the keyboard opens, so the message box stays
		// visible.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  
		

		
		// This must come before setContentView, because a Dialog cannot change window features
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		
		int layoutId = ResIdManager.getLayoutId(getContext().getApplicationContext(), "klmw_game_mail");
		setContentView(layoutId);
		
		mTextTo = (EditText)findViewById(ResIdManager.getId(getContext().getApplicationContext(), "klmw_mailToEditTxt"));//to
		mTextSubject = (EditText)findViewById(ResIdManager.getId(getContext().getApplicationContext(), "klmw_mailSubjectEditTxt"));//subject
		mTextMessage = (EditText)findViewById(ResIdManager.getId(getContext().getApplicationContext(), "klmw_mailBodyEditTxt"));//body
		mMailScrollPane = (ScrollView)findViewById(ResIdManager.getId(getContext().getApplicationContext(), "klmw_mailScrollPane"));
		// The limit of 100 applies to the message only; the to field is filled from mMailTo and
		// cannot be edited.
		lengthFilter(getContext(), mTextMessage, 100, "已达到字数限制!");
		
		mMailBtnSend = (ImageButton)findViewById(ResIdManager.getId(getContext().getApplicationContext(), "klmw_mailBtnSend"));
		mMailBtnCancel = (ImageButton)findViewById(ResIdManager.getId(getContext().getApplicationContext(), "klmw_mailBtnCancel"));
		
		mTextTo.setText(mMailTo);
		mTextTo.setInputType(InputType.TYPE_NULL);					//not editable
		LinearLayout lLayout = (LinearLayout)findViewById(ResIdManager.getId(getContext().getApplicationContext(), "klmw_mailSubjectLayout"));
		lLayout.setVisibility(View.GONE);	//hide subject
		
		mMailBtnSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String message = mTextMessage.getText().toString();

				String[] parm = {message};
				CommunicateUtility.SendMsgToUnity(PluginMethod.WriteGameMail, 0, "", parm);
				// finishSelf nulls the view fields, so nothing may touch these views after
				// sending.
				finishSelf();
			}
		});
		
		mMailBtnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CommunicateUtility.SendMsgToUnity(PluginMethod.WriteGameMail, -1, "Cancelled", new String[0]);
				finishSelf();
			}
		});
		
		mMailScrollPane.smoothScrollTo(mMailScrollPane.getLeft(), mMailScrollPane.getTop());
		
		// full screen dialog
		Window dialogWindow = getWindow();
		// Applied after setContentView so that the window fills the screen in both directions.
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			CommunicateUtility.SendMsgToUnity(PluginMethod.WriteGameMail, -1, "Cancelled", new String[0]);
			finishSelf();
		}
		// Back is reported as a cancel, and the default handling still runs after the dialog is
		// dismissed.
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Shared by send, cancel and back; after it runs, the view fields are null.
	 */
	void finishSelf() {
		mMailBtnSend = null;
		mMailBtnCancel = null;
		mTextTo = null;
		mTextSubject = null;
		mTextMessage = null;
		mMailScrollPane = null;
		dismiss();
	}
}
