/*
 * Contract by which each action handler copies values parsed from one action string into an
 * NdActionUrl.
 */
package com.pelnevex.book.zone.ndaction;

public interface ActionParamHandler {
	void fillParams(NdActionUrl actionUrl, String actionValue);
}
