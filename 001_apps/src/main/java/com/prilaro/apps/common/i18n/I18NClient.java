package com.prilaro.apps.common.i18n;

import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyLevel;
import com.prilaro.sdk.admin.objectprofile.ProfileSectionId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.common.OperationNotSupportedException;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.I18NCache;
import com.prilaro.sdk.i18n.I18NContentTypeString;
import com.prilaro.sdk.i18n.I18NEnumValString;
import com.prilaro.sdk.i18n.I18NErrorString;
import com.prilaro.sdk.i18n.I18NObjectProfileViewString;
import com.prilaro.sdk.i18n.I18NObjectString;
import com.prilaro.sdk.i18n.I18NPropertyTypeString;
import com.prilaro.sdk.i18n.I18NSectionString;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.I18NStringKey;
import com.prilaro.sdk.i18n.KeyCategory;
import com.prilaro.sdk.i18n.KeyCategoryId;
import com.prilaro.sdk.i18n.KeyId;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.i18n.util.I18NDateFormatter;
import com.prilaro.sdk.i18n.util.I18NNumberFormatter;
import com.prilaro.sdk.i18n.util.I18NSorter;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * Static helpers that resolve the user's locale from the session, the browser or a default, in
 * that order. They look up translated strings with a default-locale fallback and format, parse and
 * compare values for that locale.
 */
public class I18NClient
{
    /**
     * Code of the default locale. If a needed text is not present in a requested locale,
     * the text is taken from this default locale.
     */
    public static final String DEFAULT_LOCALE_CODE = "en_US";

    /** Short date style with a four-digit year. */
    public static final int STYLE_SHORT_4Y = 4;

    /** Style for either date or time according to {@link java.text.DateFormat DateFormat}. */
    public static final int STYLE_SHORT = 3;

    /** Style for either date or time according to {@link java.text.DateFormat DateFormat}. */
    public static final int STYLE_MEDIUM = 2;

    /** Style for either date or time according to {@link java.text.DateFormat DateFormat}. */
    public static final int STYLE_LONG = 1;

    /** Style for either date or time according to {@link java.text.DateFormat DateFormat}. */
    public static final int STYLE_FULL = 0;

    /** Style for formatting and parsing which indicates that a date should be skipped. */
    public static final int STYLE_NO_DATE = -1;

    /** Style for formatting and parsing which indicates that a time should be skipped. */
    public static final int STYLE_NO_TIME = -1;

    /** Default style for date. */
    public static final int DEFAULT_DATE_STYLE = STYLE_MEDIUM;

    /** Default style for time. */
    public static final int DEFAULT_TIME_STYLE = STYLE_FULL;

    /** Indicates that result should be retrieved with plural labels. */
    public static final boolean PLURAL = true;

    /** Indicates that result should be retrieved with singular labels. */
    public static final boolean SINGULAR = false;

    /** The default precision for displaying number for the user. */
    public static final int DEFAULT_NUMBER_PRECISION = 2;

    /**
     * This is the parameter name reported when getKeyCategory receives a null id.
     */
    private static final String KEY_CATEGORY_ID = "KeyCategoryId";

    /**
     * This is used both as the map key for names in grid-view translations and as the field name
     * matched in updateTranslationMap.
     */
    public static final String NAME_FIELD_ID = "name";
    public static final String GUIDANCE_FIELD_ID = "guidance";
    
    private static final String DAY_ABBREVIATION_KEY = "date.day.single.character.abbreviation";
    private static final String MONTH_ABBREVIATION_KEY = "date.month.single.character.abbreviation";
    private static final String YEAR_ABBREVIATION_KEY = "date.year.single.character.abbreviation";
    
    /**
     * This matches strings that begin with "${" and end with "}", for example "${app.title}"; it
     * is used only by getLocalizedString.
     */
    private static final Pattern GLOBALIZED_STRING_PATTERN = Pattern.compile("^\\$[{].*}");
    
    /**
     * This is shared by all requests and holds one date hint per locale; entries are never
     * removed.
     */
    private static Map<OpenpagesLocale, String> localeToDateHintMap = new HashMap<OpenpagesLocale, String>();
    
    /**
     * Returns the {@link com.prilaro.sdk.i18n.I18NErrorString I18NErrorString}
     * for the specified <code>errorCode</code> and the current session user's preferred locale.
     * @param errorCode The {@link com.prilaro.sdk.common.OpenpagesException OpenpagesException} error code.
     * @param request The {@link javax.servlet.http.HttpServletRequest HttpServletRequest} to use for the request.
     * @return The I18NErrorString.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     */
    public static final I18NErrorString getErrorString(int errorCode, HttpServletRequest request)
        throws OpenpagesServiceException, OpenpagesSessionException, LocaleNotFoundException
        {
        LocaleId localeId = getCurrentUserLocale(request).getLocaleId();
        // A miss in the user's locale is retried once in the default locale. If both miss, the
        // result of the second lookup is returned.
        I18NErrorString returnString = I18NCache.getErrorString(errorCode, localeId);
        if (returnString == null)
            {
            // try the default locale.
            localeId = getDefaultLocale().getLocaleId();
            returnString = I18NCache.getErrorString(errorCode, localeId);
            }
        return returnString;
        }

    /**
     * Returns the {@link com.prilaro.sdk.i18n.I18NApplicationString I18NApplicationString}
     * for the specified <code>key</code> and the specified <code>locale</code>.
     * @param key The I18N key for the string to return.
     * @param locale The application locale to use.
     * @return The I18NApplicationString.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     */
    public static final I18NApplicationString getApplicationString(String key, Locale locale)
        throws OpenpagesServiceException, OpenpagesSessionException, LocaleNotFoundException
        {
        OpenpagesLocale opLocale = I18NClient.getOpenpagesLocale(locale);
        return getApplicationString(key, opLocale);
        }

    /**
     * Returns the {@link com.prilaro.sdk.i18n.I18NApplicationString#getTranslatedString translated application
     * string} for the specified <code>key</code> and the current user's locale. If the string isn't found,
     * then "" is returned.
     * @param key The I18N key for the string to return.
     * @param request The {@link javax.servlet.http.HttpServletRequest HttpServletRequest} to use for the request.
     * @return The translated application string.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     */
   public static final String getApplicationText(String key, HttpServletRequest request)
        throws OpenpagesServiceException, OpenpagesSessionException, LocaleNotFoundException
        {
        // Returns "" both when no string exists in either locale and when the found string's text
        // is empty.
        I18NApplicationString applicationString = getApplicationString(key, request);
        if (applicationString != null)
            {
            return applicationString.getTranslatedString();
            }
        else
            {
            return "";
            }
        }
   
    /**
     * Returns the {@link com.prilaro.sdk.i18n.I18NApplicationString#getTranslatedString translated application
     * string} for the specified <code>key</code> and the specified <code>locale</code>. If the string isn't found,
     * then "" is returned.
     * @param key The I18N key for the string to return.
     * @param locale The application locale to use.
     * @return The translated application string.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     */
   public static final String getApplicationText(String key, OpenpagesLocale locale)
    throws OpenpagesServiceException, OpenpagesSessionException, LocaleNotFoundException
        {
        I18NApplicationString applicationString = getApplicationString(key, locale);
        if (applicationString != null)
            {
            return applicationString.getTranslatedString();
            }
        else
            {
            return "";
            }
        }
    /**
     * Returns the {@link com.prilaro.sdk.i18n.I18NApplicationString I18NApplicationString}
     * for the specified <code>key</code> and the user's locale.
     * @param key The I18N key for the string to return.
     * @param request The {@link javax.servlet.http.HttpServletRequest HttpServletRequest} to use for the request.
     * @return The I18NApplicationString.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     */
    public static final I18NApplicationString getApplicationString(String key, HttpServletRequest request)
        throws OpenpagesServiceException, OpenpagesSessionException, LocaleNotFoundException
        {
        if (key == null)
            {
            List<String> paramNames = Arrays.asList(new String[]{"key"});
            // Every argument check in this class throws code -100 with a one-element list naming
            // the bad parameter.
            throw new InvalidArgumentException(-100, paramNames);
            }

        // The user locale is resolved first; a key missing there is then looked up in
        // DEFAULT_LOCALE_CODE.
        LocaleId localeId = getCurrentUserLocale(request).getLocaleId();
        I18NApplicationString returnString = I18NCache.getApplicationString(key, localeId);
        if (returnString == null)
            {
            // try the default locale.
            localeId = getDefaultLocale().getLocaleId();
            returnString = I18NCache.getApplicationString(key, localeId);
            }
        return returnString;
        }

