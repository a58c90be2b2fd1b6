/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

import com.prilaro.sdk.repository.LabelId;
import java.io.Serializable;

public interface IFindResourceOptions extends Serializable {

	void setLabelId(LabelId labelId);

	int getReturnStartRow();

	int getReturnLastRow();
}
