/*
 * Shows a non-cancelable single-button popup and, when the button is pressed, reports a user
 * cancellation through a DialogManager.SKSPopupListener. onCreate takes the callback name from the
 * JSON set by setInJson, and eventCancel later reads the random token from that same object. So
 * setInJson must be called before the dialog is shown, and the object must stay set until the
 * button is pressed.
 */
package kr.co.pelnolin.finlab.utility.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.pelnolin.finlab.utility.R;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;
import kr.co.pelnolin.finlab.utility.manager.FontManager;

import org.json.JSONObject;

public class SKSFingerPopup extends Dialog
{
	/**
	 * Reply object, created in onCreate and filled only when the button is pressed.
	 */
	private JSONObject outJson = null;
	String callback = "";
	
	private DialogManager.SKSPopupListener listener = null;
	private JSONObject inJson = null;
	
	public SKSFingerPopup(Context context)
	{
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// The back key and outside touches are ignored, so the button is the only way to close the
		// popup.
		setCancelable(false);
		setContentView(kr.co.pelnolin.finlab.utility.R.layout.popup_sks_finger);

		this.outJson = new JSONObject();
		try
		{
			// Missing or never-set input only leaves the callback empty; the popup still opens.
			if (!this.inJson.isNull(SKSHybridParamDef.PARAM_CALLBACK))
				this.callback = this.inJson.getString(SKSHybridParamDef.PARAM_CALLBACK);
		}
		catch (Exception e1)
		{
		}

		TextView textBody = (TextView) findViewById(kr.co.pelnolin.finlab.utility.R.id.textBodyView);
		TextView textOk = (TextView) findViewById(kr.co.pelnolin.finlab.utility.R.id.textOkView);
		
		textBody.setTypeface(FontManager.getFont());
		textOk.setTypeface(FontManager.getFont());
		
		LinearLayout buttonOk = (LinearLayout) findViewById(kr.co.pelnolin.finlab.utility.R.id.buttonOk);
		buttonOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Pressing the button always reports a cancellation; there is no success path in
				// this popup.
				eventCancel();
			}
		});
	}
	
	public void setInJson(JSONObject inJson)
	{
		this.inJson = inJson;
	}
	public void setListener(DialogManager.SKSPopupListener listener)
	{
		this.listener = listener;
	}
	
	// 취소 버튼 누를때 처리
	private void eventCancel()
	{
		if (this.listener != null)
		{
			try
			{
				// The random token is read first, so if it is absent the exception also skips the
				// code and message, and the listener gets an empty object.
				outJson.put(SKSHybridParamDef.PARAM_RANDOM, this.inJson.getString(SKSHybridParamDef.PARAM_RANDOM));
				// The cancellation is reported as the error result code together with a fixed
				// message for the caller to show or log.
				outJson.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_9);
				outJson.put(SKSHybridParamDef.PARAM_MESSAGE, "사용자의 요청으로 취소되었습니다.");
			}
			catch (Exception e)
			{
			}
			
			this.listener.OnClickPopup(this.callback, this.outJson);
		}
		// The popup is dismissed whether or not a listener was set.
		dismiss();
	}

}
