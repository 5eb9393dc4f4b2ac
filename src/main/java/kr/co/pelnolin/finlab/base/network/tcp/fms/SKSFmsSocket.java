/*
 * Opens a plain TCP connection and runs an SSL session over it at the application level: an SSL
 * library object produces and consumes the handshake bytes, and this class moves them inside a
 * 12-byte gateway header plus a 24-byte AXIS header. The expected order is construct, optionally
 * set timeouts, open, startHandshake, then read or write, and finally close or release.
 * startHandshake loops on ssl.handshake, and each result code picks whether to send, receive,
 * reuse leftover output or fail. readRecord strips both headers and any error block, returns one
 * SSL record, and keeps extra bytes in remainByte for its next call.
 */
package kr.co.pelnolin.finlab.base.network.tcp.fms;

import android.content.Context;

import com.dreamsecurity.ssl.SSL;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.base.network.tcp.data.SKSAXISHeaderPacket;
import kr.co.pelnolin.finlab.base.network.tcp.data.SKSGWHeaderPacket;
import kr.co.pelnolin.finlab.utility.utils.ByteUtil;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

public class SKSFmsSocket {
	
	/**
	 * Set by open and cleared by close; read and readRecord assume open has already run.
	 */
	private InputStream in;
	private OutputStream out;
	/**
	 * A plain java.net.Socket despite its name; encryption is done by the ssl object, not by the
	 * socket.
	 */
	private Socket sslsoc;
	/**
	 * Created in the constructor and released only by release; close leaves it alone so the same
	 * object can reopen and handshake again.
	 */
	private SSL ssl = null;
	
	/**
	 * Milliseconds passed to Socket.connect; 0 or less selects the blocking constructor without a
	 * timeout.
	 */
	private int connectTimeout = 0;
	/**
	 * Milliseconds applied with setSoTimeout on every read call; 0 or less leaves the socket's
	 * current setting.
	 */
	private int readTimeout = 0;
	
	/**
	 * Reset at the start of each startHandshake and set when a handshake receive returns a
	 * negative length.
	 */
	private boolean bInvalidServerCert	= false;
	/**
	 * Adds up handshake bytes sent and received; nothing in this class resets or reads it, so it
	 * grows across handshakes.
	 */
	private int mTotLen = 0;
	
	/**
	 * When true, the next readRecord returns remainByte without touching the stream and clears
	 * this flag.
	 */
	private boolean isRemainSslPacket		= false;
	private byte []  remainByte		= null;
	
	/**
	 * Size of the receive buffer handed to ssl.handshake and the limit recvHandShakeMessage checks
	 * records against, unless a CONTINUE step enlarged the buffer.
	 */
	final private int HANDSHAKE_MAX_LENGTH = 4096;
	
	/* SSL Result Code */
	final private int HANDSHAKE_SUCCESS     = 0;
	/**
	 * These constants are compared with ssl.result after each handshake call; any other value goes
	 * to the error switch.
	 */
	final private int HANDSHAKE_SEND        = 1;
	final private int HANDSHAKE_SEND_RECV   = 2;
	final private int HANDSHAKE_RECV        = 3;
	final private int HANDSHAKE_CONTINUE    = 4;
	
	/**
	 * Byte count passed to ssl.getRecordLength; readRecord requires at least this many payload
	 * bytes.
	 */
	final private int RECORD_HEADER_LEN    = 5;
	
