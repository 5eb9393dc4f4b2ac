package com.raltetix.rc.rcve.core.geometry;

public final class FloatPair extends Pair<Float> {


    public FloatPair(Float f, Float s) {
        super(f, s);
    }

    @Override
    public void setValues(Float f, Float s) {
        this.first = f;
        this.second = s;
    }

    @Override
    public void reset() {
        this.second = 0.0F;
        this.first = 0.0F;
    }
}
