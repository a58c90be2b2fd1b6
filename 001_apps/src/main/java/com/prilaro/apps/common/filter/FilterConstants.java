/*
 * Collects the shared constants for the filter screens: request and session attribute names,
 * dotted message keys built from one prefix, option codes, element IDs, action targets, URL pieces
 * and setting paths. Nearly every member is a compile-time constant, so other classes inline its
 * value when they compile. The exceptions are the two Date bounds, filled once by the static
 * initializer when the class loads, and IS_FROM_VIEW_SELECTOR, which is not final. The class is
 * final and holds only static members, so it is never subclassed.
 */
package com.prilaro.apps.common.filter;

import java.util.Calendar;
import java.util.Date;

public final class FilterConstants
{

    /**
     * Every *_KEY constant below starts with this prefix, so ANYTIME_KEY resolves to
     * "filter.date.values.anytime". The joins are compile-time constants, so a class compiled
     * against an old prefix keeps the old keys until it is rebuilt.
     */
    public static final String  FILTER_KEY_PREFIX                         = "filter.";

    /**
     * A suffix, and unlike the keys it is not joined to FILTER_KEY_PREFIX; appending it to a name
     * such as "status" gives "status_hidden_RESERVED".
     */
    public static final String  FILTER_ENUM_FIELD_HIDDEN_VALUES_SUFFIX    = "_hidden_RESERVED";

    // Constant used for Logged in User in various views.
    public static final String  LOGGED_IN_USER                            = "##{logged in user}##";
    /**
     * Shares the number -1 with DEFAULT_VIEW_ID, so the value on its own does not show which of
     * the two it came from.
     */
    public static final int     LOGGED_IN_USER_SYSTEM                     = -1;
    /**
     * Resolves to "filter.logged.in.user.display".
     */
    public static final String  LOGGED_IN_USER_KEY                        = FILTER_KEY_PREFIX + "logged.in.user.display";

    // Date Value Options
    public static final String  ANYTIME                                   = "anytime";
    /**
     * The LAST_ values are negative and the NEXT_ values positive, in steps of 3 up to 12, so the
     * sign gives the direction and the magnitude gives the span. They are strings, so any
     * arithmetic needs a parse first: Integer.parseInt("-3") gives -3.
     */
    public static final String  LAST_3_MONTHS                             = "-3";
    public static final String  LAST_6_MONTHS                             = "-6";
    public static final String  LAST_9_MONTHS                             = "-9";
    /**
     * Twelve rather than 1, so the year option uses the same unit as the three-step options beside
     * it.
     */
    public static final String  LAST_YEAR                                  = "-12";
    /**
     * Positive twins of the values above: NEXT_3_MONTHS is "3" where LAST_3_MONTHS is "-3".
     */
    public static final String  NEXT_3_MONTHS                             = "3";
    public static final String  NEXT_6_MONTHS                             = "6";
    public static final String  NEXT_9_MONTHS                             = "9";
    public static final String  NEXT_YEAR                                 = "12";

    // Max and Min Date values for Anytime date filters ranges
    public static Date          NOW_LOW                                   = null;
    /**
     * Both fields start null and are assigned in the static block that follows. Static
     * initializers run in source order, so moving these declarations below the block would reset
     * them to null after it ran.
     */
    public static Date          NOW_HIGH                                  = null;

