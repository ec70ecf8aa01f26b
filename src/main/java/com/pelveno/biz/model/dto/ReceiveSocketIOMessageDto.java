/*
 * Holds only the priority and purpose strings as mutable properties; both start null and are
 * stored and returned without checks.
 */
package com.pelveno.biz.model.dto;

public class ReceiveSocketIOMessageDto {

    private String priority;

    private String purpose;

    public String getPriority() {
        return priority;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }
}