	/**
	 * Any non-zero return code from certEnvInit or addTrustedCert throws, so the object is never
	 * returned half set up; when the manager has handshake use turned off, only init runs.
	 */
	public SKSFmsSocket(Context context) throws Exception {
		
		ssl = new SSL();
		ssl.init(context);
		
		if (SKSHybridBaseManager.getInstance().isUseHandshake()) {
		
			// trustedCert 설정
			byte [] trustedCert_gpki_XCA = {
					(byte)0x30, (byte)0x82, (byte)0x03, (byte)0x5d, (byte)0x30, (byte)0x82, (byte)0x02, (byte)0x45,
			  		(byte)0xa0, (byte)0x03, (byte)0x02, (byte)0x01, (byte)0x02, (byte)0x02, (byte)0x01, (byte)0x01,
			  		(byte)0x30, (byte)0x0d, (byte)0x06, (byte)0x09, (byte)0x2a, (byte)0x86, (byte)0x48, (byte)0x86,
			  		(byte)0xf7, (byte)0x0d, (byte)0x01, (byte)0x01, (byte)0x0b, (byte)0x05, (byte)0x00, (byte)0x30,
			  		(byte)0x5e, (byte)0x31, (byte)0x0b, (byte)0x30, (byte)0x09, (byte)0x06, (byte)0x03, (byte)0x55,
			  		(byte)0x04, (byte)0x06, (byte)0x13, (byte)0x02, (byte)0x4b, (byte)0x52, (byte)0x31, (byte)0x16,
			  		(byte)0x30, (byte)0x14, (byte)0x06, (byte)0x03, (byte)0x55, (byte)0x04, (byte)0x0a, (byte)0x0c,
			  		(byte)0x0d, (byte)0x44, (byte)0x72, (byte)0x65, (byte)0x61, (byte)0x6d, (byte)0x53, (byte)0x65,
			  		(byte)0x63, (byte)0x75, (byte)0x72, (byte)0x69, (byte)0x74, (byte)0x79, (byte)0x31, (byte)0x13,
			  		(byte)0x30, (byte)0x11, (byte)0x06, (byte)0x03, (byte)0x55, (byte)0x04, (byte)0x0b, (byte)0x0c,
			  		(byte)0x0a, (byte)0x54, (byte)0x72, (byte)0x75, (byte)0x73, (byte)0x74, (byte)0x4d, (byte)0x76,
			  		(byte)0x31, (byte)0x2e, (byte)0x30, (byte)0x31, (byte)0x22, (byte)0x30, (byte)0x20, (byte)0x06,
			  		(byte)0x03, (byte)0x55, (byte)0x04, (byte)0x03, (byte)0x0c, (byte)0x19, (byte)0x44, (byte)0x72,
			  		(byte)0x65, (byte)0x61, (byte)0x6d, (byte)0x53, (byte)0x65, (byte)0x63, (byte)0x75, (byte)0x72,
			  		(byte)0x69, (byte)0x74, (byte)0x79, (byte)0x20, (byte)0x72, (byte)0x6f, (byte)0x6f, (byte)0x74,
			  		(byte)0x43, (byte)0x41, (byte)0x20, (byte)0x32, (byte)0x30, (byte)0x34, (byte)0x38, (byte)0x30,
			  		(byte)0x1e, (byte)0x17, (byte)0x0d, (byte)0x31, (byte)0x31, (byte)0x30, (byte)0x35, (byte)0x30,
			  		(byte)0x33, (byte)0x30, (byte)0x32, (byte)0x34, (byte)0x35, (byte)0x30, (byte)0x31, (byte)0x5a,
			  		(byte)0x17, (byte)0x0d, (byte)0x33, (byte)0x36, (byte)0x30, (byte)0x35, (byte)0x30, (byte)0x33,
			  		(byte)0x30, (byte)0x32, (byte)0x34, (byte)0x35, (byte)0x30, (byte)0x31, (byte)0x5a, (byte)0x30,
			  		(byte)0x5e, (byte)0x31, (byte)0x0b, (byte)0x30, (byte)0x09, (byte)0x06, (byte)0x03, (byte)0x55,
			  		(byte)0x04, (byte)0x06, (byte)0x13, (byte)0x02, (byte)0x4b, (byte)0x52, (byte)0x31, (byte)0x16,
			  		(byte)0x30, (byte)0x14, (byte)0x06, (byte)0x03, (byte)0x55, (byte)0x04, (byte)0x0a, (byte)0x0c,
			  		(byte)0x0d, (byte)0x44, (byte)0x72, (byte)0x65, (byte)0x61, (byte)0x6d, (byte)0x53, (byte)0x65,
			  		(byte)0x63, (byte)0x75, (byte)0x72, (byte)0x69, (byte)0x74, (byte)0x79, (byte)0x31, (byte)0x13,
			  		(byte)0x30, (byte)0x11, (byte)0x06, (byte)0x03, (byte)0x55, (byte)0x04, (byte)0x0b, (byte)0x0c,
			  		(byte)0x0a, (byte)0x54, (byte)0x72, (byte)0x75, (byte)0x73, (byte)0x74, (byte)0x4d, (byte)0x76,
			  		(byte)0x31, (byte)0x2e, (byte)0x30, (byte)0x31, (byte)0x22, (byte)0x30, (byte)0x20, (byte)0x06,
			  		(byte)0x03, (byte)0x55, (byte)0x04, (byte)0x03, (byte)0x0c, (byte)0x19, (byte)0x44, (byte)0x72,
			  		(byte)0x65, (byte)0x61, (byte)0x6d, (byte)0x53, (byte)0x65, (byte)0x63, (byte)0x75, (byte)0x72,
			  		(byte)0x69, (byte)0x74, (byte)0x79, (byte)0x20, (byte)0x72, (byte)0x6f, (byte)0x6f, (byte)0x74,
			  		(byte)0x43, (byte)0x41, (byte)0x20, (byte)0x32, (byte)0x30, (byte)0x34, (byte)0x38, (byte)0x30,
			  		(byte)0x82, (byte)0x01, (byte)0x22, (byte)0x30, (byte)0x0d, (byte)0x06, (byte)0x09, (byte)0x2a,
			  		(byte)0x86, (byte)0x48, (byte)0x86, (byte)0xf7, (byte)0x0d, (byte)0x01, (byte)0x01, (byte)0x01,
			  		(byte)0x05, (byte)0x00, (byte)0x03, (byte)0x82, (byte)0x01, (byte)0x0f, (byte)0x00, (byte)0x30,
			  		(byte)0x82, (byte)0x01, (byte)0x0a, (byte)0x02, (byte)0x82, (byte)0x01, (byte)0x01, (byte)0x00,
			  		(byte)0xd3, (byte)0x2b, (byte)0x98, (byte)0xd7, (byte)0x34, (byte)0x85, (byte)0x15, (byte)0x36,
			  		(byte)0x14, (byte)0x14, (byte)0x91, (byte)0xaf, (byte)0xa6, (byte)0x7d, (byte)0x12, (byte)0x01,
			  		(byte)0x76, (byte)0x78, (byte)0xb9, (byte)0x91, (byte)0x2b, (byte)0xd3, (byte)0x7d, (byte)0x7f,
			  		(byte)0xb1, (byte)0xb4, (byte)0x07, (byte)0x63, (byte)0xb3, (byte)0xe7, (byte)0xfa, (byte)0x0b,
			  		(byte)0xa1, (byte)0xc4, (byte)0x7a, (byte)0xfd, (byte)0x1b, (byte)0x21, (byte)0xae, (byte)0x6e,
			  		(byte)0xb4, (byte)0x54, (byte)0x5f, (byte)0x7c, (byte)0xd8, (byte)0x7a, (byte)0x7d, (byte)0xed,
			  		(byte)0x27, (byte)0x28, (byte)0x28, (byte)0x7b, (byte)0xa2, (byte)0x66, (byte)0x5e, (byte)0x9b,
			  		(byte)0x05, (byte)0xec, (byte)0xf0, (byte)0x06, (byte)0x5d, (byte)0x57, (byte)0xf0, (byte)0xaf,
			  		(byte)0xd5, (byte)0x11, (byte)0x95, (byte)0xc4, (byte)0x85, (byte)0xcc, (byte)0xdc, (byte)0x1c,
			  		(byte)0x4f, (byte)0xdb, (byte)0x22, (byte)0x1f, (byte)0xe1, (byte)0xdc, (byte)0xfd, (byte)0xd6,
			  		(byte)0xd5, (byte)0xfa, (byte)0x72, (byte)0x52, (byte)0xda, (byte)0x46, (byte)0x04, (byte)0x16,
			  		(byte)0xde, (byte)0xb2, (byte)0x45, (byte)0x2d, (byte)0xbe, (byte)0x1d, (byte)0x24, (byte)0x1f,
			  		(byte)0x79, (byte)0x89, (byte)0x77, (byte)0x87, (byte)0x6e, (byte)0xce, (byte)0x72, (byte)0xa1,
			  		(byte)0xcb, (byte)0xda, (byte)0xd9, (byte)0x05, (byte)0x81, (byte)0x58, (byte)0xf6, (byte)0x8a,
			  		(byte)0x5b, (byte)0x5d, (byte)0xc2, (byte)0x88, (byte)0x56, (byte)0x03, (byte)0x53, (byte)0x2f,
			  		(byte)0xd8, (byte)0x6a, (byte)0xc6, (byte)0xc3, (byte)0xe6, (byte)0xe9, (byte)0x59, (byte)0xf2,
			  		(byte)0xb3, (byte)0xdf, (byte)0xde, (byte)0xba, (byte)0x08, (byte)0x42, (byte)0x01, (byte)0x95,
			  		(byte)0x3b, (byte)0x46, (byte)0xa7, (byte)0x90, (byte)0x76, (byte)0xad, (byte)0xd7, (byte)0x21,
			  		(byte)0x8b, (byte)0x80, (byte)0xd3, (byte)0x2f, (byte)0x2b, (byte)0xb4, (byte)0x1f, (byte)0xc5,
			  		(byte)0xf9, (byte)0x76, (byte)0x12, (byte)0xa3, (byte)0x9f, (byte)0x9f, (byte)0xef, (byte)0xac,
			  		(byte)0x96, (byte)0x97, (byte)0x4e, (byte)0x96, (byte)0xe5, (byte)0xd4, (byte)0x05, (byte)0xf1,
			  		(byte)0x92, (byte)0xbf, (byte)0x20, (byte)0xf7, (byte)0x5e, (byte)0xcb, (byte)0xe3, (byte)0xdf,
			  		(byte)0x46, (byte)0x06, (byte)0x58, (byte)0x5d, (byte)0x88, (byte)0x82, (byte)0xa6, (byte)0xac,
			  		(byte)0x55, (byte)0x01, (byte)0x61, (byte)0xbb, (byte)0x18, (byte)0xbe, (byte)0x51, (byte)0x84,
			  		(byte)0x3a, (byte)0x18, (byte)0x75, (byte)0xf0, (byte)0xa0, (byte)0x99, (byte)0x49, (byte)0x9d,
			  		(byte)0xeb, (byte)0x4e, (byte)0x05, (byte)0xd8, (byte)0x11, (byte)0xd9, (byte)0xc8, (byte)0xfe,
			  		(byte)0xf1, (byte)0x9c, (byte)0xac, (byte)0x72, (byte)0x03, (byte)0x2e, (byte)0x31, (byte)0x62,
			  		(byte)0x4c, (byte)0x38, (byte)0x33, (byte)0x8b, (byte)0x90, (byte)0xff, (byte)0x72, (byte)0xc4,
			  		(byte)0x67, (byte)0x6a, (byte)0x92, (byte)0x73, (byte)0xee, (byte)0x42, (byte)0x75, (byte)0xb6,
			  		(byte)0x19, (byte)0xf3, (byte)0x01, (byte)0xca, (byte)0x03, (byte)0x12, (byte)0x26, (byte)0x44,
			  		(byte)0xa0, (byte)0x5f, (byte)0xd2, (byte)0xaa, (byte)0x60, (byte)0x03, (byte)0x15, (byte)0x85,
			  		(byte)0xdb, (byte)0xdd, (byte)0x37, (byte)0xd0, (byte)0xe3, (byte)0xc4, (byte)0x50, (byte)0x09,
			  		(byte)0x02, (byte)0x03, (byte)0x01, (byte)0x00, (byte)0x01, (byte)0xa3, (byte)0x26, (byte)0x30,
			  		(byte)0x24, (byte)0x30, (byte)0x12, (byte)0x06, (byte)0x03, (byte)0x55, (byte)0x1d, (byte)0x13,
			  		(byte)0x01, (byte)0x01, (byte)0xff, (byte)0x04, (byte)0x08, (byte)0x30, (byte)0x06, (byte)0x01,
			  		(byte)0x01, (byte)0xff, (byte)0x02, (byte)0x01, (byte)0x00, (byte)0x30, (byte)0x0e, (byte)0x06,
			  		(byte)0x03, (byte)0x55, (byte)0x1d, (byte)0x0f, (byte)0x01, (byte)0x01, (byte)0xff, (byte)0x04,
			  		(byte)0x04, (byte)0x03, (byte)0x02, (byte)0x02, (byte)0x04, (byte)0x30, (byte)0x0d, (byte)0x06,
			  		(byte)0x09, (byte)0x2a, (byte)0x86, (byte)0x48, (byte)0x86, (byte)0xf7, (byte)0x0d, (byte)0x01,
			  		(byte)0x01, (byte)0x0b, (byte)0x05, (byte)0x00, (byte)0x03, (byte)0x82, (byte)0x01, (byte)0x01,
			  		(byte)0x00, (byte)0xb3, (byte)0x54, (byte)0x3c, (byte)0x91, (byte)0xc4, (byte)0xa8, (byte)0xa6,
			  		(byte)0x51, (byte)0x71, (byte)0xa5, (byte)0x08, (byte)0x6a, (byte)0xca, (byte)0x33, (byte)0x22,
			  		(byte)0x42, (byte)0xcb, (byte)0xcd, (byte)0xfc, (byte)0xd0, (byte)0xee, (byte)0x2a, (byte)0xf9,
			  		(byte)0xa6, (byte)0xba, (byte)0x87, (byte)0x5b, (byte)0x55, (byte)0x44, (byte)0x4a, (byte)0x9f,
			  		(byte)0xac, (byte)0x72, (byte)0x91, (byte)0xbe, (byte)0xab, (byte)0xd7, (byte)0xd3, (byte)0x85,
			  		(byte)0x79, (byte)0xe7, (byte)0xbb, (byte)0x95, (byte)0xee, (byte)0x34, (byte)0x4d, (byte)0x71,
			  		(byte)0x97, (byte)0x7d, (byte)0x5d, (byte)0x75, (byte)0xdb, (byte)0xd9, (byte)0x15, (byte)0xdf,
			  		(byte)0xa8, (byte)0xd4, (byte)0x17, (byte)0xb8, (byte)0x58, (byte)0x12, (byte)0x8d, (byte)0x8c,
			  		(byte)0x43, (byte)0x2d, (byte)0x4f, (byte)0xb4, (byte)0x79, (byte)0x5c, (byte)0x5b, (byte)0x70,
			  		(byte)0x14, (byte)0xd8, (byte)0x31, (byte)0xb3, (byte)0x2e, (byte)0xac, (byte)0xe1, (byte)0x0a,
			  		(byte)0x98, (byte)0x12, (byte)0xdd, (byte)0xb7, (byte)0x88, (byte)0x5c, (byte)0x4f, (byte)0x6e,
			  		(byte)0x35, (byte)0xd5, (byte)0xad, (byte)0x41, (byte)0xe9, (byte)0x85, (byte)0x2d, (byte)0x1c,
			  		(byte)0x78, (byte)0xf0, (byte)0xe5, (byte)0x54, (byte)0xf5, (byte)0xb3, (byte)0x3f, (byte)0xf2,
			  		(byte)0x6c, (byte)0x88, (byte)0xf4, (byte)0x9f, (byte)0x75, (byte)0xa1, (byte)0xc0, (byte)0xf9,
			  		(byte)0x40, (byte)0x3a, (byte)0x50, (byte)0x87, (byte)0x70, (byte)0x34, (byte)0x69, (byte)0xb2,
			  		(byte)0x22, (byte)0x9b, (byte)0xc2, (byte)0x23, (byte)0x8b, (byte)0xb0, (byte)0x00, (byte)0x6c,
			  		(byte)0x3e, (byte)0xc0, (byte)0x77, (byte)0x66, (byte)0xd3, (byte)0xbd, (byte)0x26, (byte)0x30,
			  		(byte)0x36, (byte)0x2d, (byte)0x48, (byte)0xc1, (byte)0x8b, (byte)0x31, (byte)0xe4, (byte)0xfc,
			  		(byte)0xde, (byte)0x3a, (byte)0x85, (byte)0x97, (byte)0x15, (byte)0xeb, (byte)0x69, (byte)0x1b,
			  		(byte)0x95, (byte)0xb9, (byte)0x31, (byte)0x61, (byte)0x69, (byte)0x4a, (byte)0xb0, (byte)0x74,
			  		(byte)0xf8, (byte)0x11, (byte)0x34, (byte)0x7d, (byte)0x61, (byte)0xc6, (byte)0x77, (byte)0xa2,
			  		(byte)0x2d, (byte)0xb6, (byte)0xa9, (byte)0xf3, (byte)0xc7, (byte)0xf6, (byte)0xf4, (byte)0x5d,
			  		(byte)0x29, (byte)0xc7, (byte)0xf8, (byte)0xb2, (byte)0x6a, (byte)0x2c, (byte)0x5a, (byte)0xf0,
			  		(byte)0xfb, (byte)0xc3, (byte)0x9f, (byte)0x65, (byte)0xe0, (byte)0xcf, (byte)0xc6, (byte)0x7c,
			  		(byte)0x97, (byte)0xac, (byte)0x13, (byte)0x22, (byte)0xec, (byte)0xeb, (byte)0xa3, (byte)0x19,
			  		(byte)0x93, (byte)0x0a, (byte)0x1e, (byte)0x91, (byte)0xe2, (byte)0x07, (byte)0x1b, (byte)0x30,
			  		(byte)0xc7, (byte)0xab, (byte)0x7a, (byte)0x15, (byte)0xbc, (byte)0x41, (byte)0x8d, (byte)0xab,
			  		(byte)0x12, (byte)0x52, (byte)0x98, (byte)0x6d, (byte)0xb8, (byte)0x9f, (byte)0xba, (byte)0x7e,
			  		(byte)0x5c, (byte)0x6a, (byte)0xc6, (byte)0x43, (byte)0x5c, (byte)0x91, (byte)0xc2, (byte)0x18,
			  		(byte)0x64, (byte)0x4d, (byte)0x38, (byte)0xd9, (byte)0x0f, (byte)0x86, (byte)0xc0, (byte)0x63,
			  		(byte)0xc3, (byte)0xa3, (byte)0xe2, (byte)0x7e, (byte)0x59, (byte)0xc5, (byte)0x8a, (byte)0x1d,
			  		(byte)0x07, (byte)0x8e, (byte)0x0c, (byte)0x86, (byte)0x0c, (byte)0xd2, (byte)0x2f, (byte)0x2c,
			  		(byte)0xec
			};
			
			int rcode = ssl.certEnvInit(".".getBytes(), ".".getBytes(), "".getBytes(), 6);
			if (rcode != 0) {
				throw new Exception("certEnvInit fail!!");
			}
			
			// Registers the embedded byte array above as a trusted certificate for later
			// handshakes.
			rcode = ssl.addTrustedCert(trustedCert_gpki_XCA); 
			if (rcode != 0) {
				throw new Exception("addTrustedCert fail!!");
			}
		}		
	}

	
	public Socket getSocket() {
		// Null before open and after close.
		return sslsoc;
	}
	