    static {

        // getInstance() uses the JVM's default time zone and locale, so both bounds are local
        // instants of the machine that loads the class, and they are not recomputed later.
        Calendar c = Calendar.getInstance();

        c.set(Calendar.YEAR, 1976);
        // Calendar months count from zero, so 6 selects July; 06 and 04 are octal literals whose
        // values are just 6 and 4.
        c.set(Calendar.MONTH, 06);
        c.set(Calendar.DAY_OF_MONTH, 04);
        // Zeroing the seconds, minutes and milliseconds removes the current clock time that
        // getInstance() left in the calendar.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        // HOUR is the 12-hour field; with AM_PM set to 0 (AM) two lines down, Calendar resolves
        // the time to 00:00, because the HOUR and AM_PM pair was set after any HOUR_OF_DAY value.
        c.set(Calendar.HOUR, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.AM_PM, 0);
        // NOW_LOW is therefore 00:00:00.000 on that day.
        NOW_LOW = c.getTime();

        // One day forward gives 00:00:00 on the next day, and one second back gives 23:59:59 on
        // the first day; add() carries across month and year ends, so this works for any start
        // date.
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.SECOND, -1);
        // NOW_HIGH is 23:59:59.000, so the pair covers one calendar day to the second; an instant
        // such as 23:59:59.500 lies after NOW_HIGH.
        NOW_HIGH = c.getTime();

    }

    // User Request Attributes
    public static final String  FILTER_DEF_ATTRIBUTES                     = "FILTER_DEF_ATTRIBUTES";

    // Date filter Type
    public static final String  WITHIN_THE_LAST                           = "within_the_last";
    public static final String  IN_THE_NEXT                               = "in_the_next";
    public static final String  ON_THIS_DATE                              = "on_this_date";
    public static final String  IN_THE_RANGE                              = "in_the_range";

    // Date Value Keys
    public static final String  ANYTIME_KEY                               = FILTER_KEY_PREFIX + "date.values.anytime";
    /**
     * Each key mirrors one value option above: LAST_3_MONTHS_KEY is
     * "filter.date.values.last_3_months", while its value LAST_3_MONTHS is "-3".
     */
    public static final String  LAST_3_MONTHS_KEY                         = FILTER_KEY_PREFIX + "date.values.last_3_months";
    public static final String  LAST_6_MONTHS_KEY                         = FILTER_KEY_PREFIX + "date.values.last_6_months";
    public static final String  LAST_9_MONTHS_KEY                         = FILTER_KEY_PREFIX + "date.values.last_9_months";
    public static final String  LAST_YEAR_KEY                             = FILTER_KEY_PREFIX + "date.values.last_year";
    public static final String  NEXT_3_MONTHS_KEY                         = FILTER_KEY_PREFIX + "date.values.next_3_months";
    public static final String  NEXT_6_MONTHS_KEY                         = FILTER_KEY_PREFIX + "date.values.next_6_months";
    public static final String  NEXT_9_MONTHS_KEY                         = FILTER_KEY_PREFIX + "date.values.next_9_months";
    public static final String  NEXT_YEAR_KEY                             = FILTER_KEY_PREFIX + "date.values.next_year";

    /**
     * Plain names with no FILTER_KEY_PREFIX, each string equal to its own constant name, so they
     * cannot collide with the dotted filter keys.
     */
    public static final String  QUERY_DEFINITION                          = "QUERY_DEFINITION";
    public static final String  PORTLET_DEFINITIONS                       = "PORTLET_DEFINITIONS";
    public static final String  RESULT_SET_CACHE                          = "RESULT_SET_CACHE";

    // String Options
    public static final String  STARTING_WITH_KEY                         = FILTER_KEY_PREFIX + "string.options.starting_with";
    public static final String  ENDING_WITH_KEY                           = FILTER_KEY_PREFIX + "string.options.ending_with";
    public static final String  CONTAINING_KEY                            = FILTER_KEY_PREFIX + "string.options.containing";
    public static final String  MATCHING_KEY                              = FILTER_KEY_PREFIX + "string.options.matching";

    /**
     * Match-mode codes; STARTING_WITH, ENDING_WITH and CONTAINING each equal the last segment of a
     * key above, such as "starting_with" in "filter.string.options.starting_with".
     */
    public static final String  STARTING_WITH                             = "starting_with";
    public static final String  ENDING_WITH                               = "ending_with";
    public static final String  CONTAINING                                = "containing";
    /**
     * "equals" is also the last segment of EQUALS_KEY in the numeric group below, the one numeric
     * key that has no code of its own there.
     */
    public static final String  EQUALS                                    = "equals";

    // Created/Modified
    public static final String  CREATED                                   = "created";
    public static final String  MODIFIED                                  = "modified";

    // Actor Options
    public static final String  CREATED_BY_KEY                            = FILTER_KEY_PREFIX + "actor.options.created_by";
    public static final String  MODIFIED_BY_KEY                           = FILTER_KEY_PREFIX + "actor.options.modified_by";

    // Date Options
    public static final String  CREATED_DATE_KEY                          = FILTER_KEY_PREFIX + "date.options.created_date";
    public static final String  MODIFIED_DATE_KEY                         = FILTER_KEY_PREFIX + "date.options.modified_date";

    // Numeric Options
    public static final String  MORE_THAN                                 = "more_than";
    public static final String  LESS_THAN                                 = "less_than";
    public static final String  BETWEEN                                   = "between";
    /**
     * The keys follow the same pattern as the codes above: MORE_THAN_KEY is
     * "filter.numeric.options.more_than".
     */
    public static final String  MORE_THAN_KEY                             = FILTER_KEY_PREFIX + "numeric.options.more_than";
    public static final String  LESS_THAN_KEY                             = FILTER_KEY_PREFIX + "numeric.options.less_than";
    public static final String  BETWEEN_KEY                               = FILTER_KEY_PREFIX + "numeric.options.between";
    public static final String  EQUALS_KEY                                = FILTER_KEY_PREFIX + "numeric.options.equals";

    /**
     * Resolves to "filter.label.name"; the instructions key appends ".instructions", which gives
     * "filter.label.name.instructions".
     */
    public static final String  FILTER_NAME_KEY                           = FILTER_KEY_PREFIX + "label.name";
    /**
     * A key despite lacking the _KEY suffix: it resolves to "filter.label.description".
     */
    public static final String  FILTER_NAME_DESCRIPTION                   = FILTER_KEY_PREFIX + "label.description";
    public static final String  FILTER_NAME_INSTRUCTIONS_KEY              = FILTER_KEY_PREFIX + "label.name.instructions";

    // Labels in Advanced Filter modal dialog
    public static final String  NAMES_KEY                                 = FILTER_KEY_PREFIX + "label.names";
    public static final String  DESCRIPTIONS_KEY                          = FILTER_KEY_PREFIX + "label.descriptions";
    public static final String  FOLDER_PATHS_KEY                          = FILTER_KEY_PREFIX + "label.folder.paths";
    public static final String  SYSTEM_DATES_KEY                          = FILTER_KEY_PREFIX + "label.system.dates";
    public static final String  SYSTEM_USERS_KEY                          = FILTER_KEY_PREFIX + "label.system.users";
    public static final String  SYSTEM_ORPHAN_KEY                         = FILTER_KEY_PREFIX + "label.system.orphan";
    public static final String  MULTI_SELECT_SUB_LABEL_KEY                = FILTER_KEY_PREFIX + "label.multiselect.sublabel";
    public static final String  COMMON_FIELDS_LABEL_KEY                   = FILTER_KEY_PREFIX + "label.common.fields";
    public static final String  SPECIFIC_FIELDS_LABEL_KEY                 = FILTER_KEY_PREFIX + "label.specific.fields";
    public static final String  SPECIFIC_FIELDS_SUB_HEADER_KEY            = FILTER_KEY_PREFIX + "label.specific.subheader";
    /**
     * Also a key despite its name: it resolves to "filter.label.toggle.hidden.enum.values".
     */
    public static final String  TOGGLE_HIDDEN_ENUM_VALUES_LABEL           = FILTER_KEY_PREFIX + "label.toggle.hidden.enum.values";

    // Quick filter
    public static final String  SHOW_OBJECTS_KEY                          = FILTER_KEY_PREFIX + "label.show.objects";

    // default choice for the picker header 
    public static final String  DEFAULT_CHOICE_KEY                        = FILTER_KEY_PREFIX + "label.default.choice";

    /**
     * Both resolve under "filter.label.", as "filter.label.builtin.filters" and
     * "filter.label.my.filters".
     */
    public static final String  BUILT_IN_FILTERS_KEY                      = FILTER_KEY_PREFIX + "label.builtin.filters";
    public static final String  MY_FILTERS_KEY                            = FILTER_KEY_PREFIX + "label.my.filters";

    // Advanced Filter Box ID's
    public static final String  NAMES_OPTIONS_ID                          = "NameFilterModifier";
    /**
     * Each box has a pair of IDs that share a stem and end in FilterModifier and FilterCriteria,
     * such as NameFilterModifier and NameFilterCriteria; unlike the keys, they carry no prefix.
     */
    public static final String  NAMES_CRITERIA_ID                         = "NameFilterCriteria";

    public static final String  DECRIPTIONS_OPTIONS_ID                    = "DescriptionFilterModifier";
    public static final String  DESCRIPTIONS_CRITERIA_ID                  = "DescriptionFilterCriteria";

    public static final String  FOLDER_PATHS_OPTIONS_ID                   = "FolderFilterModifier";
    public static final String  FOLDER_PATHS_CRITERIA_ID                  = "FolderFilterCriteria";

    public static final String  SYSTEM_USERS_OPTIONS_ID                   = "UserFilterModifier";
    public static final String  SYSTEM_USERS_CRITERIA_ID                  = "UserFilterCriteria";

    /**
     * The stem for the date box is DateRange, not Date, in both of its IDs.
     */
    public static final String  SYSTEM_DATES_OPTIONS_ID                   = "DateRangeFilterModifier";
    public static final String  SYSTEM_DATES_CRITERIA_ID                  = "DateRangeFilterCriteria";

    public static final String  SYSTEM_ORPHAN_OPTIONS_ID                  = "OrphanFilterModifier";
    public static final String  SYSTEM_ORPHAN_CRITERIA_ID                 = "OrphanFilterCriteria";

    // Titles for edit and create filter modal dialog
    public static final String  EDIT_FILTER_KEY                           = FILTER_KEY_PREFIX + "title.edit";
    /**
     * The two dialog titles resolve to "filter.title.create" and "filter.title.edit".
     */
    public static final String  CREATE_FILTER_KEY                         = FILTER_KEY_PREFIX + "title.create";

    /**
     * A string, so it is compared with id strings through equals() and never with the numeric -1
     * constants.
     */
    public static final String  DUMMY_ID                                  = "-1";
    /**
     * The SQL LIKE wildcard that matches any run of characters, including none; appending it to
     * "abc" gives "abc%", which matches every value starting with abc.
     */
    public static final String  SQL_WILDCARD                              = "%";
    /**
     * A one-character String rather than a char, so it joins and splits as text.
     */
    public static final String  FRONT_SLASH_CHAR                          = "/";
    /**
     * Four HTML non-breaking-space entities, so the indent survives HTML whitespace collapsing; it
     * shows as spaces only in HTML output.
     */
    public static final String  LIST_INDENTATION                          = "&nbsp;&nbsp;&nbsp;&nbsp;";

    // Links to object folder view
    public static final String  FOLDER_VIEW_TARGET                        = "object.folder.filter.view.do";
    // Filtered list view
    public static final String  FILTERED_LIST_VIEW_TARGET                 = "filter.list.view.do";

    /**
     * A slash-separated path, unlike the .do action names of the two targets above.
     */
    public static final String  NEW_FILTERED_LIST_VIEW_TARGET             = "app/jspview/flv";

    public static final String  FOLDER_VIEW_ENABLED                       = "efv";
    /**
     * FOLDER_VIEW_ID (-2) and DEFAULT_VIEW_ID (-1) are different negative long values, so the two
     * views can be told apart by id.
     */
    public static final long    FOLDER_VIEW_ID                            = -2;
    public static final long    DEFAULT_VIEW_ID                           = -1;

    // Param to indicate the view selector called it
    public static String        IS_FROM_VIEW_SELECTOR                     = "from_view_selector";

    // Control parameter name to enable \ disable object list view 
    public static final String  OBJECT_LIST_VIEW_ENABLED                  = "eolv";

    //URL's for object list view
    public static final String  ASSOCIATE_CHILD_FILTERED_LIST_VIEW_TARGET = "associate.childobject.filter.select.do";
    public static final String  ASSOCIATE_PARENT_FILTERED_LIST_VIEW_TARGET =
                                                                                 "associate.parentobject.filter.select.do";
    /**
     * The targets come in filter and folder pairs for associate-child, associate-parent and
     * copy-child; there is no copy-parent pair.
     */
    public static final String  ASSOCIATE_CHILD_FOLDER_VIEW_TARGET        = "associate.childobject.folder.select.do";
    public static final String  ASSOCIATE_PARENT_FOLDER_VIEW_TARGET       = "associate.parentobject.folder.select.do";
    public static final String  COPY_CHILD_FILTER_LIST_VIEW_TARGET        = "copy.childobject.filter.select.do";
    public static final String  COPY_CHILD_FOLDER_VIEW_TARGET             = "copy.childobject.folder.select.do";

    // CSS div tab name 
    public static final String  DIV_CLASS_DEFAULT_TAB                     = "currentTab";
    public static final String  FOLDER_VIEW_TAB                           = "folder";
    public static final String  FILTERED_LIST_VIEW_TAB                    = "filteredList";
    // Session persistence
    public static final String  CURRENT_NAV_VIEW                          = "currentNavView";

    // Query ID delimiter
    public static final String  FILTER_DELIMITER                          = ":";
    // Link Builder For Filter List
    public static final String  PREFIX_QUERY_STRING                       = "?";
    public static final String  NODE_FILTER                               = "filter";
    /**
     * These pieces join into links: PREFIX_QUERY_STRING + KEY_QUERY_ID gives "?queryId".
     */
    public static final String  KEY_QUERY_ID                              = "queryId";
    public static final String  AMPERSAND                                 = "&";
    /**
     * Between parameters, AMPERSAND gives a raw "&" and AMPERSAND_ENTITY gives "&amp;", the
     * escaped form that a link needs inside HTML text or attributes.
     */
    public static final String  AMPERSAND_ENTITY                          = "&amp;";

    // Applied filter keys
    public static final String  QUICK_FILTER_APPLIED                      = "com.filtered.list.view.filterbar.quick.filter";
    /**
     * Two literals joined at compile time into
     * "com.filtered.list.view.filterbar.advanced.quick.filter"; it shares the "quick.filter"
     * ending with QUICK_FILTER_APPLIED, so only a match on the whole string tells the two apart.
     */
    public static final String  ADVANCED_FILTER_APPLIED                   =
                                                                                 "com.filtered.list.view.filterbar.advanced."
                                                                                         + "quick.filter";
    public static final String  SAVED_FILTER_APPLIED                      = "com.filtered.list.view.filterbar.saved.filter";

    // Label keys
    public static final String  LABEL_FILTERED_LIST_VIEW_QUICK_FILTER     = "com.label.filtered.list.view.quick.filter";
    public static final String  LABEL_FILTERED_LIST_VIEW_SHOW_OBJECTS     = "com.label.filtered.list.view.show.objects";
    public static final String  LABEL_FILTERED_LIST_VIEW_SAVED_FILTERS    = "com.label.filtered.list.view.saved.filters";
    public static final String  LABEL_FILTERED_LIST_VIEW_OR               = "com.label.filtered.list.view.or";

    // Link keys
    public static final String  LINK_FILTERED_LIST_VIEW_CREATE_NEW        = "com.filtered.list.view.link.create.new";
    /**
     * The paging link keys share "com.filtered.list.view.paging.link." and end in first, prev,
     * next and last.
     */
    public static final String  LINK_FILTERED_LIST_VIEW_FIRST             = "com.filtered.list.view.paging.link.first";
    public static final String  LINK_FILTERED_LIST_VIEW_PREV              = "com.filtered.list.view.paging.link.prev";
    public static final String  LINK_FILTERED_LIST_VIEW_NEXT              = "com.filtered.list.view.paging.link.next";
    public static final String  LINK_FILTERED_LIST_VIEW_LAST              = "com.filtered.list.view.paging.link.last";

    // Global Config Settings
    public static final String  PAGE_SIZE_SETTING                         = "/OpenPages/Applications/GRCM/Filtered List/Page Size";
    /**
     * One literal split over two lines, set in the same "Filtered List" folder as the page-size
     * path; these paths contain spaces.
     */
    public static final String  FLV_MAX_ROW_EXPAND_SIZE                   =
                                                                                 "/OpenPages/Applications/GRCM/Filtered List/Maximum Expand Size";
    
    // Export Config Settings
    public static final String  MAXIMUM_EXPORT_SIZE_SETTING               =
                                                                                 "/OpenPages/Applications/GRCM/Filtered List/Maximum Export Size";
    public static final String  MAXIMUM_CONCURRENT_EXPORT_SETTING         =
                                                                                 "/OpenPages/Applications/GRCM/Filtered List/Concurrent Exports";

    // Default Paging Size
    public static final int     PAGING_SIZE                               = 500;
    // Automation Setting
    public static final String  AUTOMATION_KEY                            =
                                                                                 "/OpenPages/Applications/Common/Configuration/Automated Testing";

    // querySortOrder
    public static final String  QUERY_SORT_ORDER                          = "querySortOrder";
    /**
     * Single upper-case letters; equals() is case-sensitive, so "y" matches neither flag.
     */
    public static final String  YES_FLAG                                  = "Y";
    public static final String  NO_FLAG                                   = "N";

}
