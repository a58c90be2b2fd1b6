/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

import com.prilaro.sdk.repository.LabelId;

public interface IFindResourceOptions {

	void setLabelId(LabelId labelId);

	int getReturnStartRow();

	int getReturnLastRow();
}
