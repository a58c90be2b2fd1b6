package com.prilaro.apps.common.util;

import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.currency.Currency;
import com.prilaro.sdk.admin.currency.CurrencyId;
import com.prilaro.sdk.admin.currency.CurrencyNotFoundException;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.metadata.CurrencyPropertyType;
import com.prilaro.sdk.repository.CurrencyProperty;
import com.prilaro.sdk.repository.Property;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Class for formatting <code>CurrencyProperties</code>
 */
public class CurrencyFormat
{
    
    /**
     * The tokenizer drops every delimiter and skips empty tokens, so "%" never reaches the output
     * and "%%" acts like a single "%".
     */
    private static final String DELIMITER = "%";

    /**
     * Pattern keys are compared case-insensitively with the first two characters of each token, so
     * "%LA" and "%la" are the same.
     */
    private static final String LOCAL_CURRENCY_CODE = "lc";
    private static final String LOCAL_CURRENCY_SYMBOL = "ls";
    private static final String LOCAL_CURRENCY_AMT = "la";
    private static final String EXCHANGE_RATE = "er";

    private static final String BASE_CURRENCY_CODE = "bc";
    private static final String BASE_CURRENCY_SYMBOL = "bs";
    private static final String BASE_CURRENCY_AMT = "ba";
    
    /**
     * Specifies that the default formatter is to be used
     */
    public static final int DEFAULT_FORMAT = 1;
    
    /**
     * Specifies that the detail view formatter is to be used
     */
    public static final int DETAIL_VIEW_FORMAT = 2;   
 
    /**
     * Caches the currency's <code>NumberFormat</code>'s to avoid expensive lookups.
     */
    private static final Map<String, NumberFormat> currencyNumberFormatCache = new ConcurrentHashMap<String, NumberFormat>();
    
