/*
 * Serializable Lombok data holder for one user credit entry, holding its id, name, long value,
 * type, unit label and enabled flag.
 */
package com.bratevio.bbs.entity.user;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserCredit implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String name;
    private long val;
    private Integer type;
    private String unitName;
    private boolean enable;
}
