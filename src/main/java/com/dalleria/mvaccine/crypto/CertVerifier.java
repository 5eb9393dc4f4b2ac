/*
 * Checks a candidate password against weak-password rules, then uses it to decrypt a signed key
 * file and overwrite that file with the result. It can also verify or unwrap signed payloads
 * through the inherited parseSignedPayload and decryptContent. processKeyFile runs validateData
 * before any file access, so a weak password returns a code from -401 to -405 and never touches
 * disk. A null from parseSignedPayload or decryption becomes -102 or a null return. Only
 * processData records a successful parse in lastResult, which getLastResult then hands out.
 */
package com.dalleria.mvaccine.crypto;

import java.io.IOException;

//************************************************************
public final class CertVerifier extends EnvelopeCipher 
{
	static final String baseDir = System.getProperty (BigIntOps.lookup(""));

	/**
	 * Appended straight onto the directory argument, so callers must pass a path that already ends
	 * in a separator; "keys" would yield "keyssignPri.key".
	 */
	static final String KEY_FILE_NAME = "signPri.key";


	/**
	 * Set only by processData after a successful parse, and null until then, which makes
	 * getLastResult throw.
	 */
	SignedPayload lastResult = null;
    SignedPayload store;


    //-----------------------------------
    private int countUpper(byte[] input, int len) {
        int count = 0;
        for (int i=0; i < len; i++){
            if (input[i] >= 0x41 && input[i] <= 0x5A) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns 0 after the key file is replaced by its decrypted content, -401..-405 when subName
     * fails validateData, or -102 when parsing or decryption gives null. seed is the key handed to
     * parseSignedPayload and subName the one handed to decryptContent.
     */
    public int processKeyFile( String path, byte[] seed, byte[] subName )
		throws ParseException, IOException
	{
        int validationResult = validateData(subName, subName.length);


        if (validationResult < 0) {
            return validationResult;
        }

        String command = path + KEY_FILE_NAME;
        byte[] response = FileUtils.readFile(command);
        DebugLog.logMessage(RsaKey.lookup(""));
		byte[] resultBytes = decryptWith( response, seed, subName );

		if(resultBytes != null)
		{
			DebugLog.logMessage(new StringBuilder(BigIntOps.lookup("")).append(command).append(RsaKey.lookup("")).toString());
			// Reached only on success, so a failed decrypt leaves the encrypted file as it was.
			FileUtils.writeFile( command, resultBytes, false );
			return 0;
		}

		DebugLog.logMessage(BigIntOps.lookup(""));
		return -102;
	}

    //-----------------------------------
    // Rejects weak passwords; each failed rule has its own negative code.
    private int validateData(byte[] input, int len) {
        // Order decides the code: "aaaa" stops at -401 even though it also lacks a digit, while
        // "a1122334" passes the first four checks and fails with -405 because it has three equal
        // digit pairs.
        if (checkRepeated(input, len) < 0) {
            return -401;
        }
        if (checkSequence(input, len) < 0) {
            return -402;
        }
        if (checkPairs(input, len) < 0) {
            return -403;
        }
        if (checkComplexity(input, len) < 0) {
            return -404;
        }
        if (checkRepeatedDigits(input, len) < 0) {
            return -405;
        }
        return 1;
    }

    /**
     * Only parses the key file with key and reports 0 or -102; it never decrypts, writes or
     * updates lastResult.
     */
    public int verifyKeyFile( String path, byte[] key )
		throws ParseException, IOException
	{
        byte[] readResult = FileUtils.readFile( new StringBuilder(String.valueOf(path)).append("").append(KEY_FILE_NAME).toString());

        if(parseSignedPayload( readResult, key) == null)
		{
            return -102;
        }

        return 0;
    }

    //-----------------------------------
    public byte[] processData( byte[] in, byte[] key )
		throws ParseException 
	{
        SignedPayload certParsed;

        certParsed = parseSignedPayload( in, key );
        if( certParsed == null )
		{
            return null;
        }

		// Stored only after a non-null parse, so a failed call keeps the previous result.
		lastResult = certParsed;
        return certParsed.getSignedData();
    }

    //-----------------------------------
    public byte[] processKeyString( byte[] in, String key )
		throws ParseException {
        // String.getBytes() uses the platform default charset, so non-ASCII keys depend on the
        // device encoding.
        return processData( in, key.getBytes() );
    }

	//-----------------------------------
	public int checkSignedPayload( byte[] in, String key )
		throws ParseException
	{
        SignedPayload certParsed;
        // Same parse as processData, but the result is discarded and lastResult is left unchanged.
        certParsed = parseSignedPayload( in, key.getBytes() );
        
        if( certParsed == null )
            return -102;

        return 0;
    }

	//-----------------------------------
	private byte[] decryptWith( byte[] in,
								byte[] seed,
								byte[] key )
		throws ParseException, IOException
	{
        byte[] digest;
        SignedPayload certParsed = parseSignedPayload( in, seed );
        
        if( certParsed == null )
            return null;

        // The envelope is parsed with seed, and its signed data is then decrypted with key
        // together with the envelope's MAC.
        digest = decryptContent( certParsed.getSignedData(), key, certParsed.getMac() );

		return digest;
    }

    //-----------------------------------
    private int checkCharClasses(byte[] input, int len) {

        int digitCount = countDigits(input, len);
        int upperCount = countUpper(input, len);
        int lowerCount = countLower(input, len);

        if( (digitCount + upperCount + lowerCount) != len )
            return -1;

        return 1;
    }


    //-----------------------------------
    private int checkAscending(byte[] input, int len) {
        // Returns -1 only when every byte is exactly one above the one before, as in "1234" or
        // "abcd". A '9' followed by '0' also counts as a step, so "7890" is rejected. Any break
        // returns 1, and a length of 0 or 1 counts as ascending.
        for (int i=1; i < len; i++) {
            if (input[i] == 0x30 && input[i-1] == 0x39) {
                /* this is a wrap around of ascending numbers */
            } else if (input[i] != input[i - 1] + 1) {
                return 1;
            }
        }

        return -1;
    }

    //-----------------------------------
    private int checkRepeated(byte[] input_bytes, int len) {

        // Reads input_bytes[0] unconditionally, so input must be non-empty; a single byte counts
        // as all-repeated and returns -1.
        byte first_byte = input_bytes[0];

        for (int i=1; i < len; i++) {
            if (input_bytes[i] != first_byte)
                return 1;
        }
        return -1;
    }


    //-----------------------------------
    private int checkRepeatedDigits(byte[] input, int len) {

        int count = 0x0;

        // Logs input.length next to len; they can differ because only the first len bytes are
        // checked.
        DebugLog.logMessage(new StringBuilder(BigIntOps.lookup("")).append(input.length).append(RsaKey.lookup("")).append(len).append(BigIntOps.lookup("")).toString());

        // Counts overlapping adjacent pairs of equal digits: "111" gives 2 and passes, while
        // "1111" gives 3 and is rejected by the count > 2 test.
        for (int i=0; i <= len-2; i++){
            if (input[i] >= 0x30 && input[i] <= 0x39){
                if (input[i+1] >= 0x30 && input[i+1] <= 0x39) {
                    if (input[i] == input[i+1]){
                        count++;
                    }
                }
            }
        }

        if ( count > 2) {
            return -1; /* <- over number of allowed repeated digits */
        }

        return 1;
    }

    private int checkComplexity(byte[] input, int len) {

        int digitCount = countDigits(input, len);
        int upperCount = countUpper(input, len);
        int lowerCount = countLower(input, len);

        // Digits are tested before letters, so "!!!" returns -1 rather than -2; validateData maps
        // both to -404.
        if (digitCount == 0) {
            return -1; /* <- no numeric */
        }
        else if ((upperCount == 0) && (lowerCount == 0)) {
            return -2; /* <- no uppercase or lowercase letter */
        }

        return 1;
    }


    //---------------------------------------------------
    private int countDigits(byte[] input, int len) {
        int count = 0x0;

        for (int i=0; i < len; i++){
            if (input[i] >= 0x30 && input[i] <= 0x39) {
                count++;
            }
        }

        return count;
    }

    //---------------------------------------------------
    private int countLower(byte[] input, int len) {

        int count = 0x0;

        for (int i=0; i < len; i++){
            if (input[i] >= 0x61 && input[i] <= 0x7A) {
                count++;
            }
        }

        return count;
    }




    public SignedPayload getLastResult()
            throws ParseException {
        // Throws rather than returning null when no processData call has succeeded yet.
        if(lastResult == null)
            throw new ParseException(RsaKey.lookup(""));

        return lastResult;
    }
    //-----------------------------------
    private int checkPairs(byte[] input, int len) {

        // Odd lengths can't be made of pairs and always pass. Even lengths return -1 only when
        // every byte equals its partner, as in "aabbcc" but not "abab".
        if ( (len % 2) != 0x0) {
            return 1;
        }

        for (int i=0; i < (len-1); i+=2) {
            if (input[i] != input[i+1]){
                return  1;
            }
        }

        return -1;
    }

    //-----------------------------------
    private int checkSequence(byte[] input, int len) {

        // Either a rising or a falling run makes the whole input a sequence.
        if (checkAscending(input, len) < 0) { return -1; }
        if (checkDescending(input, len) < 0) { return -1; }

        return 1;
    }


    //-----------------------------------
    private int checkDescending(byte[] input, int len) {

        // Mirror of checkAscending: -1 when each byte is one below the one before, as in "4321" or
        // "dcba". A '0' followed by '9' is allowed as a wrap, so "1098" is rejected.
        for (int i=1; i < len; i++){
            if (input[i] == 0x39 && input[i-1] == 0x30){
                /* this is a wrap around of descending numbers */
            }
            else if (input[i] != input[i-1] - 1){
                return 1;
            }
        }

        return -1;
    }


    static final String CERT_FILE_NAME = "signCert.der";
}
