package com.pelnevex.book.payment;

/**
 * A purchase described by its fields alone (a chapter, an item, a gift).
 */
public class SimplePaymentEntity extends PaymentEntity {
	private static final long serialVersionUID = 1L;
}
