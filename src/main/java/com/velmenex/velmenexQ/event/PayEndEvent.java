/*
 * Carries one flag, isShopCart, taken from the constructor argument.
 */
package com.velmenex.velmenexQ.event;

public class PayEndEvent {
    public boolean isShopCart = false;

    public PayEndEvent(boolean isShopCart) {
        this.isShopCart = isShopCart;
    }
}
