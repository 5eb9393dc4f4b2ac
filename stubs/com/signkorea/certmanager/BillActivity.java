/*
 * Stand-in (billing): the certificate fee payment screen. No payment service can be had here, so
 * it always answers unpaid: RESULT_CANCELED with a REASON extra (and the OPERATION it was given).
 */
package com.signkorea.certmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BillActivity extends Activity {
    public static final String REASON = "REASON";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent answer = new Intent();
        answer.putExtra("OPERATION", getIntent().getStringExtra("OPERATION"));
        answer.putExtra(REASON, "결제 서비스를 사용할 수 없어 수수료가 결제되지 않았습니다.");
        setResult(RESULT_CANCELED, answer);
        finish();
    }
}
