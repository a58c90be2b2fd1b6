/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.cache;

import java.util.List;

import com.prilaro.aurora.common.valueobject.GroupVO;
import com.prilaro.aurora.common.valueobject.UserVO;

/** The platform's cache of users and groups. */
public class UserGroupCache {

	public static List<GroupVO> getActiveGroups() {
		throw new UnsupportedOperationException();
	}

	public static List<UserVO> getActiveUsers() {
		throw new UnsupportedOperationException();
	}

	public static GroupVO getGroup(String name) {
		throw new UnsupportedOperationException();
	}

	public static UserVO getUser(String name) {
		throw new UnsupportedOperationException();
	}
}