    /**
     * Returns the {@link com.prilaro.sdk.i18n.I18NApplicationString I18NApplicationString}
     * for the specified <code>key</code> and the specified locale.
     * @param key The I18N key for the string to return.
     * @param locale The Openpages locale to use.
     * @return The I18NApplicationString.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     */
    public static final I18NApplicationString getApplicationString(String key, OpenpagesLocale locale)
            throws OpenpagesServiceException, OpenpagesSessionException, LocaleNotFoundException
        {
        if (key == null)
            {
            List<String> paramNames = Arrays.asList(new String[]{"key"});
            throw new InvalidArgumentException(-100, paramNames);
            }
        if( locale == null)
            {
            List<String> paramNames = Arrays.asList(new String[]{"locale"});
            throw new InvalidArgumentException(-100, paramNames);
            }

        // The same fallback applies as in the request overload, but the caller's locale replaces
        // the session or browser locale.
        LocaleId localeId = locale.getLocaleId();
        I18NApplicationString returnString = I18NCache.getApplicationString(key, localeId);
        if (returnString == null)
            {
            // try the default locale.
            localeId = getDefaultLocale().getLocaleId();
            returnString = I18NCache.getApplicationString(key, localeId);
            }
        return returnString;
        }

    /**
     * Returns the {@link com.prilaro.sdk.i18n.I18NApplicationString I18NApplicationString}
     * for the specified <code>keyId</code> and <code>localeId</code>.
     * @param keyId The I18N key for the string to return.
     * @param localeId The locale id.
     * @param request The {@link javax.servlet.http.HttpServletRequest HttpServletRequest} to use for the request.
     * @return The I18NApplicationString.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     */
    public static final I18NApplicationString getApplicationString(KeyId keyId, LocaleId localeId, HttpServletRequest request)
        throws OpenpagesServiceException, OpenpagesSessionException, LocaleNotFoundException
        {
        if (keyId == null)
            {
            List<String> paramNames = Arrays.asList(new String[]{"keyId"});
            throw new InvalidArgumentException(-100, paramNames);
            }
        if (localeId == null)
            {
            List<String> paramNames = Arrays.asList(new String[]{"localeId"});
            throw new InvalidArgumentException(-100, paramNames);
            }

        // Unlike the key-string overloads, this lookup has no fallback to the default locale. A
        // miss comes back as returned by the cache.
        I18NApplicationString returnString = I18NCache.getApplicationString(keyId, localeId);
        return returnString;
        }

    /**
     * Returns the {@link com.prilaro.sdk.i18n.I18NEnumValString I18NEnumValString}
     * for the specified <code>enumValId</code> and the user's locale.
     * @param enumValId the id of the EnumVal to get the string for.
     * @param request The {@link javax.servlet.http.HttpServletRequest HttpServletRequest} to use for the request.
     * @return The I18NEnumValString.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
    */
    public static final I18NEnumValString getEnumString(EnumValId enumValId, HttpServletRequest request)
        throws OpenpagesServiceException, OpenpagesSessionException, LocaleNotFoundException
        {
        OpenpagesLocale locale = getCurrentUserLocale(request);
        return (I18NEnumValString) getObjectString(enumValId, locale.getLocaleId(), request);
        }

    /**
     * Returns the {@link com.prilaro.sdk.i18n.I18NPropertyTypeString I18NPropertyTypeString}
     * for the specified <code>propertyTypeId</code> and the user's locale.
     * @param propertyTypeId the id of the PropertyType to get the string for.
     * @param request The {@link javax.servlet.http.HttpServletRequest HttpServletRequest} to use for the request.
     * @return The I18NPropertyTypeString.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     */
    public static final I18NPropertyTypeString getFieldString(PropertyTypeId propertyTypeId, HttpServletRequest request)
        throws OpenpagesServiceException, OpenpagesSessionException, LocaleNotFoundException
        {
        OpenpagesLocale locale = getCurrentUserLocale(request);
        I18NPropertyTypeString objectString = (I18NPropertyTypeString)
            getObjectString(propertyTypeId, locale.getLocaleId(), request);
        return objectString;
        }

    /**
     * Returns the {@link com.prilaro.sdk.i18n.I18NContentTypeString I18NContentTypeString}
     * for the specified <code>objectTypeId</code> and the user's locale.
     * @param objectTypeId the id of the object type to get the string for.
     * @param request The {@link javax.servlet.http.HttpServletRequest HttpServletRequest} to use for the request.
     * @return The I18NContentTypeString.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     */
    public static final I18NContentTypeString getObjectTypeString(ContentTypeId objectTypeId,
                                                                   HttpServletRequest request)
        throws OpenpagesServiceException, OpenpagesSessionException, LocaleNotFoundException
        {
        OpenpagesLocale locale = getCurrentUserLocale(request);
        I18NContentTypeString objectString = (I18NContentTypeString)getObjectString(
            objectTypeId, locale.getLocaleId(), request);
        return objectString;
        }

    /**
     * Returns the {@link com.prilaro.sdk.i18n.I18NContentTypeString I18NContentTypeString}
     * for the specified <code>objectTypeName</code> and the user's locale.
     * @param objectTypeName the name of the object type to get the string for.
     * @param request The {@link javax.servlet.http.HttpServletRequest HttpServletRequest} to use for the request.
     * @return The I18NContentTypeString.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     * @throws OpenpagesException if an OpenPages SDK error occurs.
     */
    public static final I18NContentTypeString getObjectTypeString(String objectTypeName,
                                                                   HttpServletRequest request)
        throws OpenpagesServiceException, OpenpagesSessionException, LocaleNotFoundException, OpenpagesException
        {
        OpenpagesLocale locale = getCurrentUserLocale(request);
        ContentTypeSummary objectType = ObjectTypeUtil.getObjectTypeSummary(
            objectTypeName, HttpContext.getOpenpagesSession(request));
        I18NContentTypeString objectString = (I18NContentTypeString)getObjectString(
            objectType.getContentTypeId(), locale.getLocaleId(), request);
        return objectString;
        }


    /**
     * Returns the I18NObjectString for the specified object id and locale id.
     * @param objectId The id of the object to get the string for.
     * @param localeId The id of the locale to get the string for.
     * @param request The {@link javax.servlet.http.HttpServletRequest HttpServletRequest} to use for the request.
     * @return The I18NObjectString.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     */
    public static final I18NObjectString getObjectString(ObjectId objectId, LocaleId localeId,
                                                          HttpServletRequest request)
        throws OpenpagesServiceException, OpenpagesSessionException, LocaleNotFoundException
        {
        if (objectId == null)
            {
            List<String> paramNames = Arrays.asList(new String[]{"objectId"});
            throw new InvalidArgumentException(-100, paramNames);
            }
        if (localeId == null)
            {
            List<String> paramNames = Arrays.asList(new String[]{"localeId"});
            throw new InvalidArgumentException(-100, paramNames);
            }

        I18NService service = HttpContext.getI18NService(request);
        return service.getObjectString(objectId, localeId);
        }

