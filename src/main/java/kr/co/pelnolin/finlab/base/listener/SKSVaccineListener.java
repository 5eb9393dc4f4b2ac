package kr.co.pelnolin.finlab.base.listener;

import android.content.Context;

/**
 * The vaccine part, stopped when a scheme-launched hybrid screen closes.
 */
public interface SKSVaccineListener {
	void eventStopVaccine(Context context);
}
