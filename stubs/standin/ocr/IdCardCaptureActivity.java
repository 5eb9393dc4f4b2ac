/*
 * Stand-in for an identity-card OCR SDK's capture screen, which reads the card with the device
 * camera; neither the SDK nor a camera can be had here. Instead of the camera and the OCR engine,
 * the user types what the card shows (its kind, name, resident registration number and issue
 * date). The reading goes to the framework's OCR store in the order of
 * SKSHybridBaseManager.setOcrData (type, orientation, image, userInfo): the kind, "0" (upright),
 * no image, and the number as the user's information, which packets read as "{ocr:3}" and the
 * framework adds to the page's answer as param8 (getOcrImage(3)). The screen answers the page's
 * callback (EXTRA_CALLBACK) with {"cd":"1","data":{"param1":kind,"param2":name,"param3":issue date}}
 * (EXTRA_RESULT); cancel answers RESULT_CANCELED.
 */
package standin.ocr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import kr.co.pelnolin.android.smartbranch.R;
import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.utility.define.SKSHybridIdDef;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;

import org.json.JSONException;
import org.json.JSONObject;

public class IdCardCaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_capture);
        findViewById(R.id.idcardOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer();
            }
        });
        findViewById(R.id.idcardCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private String typed(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void answer() {
        String kind = typed(R.id.idcardKind);
        SKSHybridBaseManager.getInstance().setOcrData(kind, "0", "", typed(R.id.idcardNumber));
        try {
            JSONObject data = new JSONObject();
            data.put(SKSHybridParamDef.PARAM_1, kind);
            data.put(SKSHybridParamDef.PARAM_2, typed(R.id.idcardName));
            data.put(SKSHybridParamDef.PARAM_3, typed(R.id.idcardIssueDate));
            JSONObject result = new JSONObject();
            result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
            result.put(SKSHybridParamDef.PARAM_DATA, data);
            Intent intent = new Intent();
            intent.putExtra(SKSHybridIdDef.EXTRA_RESULT, result.toString());
            intent.putExtra(SKSHybridIdDef.EXTRA_CALLBACK, getIntent().getStringExtra(SKSHybridIdDef.EXTRA_CALLBACK));
            setResult(RESULT_OK, intent);
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
