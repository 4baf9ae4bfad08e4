/*
 * Holds three integer quantity counters as public fields and has no behavior.
 */
package com.welrenix.doctor.entity;

public class UnReadMessage {
    public int Quantity;
    public int QuantityUnsolve;
    public int QuantityFollowUp;
}
