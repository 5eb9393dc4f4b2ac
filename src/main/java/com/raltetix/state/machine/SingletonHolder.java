/*
 * Holds the one StateManager, built when this holder class is first initialized.
 */
package com.raltetix.state.machine;

final class SingletonHolder {

  static final StateManager INSTANCE = new StateManager();

  private SingletonHolder() {
  }
}
