/*
 * Walks a DER structure from offset 0 to measure how many bytes its nested SEQUENCEs occupy,
 * keeping the result in totalLength. measureSequence loops measureSet over the outer SEQUENCE's
 * children. measureSet reads an object identifier and, if bytes remain, loops sizeOf over the
 * children of the SEQUENCE that follows. Each method returns the bytes consumed from its start
 * offset. For SEQUENCEs, BerCodec's entryCount is used as the header size and serialLength as the
 * content length; for OIDs and IA5Strings, entryCount alone is the step to the next element.
 * oidData, serialData and keyData keep only the most recent value read.
 */
package com.dalleria.mvaccine.crypto;

//************************************************************
public final class DerReader 
{

	public BerCodec codec = new BerCodec();
	
	byte[] oidData = null;
	byte[] serialData = null;
	byte[] keyData = null;

	int totalLength = 0;

	//************************************************************
	public int sizeOf(byte[] certData,
								 int startIndex )
		throws ParseException
	{
		int fieldType;
        int startOffset = startIndex;
		// The header is parsed only to be skipped; the element's size is the sum of its parts. For
		// example, a 2-byte header, a 5-byte OID step and a 6-byte IA5String step give 13.
		CertData certParsed = codec.parseSequence( certData, startOffset );

		int baseIndex			= startOffset + certParsed.entryCount;
		int dataLen				= readSerial( certData, baseIndex);
		baseIndex				= baseIndex + dataLen;
		// The tag byte after the OID decides the case; any tag other than 22 or 48 throws.
		fieldType				= codec.encodeIntegerBytes(certData[baseIndex]);

        if (fieldType == 22) { // IA5String
			certParsed				= codec.parseIa5String( certData, baseIndex);

		    keyData					= new byte[certParsed.serialLength];
	        System.arraycopy(certParsed.data, 0, keyData, 0, certParsed.serialLength);
			baseIndex				= baseIndex + certParsed.entryCount;

        }
        else if (fieldType == 48) { // SEQUENCE
            certParsed			= codec.parseSequence( certData, baseIndex);
            // A nested SEQUENCE is skipped as header plus content without looking inside.
            baseIndex			= baseIndex + certParsed.entryCount + certParsed.serialLength;
        } else {
            throw new ParseException(BigIntOps.lookup(""));
        }

		return baseIndex - startOffset;
	}

	//************************************************************
	public int parseValue( byte[] certData,
								 int startIndex )
		throws ParseException
	{
		int fieldType;
        int startOffset = startIndex;
		CertData certParsed = null;

		// Same tag dispatch as the tail of sizeOf, but starting directly at a tag with no SEQUENCE
		// header or OID before it.
		fieldType				= codec.encodeIntegerBytes(certData[startOffset]);

        if (fieldType == 22) { // IA5String
			certParsed			= codec.parseIa5String( certData, startOffset);

		    keyData				= new byte[certParsed.serialLength];
	        System.arraycopy(certParsed.data, 0, keyData, 0, certParsed.serialLength);
			startOffset			= startOffset + certParsed.entryCount;

        } else if (fieldType == 48) { // SEQUENCE
            certParsed			= codec.parseSequence( certData, startOffset);
            startOffset			= startOffset + certParsed.entryCount + certParsed.serialLength;
        } else {
            throw new ParseException(BigIntOps.lookup(""));
        }

		return startOffset - startIndex;
	}

	
	//************************************************************
	public DerReader( byte[] certData )
		throws ParseException
	{
		// Parsing starts at offset 0, so certData must begin with the outer SEQUENCE.
		totalLength = measureSequence( certData, 0 );
	}

	//************************************************************
	public int measureSequence( byte[] certData, int startIndex )
		throws ParseException
	{
		int subIndex;

        int startOffset = startIndex;
        CertData certParsed	= codec.parseSequence( certData, startOffset );
		int dataLen			= certParsed.serialLength;
		int baseIndex		= startOffset + certParsed.entryCount;
		
		while( true )
		{
			// Stops once the consumed bytes reach header plus content; a negative running offset
			// throws instead of looping.
			baseIndex += measureSet( certData, baseIndex );
			if( baseIndex < 0 )
				throw new ParseException(BigIntOps.lookup(""));

			subIndex = baseIndex - startIndex;
			if( subIndex >= (certParsed.entryCount + dataLen) )
			{
				return subIndex;
			}
		}
	}

	//************************************************************
	public int measureSet( byte[] certData, int startIndex )
		throws ParseException
	{
		int popIdx, dataLen, baseIndex, subIndex, seqLen;

        int startOffset = startIndex;
		CertData certParsed	= codec.parseSequence( certData, startOffset );
		seqLen				= certParsed.entryCount + certParsed.serialLength;
		baseIndex			= startOffset + certParsed.entryCount;
		// dataLen is the absolute offset just past the OID, not a length.
		dataLen				= baseIndex + readSequenceData(certData, baseIndex);
		popIdx				= dataLen - startIndex;

		// If the OID already fills the element, nothing follows it; otherwise the next SEQUENCE
		// holds the values walked by sizeOf.
		if( popIdx >= (certParsed.entryCount + certParsed.serialLength))
		{
			return popIdx;
		}

		certParsed			= codec.parseSequence(certData, dataLen );
		baseIndex			= dataLen + certParsed.entryCount;
		
		while( true )
		{
			baseIndex			+= sizeOf( certData, baseIndex );				
			if( baseIndex < 0 )
				throw new ParseException(BigIntOps.lookup(""));

			subIndex = baseIndex - startIndex;
			// seqLen comes from the outer header, so the loop ends on this element's boundary, not
			// the inner SEQUENCE's.
			if( subIndex >= seqLen )
			{
				return subIndex;
			}
		}
	}

	//************************************************************
	public int readSequenceData(byte[] in,
                                int inOffset)
		throws ParseException
	{
        int startIndex = inOffset;
		CertData tagParsed = codec.parseObjectIdentifier( in, startIndex );

        oidData = new byte[tagParsed.serialLength];
        System.arraycopy(tagParsed.data, 0, oidData, 0, tagParsed.serialLength);
        return tagParsed.entryCount;
    }

	
	//************************************************************
	public int readSerial(byte[] in,
                          final int inOffset)
		throws ParseException
	{
        int idx = inOffset;
        CertData tagParsed = codec.parseObjectIdentifier( in, idx );

        // Same read as readSequenceData but into serialData; sizeOf uses it for the OID that opens
        // each element.
        this.serialData = new byte[tagParsed.serialLength];
        System.arraycopy(tagParsed.data, 0, this.serialData, 0, tagParsed.serialLength);

        return tagParsed.entryCount;
    }
};
