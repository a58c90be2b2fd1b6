/*
 * A single handler is shared by the whole process. Each public event method turns one kind of
 * event into one text message and its class, and passes both to fire. fire delivers the message to
 * every registered listener whose level admits that class. Registering, unregistering and
 * delivering all synchronize on the handler, so the listener table never changes while a delivery
 * is in progress. An event fired while no listener is registered is dropped.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff;

import com.prilaro.apps.common.tools.XliffApplication.XliffConstants;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.XMLNode;

import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The one place the XLIFF application reports what happens during a task. Every event belongs to
 * a class: errors (0), warnings (1) or notices (2). A registered listener receives the events of
 * every class up to the logging level it was registered with, so level 0 gives errors only and
 * level 2 gives everything.
 */
public class TranslationEventHandler {
	
	/**
	 * Created eagerly, and the constructor is private, so eventHandler always returns this one
	 * instance and every caller shares one listener table.
	 */
	private static final TranslationEventHandler _eventHandler = new TranslationEventHandler();
	
	/**
	 * The map keeps listeners in registration order, which is the order they are called in.
	 * Registering a listener that is already present only replaces its level; it gets no second
	 * entry and keeps its place.
	 */
	private final Map<TranslationEventListener, Integer> listeners = new LinkedHashMap<TranslationEventListener, Integer>();
	
	private TranslationEventHandler() {
	}
	
	public static TranslationEventHandler eventHandler() {
		return _eventHandler;
	}
	
	public synchronized void registerListener(TranslationEventListener listener, int loggingLevel) {
		listeners.put(listener, loggingLevel);
	}
	
	public synchronized void unRegisterListener(TranslationEventListener listener) {
		// Removing a listener that was never registered changes nothing.
		listeners.remove(listener);
	}
	
	/**
	 * A progress message; {0}, {1}... in the pattern are replaced by the arguments.
	 */
	public void simpleNotice(String pattern, String argument) {
		simpleNotice(pattern, new String[] {argument});
	}
	
	public void simpleNotice(String pattern, String[] arguments) {
		// MessageFormat treats a single quote in the pattern as a quoting mark, so a pattern
		// containing "can't" prints "cant". For example, "Reading {0}" with "a.xml" gives "Reading
		// a.xml".
		fire(XliffConstants.EVENT_CLASS_NOTICES, MessageFormat.format(pattern, (Object[]) arguments));
	}
	
	public void genericFailure(String message) {
		fire(XliffConstants.EVENT_CLASS_ERRORS, XliffConstants.ERR_RUNTIME_FAILURE + ": " + message);
	}
	
	public void duplicateNodesInInput(String uniqueKey, XMLNode existing, XMLNode duplicate, String inputKind) {
		// The kept and duplicate nodes appear as their toString text, each on its own
		// CRLF-separated line under the key.
		fire(XliffConstants.EVENT_CLASS_WARNINGS, XliffConstants.WARN_DUPLICATE_NODES + " (" + inputKind + "): key " + uniqueKey
				+ "\r\n  kept: " + existing + "\r\n  duplicate: " + duplicate);
	}
	
	public void xliffMissingXMLSourceKey(String key, XMLNode transUnitNode) {
		fire(XliffConstants.EVENT_CLASS_WARNINGS, XliffConstants.WARN_XLIFF_MISSING_SOURCE + ": key " + key + "\r\n  " + transUnitNode);
	}
	
	public void xmlSourceMissingXliffKey(String key, XMLNode sourceNode) {
		fire(XliffConstants.EVENT_CLASS_WARNINGS, XliffConstants.WARN_SOURCE_MISSING_XLIFF + ": key " + key + "\r\n  " + sourceNode);
	}
	
	public void requiredAttributeIsNull(XMLNode sourceNode, String attribute) {
		fire(XliffConstants.EVENT_CLASS_WARNINGS, XliffConstants.WARN_MISSING_REQUIRED_ATTRIBUTE + ": " + attribute + "\r\n  " + sourceNode);
	}
	
	public void sourceXliffStringInequality(String sourceValue, String xliffValue, XMLNode sourceNode, XMLNode transUnitNode) {
		fire(XliffConstants.EVENT_CLASS_WARNINGS, XliffConstants.WARN_SOURCE_XLIFF_INEQUALITY + ": \"" + sourceValue + "\" / \"" + xliffValue
				+ "\"\r\n  source: " + sourceNode + "\r\n  xliff: " + transUnitNode);
	}
	
	public void sourceDefinitionStringInequality(String sourceValue, String definitionValue, XMLNode sourceNode, XMLNode definitionNode) {
		fire(XliffConstants.EVENT_CLASS_WARNINGS, XliffConstants.WARN_SOURCE_DEFINITION_INEQUALITY + ": \"" + sourceValue + "\" / \"" + definitionValue
				+ "\"\r\n  source: " + sourceNode + "\r\n  definition: " + definitionNode);
	}
	
	public void noTranslationFound(String key) {
		fire(XliffConstants.EVENT_CLASS_WARNINGS, XliffConstants.WARN_NO_TRANSLATION_FOUND + ": " + key);
	}
	
	private synchronized void fire(int eventClass, String message) {
		for (Map.Entry<TranslationEventListener, Integer> entry : listeners.entrySet()) {
			// Example: a warning (class 1) reaches listeners registered at level 1 or 2 but not at
			// level 0. Listeners run while the lock is held, so a slow listener delays every other
			// thread that fires or registers.
			if (eventClass <= entry.getValue().intValue()) {
				entry.getKey().handleEvent(eventClass, message);
			}
		}
	}
}
