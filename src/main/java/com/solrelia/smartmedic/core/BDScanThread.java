/*
 * Scans queued files one at a time on a background thread. Callers add a file path, its scanner, a
 * display name and a message id through enqueue, and run polls every 100 ms and passes the oldest
 * entry to processNext. Four parallel lists hold the queue, so index 0 of each list belongs to the
 * same request, and every add or remove must touch all four together. Each result goes to the
 * current OnScanListener and, as a Message, to the current Handler.
 */
package com.solrelia.smartmedic.core;

import android.os.Handler;
import android.util.Log;

import com.bitdefender.antimalware.BDAVException;
import com.bitdefender.antimalware.BDAVScanner;
import com.dalleria.mvaccine.crypto.MessageStrings;
import com.dalleria.mvaccine.crypto.BigIntOps;
import com.solrelia.smartmedic.OnScanListener;

import java.util.ArrayList;

public final class BDScanThread extends Thread {
	boolean running = true;

	int scanCount = 0;

	ArrayList paths = new ArrayList();

	ArrayList scanners = new ArrayList();

	ArrayList names = new ArrayList();

	ArrayList ids = new ArrayList();

	Handler handler;

	OnScanListener listener;

	BDScanThread() {}

	/**
	 * Returns false only when the queue is empty; otherwise it scans the head entry, reports it,
	 * removes it and returns true.
	 */
	boolean processNext() {
		if (!paths.isEmpty() && !scanners.isEmpty()) {
			String path = (String) paths.get(0);
			BDAVScanner scanner = (BDAVScanner) scanners.get(0);
			String name = (String) names.get(0);
			Integer msgId = (Integer) ids.get(0);
			scanCount++;

			String results = null;

			// Stays 0 when scanFile throws, which falls through to the final else branch below.
			int state = 0;
			try {
				 state = scanner.scanFile(path, 0);
			} catch (BDAVException e) {
				 e.printStackTrace();
			}

			// States 2 and 3 carry a threat: the text is a state prefix, then a part chosen by
			// getThreatType, then the threat name.
			if (state == 2 || state == 3) {

				String tmp = null;

				if (state == 2) {
					tmp = BigIntOps.get("");
				} else {
					tmp = MessageStrings.get("");
				}

				int virusType = scanner.getThreatType();

				if (virusType == 2) {
					tmp = tmp + BigIntOps.get("");
				} else if (virusType == 5) {
					tmp += MessageStrings.get("");
				} else if (virusType == 3) {
					tmp += BigIntOps.get("");
				} else if (virusType == 4) {
					tmp += MessageStrings.get("");
				} else {
					tmp += BigIntOps.get("");
				}

				tmp = tmp + scanner.getThreatName();
				
				results = tmp;
			} else if (state == 1) {
				results = MessageStrings.get("");
			} else {
				results = BigIntOps.get("");
			}

			String scanResult = name + MessageStrings.get("") + results;

			if (listener != null) {

				if (!results.equalsIgnoreCase(BigIntOps.get(""))) {
					listener.onScanResult(path, MessageStrings.get("") + results);
				}
				else
				{
					listener.onScanResult(path, "");
				}

			}

			if (handler != null) {
				// The request's msgId becomes the Message what field, so one handler can tell the
				// requests apart.
				handler.sendMessage(handler.obtainMessage(msgId, scanResult));
			}

			// The head is removed only after reporting, so pendingCount stays above zero while the
			// head entry is in use.
			removeHead();
			Log.d(BigIntOps.get(""), MessageStrings.get("") + scanResult);
		} else {
			return false;
		}

		return true;
	}

	synchronized void removeHead() {
		paths.remove(0);
		scanners.remove(0);
		names.remove(0);
		ids.remove(0);
	}

	synchronized void enqueue(String path, BDAVScanner scanner, String name,
			int msgId, Handler handler) {
		paths.add(path);
		scanners.add(scanner);
		names.add(name);
		ids.add(msgId);
		// Replaces any handler from earlier calls; the listener keeps whatever the other overload
		// last set.
		this.handler = handler;
	}
	
	synchronized void enqueue(String path, BDAVScanner scanner, String name,
			int msgId, OnScanListener l) {
		paths.add(path);
		scanners.add(scanner);
		names.add(name);
		ids.add(msgId);
		this.listener = l;
	}

	synchronized int pendingCount() {
		return paths.size();
	}

	@Override
	public void run() {
		while (running) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				 e.printStackTrace();
			}

			if (this.pendingCount() > 0) {
				processNext();
			}
		}
	}
}
