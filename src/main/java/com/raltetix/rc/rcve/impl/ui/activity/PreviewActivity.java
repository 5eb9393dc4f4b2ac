/*
 * Configures the shared camera activity for a camera-only preview screen. It plugs in a
 * confirm-style dialog builder, names the content layout and the id of its main view, and turns
 * camera support on and document support off. Each prompt getter builds a new MenuItemData from
 * string resources: a title, a description, then accept and reject labels (close and cancel for
 * the exit item). The base activity can show these as dialogs. Messages reach the user through
 * ShowMessageTask, which is run on the UI thread, so showMessage can be called from any thread.
 */
package com.raltetix.rc.rcve.impl.ui.activity;

import com.raltetix.rc.rcve.core.ui.activity.MenuItemData;
import com.raltetix.rc.rcve.core.ui.activity.VEMainActivity;
import com.raltetix.rc.rcve.core.ui.dialog.DialogBuilder;
import com.raltetix.rc.rcve.impl.ui.confirm.ConfirmDialogBuilder;
import com.raltetix.rc.rcve.lib.v2.R;

public final class PreviewActivity extends VEMainActivity {

    /**
     * Every dialog this screen creates comes from this factory, so all of them use the
     * confirm-dialog style.
     */
    @Override
    protected DialogBuilder createDialogHelper() {
        return new ConfirmDialogBuilder();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.rsup_activity_preview;
    }

    @Override
    protected int getMainLayoutId() {
        return R.id.view_ve_main;
    }

    /**
     * Both capability answers are constants. The camera is always reported available and documents
     * never are, whatever the device or session state.
     */
    @Override
    protected boolean isCameraAvailable() {
        return true;
    }

    @Override
    protected boolean isDocumentAvailable() {
        return false;
    }

    /**
     * The exit message reuses the camera battery warning string, not a close-specific text.
     */
    @Override
    protected int getExitMessageId() {
        return R.string.rsup_cam_battery_warning;
    }

    @Override
    protected MenuItemData getExitItem() {
        return new MenuItemData(this,
                R.string.rsup_popup_closetitle,
                R.string.rsup_popup_closeconfirm,
                R.string.rsup_popup_end,
                R.string.rsup_popup_cancel);
    }

    @Override
    protected MenuItemData getConfirmItem() {
        return new MenuItemData(this,
                R.string.rsup_cam_capture_title,
                R.string.rsup_cam_captureagree_desc,
                R.string.rsup_user_accept,
                R.string.rsup_user_reject);
    }

    @Override
    protected MenuItemData getMenuCItem() {
        return new MenuItemData(this,
                R.string.rsup_cam_record_title,
                R.string.rsup_cam_recordagree_desc,
                R.string.rsup_user_accept,
                R.string.rsup_user_reject);
    }

    @Override
    protected MenuItemData getMenuAItem() {
        return new MenuItemData(this,
                R.string.rsup_cam_front_cam_agree_title,
                R.string.rsup_cam_front_cam_agree_message,
                R.string.rsup_user_accept,
                R.string.rsup_user_reject);
    }

    @Override
    protected MenuItemData getMenuBItem() {
        return new MenuItemData(this,
                R.string.rsup_cam_rear_cam_agree_title,
                R.string.rsup_cam_rear_cam_agree_message,
                R.string.rsup_user_accept,
                R.string.rsup_user_reject);
    }

    @Override
    protected MenuItemData getMenuDItem() {
        return new MenuItemData(this,
                R.string.rsup_cam_gps_title,
                R.string.rsup_cam_gpsagree_desc,
                R.string.rsup_user_accept,
                R.string.rsup_user_reject);
    }

    @Override
    protected MenuItemData getMenuEItem() {
        return new MenuItemData(this,
                R.string.rsup_cam_gpssys_title,
                R.string.rsup_cam_gpssysagree_desc,
                R.string.rsup_user_accept,
                R.string.rsup_user_reject);
    }

    /**
     * Uses the same title resource as getMenuEItem and differs from it only in the description
     * resource, which is the network variant.
     */
    @Override
    protected MenuItemData getRetryItem() {
        return new MenuItemData(this,
                R.string.rsup_cam_gpssys_title,
                R.string.rsup_cam_gpssysnetagree_desc,
                R.string.rsup_user_accept,
                R.string.rsup_user_reject);
    }

    /**
     * runOnUiThread runs the task immediately when already on the UI thread and posts it
     * otherwise. Worker threads can therefore call this without touching views off the main
     * thread.
     */
    @Override
    public void showMessage(CharSequence message) {
        runOnUiThread(new ShowMessageTask(this, message));
    }

}