    /**
     * Returns the {@link com.prilaro.sdk.i18n.OpenpagesLocale OpenpagesLocale}
     * for the specified <code>localeId</code>.
     * @param localeId the id of the locale to return.
     * @param request The {@link javax.servlet.http.HttpServletRequest HttpServletRequest} to use for the request.
     * @return The OpenpagesLocale.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     */
    public static final OpenpagesLocale getLocale(LocaleId localeId, HttpServletRequest request)
            throws OpenpagesServiceException, OpenpagesSessionException, LocaleNotFoundException
        {
        if (localeId == null)
            {
            List<String> paramNames = Arrays.asList(new String[]{"localeId"});
            throw new InvalidArgumentException(-100, paramNames);
            }
        return I18NCache.getLocale(localeId);
        }

    /**
     * Returns the default application {@link com.prilaro.sdk.i18n.OpenpagesLocale OpenpagesLocale}.
     * @param request The {@link javax.servlet.http.HttpServletRequest HttpServletRequest} to use for the request.
     * @return The default OpenpagesLocale.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     */
    public static final OpenpagesLocale getDefaultLocale(HttpServletRequest request)
        throws OpenpagesServiceException, OpenpagesSessionException, LocaleNotFoundException
        {
        // This goes through the request's I18N service; the no-argument overload reads the I18N
        // cache and needs no request.
        I18NService service = HttpContext.getI18NService(request);
        return service.getLocale(DEFAULT_LOCALE_CODE);
        }


     /**
     * Convenience method to return all enabled OpenpagesLocale objects.
     * @param request The {@link javax.servlet.http.HttpServletRequest HttpServletRequest} to use for the request.
     * @return A List of all enabled OpenpagesLocale objects.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     */
    public static final List<OpenpagesLocale> getEnabledLocales(HttpServletRequest request)
        throws OpenpagesServiceException, OpenpagesSessionException
        {
        return I18NCache.getEnabledLocales();
        }

    /**
     * Convenience method to return all enabled OpenpagesLocale objects.
     * @param translateNames - If true, then the names of the locales are displayed in the user's current locale.
     * @param request The {@link javax.servlet.http.HttpServletRequest HttpServletRequest} to use for the request.
     * @return A List of all enabled OpenpagesLocale objects.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     */
    public static final List<OpenpagesLocale> getEnabledLocales(boolean translateNames, HttpServletRequest request)
        throws OpenpagesServiceException, OpenpagesSessionException, LocaleNotFoundException
        {
        List<OpenpagesLocale> enabledLocales = getEnabledLocales(request);
        if (!translateNames)
            {
            return enabledLocales;
            }

        List<OpenpagesLocale> translatedLocales = new ArrayList<OpenpagesLocale>(enabledLocales.size());
        for (Iterator<OpenpagesLocale> locales = enabledLocales.iterator(); locales.hasNext();)
            {
            OpenpagesLocale locale = locales.next();
            // The name is set on a clone, so the instances returned by getEnabledLocales keep
            // their own names.
            OpenpagesLocale translatedLocale = (OpenpagesLocale) locale.clone();
            // Names are translated into the current user's locale, not into each listed locale.
            // For example, a French user sees "anglais" for "en_US" when "locale.en_US" is
            // translated in French.
            translatedLocale.setName(getLocaleLabel(locale, request));
            translatedLocales.add(translatedLocale);
            }

        return translatedLocales;
        }

    /**
     * Returns the default application {@link com.prilaro.sdk.i18n.OpenpagesLocale OpenpagesLocale}
     * from the I18N cache. This method does not require a request or a session.
     *
     * @return The default OpenpagesLocale.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     */
    public static final OpenpagesLocale getDefaultLocale()
        throws OpenpagesServiceException, OpenpagesSessionException, LocaleNotFoundException
        {
        // Both default-locale overloads look up the same code, DEFAULT_LOCALE_CODE.
        OpenpagesLocale locale = I18NCache.getLocale(DEFAULT_LOCALE_CODE);
        return locale;
        }

    /**
     * Returns the formatting style for the date part of calendar widgets.
     * @return STYLE_SHORT_4Y.
     */
    public static final int getCalendarWidgetDateStyle(HttpServletRequest request)
        {
        // The request is not read. Every caller gets the short style with a four-digit year.
        return I18NClient.STYLE_SHORT_4Y;
        }

    /**
     * Returns the formatting style for the time part of calendar widgets.
     * @return STYLE_NO_TIME.
     */
    public static final int getCalendarWidgetTimeStyle(HttpServletRequest request)
        {
        // The request is not read. Calendar widgets always format the date only.
        return I18NClient.STYLE_NO_TIME;
        }

    /**
     * Formats a date and time for the current user's locale. This is a convenience
     * method for {@link I18NDateFormatter#format I18NDateFormatter.format(date)}, using
     * {@link java.text.DateFormat DateFormat} constants for style.
     * @param value The {@link java.util.Date Date} to print.
     * @param dateStyle The date style to print.
     * @param timeStyle The time style to print.
     * @param request The {@link javax.servlet.http.HttpServletRequest HttpServletRequest} to use for the request.
     * @return A String with the formatted date and time.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     */
    public static String format(Date value, int dateStyle, int timeStyle, HttpServletRequest request)
        throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException
        {
        OpenpagesLocale locale = getCurrentUserLocale(request);
        I18NDateFormatter formatter = I18NDateFormatter.getInstance(locale, dateStyle, timeStyle);
        return formatter.format(value);
        }

    /**
     * Returns the date format string. This is a convenience
     * method for {@link I18NDateFormatter#toPattern I18NDateFormatter.toPattern}.
     * It returns the format for the current user's locale, using
     * {@link java.text.DateFormat DateFormat} constants for style.
     * @param dateStyle The date style to print.
     * @param timeStyle The time style to print.
     * @param request The {@link javax.servlet.http.HttpServletRequest HttpServletRequest} to use for the request.
     * @return The date format string.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     * @throws OperationNotSupportedException if an OpenPages SDK error occurs.
     */
    public static String getFormatString(int dateStyle, int timeStyle, HttpServletRequest request)
        throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException, OperationNotSupportedException
        {
        OpenpagesLocale locale = getCurrentUserLocale(request);
        I18NDateFormatter formatter = I18NDateFormatter.getInstance(locale, dateStyle, timeStyle);
        return formatter.toPattern();
        }

    /**
     * Parses a date and time that were formatted using the specified
     * date and time styles. This is a convenience
     * method for {@link I18NDateFormatter#strictParse I18NDateFormatter.strictParse}. It uses
     * {@link java.text.DateFormat DateFormat} constants for style.
     * @param value A formatted date.
     * @param dateStyle The date style to use for parsing.
     * @param timeStyle The time style to use for parsing.
     * @param request The {@link javax.servlet.http.HttpServletRequest HttpServletRequest} to use for the request.
     * @return A Date object for the formatted date/time, or null if <code>value</code> is null or empty.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     * @throws ParseException if <code>value</code> cannot be parsed.
     */
    public static Date parseDate(String value, int dateStyle, int timeStyle, HttpServletRequest request)
        throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException, ParseException
        {
        // empty input yields no date
        if (!StringUtil.isGood(value))
            {
            return null;
            }

        OpenpagesLocale locale = getCurrentUserLocale(request);
        I18NDateFormatter formatter = I18NDateFormatter.getInstance(locale, dateStyle, timeStyle);

        // use "strict" parsing, so that the input string must match the correct format exactly.
        Date date = formatter.strictParse(value);

        return date;
        }

    /**
     * Formats a number for the current user.
     * @param number The Number to format.
     * @param displayPrecision The number of decimal places to display.
     * @param request The current HttpRequest.
     * @return The formatted number, or null if <code>number</code> is null.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     */
    public static String formatNumber(Number number, int displayPrecision, HttpServletRequest request)
        throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException
        {
        // A null number returns null before the user locale is resolved, so no SDK call is made.
        if (number == null)
            {
            return null;
            }
        OpenpagesLocale locale = getCurrentUserLocale(request);
        I18NNumberFormatter formatter = I18NNumberFormatter.getInstance(locale, displayPrecision);
        return formatter.format(number);
        }

