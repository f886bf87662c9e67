/*
 * Lombok data holder for an action sheet, pairing a cancel label with a list of named actions.
 */
package com.bratevio.bbs.entity.dialog;

import lombok.Data;

import java.util.List;

@Data
public class ActionSheet {
    private String cancelText;
    private List<Action> actions;

    @Data
    public static class Action {
        private String name;
    }
}
