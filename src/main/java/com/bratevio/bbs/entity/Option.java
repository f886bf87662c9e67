/*
 * A serializable pair of id and display name. Lombok generates the accessors, equals and hashCode
 * over both fields, and both constructors.
 */
package com.bratevio.bbs.entity;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Option implements Serializable {

    /**
     * The fixed id keeps stored instances readable across builds while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 唯一标识
     */
    private String id;
    /**
     * 显示名称
     */
    private String name;
}
