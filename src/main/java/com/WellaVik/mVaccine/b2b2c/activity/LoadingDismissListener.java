package com.WellaVik.mVaccine.b2b2c.activity;

import android.view.View;

final class LoadingDismissListener implements View.OnClickListener {
        final ScanHolder holder;

        LoadingDismissListener(ScanHolder holder){
                this.holder = holder;
        }
        @Override
        public void onClick(View view){
                holder.activity.scanDone = true;
                holder.activity.genericDialog.dismiss();
                holder.activity.genericDialog = null;
        }
}
