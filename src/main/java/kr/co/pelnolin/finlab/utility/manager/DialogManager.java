package kr.co.pelnolin.finlab.utility.manager;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kr.co.pelnolin.finlab.utility.R;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.dialog.SKSAlertPopup;
import kr.co.pelnolin.finlab.utility.dialog.SKSConfirmPopup;
import kr.co.pelnolin.finlab.utility.dialog.SKSDatePopup;
import kr.co.pelnolin.finlab.utility.dialog.SKSFingerPopup;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the hybrid framework's popups. Each popup reports to its SKSPopupListener with the
 * page's callback name and a result JSON whose PARAM_CODE is "1" on OK and "2" on cancel.
 * Callers may be on any thread: every show and hide runs on the main thread.
 */
public class DialogManager
{
	public interface SKSPopupListener
	{
		void OnClickPopup(String callback, JSONObject json);
	}

	private static final List<Dialog> dialogs = new ArrayList<Dialog>();
	private static Dialog progress = null;
	private static int progressCount = 0;
	private static SKSFingerPopup finger = null;

	/** True on the main thread; elsewhere posts the call to it and gives false. */
	private static boolean onMain(Runnable call)
	{
		if (Looper.myLooper() == Looper.getMainLooper())
			return true;
		new Handler(Looper.getMainLooper()).post(call);
		return false;
	}

	private static <T extends Dialog> T open(T dialog)
	{
		dialogs.add(dialog);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface d)
			{
				dialogs.remove(d);
			}
		});
		dialog.show();
		return dialog;
	}

	private static JSONObject result(JSONObject inJson, String code)
	{
		JSONObject out = new JSONObject();
		try
		{
			if (!inJson.isNull(SKSHybridParamDef.PARAM_RANDOM))
				out.put(SKSHybridParamDef.PARAM_RANDOM, inJson.getString(SKSHybridParamDef.PARAM_RANDOM));
			out.put(SKSHybridParamDef.PARAM_CODE, code);
		}
		catch (Exception e)
		{
		}
		return out;
	}

	/** Shows the loading popup when loadingYN is "Y"; each show needs a hide. */
	public static void showProgress(Context context, String loadingYN)
	{
		if (!onMain(() -> showProgress(context, loadingYN)))
			return;
		if (!"Y".equals(loadingYN))
			return;
		progressCount++;
		if (progress != null && progress.isShowing())
			return;
		progress = new Dialog(context);
		progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		progress.setContentView(R.layout.popup_sks_progress);
		progress.setCancelable(false);
		open(progress);
	}

	/** all hides the loading popup at once; otherwise it closes when every show has its hide. */
	public static void hideProgress(boolean all)
	{
		if (!onMain(() -> hideProgress(all)))
			return;
		progressCount = all ? 0 : Math.max(0, progressCount - 1);
		if (progressCount == 0 && progress != null)
		{
			progress.dismiss();
			progress = null;
		}
	}

	public static void showAlert(Context context, JSONObject json, SKSPopupListener listener)
	{
		if (!onMain(() -> showAlert(context, json, listener)))
			return;
		SKSAlertPopup popup = new SKSAlertPopup(context);
		popup.setInJson(json);
		popup.setListener(listener);
		open(popup);
	}

	public static void showConfirm(Context context, JSONObject json, SKSPopupListener listener)
	{
		if (!onMain(() -> showConfirm(context, json, listener)))
			return;
		SKSConfirmPopup popup = new SKSConfirmPopup(context);
		popup.setInJson(json);
		popup.setListener(listener);
		open(popup);
	}

	/** Date picker starting at PARAM_DATA (yyyyMMdd, today without it); answers PARAM_DATA as yyyyMMdd. */
	public static void showDate(Context context, final JSONObject json, final SKSPopupListener listener)
	{
		if (!onMain(() -> showDate(context, json, listener)))
			return;
		final String callback = json.optString(SKSHybridParamDef.PARAM_CALLBACK);
		Calendar now = Calendar.getInstance();
		final SKSDatePopup popup = new SKSDatePopup(context, new DatePickerDialog.OnDateSetListener()
		{
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day)
			{
				JSONObject out = result(json, SKSHybridParamDef.RESULT_SUCCESS);
				try
				{
					out.put(SKSHybridParamDef.PARAM_DATA, String.format("%04d%02d%02d", year, month + 1, day));
				}
				catch (Exception e)
				{
				}
				listener.OnClickPopup(callback, out);
			}
		}, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		String ymd = json.optString(SKSHybridParamDef.PARAM_DATA);
		if (!StringUtil.isNullOrEmpty(ymd))
			popup.setYMD(ymd);
		popup.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				listener.OnClickPopup(callback, result(json, SKSHybridParamDef.RESULT_ERROR_2));
			}
		});
		open(popup);
	}

	/** List of PARAM_DATA's items under PARAM_TITLE; answers the picked item in PARAM_DATA. */
	public static void showList(Context context, final JSONObject json, final SKSPopupListener listener)
	{
		if (!onMain(() -> showList(context, json, listener)))
			return;
		final String callback = json.optString(SKSHybridParamDef.PARAM_CALLBACK);
		final List<String> items = new ArrayList<String>();
		JSONArray array = json.optJSONArray(SKSHybridParamDef.PARAM_DATA);
		for (int i = 0; array != null && i < array.length(); i++)
			items.add(array.optString(i));

		final Dialog popup = new Dialog(context);
		popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popup.setContentView(R.layout.popup_sks_list);
		TextView title = (TextView) popup.findViewById(R.id.textTitleView);
		title.setTypeface(FontManager.getFont());
		title.setText(json.optString(SKSHybridParamDef.PARAM_TITLE));
		ListView list = (ListView) popup.findViewById(R.id.listView);
		list.setAdapter(new ArrayAdapter<String>(context, R.layout.popup_sks_list_item, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				JSONObject out = result(json, SKSHybridParamDef.RESULT_SUCCESS);
				try
				{
					out.put(SKSHybridParamDef.PARAM_DATA, items.get(position));
				}
				catch (Exception e)
				{
				}
				listener.OnClickPopup(callback, out);
				popup.dismiss();
			}
		});
		popup.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				listener.OnClickPopup(callback, result(json, SKSHybridParamDef.RESULT_ERROR_2));
			}
		});
		open(popup);
	}

	public static void showFinger(Context context, JSONObject json, SKSPopupListener listener)
	{
		if (!onMain(() -> showFinger(context, json, listener)))
			return;
		hideFinger();
		finger = new SKSFingerPopup(context);
		finger.setInJson(json);
		finger.setListener(listener);
		open(finger);
	}

	public static void hideFinger()
	{
		if (!onMain(() -> hideFinger()))
			return;
		if (finger != null)
			finger.dismiss();
		finger = null;
	}

	public static void showToast(Context context, String message)
	{
		if (!onMain(() -> showToast(context, message)))
			return;
		View view = LayoutInflater.from(context).inflate(R.layout.popup_sks_toast, null);
		TextView text = (TextView) view.findViewById(R.id.custom_toast_message);
		text.setTypeface(FontManager.getFont());
		text.setText(message);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/** Closes every popup this manager shows. */
	public static void closeAll()
	{
		if (!onMain(() -> closeAll()))
			return;
		for (Dialog dialog : new ArrayList<Dialog>(dialogs))
			dialog.dismiss();
		dialogs.clear();
		progress = null;
		progressCount = 0;
		finger = null;
	}
}
