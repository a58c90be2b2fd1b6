/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.common.ErrorMessageId;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.metadata.ContentTypeId;
import java.util.ArrayList;
import java.util.List;

public class I18NService {

	public I18NApplicationString getApplicationString(KeyId keyId, LocaleId localeId) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		throw new UnsupportedOperationException();
	}

	public I18NApplicationString getApplicationString(String key, LocaleId localeId) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		throw new UnsupportedOperationException();
	}

	public I18NStringKey getKey(KeyId keyId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public I18NStringKey getKey(String key) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public List getKeyCategories(I18NOptions options) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public KeyCategory getKeyCategory(KeyCategoryId keyCategoryId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public KeyCategory getKeyCategory(String name) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public KeyCategory createKeyCategory(String name, String description) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public List getKeys(I18NKeyOptions options) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public OpenpagesLocale getLocale(LocaleId localeId) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		throw new UnsupportedOperationException();
	}

	public OpenpagesLocale getLocale(String localeCode) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		throw new UnsupportedOperationException();
	}

	public OpenpagesLocale getLocaleByName(String name) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		throw new UnsupportedOperationException();
	}

	public List<OpenpagesLocale> getLocales(I18NOptions options) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public I18NObjectString getObjectString(ObjectId objectId, LocaleId localeId) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		throw new UnsupportedOperationException();
	}

	public List getObjectStrings(I18NOptions options) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void putKeys(List keys) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public OpenpagesLocale createLocale(OpenpagesLocale locale) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public OpenpagesLocale updateLocale(OpenpagesLocale locale) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		throw new UnsupportedOperationException();
	}

	public void enableLocale(LocaleId localeId) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		throw new UnsupportedOperationException();
	}

	public void disableLocale(LocaleId localeId) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		throw new UnsupportedOperationException();
	}

	public List getApplicationStrings(I18NOptions options) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public I18NErrorString getErrorString(ErrorMessageId errorMessageId, LocaleId localeId) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException {
		throw new UnsupportedOperationException();
	}

	public List getErrorStrings(I18NOptions options) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void updateString(AbstractI18NString string) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void updateStrings(List<? extends AbstractI18NString> strings) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}
}
