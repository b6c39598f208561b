/*
 * Carries a new password plus the profile number and mobile; Lombok generates the accessors.
 */
package com.solvador.app.net.model.request;

import com.solvador.app.net.model.base.RequestBase;

import lombok.Data;

@Data
public class SetPasswordRequest extends RequestBase {
    private String newPassword;
    private String profileNo;
    private String mobile;
}
