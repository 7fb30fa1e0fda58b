/*
 * Describes one PDF document entry: date, title, read flag, source, URL and uid, plus a timestamp
 * in seconds that is turned into display strings. The six-argument constructor formats the
 * timestamp once into m_strTime, m_strDate and m_strYear. The three get...FromTimeStamp methods
 * instead reformat the current m_timeStamp on each call. They therefore follow later writes to
 * that public field, while the cached strings do not.
 */
package com.evtanix.component.pdf;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PdfFileBean {
	
	private String date;
	private String title;
	private boolean isRead;
	private String strSource;
	private String url;
	public long m_timeStamp;
	private String uid;
 	/**
 	 * Shared formatters. The static block below pins dfTime and dfDate to GMT+8, while dfYear
 	 * keeps the default time zone.
 	 */
 	private static final DateFormat dfYear = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
 	private static final DateFormat dfTime = new SimpleDateFormat("HH:mm", Locale.CHINA);
 	private static final DateFormat dfDate = new SimpleDateFormat("MM-dd", Locale.CHINA);
 	public String m_fileName;
 	public int m_fileSize;
 	public String m_strTime;
 	public String m_strDate;
 	public String m_strYear;
 	public String m_downloadUrl;
 	
 	static
 	{
 		dfTime.setTimeZone(TimeZone.getTimeZone("GMT+8"));
 		dfDate.setTimeZone(TimeZone.getTimeZone("GMT+8"));
 	}
	/**
	 * Leaves strSource and uid unset and m_timeStamp at 0, and the m_str* display strings stay
	 * null.
	 */
	public PdfFileBean(String date, String title, boolean isRead, String url){
		this.date = date;
		this.title = title;
		this.isRead = isRead;
		this.url = url;
	}
	/**
	 * @param date
	 * @param title
	 * @param strSource
	 * @param url
	 * @param timeStamp 秒级时间戳
	 * @param uid
	 */
	public PdfFileBean(String date, String title, String strSource, String url, 
		long timeStamp, String uid)
	{
		this.date = date;
		this.title = title;
		this.strSource = strSource;
		this.url = url;
		m_timeStamp = timeStamp;
		this.uid = uid;
		// Seconds are scaled to the milliseconds Date expects. For example, 3600 gives "09:00" and
		// "01-01" in GMT+8.
		Date a = new Date(timeStamp * 1000);
		m_strTime = dfTime.format(a);
		m_strDate = dfDate.format(a);
		m_strYear = dfYear.format(a);
	}
	public long getTimeStamp()
	{
		return m_timeStamp;
	}
	public String getTitle() {
		return title;
	}
	public String getDate() {
		return date;
	}
	public boolean bRead() {
		return isRead;
	}
	public String getUrl() {
		return url;
	}
	public String getStrSource() {
		return strSource;
	}
	
	public void setStrSource(String str) {
		this.strSource = str;
	}
	
	public String getStrUid() {
		return uid;
	}
	/**
	 * @return "MM-dd"
	 */
	public String getDataFormTimeStamp()
	{
		Date a = new Date(m_timeStamp * 1000);
		return dfDate.format(a);
	}
	/**
	 * @return "yyyy-MM-dd"
	 */
	public String getYearFromTimeStamp()
	{
		Date a = new Date(m_timeStamp * 1000);
		return dfYear.format(a);
	}
	/**
	 * @return "HH:mm"
	 */
	public String getTimeFromTimeStamp()
	{
		Date a = new Date(m_timeStamp * 1000);
		return dfTime.format(a);
	}

}
