package com.pelnevex.book.zone.catalog;

import com.pelnevex.netprotocol.NdSaleData;

/**
 * Keeps the last sale offers the store sent, so that the sale dialog can show them without asking
 * again; cleared when the app restarts its store.
 */
public final class SaleManager {

	private static final SaleManager instance = new SaleManager();

	private NdSaleData saleData;

	public static SaleManager getInstance() {
		return instance;
	}

	public synchronized boolean hasSaleData() {
		return saleData != null;
	}

	public synchronized NdSaleData getSaleData() {
		return saleData;
	}

	public synchronized void setSaleData(NdSaleData data) {
		saleData = data;
	}

	public synchronized void clear() {
		saleData = null;
	}
}
