/*
 * Adds nothing to ShareInfo; it gives that data a distinct result type.
 */
package com.welrenix.doctor.entity;

public class InviteInfoResult extends ShareInfo{
}