    /**
     * Parses a formatted number, using the specified precision.
     * @param value A formatted number.
     * @param displayPrecision The number of decimal places to display.
     * @param request The current HttpRequest.
     * @return A Number extracted from the formatted string, or null if <code>value</code> is null or empty.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     * @throws ParseException if <code>value</code> cannot be parsed.
     */
    public static Number parseNumber(String value, int displayPrecision, HttpServletRequest request)
        throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException, ParseException
        {
        // empty input yields no number
        if (!StringUtil.isGood(value))
            {
            // Empty input returns null before the formatter is built, so the formatter never sees
            // it.
            return null;
            }

        OpenpagesLocale locale = getCurrentUserLocale(request);
        I18NNumberFormatter formatter = I18NNumberFormatter.getInstance(locale, displayPrecision);

        Number number = formatter.parse(value);

        return number;
        }

    /**
     * Compares two Date objects.
     * @param date1 The first Date to compare.
     * @param date2 The second Date to compare.
     * @param ignoreTime If true, uses fuzzy comparison. Otherwise uses strict comparison.
     * @param request The HttpServletRequest, used to get the current user's locale.
     * @return  A (positive /zero/ negative) whole number according to whether date1 comes after /is equal to/ or comes before date2.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     * @see com.prilaro.sdk.i18n.util.I18NSorter
     */
    public static int compare(Date date1, Date date2, boolean ignoreTime, HttpServletRequest request)
        throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException
        {
        OpenpagesLocale locale = getCurrentUserLocale(request);
        // Date comparisons always pass sorter type 1, and both Date overloads must use the same
        // value.
        return compare(date1, date2, ignoreTime, 1, locale);
        }

    /**
     * Compares two Date objects.
     * @param date1 The first Date to compare.
     * @param date2 The second Date to compare.
     * @param ignoreTime If true, uses fuzzy comparison. Otherwise uses strict comparison.
     * @param locale The OpenpagesLocale to use when comparing <code>date1</code> and <code>date2</code>.
     * @return  A (positive /zero/ negative) whole number according to whether date1 comes after /is equal to/ or comes before date2.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     * @see com.prilaro.sdk.i18n.util.I18NSorter
     */
    public static int compare(Date date1, Date date2, boolean ignoreTime, OpenpagesLocale locale)
        throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException
        {
        return compare(date1, date2, ignoreTime, 1, locale);
        }

    /**
     * Compares two String objects.
     * @param string1 The first String to compare.
     * @param string2 The second String to compare.
     * @param fuzzyCompare If false, uses strict (exact) comparison. Otherwise use fuzzy comparison.
     * @param request The HttpServletRequest, used to get the current user's locale.
     * @return  A (positive /zero/ negative) whole number according to whether string1 comes after /is equal to/ or comes before string2.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     * @see com.prilaro.sdk.i18n.util.I18NSorter
     */
    public static int compare(String string1, String string2, boolean fuzzyCompare, HttpServletRequest request)
        throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException
        {
        OpenpagesLocale locale = getCurrentUserLocale(request);
        // String comparisons always pass sorter type 0, and both String overloads must use the
        // same value.
        return compare(string1, string2, fuzzyCompare, 0, locale);
        }

    /**
     * Compares two String objects.
     * @param string1 The first String to compare.
     * @param string2 The second String to compare.
     * @param fuzzyCompare If false, uses strict (exact) comparison. Otherwise use fuzzy comparison.
     * @param locale The OpenpagesLocale to use when comparing <code>string1</code> and <code>string2</code>.
     * @return  A (positive /zero/ negative) whole number according to whether string1 comes after /is equal to/ or comes before string2.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     * @see com.prilaro.sdk.i18n.util.I18NSorter
     */
    public static int compare(String string1, String string2, boolean fuzzyCompare, OpenpagesLocale locale)
        throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException
        {
        return compare(string1, string2, fuzzyCompare, 0, locale);
        }

    /**
     * Compares two objects.
     * @param object1 The first Object to compare.
     * @param object2 The second Object to compare.
     * @param isFuzzy A boolean that denotes whether we need a strict or fuzzy comparison.
     * @param sorterType The type of sorter for the comparison.
     * @param locale The OpenpagesLocale to use when comparing <code>object1</code> and <code>object2</code>.
     * @return  A (positive /zero/ negative) whole number according to whether object1 comes after /is equal to/ or comes before object2.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     * @see com.prilaro.sdk.i18n.util.I18NSorter
     */
    public static int compare(Object object1, Object object2, boolean isFuzzy, int sorterType, OpenpagesLocale locale)
        throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException
        {
        I18NSorter sorter = null;
        // A fuzzy sorter is chosen when the flag is true and a strict one otherwise. For dates the
        // flag means ignoring the time.
        if (isFuzzy)
            {
            sorter = I18NSorter.getFuzzyInstance(locale, sorterType);
            }
        else
            {
            sorter = I18NSorter.getStrictInstance(locale, sorterType);
            }
        return sorter.compare(object1, object2);
        }

    /**
     * Returns the session user's locale.
     * If the session has no locale, the locale matching the browser's locale is returned,
     * or the default locale if the browser sends none.
     * @param request The {@link javax.servlet.http.HttpServletRequest HttpServletRequest} to use for the request.
     * @return The user's locale, the browser's locale, or the default locale.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     */
    public static OpenpagesLocale getCurrentUserLocale(HttpServletRequest request)
        throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException
        {
        // First try to establish the user's locale. But this may not exist.
        OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
        // false is passed so that a missing user locale comes back as null. That lets the browser
        // locale be tried before the default. Passing true would skip the browser step.
        OpenpagesLocale locale = getCurrentUserLocale(opSession, false);
        if (locale == null)
            {
            // No user locale. Try using the browser's current locale.
            Locale browserLocale = request.getLocale();
            // Under the Servlet API, getLocale returns the server's default locale when the
            // request has no Accept-Language header. In that case the server locale goes through
            // getOpenpagesLocale.
            if (browserLocale == null)
                {
                // No browser locale either. Assume default locale.
                locale = getDefaultLocale();
                }
            else
                {
                locale = getOpenpagesLocale(browserLocale);
                }
            }
        return locale;
        }

    /**
     * Returns the session user's locale or the default locale (if user's not found).
     * Works like {@link #getCurrentUserLocale(OpenpagesSession, boolean)} where if there
     * is no session user then the default locale is returned.
     * The current request isn't needed so long as the OpenpagesSession is available.
     *
     * @param opSession The {@link com.prilaro.sdk.OpenpagesSession OpenpagesSession} of the user.
     * @return The user's preferred locale, or the default locale if the session or its locale is null.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     */
    public static OpenpagesLocale getCurrentUserLocale(OpenpagesSession opSession)
        throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException
        {
        return getCurrentUserLocale(opSession, true);
        }

