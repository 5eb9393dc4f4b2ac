/*
 * Does everything PipSurfaceCallback does and also copies incoming stream data to a file under the
 * external storage directory. The stream is opened in onReady only when none is held, and each
 * onData writes the first size bytes of the buffer. onClosed and onConnected close the stream. I/O
 * failures are logged as warnings and never rethrown.
 */
package com.raltetix.rc.rcve.core.ui.view;

import android.os.Environment;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.geometry.Pair;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class FileDumpCallback extends PipSurfaceCallback {

    final AbsPipSurfaceView surfaceView;
    private FileOutputStream outputFile;

    private FileDumpCallback(AbsPipSurfaceView pipView) {
        super(pipView);
        this.surfaceView = pipView;
    }

    @Override
    public void onReady() {
        super.onReady();
        try {
            if (this.outputFile == null) {
                // The file name suffix comes from Pair.xorDecode; on FileNotFoundException
                // outputFile stays null, so later writes are skipped.
                this.outputFile = new FileOutputStream(new StringBuilder().insert(0, Environment.getExternalStorageDirectory().getAbsolutePath()).append(Pair.xorDecode("")).toString());
            }
        } catch (FileNotFoundException e) {
            Logger.logWarn(e);
        }
    }

    @Override
    public void onClosed() {
        super.onClosed();
        try {
            if (this.outputFile != null) this.outputFile.close();
        } catch (IOException e) {
            Logger.logWarn(e);
        }
    }

    @Override
    public void onConnected() {
        super.onConnected();
        try {
            if (this.outputFile != null) this.outputFile.close();
        } catch (IOException e) {
            Logger.logWarn(e);
        }
    }

    @Override
    public void onData(byte[] buffer, int size) {
        super.onData(buffer, size);
        try {
            if (this.outputFile != null) this.outputFile.write(buffer, 0, size);
        } catch (IOException e) {
            Logger.logWarn(e);
        }
    }
}
