/*
 * Handles SMS_RECEIVED broadcasts by rebuilding the message from its PDUs and joining the bodies
 * in order. It takes the first run of six digits and passes it to SKSHybridManager.setSmsNumber.
 * The static authCode holds the last result, or null when the latest message had no such run.
 */
package kr.co.pelnolin.android.smartbranch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.pelnolin.finlab.skshybrid.SKSHybridManager;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

/**
 * 수신된 SMS 본문에서 6자리 인증번호를 찾아 전달한다.
 *
 *
 */
public class SKSSmsReceiver extends BroadcastReceiver {

    /**
     * Public and static, and overwritten on every SMS_RECEIVED broadcast.
     */
    public static String authCode;

    /**
     * SMS_RECEIVED_ACTION
     */
    public static final String SMS_RECEIVED_ACTION = "android.provider" + ".Telephony.SMS_RECEIVED";


    /**
     * AUTH_SMS_ACTION
     */
    public static final String AUTH_SMS_ACTION = "kr.co.pelnolin.finlab.sms" + ".ACTION_AUTH_SMS";

    /**
     * AUTH_SMS_EXTRA
     */
    public static final String AUTH_SMS_EXTRA = "EXTRA_AUTH_SMS";


    /**
     * AUTH_CODE_PATTERN
     */
    public static final String AUTH_CODE_PATTERN = "\\d{6}";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {

            Bundle intentExtras = intent.getExtras();

            if (null == intentExtras) {
                return;
            }
            StringBuilder smsMessageStr = new StringBuilder();
            // Each PDU is one segment of a message, and the bodies are joined so a code split
            // across segments is still found; for example, "…12" + "3456…" gives "123456".
            Object[] pdus = (Object[]) intentExtras.get("pdus");
            SmsMessage[] messages = new SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
            }
            for (SmsMessage message : messages) {
                smsMessageStr.append(message.getMessageBody());
            }

            String smsBody = smsMessageStr.toString();

            // 6자리 인증번호 추출
            Pattern pattern = Pattern.compile(AUTH_CODE_PATTERN);
            Matcher matcher = pattern.matcher(smsBody);
            if (matcher.find()) {
                authCode = matcher.group(0);
            } else {
                authCode = null;
            }


            // Only a found code is forwarded; when there is no match, the manager is left
            // untouched.
            if (!StringUtil.isNullOrEmpty(authCode)) {
                SKSHybridManager.getInstance().setSmsNumber(context, authCode);
            }
        }
    }
}