    /**
     * Returns the session user's locale.
     * If the session has no locale, or there is no session,
     * then if the <code>useDefaultLocale</code> flag is set to <code>true</code>,
     * then the default locale is returned, otherwise, if the flag is set to
     * <code>false</code>, then the method return <code>null</code>.
     *
     * @param opSession The {@link com.prilaro.sdk.OpenpagesSession OpenPages Session} of the user.
     * @param useDefaultLocale <code>true</code> if you want to get the current user's locale or the default
     * locale if none is found, <code>false</code> if you want to get the current user's locale
     * or null if none is found.
     * @return The user's preferred locale, the default locale, or null.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws LocaleNotFoundException if an OpenPages SDK error occurs.
     */
    public static OpenpagesLocale getCurrentUserLocale(OpenpagesSession opSession, boolean useDefaultLocale)
        throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException
        {
        LocaleId localeId = null;
        // A null session is allowed and is treated the same as a session without a locale.
        if (opSession != null)
            {
            localeId = opSession.getLocaleId();
            }

        OpenpagesLocale locale = null;
        // When the session carries a locale id, useDefaultLocale is not consulted and the cache
        // result is returned as it is. The flag applies only when there is no session or no locale
        // id.
        if (localeId != null)
            {
            locale = I18NCache.getLocale(localeId);
            }
        else
            {
            // try to get the default locale
            if (useDefaultLocale)
                {
                locale = getDefaultLocale();
                }
            }
        return locale;
        }

    /**
     * Returns the server's current date and time.
     * @return a Date containing the Server's current date and time.
     */
    public static Date getCurrentDate(HttpServletRequest request)
        {
        // This is the server clock; the request and the user's time zone do not affect the result.
        return new Date(System.currentTimeMillis());
        }


    // ----------------------------------------------------------------------------------
    // Utility methods for translation keys
    // ----------------------------------------------------------------------------------

    /**
     * Gets the key for the given id.
     * @param keyId The id of the key.
     * @return The key.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     */
    public static I18NStringKey getStringKey(KeyId keyId, HttpServletRequest request)
            throws OpenpagesSessionException, OpenpagesServiceException
    {
        if (keyId == null)
        {
            List<String> paramNames = Arrays.asList(new String[]{"keyId"});
            throw new InvalidArgumentException(-100, paramNames);
        }

        I18NService service = HttpContext.getI18NService(request);
        return service.getKey(keyId);
    }

    /**
     * Updates or creates the given key. If the key already exists, it will be updated. If the key doesn't exist, it
     * will be created.
     *
     * @param key The key to update or create.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     */
    public static void putKey(I18NStringKey key, HttpServletRequest request)
            throws OpenpagesServiceException, OpenpagesSessionException
    {
        // A single key is wrapped in an ArgumentList because putKeys works on a batch.
        HttpContext.getI18NService(request).putKeys(new ArgumentList(new Object[]{key}));
    }

    /**
     * Gets the {@link com.prilaro.sdk.i18n.KeyCategory KeyCategory} for the specified given
     * {@link com.prilaro.sdk.i18n.KeyCategoryId KeyCategoryId}.
     * @param keyCategoryId The keyCategoryId for the key category.
     * @return The KeyCategory.
     * @throws OpenpagesSessionException if an OpenPages SDK error occurs.
     * @throws OpenpagesServiceException if an OpenPages SDK error occurs.
     */
    public static KeyCategory getKeyCategory(KeyCategoryId keyCategoryId, HttpServletRequest request)
            throws OpenpagesSessionException, OpenpagesServiceException
        {
        if (keyCategoryId == null)
            {
            // The parameter name is reported as "KeyCategoryId", taken from the constant, not as
            // the Java parameter name.
            List<String> paramNames = Arrays.asList(new String[]{KEY_CATEGORY_ID});
            throw new InvalidArgumentException(-100, paramNames);
            }

        I18NService service = HttpContext.getI18NService(request);
        return service.getKeyCategory(keyCategoryId);
        }

    /**
     * Gets the I18N label corresponding to the input <code>ContentType</code>. If the 
     * label is not found, the name of the content type is returned.
     * @param contentType the <code>ContentType</code>
     * @param plural If true, the plural label value is returned. Otherwise, the singular value is returned.
     * @param request The current HttpRequest.
     * @return The label
     * @see ContentType#getName()
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws LocaleNotFoundException
     */
    public static String getObjectTypeLabel(ContentType contentType, boolean plural, HttpServletRequest request)
        throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException
        {
        // Object strings are fetched only in the user's locale, with no default-locale retry. The
        // fallback for a missing or blank label is the type's own name.
        I18NContentTypeString contentTypeString = 
            getObjectTypeString(contentType.getContentTypeId(), request);

        String label = "";
        if (contentTypeString != null)
            {
            // A blank label is treated as missing. For example, an empty plural label yields
            // contentType.getName().
            label = plural ? contentTypeString.getPluralLabel() : contentTypeString.getSingularLabel();
            }
        if (!StringUtil.isGood(label))
            {
            label = contentType.getName();
            }

        return label;
        }

    /**
     * Gets the I18N singular label corresponding to the input <code>ContentType</code>. If the 
     * singular label is not found, the name of the content type is returned.
     * @param contentType The <code>ContentType</code>.
     * @param request The current HttpRequest.
     * @return The singular label
     * @see #getObjectTypeLabel(ContentType, boolean, HttpServletRequest)
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws LocaleNotFoundException
     */
    public static String getObjectTypeSingularLabel(ContentType contentType, HttpServletRequest request)
        throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException
        {
        if (contentType == null)
            {
            List<String> paramNames = Arrays.asList(new String[]{"contentType"});
            throw new InvalidArgumentException(-100, paramNames);
            }

        return getObjectTypeLabel(contentType, SINGULAR, request);
        }

    /**
     * Gets the I18N plural label corresponding to the input <code>ContentType</code>. If the 
     * plural label is not found, the name of the content type is returned.
     * @param contentType The <code>ContentType</code>.
     * @param request The current HttpRequest.
     * @return The plural label
     * @see #getObjectTypeLabel(ContentType, boolean, HttpServletRequest)
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws LocaleNotFoundException
     */
    public static String getObjectTypePluralLabel(ContentType contentType, HttpServletRequest request)
        throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException
        {
        if (contentType == null)
            {
            List<String> paramNames = Arrays.asList(new String[]{"contentType"});
            throw new InvalidArgumentException(-100, paramNames);
            }

        return getObjectTypeLabel(contentType, PLURAL, request);
        }

    /**
     * Gets the I18N singular label corresponding to the input <code>PropertyType</code> or
     * <code>PropertyTypeField</code>. If the singular label is not found, the name of the
     * type is returned.
     * @param object The <code>PropertyType</code> or <code>PropertyTypeField</code>.
     * @param request The current HttpRequest.
     * @return The singular label
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws LocaleNotFoundException
     */
    public static String getPropertyTypeSingularLabel(AbstractObject object, HttpServletRequest request)
        throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException
        {
        String singularLabel = "";

        if (object == null)
            {
            List<String> paramNames = Arrays.asList(new String[]{"object"});
            throw new InvalidArgumentException(-100, paramNames);
            }

        OpenpagesLocale locale = getCurrentUserLocale(request);
        I18NPropertyTypeString propertyTypeString = null;
        // Both branches fall back to the object's own name when the label is blank. Any other
        // AbstractObject type returns "".
        if (object instanceof PropertyType)
            {
            PropertyType propertyType = (PropertyType) object;
            propertyTypeString = (I18NPropertyTypeString)
                getObjectString(propertyType.getPropertyTypeId(), locale.getLocaleId(), request);
            if (propertyTypeString != null)
                {
                singularLabel = propertyTypeString.getSingularLabel();
                }
            if (!StringUtil.isGood(singularLabel))
                {
                singularLabel = propertyType.getName();
                }
            }
        else if (object instanceof PropertyTypeField)
            {
            PropertyTypeField propertyTypeField = (PropertyTypeField) object;
            propertyTypeString = (I18NPropertyTypeString)
                getObjectString(propertyTypeField.getPropertyTypeId(), locale.getLocaleId(), request);
            if (propertyTypeString != null)
                {
                singularLabel = propertyTypeString.getSingularLabel();
                }
            if (!StringUtil.isGood(singularLabel))
                {
                singularLabel = propertyTypeField.getName();
                }
            }

        return singularLabel;
        }

