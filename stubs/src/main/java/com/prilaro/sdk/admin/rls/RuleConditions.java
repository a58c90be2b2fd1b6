/* Stand-in for the platform's evaluation of security rule conditions: only what the rules on the
 * store need. A condition is terms joined by AND / OR (read left to right), each term one of
 *   [$Current User$] = 'name'      [$Current User$] != 'name'      [$Current User$] IN GROUP 'name'
 *   [Field] = 'value'              [Field] != 'value'
 *   [Type]/[Type]/[Field] = 'value'   (and !=)
 * (group membership counts sub-groups). A field is one of the object type's (or a system field) as
 * the field picker writes it; a path as the path search writes it leads from the object to the
 * objects of those types associated with it, and the term holds when one of them has the value. */
package com.prilaro.sdk.admin.rls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.security.Group;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;

public final class RuleConditions {
	private static final Pattern TERM = Pattern.compile(
			"\\s*\\[\\$Current User\\$\\]\\s*(=|!=|IN GROUP)\\s*'([^']*)'\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern FIELD_TERM = Pattern.compile(
			"\\s*((?:\\[[^\\]$]+\\]/)*)\\[([^\\]$]+)\\]\\s*(=|!=)\\s*'([^']*)'\\s*");
	private static final Pattern JOIN = Pattern.compile("\\s+(AND|OR)\\s+", Pattern.CASE_INSENSITIVE);

	/** The fields of the object a rule is applied to and of the objects associated with it. */
	public interface Fields {
		/** Whether an object reached from the object along the path of type names (none: the object itself) has the value in the field. */
		boolean has(List<String> path, String field, String value);
	}

	private RuleConditions() {
	}

	/** The first term of the condition on objects of the type that is not understood, or null when all are. */
	public static String invalidTerm(String conditions, ContentTypeId contentTypeId) {
		if (conditions == null || conditions.trim().length() == 0) {
			return "";
		}
		for (String term : JOIN.split(conditions)) {
			Matcher field = FIELD_TERM.matcher(term);
			if (!TERM.matcher(term).matches() && !(field.matches() && knownField(contentTypeId, path(field.group(1)), field.group(2)))) {
				return term.trim();
			}
		}
		return null;
	}

	/** Whether the field is a system field or one of the type at the path's end (the type itself without a path). */
	private static boolean knownField(ContentTypeId contentTypeId, List<String> path, String name) {
		MetaDataService metaData = new MetaDataService();
		try {
			for (String type : path) {
				metaData.getContentType(type);
			}
			List<BundleType> bundleTypes = new ArrayList<BundleType>(path.isEmpty() ? metaData.getContentType(contentTypeId).getBundleTypes()
					: metaData.getContentType(path.get(path.size() - 1)).getBundleTypes());
			bundleTypes.add(metaData.getBundleType("System Fields"));
			for (BundleType bundleType : bundleTypes) {
				for (PropertyType propertyType : bundleType == null ? new ArrayList<PropertyType>() : bundleType.getPropertyTypes()) {
					if (name.equals(propertyType.getName())) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/** The type names of a path as the path search writes it ("[A]/[B]/"). */
	private static List<String> path(String written) {
		return written.length() == 0 ? new ArrayList<String>()
				: Arrays.asList(written.substring(1, written.length() - 2).split("\\]/\\["));
	}

	/** Whether the condition holds for the user of the session on the object of the fields; one not understood never holds. */
	public static boolean holds(String conditions, ContentTypeId contentTypeId, OpenpagesSession session, Fields fields) {
		if (invalidTerm(conditions, contentTypeId) != null || session == null || session.getInfo() == null) {
			return false;
		}
		Matcher join = JOIN.matcher(conditions);
		String[] terms = JOIN.split(conditions);
		boolean result = holdsTerm(terms[0], session, fields);
		for (int i = 1; i < terms.length && join.find(); i++) {
			boolean next = holdsTerm(terms[i], session, fields);
			result = "AND".equalsIgnoreCase(join.group(1)) ? result && next : result || next;
		}
		return result;
	}

	private static boolean holdsTerm(String term, OpenpagesSession session, Fields fields) {
		Matcher m = TERM.matcher(term);
		if (!m.matches()) {
			m = FIELD_TERM.matcher(term);
			m.matches();
			return fields.has(path(m.group(1)), m.group(2), m.group(4)) == "=".equals(m.group(3));
		}
		String operator = m.group(1).toUpperCase();
		String name = m.group(2);
		String userName = session.getInfo().getUserName();
		if ("=".equals(operator)) {
			return name.equalsIgnoreCase(userName);
		}
		if ("!=".equals(operator)) {
			return !name.equalsIgnoreCase(userName);
		}
		try {
			SecurityService security = session.getSecurityService();
			User user = security.getUser(userName);
			Group group = security.getGroup(name);
			return security.isUserMemberOfGroup(group.getActorId(), user.getActorId(), true, false);
		} catch (Exception e) {
			return false;
		}
	}
}
