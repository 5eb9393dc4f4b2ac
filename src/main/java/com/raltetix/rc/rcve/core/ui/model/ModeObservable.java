/*
 * Observable holder for the current view mode, starting in ALTERNATE. Each method that sets a
 * mode, including start, stop and cycleMode, goes through setMode. setMode ignores a repeat of the
 * current mode and otherwise notifies observers with the new mode. The static decode is used for
 * the debug log text.
 */
package com.raltetix.rc.rcve.core.ui.model;

import com.raltetix.logging.Logger;

import java.util.Observable;

public final class ModeObservable extends Observable {

  private ViewMode mode = ViewMode.ALTERNATE;

  public void setModeDefault() {
    setMode(ViewMode.DEFAULT);
  }

  public void setModeAlternate() {
    setMode(ViewMode.ALTERNATE);
  }

  public void cycleMode() {
    // Moves to the next mode by index and wraps from the last index back to 0.
    int index = (mode.getIndex() + 1) % ViewMode.values().length;
    setMode(ViewMode.fromIndex(index));
  }

  public void setMode(ViewMode mode) {
    // Setting the same mode again returns early, so observers are never notified twice in a row
    // for one mode.
    if (this.mode == null || this.mode == mode) {
      return;
    }

    this.mode = mode;
    // Observable.notifyObservers does nothing unless setChanged was called first, so these two
    // calls must stay in this order.
    setChanged();
    notifyObservers(this.mode);

    Logger.logDebug(decode("") + this.mode);
  }

  public ViewMode getMode() {
    return mode;
  }

  public boolean isDefaultMode() {
    return ViewMode.DEFAULT.equals(mode);
  }

  public boolean isOtherMode() {
    return ViewMode.ALTERNATE.equals(mode);
  }

  /**
   * The camera and document checks are aliases for the default and alternate modes.
   */
  public boolean isCameraState() {
    return isDefaultMode();
  }

  public boolean isDocumentState() {
    return isOtherMode();
  }

  // The agent started sharing a document: show it.
  public void start() {
    setModeAlternate();
  }

  // The agent stopped sharing: back to the camera.
  public void stop() {
    setModeDefault();
  }

  // Decodes an obfuscated string: walking from the end, characters are XOR-ed alternately with 0x3f and 0x6a.
  public static String decode(String s) {
    int length = s.length();
    char[] chars = new char[length];
    int i = length - 1;
    while (i >= 0) {
      chars[i] = (char) (s.charAt(i) ^ 0x3f);
      int next = i - 1;
      if (next < 0) {
        break;
      }
      chars[next] = (char) (s.charAt(next) ^ 0x6a);
      i = next - 1;
    }
    return new String(chars);
  }

  /**
   * Returns its argument unchanged.
   */
  public static String applyMask(String value) {
    return value;
  }
}
