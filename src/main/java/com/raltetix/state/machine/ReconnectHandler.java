/*
 * Transfer session that keeps the listener given to setListener attached: setListener registers
 * it, and every resetState call runs the superclass reset first and then registers it again.
 */
package com.raltetix.state.machine;

import com.raltetix.net.session.ConnectionInfo;
import com.raltetix.net.session.TransferSession;

public final class ReconnectHandler extends TransferSession {

  private com.raltetix.net.session.StateListener listener;

  public ReconnectHandler(ConnectionInfo connectionInfo) {
    super(connectionInfo);
  }

  @Override
  public void resetState() {
    super.resetState();
    addStateListener(listener);
  }

  void setListener(com.raltetix.net.session.StateListener listener) {
    this.listener = listener;
    addStateListener(listener);
  }
}
