/*
 * Binds the camera overlay's controls to the base overlay layout by resource id: close,
 * camera-facing switch, picture, flash/block and recording animation. It also supplies an icon for
 * each button state. Ids come from two XML styleables in initLayoutHook, read after the base hook
 * has run. Before the base class binds listeners, bindButtonListener checks the session flags. It
 * hides and zeroes the facing and flash buttons the session does not allow, so their getters then
 * report 0. The apply methods cast the passed view straight to ImageView, so a view of any other
 * type throws ClassCastException there.
 */
package com.raltetix.rc.rcve.impl.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.raltetix.logging.Logger;
import com.raltetix.permission.PermissionUtils;
import com.raltetix.rc.rcve.core.data.common.CoreStrings;
import com.raltetix.rc.rcve.core.session.manager.SessionManager;
import com.raltetix.rc.rcve.core.config.snapshot.flags.FlagPair;
import com.raltetix.rc.rcve.core.ui.layout.AbsCameraOverlayLayout;
import com.raltetix.rc.rcve.lib.v2.R;

public final class CameraOverlayLayout extends AbsCameraOverlayLayout {

    private int closeViewId;
    private int facingViewId;
    private int playViewId;
    private int flashViewId;
    private int recordingAnimViewId;

    public CameraOverlayLayout(Context context) {
        super(context);
    }

    public CameraOverlayLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public CameraOverlayLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public CameraOverlayLayout(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
        super(context, attr, defStyle, defStyleRes);
    }

    @Override
    protected void initLayoutHook(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
        // The base hook runs first and the two reads follow. Each read has its own try, so a
        // failure reading the close id still lets the camera button ids be read.
        super.initLayoutHook(context, attr, defStyle, defStyleRes);

        try {
            // The close id comes from the generic OverlayLayout styleable, which
            // DocumentOverlayLayout also reads. It stays 0 if the attribute is absent or the read
            // fails.
            TypedArray attrs = context.obtainStyledAttributes(attr, R.styleable.OverlayLayout, defStyle, defStyleRes);
            closeViewId = attrs.getResourceId(R.styleable.OverlayLayout_rsup_view_id_close, 0);
            attrs.recycle();
        } catch (Exception ex) {
            Logger.logError(PermissionUtils.decode("") + ex.getMessage());
        }

        try {
            TypedArray attrs = context.obtainStyledAttributes(attr, R.styleable.CameraOverlayLayout, defStyle, defStyleRes);
            playViewId = attrs.getResourceId(R.styleable.CameraOverlayLayout_rsup_view_id_play, 0);
            facingViewId = attrs.getResourceId(R.styleable.CameraOverlayLayout_rsup_view_id_facing, 0);
            flashViewId = attrs.getResourceId(R.styleable.CameraOverlayLayout_rsup_view_id_flash, 0);
            recordingAnimViewId = attrs.getResourceId(R.styleable.CameraOverlayLayout_rsup_view_id_recording_anim, 0);
            attrs.recycle();
        } catch (Exception ex) {
            Logger.logError(CoreStrings.decode("") + ex.getMessage());
        }
    }

    @Override
    protected void bindButtonListener() {
        // The flags are fetched from the session manager singleton each time this runs, so they
        // reflect the session as it is at bind time.
        FlagPair flags = SessionManager.getInstance().getSessionListener();
        if (!flags.hasFacingFlag()) {
            setChildVisibility(facingViewId, GONE); // Hide the View
            // Zeroing after hiding makes getCameraSwitchButtonId return 0, so the super call below
            // never receives the hidden view's id. For example, a session without the facing flag
            // leaves only the close, picture, flash and focus ids set, where present.
            facingViewId = 0;
        }
        if (!flags.hasFlashFlag()) {
            setChildVisibility(flashViewId, GONE); // Hide the View
            flashViewId = 0;
        }

        // Must stay after both checks so the base class sees the ids already cleared.
        super.bindButtonListener();
    }

    @Override
    protected int getButtonId() {
        return closeViewId;
    }

    @Override
    protected int getCameraSwitchButtonId() {
        return facingViewId;
    }

    @Override
    protected int getPictureButtonId() {
        return playViewId;
    }

    @Override
    protected int getCameraBlockButtonId() {
        return flashViewId;
    }

    /**
     * The focus view handed to the base class is the recording animation view, read from
     * rsup_view_id_recording_anim.
     */
    @Override
    protected int getFocusViewId() {
        return recordingAnimViewId;
    }

    @Override
    protected void applyPictureEnabled(View view) {
        ((ImageView) view).setImageResource(R.drawable.rsup_draw_m_icon_large_start);
    }

    @Override
    protected void applyPictureDisabled(View view) {
        ((ImageView) view).setImageResource(R.drawable.rsup_draw_m_icon_large_stop);
    }

    /**
     * Both camera states use the same turn icon, so the switch button looks the same for either
     * camera. Only the disabled state has its own icon.
     */
    @Override
    protected void applyFirstCamera(View view) {
        ((ImageView) view).setImageResource(R.drawable.rsup_nftf_m_icon_turn);
    }

    @Override
    protected void applySecondCamera(View view) {
        ((ImageView) view).setImageResource(R.drawable.rsup_nftf_m_icon_turn);
    }

    @Override
    protected void applyCameraSwitchDisabled(View view) {
        ((ImageView) view).setImageResource(R.drawable.rsup_nftf_m_icon_turn_dis);
    }

    /**
     * The block button shows flash-off when unblocked and flash-on when blocked, with a separate
     * disabled flash-off icon for the inactive state.
     */
    @Override
    protected void applyCameraUnblocked(View view) {
        ((ImageView) view).setImageResource(R.drawable.rsup_nftf_m_icon_flash_off);
    }

    @Override
    protected void applyCameraBlocked(View view) {
        ((ImageView) view).setImageResource(R.drawable.rsup_nftf_m_icon_flash_on);
    }

    @Override
    protected void applyCameraBlockInactive(View view) {
        ((ImageView) view).setImageResource(R.drawable.rsup_nftf_m_icon_flash_off_disable);
    }


}
