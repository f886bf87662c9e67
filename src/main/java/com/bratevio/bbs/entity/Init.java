package com.bratevio.bbs.entity;

import com.bratevio.bbs.entity.navigation.Navigation;
import com.bratevio.bbs.entity.user.User;

import lombok.Data;

/**
 * 程序初始化数据
 */

@Data
public class Init {
    /**
     * 当前登录用户信息
     */
    private User user;
    /**
     * 导航栏信息
     */
    private Navigation navigation;
}
