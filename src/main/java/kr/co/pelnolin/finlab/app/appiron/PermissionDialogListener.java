package kr.co.pelnolin.finlab.app.appiron;

/**
 * The interface Permission dialog listener.
 */
public interface PermissionDialogListener {

    /**
     * On setting clicked.
     */
    void onSettingClicked();

    /**
     * On destroy clicked.
     */
    void onDestroyClicked();
}
