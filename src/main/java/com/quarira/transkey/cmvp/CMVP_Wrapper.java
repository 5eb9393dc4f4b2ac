package com.quarira.transkey.cmvp;

import android.content.Context;
import android.util.Log;

import com.quarira.transkey.Global;
import com.quarira.transkey.RecycleUtils;
import com.quarira.transkey.ConstantStrings;

public class CMVP_Wrapper {

	private static CMVP_Wrapper instance = new CMVP_Wrapper();
	private TransKeyCMVP transKey = null;
	private Boolean initialized = false;
	
	private static int algorithm = 2;
	private static int keyLength = 16;	
	
	public static CMVP_Wrapper getInstance() {
		return instance;
	}

	private CMVP_Wrapper() {
		if (transKey == null) {
			transKey = new TransKeyCMVP();
		}
	}
	
	public Boolean isInitialized()
	{
		return initialized;
	}


	/**
	 * CMVP module init
	 * @param context
	 * @return init result  (success : true)
	 */
	public Boolean initilze_Module(Context context)
	{
		String appVerStr = transKey.getInitParam(context);
		
		if( Global.debug) Log.d( ConstantStrings.decode(""), new StringBuilder().insert(0, RecycleUtils.decode(""))
				.append(appVerStr).toString() );

		int tmp = transKey.InitModule(appVerStr);
		if (tmp == 1) {
			initialized = true;
		} else {
			initialized = false;
		}
		
		return initialized;
	}
	
	/***
	 * byte arrays of RandomData
 	 * @param size Bytes of size RandomData
 	 * @return byte value
	 */
	public byte[] getRandomData(int size) {
		return transKey.getRandom(size);
	}
	
	/***
	 * secure key generator
	 * @return secure key value
	 */
	public byte[] GenerateSecureKey() {
		if( Global.debug) Log.d( ConstantStrings.decode(""), RecycleUtils.decode(""));
		return transKey.GenerateSeedKey();
	}
	
	/***
	 * random int below the given bound
	 * @param value upper bound (exclusive)
	 * @return random value
	 */
	public int getRandomIntData( int value)
	{
		if( Global.debug) Log.d( ConstantStrings.decode(""), RecycleUtils.decode(""));
		byte[] random = getRandomData(4);
		int result = Math.abs( byteArrayToInt( random)) % value;
		return result;
	}
	
	public int byteArrayToInt( byte[] b) 
	{
	    if (b.length == 4) // 4 byte
	        return b[0] << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | b[3] & 0xff; 
	    else if (b.length == 2) // 2 byte 
	        return 0 | (b[0] & 0xff) << 8 | b[1] & 0xff;     
	    return 0;
	}
	
	/***
	 * 암호 화
	 * @param plain Security plain text input
	 * @param size Input plainText size
	 * @param skey Secure Key Information
	 * @return CipherText
	 */
	public byte[] encryptData(byte[] plain, int size, byte[] skey) throws NullPointerException
	{
		if( Global.debug) Log.d( ConstantStrings.decode(""), RecycleUtils.decode(""));
		if( Global.debug) Log.d( ConstantStrings.decode(""), RecycleUtils.decode(""));
		if( Global.debug) Log.d( ConstantStrings.decode(""), new StringBuilder().insert(0, RecycleUtils.decode(""))
				.append(plain).toString() );
		if( Global.debug) Log.d( ConstantStrings.decode(""), new StringBuilder().insert(0, RecycleUtils.decode(""))
				.append(size).toString() );
		if( Global.debug) Log.d( ConstantStrings.decode(""), new StringBuilder().insert(0, RecycleUtils.decode(""))
				.append(skey).toString() );
		if( Global.debug) Log.d( ConstantStrings.decode(""), new StringBuilder().insert(0, RecycleUtils.decode(""))
				.append(keyLength).toString() );
		
		byte[] out = transKey.encryptData(plain, size, algorithm, skey, keyLength);
		if( Global.debug) Log.d( ConstantStrings.decode(""), RecycleUtils.decode(""));
		return out;
	}
		
	/***
	 * Security plain text output
	 * @param encrypt CipherText
 	 * @param size decoded size
	 * @param skey Secure Key Information
	 * @return plain text
	 */
	public byte[] decryptData(byte[] encrypt, int size, byte[] skey)
	{
		if( Global.debug) Log.d( ConstantStrings.decode(""), RecycleUtils.decode(""));
		byte[] out = transKey.decryptData(encrypt, size, algorithm, skey, keyLength) ;
	    return out;
	}	
	
}
