package com.bratevio.bbs.constant;

/**
 * 一些全局设置信息
 */

public class Global {

    /**
     * 用于延时执行的时间
     */
    public static int DELAY = 150;
}
