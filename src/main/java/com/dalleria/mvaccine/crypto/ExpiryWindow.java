package com.dalleria.mvaccine.crypto;

import java.io.UnsupportedEncodingException;
import java.util.GregorianCalendar;

public final class ExpiryWindow extends CertInfo{
    private String  header;
    private String  body;
    private String  payload;
    private boolean enabled, expired;
    private int     validityState;
    private String  footer;
    private String  label;

    public boolean isExpired() {
        String  dateText = new String(validityBytes);
        int     year   = Integer.parseInt(RsaKey.anyValidIdentifierName("") + dateText.substring(0, 2));
        int     month  = Integer.parseInt(dateText.substring(2, 4));
        int     day    = Integer.parseInt(dateText.substring(4, 6));
        int     hour   = Integer.parseInt(dateText.substring(6, 8));
        int     minute = Integer.parseInt(dateText.substring(8, 10));
        int     second = Integer.parseInt(dateText.substring(10, 12));
        GregorianCalendar cal   = new GregorianCalendar(year, month - 1, day);
        cal.set(java.util.Calendar.HOUR_OF_DAY, hour);
        cal.set(java.util.Calendar.MINUTE, minute);
        cal.set(java.util.Calendar.SECOND, second);
        GregorianCalendar nowCal = new GregorianCalendar();
        
        expired = cal.after(nowCal) ? false : true;
        return expired;
    }
    
    public int getValidityState() {
        String dateText = new String(validityBytes);
        int year   = Integer.parseInt(RsaKey.anyValidIdentifierName("") + dateText.substring(0, 2));
        int month  = Integer.parseInt(dateText.substring(2, 4));
        int day    = Integer.parseInt(dateText.substring(4, 6));
        int hour   = Integer.parseInt(dateText.substring(6, 8));
        int minute = Integer.parseInt(dateText.substring(8, 10));
        int second = Integer.parseInt(dateText.substring(10, 12));
        
        GregorianCalendar expiryCal = new GregorianCalendar(year, month - 1, day);
        expiryCal.set(java.util.Calendar.HOUR_OF_DAY, hour);
        expiryCal.set(java.util.Calendar.MINUTE, minute);
        expiryCal.set(java.util.Calendar.SECOND, second);
        GregorianCalendar nowCal = new GregorianCalendar();
        
        long left = expiryCal.getTimeInMillis() - nowCal.getTimeInMillis();
        if (left >= 0) {
            long thirtyone_days = (long) 31 * 24 * 60 * 60 * 1000;	// millis
            if (left > thirtyone_days) {
                validityState = 1;	// more than 31 days left
            }
            else {
                validityState = 0;	// 31 days or fewer left
            }
        }
        else if (left < 0) {
            validityState = -1;		// already expired
        }
        
        return validityState;
    }

    public ExpiryWindow(byte[] data, String key) throws ParseException
    {
        super(data);
        this.label = key;
    }

    public String readHeader() {
        return header = super.getHeader();
    }

    public String readBody() throws UnsupportedEncodingException {
        return body = super.getTrimmedString();
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public String getCertType() throws ParseException
    {
        return payload = super.getCertType();
    }

    public String getLabel2()
    {
        return this.label;
    }
    public String readFooter() throws UnsupportedEncodingException {
        return footer = super.getFooter();
    }
}
