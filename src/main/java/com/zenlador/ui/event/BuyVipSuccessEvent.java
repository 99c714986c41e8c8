package com.zenlador.ui.event;

/**
 * Posted after a VIP purchase succeeds.
 */
public class BuyVipSuccessEvent {
}
