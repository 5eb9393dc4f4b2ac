/*
 * Wraps two 64-bit flag words and reports whether single bits are set. Each test masks one word
 * with 1L shifted by the bit number and checks that the result equals the mask. Bits 2, 39, 47, 53
 * and 55 come from f1, and bits 33, 40 and 41 come from f2. The named checks forward to numbered
 * ones.
 */
package com.raltetix.rc.rcve.core.config.snapshot.flags;

public final class FlagPair {
	private final long f1;
	private final long f2;

	public FlagPair(String f1, String f2) {
		// Long.valueOf throws NumberFormatException when the text is not a decimal long.
		this.f1 = Long.valueOf(f1);
		this.f2 = Long.valueOf(f2);
	}

	public FlagPair(long f1, long f2) {
		this.f1 = f1;
		this.f2 = f2;
	}

	/** 39비트(1<<39) */
	public boolean hasFlag27() {
		return (f1 & (1L << 39)) == (1L << 39);
	}

	/** 33비트(1<<33) */
	public boolean hasFlag33() {
		return (f2 & (1L << 33)) == (1L << 33);
	}

	/** 53비트(1<<53) */
	public boolean hasFlag53() {
		return (f1 & (1L << 53)) == (1L << 53);
	}

	/** 55비트(1<<55) */
	public boolean hasFlag55() {
		return (f1 & (1L << 55)) == (1L << 55);
	}

	/** 40비트 (1<<40) */
	public boolean hasFlag40() {
		return (f2 & (1L << 40)) == (1L << 40);
	}

	/** 41비트 (1<<41) */
	public boolean hasFlag41() {
		return (f2 & (1L << 41)) == (1L << 41);
	}

	/** 47비트 (1<<47) */
	public boolean hasFlag47() {
		return (f1 & (1L << 47)) == (1L << 47);
	}

	public boolean hasFacingFlag() {
		return hasFlag40();
	}

	public boolean hasFlashFlag() {
		return hasFlag41();
	}

	public boolean hasDrawingFlag() {
		return hasFlag47();
	}

	/** 2비트 */
	public boolean hasFlag2() {
		return (f1 & (1L << 2)) == (1L << 2);
	}
}
