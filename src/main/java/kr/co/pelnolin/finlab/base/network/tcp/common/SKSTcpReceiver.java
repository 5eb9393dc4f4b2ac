package kr.co.pelnolin.finlab.base.network.tcp.common;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Receive queue of a gateway session: a thread that hands each whole message read from the
 * socket, in order, to OnRecvData, off the socket-reading thread.
 */
public class SKSTcpReceiver implements Runnable {

	public interface SKSTcpReceverListener {
		void OnRecvData(Object object);
	}

	private final SKSTcpReceverListener listener;
	private final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();
	private Thread thread;
	private volatile boolean running;

	public SKSTcpReceiver(SKSTcpReceverListener listener) {
		this.listener = listener;
	}

	public void enQueue(Object object) {
		if (object != null) {
			queue.offer(object);
		}
	}

	public synchronized void start() {
		running = true;
		thread = new Thread(this, "SKSTcpReceiver");
		thread.start();
	}

	public synchronized void stop() {
		running = false;
		queue.clear();
		if (thread != null) {
			thread.interrupt();
		}
	}

	public synchronized boolean isAlive() {
		return thread != null && thread.isAlive();
	}

	@Override
	public void run() {
		while (running) {
			try {
				Object object = queue.take();
				if (running) {
					listener.OnRecvData(object);
				}
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
