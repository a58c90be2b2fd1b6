package com.prilaro.apps.common.i18n;

import java.util.List;
import java.util.Map;

/**
 * This interface defines where the local translations are stored on a page which contains translatable fields.
 * There may be several translatable fields in a single page, so the "Map" is used to identify them uniquely.
 * The "List" object contains possibly multiple translations for that particular identifier.
 * 
 *  The type "I18NTranslationDialogString" defines all of the translations for the list.
 */
public interface IHasTranslatableFields {

  public Map<String, List<I18NTranslationDialogString>> getTranslations();

  public void setTranslations(Map<String, List<I18NTranslationDialogString>> translations);

  /**
   * Stores one translation under the given field key. This interface does not fix the object's
   * type, so implementations decide what they accept.
   */
  public void setTranslation(String translationKey, Object translationObject);

}
