/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

public class User extends Actor {

	private static final long serialVersionUID = 1L;

	private String firstName;
	private String middleName;
	private String lastName;
	private String password;
	private Boolean isFlagCanChangePassword = Boolean.TRUE;
	private Boolean isTemporaryPassword;
	private Integer passwordExpiresInDays;
	private boolean isPasswordChangeFromAdmin;
	private boolean locked;

	public static final int PSWD_EXPIRES_DAYS = 1;

	public User() {
		setType(Integer.valueOf(1));
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Boolean getIsFlagCanChangePassword() {
		return isFlagCanChangePassword;
	}

	public void setIsFlagCanChangePassword(Boolean isFlagCanChangePassword) {
		this.isFlagCanChangePassword = isFlagCanChangePassword;
	}

	public Boolean getIsTemporaryPassword() {
		return isTemporaryPassword;
	}

	public void setIsTemporaryPassword(Boolean isTemporaryPassword) {
		this.isTemporaryPassword = isTemporaryPassword;
	}

	public Integer getPasswordExpiresInDays() {
		return passwordExpiresInDays;
	}

	public void setPasswordExpiresInDays(Integer passwordExpiresInDays) {
		this.passwordExpiresInDays = passwordExpiresInDays;
	}

	/** PSWD_EXPIRES_DAYS when the password expires after a number of days, else 0 (never). */
	public int getPasswordExpiryType() {
		return passwordExpiresInDays != null && passwordExpiresInDays.intValue() > 0 ? PSWD_EXPIRES_DAYS : 0;
	}

	public void setIsPasswordChangeFromAdmin(boolean isPasswordChangeFromAdmin) {
		this.isPasswordChangeFromAdmin = isPasswordChangeFromAdmin;
	}

	public boolean isLocked() {
		return locked;
	}

	void setLocked(boolean locked) {
		this.locked = locked;
	}
}
