/*
 * Lists the date dimensions a date hierarchy level can use. Each constant pairs a category (YEAR,
 * QUARTER, MONTH, WEEK or DAY) with a display name, a column name and a translation key. Several
 * constants share a category, so a category groups alternative ways of expressing the same period.
 * In every constant the translation key is "com.fw." followed by the column name.
 */
package com.prilaro.apps.common.reportingframework.configuration.datedimension;

/**
 *  Represents the possible date dimensions
 *
 */
public enum DateDimensionEnum
{
   /**
    * YEAR and QUARTER are the only constants in their categories; the rest of the list is grouped
    * by category, with MONTH, WEEK and DAY each holding several alternatives.
    */
   YEAR ("YEAR", "Year", "YEAR_KEY", "com.fw.YEAR_KEY"),
   QUARTER ("QUARTER", "Quarter", "QUARTER_YEAR_NUMBER", "com.fw.QUARTER_YEAR_NUMBER"),
   /**
    * The MONTH entries give a month either as a number within the quarter or year, or as a name,
    * abbreviation or localized text.
    */
   MONTH_OF_QUARTER ("MONTH", "Month of Quarter", "MONTH_QUARTER_NUMBER", "com.fw.MONTH_QUARTER_NUMBER"),
   MONTH_OF_YEAR ("MONTH", "Month of Year", "MONTH_YEAR_NUMBER", "com.fw.MONTH_YEAR_NUMBER"),
   MONTH_NAME ("MONTH", "Month Name", "MONTH_NAME", "com.fw.MONTH_NAME"),
   MONTH_NAME_ABBR ("MONTH", "Month Name Abbr.", "MONTH_NAME_ABBR", "com.fw.MONTH_NAME_ABBR"),
   MONTH_LOCALIZED ("MONTH", "Month (Localized)", "LCLTXT_MONTH_NAME", "com.fw.LCLTXT_MONTH_NAME"),
   MONTH_ABBR_LOCALIZED ("MONTH", "Month Abbr. (Localized)", "LCLTXT_MONTH_NAME_ABBR", "com.fw.LCLTXT_MONTH_NAME_ABBR"),
   /**
    * Each WEEK period comes in three forms, marked by their names as Oracle algorithm,
    * Sunday-start and Monday-start, and the column name suffix (none, _SUN, _MON) follows the same
    * pattern.
    */
   WEEK_OF_MONTH ("WEEK", "Week of Month (Oracle Algorithm)", "WEEK_MONTH_NUMBER", "com.fw.WEEK_MONTH_NUMBER"),
   WEEK_OF_MONTH_SUN ("WEEK", "Week of Month (Starts Sunday)", "WEEK_MONTH_NUMBER_SUN", "com.fw.WEEK_MONTH_NUMBER_SUN"),
   WEEK_OF_MONTH_MON ("WEEK", "Week of Month (Starts Monday)", "WEEK_MONTH_NUMBER_MON", "com.fw.WEEK_MONTH_NUMBER_MON"),
   WEEK_OF_QUARTER ("WEEK", "Week of Quarter (Oracle Algorithm)", "WEEK_QUARTER_NUMBER", "com.fw.WEEK_QUARTER_NUMBER"),
   WEEK_OF_QUARTER_SUN ("WEEK", "Week of Quarter (Starts Sunday)", "WEEK_QUARTER_NUMBER_SUN", "com.fw.WEEK_QUARTER_NUMBER_SUN"),
   WEEK_OF_QUARTER_MON ("WEEK", "Week of Quarter (Starts Monday)", "WEEK_QUARTER_NUMBER_MON", "com.fw.WEEK_QUARTER_NUMBER_MON"),
   WEEK_OF_YEAR ("WEEK", "Week of Year (Oracle Algorithm)", "WEEK_YEAR_NUMBER", "com.fw.WEEK_YEAR_NUMBER"),
   WEEK_OF_YEAR_SUN ("WEEK", "Week of Year (Starts Sunday)", "WEEK_YEAR_NUMBER_SUN", "com.fw.WEEK_YEAR_NUMBER_SUN"),
   WEEK_OF_YEAR_MON ("WEEK", "Week of Year (Starts Monday)", "WEEK_YEAR_NUMBER_MON", "com.fw.WEEK_YEAR_NUMBER_MON"),
   /**
    * The DAY entries cover names of the weekday, plain day numbers within month, quarter and year,
    * and day-of-week numbers that use the same three-way suffix pattern as the week entries.
    */
   DAY_OF_WEEK ("DAY", "Day of Week", "DAY_OF_WEEK_NAME", "com.fw.DAY_OF_WEEK_NAME"),
   DAY_OF_WEEK_ABBR ("DAY", "Day of Week Abbr.", "DAY_OF_WEEK_NAME_ABBR", "com.fw.DAY_OF_WEEK_NAME_ABBR"),
   DAY_OF_WEEK_LOCALIZED ("DAY", "Day of Week (Localized)", "LCLTXT_DAY_OF_WEEK_NAME", "com.fw.LCLTXT_DAY_OF_WEEK_NAME"),
   DAY_OF_WEEK_ABBR_LOCALIZED ("DAY", "Day of Week Abbr. (Localized)", "LCLTXT_DAY_OF_WEEK_NAME_ABBR", "com.fw.LCLTXT_DAY_OF_WEEK_NAME_ABBR"),
   DAY_OF_MONTH ("DAY", "Day of Month", "DAY_OF_MONTH_NUMBER", "com.fw.DAY_OF_MONTH_NUMBER"),
   DAY_OF_QUARTER ("DAY", "Day of Quarter", "DAY_OF_QUARTER_NUMBER", "com.fw.DAY_OF_QUARTER_NUMBER"),
   DAY_OF_YEAR ("DAY", "Day of Year", "DAY_OF_YEAR_NUMBER", "com.fw.DAY_OF_YEAR_NUMBER"),
   DAY_OF_WEEK_OF_MONTH ("DAY", "Day of Week of Month (Oracle Algorithm)", "DAY_OF_WEEK_MONTH_NUMBER", "com.fw.DAY_OF_WEEK_MONTH_NUMBER"),
   DAY_OF_WEEK_OF_MONTH_SUN ("DAY", "Day of Week of Month (Starts Sunday)", "DAY_OF_WEEK_MONTH_NUMBER_SUN", "com.fw.DAY_OF_WEEK_MONTH_NUMBER_SUN"),
   DAY_OF_WEEK_OF_MONTH_MON ("DAY", "Day of Week of Month (Starts Monday)", "DAY_OF_WEEK_MONTH_NUMBER_MON", "com.fw.DAY_OF_WEEK_MONTH_NUMBER_MON"),
   DAY_OF_WEEK_OF_QUARTER ("DAY", "Day of Week of Quarter (Oracle Algorithm)", "DAY_OF_WEEK_QUARTER_NUMBER", "com.fw.DAY_OF_WEEK_QUARTER_NUMBER"),
   DAY_OF_WEEK_OF_QUARTER_SUN ("DAY", "Day of Week of Quarter (Starts Sunday)", "DAY_OF_WEEK_QUARTER_NUMBER_SUN", "com.fw.DAY_OF_WEEK_QUARTER_NUMBER_SUN"),
   DAY_OF_WEEK_OF_QUARTER_MON ("DAY", "Day of Week of Quarter (Starts Monday)", "DAY_OF_WEEK_QUARTER_NUMBER_MON", "com.fw.DAY_OF_WEEK_QUARTER_NUMBER_MON"),
   DAY_OF_WEEK_OF_YEAR ("DAY", "Day of Week of Year (Oracle Algorithm)", "DAY_OF_WEEK_YEAR_NUMBER", "com.fw.DAY_OF_WEEK_YEAR_NUMBER"),
   DAY_OF_WEEK_OF_YEAR_SUN ("DAY", "Day of Week of Year (Starts Sunday)", "DAY_OF_WEEK_YEAR_NUMBER_SUN", "com.fw.DAY_OF_WEEK_YEAR_NUMBER_SUN"),
   DAY_OF_WEEK_OF_YEAR_MON ("DAY", "Day of Week of Year (Starts Monday)", "DAY_OF_WEEK_YEAR_NUMBER_MON", "com.fw.DAY_OF_WEEK_YEAR_NUMBER_MON");