	public SSL  getSSL() {
		// Null after release.
		return ssl;
	}
	
	/* 연결 닫기 */
	public void close() {
		// Each stream and the socket get their own try block, so a failure closing one still lets
		// the others close; the fields become null so a later open starts clean.
		try { if (in != null) in.close(); in = null;} catch(Exception e) { }
		try { if (out != null) out.close(); out = null;} catch(Exception e) { }
		try {
			if (sslsoc != null) sslsoc.close(); 
			sslsoc = null;
		}catch(Exception e) { }
	}
	
	/* 모든 연결 닫고, ssl lib 자원 해제 */
	public void release() {
		// Closes the connection first, then frees the SSL library object; after this the instance
		// cannot run another handshake.
		close();
		try {
			if (ssl != null) ssl.close();
			ssl = null;
		}catch(Exception e) { }
	}
	
	/* 접속 타임 아웃 설정 */
	public void setConnectTimeout(int timeout) {
		connectTimeout = timeout;
	}
	
	/* read 타임 아웃 설정 */
	public void setReadTimeout(int timeout) {
		readTimeout = timeout;
	}
	
	/* 연결 */
	public void open(String strIP, int nPort) throws Exception {
		
		// Reopening drops any previous connection and streams before the new socket replaces them.
		if (sslsoc != null) close();
		
		if (connectTimeout > 0) {
			/* 타임아웃 설정 있음 */
			InetSocketAddress socTo = new InetSocketAddress(strIP, nPort);
			sslsoc = new Socket();
			// Throws SocketTimeoutException if the connection is not made within connectTimeout
			// milliseconds.
			sslsoc.connect(socTo, connectTimeout);
		} else {
			sslsoc = new Socket(strIP, nPort);
		}
		
		in = sslsoc.getInputStream();
		// Streams are cached here; read, write and the handshake helpers use them without checking
		// for null.
		out = sslsoc.getOutputStream();
	}
	
