// Stands in for the pull-to-refresh library's loading label (called members only).
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
	void setLastUpdatedLabel(CharSequence label);
}
