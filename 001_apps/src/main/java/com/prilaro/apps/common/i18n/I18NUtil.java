package com.prilaro.apps.common.i18n;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.OpenpagesLocale;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.servlet.http.HttpServletRequest;

public class I18NUtil {

  // Assembles a language_territory code from the locale's ISO codes
  public static String assembleIsoCode(final OpenpagesLocale locale) {
    // Joins the two ISO codes with an underscore: language "en" and territory "US" give "en_US".
    final String localeCode =
        new StringBuilder(String.valueOf(locale.getIsoLanguageCode())).append(
            "_").append(locale.getIsoTerritoryCode()).toString();

    return (localeCode);
  }

  /**
   * Retrieves the I18NApplicationString from the OP SDK then fills in the parameters
   * with the values passed into this method.
   *
   * @param key A String that identifies the I18NApplicationString, ex. "com.label.actions"
   * @param values An Object array of replacement values for the I18NApplication String
   * @return A String representing the appropriate I18NApplicationString for the currently logged-in user
   * @throws Exception
   */
  public static final String getParameterizedString(final String key, final Object[] values,
      final HttpServletRequest request) throws Exception {
    // First, use the SDK to retrieve the appropriate I18NApplicationString
    final I18NApplicationString parameterizedAppString = I18NClient.getApplicationString(key, request);

    // Build a translated string based on the key
    String parameterizedString = parameterizedAppString.getTranslatedString();
    
    // If we were passed some parameters, e.g. {0}, {1}, etc., replace in the string
    if (values.length > 0) {
      // Only reached with at least one value. A null array fails on the length check above. An
      // empty array returns the translation with any placeholders left as they are.
      parameterizedString = StringUtil.formatMessage(parameterizedString, values);
    }

    return parameterizedString;

  } // getParameterizedString

  public static String formatPercentComplete(final double percentComplete, 
                                             final OpenpagesLocale userLocale) throws Exception
  {
    // The percent format multiplies by 100, so callers pass a fraction: 0.25 gives "25%" in an
    // English locale. Separators and the sign placement follow the user's locale.
    final NumberFormat formatter = DecimalFormat.getPercentInstance(userLocale.getJavaLocale());
    return formatter.format(percentComplete);
  }
}