	/* 핸드쉐이크 진행 */
	public void startHandshake() throws Exception {
		
		// 1) 송신할 패킷 회수
		byte [] outBuf = null;
		
		// 2) 수신된 패킷
		byte [] recvBuffer = new byte[HANDSHAKE_MAX_LENGTH];
		// The first handshake call receives the full 4096-byte zeroed buffer as its input length;
		// later steps set this to 0 or to the received record length.
		int nRecvLen = HANDSHAKE_MAX_LENGTH;
		
		// 3) 변수 초기화
		bInvalidServerCert	= false;
		isRemainSslPacket		= false;
		
		SKSGWHeaderPacket gwPacket = new SKSGWHeaderPacket();
		SKSAXISHeaderPacket axisPacket = new SKSAXISHeaderPacket();
		// The AXIS header fields stay fixed for the whole handshake; only TRNM and the body size
		// are set again for each send.
		axisPacket.setMSGK(-128);
		axisPacket.setACTF(0);
		
		// 4) 핸드쉐이크 Sequence 시작
		SKSLog.d("HANDSHAKE", "###### START_HANDSHAKE");
		
		// Ends on success or on a negative receive length; every other unknown result code throws,
		// except -119, which calls handshake again with the same input.
		while(true) {
			
			// 핸드쉐이크 진행
			outBuf = ssl.handshake(recvBuffer, nRecvLen);
			
			// 핸드쉐이크 결과에 따른 처리
			if(ssl.result == HANDSHAKE_SUCCESS) {
				SKSLog.d("HANDSHAKE", "###### result : HANDSHAKE_SUCCESS");
			} else if(ssl.result == HANDSHAKE_SEND) {
				SKSLog.d("HANDSHAKE", "###### result : HANDSHAKE_SEND");
			} else if(ssl.result == HANDSHAKE_SEND_RECV) {
				SKSLog.d("HANDSHAKE", "###### result : HANDSHAKE_SEND_RECV");
			} else if(ssl.result == HANDSHAKE_RECV) {
				SKSLog.d("HANDSHAKE", "###### result : HANDSHAKE_RECV");
			} else if(ssl.result == HANDSHAKE_CONTINUE) {
				SKSLog.d("HANDSHAKE", "###### result : HANDSHAKE_CONTINUE");
			} else {
				SKSLog.d("HANDSHAKE", "###### result : " + ssl.result);
			}
			
			// This second chain acts on the result; the one above only logs it.
			if(ssl.result == HANDSHAKE_SUCCESS) {
				SKSLog.d("HANDSHAKE", "###### END");
				break;
			} else if(ssl.result == HANDSHAKE_SEND) {
				byte [] sendArray = null;
				// Send frame layout: 12-byte gateway header, 24-byte AXIS header, then the
				// handshake bytes. For a 200-byte outBuf the frame is 236 bytes, the gateway body
				// size is 224 (AXIS header plus payload) and the AXIS body size is 200.
				int nSendHeaderSize = 24+12;
				sendArray = new byte[nSendHeaderSize + outBuf.length];
				Arrays.fill(sendArray, (byte)0);
				
				gwPacket.setBodySize((24 + outBuf.length));
				axisPacket.setTRNM("");
				axisPacket.setBodySize(outBuf.length);
				
				System.arraycopy(gwPacket.getPacket(), 0, sendArray, 0, 12);
				System.arraycopy(axisPacket.getPacket(), 0, sendArray, 12, 24);
				System.arraycopy(outBuf, 0, sendArray, nSendHeaderSize, outBuf.length);
				
				this.writeHandShakeMessage(sendArray, sendArray.length);
				mTotLen += sendArray.length;
				recvBuffer = new byte[HANDSHAKE_MAX_LENGTH];
				// A pure send gives the next handshake call no input; a fresh zeroed buffer is
				// allocated with length 0.
				nRecvLen = 0;
			} else if(ssl.result == HANDSHAKE_SEND_RECV) {
				
				byte [] sendArray = null;

				// Builds the same framed message as the send branch, then waits for the server's
				// reply before the next handshake step.
				int nSendHeaderSize = 24+12;
				sendArray = new byte[nSendHeaderSize + outBuf.length];
				
				Arrays.fill(sendArray, (byte) 0);
				gwPacket.setBodySize((24 + outBuf.length));
				axisPacket.setTRNM("");
				axisPacket.setBodySize(outBuf.length);
				
				System.arraycopy(gwPacket.getPacket(), 0, sendArray, 0, 12);
				System.arraycopy(axisPacket.getPacket(), 0, sendArray, 12, 24);
				System.arraycopy(outBuf, 0, sendArray, nSendHeaderSize, outBuf.length);
				
				// 핸드쉐이크 메시지 전송
				this.writeHandShakeMessage(sendArray, sendArray.length);
				
				mTotLen += sendArray.length;
				
				// 핸드쉐이크 메시지 수신
				nRecvLen = this.recvHandShakeMessage(recvBuffer);
				
				// 유효하지 않은 서버 인증서인 경우
				if(nRecvLen < 0) {		
					// A negative length means readRecord hit a non-success error block; the loop
					// stops without throwing, and the caller must check isInvalidServerCert.
					bInvalidServerCert = true;
					break;
				}

				mTotLen += nRecvLen;
			} else if(ssl.result == HANDSHAKE_RECV) {
				
				// 핸드쉐이크 메시지 수신
				nRecvLen = this.recvHandShakeMessage(recvBuffer);
				
				if(nRecvLen < 0) {		
					bInvalidServerCert = true;
					break;
				}
				
				mTotLen += nRecvLen;
				
			} else if(ssl.result == HANDSHAKE_CONTINUE) {
				// 남은 데이터가 있으면 다음 핸드쉐이크 입력으로 사용
				if (outBuf != null && outBuf.length != 0) {
					// Leftover output from the library becomes the next input; the copy is padded
					// to at least 4096 bytes so a following receive still fits. For example, 300
					// leftover bytes give a 4096-byte buffer with nRecvLen 300.
					recvBuffer = Arrays.copyOf(outBuf, Math.max(HANDSHAKE_MAX_LENGTH, outBuf.length));
					nRecvLen = outBuf.length;
				} else {
					recvBuffer = new byte[HANDSHAKE_MAX_LENGTH];
					nRecvLen = 0;
				}
			} else {
				
				String msg = "";
				
				switch(ssl.result) {
				case -119 :
					// Restarts the loop with the unchanged recvBuffer and nRecvLen, without any
					// network I/O.
					continue;
				case -113 :
					msg = "SSL_LICENSE_ERR(" + ssl.result + ")";
					break;
				case -114 :
					msg = "SSL_CERTINIT_ERR(" + ssl.result + ")";
					break;
				case -115 :
					msg = "SSL_SETCERTENV_ERR(" + ssl.result + ")";
					break;
				case -116 :
					msg = "SSL_TRUSTEDCERT_ERR(" + ssl.result + ")";
					break;
				case -118 :
					msg = "SSL_VERIFYSKI_ERR(" + ssl.result + ")";
					break;
				case -117 :
					// Fetches the server certificate from the library before the error text is
					// built.
					ssl.getServerCert();
					msg = "신뢰 할 수 없는 서버입니다. 계속 진행하시겠습니까?" + "(" + ssl.getDSTKError() + ")";
					break;
				default :
					msg = String.valueOf(ssl.result);
				}
				
				// All listed error codes and any unknown one end the handshake here with the
				// mapped text.
				throw new Exception("SSL Error :" + msg);
			}
		}
	}
	
