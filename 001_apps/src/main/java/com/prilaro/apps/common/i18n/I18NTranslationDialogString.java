package com.prilaro.apps.common.i18n;

import com.prilaro.sdk.i18n.LocaleId;

import java.io.Serializable;

/**
 * One row of a translation dialog: for one locale (its code, display label and id), the name
 * of the thing being translated (a field id, hierarchy or hierarchy level name, view name or
 * guidance) and the translated label entered for that locale.
 */
public class I18NTranslationDialogString implements Serializable
{
    private static final long serialVersionUID = -3305829176541530519L;

    /** The locale code, such as "fr_FR". */
    private String _locale;
    private String _localeLabel;
    private LocaleId _localeId;
    private String _name;
    private String _nameLabel;

    /**
     * @param locale the locale code
     * @param localeLabel the display label of the locale; may be null
     * @param localeId the id of the locale; may be null
     */
    public I18NTranslationDialogString(String locale, String localeLabel, LocaleId localeId)
    {
        _locale = locale;
        _localeLabel = localeLabel;
        _localeId = localeId;
    }

    public String getLocale()
    {
        return _locale;
    }

    public String getLocaleLabel()
    {
        return _localeLabel;
    }

    public void setLocaleLabel(String localeLabel)
    {
        _localeLabel = localeLabel;
    }

    public LocaleId getLocaleId()
    {
        return _localeId;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public String getNameLabel()
    {
        return _nameLabel;
    }

    public void setNameLabel(String nameLabel)
    {
        _nameLabel = nameLabel;
    }
}
