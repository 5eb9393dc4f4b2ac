package kr.co.pelnolin.finlab.base.network.tcp.common;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Send queue of a gateway session: a thread that hands each queued packet, in order, to
 * OnSenderData, which writes it to the socket.
 */
public class SKSTcpSender implements Runnable {

	public interface SKSTcpSenderListener {
		void OnSenderData(Object object);
	}

	private final SKSTcpSenderListener listener;
	private final String name;
	private final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();
	private Thread thread;
	private volatile boolean running;

	public SKSTcpSender(SKSTcpSenderListener listener) {
		this(listener, "SKSTcpSender");
	}

	protected SKSTcpSender(SKSTcpSenderListener listener, String name) {
		this.listener = listener;
		this.name = name;
	}

	public void enQueue(Object object) {
		if (object != null) {
			queue.offer(object);
		}
	}

	public synchronized void start() {
		running = true;
		thread = new Thread(this, name);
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
					listener.OnSenderData(object);
				}
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
