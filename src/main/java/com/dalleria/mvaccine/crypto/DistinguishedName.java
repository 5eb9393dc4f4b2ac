/*
 * Decodes a DER name SEQUENCE into four kinds of attribute slot and builds a comma-separated text
 * form. The constructor parses the outer header, then parseFields calls parseField once per SET
 * until the content length is used up. parseField matches the bytes after each inner SEQUENCE
 * header against four EmptyBytes prefixes and stores the string value in name, entries, payload or
 * trailer. state then holds the bytes consumed, and encode builds value from the stored slots.
 */
package com.dalleria.mvaccine.crypto;

//************************************************************
public final class DistinguishedName
{
	byte[] name = null;
	byte[] payload = null;
	byte[] trailer = null;
	int count = 0;

	public static final int MAX_COUNT = 10;

	byte[][] entries = new byte[MAX_COUNT][];

	byte[] value = null;
	int state;

	BerCodec tlvDecoder = new BerCodec();
	
    public int parseField( byte[] in, int inOffset ) throws ParseException 
	{
		CertData certParsed = tlvDecoder.parseSet( in, inOffset );
		
		// len becomes an absolute offset past the SET and SEQUENCE headers, where the attribute
		// prefix is expected; fieldEnd is the whole SET's size, used to skip attributes that match
		// no prefix.
		int len = certParsed.entryCount + inOffset;
		int fieldEnd = certParsed.entryCount + certParsed.serialLength;
		len += tlvDecoder.parseSequence( in, len ).entryCount;

		int newIdx = inOffset;
		// compareRegion returning 0 counts as a match. A later match for the same single slot
		// overwrites it, while entries accumulate.
		if( tlvDecoder.compareRegion(EmptyBytes.emptyBytes1, 0, in, len, EmptyBytes.emptyBytes1.length) == 0) {
			len = len + EmptyBytes.emptyBytes1.length;
			trailer = readValue( in, len );
			// The 2 covers a one-byte tag and a one-byte length, matching readValue; for example,
			// a 5-byte value advances 7 bytes past the prefix.
			newIdx = len + (2 + trailer.length);
		}
        else if (tlvDecoder.compareRegion(EmptyBytes.emptyBytes2, 0, in, len, EmptyBytes.emptyBytes2.length) == 0) {
			len = len + EmptyBytes.emptyBytes2.length;
			payload = readValue( in, len );
			newIdx = len + (2 + payload.length);
		}
		else if (tlvDecoder.compareRegion(EmptyBytes.emptyBytes3, 0, in, len, EmptyBytes.emptyBytes3.length) == 0) {
			len = len + EmptyBytes.emptyBytes3.length;
			entries[count] = readValue( in, len );
			newIdx = len + (2 + entries[count].length);
			// entries[count] is filled before the check, so the tenth matching attribute is stored
			// and then the parse throws.
			if( ++count >= MAX_COUNT )
				throw new ParseException(ErrorStrings.lookup(""));
		} else if (tlvDecoder.compareRegion(EmptyBytes.emptyBytes4, 0, in, len, EmptyBytes.emptyBytes4.length) == 0) {
			len = len + EmptyBytes.emptyBytes4.length;
			name = readValue( in, len );
			newIdx = len + (2 + name.length);
		}

		else
		{
			return fieldEnd;
		}
		return newIdx - inOffset;
	}


	public DistinguishedName( byte[] in, int inOffset) throws ParseException 
	{
		CertData certParsed = tlvDecoder.parseSequence(in, inOffset );
        
        int len			= certParsed.serialLength;
        int curIdx		= inOffset + certParsed.entryCount;
		
		curIdx = curIdx + parseFields( in, curIdx, len );
		// Records total bytes consumed from inOffset, outer header included.
		setState( curIdx - inOffset );
		encode();
	}

	public byte[] getName()
	{
		return name;
	}
	
	//--------------------------------------------
	public void encode() throws ParseException 
	{
		StringBuffer sb = new StringBuffer();

		// Slots never set are null, and StringBuffer appends a null String as the text "null".
		sb.append(ErrorStrings.lookup(""));
		sb.append(text(name));
		sb.append(',');
	
		for(int i=0; i < count; i++)
		{
			sb.append(ErrorStrings.lookup(""));
			sb.append(text(entries[i]));
			sb.append( ',' );
		}
		
		sb.append(ErrorStrings.lookup(""));
		sb.append(text(payload));
		sb.append( ',' );
		
		sb.append(ErrorStrings.lookup(""));
		sb.append(text(trailer));
		
		value = sb.toString().getBytes();
	}
	
	private static String text(byte[] b)
	{
		return b == null ? null : new String(b);
	}

	//------------------------------------------------------------------
	public byte[] readValue( byte[] in, int inOffset ) 
		throws ParseException
	{
        byte	tagID;

        int len			= inOffset;
        int curIdx		= len + 1;

        // Needs both a tag byte and a length byte inside the array.
        if( len < 0 || curIdx >= in.length )
            throw new ParseException(ErrorStrings.lookup(""));

        tagID = in[len];

        // PrintableString or UTF8String
        if( ((tagID == 19) || (tagID == 12))) {
            // The length is a single signed byte, so long-form lengths of 0x80 and above read as
            // negative and throw, as do values that run past the array.
            int valueLen = in[curIdx++];
            if( valueLen < 0 || valueLen > in.length - curIdx )
                throw new ParseException(ErrorStrings.lookup(""));

            byte[] result = new byte[ valueLen ];

            System.arraycopy(in, curIdx, result, 0, valueLen);
            return result;
        }

        throw new ParseException(ErrorStrings.lookup(""));
    }
	
	//****************************************
	public void setState(int statusCode)
	{
		state = statusCode;
	}
	
	//****************************************
	public byte[] getEncoded()
	{
		return value;
	}

	//****************************************
	public int parseFields( byte[] in, int inOffset, int fieldsEnd )
		throws ParseException
	{
		int dataLen = 0;
		
		while( true )
		{
			// fieldsEnd is a length relative to inOffset, not an absolute offset; a negative
			// running total ends the loop without throwing.
			dataLen += parseField( in, inOffset + dataLen );

			if( dataLen >= fieldsEnd || dataLen < 0)
				return dataLen;
		}
	}


	//****************************************
	public int getState()
	{
		return state;
	}


	//****************************************
    public byte[] getTrailer() {
        return trailer;
    }

	//****************************************
	public byte[] getPayload()
	{
		return payload;
	}

	//****************************************
	public byte[][] getEntries()
	{
		// Returns the whole MAX_COUNT array; slots at or past count stay null.
		return entries;
	}


};
