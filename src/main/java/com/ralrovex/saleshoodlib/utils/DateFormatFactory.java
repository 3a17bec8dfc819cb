/*
 * Caches DateFormat objects in one map reached through a shared instance, so each pattern, or each
 * style-and-locale pair, is built once and then reused. Fixed app patterns, caller patterns with a
 * locale, and locale-based date and time styles each use their own key shape in the same map.
 * Every lookup synchronizes on the instance. Callers all receive the same cached object rather
 * than a new one.
 */
package com.ralrovex.saleshoodlib.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class DateFormatFactory {

   /**
    * Created eagerly when the class loads. The constructor is also public, so another instance
    * would have its own separate cache.
    */
   private static DateFormatFactory dateFormatFactory = new DateFormatFactory();
   /**
    * Raw map from a key string to a DateFormat. The key is either a bare pattern, a pattern plus a
    * language name, or a style-and-locale string.
    */
   private HashMap loadedDateFormats;
   private static final String SAVING_VIDEO_DATE_TIME_FORMAT = "MMM_dd_yyyy_hh_mm_a";
   private static final String LOG_DATE_TIME_FORMAT = "MM/dd/yyyy, HH:mm:ss";
   private static final String FILE_NAME_DATE_FORMAT = "yyyyMMdd'at'HHmmss";

   public static DateFormatFactory getInstance() {
      return dateFormatFactory;
   }

   public DateFormatFactory() {
      super();
      loadedDateFormats = new HashMap();
   }

   public DateFormat getSavingVideoDateTimeFormat() {
      return dateFormatWithFormat(SAVING_VIDEO_DATE_TIME_FORMAT);
   }

   public DateFormat getLogDateTimeFormat() {
      return dateFormatWithFormat(LOG_DATE_TIME_FORMAT);
   }

   public DateFormat getFileNameDateFormat() {
      return dateFormatWithFormat(FILE_NAME_DATE_FORMAT);
   }

   public DateFormat defaultTimeFormat(Locale locale) {
      return timeFormatWithStyle(DateFormat.SHORT, locale);
   }

   public DateFormat defaultDateFormat(Locale locale) {
      return mediumDateFormat(locale);
   }

   public DateFormat mediumDateFormat(Locale locale) {
      return dateFormatWithStyle(DateFormat.MEDIUM, locale);
   }

   /**
    * The first call for a pattern builds a SimpleDateFormat with the default locale current at
    * that moment. Later calls return that same object even if the default locale changes.
    */
   private synchronized DateFormat dateFormatWithFormat(String formatString) {
      DateFormat format = (DateFormat) loadedDateFormats.get(formatString);
      if (format == null) {
         format = new SimpleDateFormat(formatString);
         loadedDateFormats.put(formatString, format);
      }
      return format;
   }

   /**
    * Reuses a single Calendar in the default time zone, resetting its time to read each date's
    * year.
    */
   private boolean datesSameYears(Date date1, Date date2) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date1);
      int date1Year = calendar.get(Calendar.YEAR);
      calendar.setTime(date2);
      int date2Year = calendar.get(Calendar.YEAR);
      return date1Year == date2Year;
   }

   public synchronized DateFormat dateFormatWithFormat(String format, Locale locale) {
      // Joins the pattern and the locale's display language with an underscore. For example, "dd
      // MMM" with a French locale under an English default gives "dd MMM_French".
      String key = format + "_" + locale.getDisplayLanguage();
      DateFormat formatter = (DateFormat) loadedDateFormats.get(key);
      if (formatter == null) {
         formatter = new SimpleDateFormat(format, locale);
         loadedDateFormats.put(key, formatter);
      }
      return formatter;
   }

   private synchronized DateFormat dateFormatWithStyle(final int style, final Locale locale) {
      // The "dateStyle:" prefix keeps these keys apart from the "timeStyle:" keys below, even for
      // equal style numbers and locales.
      String key = "dateStyle:" + style + "_locale:" + locale.toString();
      DateFormat formatter = (DateFormat) loadedDateFormats.get(key);
      if (formatter == null) {
         formatter = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
         loadedDateFormats.put(key, formatter);
      }
      return formatter;
   }

   private synchronized DateFormat timeFormatWithStyle(final int style, final Locale locale) {
      // For example, SHORT (3) with fr_FR gives "timeStyle:3_locale:fr_FR".
      String key = "timeStyle:" + style + "_locale:" + locale.toString();
      DateFormat formatter = (DateFormat) loadedDateFormats.get(key);
      if (formatter == null) {
         formatter = DateFormat.getTimeInstance(style, locale);
         loadedDateFormats.put(key, formatter);
      }
      return formatter;
   }
}
