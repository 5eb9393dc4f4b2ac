package kr.co.pelnolin.finlab.utility.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.co.pelnolin.finlab.utility.R;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest
{
	private Activity activity;
	private final List<String> callbacks = new ArrayList<>();
	private final List<JSONObject> results = new ArrayList<>();
	private final DialogManager.SKSPopupListener listener = (callback, json) -> {
		callbacks.add(callback);
		results.add(json);
	};

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown()
	{
		DialogManager.closeAll();
	}

	private JSONObject in(String... keyValues) throws Exception
	{
		JSONObject json = new JSONObject();
		json.put(SKSHybridParamDef.PARAM_CALLBACK, "cb");
		json.put(SKSHybridParamDef.PARAM_RANDOM, "r1");
		for (int i = 0; i < keyValues.length; i += 2)
			json.put(keyValues[i], keyValues[i + 1]);
		return json;
	}

	private Dialog shown()
	{
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void alertOkReportsCodeOneWithTheRandomEchoed() throws Exception
	{
		DialogManager.showAlert(activity, in(SKSHybridParamDef.PARAM_BODY, "hello"), listener);
		Dialog dialog = shown();
		assertEquals("hello", ((TextView) dialog.findViewById(R.id.textBodyView)).getText().toString());
		dialog.findViewById(R.id.buttonOk).performClick();
		assertEquals("cb", callbacks.get(0));
		assertEquals(SKSHybridParamDef.RESULT_SUCCESS, results.get(0).getString(SKSHybridParamDef.PARAM_CODE));
		assertEquals("r1", results.get(0).getString(SKSHybridParamDef.PARAM_RANDOM));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void confirmOkIsOneAndCancelAndBackAreTwo() throws Exception
	{
		DialogManager.showConfirm(activity, in(), listener);
		shown().findViewById(R.id.buttonOk).performClick();
		DialogManager.showConfirm(activity, in(), listener);
		shown().findViewById(R.id.buttonCancel).performClick();
		DialogManager.showConfirm(activity, in(), listener);
		Dialog third = shown();
		third.cancel();
		ShadowLooper.idleMainLooper();
		assertEquals(3, results.size());
		assertEquals("1", results.get(0).getString(SKSHybridParamDef.PARAM_CODE));
		assertEquals("2", results.get(1).getString(SKSHybridParamDef.PARAM_CODE));
		assertEquals("2", results.get(2).getString(SKSHybridParamDef.PARAM_CODE));
	}

	@Test
	public void datePickerReturnsThePickedDate() throws Exception
	{
		DialogManager.showDate(activity, in(SKSHybridParamDef.PARAM_DATA, "2024/03/09"), listener);
		DatePickerDialog dialog = (DatePickerDialog) shown();
		assertEquals(2, dialog.getDatePicker().getMonth());
		dialog.getDatePicker().updateDate(2025, 11, 31);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("20251231", results.get(0).getString(SKSHybridParamDef.PARAM_DATA));
		assertEquals("1", results.get(0).getString(SKSHybridParamDef.PARAM_CODE));
	}

	@Test
	public void fingerprintCancelReportsErrorNine() throws Exception
	{
		DialogManager.showFinger(activity, in(), listener);
		Dialog dialog = shown();
		dialog.findViewById(R.id.buttonOk).performClick();
		assertEquals(SKSHybridParamDef.RESULT_ERROR_9, results.get(0).getString(SKSHybridParamDef.PARAM_CODE));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void progressStaysUntilEveryShowIsHidden()
	{
		DialogManager.showProgress(activity, "Y");
		DialogManager.showProgress(activity, "Y");
		Dialog dialog = shown();
		assertTrue(dialog.isShowing());
		DialogManager.hideProgress(false);
		assertTrue(dialog.isShowing());
		DialogManager.hideProgress(false);
		assertFalse(dialog.isShowing());
		DialogManager.showProgress(activity, "N");
		assertFalse(shown().isShowing());
	}

	@Test
	public void toastShowsTheMessage()
	{
		DialogManager.showToast(activity, "saved");
		ShadowLooper.idleMainLooper();
		TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message);
		assertEquals("saved", text.getText().toString());
	}

	@Test
	public void listReturnsThePickedItem() throws Exception
	{
		JSONObject json = in(SKSHybridParamDef.PARAM_TITLE, "account");
		json.put(SKSHybridParamDef.PARAM_DATA, new JSONArray().put("first").put("second"));
		DialogManager.showList(activity, json, listener);
		Dialog dialog = shown();
		ListView list = dialog.findViewById(R.id.listView);
		assertNotNull(list.getAdapter());
		list.performItemClick(null, 1, 1);
		assertEquals("second", results.get(0).getString(SKSHybridParamDef.PARAM_DATA));
		assertFalse(dialog.isShowing());
	}
}