    /**
     * Gets the I18N label corresponding to the input <code>EnumVal</code>. If the 
     * label is not found, the name of the EnumVal is returned.
     * @param enumVal the <code>EnumVal</code>
     * @param request The current HttpRequest.
     * @return The label
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws LocaleNotFoundException
     */
    public static String getEnumValLabel(EnumVal enumVal, HttpServletRequest request)
        throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException
        {
        String enumLabel = "";
        
        if (enumVal == null)
            {
            List<String> paramNames = Arrays.asList(new String[]{"enumVal"});
            throw new InvalidArgumentException(-100, paramNames);
            }
        I18NEnumValString enumString = getEnumString(enumVal.getEnumValId(), request);
        if (enumString != null)
            {
            enumLabel = enumString.getLabel();
            }
        // A blank enum label, or no enum string at all, falls back to the EnumVal's name.
        if (!StringUtil.isGood(enumLabel))
            {
            enumLabel = enumVal.getName();
            }

        return enumLabel;
        }

    /**
     * Sorts a List of *Resource objects with the strict resource sorter
     * for the current user's locale.
     * @param resources A List of *Resource objects
     * @param request The current HttpRequest.
     * @return A sorted List of the specified *Resource objects
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws LocaleNotFoundException
     */
    public static List sortResources(List resources, HttpServletRequest request)
        throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException
        {
        OpenpagesLocale locale = getCurrentUserLocale(request);
        // The resource sorter is always strict and always uses sorter type 6; the list is sorted
        // in the current user's locale.
        I18NSorter sorter = I18NSorter.getStrictInstance(locale, 6);
        return sorter.sort(resources);
        }

    /**
     * If given a Hierarchy, returns an appstringKey combination using the Hierarchy Id. Otherwise, returns null.
     * @param hierarchy
     * @return the appStringKey.
     */
    private static String createAppStringKey(Hierarchy hierarchy)
    {
        String appStringKey = null;
        if(hierarchy != null && hierarchy.getHierarchyId() != null)
        {
            // The key is built from the id's string form, for example "com.hierarchy." followed by
            // the id. getLabel, getDialogStrings and mapHierarchyStringsAndSave all build keys
            // here, so they always agree on the format.
            appStringKey= "com.hierarchy." + hierarchy.getHierarchyId();
        }
        return appStringKey;
    }

    /**
     * If given a HierarchyLevel, returns an appstringKey combination using the HierarchyLevel Id. Otherwise,
     * returns null.
     * @param level
     * @return the appStringKey.
     */
    private static String createAppStringKey(HierarchyLevel level)
    {
        String appStringKey = null;
        if(level != null && level.getHierarchyLevelId() != null)
        {
            // Level keys use a different prefix from hierarchy keys, so a level and a hierarchy
            // with the same id never share a string.
            appStringKey= "com.hierarchylevel." + level.getHierarchyLevelId();
        }
        return appStringKey;
    }

    /**
     * Given a hierarchy, returns the i18nDialogStrings for the hierarchy
     * @param hierarchy The hierarchy to retrieve the i18nDialogStrings for
     * @param request The current HttpRequest
     * @return A list of I18NTranslationDialogStrings for the hierarchy
     * @throws OpenpagesException
     */
    public static List<I18NTranslationDialogString> getDialogStrings(Hierarchy hierarchy, HttpServletRequest request)
        throws OpenpagesException
    {
        String appStringKey = createAppStringKey(hierarchy);
        // A null hierarchy gives the name "" and a null key. The dialog strings then carry only
        // locale data and the name.
        String name = hierarchy == null  ? "" : hierarchy.getName();
        return getTranslationDialogStrings(name, appStringKey, request);
    }

    /**
     * Gets the Translation Dialog strings (input values) that correspond to the HierarchyLevel.
     * @param hierarchyLevel The Hierarchy level to retrieve the object for.
     * @param request is used to access application data and translation data.
     * @return a list of I18NTranslationDialogStrings on success.
     */
    public static List<I18NTranslationDialogString> getDialogStrings(HierarchyLevel hierarchyLevel,
                                                                     HttpServletRequest request)
        throws OpenpagesException
    {
        String appStringKey = createAppStringKey(hierarchyLevel);
        String name = hierarchyLevel == null ? "" : hierarchyLevel.getName();
        return getTranslationDialogStrings(name, appStringKey, request);
    }

    /**
     * Gets a translation dialog strings for each of the enabled locales for the application.
     * @param name The name of the hierarchy or hierarchy level.
     * @param object The input object. It can be either a String (the appString key), a
     *               ProfileViewId or a ProfileSectionId.
     * @param request is used to access application data and translation data.
     * @return list of I18NTranslationDialogStrings based on the application's enabled locales.
     * @throws OpenpagesException
     */
    public static List<I18NTranslationDialogString> getTranslationDialogStrings(String name,
                                                                                Object object,
                                                                                HttpServletRequest request)
        throws OpenpagesException
    {
        I18NService i18nService = HttpContext.getI18NService(request);
        // The list order, and so the dialog order, follows the order of the enabled locales in the
        // cache.
        List<OpenpagesLocale> locales = getEnabledLocales(request);

        List<I18NTranslationDialogString> i18nLabels = new ArrayList<I18NTranslationDialogString>();
        OpenpagesLocale opLocale = null;

        for (Iterator<OpenpagesLocale> localeIter = locales.iterator(); localeIter.hasNext();)
        {
            opLocale = localeIter.next();
            I18NTranslationDialogString i18nString =
                new I18NTranslationDialogString(opLocale.getLocaleCode(), I18NClient.getLocaleLabel(opLocale, request),
                                                opLocale.getLocaleId());
            i18nString.setName(name);
            // put in the current locale label
            if(object instanceof String)
            {
                String appStringKey = (String) object;
                // A null or blank key leaves the name label unset for every locale.
                if (StringUtil.isGood(appStringKey))
                {
                    //get the appString for this locale and appKey
                    I18NApplicationString appString =
                        i18nService.getApplicationString(appStringKey, opLocale.getLocaleId());
                    // If not, then may have been deleted
                    if(appString != null )
                    {
                        i18nString.setNameLabel(appString.getTranslatedString());
                    }
                }
            }
            else if(object instanceof ProfileViewId)
            {
                ProfileViewId profileViewId = (ProfileViewId) object;
                I18NObjectString i18Str = i18nService.getObjectString(profileViewId, opLocale.getLocaleId());
                // For a ProfileViewId, the object string is expected to be an
                // I18NObjectProfileViewString; any other type throws ClassCastException.
                i18nString.setNameLabel( ((I18NObjectProfileViewString)i18Str).getName());
            }
            else if(object instanceof ProfileSectionId)
            {
                ProfileSectionId profileSectionId = (ProfileSectionId) object;
                I18NObjectString i18Str = i18nService.getObjectString(profileSectionId, opLocale.getLocaleId());
                // For a ProfileSectionId, the object string is expected to be an
                // I18NSectionString.
                i18nString.setNameLabel(  ((I18NSectionString)i18Str).getName());
            }

            i18nLabels.add(i18nString);
        }

        return i18nLabels;
    }



