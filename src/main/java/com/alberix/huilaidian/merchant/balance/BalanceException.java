/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.alberix.huilaidian.merchant.balance;

public final class BalanceException extends RuntimeException {

    public BalanceException(String msg) {
        super(msg);
    }
}
