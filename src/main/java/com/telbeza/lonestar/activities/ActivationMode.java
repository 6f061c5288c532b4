/*
 * Pairs each of three activation modes with a fixed string code held in value.
 */
package com.telbeza.lonestar.activities;

enum ActivationMode {
    SERIAL_NUMBER_BASED("1"),
    VOUCHER_BASED("2"),
    SERIALNUMBER_VOUCHER_BASED("3");

    public final String value;

    ActivationMode(String value) {
        this.value = value;
    }
}
