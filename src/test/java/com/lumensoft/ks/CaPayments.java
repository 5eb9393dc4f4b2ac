package com.lumensoft.ks;

/** Test-only: records a fee paid on the stand-in CA, which the app itself never pays. */
public class CaPayments
{
	public static synchronized void pay(CmpServer ca, String subjectDn)
	{
		synchronized (ca)
		{
			ca.payments.merge(subjectDn, 1, Integer::sum);
		}
	}
}
