package com.pelnevex.book.payment;

import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.NdZoneConfigData;

/**
 * Shows the batch order dialog once the zone config that styles it is there; without one the
 * dialog shows all the same.
 */
final class ZoneConfigCallback implements LoadListener<NdZoneConfigData> {
	final PaymentFlowHandler handler;
	private final DataPullover puller;
	private final String hint;

	ZoneConfigCallback(PaymentFlowHandler handler, DataPullover puller, String hint) {
		this.handler = handler;
		this.puller = puller;
		this.hint = hint;
	}

	@Override
	public final void onPulled(int index, NdZoneConfigData target, PullRequest result) {
		PaymentFlowHandler.showBatchOrderDialog(handler, puller, hint);
	}

	@Override
	public final void onError(int index, int status, PullRequest result) {
		PaymentFlowHandler.showBatchOrderDialog(handler, puller, hint);
	}
}
