/*
 * Serializable Lombok data holder for a user's check-in streak state.
 */
package com.bratevio.bbs.entity.user;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class UserPunch implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer days = 0;// 连续签到天数
    /**
     * Defaults to the moment the object is constructed.
     */
    private Date lastTime = new Date();// 本次开始签到时间

}
