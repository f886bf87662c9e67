/*
 * Lombok data holder for navigation, holding a list of menus that each carry only a name.
 */
package com.bratevio.bbs.entity.navigation;

import lombok.Data;

import java.util.List;

@Data
public class Navigation {
    private List<Menu> menus;

    @Data
    public static class Menu {
        private String name;
    }
}
