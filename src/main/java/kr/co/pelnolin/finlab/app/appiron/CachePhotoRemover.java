/*
 * Deletes the temporary camera image file and, if asked, its matching MediaStore gallery entry. It
 * does this as a Runnable that reads its inputs from two final fields. run() first removes the
 * file at the path of the activity's camera image URI. When deleteFromGallery is true, it then
 * finds the image row whose DATA column equals that path and deletes the row by its _ID. Any
 * exception is caught and printed, so a failure stops the remaining steps without reaching the
 * caller.
 */
package kr.co.pelnolin.finlab.app.appiron;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import kr.co.pelnolin.android.smartbranch.activity.common.BaseActvity;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;

/**
 * 임시 촬영 사진 삭제 작업
 *
 * <p>카메라 이미지 임시 파일을 삭제하고,
 * 선택적으로 MediaStore(갤러리)에서도 같이 삭제한다.</p>
 */
public class CachePhotoRemover implements Runnable {

    /** 부모 Activity */
    public final BaseActvity activity;

    /** 갤러리 삭제 여부 */
    public final boolean deleteFromGallery;

    /** 생성자 */
    public CachePhotoRemover(BaseActvity activity, boolean deleteFromGallery) {
        this.activity = activity;
        this.deleteFromGallery = deleteFromGallery;
    }

    @Override
    public void run() {
        try {
            SKSLog.e(">>>>>>>> removeCachePhoto b");
            // file0 is kept after its deletion because its absolute path is still the key for the
            // gallery lookup below.
            File file0 = new File(BaseActvity.getCameraImageUri(activity).getPath());
            if(file0.exists()){
                file0.delete();
            }

            // Removing the file does not remove its MediaStore row, so the gallery entry needs a
            // separate query and delete.
            if(deleteFromGallery){
                SKSLog.e(">>>>>>>> removeCachePhoto c");
                String[] proj = { MediaStore.Images.Media._ID };
                String[] selectionArgs = { file0.getAbsolutePath() };
                Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = activity.getContentResolver();
                // The selection matches rows whose DATA column equals the file path, passed as a
                // bound argument.
                Cursor cursor = contentResolver.query(
                        queryUri,
                        proj,
                        MediaStore.Images.Media.DATA + " = ? ",
                        selectionArgs,
                        null);

                try {
                // Only the first matching row is deleted; with no match, only a log line is
                // written.
                if(cursor.moveToFirst()){
                    int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                    long id = cursor.getLong(idx);
                    Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    int count = contentResolver.delete(deleteUri,null,null);
                    SKSLog.e("파일 삭재 성공 : " +count +" / "+deleteUri.toString());
                }else{
                    SKSLog.e("파일 검색 실패");
                }
                } finally {
                    // The finally block closes the cursor whether or not a row matched or the
                    // delete threw.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
