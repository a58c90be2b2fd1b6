/* Stand-in for the platform's evaluation of security rule conditions: only what the rules on the
 * store need. A condition is terms joined by AND / OR (read left to right), each term one of
 *   [$Current User$] = 'name'      [$Current User$] != 'name'      [$Current User$] IN GROUP 'name'
 * (group membership counts sub-groups). */
package com.prilaro.sdk.admin.rls;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.security.Group;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;

public final class RuleConditions {
	private static final Pattern TERM = Pattern.compile(
			"\\s*\\[\\$Current User\\$\\]\\s*(=|!=|IN GROUP)\\s*'([^']*)'\\s*", Pattern.CASE_INSENSITIVE);
	private static final Pattern JOIN = Pattern.compile("\\s+(AND|OR)\\s+", Pattern.CASE_INSENSITIVE);

	private RuleConditions() {
	}

	/** The first term of the condition that is not understood, or null when all are. */
	public static String invalidTerm(String conditions) {
		if (conditions == null || conditions.trim().length() == 0) {
			return "";
		}
		for (String term : JOIN.split(conditions)) {
			if (!TERM.matcher(term).matches()) {
				return term.trim();
			}
		}
		return null;
	}

	/** Whether the condition holds for the user of the session; one not understood never holds. */
	public static boolean holds(String conditions, OpenpagesSession session) {
		if (invalidTerm(conditions) != null || session == null || session.getInfo() == null) {
			return false;
		}
		Matcher join = JOIN.matcher(conditions);
		String[] terms = JOIN.split(conditions);
		boolean result = holdsTerm(terms[0], session);
		for (int i = 1; i < terms.length && join.find(); i++) {
			boolean next = holdsTerm(terms[i], session);
			result = "AND".equalsIgnoreCase(join.group(1)) ? result && next : result || next;
		}
		return result;
	}

	private static boolean holdsTerm(String term, OpenpagesSession session) {
		Matcher m = TERM.matcher(term);
		m.matches();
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
			return security.isUserMemberOfGroup(user.getActorId(), group.getActorId(), true, false);
		} catch (Exception e) {
			return false;
		}
	}
}
