/*
 * An empty event type with no fields and a no-argument constructor.
 */
package com.welrenix.doctor.event;

public class OnFlushUiDoctorInfoChangedEvent {

    public OnFlushUiDoctorInfoChangedEvent(){
        //empty

    }
}