    /**
     * Constructs and returns a localized string representation of the <code>CurrencyProperty</code>.
     * @param property  the <code>CurrencyProperty</code> to be formatted.
     * @param formatType the type of format to use:
     *          {@linkplain #DEFAULT_FORMAT} or
     *          {@linkplain #DETAIL_VIEW_FORMAT}
     * @param request   servlet request
     * @return the localized currency amount(s) in the specified <code>CurrencyProperty</code>
     */
    public static String format(
            CurrencyProperty property, int formatType, HttpServletRequest request)
    throws 
        OpenpagesServiceException, 
        OpenpagesSessionException,
        LocaleNotFoundException, 
        ParseException,
        CurrencyNotFoundException 
    {      
        // Don't format if any of the values are null
        if
        (
            ( null == property.getLocalAmountProperty().getValue() ) ||
            ( null == property.getLocalCodeProperty().getValue() )
        )
        {
            // Both the local amount and the local code must be set. Otherwise no lookup is made
            // and the result is empty.
            return "";
        }
        String formatName = "";
        // Two-field properties use the short message formats and single-field ones use the long
        // formats. The detail view has its own variant of each.
        if ( ((CurrencyPropertyType) property.getPropertyType()).getIsTwoField() )
        {
            String arg;
            if (formatType == DETAIL_VIEW_FORMAT) 
            {
                arg = "com.currency.short.format.detail.view";
            }
            else
            {
                arg = "com.currency.short.format";
            }
            // This is using two dropdowns so grab corresponding format from the message resources
            formatName = RequestUtil.getMessage( request, arg );
        }
        else
        {
            // This is using one dropdown so grab corresponding format from the message resources
            String arg;
            if (formatType == DETAIL_VIEW_FORMAT) 
            {
                arg = "com.currency.long.format.detail.view";
            }
            else
            {
                arg = "com.currency.long.format";
            }
            formatName = RequestUtil.getMessage( request, arg );
        }
        Currency localCurrency = AdminClient.getCurrency( new CurrencyId
        (
            ( Integer ) property.getLocalCodeProperty().getValue()
        ), request );
        
        Currency baseCurrency = AdminClient.getCurrency( new CurrencyId
        (
            ( Integer ) property.getBaseCodeProperty().getValue()
        ), request );
         
        // All amounts use the current user's locale, not a locale tied to either currency.
        Locale javaLocale = I18NClient.getCurrentUserLocale( request ).getJavaLocale();
        // Example: "%ls%la (%lc)" splits into "ls", "la (" and "lc)", giving symbol, amount, " (",
        // code and ")". Text before the first "%" is also a token, so its first two characters are
        // checked as a key.
        StringTokenizer st = new StringTokenizer( formatName, DELIMITER );
 
        // construct the currency format string
        // each valid pattern set is stripped out and replaced                                         
        StringBuffer messageStr = new StringBuffer();
        while(st.hasMoreTokens())
        {
            // Token should have at least 2 chars to form a currency format string
            String token = st.nextToken();

            // A token shorter than two characters cannot match a key, so it is kept whole as
            // literal text.
            String key = (token.length() >= 2)? token.substring( 0, 2 ) : token;
            
            if ( key.equalsIgnoreCase( LOCAL_CURRENCY_CODE ) )
            {
                // %lc 
                messageStr.append( formatPropertyValue( property.getLocalCodeProperty(), request ) );
            }
            else if ( key.equalsIgnoreCase( LOCAL_CURRENCY_SYMBOL ) )
            {
                // %ls    
                messageStr.append( localCurrency.getSymbol() );                 
            }
            else if ( key.equalsIgnoreCase( LOCAL_CURRENCY_AMT ) )
            {
                // %la                
                messageStr.append( formatAmount
                (
                    ( Double ) property.getLocalAmountProperty().getValue(),
                    localCurrency.getIsoCode(),
                    javaLocale,
                    request
                ) );                 
            }
            else if ( key.equalsIgnoreCase( EXCHANGE_RATE ) )
            {
                // %er                 
                messageStr.append( formatPropertyValue( property.getExchangeRateProperty(), request  ) );                
            }                
            else if ( key.equalsIgnoreCase( BASE_CURRENCY_CODE ) )
            {
                // %bc                
                messageStr.append( formatPropertyValue( property.getBaseCodeProperty(), request  ) );                 
            }
            else if ( key.equalsIgnoreCase( BASE_CURRENCY_SYMBOL ) ) 
            {
                // %bs                    
                messageStr.append( baseCurrency.getSymbol() );                 
            }
            else if ( key.equalsIgnoreCase( BASE_CURRENCY_AMT ) )
            {
                // %ba               
                messageStr.append( formatAmount
                (
                    ( Double ) property.getBaseAmountProperty().getValue(),
                    baseCurrency.getIsoCode(),
                    javaLocale,
                    request
                ) );                                 
            } 
            else
            {
                // invalid currency format pattern
                messageStr.append( key );
            }
            
            // Anything after the two-character key is literal text. An unknown key is also kept,
            // so only the "%" is lost.
            if ( token.length() > 2 ) 
            {
                // append extra chars in token
                messageStr.append( token.substring(2) );
            }
        }
        return messageStr.toString();
    }
    
    
    
    /**
     * Formats a currency amount property using the specified locale and a <code>NumberFormat</code>.
     * 
     * @param property - currency amount <code>Property</code> to format.
     * @param localeCodeProperty - <code>Property</code> containing ISO currency code.
     * @param request - servlet request.
     * @return formatted string representing a currency amount.
     */
    public static String formatAmount(
            final Property property, final Property localeCodeProperty, final HttpServletRequest request) 
    throws 
        OpenpagesServiceException,
        OpenpagesSessionException,
        CurrencyNotFoundException, 
        LocaleNotFoundException
    {     
        if 
        ( 
            ( null == property.getValue() ) ||
            ( null == localeCodeProperty.getValue() )
        )
        {
            
            return "";
        }    
        
        // The code property holds an Integer currency id, not an ISO code. The ISO code comes from
        // the currency lookup.
        CurrencyId curId = new CurrencyId( ( Integer ) localeCodeProperty.getValue() );
        final Currency currency = AdminClient.getCurrency( curId, request );
        final Locale javaLocale = I18NClient.getCurrentUserLocale( request ).getJavaLocale();
        
        return formatAmount
        ( 
            ( Double ) property.getValue(), currency.getIsoCode(), javaLocale, request 
        );    
    }
    
    
     
