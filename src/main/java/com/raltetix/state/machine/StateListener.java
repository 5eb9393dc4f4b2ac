/*
 * Receives the previous and new ConnectionState after each tracker transition.
 */
package com.raltetix.state.machine;

public interface StateListener {

  void onStateTransition(ConnectionState previousState, ConnectionState nextState);
}
