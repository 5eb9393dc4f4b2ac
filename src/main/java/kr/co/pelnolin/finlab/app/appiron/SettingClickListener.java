package kr.co.pelnolin.finlab.app.appiron;

import android.view.View;

/**
 * 권한 다이얼로그 설정 클릭 리스너
 *
 * <p>다이얼로그의 "설정" 버튼 클릭 시
 * 등록된 리스너의 onSettingClicked()를 호출한다.</p>
 */
public class SettingClickListener implements View.OnClickListener {

    /** 상위 PermissionDialog 참조 */
    public final PermissionDialog owner;

    /**
     * 생성자
     *
     * @param owner PermissionDialog 인스턴스
     */
    public SettingClickListener(PermissionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (PermissionDialog.getListener(owner) != null) {
            PermissionDialog.getListener(owner).onSettingClicked();
        }
    }
}
