/*
 * Lombok data holder for a user profile, grouping identity fields, long activity counters, nested
 * credit and check-in records, role options, download and notification settings, and a message
 * count.
 */
package com.bratevio.bbs.entity.user;

import com.bratevio.bbs.entity.Option;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class User {

    private String id;
    private String userName;
    private String email;
    private Date regDate;
    private String realName;
    private String nameColor;

    private long onLineTime;
    private long postNum;
    private long digest;
    private long follows;
    private long fans;
    private long likeCount;

    private List<UserCredit> creditList;
    private List<Option> simpleRoleList;
    private UserPunch punchInfo;

    /**
     * Starts as false, so free download is off until set; being a Boolean, it can still be set to
     * null.
     */
    private Boolean haveFreeDownload = false;
    private Date freeDownloadExpTime;

    private String autograph;

    /**
     * Starts as true, so login email notices are on until set otherwise.
     */
    private Boolean sendLoginEmailNotice = true;
    private Date lastDisableSendLoginEmailNoticeDate;

    private Integer unreadMessageCount;
    private String socketIOKey;

    private String avatarUrl;

}
