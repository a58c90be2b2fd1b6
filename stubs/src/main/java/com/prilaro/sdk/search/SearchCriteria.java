/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

import com.prilaro.sdk.repository.LabelId;

public class SearchCriteria extends Criteria {
	private static final long serialVersionUID = 1L;


	private int andOrFlag;
	private boolean checkAcls;
	private LabelId labelId;

	public int getAndOrFlag() {
		return andOrFlag;
	}

	public void setAndOrFlag(int andOrFlag) {
		this.andOrFlag = andOrFlag;
	}

	public void setCheckAcls(boolean checkAcls) {
		this.checkAcls = checkAcls;
	}

	public void setLabelId(LabelId labelId) {
		this.labelId = labelId;
	}
}