    /**
     * Formats nullable property values.
     * Useful for value & editValue properties of the propertyType that aren't required 
     * i.e. The property could be null.
     * 
     * @param property - <code>Property</code> to format.
     * @param request - servlet request.
     * @return formatted string representing a property value.
     */
    public static String formatPropertyValue(final Property property, final HttpServletRequest request)
    throws 
        OpenpagesServiceException,
        OpenpagesSessionException,
        LocaleNotFoundException,
        ParseException        
    {    
        return BundlePropertyUtil.formatPropertyValue
        (
            property.getPropertyType(), property.getValue(), I18NClient.STYLE_MEDIUM, I18NClient.STYLE_FULL, BundlePropertyUtil.EnumValueStyles.I18N_NAME, request 
        );
    }
    
    /**
     * Formats a currency amount using the specified locale and a <code>NumberFormat</code>.
     * The appropriate number of decimals is determined from the currency.
     * @param amount - amount to format.
     * @param isoCode - ISO currency code.
     * @param locale - currency formats will vary based on the locale.
     * @param request - servlet request.
     * @return formatted string representing a currency amount.
     */
    public static String formatAmount(
            Double amount, String isoCode, Locale locale, HttpServletRequest request)
    throws 
        OpenpagesServiceException, 
        OpenpagesSessionException,
        CurrencyNotFoundException
    {
        NumberFormat nf = getFormat(isoCode, locale, request);
        // The output has exactly the currency's fraction digits and no currency symbol, because
        // the format is a plain number instance.
        return nf.format(amount);
    }
    
    /**
     * Returns the appropriate (cached) instance of <code>NumberFormat</code> for the
     * currency specified.
     * 
     * @param isoCode - used to determine appropriate number format.
     * @param locale - used to determine language specific format.
     * @param request - servlet request.
     * @return the appropriate instance of <code>NumberFormat</code> to format currency.
     */
    public static NumberFormat getFormat(String isoCode, Locale locale, HttpServletRequest request) 
    throws
        OpenpagesServiceException, 
        OpenpagesSessionException,
        CurrencyNotFoundException
    {
        // The key joins ISO code and locale with no separator, e.g. "USD" and en_US give
        // "USDen_US".
        String key = isoCode + locale.toString();
        // Entries are never evicted or refreshed, so a later change to a currency's fraction
        // digits is not seen once its key is cached.
        if (null == currencyNumberFormatCache.get(key))
        {
            final Currency currency = AdminClient.getCurrency( isoCode, request );      
            // This is a number instance, not a currency instance, so symbols come only from the
            // %ls and %bs patterns.
            final NumberFormat nf = NumberFormat.getNumberInstance(locale);
            // Minimum and maximum are equal, so every amount shows exactly this many decimals with
            // half-even rounding. With 2 digits, 1234.5 becomes "1,234.50" in en_US. With 0 digits
            // it becomes "1,234".
            nf.setMinimumFractionDigits(currency.getFractionDigits());            
            nf.setMaximumFractionDigits(currency.getFractionDigits());
            currencyNumberFormatCache.put(key, nf);
        }
        // Callers receive a copy of the cached object, as a NumberFormat must not be shared
        // between threads.
        final NumberFormat nf = currencyNumberFormatCache.get(key);
        return (NumberFormat) nf.clone();
        
    }
}
