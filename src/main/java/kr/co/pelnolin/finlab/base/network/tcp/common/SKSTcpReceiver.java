package kr.co.pelnolin.finlab.base.network.tcp.common;

/**
 * Receive queue of a gateway session: a thread that hands each whole message read from the
 * socket, in order, to OnRecvData, off the socket-reading thread. The queue is the send queue's.
 */
public class SKSTcpReceiver extends SKSTcpSender {

	public interface SKSTcpReceverListener {
		void OnRecvData(Object object);
	}

	public SKSTcpReceiver(final SKSTcpReceverListener listener) {
		super(new SKSTcpSenderListener() {
			@Override
			public void OnSenderData(Object object) {
				listener.OnRecvData(object);
			}
		}, "SKSTcpReceiver");
	}
}
