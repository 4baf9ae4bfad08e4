/*
 * Plain result holding an attestation status code, a failure message and a list of images.
 */
package com.welrenix.doctor.entity;

import java.util.ArrayList;

public class AuthResult {
    public int AttestationStatus;
    public String AttestationFailMessage;
    public ArrayList<String> AttestationImages;
}
