/*
 * Encrypts and decrypts strings with SeedEncryptUtils block calls, using a 16-byte key derived
 * from a caller-supplied string by getChUserKey. The input is zero-padded to a multiple of 16 by
 * get16byteArray, encrypted block by block and Base64-encoded; decryption reverses this and trims
 * the padding. The Data pair derives its key with flag 0 and encodes text as EUC-KR, while the
 * PData pair uses flag 1 and the platform default charset, so each decrypt method must be paired
 * with its matching encrypt method. getRpsAcno is a separate parser that rewrites an 11-digit
 * account number into a 9-character form.
 */
package kr.co.pelnolin.finlab.base.skseed;

import kr.co.pelnolin.finlab.utility.utils.SKSLog;

public class EncryptUtils {

	/**
	 * Substitution table indexed by getChUserKey; entry i is the digit i, so flag 1 picks the
	 * mirrored digit 9 - i.
	 */
	static String[] MasterKey = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };

	/**
	 * Copies value into a new array whose length is rounded up to the next multiple of 16, with
	 * zeros in the extra bytes. Example: 20 bytes become 32; 16 bytes stay 16; 0 bytes stay 0.
	 */
	private static byte[] get16byteArray( final byte[] value ) {
		int    Length = value.length;
		byte[] outBytes;

		if(Length % 16 != 0) Length += (16-(Length % 16));

		outBytes = new byte[Length];

		for( int i = 0; i < value.length; i++ ) {
			outBytes[i] = value[i];
		}

		for( int i = value.length; i < Length; i++ ) {
			outBytes[i] = 0;
		}

		return outBytes;
	}

	/**
	 * Returns the Base64 ciphertext, or null if anything throws, including a null EncStr or pCert.
	 */
	public static String getEncData( final String EncStr, final String pCert ) {
		int[] RK      = new int[32];
		String output = null;

		try {
			// Builds the round keys from the derived user key, padded to a whole block.
			SeedEncryptUtils.SeedRoundKey( RK, get16byteArray( getChUserKey( pCert, 0 ).getBytes( "EUC-KR" ) ) );

			final byte[] buffer = get16byteArray( EncStr.getBytes( "EUC-KR" ) );
			final byte[] enData = new byte[buffer.length];

			final byte[] pData  = new byte[16];
			final byte[] cData  = new byte[16];

			// buffer.length is always a multiple of 16, so every byte is covered; an empty EncStr
			// gives an empty enData and an empty Base64 string.
			if( buffer.length >= 16 ) {
				for( int i = 0; i < ( buffer.length / 16 ); i++ ) {
					for( int j = 0; j < 16; j++ ) {
						pData[j] = buffer[( i * 16 ) + j];
					}

					SeedEncryptUtils.SeedEncrypt( pData, RK, cData );

					for( int j = 0; j < 16; j++ ) {
						enData[( i * 16 ) + j] = cData[j];
					}
				}
			}

			output = Base64Utils.base64Encode( enData );
		} catch( final Exception ex ) {
			SKSLog.e( "Encryption failed: " + ex );
		}
		return output;
	}

	/**
	 * Returns the trimmed plaintext, or null on any failure such as bad Base64 or a null pCert.
	 */
	public static String getDecData( final String Base64Str, final String pCert ) {
		int[] RK              = new int[32];
		String output         = null;

		try {
			final byte[] UserKey  = getChUserKey( pCert, 0 ).getBytes();

			SeedEncryptUtils.SeedRoundKey( RK, get16byteArray( UserKey ) );

			final byte[] buffer = Base64Utils.base64Decode( Base64Str );
			final byte[] deData = new byte[buffer.length];

			final byte[] cData  = new byte[16];
			final byte[] pData  = new byte[16];

			// If the decoded length is not a multiple of 16, the trailing partial block is not
			// decrypted and stays zero in deData.
			if( buffer.length >= 16 ) {
				for( int i = 0; i < ( buffer.length / 16 ); i++ ) {
					for( int j = 0; j < 16; j++ ) {
						cData[j] = buffer[( i * 16 ) + j];
					}

					SeedEncryptUtils.SeedDecrypt( cData, RK, pData );

					for( int j = 0; j < 16; j++ ) {
						deData[( i * 16 ) + j] = pData[j];
					}
				}
			}
			// trim removes the zero bytes added as padding during encryption, along with any
			// leading or trailing whitespace that was in the original text.
			output = ( new String( deData, "EUC-KR" ) ).trim();
		} catch( final Exception ex ) {
			SKSLog.e( "Decryption failed: " + ex );
		}
		return output;
	}

	/**
	 * Same block flow as getEncData, but the key uses flag 1 and both key and data use the default
	 * charset.
	 */
	public static String getEncPData( final String EncStr, final String pCert ) {
		int[] RK      = new int[32];
		String output = null;

		try {
			SeedEncryptUtils.SeedRoundKey( RK, get16byteArray( getChUserKey( pCert, 1 ).getBytes() ) );

			final byte[] buffer = get16byteArray( EncStr.getBytes() );
			final byte[] enData = new byte[buffer.length];

			final byte[] pData  = new byte[16];
			final byte[] cData  = new byte[16];

			if( buffer.length >= 16 ) {
				for( int i = 0; i < ( buffer.length / 16 ); i++ ) {
					for( int j = 0; j < 16; j++ ) {
						pData[j] = buffer[( i * 16 ) + j];
					}

					SeedEncryptUtils.SeedEncrypt( pData, RK, cData );

					for( int j = 0; j < 16; j++ ) {
						enData[( i * 16 ) + j] = cData[j];
					}
				}
			}

			output = Base64Utils.base64Encode( enData );
		} catch( final Exception ex ) {
			SKSLog.e( "Encryption failed: " + ex );
		}
		return output;
	}

	/**
	 * Inverse of getEncPData; decrypting with getDecData instead uses a different key.
	 */
	public static String getDecPData( final String Base64Str, final String pCert ) {
		int[] RK                  = new int[32];
		String output             = null;

		try {
			final byte[] UserKey      = getChUserKey( pCert, 1 ).getBytes();

			SeedEncryptUtils.SeedRoundKey( RK, get16byteArray( UserKey ) );

			final byte[] buffer = Base64Utils.base64Decode( Base64Str );
			final byte[] deData = new byte[buffer.length];

			final byte[] cData  = new byte[16];
			final byte[] pData  = new byte[16];

			if( buffer.length >= 16 ) {
				for( int i = 0; i < ( buffer.length / 16 ); i++ ) {
					for( int j = 0; j < 16; j++ ) {
						cData[j] = buffer[( i * 16 ) + j];
					}

					SeedEncryptUtils.SeedDecrypt( cData, RK, pData );

					for( int j = 0; j < 16; j++ ) {
						deData[( i * 16 ) + j] = pData[j];
					}
				}
			}
			output = ( new String( deData ) ).trim();

		} catch( final Exception ex ) {
			SKSLog.e( "Decryption failed: " + ex );
		}
		return output;
	}

	/**
	 * Maps each of the first 16 characters to a digit and pads with "9". Digits keep their value
	 * with flag 0 ('1' gives "1") or mirror it with flag 1 ('1' gives "8"); bytes from 'A' upward
	 * use the value mod 10 ('A' = 65 gives "5" or "4"). Example: "12" with flag 0 gives "12"
	 * followed by fourteen "9"s. A null pcert throws before the try, so callers see it as an
	 * exception.
	 */
	public static String getChUserKey( final String pcert, final int flag ) {
		byte[] data   = get16byteArray( pcert.getBytes() );
		String output = "";
		int k         = 0;

		try {
			for( int j = 0; j < 16; j++ ) {
				if( j < pcert.length() ) {
					if( ( data[j] >= '0' ) && ( data[j] <= '9' ) ) {
						k = data[j] - '0' + 1;

						if( flag == 0 ) {
							output = output + MasterKey[k - 1];
						}
						else {
							output = output + MasterKey[9 - ( k - 1 )];
						}
					}
					else if( ( data[j] >= 'A' ) && ( data[j] <= 255 ) ) {
						k = data[j] % 10;

						if( flag == 0 ) {
							output = output + MasterKey[k];
						}
						else {
							output = output + MasterKey[9 - k];
						}
					}
					else {
						// For other characters, the decimal value of the next byte is appended,
						// e.g. "-1" appends "49", which makes the result longer than 16. If j + 1
						// is out of range, the catch returns pcert unchanged.
						output = output + data[j + 1];
					}
				}
				else {
					output = output + "9";
				}
			}
		} catch( final Exception ex ) {
			return pcert;
		}
		return output;
	}

	/**
	 * Returns a pair of code and value: "0" with the 9-character number, "-1" with the size
	 * message if the length is neither 9 nor 11, "-2" for an unknown product code, or "-3" on an
	 * exception such as a null acno.
	 */
	public static String[] getRpsAcno( final String acno ) {
		String[] rtArr = { "-1", "입력 데이타 사이즈 오류" };
		String sacno_2,sacno_gb,sacno_9;


		try {
			if( acno.length() == 11 ) {
				// An 11-character number not starting with "0" is simply cut to its first 9
				// characters.
				if( !( "0" ).equals( acno.substring( 0, 1 ) ) ) {
					rtArr[0] = "0";
					rtArr[1] = acno.substring( 0, 9 );
				}
				else {

					// Splits off two branch digits, a two-digit product code and six serial
					// digits. Example: "01201123456" gives "12", "01", "123456", which becomes
					// "121123456".
					sacno_2  = acno.substring( 1, 3 );
					sacno_gb = acno.substring( 3, 5 );
					sacno_9  = acno.substring( 5, 11 );

					StringBuffer sb = new StringBuffer();
					if( "01".equals( sacno_gb ) ) {
						sb.append( sacno_2 ).append( "1" ).append( sacno_9 );
					}
					else if( "02".equals( sacno_gb ) ) {
						sb.append( sacno_2 ).append( "2" ).append( sacno_9 );
					}
					else if( "09".equals( sacno_gb ) ) {
						// Two-digit replacement codes drop the first serial digit so the result
						// stays 9 characters, e.g. "12" + "90" + "23456".
						sb.append( sacno_2 ).append( "90" ).append( sacno_9.substring( 1, 6 ) );
					}
					else if( "10".equals( sacno_gb ) ) {
						sb.append( sacno_2 ).append( "52" ).append( sacno_9.substring( 1, 6 ) );
					}
					else if( "11".equals( sacno_gb ) ) {
						sb.append( sacno_2 ).append( "53" ).append( sacno_9.substring( 1, 6 ) );
					}
					else if( "20".equals( sacno_gb ) ) {
						sb.append( sacno_2 ).append( "40" ).append( sacno_9.substring( 1, 6 ) );
					}
					else if( "25".equals( sacno_gb ) ) {
						sb.append( sacno_2 ).append( "45" ).append( sacno_9.substring( 1, 6 ) );
					}
					else if( "30".equals( sacno_gb ) ) {
						sb.append( sacno_2 ).append( "3" ).append( sacno_9 );
					}
					else if( "50".equals( sacno_gb ) ) {
						sb.append( sacno_2 ).append( "50" ).append( sacno_9.substring( 1, 6 ) );
					}
					else if( "51".equals( sacno_gb ) ) {
						sb.append( sacno_2 ).append( "51" ).append( sacno_9.substring( 1, 6 ) );
					}
					else if( "60".equals( sacno_gb ) ) {
						sb.append( sacno_2 ).append( "6" ).append( sacno_9 );
					}
					else if( "71".equals( sacno_gb ) ) {
						sb.append( sacno_2 ).append( "7" ).append( sacno_9 );
					}
					else if( "80".equals( sacno_gb ) ) {
						sb.append( sacno_2 ).append( "8" ).append( sacno_9 );
					}
					else {
						sb.append( sacno_gb );
						rtArr[0] = "-2";
						rtArr[1] = "상품구분 없음.";
						return rtArr;
					}
					rtArr[0] = "0";
					rtArr[1] = sb.toString();
				}
			}
			else if( acno.length() == 9 ) {
				rtArr[0] = "0";
				rtArr[1] = acno;
			}
		} catch( final Exception e ) {
			rtArr[0] = "-3";
			rtArr[1] = "Data Parse Error";
		}
		return rtArr;
	}

}