    /**
     * Gets a translation dialog strings( name and guidance) for each of the enabled locales for the application.
     * @param name The name of the  profileViewId.
     * @param guidance  The guidance of the  profileViewId.
     * @param profileViewId The profile view for which the translation dialog strings are to be returned.
     * @param request is used to access application data and translation data.
     * @return A map from field id (name or guidance) to the list of I18NTranslationDialogStrings
     * for the application's enabled locales.
     * @throws OpenpagesException
     */
    public static Map<String, List<I18NTranslationDialogString>> getTranslationDialogStringsForGriveView(String name,
                                                                               String guidance, 
                                                                               ProfileViewId profileViewId,
                                                                               HttpServletRequest request )
        throws OpenpagesException
        {
        I18NService i18nService = HttpContext.getI18NService(request);
        List<OpenpagesLocale> locales = getEnabledLocales(request);

        List<I18NTranslationDialogString> i18nNameLabels = new ArrayList<I18NTranslationDialogString>();
        List<I18NTranslationDialogString> i18nGuidanceLabels = new ArrayList<I18NTranslationDialogString>();
        OpenpagesLocale opLocale = null;
        
        Map<String, List<I18NTranslationDialogString>> translations =  new HashMap<String, List<I18NTranslationDialogString>>();
        for (Iterator<OpenpagesLocale> localeIter = locales.iterator(); localeIter.hasNext();)
        {
            opLocale = localeIter.next();
            // Separate name and guidance entries are built per locale because each carries its own
            // text in setName and setNameLabel.
            I18NTranslationDialogString i18nNameString =
                new I18NTranslationDialogString(opLocale.getLocaleCode(), I18NClient.getLocaleLabel(opLocale, request),
                                                opLocale.getLocaleId());
            I18NTranslationDialogString i18nGuidanceString =
                new I18NTranslationDialogString(opLocale.getLocaleCode(), I18NClient.getLocaleLabel(opLocale, request),
                                                opLocale.getLocaleId());
            i18nNameString.setName(name);
            i18nGuidanceString.setName(guidance);
            
         // put in the current locale label
            I18NObjectString i18Str = i18nService.getObjectString(profileViewId, opLocale.getLocaleId());
            i18nNameString.setNameLabel( ((I18NObjectProfileViewString)i18Str).getName());
            i18nGuidanceString.setNameLabel(((I18NObjectProfileViewString)i18Str).getGuidance());
           
            i18nNameLabels.add(i18nNameString);
            i18nGuidanceLabels.add(i18nGuidanceString);
        }
        // The map always holds exactly these two keys, each with one entry per enabled locale in
        // the same order.
        translations.put(NAME_FIELD_ID, i18nNameLabels);
        translations.put(GUIDANCE_FIELD_ID, i18nGuidanceLabels);
        
        return translations;
        }

    /**
     * Given a list of the translation dialog values, it finds the corresponding hierarchy and hierarchy level from the
     * given list of hierarchy and updates those values.
     * @param translationValues The list of translation dialog values
     * @param hierarchies The list of hierarchies that correspond to the translation dialog values.
     * @param request The current HttpRequest
     * @throws Exception
     */
    public static void mapHierarchyStringsAndSave(List<I18NTranslationDialogString> translationValues,
                                                   List<Hierarchy> hierarchies,
                                                  HttpServletRequest request) throws Exception
    {
        I18NService i18nService = HttpContext.getI18NService(request);
        Map<String, Hierarchy> hierarchyNameMap = new HashMap<String, Hierarchy>();
        Map<String, HierarchyLevel> hierarchyLevelNameMap = new HashMap<String, HierarchyLevel>();

        // Create a hierarchy name map and hierarchy level name map for faster lookup.
        for(Hierarchy hierarchy : hierarchies)
        {
            // Both maps are keyed by display name. When two hierarchies, or two levels in any
            // hierarchies, share a name, the one put last wins, so translations for that name go
            // to that object only.
            hierarchyNameMap.put(hierarchy.getName(), hierarchy);
            for(HierarchyLevel level : hierarchy.getLevels())
            {
                hierarchyLevelNameMap.put(level.getName(), level);
            }
        }

        List<I18NApplicationString> i18nAppStrings = new ArrayList<I18NApplicationString>();
        for(I18NTranslationDialogString translation : translationValues)
        {
            String appStringKey = null;
            // Let's see if we have a hierarchy level, if not, we know it's a hierarchy, so let's try that
            HierarchyLevel level = hierarchyLevelNameMap.get(translation.getName());
            if(level != null)
            {
                   appStringKey = createAppStringKey(level);
            }
            else // let's get the hierarchy
            {
                Hierarchy hierarchy = hierarchyNameMap.get(translation.getName());
                appStringKey = createAppStringKey(hierarchy);
            }

            // A translation whose name matches neither map produces no key and is skipped.
            if(appStringKey != null)
            {
                //get the appString for this locale and appKey
                I18NApplicationString i18nString =
                   i18nService.
                          getApplicationString(appStringKey,translation.getLocaleId());
                if (i18nString == null)
                {
                    continue;
                }
                i18nString = (I18NApplicationString) i18nString.clone();
                String  label = translation.getNameLabel();
                               
                // Blank labels are left out of the update, so an empty input never overwrites an
                // existing translation.
                if (StringUtil.isGood(label))
                {             
                    i18nString.setTranslatedString(label);
                    i18nAppStrings.add(i18nString);
                }
            }            
        }
        
        // update the collected i18n strings
        i18nService.updateStrings(i18nAppStrings);
    }

    /**
     * Gets an OpenPages locale corresponding to the input Java locale. If an OpenPages locale cannot
     * be found, then the default locale is returned.
     * @param locale The Java locale to get the Openpages locale for.
     * @return The OpenPages locale that corresponds to the input Java locale.
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws LocaleNotFoundException
     */
    protected static OpenpagesLocale getOpenpagesLocale(Locale locale) throws OpenpagesServiceException, OpenpagesSessionException,
                                                                              LocaleNotFoundException
    {
        // Locale.toString gives the "language_COUNTRY" form, for example "en_US", which is the
        // same form as DEFAULT_LOCALE_CODE. A language-only locale gives just "fr".
        String localeCode = locale.toString();
        // try getting the locale with the localeCode. May not have the country spec.
        OpenpagesLocale opLocale = I18NCache.getLocale(localeCode);
        if (opLocale == null)
        {
            // the exact locale is not found. So, try matching on the language only.
            for (OpenpagesLocale loc : I18NCache.getEnabledLocales())
            {
                // The language-only match takes the first enabled locale in the cache's list
                // order. For example, a browser locale "fr_CA" with only "fr_FR" enabled resolves
                // to "fr_FR".
                if (loc.getIsoLanguageCode().equals(locale.getLanguage()))
                {
                    opLocale = loc;
                    break;
                }
            }
        }
        // When neither an exact match nor a language match exists, the default locale is used.
        // Callers therefore get a locale whenever the default locale is found.
        if (opLocale == null)
        {
            // use the default locale
            opLocale = getDefaultLocale();
        }

        return opLocale;
    }

    /**
     * Given a hierarchy, retrieves the label for that hierarchy or returns
     * the hierarchy name if no label exists.
     * @param hierarchy The hierarchy to retrieve the label for
     * @param request The current HttpRequest
     * @return The translated label for the hierarchy, or if not found, the hierarchy's name.
     * @throws OpenpagesException
     */
    public static String getLabel(Hierarchy hierarchy, HttpServletRequest request) throws OpenpagesException
    {
        I18NApplicationString string = null;
        if(hierarchy != null)
        {
            string = I18NClient.getApplicationString(createAppStringKey(hierarchy), request);
        }
        // A found application string is returned even when its translated text is empty. Only a
        // string absent from both the user and the default locale falls back to the name.
        return string == null ? (hierarchy == null ? "" : hierarchy.getName()) : string.getTranslatedString();
    }

    /**
     * Given a hierarchy level, retrieves the label for that level or returns
     * the level name if no label exists.
     * @param hierarchyLevel The level to retrieve the label for
     * @param request The current HttpRequest
     * @return The translated label for the level, or if not found, the level's name.
     * @throws OpenpagesException
     */
    public static String getLabel(HierarchyLevel hierarchyLevel, HttpServletRequest request) throws OpenpagesException
    {
        I18NApplicationString string = null;
        if(hierarchyLevel != null)
        {
            string = I18NClient.getApplicationString(createAppStringKey(hierarchyLevel),request);
        }
        // The same rule applies here: only a missing application string, not a blank one, falls
        // back to the level name.
        return string == null ? (hierarchyLevel == null ? "" : hierarchyLevel.getName()) : string.getTranslatedString();
    }

