package com.raltetix.rc.rcve.core.connection;

import com.raltetix.logging.Logger;
import com.raltetix.net.protocol.ConnectionOptions;
import com.raltetix.net.protocol.Packet;
import com.raltetix.net.session.PacketListener;
import com.raltetix.rc.rcve.core.ui.model.ModeObservable;

final class MessageDispatcher implements PacketListener {

	final ControlSession owner;


	MessageDispatcher(ControlSession owner) {
		this.owner = owner;

	}

	@Override
	public void onPacket(Packet packet) {
		switch(packet.getType()){
			case 200:
				owner.handleStatusMessage(packet);
				break;
			case 201:
				Logger.logVerbose(new StringBuilder().insert(0, ConnectionOptions.xorDecode("")).append(packet.getStatus()).toString());
				break;
			default:
				Logger.logWarn(new StringBuilder().insert(0, ModeObservable.applyMask("")).append(packet).toString());
				break;
			case 231:
				owner.handleTextMessage(packet);
				break;
			case 232:
				owner.notifyStopped();
				break;
			case 235:
				owner.notifyClosed();
				break;
			case 239:
				owner.handleInit(packet);
				break;
			case 240:
				owner.handleSecondaryKey(packet);
				break;
			case 243:
				owner.handleImageMessage(packet);
				break;
			case 217:
				Logger.logVerbose(new StringBuilder().insert(0, ModeObservable.applyMask("")).append(packet).toString());
				break;
			case 204:
				owner.handleCommand(packet);
				break;
			case 221:
				Logger.logError(new StringBuilder().insert(0, ConnectionOptions.xorDecode("")).append(packet).toString());
				break;
		}
	}

}
