/*
 * Lombok data holder for order and bargain-event stages, remaining times, price.
 */
package com.solvador.app.net.model.bean;

import lombok.Data;

@Data
public class FirstOrder {
    private int bargainEventStage;
    private long paymentEndTimeRemain;
    private int price;
    private int bargainEventEndTimeRemain;
    private int orderStage;
}
