package com.pelnevex.book.payment;

import android.content.Intent;
import android.os.Bundle;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ResultMessage;

/**
 * Runs the purchase flow of the entity in the extra EXTRA_ENTITY where no other screen hosts it:
 * the flow's hints and dialogs show over this screen, which closes with RESULT_OK once the
 * order is ready and with RESULT_CANCELED (and the result's code in "code") otherwise.
 */
public class PurchaseHintActivity extends BaseActivity {

	public static final String EXTRA_ENTITY = "code_payment_entity";

	private PaymentFlowHandler flow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Object entity = getIntent().getSerializableExtra(EXTRA_ENTITY);
		if (!(entity instanceof PaymentEntity)) {
			finish();
			return;
		}
		flow = new HintFlow(this, (PaymentEntity) entity);
		flow.startPayment();
	}

	final void finishWith(ResultMessage result) {
		Intent data = new Intent();
		if (result != null) {
			data.putExtra("code", result.getErrorCode());
			data.putExtra("message", result.getMessage());
		}
		setResult(RESULT_CANCELED, data);
		finish();
	}

	static final class HintFlow extends PaymentFlowHandler {
		final PurchaseHintActivity host;

		HintFlow(PurchaseHintActivity host, PaymentEntity entity) {
			super(host, entity);
			this.host = host;
		}

		@Override
		public boolean checkEntity(PaymentEntity entity) {
			return false;
		}

		@Override
		public void onOrderReady(PaymentEntity entity) {
			host.setResult(RESULT_OK);
			host.finish();
		}

		@Override
		public void onPaymentResult(ResultMessage result) {
			host.finishWith(result);
		}

		@Override
		public void onPaymentResultWithEntity(ResultMessage result, PaymentEntity entity) {
			host.finishWith(result);
		}
	}
}
