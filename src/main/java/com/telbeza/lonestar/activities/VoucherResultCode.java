/*
 * Lists voucher request outcomes, each with a fixed int code: SUCCESS is 0, UNHANDLED_EXCEPTION is
 * 100.
 */
package com.telbeza.lonestar.activities;

enum VoucherResultCode {
    SUCCESS(0),
    REQUEST_TYPE_INVALID(1),
    CAMPAIGN_NOT_STARTED(2),
    INVALID_VOUCHER_CODE(3),
    PRODUCT_NOT_ASSIGNED(4),
    CAMPAIGN_ENDED(5),
    UNHANDLED_EXCEPTION(100);

    public final int value;

    VoucherResultCode(int value) {
        this.value = value;
    }
}
