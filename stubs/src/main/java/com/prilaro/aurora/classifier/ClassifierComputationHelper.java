/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.classifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.i18n.I18NEnumValString;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.classifier.ClassifierResponseDef;
import com.prilaro.sdk.repository.classifier.ClassifierSuggestionItem;
import com.prilaro.sdk.repository.classifier.EnumClassifierResponseDef;
import com.prilaro.sdk.repository.classifier.EnumClassifierSuggestionDef;
import com.prilaro.sdk.repository.computation.ClassifierComputationOptions;

/**
 * Enumeration classifiers. In place of the classification server, the stand-in suggests the
 * values of the classifier's enumeration fields whose labels share words with the input text: a
 * value's confidence is the share of its label's words found in the input, and one suggestion is
 * made for each combination of matching values (one value per field), best first. The stand-in
 * serves no association classifier.
 */
public class ClassifierComputationHelper {

	/** The suggestions for the options' input over the options' enumeration fields, none selected. */
	public static ClassifierResult classify(ClassifierComputationOptions options, OpenpagesSession session) throws Exception {
		if (!"Enumeration".equals(options.getClassifierType())) {
			throw new UnsupportedOperationException("The platform stand-in serves enumeration classifiers only");
		}
		Set<String> input = new HashSet<String>(words(options.getInput()));
		List<EnumClassifierSuggestion> suggestions = new ArrayList<EnumClassifierSuggestion>();
		final List<Double> confidences = new ArrayList<Double>();
		combine(options, session, input, 0, new ArrayList<EnumSuggestionValue>(), 0, suggestions, confidences);
		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < suggestions.size(); i++) {
			order.add(i);
		}
		Collections.sort(order, new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				return Double.compare(confidences.get(b), confidences.get(a));
			}
		});
		EnumClassifierResult result = new EnumClassifierResult();
		result.setClassifierType("Enumeration");
		result.setSuggestions(new ArrayList<EnumClassifierSuggestion>());
		for (Integer i : order) {
			result.getSuggestions().add(suggestions.get(i));
		}
		return result;
	}

	/** Adds a suggestion for each combination of the matching values of the fields from the index on. */
	private static void combine(ClassifierComputationOptions options, OpenpagesSession session, Set<String> input, int field,
			List<EnumSuggestionValue> chosen, double confidence, List<EnumClassifierSuggestion> suggestions, List<Double> confidences)
			throws Exception {
		List<PropertyType> fields = options.getPropertyTypes();
		if (field == fields.size()) {
			if (!chosen.isEmpty()) {
				EnumClassifierSuggestion suggestion = new EnumClassifierSuggestion();
				suggestion.setSelected(Boolean.FALSE);
				suggestion.setSuggestion(new ArrayList<EnumSuggestionValue>(chosen));
				suggestions.add(suggestion);
				confidences.add(confidence);
			}
			return;
		}
		PropertyType propertyType = fields.get(field);
		if (propertyType.getEnumType() == null || propertyType.getEnumType().getValues() == null) {
			return;
		}
		for (EnumVal enumVal : propertyType.getEnumType().getValues()) {
			List<String> label = words(label(enumVal, session));
			int found = 0;
			for (String word : label) {
				found += input.contains(word) ? 1 : 0;
			}
			double share = label.isEmpty() ? 0 : (double) found / label.size();
			if (enumVal.getIsHidden() || share == 0 || share < options.getConfidenceThreshold()) {
				continue;
			}
			EnumSuggestionValue value = new EnumSuggestionValue();
			value.setEnumTypeId(propertyType.getPropertyTypeId().getId());
			value.setValue(enumVal.getName());
			chosen.add(value);
			combine(options, session, input, field + 1, chosen, confidence + share, suggestions, confidences);
			chosen.remove(chosen.size() - 1);
		}
	}

	private static String label(EnumVal enumVal, OpenpagesSession session) throws Exception {
		I18NEnumValString string = (I18NEnumValString) session.getI18NService().getObjectString(enumVal.getEnumValId(),
				session.getLocaleId());
		return string != null && string.getLabel() != null && string.getLabel().trim().length() > 0 ? string.getLabel()
				: enumVal.getName();
	}

	private static List<String> words(String text) {
		List<String> words = new ArrayList<String>();
		for (String word : Arrays.asList((text == null ? "" : text).toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))) {
			if (word.length() > 0) {
				words.add(word);
			}
		}
		return words;
	}

	/**
	 * Turns the stored classifier response into the result shown for the field: the stored
	 * suggestions of an enumeration classifier, each value of the field at its position; a response
	 * without suggestions gives a result without suggestions.
	 */
	public static ClassifierResult processPersistedClassificationResults(ClassifierResponseDef response,
			ClassifierComputationOptions options, List propertyTypes, OpenpagesSession session) {
		ClassifierResult result = "Association".equals(options.getClassifierType()) ? new AssocClassifierResult()
				: new EnumClassifierResult();
		result.setClassifierType(options.getClassifierType());
		List suggestions = new ArrayList();
		if (result instanceof EnumClassifierResult && response instanceof EnumClassifierResponseDef
				&& ((EnumClassifierResponseDef) response).getSuggestions() != null) {
			for (EnumClassifierSuggestionDef stored : ((EnumClassifierResponseDef) response).getSuggestions()) {
				EnumClassifierSuggestion suggestion = new EnumClassifierSuggestion();
				suggestion.setSelected(Boolean.valueOf(stored.getSelected()));
				suggestion.setSuggestion(new ArrayList<EnumSuggestionValue>());
				List<ClassifierSuggestionItem> items = stored.getSuggestion() == null ? new ArrayList<ClassifierSuggestionItem>()
						: stored.getSuggestion();
				for (int i = 0; i < items.size() && i < propertyTypes.size(); i++) {
					EnumSuggestionValue value = new EnumSuggestionValue();
					value.setEnumTypeId(((PropertyType) propertyTypes.get(i)).getPropertyTypeId().getId());
					value.setValue(items.get(i).getValue());
					suggestion.getSuggestion().add(value);
				}
				suggestions.add(suggestion);
			}
		}
		result.setSuggestions(suggestions);
		// The stored value keeps the text classified and when, so that a form saved again keeps them.
		result.setInputText(response.getInputText());
		result.setClassifierAccessTime(response.getClassifierAccessTime());
		return result;
	}
}
