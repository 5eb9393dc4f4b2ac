/*
 * Shows a two-button confirm dialog built from a JSON parameter object and reports the user's
 * choice through a DialogManager.SKSPopupListener. setInJson must be called before the dialog is
 * first created, because onCreate reads the title, body, both button labels, icon flag, HTML flag,
 * callback name and random token from it. The OK button goes through eventOk, which sends code
 * "1". The cancel button, the back key and an outside touch go through eventCancel, which sends
 * code "2". Both send the reply under the stored callback name and then dismiss.
 */
package kr.co.pelnolin.finlab.utility.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.pelnolin.finlab.utility.R;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;
import kr.co.pelnolin.finlab.utility.manager.FontManager;
import kr.co.pelnolin.finlab.utility.utils.DeviceInfoUtil;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;

public class SKSConfirmPopup extends Dialog
{
	/**
	 * Held only for the isSyrupApp check that picks the button and text styling.
	 */
	private Context context = null;
	/**
	 * Reply object: onCreate creates it and copies the random token in, and eventOk or eventCancel
	 * adds the result code.
	 */
	private JSONObject outJson = null;
	/**
	 * Callback name handed back to the listener unchanged; it stays empty when the input has none.
	 */
	String callback = "";
	
	/**
	 * Optional receiver of the result; inJson is the parameter object that onCreate reads.
	 */
	private DialogManager.SKSPopupListener listener = null;
	private JSONObject inJson = null;
	