	/* 잘못된 인증서 회수 확인 */
	public boolean isInvalidServerCert() {
		// Only meaningful after startHandshake has returned.
		return this.bInvalidServerCert;
	}
	
	/* SSL 송수신 - read */
	public int read(byte [] buf, int offset) throws Exception {
		
		int nReadTotal = 0;
		int nReadSize = 0;
		// Fills buf from offset up to its end; an offset equal to buf.length returns 0 without
		// reading.
		int nRemain = buf.length - offset;

		// A read timeout surfaces as an IOException and is rewrapped below with the same EOF
		// message as a closed stream.
		if (readTimeout > 0) sslsoc.setSoTimeout(readTimeout);
		
		while (nReadTotal < nRemain) {
			try {
				// InputStream.read may return fewer bytes than asked, so the loop keeps reading
				// until the requested span is full.
				nReadSize = in.read(buf, offset + nReadTotal, nRemain - nReadTotal);
			} catch (IOException e) {
				throw new Exception("SSL Server's stream EOF [returned " + e.getMessage() + "]");
			}
			
			if (nReadSize == -1) {
				throw new Exception("SSL Server's stream EOF [returned " + nReadSize + "]");
			}
			
			nReadTotal += nReadSize;
		}

		// On success this always equals buf.length - offset.
		return nReadTotal;
	}
	