   /**
    * The display name
    */
   private String _name;
   
   /**
    * The internal column name
    */
   private String _columnName;
   
   /**
    * The category
    */
   private String _category;
   
   /**
    * The translationKey for getting localized strings 
    */
   private String _translationKey;
   
   /**
    * Instantiates a new DateDimension
    */
   DateDimensionEnum(String category, String name, String columnName, String translationKey)
   {
      // The constructor takes the category first, which differs from the order the fields are
      // declared in; new constants must pass their arguments in constructor order.
      _category = category;
      _name = name;
      _columnName = columnName;
      _translationKey = translationKey;
   }
   
   /**
    * The category this enum belongs to
    * 
    * @return category
    */
   public String getCategory()
   {
      // Returns one of the five category strings, which several constants can share.
      return _category;
   }
   
   /**
    * The name
    * 
    * @return name
    */
   public String getName()
   {
      // Returns the fixed text given in the constant, not a translated label.
      return _name;
   }
   
   /**
    * The column name
    * 
    * @return columnName
    */
   public String getColumnName()
   {
      // Returns the column name, which differs from one constant to the next.
      return _columnName;
   }
   
   /**
    * The locale infused translation key  
    * 
    * @return translationKey
    */
   public String getTranslationKey()
   {
      // Returns the "com.fw."-prefixed key for fetching localized text for this dimension.
      return _translationKey;
   }
}