	public SKSConfirmPopup(Context context)
	{
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets only the layout's own drawables show around the
		// popup.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(kr.co.pelnolin.finlab.utility.R.layout.popup_sks_confirm);
		
		LinearLayout titleStyle1 = (LinearLayout) findViewById(kr.co.pelnolin.finlab.utility.R.id.titleStyle1);
		LinearLayout titleStyle2 = (LinearLayout) findViewById(kr.co.pelnolin.finlab.utility.R.id.titleStyle2);
		
		ImageView imageView 	= (ImageView) findViewById(kr.co.pelnolin.finlab.utility.R.id.imageView);	
		ImageView imgOk 		= (ImageView) findViewById(R.id.imgOk);
		ImageView imgCancel 	= (ImageView) findViewById(R.id.imgCancel);
		
		TextView textTitle = (TextView) findViewById(kr.co.pelnolin.finlab.utility.R.id.textTitleView);
		TextView textBody = (TextView) findViewById(kr.co.pelnolin.finlab.utility.R.id.textBodyView);
		TextView textOk = (TextView) findViewById(kr.co.pelnolin.finlab.utility.R.id.textOkView);
		TextView textCancel = (TextView) findViewById(kr.co.pelnolin.finlab.utility.R.id.textCancelView);
		LinearLayout textContaniner = (LinearLayout) findViewById(kr.co.pelnolin.finlab.utility.R.id.textContaniner);
		WebView webView = (WebView) findViewById(kr.co.pelnolin.finlab.utility.R.id.webView);
		
		
		textTitle.setTypeface(FontManager.getFont());
		textBody.setTypeface(FontManager.getFont());
		textOk.setTypeface(FontManager.getFont());
		textCancel.setTypeface(FontManager.getFont());
		
		String title = "";
		String message = "";
		String okText = "";
		String cancelText = "";
		int icon = 0;
		String useHtml = "N";
		
		this.outJson = new JSONObject();
		try
		{			
			// Each key is read only when it is present and non-null, so absent keys keep the
			// defaults above. If inJson was never set, this call throws, the empty catch runs and
			// every default stays.
			if (!this.inJson.isNull(SKSHybridParamDef.PARAM_RANDOM))
				this.outJson.put(SKSHybridParamDef.PARAM_RANDOM, this.inJson.getString(SKSHybridParamDef.PARAM_RANDOM));
			if (!this.inJson.isNull(SKSHybridParamDef.PARAM_CALLBACK))
				this.callback = this.inJson.getString(SKSHybridParamDef.PARAM_CALLBACK);	
			if (!this.inJson.isNull(SKSHybridParamDef.PARAM_ICON))
				icon = StringUtil.stringToint(this.inJson.getString(SKSHybridParamDef.PARAM_ICON));
			if (!this.inJson.isNull(SKSHybridParamDef.PARAM_TITLE))
				title = this.inJson.getString(SKSHybridParamDef.PARAM_TITLE);
			if (!this.inJson.isNull(SKSHybridParamDef.PARAM_BODY))
				message = this.inJson.getString(SKSHybridParamDef.PARAM_BODY);
			if (!this.inJson.isNull(SKSHybridParamDef.PARAM_OK))
				okText = this.inJson.getString(SKSHybridParamDef.PARAM_OK);
			if (!this.inJson.isNull(SKSHybridParamDef.PARAM_CANCEL))
				cancelText = this.inJson.getString(SKSHybridParamDef.PARAM_CANCEL);			
			if (!this.inJson.isNull(SKSHybridParamDef.PARAM_HTML))
				useHtml = this.inJson.getString(SKSHybridParamDef.PARAM_HTML);
		}
		catch (Exception e)
		{
		}
			
		
		// Zero, the default, hides the icon; any other value leaves the image view as the layout
		// declares it.
		if (icon == 0)
			imageView.setVisibility(View.GONE);

		
		// Without a title the first header style is shown; with one, the second style is shown and
		// carries the text.
		if (StringUtil.isNullOrEmpty(title))
		{
			titleStyle1.setVisibility(View.VISIBLE);
			titleStyle2.setVisibility(View.GONE);
		}
		else
		{
			textTitle.setText(title);
			titleStyle1.setVisibility(View.GONE);
			titleStyle2.setVisibility(View.VISIBLE);
		}
		
		// An empty body hides both the plain-text container and the WebView.
		if (StringUtil.isNullOrEmpty(message))
		{
			textContaniner.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
		}
		else
		{
			// Only the exact string "Y" selects HTML rendering; any other value, including
			// lowercase "y", shows the body as plain text.
			if ("Y".equals(useHtml))
			{
				webView.setVisibility(View.VISIBLE);
				textContaniner.setVisibility(View.GONE);
				// With a null base URL and a null history URL, the body string is loaded directly
				// as UTF-8 HTML.
				webView.loadDataWithBaseURL(null, message, "text/html", "UTF-8", null);
			}
			else
			{
				webView.setVisibility(View.GONE);
				textContaniner.setVisibility(View.VISIBLE);
				textBody.setText(message);
			}
		}
		
		// Each button falls back to a built-in label when the input gives no text for it.
		if (StringUtil.isNullOrEmpty(okText))
			textOk.setText("확인");
		else
			textOk.setText(okText);
		
		if (StringUtil.isNullOrEmpty(cancelText))
			textCancel.setText("취소");
		else
			textCancel.setText(cancelText);

		/*
		 * Set the dialog properties
		 */
		setOnCancelListener(new OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				// The back key and an outside touch count as a cancel and report code "2", like
				// the cancel button.
				eventCancel();
			}
		});
		
		/*
		 *  OK 버튼
		 */
		LinearLayout buttonOk = (LinearLayout) findViewById(kr.co.pelnolin.finlab.utility.R.id.buttonOk);
		buttonOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// eventOk ends with dismiss, which does not fire the cancel listener, so OK yields
				// exactly one callback.
				eventOk();
			}
		});
		
		/*
		 *  취소 버튼
		 */
		LinearLayout buttonCancel = (LinearLayout) findViewById(kr.co.pelnolin.finlab.utility.R.id.buttonCancel);
		buttonCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				eventCancel();
			}
		});

		
		
		// Syrup-app styling hides both button images, swaps both backgrounds, keeps the cancel
		// text dark and left-aligns the body when a title exists. Otherwise the default
		// backgrounds apply with white cancel text.
		if (DeviceInfoUtil.isSyrupApp(context))
		{
			if (!StringUtil.isNullOrEmpty(title))
				textBody.setGravity(Gravity.LEFT);
			
			// 버튼 변경
			imgOk.setVisibility(View.GONE);
			imgCancel.setVisibility(View.GONE);
			buttonOk.setBackgroundResource(kr.co.pelnolin.finlab.utility.R.drawable.syw_popup_btm_ok);
			buttonCancel.setBackgroundResource(kr.co.pelnolin.finlab.utility.R.drawable.syw_popup_btm_cancel);
			textTitle.setTextColor(Color.parseColor("#464646"));
			textBody.setTextColor(Color.parseColor("#464646"));
			textCancel.setTextColor(Color.parseColor("#464646"));
		}
		else
		{
			buttonOk.setBackgroundResource(kr.co.pelnolin.finlab.utility.R.drawable.sks_popup_btm_ok);
			buttonCancel.setBackgroundResource(kr.co.pelnolin.finlab.utility.R.drawable.sks_popup_btm_cancel);
			textTitle.setTextColor(Color.parseColor("#464646"));
			textBody.setTextColor(Color.parseColor("#292929"));
			textCancel.setTextColor(Color.parseColor("#ffffff"));
		}
	}
	
	/**
	 * Must be called before show, because onCreate dereferences the stored object.
	 */
	public void setInJson(JSONObject inJson)
	{
		this.inJson = inJson;
	}
	/**
	 * Optional: without a listener the dialog still dismisses but reports nothing.
	 */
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
				// Code "2" marks a cancel. It is added to the reply built in onCreate, so the
				// random token is sent along with it.
				outJson.put(SKSHybridParamDef.PARAM_CODE, "2");
			}
			catch (Exception e)
			{
			}
			
			this.listener.OnClickPopup(this.callback, this.outJson);
		}
		// The dialog is dismissed whether or not a listener was set.
		dismiss();
	}

	// 확인 버튼 누를 때 처리
	private void eventOk()
	{
		if (this.listener != null)
		{
			try
			{
				// Code "1" marks confirmation and overwrites no earlier code, since the dialog
				// closes after a single choice.
				outJson.put(SKSHybridParamDef.PARAM_CODE, "1");
			}
			catch (Exception e)
			{
			}
			
			this.listener.OnClickPopup(this.callback, this.outJson);
		}
		// The dialog is dismissed whether or not a listener was set.
		dismiss();
	}
}