    /**
     * Update the translation map in the action form. A translation map is a map of related i18n strings like
     * labels and names for the various locales.
     * @param actionForm - The actionForm which stores the translation map.
     * @param key - The key uniquely identifies a resource whose i18n values are stored in the action form. This key
     * starts with "resourceName|locale|fieldName".
     * @param value - The value that was typed in on the UI.
     */
    public static void updateTranslationMap(IHasTranslatableFields actionForm, String key, String value)
    {
        // The key must hold at least three "|"-separated parts, "resourceName|locale|fieldName".
        // Fewer parts throw ArrayIndexOutOfBoundsException. The pipe is escaped because split
        // takes a regex. For example, "h1|fr_FR|nameLabel" gives the parts "h1", "fr_FR" and
        // "nameLabel".
        String[] keyParts = key.split("\\|");
        Map<String, List<I18NTranslationDialogString>> translations = actionForm.getTranslations();
        // The map is created lazily and stored on the form before anything is read back through
        // getTranslations().
        if(translations == null)
        {
            translations = new HashMap<String, List<I18NTranslationDialogString>>();
            actionForm.setTranslations(translations);
        }

        // From the label, figure out the resource id (hierarchy id / level id ) etc
        List<I18NTranslationDialogString> i18nStrings = actionForm.getTranslations().get(keyParts[0]);
        if(i18nStrings == null)
        {
            i18nStrings = new ArrayList<I18NTranslationDialogString>();
            translations.put(keyParts[0], i18nStrings);
        }

        I18NTranslationDialogString i18nString = getI18nStringFromList(i18nStrings, keyParts[1]);
        if(i18nString == null)
        {
            // A locale seen for the first time gets an entry with only its locale code. The locale
            // label and locale id stay null until something sets them.
            i18nString = new I18NTranslationDialogString(keyParts[1], null, null);
            i18nStrings.add(i18nString);
        }

        // Only "name", "nameLabel" and "localeLabel" are applied. Any other field name is accepted
        // and then ignored without error.
        if(keyParts[2].equals(NAME_FIELD_ID))
        {
            i18nString.setName(value);
        }
        else if(keyParts[2].equals("nameLabel"))
        {
            i18nString.setNameLabel(value);
        }
        else if(keyParts[2].equals("localeLabel"))
        {
            i18nString.setLocaleLabel(value);
        }
    }

    /**
     * Given a locale return an i18nString for that locale.
     * @param i18nStrings  The list of existing i18nStrings
     * @param locale The locale id to find the i18n String for
     * @return An I18NTranslationDialogString if one is found in the passed in i18nStrings list,
     * or null if not.
     */
    private static I18NTranslationDialogString getI18nStringFromList(List<I18NTranslationDialogString> i18nStrings, String locale)
    {
        // The first entry whose locale code equals the given string is returned. The codes
        // compared are the ones built from getLocaleCode when the dialog strings are created.
        for(Iterator iter = i18nStrings.iterator(); iter.hasNext();)
        {
            I18NTranslationDialogString i18nString = (I18NTranslationDialogString) iter.next();
            if(i18nString.getLocale().equals(locale))
            {
                return i18nString;
            }
        }
        return null;
    }

    /**
     * Returns the translated label of the given locale.
     * @param locale The locale to get the label for.
     * @param request The current HttpRequest.
     * @return The translated locale label if found, else the locale's name.
     */
    public static String getLocaleLabel(OpenpagesLocale locale, HttpServletRequest request)
        throws OpenpagesServiceException, OpenpagesSessionException, LocaleNotFoundException
        {
        // Label keys have the form "locale." plus the locale code, for example "locale.fr_FR". A
        // blank or missing translation falls back to the locale's own name.
        String key = "locale." + locale.getLocaleCode();

        String localeLabel = getApplicationText(key, request);
        if (StringUtil.isGood(localeLabel))
            {
            return localeLabel;
            }
        else
            {
            return locale.getName();
            }
        }

    /**
     * Creates a date format string to display the calendar widget date
     * for the current user's locale, using the chosen hint char(s)
     * for each of the constituent date parts (day, month and year)
     * @param request The HttpRequest object of the current request
     * @return The calendar hint text based on the current local date format
     * @throws LocaleNotFoundException
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    public static String getLocalizedHintTextForDateField(HttpServletRequest request) throws LocaleNotFoundException,
        OpenpagesServiceException, OpenpagesSessionException
    {
        OpenpagesLocale locale = getCurrentUserLocale(request);

        // The hint is computed once per locale and then served from this static map for the life
        // of the class. Later changes to the abbreviation strings or to the locale's date pattern
        // are not seen until the map is rebuilt. The map gains at most one entry per distinct
        // locale.
        String hintText;
        synchronized(localeToDateHintMap)
        {
            hintText = localeToDateHintMap.get(locale);
        }

        if (hintText == null)
        {
            // The pattern comes from the calendar widget's date style with no time part. The hint
            // therefore describes the same format that the widget shows.
            int dateStyle = getCalendarWidgetDateStyle(request);
            I18NDateFormatter formatter = I18NDateFormatter.getInstance(locale, dateStyle, I18NClient.STYLE_NO_TIME);
            hintText = formatter.toPattern();

            String dayChar = getApplicationText(DAY_ABBREVIATION_KEY, request);
            String monthChar = getApplicationText(MONTH_ABBREVIATION_KEY, request);
            String yearChar = getApplicationText(YEAR_ABBREVIATION_KEY, request);
            // The three replacements run in order (day, then month, then year), and each one scans
            // the whole result of the one before. If dayChar or monthChar is itself one of the
            // later pattern letters, the next pass rewrites it as well. For example, "MM/dd/yyyy"
            // with day "M", month "N" and year "J" ends as "NN/NN/JJJJ". The abbreviation texts
            // are also regex replacement strings, so a "$" or "\" in them is read as a group
            // reference or an escape, not as literal text.
            hintText = hintText.replaceAll("d", dayChar);
            hintText = hintText.replaceAll("M", monthChar);
            hintText = hintText.replaceAll("y", yearChar);

            // The hint is built outside the lock. Two first requests for the same locale may
            // both build the hint, but both get the same text from the same locale, so it does not
            // matter which put is kept.
            synchronized(localeToDateHintMap)
            {
                localeToDateHintMap.put(locale, hintText);
            }
        }

        return hintText;
    }

	/**
	 * Resolves a string of the form "${key}" to the translated application text for the key.
	 * Any other string, or a key without translation, is returned unchanged.
	 */
	public static String getLocalizedString(String s, HttpServletRequest request)
	{
		// s must not be null, because it is trimmed before matching. Surrounding whitespace is
		// ignored only when detecting the "${...}" form. Every fallback returns the original,
		// untrimmed s.
		String str = s.trim();
		// matches() tests the whole trimmed string, so it must start with "${" and end with "}".
		// Because "." does not match line terminators, a value that spans lines never qualifies.
		Matcher m = GLOBALIZED_STRING_PATTERN.matcher(str);
		if (m.matches())
		{
			// This strips the leading "${" and the trailing "}". For example, "  ${app.title} "
			// trims to "${app.title}" and yields the key "app.title".
			str = str.substring(2, str.length() - 1);
			// Any failure while resolving the key, including SDK and locale errors, is swallowed
			// here. The caller then receives s unchanged instead of an exception.
			try
			{
				String localizedString = getApplicationText(str, request);
				// A blank translation counts as missing. That also covers the "" that
				// getApplicationText returns when neither the user locale nor the default locale
				// has the key.
				if (StringUtil.isGood(localizedString))
				{
					return localizedString;
				}
			}
			catch (Exception e)
			{
				// fall back to the original string
			}

			return s;
		}

		return s;
	}
}
