package com.dalleria.mvaccine.crypto;

/** The name attribute OIDs {@link DistinguishedName} matches: the same (blanked) fields as in {@link Asn1Oids}. */
final class EmptyBytes {
    static final byte[] emptyBytes1 = Asn1Oids.emptyBytes1;
    static final byte[] emptyBytes2 = Asn1Oids.emptyBytes2;
    static final byte[] emptyBytes3 = Asn1Oids.emptyBytes3;
    static final byte[] emptyBytes4 = Asn1Oids.emptyBytes4;
}