	/* SSL 송수신 - readRecord */
	public byte [] readRecord() throws Exception {
		byte [] result = null;
		byte [] recvHeader = new byte [12];
		byte [] headerBuff = new byte[24];
		int recvHeaderSize = 24;
		int dreamBodyLen = 0;
		int record_len = 0;
		
		// Leftover bytes from the previous frame are returned whole, as one result, before
		// anything else is read.
		if (isRemainSslPacket) {
			isRemainSslPacket = false;
			return remainByte;
		}
		
		this.read(recvHeader, 0);

		this.read(headerBuff, 0);

		// Bytes 7 to 11 of the gateway header hold the body length as text; adding 12 gives the
		// whole frame length. If the field parses to 100, the frame is 112 bytes.
		dreamBodyLen = StringUtil.stringToint(new String(ByteUtil.subArrays(recvHeader, 7, 5), "EUC-KR")) + 12;
		
		// The frame must at least cover both headers, 36 bytes.
		if (dreamBodyLen < 12 + recvHeaderSize) {
			throw new Exception("Invalid record length [" + dreamBodyLen + "]");
		}
		
		record_len = dreamBodyLen;

		byte [] record = new byte[record_len];

		System.arraycopy(recvHeader, 0, record, 0, 12);

		System.arraycopy(headerBuff, 0, record, 12, recvHeaderSize);
		
		// Reads the rest of the frame into place after the two headers, so record holds the
		// complete frame.
		this.read(record, (12 + recvHeaderSize));

		// 에러 정보가 포함된 경우 본문 시작 위치 계산
		int errorLen = 0;
		// Bit 0x80 of AXIS header byte 1 marks an error block: a length byte at 45, the error text
		// from 46, and 10 more bytes counted before the payload.
		if((headerBuff[1] & 0x80) == 0x80) {
			if (record.length <= 45) {
				throw new Exception("Invalid record length [" + record.length + "]");
			}
			errorLen = record[45] & 0xFF;
			if (errorLen > 0 && 46 + errorLen > record.length) {
				throw new Exception("Invalid error length [" + errorLen + "]");
			}
			if(errorLen >0) {
				String error = new String(record ,46, errorLen, "euc-kr");
				// The first six characters are a code; any code other than "O00000" makes this
				// method return null, which recvHandShakeMessage turns into -1.
				String key = error.substring(0, 6);
				String errorMsg= error.substring(6).trim();
				SKSLog.e("========= error b ["+errorLen+"] [" + key + "]["+ errorMsg +"]");
				if(!"O00000".equals(key)) {
					SKSLog.e(">>>>>>>>>>>> Error");
					return result;
				}
			}
			// With the flag set, the payload starts at 36 + errorLen + 10: at 46 for an empty
			// error block, at 66 for a 20-byte one.
			errorLen += 10;
		}
		record_len = (12 + recvHeaderSize) + errorLen;
		
		// Ensures at least RECORD_HEADER_LEN payload bytes remain so the header copy below stays
		// in bounds.
		if (record_len < 0 || record_len + RECORD_HEADER_LEN > dreamBodyLen) {
			throw new Exception("Invalid record length [" + dreamBodyLen + "]");
		}
		
		// For the 112-byte frame without an error block this keeps bytes 36 to 111, 76 in all.
		result = ByteUtil.subArrays(record, record_len, dreamBodyLen - record_len);

		isRemainSslPacket = false;
		byte[] dreamHeader = new byte[RECORD_HEADER_LEN];
		
		System.arraycopy(result, 0, dreamHeader, 0, RECORD_HEADER_LEN);
		
		// The library decodes the record body length from the 5-byte header; header plus body must
		// fit within the payload.
		int dreamBodyLen2 = ssl.getRecordLength(dreamHeader);
		if (dreamBodyLen2 < 0 || RECORD_HEADER_LEN + dreamBodyLen2 > result.length) {
			throw new Exception("Invalid record length [" + dreamBodyLen2 + "]");
		}
		SKSLog.e(">>>>>>>> result.length : " + result.length);
		SKSLog.e(">>>>>>>> RECORD_HEADER_LEN : " + RECORD_HEADER_LEN);
		SKSLog.e(">>>>>>>> dreamBodyLen : " + dreamBodyLen2);
		// When a frame carries more than one record, only the first is returned. With 76 payload
		// bytes and a body length of 40, 45 bytes are returned and 31 are kept for the next call.
		if(result.length != RECORD_HEADER_LEN + dreamBodyLen2) {
			SKSLog.e(">>>>>>>>>>>> Remain");
			isRemainSslPacket = true;
			remainByte = new byte[result.length - (RECORD_HEADER_LEN + dreamBodyLen2)];
			System.arraycopy(result, RECORD_HEADER_LEN + dreamBodyLen2, remainByte, 0, remainByte.length);
			
			byte[] tmpByte = new byte[RECORD_HEADER_LEN + dreamBodyLen2];
			System.arraycopy(result, 0, tmpByte, 0, tmpByte.length);
			result = tmpByte;
		}		
		return result;
	}
	
