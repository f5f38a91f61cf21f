/*
 * A callback pair that reports success or failure of a post; neither callback is given any result
 * data.
 */
package com.seltarel.socialgame.www.able;

public interface OnPostListener {

	void onSuccess();

	void onFailure();
}
