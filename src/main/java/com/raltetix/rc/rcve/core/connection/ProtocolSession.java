package com.raltetix.rc.rcve.core.connection;

import com.raltetix.net.session.PacketListener;
import com.raltetix.net.session.SessionState;
import com.raltetix.net.session.TransferSession;
import com.raltetix.net.protocol.ConnectionOptions;

/**
 * 프로토콜 세션.
 * 
 * <p>서버와 연결을 담당한다.
 */
public final class ProtocolSession extends BaseSession {
	private SessionCallbacks listener = null;
	private final PacketListener dispatcher = new MessageDispatcher2(this);
	final ChunkBuffer chunkBuffer = new ChunkBuffer(this);

	/**
	 * 프로토콜 세션을 생성한다.
	 * 
	 * <p>서버 송수신 의존성을 주입받아 초기화한다.
	 * 
	 * @param transferSession 서버 송수신 위임 객체
	 */
	public ProtocolSession(final TransferSession transferSession) {
		super(transferSession);
	}

	@Override
	public boolean connect(final String address, final ConnectionOptions options) {
		addScreenListener(dispatcher);
		return super.connect(address, options);
	}

	@Override
	protected void onStateChanged(final SessionState previous, final SessionState current) {
		super.onStateChanged(previous, current);

		if (previous == SessionState.RUNNING && current == SessionState.PAUSED) {
			markActivity();
		}
	}

	void sendBytes(final byte[] data) {
		if (listener != null) {
			listener.onData(data, data.length);
		}
	}

	final void startWatchdog() {
		if (null != listener) {
			listener.onReady();
		}
	}

	final void notifyListenerClosed() {
		if (null != listener) {
			listener.onClosed();
		}
	}

	/**
	 * 조각 버퍼를 비우고 리스너에 onConnected를 알린다.
	 */
	private void markActivity() {
		chunkBuffer.clear();
		if (listener != null) {
			listener.onConnected();
		}
	}

	/**
	 * SessionListener 설정.
	 * 
	 * <p>프로토콜 세션 리스너를 설정한다. 프로토콜 세션이 수행되는 이벤트들은 모두 여기로 전달된다.
	 * 
	 * @param callbacks 세션 이벤트 리스너
	 */
	public void setListener(final SessionCallbacks callbacks) {
		this.listener = callbacks;
	}

	public void addListener(final SessionCallbacks callbacks) {
		setListener(callbacks);
	}
}