	/* SSL 송수신 - recvHandShakeMessage */
	public int recvHandShakeMessage(byte [] inBuf) throws Exception {
		
		int nRet = -1;
		byte [] record	= null;
		
		// Either reads a new frame or returns the leftover bytes kept by the previous readRecord
		// call.
		record	= this.readRecord();
		
		if(record == null) {
			return nRet;
		}
		
		nRet = record.length;
		
		// The record must fit the caller's buffer; it is copied to index 0, overwriting earlier
		// contents.
		if (nRet > inBuf.length) {
			throw new Exception("Invalid record length [" + nRet + "]");
		}
		
		System.arraycopy(record, 0, inBuf, 0, nRet);
		SKSLog.e("========================");
		
		// Positive length on success, -1 when readRecord returned null for a non-success error
		// block.
		return nRet;
	}
	
	/* SSL 송수신 - write */
	public void write(byte[] buf, int length) throws Exception {
		out.write(buf, 0, length);
		// Flushes at once, so each handshake frame is pushed onto the socket before the handshake
		// waits for a reply.
		out.flush();
	}
	
	/* SSL 송수신 - writeHandShakeMessage */
	public void writeHandShakeMessage(byte [] sendBuf, int sendLen) throws Exception {
		
		// Sends the already-framed bytes unchanged; all header building happens in startHandshake.
		this.write(sendBuf, sendLen);
	}
}
