package kr.co.pelnolin.finlab.app.appiron;

import android.view.View;

/**
 * 권한 다이얼로그 종료(DESTROY) 클릭 리스너
 *
 * <p>다이얼로그의 "종료" 버튼 클릭 시
 * 등록된 리스너의 onDestroyClicked()를 호출한다.</p>
 */
public class DestroyClickListener implements View.OnClickListener {

    /** 상위 PermissionDialog 참조 */
    public final PermissionDialog owner;

    /**
     * 생성자
     *
     * @param owner PermissionDialog 인스턴스
     */
    public DestroyClickListener(PermissionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (PermissionDialog.getListener(owner) != null) {
            PermissionDialog.getListener(owner).onDestroyClicked();
        }
    }
}
