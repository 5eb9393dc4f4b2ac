package kr.co.pelnolin.finlab.app.appiron;

import android.content.Context;
import android.content.SharedPreferences;

import kr.co.pelnolin.finlab.utility.utils.StringUtil;

/**
 * SharedPreferences 기반 설정값 저장소
 *
 * <p>"SKSHome" 이름의 SharedPreferences를 통해 키-값 쌍을 저장/조회한다.</p>
 */
public class PrefsStore {

    /** SharedPreferences 파일 이름 */
    private static final String PREFS_NAME = "SKSHome";

    /**
     * 문자열 값 저장
     *
     * @param context 애플리케이션 컨텍스트
     * @param key     저장 키
     * @param value   저장할 문자열 값
     * @return 저장 성공 여부
     */
    public static boolean savePreference(Context context, String key, String value){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editSettings = settings.edit();
        editSettings.putString(key, value);
        return editSettings.commit();
    }

    /**
     * 문자열 값 조회
     *
     * @param context      애플리케이션 컨텍스트
     * @param key          조회 키
     * @param defaultValue 키가 없거나 값이 비어 있을 때 반환할 기본값
     * @return 저장된 값 또는 기본값
     */
    public static String loadPreference(Context context, String key, String defaultValue){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String value = settings.getString(key, defaultValue);
        if(StringUtil.isNullOrEmpty(value)){
            return defaultValue;
        }
        return value;
    }
}
